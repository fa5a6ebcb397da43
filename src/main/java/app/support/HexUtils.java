/*
 * Holds the sixteen upper-case hex digits, indexed by a nibble value from 0 to 15.
 */
package app.support;

/**
 * Hex digits for writing a scanned tag id.
 */
public final class HexUtils {
    public static final char[] HEX_TAG = "0123456789ABCDEF".toCharArray();
}
