/*
 * When a folder cell is tapped, switches the gallery grid to that folder's images. It reaches
 * GalleryFragment.setImageList through the adapter's selection callback.
 */
package app.gallery.picker;

import android.util.Log;
import android.view.View;

public class FolderClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final ImageFolder folder;

    public FolderClickListener(FolderAdapter adapter, ImageFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        Selectable selectionCallback = this.adapter.selectionCallback;
        if (selectionCallback != null) {
            // GalleryFragment always builds FolderAdapter with a FragmentFolderCallback, so this
            // cast holds there. Any other Selectable would throw ClassCastException.
            FragmentFolderCallback folderCallback = (FragmentFolderCallback) selectionCallback;
            Log.d("kkkkk---->", "===FolderItem On Click===");
            folderCallback.fragment.setImageList(this.folder.images);
        }
    }
}
