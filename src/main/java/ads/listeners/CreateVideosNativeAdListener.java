/*
 * Handles callbacks for the Facebook native ad held in MyCreateVidoesActivity.nativeAd. On load it
 * inflates fb_native into the activity's nativeAdLayout, fills it from the ad's metadata and
 * registers the title and call-to-action for clicks. On error it hides the Facebook views and
 * falls back to a Google AdLoader request for the fl_adplaceholder frame. The activity's fields
 * are shared state: nativeAd must be the ad reporting the load, and adLayout is replaced on each
 * handled load.
 */
package ads.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateVideosNativeAdListener implements NativeAdListener {

    public final MyCreateVidoesActivity activity;

    public CreateVideosNativeAdListener(MyCreateVidoesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    /**
     * The Facebook container and tempBigLayout are hidden before the Google request starts, so
     * they stay hidden whatever that request does.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

        Log.e("eeeeeeeeeeeeeeeee","onError....ad.....    "+ ad);
        Log.e("eeeeeeeeeeeeeeeee","onError.....adError.................    "+ adError.getErrorMessage());

        activity.nativeAdLayout.setVisibility(View.GONE);
        activity.tempBigLayout.setVisibility(View.GONE);

        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.google_native));
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);

        builder.forUnifiedNativeAd(new CreateVideoAdLoadedListener(activity, frameLayout));

        // The same frame goes to both listeners: CreateVideoAdLoadedListener gets it on success
        // and CreateVideosAdListener hides it on failure.
        AdLoader adLoader = builder.withAdListener(new CreateVideosAdListener(activity, frameLayout)).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("eeeeeeeeeeeeeeeee", "onAdLoaded.................    " + ad);
        // These visibility changes run before the guard below, so a callback for another ad still
        // shows nativeAdLayout, only with nothing added to it.
        activity.tempBigLayout.setVisibility(View.GONE);
        activity.nativeAdLayout.setVisibility(View.VISIBLE);

        // Only the instance the activity currently holds is rendered; the test is on identity, not
        // equality.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        // Unregister last ad
        activity.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflate the Ad view.
        activity.adLayout = (LinearLayout) inflater.inflate(R.layout.fb_native, activity.nativeAdLayout, false);
        // attachToRoot was false, so inflate returned the fb_native root itself, which allows the
        // LinearLayout cast; this addView does the attaching.
        activity.nativeAdLayout.addView(activity.adLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeAd, activity.nativeAdLayout);
        // Clearing first stops a repeated load from stacking a second options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = activity.adLayout.findViewById(R.id.native_ad_icon);
        TextView title = activity.adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.adLayout.findViewById(R.id.native_ad_media);

        ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
        // One fifth of the stored screen height, truncated by integer division, for example 2340 /
        // 5 = 468 px.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdMedia.setLayoutParams(layoutParams);

        TextView socialContext = activity.adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        title.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        socialContext.setText(activity.nativeAd.getAdSocialContext());

        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only these two views react to clicks; the media view and icon are passed to the
        // registration call separately.
        clickableViews.add(title);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        activity.nativeAd.registerViewForInteraction(activity.adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
