/*
 * Holds three optional callbacks: tick with a Long, finish and start.
 */
package com.renvatec.sdk.nb_tools

class FLowTimerUnit {
    var onTick: ((Long) -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onStart: (() -> Unit)? = null
}
