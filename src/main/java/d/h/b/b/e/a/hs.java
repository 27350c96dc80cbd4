package d.h.b.b.e.a;

import java.util.Map;

public final class hs implements Runnable {
    public final is a;
    public final Map b;

    public hs(is owner, Map params) {
        this.a = owner;
        this.b = params;
    }

    @Override
    public final void run() {
        is owner = this.a;
        Map params = this.b;
        // The params map is passed as captured, not copied, under the pubVideoCmd name.
        owner.a_4.G("pubVideoCmd", params);
    }
}
