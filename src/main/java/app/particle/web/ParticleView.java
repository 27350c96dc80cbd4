package app.particle.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomWebView;

import d.a.a.d_2;

/**
 * Controls a page in a WebView through javascript: urls calling a script object named anim. state
 * is 0 for playing, 1 for paused and 2 for destroyed.
 */
public class ParticleView {

    public String contentUrl = null;
    public Context context;
    public d_2 particleEngine;

    public int width;
    public int height;
    public int type;
    public int[] colors;
    public String lastUrl = null;
    public boolean loaded;

    public int state = 0;
    public boolean touchEnabled;
    public ImageView particleImage;
    public boolean paused = false;
    public float scale = 2.199f;

    public CustomWebView webView;
    public String url = null;

    public ParticleView(Context context, View view, boolean touchEnabled)
    {
        this.context = context;
        this.particleImage = ((ImageView)view.findViewById(R.id.particle_view));
        this.particleEngine = new d_2();
        this.touchEnabled = touchEnabled;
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
