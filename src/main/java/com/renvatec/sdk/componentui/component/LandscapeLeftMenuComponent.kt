package com.renvatec.sdk.componentui.component

import android.view.View
import androidx.core.view.ViewCompat
import kotlinx.coroutines.launch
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
            // Back leaves the reader the same way as the system back key.
            val onBackClick = object : (View) -> Unit {
                override fun invoke(view: View) {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            binding.ivBack.limitFastClick { onBackClick(it) }
            binding.tvSetting.limitFastClick {
                // The sound plays before the settings component is added.
                activity.playBookSound("sounds/1_\u6309\u94ae\u70b9\u51fb\u3001\u5f00\u5173\u97f3\u6548.mp3")
                componentManger.addComponent(PdpSettingComponent.getInstance())
            }
            // The catalog opens below the other components, as from the portrait title bar.
            val onCatalogClick = object : (View) -> Unit {
                override fun invoke(view: View) {
                    componentManger.addComponent(PdpCatalogComponent.getInstance(), 0)
                }
            }
            binding.tvCatalog.limitFastClick { onCatalogClick(it) }
        }
    }

    // The menu's width from its layout: it is read in initView, before the first layout pass.
    fun getRootWidth(): Int = binding.root.layoutParams?.width ?: binding.root.width

    fun getSectionHeight(): Int {
        return binding.llMore.height
    }

    fun getSectionTop(): Int {
        return binding.llMore.top
    }

    override fun hide() {
        // Slides back out to the left, the way it starts in initView.
        ViewCompat.animate(binding.root).alpha(0f).translationX(-getRootWidth().toFloat())
            .setDuration(animationDuration).start()
    }

    override fun initComponentStyleConfig(config: ComponentStyleConfig) {
        super.initComponentStyleConfig(config)
        config.catalogTextColor?.let { binding.tvCatalog.setTextColor(it) }
        config.catalogImageRes?.let { binding.tvCatalog.setImageRes(it) }
        config.settingTextColor?.let { binding.tvSetting.setTextColor(it) }
        config.settingImageRes?.let { binding.tvSetting.setImageRes(it) }
    }

    override fun initData() {
        // Shown in normal mode, hidden in the reading modes (LeftMenuModeCollector).
        launch {
            collectLeftMenuMode(this, viewModel.currentTrackModeFlow, this@LandscapeLeftMenuComponent)
        }
    }

    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        // The menu exists only in landscape; book items keep its width free only then.
        bookDataProvider.bookItemPadding.left = if (isLandscape) getRootWidth() else 0
        if (isLandscape) show() else hide()
    }

    override fun release() {
        super.release()
    }

    override fun show() {
        ViewCompat.animate(binding.root).alpha(1f).translationX(0f)
            .setDuration(animationDuration).start()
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
