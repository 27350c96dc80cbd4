/*
 * Holds a particle overlay's views: a CustomWebView page that runs the animation, plus an image
 * view and a LottieDrawable. The constructor configures the web view with JavaScript on and leaves
 * it on a blank page. play runs the page's anim.play script. The state field is shared with
 * ParticleWebViewClient, which reads it when a page finishes loading to decide whether to play,
 * pause or destroy the animation.
 */
package app.particle.web;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomWebView;

import com.airbnb.lottie.LottieDrawable;

public class ParticleView {

    public String htmlFile = null;
    public Context context;
    public LottieDrawable particleEngine;

    public int segmentLength;
    public int segmentStep;
    public int segmentIndex;
    public int[] segmentTicks;
    public String lottieFile = null;
    public boolean segmentDone;

    /**
     * Read by ParticleWebViewClient after a page load: 0 plays, 1 pauses and 2 destroys the page's
     * animation.
     */
    public int state = 0;
    public boolean forExport;
    public ImageView particleImage;
    public boolean paused = false;
    public boolean useLottie;
    public float animationSeconds = 2.199f;

    public CustomWebView webView;
    public String assetFolder = null;

    public ParticleView(Context context, View view, boolean forExport)
    {
        this.context = context;
        this.particleImage = view.findViewById(R.id.particle_view);
        this.particleEngine = new LottieDrawable();
        this.forExport = forExport;
        // Export renders the particles frame by frame from the Lottie file, the preview uses the page.
        this.useLottie = forExport;
        this.webView = view.findViewById(R.id.particle_web_view);
        this.webView.setTouchEnabled(false);
        // Transparent, so views behind the page show through.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        clearWebView();
    }

    public final void clearWebView()
    {
        if (this.webView != null)
        {
            this.webView.stopLoading();
            // Loading about:blank empties the page; the page client ignores that URL, so no
            // animation script runs for it.
            this.webView.loadUrl("about:blank");
            this.webView.clearCache(true);
            this.webView.clearHistory();
        }
    }

    public void play()
    {
        this.webView.loadUrl("javascript:anim.play();");
        // Resets state to 0 so the next page load plays again.
        this.state = 0;
    }
}
