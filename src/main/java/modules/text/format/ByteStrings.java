/*
 * Turns a byte array into a lower-case hex string by looking up each nibble in a sixteen-character
 * table.
 */
package modules.text.format;

/**
 * Renders bytes for logs and toString output.
 */
public final class ByteStrings {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteStrings() {
    }

    /** The bytes as lower-case hex, two digits each; "null" for null. */
    public static String format(byte[] bytes) {
        if (bytes == null) return "null";
        // Two characters per byte, so the builder never has to grow.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops sign extension: byte -1 shifted right by 4 is still -1, and & 0xf
            // turns it into 15, so the output is "ff".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
