package com.renvatec.sdk.componentui.component

import android.view.View

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.componentui.databinding.PdpLayoutLeftMenuComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.nb_tools.NBViewKt

/**
 * Left-side menu for landscape mode, with back, setting and catalog buttons.
 */
class LandscapeLeftMenuComponent : BaseBindingComponent<PdpLayoutLeftMenuComponentBinding>() {
    override val componentType: ComponentType = ComponentType.LANDSCAPE_LEFT_MENU

    override fun initView() {
        // Reserves the menu's width as left padding on book items, so content is laid out beside
        // the menu rather than under it.
        bookDataProvider.bookItemPadding.left = getRootWidth()
        // Starts shifted left by its own width and fully transparent, so it stays hidden until
        // shown.
        binding.root.translationX = -getRootWidth().toFloat()
        binding.root.alpha = 0f
        binding.ivBack.clickScaleEffect()
        binding.tvSetting.clickScaleEffect()
        binding.tvCatalog.clickScaleEffect()
        with(NBViewKt) {
            // Click handling for the back button is done natively.
            val onBackClick = object : (View) -> Unit {
                override fun invoke(view: View) {
                    JniLib1739339886.cV(this, view, 1206)
                }
            }
            binding.ivBack.limitFastClick { onBackClick(it) }
            binding.tvSetting.limitFastClick {
                // The sound plays before the settings component is added.
                activity.playBookSound("sounds/1_\u6309\u94ae\u70b9\u51fb\u3001\u5f00\u5173\u97f3\u6548.mp3")
                componentManger.addComponent(PdpSettingComponent.getInstance())
            }
            // Click handling for the catalog button is done natively.
            val onCatalogClick = object : (View) -> Unit {
                override fun invoke(view: View) {
                    JniLib1739339886.cV(this, view, 1207)
                }
            }
            binding.tvCatalog.limitFastClick { onCatalogClick(it) }
        }
    }

    // The following members are implemented in native code.
    fun getRootWidth(): Int = JniLib1739339886.cI(this, 1208)

    fun getSectionHeight(): Int {
        return JniLib1739339886.cI(this, 1209)
    }

    fun getSectionTop(): Int {
        return JniLib1739339886.cI(this, 1210)
    }

    override fun hide() {
        JniLib1739339886.cV(this, 1211)
    }

    override fun initComponentStyleConfig(config: ComponentStyleConfig) {
        JniLib1739339886.cV(this, config, 1212)
    }

    override fun initData() {
        JniLib1739339886.cV(this, 1213)
    }

    override fun orientationChange(isLandscape: Boolean) {
        JniLib1739339886.cV(this, isLandscape, 1214)
    }

    override fun release() {
        JniLib1739339886.cV(this, 1215)
    }

    override fun show() {
        JniLib1739339886.cV(this, 1216)
    }

    companion object {
        /**
         * Returns a new instance on every call, not a shared one.
         */
        fun getInstance(): IComponent {
            return LandscapeLeftMenuComponent()
        }
    }

}
