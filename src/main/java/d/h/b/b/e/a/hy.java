package d.h.b.b.e.a;

/**
 * Holds an adSlot and its request; neither is checked for null.
 */
public final class hy {
    public final dl0 a;
    public final m91 b;

    public hy(dl0 adSlot, m91 request) {
        this.a = adSlot;
        this.b = request;
    }
}
