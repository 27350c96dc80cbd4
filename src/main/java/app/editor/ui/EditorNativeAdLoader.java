/*
 * Renders a Google unified native ad into the editor's placeholder frame. Each load destroys the
 * ad previously held in activity.admobNativeAd and stores the new one. It then hides tempLayout,
 * shows the placeholder and inflates google_small. Next it maps and fills the icon, headline, body
 * and call-to-action views through NativeAdBinding helpers. Last, it makes the new ad view the
 * placeholder's only child.
 */
package app.editor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

import app.util.NativeAdBinding;

public class EditorNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final ImageEditingActivity activity;
    public final FrameLayout placeholder;

    public EditorNativeAdLoader(ImageEditingActivity activity, FrameLayout placeholder) {
        this.activity = activity;
        this.placeholder = placeholder;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        // Destroying the earlier ad before the field is overwritten releases it; on the first load
        // the field is null and nothing is destroyed.
        if (activity.admobNativeAd != null) {
            activity.admobNativeAd.destroy();
        }

        activity.admobNativeAd = unifiedNativeAd;

        activity.tempLayout.setVisibility(View.GONE);
        placeholder.setVisibility(View.VISIBLE);

        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.google_small, null);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // The body view depends on the headline helper's result: if it returns null, the body
        // stays in place but invisible; otherwise the body is made visible and given the ad's body
        // text.
        if (NativeAdBinding.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) NativeAdBinding.showBodyView(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }

        // With no icon the icon view is GONE, so it takes no space, unlike the INVISIBLE body and
        // button.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            NativeAdBinding.bindIcon(unifiedNativeAd, (ImageView) adView.getIconView(), adView, View.VISIBLE);
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) NativeAdBinding.showCallToActionView(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }

        adView.setNativeAd(unifiedNativeAd);

        // Removing the old children before adding keeps a single ad view in the placeholder across
        // reloads.
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
