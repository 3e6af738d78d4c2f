/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext as
 * Base64.
 */
package com.evrovo.framework.utils.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RSAUtils {

    /**
     * 用Base64格式(X.509)的公钥加密，返回Base64的密文；密钥或加密出错时抛出IllegalStateException
     */
    public static String encryptData(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding caps the plaintext at the key size minus 11 bytes (117 for a 1024-bit
            // key), and longer data throws from doFinal. NO_WRAP keeps the output on one line.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
