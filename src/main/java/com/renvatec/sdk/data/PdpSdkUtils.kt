/*
 * Each check reports whether the loader returns that auth service implementation.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.init.manager.LoaderServiceUtil

object PdpSdkUtils {

  fun isNbApp(): Boolean = LoaderServiceUtil.getNBAuthServiceImpl() != null

  fun isPep(): Boolean = LoaderServiceUtil.getRJAuthServiceImpl() != null
}
