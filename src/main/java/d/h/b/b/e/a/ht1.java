package d.h.b.b.e.a;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * String list whose backing list may also hold er1 or byte[] elements, decoded on read.
 */
public final class ht1 extends zq1 implements gt1, RandomAccess {
    /**
     * Shared instance; the static block sets a to false, so e() returns it as is rather than
     * wrapping it in iv1.
     */
    public static final ht1 c = new ht1(10);
    public final List<Object> b;

    public ht1(int initialCapacity) {
        this.b = new ArrayList<>(initialCapacity);
    }

    public ht1(ArrayList<Object> arrayList) {
        this.b = arrayList;
    }

    @Override
    public final void add(int i, Object element) {
        // A non-String element fails the cast before h() or any change.
        String str = (String) element;
        h();
        this.b.add(i, str);
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        h();
        // Elements of another gt1 are copied raw from b(), not decoded through get().
        if (collection instanceof gt1) {
            collection = ((gt1) collection).b();
        }
        boolean addAll = this.b.addAll(i, collection);
        this.modCount++;
        return addAll;
    }

    @Override
    public final List<?> b() {
        return Collections.unmodifiableList(this.b);
    }

    @Override
    public final void clear() {
        h();
        this.b.clear();
        this.modCount++;
    }

    @Override
    public final Object d(int i) {
        return this.b.get(i);
    }

    @Override
    public final gt1 e() {
        if (this.a) {
            return new iv1(this);
        }
        return this;
    }

    @Override
    public final void f(er1 byteString) {
        h();
        this.b.add(byteString);
        this.modCount++;
    }

    @Override
    public final ws1 g(int i) {
        // The new capacity must be at least the current size; size 5 with i = 3 is rejected.
        if (i < size()) {
            throw new IllegalArgumentException();
        }
        List copy = new ArrayList(i);
        copy.addAll(this.b);
        return new ht1((ArrayList) copy);
    }

    @Override
    public final Object get(int i) {
        Object element = this.b.get(i);
        if (element instanceof String) {
            return (String) element;
        }
        String decoded;
        if (element instanceof er1) {
            er1 byteString = (er1) element;
            Charset charset = ss1.a;
            // The decoded er1 replaces the stored one only when p() is true; otherwise every get
            // decodes again.
            decoded = byteString.size() == 0 ? "" : byteString.j(charset);
            if (byteString.p()) {
                this.b.set(i, decoded);
            }
            return decoded;
        }
        byte[] bytes = (byte[]) element;
        Charset charset2 = ss1.a;
        decoded = new String(bytes, ss1.a);
        // cache the decoded string only when the bytes passed validation
        if (ov1.a.a(0, bytes, 0, bytes.length) == 0) {
            this.b.set(i, decoded);
        }
        return decoded;
    }

    @Override
    public final Object remove(int i) {
        h();
        Object removed = this.b.remove(i);
        this.modCount++;
        return i(removed);
    }

    /**
     * Decodes without touching the list; used for elements being removed or replaced.
     */
    public static String i(Object element) {
        if (element instanceof String) {
            return (String) element;
        }
        if (element instanceof er1) {
            er1 byteString = (er1) element;
            Charset charset = ss1.a;
            return byteString.size() == 0 ? "" : byteString.j(charset);
        }
        byte[] bytes = (byte[]) element;
        Charset charset2 = ss1.a;
        return new String(bytes, ss1.a);
    }

    @Override
    public final Object set(int i, Object element) {
        String str = (String) element;
        h();
        // Returns the replaced element as a String.
        return i(this.b.set(i, str));
    }

    @Override
    public final int size() {
        return this.b.size();
    }

    static {
        c.a = false;
    }
}
