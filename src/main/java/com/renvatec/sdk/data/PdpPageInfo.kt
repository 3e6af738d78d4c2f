/*
 * A Parcelable page record. Parcelize writes the plain fields itself, while extensionInfo goes
 * through JSONObjectParceler as JSON text, which is parsed into a new JSONObject on read. A null
 * stays null in both directions.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.json.JSONObject

@Parcelize
data class PdpPageInfo(
    var pageNo: String?,
    var pageId: Long?,
    var audioId: String?,
    var extensionInfo: @WriteWith<JSONObjectParceler> JSONObject? = null, //扩展信息
) : Parcelable

/**
 * 扩展信息以 JSON 文本写入 Parcel
 */
internal object JSONObjectParceler : Parceler<JSONObject?> {
    override fun create(parcel: Parcel): JSONObject? = parcel.readString()?.let { JSONObject(it) }

    override fun JSONObject?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
