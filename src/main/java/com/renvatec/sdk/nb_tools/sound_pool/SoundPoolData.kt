/*
 * Mutable record of one sound entry with its load and playback flags.
 */
package com.renvatec.sdk.nb_tools.sound_pool

data class SoundPoolData(
        var name: Any,
        var id:Int,
        var complete: Boolean = false,
        var immediatePlay: Boolean = false,
        var immediatePlayLoop:Int = 0
)
