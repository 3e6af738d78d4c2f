/*
 * Treats HTTP 101, the WebSocket upgrade code, as a WebSocket response.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Response

internal fun Response.forWebSocket(): Boolean = this.code == 101
