package d.h.b.b.e.a;

public final class hu0 implements oh1 {
    public final z81 b;
    public final ti0 c;
    public final m91 d_4;
    public final eu0 a;

    public hu0(eu0 builder, z81 request, ti0 parent, m91 adRequest) {
        this.a = builder;
        this.b = request;
        this.c = parent;
        this.d_4 = adRequest;
    }

    @Override
    public final ji1 a(Object o) throws zr {
        eu0 builder = this.a;
        z81 request = this.b;
        ti0 parent = this.c;
        m91 adRequest = this.d_4;
        nr adView = builder.b.a(builder.d_4.e, request.P);
        adView.p0(request.M);
        parent.b(builder.a, adView.getView());
        // The promise is created empty because ku0 needs it before result exists; result is
        // supplied afterwards.
        jn promise = new jn<>();
        h10 outerParams = new h10(adRequest, request, null);
        ku0 wrapperBuilder = new ku0(builder.a, builder.b, builder.d_4, builder.f, request, promise, adView, null);
        sh0 ownerParams = new sh0(wrapperBuilder, adView);
        th0 result = builder.c.d(outerParams, ownerParams);
        // Anything waiting on the promise sees result only from here on.
        promise.a(result);
        k90 reward = result.l();
        adView.o("/reward", new g5(reward));
        result.d().w0(new ju0(adView), cn.f);
        result.h().b(adView, true);
        ji1 future;
        // With hi2.e3 on and request.P set, the fi0.a wait on adView is skipped.
        if (yd2.j.f.a(hi2.e3).booleanValue() && request.P) {
            future = gt.i(null);
        } else {
            result.h();
            d91 adSize = request.p;
            // Uses adSize.b and adSize.a from request.p.
            future = fi0.a(adView, adSize.b, adSize.a);
        }
        return gt.k(future, new iu0(builder, adView, request, result), builder.e);
    }
}
