package com.renvatec.pepsdk.service.impl

import android.graphics.Color
import com.google.auto.service.AutoService
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.service.IComponentThemeService
import com.renvatec.sdk.sdk_rj.R

@AutoService(IComponentThemeService::class)
class ComponentThemeServiceImpl : IComponentThemeService {

    override fun getComponentStyleConfig(): ComponentStyleConfig {
        return ComponentStyleConfig(
            catalogHeaderBgColor = Color.parseColor("#7EBAEB"),
            catalogIconResId = R.drawable.pep_title_catalog,
            settingHeaderBgColor = Color.parseColor("#3CB3B5"),
            settingIconResId = R.drawable.pep_title_setting
        )
    }
}
