/*
 * Maps a key to a fixed-length hex MD5 string that can be used as a file name.
 */
package com.evrovo.framework.diskcache;

import java.security.MessageDigest;

/**
 * 磁盘缓存工具
 */
public class DiskUtils {

    /**
     * 把key(通常是地址)转成可以作为文件名的MD5字符串
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                // toHexString drops the leading zero, so a byte 0x0A gives "a" and is padded to
                // "0a" to keep two digits per byte.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is the key's decimal hashCode, which may be negative; a null key throws
            // here.
            return String.valueOf(key.hashCode());
        }
    }
}
