/*
 * Holds six nullable strings, each defaulting to null, that Moshi maps from JSON by key and
 * Android passes as a Parcelable.
 */
package com.renvatec.sdk.data

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
 data class ColumnInfo(
    var read_duration_coin:String? = null,
    var click_coin:String? = null,
    var repeat_coin:String? = null,
    var recite_coin:String? = null,
    var video_coin:String? = null,
    var exercise_coin:String? = null,
):Parcelable
