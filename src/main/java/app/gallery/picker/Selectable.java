/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package app.gallery.picker;

public interface Selectable {
}
