/*
 * Typed settings whose properties each read and write directly through SPDelegate, all in one
 * shared preferences file.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import android.content.Context

class SPUtil(val context: Context) {

    /**
     * The stored key is unrelated to the property name, and the value reads false until it is set.
     */
    var isShow: Boolean by SPDelegate(context, DEFAULT_SP, false, "com.upadList")

    var deviceID: String by SPDelegate(context, DEFAULT_SP, "", SP_KEY_DEVICE_ID)

    //使用旧的deviceId
    var rjOldDeviceId: String by SPDelegate(context, DEFAULT_SP, "", SP_KEY_NAME)

    companion object{
        const val SP_KEY_NAME = "sp_key_name"
        const val SP_KEY_DEVICE_ID = "magic_book_sdk_device_id"
        const val DEFAULT_SP = "magic_book_sdk_sp"
    }
}
