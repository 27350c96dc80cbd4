/*
 * Applies ParticleView's requested state once a real page has finished loading, by running the
 * matching anim script in the web view.
 */
package app.particle.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ParticleWebViewClient
  extends WebViewClient
{
  public final ParticleView owner;

  public ParticleWebViewClient(ParticleView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    // Skips blank pages and stale loads whose URL no longer matches the view's current one.
    if ((url == null) || (url.equals("about:blank")) || (!url.equals(view.getUrl()))) {
      return;
    }
    int state = this.owner.state;
    if (state == 0) {
      this.owner.play();
    } else if (state == 1) {
      this.owner.webView.loadUrl("javascript:anim.pause();");
      this.owner.state = 1;
    } else if (state == 2) {
      this.owner.webView.loadUrl("javascript:anim.destroy();");
      this.owner.webView.destroy();
      this.owner.state = 2;
    }
    super.onPageFinished(view, url);
  }
}
