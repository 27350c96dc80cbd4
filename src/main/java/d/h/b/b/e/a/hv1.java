package d.h.b.b.e.a;

import java.io.IOException;

public abstract class hv1<T, B> {

    public final boolean f(B builder, vr1 reader) throws IOException {
        int tag = reader.b;
        // The tag is the field number shifted left by 3; tag 26 is field 3, wire type 2.
        int fieldNumber = tag >>> 3;
        // the low three bits of the tag hold the wire type
        switch (tag & 7) {
            // Wire types: 0 varint, 1 fixed 64-bit, 2 length-delimited, 3 group start, 4 group
            // end, 5 fixed 32-bit.
            case 0:
                a(builder, fieldNumber, reader.k());
                return true;
            case 1:
                l(builder, fieldNumber, reader.m());
                return true;
            case 2:
                b(builder, fieldNumber, reader.q());
                return true;
            case 3:
                B group = n();
                // Tag that must close this group; field 3 gives 28.
                int endGroupTag = 4 | fieldNumber << 3;
                // Reads nested fields until x() yields Integer.MAX_VALUE or an end-group tag makes
                // f return false.
                while (reader.x() != Integer.MAX_VALUE && f(group, reader)) {
                }
                if (endGroupTag == reader.b) {
                    c(builder, fieldNumber, h(group));
                    return true;
                }
                // A group closed by any other tag, or by the end of input, is rejected.
                throw zs1.e();
            case 4:
                // False tells the enclosing group loop to stop.
                return false;
            case 5:
                o(builder, fieldNumber, reader.n());
                return true;
            default:
                // Wire types 6 and 7 are invalid.
                throw zs1.f();
        }
    }

    public abstract void a(B builder, int fieldNumber, long value);

    public abstract void b(B builder, int fieldNumber, er1 value);

    public abstract void c(B builder, int fieldNumber, T value);

    public abstract void d(T fields, zv1 writer) throws IOException;

    public abstract boolean e(vr1 reader);

    public abstract void g(Object message);

    public abstract T h(B builder);

    public abstract int i(T fields);

    public abstract T j(Object message);

    public abstract B k(Object message);

    public abstract void l(B builder, int fieldNumber, long value);

    public abstract int m(T fields);

    public abstract B n();

    public abstract void o(B builder, int fieldNumber, int value);

    public abstract void p(T fields, zv1 writer) throws IOException;

    public abstract void q(Object message, T fields);

    public abstract void r(Object message, B builder);

    public abstract T s(T first, T second);
}
