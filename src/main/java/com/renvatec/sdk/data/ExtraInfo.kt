/*
 * Holds two optional strings, both null by default, that Moshi can read and Android can parcel.
 */
package com.renvatec.sdk.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ExtraInfo(
    var taskExtra: String? = null,

    var detailParams: String? = null
) : Parcelable
