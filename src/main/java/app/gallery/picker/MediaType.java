/*
 * Enumerates three media kinds: Gallery, Photo and Video.
 */
package app.gallery.picker;

public enum MediaType {
    Gallery,
    Photo,
    Video
}
