/*
 * Holds an optional Throwable and an optional MagicBook, both null by default.
 */
package com.renvatec.sdk.bookreader.data

data class RequestMagicBookResult(val error: Throwable? = null, val magicBook: MagicBook? = null) {

}
