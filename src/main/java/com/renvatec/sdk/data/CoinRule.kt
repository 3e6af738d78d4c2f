/*
 * Holds seven integer settings: read_duration, recite and repeat default to 1 and the rest to 0.
 * It is Parcelable and serialized by Moshi.
 */
package com.renvatec.sdk.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CoinRule (
    var click:Int = 0,
    var read_duration:Int = 1,
    var recite:Int = 1,
    var repeat:Int = 1,
    var video:Int = 0,
    var exercise:Int = 0,
    var pk:Int = 0
): Parcelable
