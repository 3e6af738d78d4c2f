package com.renvatec.sdk.data

import com.fort.andJni.JniLib1739339886

/**
 * Both checks are evaluated on every call, and nothing is cached here.
 */
object PdpSdkUtils {

  fun isNbApp(): Boolean = JniLib1739339886.cZ(this, 1656)

  fun isPep(): Boolean = JniLib1739339886.cZ(this, 1657)
}
