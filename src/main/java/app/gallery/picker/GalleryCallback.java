/*
 * Marker interface with no methods; GalleryFragment implements it.
 */
package app.gallery.picker;

public interface GalleryCallback {
}
