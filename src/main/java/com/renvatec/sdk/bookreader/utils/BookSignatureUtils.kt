package com.renvatec.sdk.bookreader.utils

import android.content.pm.PackageManager
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.commonHex
import java.security.MessageDigest

object BookSignatureUtils {

    /**
     * 服务端签名和本app的签名对比。
     */
    fun contrastSignature(serviceSignature: String?): Boolean {
        // A missing signature on either side never matches.
        val appSignature = getAppSignatureMD5()
        return !serviceSignature.isNullOrEmpty() && appSignature.isNotEmpty() &&
            serviceSignature.equals(appSignature, ignoreCase = true)
    }

    fun getAppSignatureMD5(): String {
        // MD5 of the first signing certificate of this app, as hex; empty when it cannot be read.
        return try {
            val context = PdpSDKManager.application
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            val signature = info.signatures?.firstOrNull() ?: return ""
            MessageDigest.getInstance("MD5").digest(signature.toByteArray()).commonHex()
        } catch (e: Exception) {
            ""
        }
    }
}
