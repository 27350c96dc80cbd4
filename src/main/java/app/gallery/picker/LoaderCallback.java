package app.gallery.picker;

/**
 * Gives the delivery tasks access to the LoadListenerHolder whose listener they notify.
 */
public class LoaderCallback implements LoadCallback {
    public final LoadListenerHolder loader;

    public LoaderCallback(LoadListenerHolder loader) {
        this.loader = loader;
    }

}
