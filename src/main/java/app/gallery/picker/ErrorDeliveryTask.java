/*
 * Passes a load failure to the holder's current LoadListener through onLoadFailed; if no listener
 * is attached when it runs, the error is dropped.
 */
package app.gallery.picker;

public class ErrorDeliveryTask implements Runnable {
    public final LoaderCallback callback;
    public final Throwable error;

    public ErrorDeliveryTask(LoaderCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback.loader.hasValue()) {
            callback.loader.value.onLoadFailed(error);
        }
    }
}
