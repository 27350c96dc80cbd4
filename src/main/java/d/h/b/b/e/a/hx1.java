package d.h.b.b.e.a;

import android.app.Application;

/**
 * Has a single method, so an implementation can be given as a lambda.
 */
public interface hx1 {
    void a(Application.ActivityLifecycleCallbacks callbacks);
}
