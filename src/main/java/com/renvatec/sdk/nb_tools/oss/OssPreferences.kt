/*
 * Save and lookup entry points for per-user OSS token strings; lookup returns null.
 */
package com.renvatec.sdk.nb_tools.oss

object OssPreferences {
    fun saveOssToken(userId: String, tokenStr: String) {
    }

    fun getOssToken(userId: String): String? {
        return null
    }
}
