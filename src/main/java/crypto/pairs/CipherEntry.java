package crypto.pairs;

import java.util.Arrays;

import modules.text.format.ByteStrings;

/**
 * Holds an iv and a list of clear/cipher pairs; equality and hashing cover both.
 */
public class CipherEntry {
	public byte[] iv = new byte[0];
    /**
     * Null and an empty array both count as no pairs in encodedLength, but equals does not treat
     * them as equal.
     */
    public Pair[] pairs = null;

    /**
     * Will return a byte-, short-, int- or long-wide pair based on the values of the pair.
     */
    public Pair createPair(final int clear, final long cipher) {
    	// Each value gets the narrowest width whose range holds it, tested from byte upwards.
    	// For example, clear 200 and cipher -40000 give a ShortIntPair, since 200 exceeds 127 and
    	// -40000 is below -32768.
    	if (clear >= -128 && clear <= 127) {
    		if (cipher >= -128 && cipher <= 127) return new BytePair(clear, cipher);
    		if (cipher >= -32768 && cipher <= 32767) return new ByteShortPair(clear, cipher);
    		if (cipher >= Integer.MIN_VALUE && cipher <= Integer.MAX_VALUE) return new ByteIntPair(clear, cipher);
    		return new ByteLongPair(clear, cipher);
    	}
    	if (clear >= -32768 && clear <= 32767) {
    		if (cipher >= -128 && cipher <= 127) return new ShortBytePair(clear, cipher);
    		if (cipher >= -32768 && cipher <= 32767) return new ShortPair(clear, cipher);
    		if (cipher >= Integer.MIN_VALUE && cipher <= Integer.MAX_VALUE) return new ShortIntPair(clear, cipher);
    		return new ShortLongPair(clear, cipher);
    	}
    	// clear is outside the short range.
    	if (cipher >= -128 && cipher <= 127) return new IntBytePair(clear, cipher);
    	if (cipher >= -32768 && cipher <= 32767) return new IntShortPair(clear, cipher);
    	if (cipher >= Integer.MIN_VALUE && cipher <= Integer.MAX_VALUE) return new IntPair(clear, cipher);
    	return new IntLongPair(clear, cipher);
    }
    
    /**
     * The length of this encoded entity in bytes.
     */
    public int encodedLength() {
    	// The iv counts at its raw length. With pairs, two more bytes plus six per pair follow, so
    	// a 16-byte iv and 3 pairs give 16 + 2 + 18 = 36.
    	int length = iv.length;
        if (pairs != null && pairs.length > 0) {
        	length += 2;
        	length += pairs.length * 6;
        }
        return length;
    }
    
    /**
     * Two entries are equal if their ivs and their pairs are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true; 
        // Needs the exact class, so a subclass instance is never equal to a CipherEntry.
        if (o == null || CipherEntry.class != o.getClass()) return false;

        return Arrays.equals(iv, ((CipherEntry) o).iv) && 
        	   (pairs != null ? Arrays.equals(pairs, ((CipherEntry) o).pairs) : ((CipherEntry) o).pairs == null);
    }
    
    /**
     * The hash of this entry combines the hashes of its iv and its pairs.
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entries hash alike.
        int result = (iv != null ? Arrays.hashCode(iv) : 0);
        result = 31 * result + (pairs != null ? Arrays.hashCode(pairs) : 0);
        return result;
    }
    
    @Override
    public String toString() {
        return "Entry{" +
                "iv=" + ByteStrings.format(iv) +
                ", pairs=" + Arrays.toString(pairs) +
                '}';
    }
    
    /**
     * A clear - cipher text pair. 
     */
    public interface Pair {
    	public int clear();
    	/**
    	 * Returns the cipher value widened to long, whatever width is stored.
    	 */
    	public long cipher();
    }
    
    /**
     * Base class for provided concrete pair implementations. Implements equality and string conversion. 
     */
    private abstract class BasePair implements Pair {
    	/**
    	 * Needs the same concrete class, so BytePair(1, 1) never equals ShortPair(1, 1).
    	 * createPair always picks the same class for the same values.
    	 */
    	public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return clear() == ((Pair) o).clear() && cipher() == ((Pair) o).cipher();
    	}
    	/** Equal pairs hash alike, so equal entries do too. */
    	public int hashCode() { return 31 * clear() + Long.hashCode(cipher()); }
    	public String toString() { return "P(" + clear() + "|" + cipher() + ")"; }
    }
    
    /**
     * A first- and second- byte-wide pair. 
     */
    private class BytePair extends BasePair {
    	public byte first;
    	public byte second;
    	
    	/**
    	 * The casts keep the low bits; createPair uses this class only when both values are
    	 * within -128..127.
    	 */
    	public BytePair(int clear, long cipher) { first = (byte) clear; second = (byte) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-byte- and second-short, pair.
     */
    private class ByteShortPair extends BasePair {
    	public byte first;
    	public short second;
    	
    	public ByteShortPair(int clear, long cipher) { first = (byte) clear; second = (short) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-byte- and second-int, pair.
     */
    private class ByteIntPair extends BasePair {
    	public byte first;
    	public int second;
    	
    	public ByteIntPair(int clear, long cipher) { first = (byte) clear; second = (int) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-byte and second-long pair. 
     */
    private class ByteLongPair extends BasePair {
    	public byte first;
    	public long second;
    	
    	public ByteLongPair(int clear, long cipher) { first = (byte) clear; second = cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-short- and second-byte-wide pair.
     */
    private class ShortBytePair extends BasePair {
    	public short first;
    	public byte second;
    	
    	public ShortBytePair(int clear, long cipher) { first = (short) clear; second = (byte) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first- and second-short pair. 
     */
    private class ShortPair extends BasePair {
    	public short first;
    	public short second;
    	
    	public ShortPair(int clear, long cipher) { first = (short) clear; second = (short) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-short and second-int pair. 
     */
    private class ShortIntPair extends BasePair {
    	public short first;
    	public int second;
    	
    	public ShortIntPair(int clear, long cipher) { first = (short) clear; second = (int) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     *  A first-short and second-long pair. 
     */
    private class ShortLongPair extends BasePair {
    	public short first;
    	public long second;
    	
    	public ShortLongPair(int clear, long cipher) { first = (short) clear; second = cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-int- and second-byte-wide pair.
     */
    private class IntBytePair extends BasePair {
    	public int first;
    	public byte second;
    	
    	public IntBytePair(int clear, long cipher) { first = clear; second = (byte) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-int and second-short pair.
     */
    private class IntShortPair extends BasePair {
    	public int first;
    	public short second;
    	
    	public IntShortPair(int clear, long cipher) { first = clear; second = (short) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first- and second-int pair. 
     */
    private class IntPair extends BasePair {
    	public int first;
    	public int second;
    	
    	public IntPair(int clear, long cipher) { first = clear; second = (int) cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
    
    /**
     * A first-int and second-long pair. 
     */
    private class IntLongPair extends BasePair {
    	public int first;
    	public long second;
    	
    	public IntLongPair(int clear, long cipher) { first = clear; second = cipher; }
    	public long cipher() { return second; }
    	public int clear() { return first; }
    }
}
