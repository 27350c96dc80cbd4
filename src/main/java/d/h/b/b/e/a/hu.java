package d.h.b.b.e.a;

import java.util.Objects;

public final class hu implements vw1 {
    public final gx1<yt> a;

    public hu(bu module, gx1<yt> provider) {
        this.a = provider;
    }

    @Override
    public final Object get() {
        yt component = this.a.get();
        // A null from the provider fails here instead of being handed on.
        Objects.requireNonNull(component, "Cannot return null from a non-@Nullable @Provides method");
        return component;
    }
}
