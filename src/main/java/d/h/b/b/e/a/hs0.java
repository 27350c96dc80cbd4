package d.h.b.b.e.a;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class hs0 implements pq0 {
    public final zm c;
    public final Context a;
    public final ta0 b;
    public final Executor d_4;

    public hs0(Context context, zm sdkInfo, ta0 requestBuilder, Executor executor) {
        this.a = context;
        this.c = sdkInfo;
        this.b = requestBuilder;
        this.d_4 = executor;
    }

    /**
     * holder.b must be a z91 and holder.c an la; another type fails with ClassCastException.
     */
    @Override
    public final void a(m91 request, z81 config, oq0 holder) throws u91 {
        z91 adapter = (z91) holder.b;

        // Below 4100000 the older v2 call is used, which takes no value from config.p; otherwise
        // h0 also gets zl.a(config.p).
        if (this.c.c < 4100000) {
            Context context = this.a;
            yc2 adRequestParcel = request.a.a.d;
            String adType = config.s.toString();
            la adLoadCallback = (la) holder.c;
            Objects.requireNonNull(adapter);

            try {
                adapter.a.v2(new d.h.b.b.c.b<>(context), adRequestParcel, adType, adLoadCallback);
            } catch (Throwable ex) {
                throw new u91(ex);
            }
        } else {
            Context context = this.a;
            yc2 adRequestParcel = request.a.a.d;
            String adType = config.s.toString();
            String impressionId = zl.a(config.p);
            la adLoadCallback = (la) holder.c;
            Objects.requireNonNull(adapter);

            try {
                adapter.a.h0(new d.h.b.b.c.b<>(context), adRequestParcel, adType, impressionId, adLoadCallback);
            } catch (Throwable ex) {
                throw new u91(ex);
            }
        }
    }

    @Override
    public final Object b(m91 request, z81 config, oq0 holder) throws u91, rt0 {
        ta0 requestBuilder = this.b;
        h10 params = new h10(request, config, holder.a);
        z90 adResponse = requestBuilder.a(params, new ca0(new ks0(holder)));
        // The listener on the response runs on executor d_4.
        adResponse.a().w0(new bx((z91) holder.b), this.d_4);
        xr0 uiWrapper = (xr0) holder.c;
        uiWrapper.Z4(adResponse.f());
        return adResponse.i();
    }
}
