/*
 * Packs a play URL and an encryption flag into a JSON object string, with keys play_url and
 * is_encrypt, for use as a media id.
 */
package com.renvatec.sdk.nb_tools.media.utils

import org.json.JSONException
import org.json.JSONObject

/**
 * 播放所需的工具类
 */
object MediaUtil {
    private const val PLAY_URL = "play_url"
    private const val IS_ENCRYPT = "is_encrypt"

    @Throws(JSONException::class)
    fun getMediaId(url: String, isEncrypt: Boolean): String {
        val jsonObject = JSONObject()
        jsonObject.put(PLAY_URL, url)
        jsonObject.put(IS_ENCRYPT, isEncrypt)
        return jsonObject.toString()
    }
}
