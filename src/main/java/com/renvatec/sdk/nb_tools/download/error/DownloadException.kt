/*
 * Exception that carries a DownloadError next to its message, so a catcher can branch on the error
 * and its code.
 */
package com.renvatec.sdk.nb_tools.download.error

class DownloadException(message: String, val error: DownloadError) :
    Exception(message)
