package com.renvatec.sdk.bookreader.preference

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.init.manager.PdpSDKManager

/**
 * Holds no state of its own; every read and write goes through JniLib1739339886.
 */
object BookPreference {
    private fun getSpKey(key: String): String {
        return PdpSDKManager.config.userId + "_" + key
    }

    fun saveSettingSwitchStatus(spKey: String, isOpen: Boolean) {
        JniLib1739339886.cV(this, spKey, isOpen, 530)
    }

    fun getSettingSwitchStatus(spKey: String, defaultValue: Boolean): Boolean {
        return JniLib1739339886.cZ(this, spKey, defaultValue, 528)
    }

    /**
     * Has no backing field, so each read fetches the speed again rather than returning a cached
     * value.
     */
    val playSpeed: Float
        get() = JniLib1739339886.cF(this, 527)

    fun savePlaySpeed(speed: Float) {
        JniLib1739339886.cV(this, speed, 529)
    }
}
