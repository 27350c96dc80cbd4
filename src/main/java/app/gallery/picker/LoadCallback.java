/*
 * Marker type with no methods. LoadTask casts it to LoaderCallback to post results.
 */
package app.gallery.picker;

public interface LoadCallback {
}
