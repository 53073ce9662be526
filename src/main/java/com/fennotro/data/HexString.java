/*
 * Wraps a string, and converts byte arrays to uppercase hexadecimal text with two characters per
 * byte.
 */
package com.fennotro.data;

public final class HexString {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public final String value;

    public HexString(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }

    public static String toHex(byte[] that) {
        char[] chars = new char[that.length * 2];
        for (int i = 0; i < that.length; i++) {
            // Masking maps signed bytes to 0 to 255: byte -1 becomes 255 and gives "FF", while 10
            // gives "0A".
            int b = that[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[b >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0xF];
        }
        return new String(chars);
    }
}
