// Stand-in for the payment SDK (com.zenbevio.secure): hex MD5 of bytes (the machine id).
package com.zenbevio.secure.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteHasher {

    public String hash(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
