package com.renvatec.sdk.data

/**
 * A null receiver matches none of these modes, so every check returns false.
 */
fun TrackMode?.isNormal() = this == TrackMode.MODE_NORMAL

fun TrackMode?.isFollow() = this == TrackMode.MODE_FOLLOW

fun TrackMode?.isRecite() = this == TrackMode.MODE_RECITE

fun TrackMode?.isRepeat() = this == TrackMode.MODE_REPEAT

fun TrackMode?.isContinue() = this == TrackMode.MODE_CONTINUE
