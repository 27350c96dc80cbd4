package d.h.b.b.e.a;

import android.os.Bundle;

public final class hw0 {
    public final String a;
    public final Bundle b;

    public hw0(String signal, String format, Bundle extras) {
        this.a = signal;
        // The Bundle is stored by reference, so later changes to it show here.
        this.b = extras;
    }
}
