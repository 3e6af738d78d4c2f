/*
 * Shares two numeric constants, ALPHA 0.7f and DELAY 250L.
 */
package io.github.melrito.codeview

object Consts {
    val ALPHA = 0.7f
    val DELAY = 250L
}
