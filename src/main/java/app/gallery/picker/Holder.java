/*
 * Mutable box for one value; hasValue reports whether that value is non-null.
 */
package app.gallery.picker;

public class Holder<T> {
    public T value;

    public boolean hasValue() {
        return this.value != null;
    }
}
