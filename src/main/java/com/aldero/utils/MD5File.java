/*
 * Digests bytes with the MD5 MessageDigest and writes the 16-byte result as 32 lower-case hex
 * characters.
 */
package com.aldero.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5File {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMD5String(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] digest) {
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The high nibble comes first, and masking with 0x0f undoes the sign extension of
            // negative bytes, so 0xA3 gives 'a' then '3'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }
}
