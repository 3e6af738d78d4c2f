package com.renvatec.sdk.nb_tools.data

/**
 * Exception carrying a numeric code, with msg as its message.
 */
data class ApiException(val code:Int = -1,val msg : String?=""):Exception(msg)
