package d.f.a.a;

/**
 * Stand-in for the range-seekbar library's change listener (library not served): receives the
 * selected minimum and maximum, as Long values.
 */
public interface a {
    void a(Number minValue, Number maxValue);
}
