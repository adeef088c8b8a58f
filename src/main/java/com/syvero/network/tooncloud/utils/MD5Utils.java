/*
 * Hashes bytes with MD5 and spells the 16-byte digest as 32 lower-case hex characters.
 */
package com.syvero.network.tooncloud.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text (cache file names of downloaded attachments).
 */
public class MD5Utils {

    /**
     * @throws NoSuchAlgorithmException where the platform has no MD5 (callers fall back to a hash)
     */
    public static String md5ReStr(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // High nibble first, then low; the & 0xf drops the sign bits, so byte 0xAB (-85) gives
            // 'a' then 'b'.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
