package app.gallery.picker;

import java.util.List;

/**
 * Hands the loaded items and folders to the loader's current listener. If no listener is
 * attached when it runs, nothing happens.
 */
public class ItemsDeliveryTask implements Runnable {
    public final LoaderCallback callback;
    public final List items;
    public final List folders;

    public ItemsDeliveryTask(LoaderCallback callback, List items, List folders) {
        this.callback = callback;
        this.items = items;
        this.folders = folders;
    }

    @Override
    public void run() {
        // With no listener attached, the results are dropped.
        if (callback.loader.hasValue()) {
            callback.loader.value.onItemsLoaded(items, folders);
            if (folders != null) {
                // An empty folder list reports that no media was found. Otherwise the loading state
                // is cleared.
                if (folders.isEmpty()) {
                    callback.loader.value.onNoMediaFound();
                } else {
                    callback.loader.value.setLoading(false);
                }
            } else if (items.isEmpty()) {
                // Without a folder list (flat image mode) the images decide.
                callback.loader.value.onNoMediaFound();
            } else {
                callback.loader.value.setLoading(false);
            }
        }
    }
}
