package d.d.a;

import android.net.Uri;

/**
 * Stand-in for the HTTP download-manager library's download request (library not served).
 * The builder's fields are set by the caller; the manager gives the request its id.
 */
public class k {
    final b builder;
    int id = -1;
    volatile boolean canceled;

    public k(b builder, Object unused) {
        this.builder = builder;
    }

    /** Request builder: uri, retries, retry interval (ms), destination, priority, progress interval (ms), network types, callback. */
    public static class b {
        public Uri a_4;
        public int b = 1;
        public long c = 3000;
        public String e;
        public q f = q.NORMAL;
        public long g = 100;
        public int h;
        public a i;
    }
}
