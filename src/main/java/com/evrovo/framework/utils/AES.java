/*
 * Stateless AES decryptor, so its single lazily created instance is just a shared access point.
 */
package com.evrovo.framework.utils;

import android.util.Base64;

import com.evrovo.framework.base.GloableParams;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据的AES解密(AES/CBC/PKCS5Padding，密文为Base64)，密钥和向量来自GloableParams.getBaseConstants()
 */
public class AES {

    private static AES sInstance;

    private AES() {
    }

    public static synchronized AES getInstance() {
        if (sInstance == null) {
            sInstance = new AES();
        }
        return sInstance;
    }

    public String decrypt(String encrypted) throws Exception {
        // Key and IV are read from the base constants on every call, so a change applies at once.
        // The key's UTF-8 length must be 16, 24 or 32 bytes and the IV must be 16 bytes, or init
        // throws.
        byte[] key = GloableParams.getBaseConstants().getAesDecodeKey().getBytes("UTF-8");
        byte[] iv = GloableParams.getBaseConstants().getAesIvParameter().getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // A wrong key, a wrong IV or corrupted text makes doFinal throw, and the exception reaches
        // the caller.
        byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(original, "UTF-8");
    }
}
