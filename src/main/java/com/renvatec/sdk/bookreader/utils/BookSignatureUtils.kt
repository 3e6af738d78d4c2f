package com.renvatec.sdk.bookreader.utils

import com.fort.andJni.JniLib1739339886

object BookSignatureUtils {

    /**
     * 服务端签名和本app的签名对比。
     */
    fun contrastSignature(serviceSignature: String?): Boolean {
        // serviceSignature may be null and goes to native code without a check.
        return JniLib1739339886.cZ(this, serviceSignature, 578)
    }

    fun getAppSignatureMD5(): String {
        return JniLib1739339886.cL(this, 579) as String
    }
}
