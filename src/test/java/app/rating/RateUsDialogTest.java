/*
 * Exercises RateUsDialog on a Robolectric activity. Clicking a star fills that star and every star
 * to its left. Submit stores the "rateus" flag in the default shared preferences, and for a
 * four-star rating it also opens the app's own Play Store page. Later closes the dialog without
 * storing anything. Star images are told apart by the drawable resource each ImageView was created
 * from.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rating dialog the player shows after a save. */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    /**
     * Reads the resource id Robolectric recorded when the star's drawable was loaded, which
     * separates the filled ic_star from the empty ic_star1.
     */
    static int starImage(ImageView star) {
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourStarsFillFromTheLeftAndSubmitOpensTheStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = new RateUsDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.star_4).performClick();
        assertEquals(R.drawable.ic_star, starImage(dialog.findViewById(R.id.star_1)));
        assertEquals(R.drawable.ic_star, starImage(dialog.findViewById(R.id.star_4)));
        // After four stars are picked, the fifth star keeps the empty ic_star1 image.
        assertEquals(R.drawable.ic_star1, starImage(dialog.findViewById(R.id.star_5)));

        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rateus", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingIsStoredWithoutStoreAndLaterStoresNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog later = new RateUsDialog(activity);
        later.show();
        later.findViewById(R.id.tv_later).performClick();
        assertFalse(later.isShowing());
        // A fresh activity's preferences read false here, so this shows that later wrote no true
        // value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rateus", false));

        RateUsDialog low = new RateUsDialog(activity);
        low.show();
        low.findViewById(R.id.star_2).performClick();
        low.findViewById(R.id.tv_submit).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rateus", false));
        // A two-star submit still sets the flag but starts no activity, so this rating does not
        // open the store page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
