/*
 * Grants book access without any check: auth ignores its parameter and returns AuthResult.Default
 * on every call, never null.
 */
package com.renvatec.pepsdk.service.impl

import com.google.auto.service.AutoService
import com.renvatec.sdk.data.AuthResult
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.init.service.IRJAuthService

@AutoService(IRJAuthService::class)
class RJAuthServiceImpl : IRJAuthService {

    override suspend fun auth(param: OpenBookParam): AuthResult? {
        // 直接返回一个默认授权结果
        return AuthResult.Default()
    }
}
