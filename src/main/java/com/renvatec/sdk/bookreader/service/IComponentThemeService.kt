/*
 * Exposes one method that supplies a ComponentStyleConfig to callers.
 */
package com.renvatec.sdk.bookreader.service

import com.renvatec.sdk.bookreader.data.ComponentStyleConfig

interface IComponentThemeService {

   fun getComponentStyleConfig(): ComponentStyleConfig

}
