package d.h.b.b.e.a;

import com.google.android.gms.ads.internal.overlay.zzo;

/**
 * Forwards each call to the wrapped listener first, then notifies a.
 */
public final class ht implements zzo {
    public zzo b;
    public nr a;

    public ht(nr adWebView, zzo listener) {
        this.a = adWebView;
        this.b = listener;
    }

    @Override
    public final void zztz() {
        this.b.zztz();
        this.a.x();
    }

    @Override
    public final void zzua() {
        this.b.zzua();
        this.a.i0();
    }

    /**
     * Pause and resume reach neither the wrapped listener nor a.
     */
    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }
}
