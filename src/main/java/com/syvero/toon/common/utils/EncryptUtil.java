/*
 * Text hashing with the JDK MessageDigest, producing a hex string.
 */
package com.syvero.toon.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of text.
 */
public class EncryptUtil {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits; null for null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0-255, so each byte gives exactly
                // two hex digits, for example -1 becomes ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
