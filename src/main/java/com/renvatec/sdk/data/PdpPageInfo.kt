package com.renvatec.sdk.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

import org.json.JSONObject

@Parcelize
data class PdpPageInfo(
    var pageNo: String?,
    var pageId: Long?,
    var audioId: String?,
    var extensionInfo: @RawValue JSONObject? = null, //扩展信息
) : Parcelable
