/*
 * A Selectable that only carries the GalleryFragment, so a folder click can reach setImageList.
 */
package app.gallery.picker;

public class FragmentFolderCallback implements Selectable {

    public final GalleryFragment fragment;

    public FragmentFolderCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
