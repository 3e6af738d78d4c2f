/*
 * Supplies the book reader's component style through the AutoService-registered service: fixed
 * text colours and title images for the catalog and setting entries.
 */
package com.renvatec.pepsdk.service.impl

import android.graphics.Color
import com.google.auto.service.AutoService
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.service.IComponentThemeService
import com.renvatec.sdk.sdk_rj.R

@AutoService(IComponentThemeService::class)
class ComponentThemeServiceImpl : IComponentThemeService {

    override fun getComponentStyleConfig(): ComponentStyleConfig {
        // A new config is built on each call; parseColor turns the hex strings into ARGB ints.
        return ComponentStyleConfig(
            catalogTextColor = Color.parseColor("#7EBAEB"),
            catalogImageRes = R.drawable.pep_title_catalog,
            settingTextColor = Color.parseColor("#3CB3B5"),
            settingImageRes = R.drawable.pep_title_setting
        )
    }
}
