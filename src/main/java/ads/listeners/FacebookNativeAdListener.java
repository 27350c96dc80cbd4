/*
 * Handles load results for the exit dialog's Audience Network native ad. On success it shows the
 * ad container and checks the loaded ad. If it is the ad the dialog holds, it inflates the
 * fb_native layout, adds the AdChoices view, fills the text fields and registers the layout for
 * interaction. On failure it hides both containers and asks the Google Mobile Ads loader for a
 * native ad instead. It hands a loaded ad to DialogAdLoadedListener and a failure to
 * GoogleAdFailureListener. The dialog's fields are the state that every callback reads and writes.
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;

import java.util.ArrayList;

public class FacebookNativeAdListener implements NativeAdListener {

    public final ExitDialog dialog;

    public FacebookNativeAdListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("eeeeeeeeeeeeeeeee", "onAdLoaded.................    " + ad);
        // Visibility switches before the identity check, so the container is shown even when the
        // callback's ad is not the dialog's current one.
        dialog.bigTempLayout.setVisibility(View.GONE);
        dialog.nativeAdContainer.setVisibility(View.VISIBLE);
        // Only the ad the dialog currently holds is rendered. A callback for a null or different
        // ad stops here.
        if (dialog.nativeAd == null || dialog.nativeAd != ad) {
            return;
        }
        // Unregister the ad's previous view
        dialog.nativeAd.unregisterView();
        // The layout is inflated against the container for its layout params but not attached. It
        // is added explicitly on the next line.
        dialog.adLayout = (LinearLayout) LayoutInflater.from(dialog.activity).inflate(R.layout.fb_native, dialog.nativeAdContainer, false);
        dialog.nativeAdContainer.addView(dialog.adLayout);
        // Add the AdChoices icon
        LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(dialog.activity, dialog.nativeAd, dialog.nativeAdContainer);
        adChoicesContainer.removeAllViews();
        // Any old options view is cleared first, and index 0 places the new one first in its
        // container.
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = dialog.adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = dialog.adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = dialog.adLayout.findViewById(R.id.native_ad_media);
        ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdMedia.setLayoutParams(layoutParams);

        TextView nativeAdSocialContext = dialog.adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = dialog.adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = dialog.adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = dialog.adLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(dialog.nativeAd.getAdvertiserName());
        nativeAdBody.setText(dialog.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(dialog.nativeAd.getAdSocialContext());
        // When the ad has no call to action, the button is set to INVISIBLE, which keeps its place
        // in the layout.
        nativeAdCallToAction.setVisibility(dialog.nativeAd.hasCallToAction() ?
                View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(dialog.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(dialog.nativeAd.getSponsoredTranslation());

        // The title and the call-to-action button are the clickable areas.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole layout is registered together with the media and icon views. Only the title
        // and the button act as click targets.
        dialog.nativeAd.registerViewForInteraction(
                dialog.adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("eeeeeeeeeeeeeeeee", "onError....ad.....    " + ad);
        Log.e("eeeeeeeeeeeeeeeee", "onError.....adError.................    " + adError.getErrorMessage());

        // Both containers are hidden before the fallback load. The Google listener shows its frame
        // again only when an ad actually arrives.
        dialog.nativeAdContainer.setVisibility(View.GONE);
        dialog.bigTempLayout.setVisibility(View.GONE);

        // The fallback request uses the ad unit id from the google_native string and renders into
        // the dialog's fl_adplaceholder frame.
        AdLoader.Builder builder = new AdLoader.Builder(dialog.activity, dialog.activity.getResources().getString(R.string.google_native));
        FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new DialogAdLoadedListener(dialog, frameLayout));

        builder.withAdListener(new GoogleAdFailureListener(dialog, frameLayout)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
