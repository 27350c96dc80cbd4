package d.h.b.b.e.a;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Objects;

public final class ht0 extends it0<uy> {
    public final yt a;
    public final i30.a b;
    public final qv0 c;
    public final k70 d;
    public final ob0 e;
    public final e60 f;
    public final ViewGroup g;

    public ht0(yt webView, i30.a requestFactoryConfig, qv0 adLoaderConfig, k70 adConfig, ob0 signalHolder, e60 vastHolder, ViewGroup container) {
        this.a = webView;
        this.b = requestFactoryConfig;
        this.c = adLoaderConfig;
        this.d = adConfig;
        this.e = signalHolder;
        this.f = vastHolder;
        this.g = container;
    }

    @Override
    public final ji1<uy> c(q91 requestParams, Bundle bundle) {
        iv component = this.a.k();
        i30.a configBuilder = this.b;
        // The builder is shared across calls and changed in place; b and c must be set before a()
        // reads them.
        configBuilder.b = requestParams;
        configBuilder.c = bundle;
        i30 config = configBuilder.a();
        // Each dependency is checked for null before it is put on the component.
        Objects.requireNonNull(component);
        component.b = config;
        k70 adConfig = this.d;
        Objects.requireNonNull(adConfig);
        component.a_4 = adConfig;
        qv0 adLoaderConfig = this.c;
        Objects.requireNonNull(adLoaderConfig);
        component.c = adLoaderConfig;
        ob0 signalHolder = this.e;
        Objects.requireNonNull(signalHolder);
        component.f = signalHolder;
        // A new l00 and py wrap f and g on every call.
        component.d_4 = new l00(this.f);
        component.e = new py(this.g);

        // All component fields must be assigned before e() builds it.
        return component.e().c().b();
    }
}
