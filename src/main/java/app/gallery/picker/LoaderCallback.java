package app.gallery.picker;

/**
 * Gives the delivery tasks access to the MediaLoader2 whose listener they notify.
 */
public class LoaderCallback implements LoadCallback {
    public final MediaLoader2 loader;

    public LoaderCallback(MediaLoader2 loader) {
        this.loader = loader;
    }

}
