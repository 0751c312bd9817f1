/*
 * Turns text into a fixed-length hex fingerprint. It runs SHA-1 over the text's UTF-8 bytes, then
 * writes each digest byte as two digits, high half first.
 */
package com.seldera.apps.android.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The SHA-1 of the text's UTF-8 bytes, as 40 lower-case hex digits.
     */
    public static String hash(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        final StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The mask clears the sign bits that the shift copies in for negative bytes, so byte
            // 0xA3 gives a, then 3.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
