/*
 * Returns two fixed host names as plain strings, with no scheme or path.
 */
package com.renvatec.pepsdk.data

object PepHost {

    fun getHost(): String {
        return "app.pep-host.example"
    }

    fun getSecondHost(): String {
        return "activity.pep-host.example"
    }
}
