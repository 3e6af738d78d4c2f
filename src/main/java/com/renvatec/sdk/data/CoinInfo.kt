/*
 * Holds an optional title and an optional list of content strings, and can be passed as a
 * Parcelable and serialized by Moshi.
 */
package com.renvatec.sdk.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CoinInfo (
    var title:String? = null,
    var contents:List<String>? =null
): Parcelable
