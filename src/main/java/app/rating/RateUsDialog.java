/*
 * Shows a dialog that collects a one-to-five star rating. On submit it writes a "rateus" flag of
 * true to the default shared preferences and closes, and a rating of four or more also opens the
 * app's Google Play details page. The constructor inflates the layout and sends the submit, later
 * and five star views to the single onClick. It also fills the stars array in order, so stars[i]
 * is star i+1. Star taps set rating and call updateStars, which redraws every star from that
 * value. Later only dismisses, without writing the flag.
 */
package app.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanix.videomaker.R;

public class RateUsDialog extends Dialog implements View.OnClickListener {

    public final Activity activity;
    public TextView submitView;

    /**
     * Zero means no star has been chosen yet; submitting at zero takes the lower-rating branch and
     * still writes the flag.
     */
    public int rating = 0;
     public ImageView star1;
     public ImageView star2;
     public ImageView star3;
     public ImageView star4;
     public ImageView star5;
     /**
      * The order matters: updateStars fills indices below rating, so for rating 2 only stars[0]
      * and stars[1] are drawn filled.
      */
     public ImageView[] stars = new ImageView[5];
     public ViewGroup ratingBar;
    public TextView laterView;
    public SharedPreferences preferences;

    public RateUsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.rate_us_dailog);
        this.submitView = findViewById(R.id.tv_submit);
        this.laterView = findViewById(R.id.tv_later);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        this.ratingBar = findViewById(R.id.scaleRatingBar);
        this.submitView.setOnClickListener(this);
        this.laterView.setOnClickListener(this);

        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        stars[0] = star1;
        stars[1] = star2;
        stars[2] = star3;
        stars[3] = star4;
        stars[4] = star5;
        rating = 0;
    }
    /**
     * For rating 3, indices 0 to 2 get ic_star and 3 to 4 get ic_star1. The shake animation is
     * started on the bar once for each filled star, so it restarts three times in one pass. Rating
     * 0 draws all five empty and does not shake.
     */
    public final void updateStars() {
        for (int i = 0; i < stars.length; i++) {
            if (i < rating) {
                stars[i].setImageResource(R.drawable.ic_star);
                this.ratingBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.animation_shake));
            } else {
                stars[i].setImageResource(R.drawable.ic_star1);
            }
        }
    }
    public void onClick(View view) {
        // The id is kept for the submit and later checks after the switch; the switch matches star
        // ids only, so a star tap matches neither check below.
        int clickedId = view.getId();

            switch (view.getId()) {






                case R.id.star_1:
                    rating = 1;
                    updateStars();
                    break;
                case R.id.star_2:
                    rating = 2;
                    updateStars();
                    break;
                case R.id.star_3:
                    rating = 3;
                    updateStars();
                    break;
                case R.id.star_4:
                    rating = 4;
                    updateStars();
                    break;
                case R.id.star_5:
                    rating = 5;
                    updateStars();
                    break;
            }

        if (clickedId == R.id.tv_submit) {
            // Ratings 4 and 5 go to the store page; 0 to 3 only thank the user and close.
            if (rating>=4) {

                // commit writes the flag synchronously, before the store activity is started.
                this.preferences.edit().putBoolean("rateus", true).commit();
                Toast.makeText(this.activity, "Thanks Giving For Good Rating...!", Toast.LENGTH_SHORT).show();

                String appPackageName = activity.getPackageName();

                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                dismiss();

            }
            else
            {

                this.preferences.edit().putBoolean("rateus", true).commit();
                Toast.makeText(this.activity, "Thanks Giving For Rating...!", Toast.LENGTH_SHORT).show();
                dismiss();
            }

        } else if (clickedId == R.id.tv_later) {
            // The "rateus" flag is left unchanged on this path.
            dismiss();
        }


    }
}
