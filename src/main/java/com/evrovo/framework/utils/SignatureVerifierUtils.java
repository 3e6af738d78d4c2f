/*
 * Checks whether any signing certificate of an installed package has a SHA-256 digest equal to an
 * expected hex string. When no package name is given, this app's own package is checked.
 * checkApkSignature hashes each signature with getSignatureHash and compares the result with the
 * expected string, ignoring case.
 */
package com.evrovo.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * APK签名校验类
 */
public class SignatureVerifierUtils {
    /**
     * 签名校验
     * @param context 上下文
     * @param apk 需要校验APK包名
     * @param signatureString 预期签名值
     */
    public static boolean checkApkSignature(Context context, String apk, String signatureString) {
        boolean verified = false;
        try {
            if(TextUtils.isEmpty(apk)) {
                apk = context.getPackageName();
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(apk, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // The first match returns true; no match, an unknown package or any other failure
            // gives false.
            for (Signature signature : signatures) {
                // 32字节签名摘要的十六进制串
                String hash = getSignatureHash(signature);
                LogUtils.d("APK Signature Hash::->"+hash);
                // Case is ignored, so an expected digest in lowercase also matches.
                if(TextTools.toString(signatureString).equalsIgnoreCase(TextTools.toString(hash))) {
                    verified = true;
                    break;
                }
            }
        }
        catch (Throwable e) {
            LogUtils.e(e);
        }
        return verified;
    }
    /**
     * 获取签名hash值
     * @param signature 待转换签名
     * @return SHA-256值的大写十六进制串，失败为null
     */
    private static String getSignatureHash(Signature signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(signature.toByteArray());
            StringBuilder hash = new StringBuilder();
            for (byte b : hashBytes) {
                // Each byte becomes two uppercase hex digits, so 32 bytes give 64 characters: 0x0A
                // gives "0A" and -1 gives "FF".
                hash.append(String.format("%02X", b));
            }
            return hash.toString();
        }
        catch (Throwable e) {
            LogUtils.e(e);
        }
        return null;
    }
}
