/*
 * Checks that CipherEntry.createPair picks the smallest Pair subclass whose two widths hold its
 * values, that clear() and cipher() give those values back unchanged, and that equal entries
 * compare and hash alike.
 */
package crypto.pairs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CipherEntryTest {

    /**
     * Matches by simple class name, so renaming a Pair subclass breaks these tests.
     */
    private static String kind(CipherEntry.Pair pair) {
        return pair.getClass().getSimpleName();
    }

    @Test
    public void createPairPicksTheNarrowestWidthThatHoldsEachValue() {
        CipherEntry entry = new CipherEntry();
        assertEquals("BytePair", kind(entry.createPair(127, 127)));
        // 128 is one past the byte maximum of 127, so only the second value widens to short.
        assertEquals("ByteShortPair", kind(entry.createPair(127, 128)));
        assertEquals("ShortIntPair", kind(entry.createPair(200, 40000)));
        assertEquals("IntBytePair", kind(entry.createPair(32768, 5)));
        CipherEntry.Pair wide = entry.createPair(32768, Integer.MAX_VALUE + 1L);
        assertEquals("IntLongPair", kind(wide));
        // the chosen width keeps both values whole
        assertEquals(32768, wide.clear());
        assertEquals(Integer.MAX_VALUE + 1L, wide.cipher());
        assertEquals(40000L, entry.createPair(200, 40000).cipher());
    }

    @Test
    public void negativeValuesKeepTheirValueToo() {
        // -1000 is below the byte minimum of -128, and -40000 is below the short minimum of
        // -32768, hence short and then int.
        CipherEntry.Pair pair = new CipherEntry().createPair(-1000, -40000);
        assertEquals("ShortIntPair", kind(pair));
        assertEquals(-1000, pair.clear());
        assertEquals(-40000L, pair.cipher());
    }

    @Test
    public void equalEntriesAreEqualAndHashAlike() {
        CipherEntry a = new CipherEntry();
        a.iv = new byte[]{1, 2};
        a.pairs = new CipherEntry.Pair[]{a.createPair(3, 300), a.createPair(70000, 4)};
        CipherEntry b = new CipherEntry();
        b.iv = new byte[]{1, 2};
        b.pairs = new CipherEntry.Pair[]{b.createPair(3, 300), b.createPair(70000, 4)};

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(2 + 2 + 2 * 6, a.encodedLength());
    }
}
