/*
 * Signs request parameters with a secret by hashing their sorted key=value text.
 */
package com.syvero.toon.common.code.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名：参数按 key 排序拼成 key=value&amp;...，末尾接密钥，取 MD5（小写十六进制）
 */
public class GenerateSign {

    /**
     * TreeMap keeps keys ascending, so {b=2, a=1} with secret s hashes the text a=1&b=2s; a null
     * value contributes key= and an empty map hashes the secret alone.
     */
    public static String generateAuthSignFromParams(TreeMap<String, Object> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(secret);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, masked with 0xff so negative bytes
                // don't sign-extend; the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
