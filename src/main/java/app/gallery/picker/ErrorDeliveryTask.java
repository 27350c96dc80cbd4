package app.gallery.picker;

/**
 * Passes a load failure to the listener. It is dropped silently if none is attached.
 */
public class ErrorDeliveryTask implements Runnable {
    public final LoaderCallback owner;
    public final Throwable error;

    public ErrorDeliveryTask(LoaderCallback owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        if (owner.loader.hasValue()) {
            owner.loader.value.onLoadFailed(error);
        }
    }
}
