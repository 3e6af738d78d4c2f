/*
 * Encodes bytes as single-line Base64 with no line breaks; null input gives an empty string.
 */
package com.evrovo.framework.utils;

import android.util.Base64;

/**
 * Base64编码(不换行)
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
