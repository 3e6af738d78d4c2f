/*
 * Computes MD5 over the UTF-8 bytes of a string and returns it as lowercase hex, or "" if the
 * digest fails; hexdigest is an alias of encrypt.
 */
package com.evrovo.framework.utils;

import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制字符串
 */
public class MD5Util {

    public static String encrypt(String source) {
        if (source == null) {
            source = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF turns the signed byte into 0–255 so %02x prints exactly two digits,
                // e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String hexdigest(String source) {
        return encrypt(source);
    }
}
