/*
 * Bottom-sheet exit prompt built entirely in the constructor: it inflates exit_dialog, wires exit
 * and cancel to onClick and two other views to their own listeners, and sizes a spacer. When a
 * network is connected or connecting it starts loading a Facebook native ad and gives the dialog
 * itself to FacebookNativeAdListener.
 */
package ads.listeners;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;

public class ExitDialog extends BottomSheetDialog implements View.OnClickListener {
    public final Activity activity;

    public Button cancelButton;
    public Button exitButton;
    public Space space;

    public LinearLayout adLayout;
    public NativeAdLayout nativeAdContainer;
    public FrameLayout bigTempLayout;
    /**
     * Assigned, like nativeAdContainer, only when a network is found; offline both stay null.
     */
    public NativeAd nativeAd;
    public UnifiedNativeAd unifiedAd;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.exit_dialog);
        this.exitButton = findViewById(R.id.btn_exit);
        this.cancelButton = findViewById(R.id.btn_cacel);
        this.exitButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        findViewById(R.id.wpimg).setOnClickListener(new WpImageClickListener(this));
        findViewById(R.id.btn_shareapp).setOnClickListener(new ShareClickListener(this));


        bigTempLayout = findViewById(R.id.lytTempBig);

        space = findViewById(R.id.space);
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        // Sized relative to the screen, for example 1920 / 5 = 384 px high.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(layoutParams);

        NetworkInfo activeNetwork = null;
        // Any exception from the lookup leaves activeNetwork null, which the check below treats as
        // offline.
        try {
            activeNetwork = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!(activeNetwork != null && activeNetwork.isConnectedOrConnecting())) {
            bigTempLayout.setVisibility(View.GONE);

        } else {
            // lytTempBig is hidden in both branches; only the ad request differs.
            this.bigTempLayout.setVisibility(View.GONE);


            nativeAdContainer = findViewById(R.id.native_ad_container);

            nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.fb_native));
            nativeAd.loadAd();
            nativeAd.setAdListener(new FacebookNativeAdListener(this));

        }

    }

    /**
     * Exit dismisses and calls finishAffinity, which also finishes the activities below this one
     * in the task that share its affinity; cancel only dismisses. Other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                dismiss();
                activity.finishAffinity();
                break;
            case R.id.btn_cacel:
                dismiss();
                break;
        }
    }

}
