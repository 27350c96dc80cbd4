/*
 * Pairs the current LoadListener, kept by Holder, with the MediaLoader it belongs to and one
 * Handler per holder.
 */
package app.gallery.picker;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the current LoadListener. The handler is bound to the main looper, so anything posted
 * through it runs on the UI thread.
 */
public class LoadListenerHolder extends Holder<LoadListener> {

    public MediaLoader source;
    public Handler handler;

    public LoadListenerHolder(MediaLoader source) {
        this.source = source;
        // Passing the main looper explicitly lets the holder be built on any thread, even one
        // without a looper of its own.
        this.handler = new Handler(Looper.getMainLooper());
    }
}
