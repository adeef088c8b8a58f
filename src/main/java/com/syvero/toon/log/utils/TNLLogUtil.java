/*
 * Turns text into an MD5 hex string for the analytics loggers.
 */
package com.syvero.toon.log.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the analytics loggers.
 */
public class TNLLogUtil {

    private TNLLogUtil() {
    }

    /**
     * @return the MD5 of the UTF-8 bytes of the text, 32 lower-case hex digits
     */
    public static String getMD5Str(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from being sign-extended, so byte -1
                // prints as "ff"; %02x pads small values, so 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
