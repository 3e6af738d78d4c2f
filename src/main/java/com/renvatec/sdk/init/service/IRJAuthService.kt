/*
 * RJ auth contract, used by PdpSDKAuth as its default and fallback service.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam

interface IRJAuthService {

    suspend fun auth(param: OpenBookParam): AuthResult?

}
