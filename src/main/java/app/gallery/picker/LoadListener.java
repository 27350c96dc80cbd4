package app.gallery.picker;

import java.util.List;

/**
 * Callbacks for media loading. ItemsDeliveryTask calls onItemsLoaded first, then
 * onNoMediaFound or setLoading(false).
 */
public interface LoadListener {
    void onSelectionDone(List<MediaItem> items);

    void onLoadFailed(Throwable error);

    void onItemsLoaded(List<MediaItem> items, List<ImageFolder> folders);

    void onNoMediaFound();

    void setLoading(boolean loading);


}
