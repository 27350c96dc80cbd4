package app.particle.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomWebView;

import com.airbnb.lottie.LottieDrawable;

/**
 * Controls a page in a WebView through javascript: urls calling a script object named anim. state
 * is 0 for playing, 1 for paused and 2 for destroyed.
 */
public class ParticleView {

    public String contentUrl = null;
    public Context context;
    public LottieDrawable particleEngine;

    public int frameWidth;
    public int frameHeight;
    public int scrollOffset;
    public int[] colors;
    public String lastUrl = null;
    public boolean loaded;

    public int state = 0;
    public boolean touchEnabled;
    public ImageView particleImage;
    public boolean paused = false;
    public boolean useLottie;
    public float scale = 2.199f;

    public CustomWebView webView;
    public String url = null;

    public ParticleView(Context context, View view, boolean touchEnabled)
    {
        this.context = context;
        this.particleImage = ((ImageView)view.findViewById(R.id.particle_view));
        this.particleEngine = new LottieDrawable();
        this.touchEnabled = touchEnabled;
        // Export renders the particles frame by frame from the Lottie file, the preview uses the page.
        this.useLottie = touchEnabled;
        this.webView = ((CustomWebView)view.findViewById(R.id.particle_web_view));
        this.webView.setTouchEnabled(false);
        // Color 0 is fully transparent, so views behind the page show through.
        this.webView.setBackgroundColor(0);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Starts from about:blank, which the page-finished handler ignores.
        clearWebView();
    }

    /**
     * Stops loading, then clears cache and history. Does nothing when the web view is null.
     */
    public final void clearWebView()
    {
        WebView webView = this.webView;
        if (webView != null)
        {
            webView.stopLoading();
            this.webView.loadUrl("about:blank");
            this.webView.clearCache(true);
            this.webView.clearHistory();
        }
    }

    /**
     * anim exists only after the page loaded, and the client calls this on finish when state is 0.
     */
    public void play()
    {
        this.webView.loadUrl("javascript:anim.play();");
        this.state = 0;
    }
}
