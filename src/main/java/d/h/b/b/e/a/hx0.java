package d.h.b.b.e.a;

public final class hx0 implements zh1 {
    public final gx0 c;
    public final dx0 a;
    public final rb0 b;

    public hx0(gx0 lock, dx0 listener, rb0 source) {
        this.c = lock;
        this.a = listener;
        this.b = source;
    }

    @Override
    public final void onSuccess(Object obj) {
        o00 result = (o00) obj;

        // Success is delivered while holding c's monitor; the failure path takes no lock.
        synchronized (this.c) {
            this.a.onSuccess(result);
        }
    }

    @Override
    public final void a(Throwable th) {
        // The failure is reported and logged before the listener's a() runs.
        this.b.d().onAdFailedToLoad(pm0.a(th));
        fq0.f(th, "NativeAdLoader.onFailure");

        this.a.a();
    }
}
