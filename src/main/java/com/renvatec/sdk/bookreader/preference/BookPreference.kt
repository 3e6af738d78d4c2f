/*
 * Reads and writes reader settings in the SDK's default SharedPreferences. Every key is prefixed
 * with the current user id, so each user keeps separate values. Switches are stored as booleans
 * under caller-supplied keys, and the play speed is a float that defaults to 1.
 */
package com.renvatec.sdk.bookreader.preference

import com.renvatec.sdk.nb_tools.persistence.sp.SPManager
import com.renvatec.sdk.init.manager.PdpSDKManager

/**
 * Reader settings, stored per user in the SDK's default SharedPreferences.
 */
object BookPreference {
    private const val KEY_PLAY_SPEED = "play_speed"

    private fun getSpKey(key: String): String {
        // For example, user id 42 and key play_speed give 42_play_speed. The id is read on each
        // call, so a user change switches which stored values are seen.
        return PdpSDKManager.config.getUserId() + "_" + key
    }

    fun saveSettingSwitchStatus(spKey: String, isOpen: Boolean) {
        SPManager.getDefaultSP().edit().putBoolean(getSpKey(spKey), isOpen).apply()
    }

    fun getSettingSwitchStatus(spKey: String, defaultValue: Boolean): Boolean {
        return SPManager.getDefaultSP().getBoolean(getSpKey(spKey), defaultValue)
    }

    val playSpeed: Float
        get() = SPManager.getDefaultSP().getFloat(getSpKey(KEY_PLAY_SPEED), 1f)

    fun savePlaySpeed(speed: Float) {
        SPManager.getDefaultSP().edit().putFloat(getSpKey(KEY_PLAY_SPEED), speed).apply()
    }
}
