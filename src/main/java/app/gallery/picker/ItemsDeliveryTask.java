package app.gallery.picker;

import java.util.List;

/**
 * Hands the loaded items and the selection to the loader's current listener. If no listener is
 * attached when it runs, nothing happens.
 */
public class ItemsDeliveryTask implements Runnable {
    public final LoaderCallback loader;
    public final List items;
    public final List selected;

    public ItemsDeliveryTask(LoaderCallback loader, List items, List selected) {
        this.loader = loader;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public void run() {
        // With no listener attached, the results are dropped.
        if (loader.loader.hasValue()) {
            loader.loader.value.onSelectionRestored(items, selected);
            if (selected != null) {
                // An empty selection reports that no media was found. Otherwise the loading state
                // is cleared.
                if (selected.isEmpty()) {
                    loader.loader.value.onNoMediaFound();
                } else {
                    loader.loader.value.setLoading(false);
                }
            } else if (items.isEmpty()) {
                // Without a folder list (flat image mode) the images decide.
                loader.loader.value.onNoMediaFound();
            } else {
                loader.loader.value.setLoading(false);
            }
        }
    }
}
