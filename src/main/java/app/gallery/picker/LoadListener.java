package app.gallery.picker;

import java.util.List;

/**
 * Callbacks for media loading. ItemsDeliveryTask calls onSelectionRestored first, then
 * onNoMediaFound or setLoading(false).
 */
public interface LoadListener {
    void onMediaLoaded(List<MediaItem> items);

    void onLoadFailed(Throwable error);

    void onSelectionRestored(List<MediaItem> items, List<ImageFolder> folders);

    void onNoMediaFound();

    void setLoading(boolean loading);


}
