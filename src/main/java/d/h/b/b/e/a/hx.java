package d.h.b.b.e.a;

public final class hx implements Runnable {
    public final ix a;

    public hx(ix owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        // Reaches s() through the owner; this class keeps no other state.
        this.a.a.d_4.s();
    }
}
