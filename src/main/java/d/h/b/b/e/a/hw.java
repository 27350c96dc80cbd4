package d.h.b.b.e.a;

public final class hw implements vw1 {
    public final gx1<String> a;

    public hw(gx1<String> provider) {
        this.a = provider;
    }

    @Override
    public final Object get() {
        // Each get() builds a new bn from the provider's current string.
        return new bn(this.a.get());
    }
}
