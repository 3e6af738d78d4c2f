/*
 * Drives the reader's top bar. initView sizes the portrait bar to cover the status bar, parks it
 * above the screen, reserves its height as top padding for book pages, and wires the back, catalog
 * and setting buttons. A coroutine on the main thread follows the view model's screen state,
 * sliding the bar in for NORMAL and out for any other state. orientationChange swaps between the
 * portrait bar and a separate landscape title, while initData follows the app icon stream to show
 * or hide the back button.
 */
package com.renvatec.sdk.componentui.component

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentStyleConfig
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.componentui.databinding.PdpLayoutTitleComponentBinding
import com.renvatec.sdk.componentui.extensions.clickScaleEffect
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.textBoldStyle
import com.renvatec.sdk.nb_tools.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 *  Description : 顶部标题布局
 *
 *   = 设置：点击打开设置弹框
 */
internal class PdpTitleComponent private constructor() :
    BaseBindingComponent<PdpLayoutTitleComponentBinding>() {
    override val componentType: ComponentType = ComponentType.TITLE

    override fun initView() {
        viewModelStatusListener()

        // For example, a 44px bar and a 24px status bar give 68, so the bar starts 68px above its
        // place.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(context)
        val height = binding.clPortrait.layoutParams.height + statusBarHeight
        binding.clPortrait.translationY = -height.toFloat()
        // Book pages are padded by the full bar height so the bar does not cover page content.
        bookDataProvider.bookItemPadding.top = height
        // The bar grows by the status bar height and pads its top by the same amount, so its
        // content sits below the status bar while its background fills behind it.
        binding.clPortrait.run {
            val layoutParams = this.layoutParams
            layoutParams.height = height
            binding.clPortrait.setPadding(0, statusBarHeight, 0, 0)
            this.layoutParams = layoutParams
        }

        binding.ivBack.clickScaleEffect()
        binding.ivCatalog.clickScaleEffect()
        binding.ivSetting.clickScaleEffect()
        binding.tvBookName.textBoldStyle()
        binding.tvLandscapeBookName.textBoldStyle()

        binding.ivBack.limitFastClick {
            viewModel.exitPdpReader()
        }
        binding.ivCatalog.limitFastClick {
            // The catalog is added with an explicit 0 argument, while settings use addComponent's
            // default.
            componentManger.addComponent(PdpCatalogComponent.getInstance(), 0)
        }
        binding.ivSetting.limitFastClick {
            activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            componentManger.addComponent(PdpSettingComponent.getInstance())
        }

        // Both titles get the same name, since only one of them is visible in each orientation.
        bookDataProvider.getBookInfo()?.getBookName().let {
            binding.tvBookName.text = it
            binding.tvLandscapeBookName.text = it
        }
    }

    // 监听ViewModel的状态，控制临摹模式下显示和隐藏标题组件
    private fun viewModelStatusListener() {
        // The bar starts off screen, so it first appears only when the stream reports NORMAL.
        launch(Dispatchers.Main) {
            viewModel.screenStateStream.collect {
                if (it == TrackMode.NORMAL) {
                    // 如果是正常模式，则直接显示标题
                    show()
                } else {
                    hide()
                }
            }
        }
    }

    override fun show() {
        binding.clPortrait.run {
            ViewCompat.animate(this).alpha(1F).translationY(0F).setDuration(animationDuration)
                .start()
        }
    }

    override fun hide() {
        binding.clPortrait.run {
            // Inside run, height is the bar view's own height, which after layout equals the
            // enlarged height set in initView, so the bar moves fully above the screen.
            ViewCompat.animate(this).alpha(0F).translationY(-height.toFloat())
                .setDuration(animationDuration).start()
        }
    }

    /** [isLandscape] 横屏返回 true
     *            * 竖屏返回 false
     * */
    override fun orientationChange(isLandscape: Boolean) {
        super.orientationChange(isLandscape)
        if (isLandscape) {
            // INVISIBLE keeps the portrait bar's space in the layout; the landscape title is
            // hidden while bookDataProvider.isIntervalBreak is true.
            binding.clPortrait.visibility = View.INVISIBLE
            binding.tvLandscapeBookName.visibility = if (bookDataProvider.isIntervalBreak) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            binding.clPortrait.visibility = View.VISIBLE
            binding.tvLandscapeBookName.visibility = View.GONE
        }
    }

    override fun initComponentStyleConfig(styleConfig: ComponentStyleConfig) {
        super.initComponentStyleConfig(styleConfig)
        // The back icon is tinted with the catalog text color. Each style value is applied only
        // when set, so the layout's defaults stay otherwise.
        styleConfig.catalogTextColor?.let { binding.ivBack.imageTintList = ColorStateList.valueOf(it) }
        styleConfig.catalogTextColor?.let { binding.ivCatalog.setTextColor(it) }
        styleConfig.catalogImageRes?.let { binding.ivCatalog.setImageRes(it) }
        styleConfig.settingTextColor?.let { binding.ivSetting.setTextColor(it) }
        styleConfig.settingImageRes?.let { binding.ivSetting.setImageRes(it) }
    }

    override fun initData() {
        launch {
            // Each emitted icon replaces the last: null hides the back button entirely, and a
            // bitmap shows it with that image.
            bookDataProvider.appIconStream.collectLatest {
                if (it == null) {
                    binding.ivBack.visibility = View.GONE
                } else {
                    binding.ivBack.visibility = View.VISIBLE
                    binding.ivBack.setImageBitmap(it)
                }
            }
        }
    }

    companion object {
        /**
         * Each call builds a new title component through the private constructor.
         */
        fun getInstance(): IComponent {
            return PdpTitleComponent()
        }
    }
}
