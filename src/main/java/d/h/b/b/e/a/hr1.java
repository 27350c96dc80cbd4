package d.h.b.b.e.a;

import java.util.Arrays;

public final class hr1 implements jr1 {
    public hr1(gr1 unused) {
    }

    @Override
    public final byte[] a(byte[] array, int from, int length) {
        // Returns a new array; if from + length runs past the end, the tail is zero-filled.
        return Arrays.copyOfRange(array, from, from + length);
    }
}
