/*
 * Purchase prompt whose texts, colours, sizes, backgrounds and click listeners come from a
 * BuyDialogStyleConfig. showDialog first lets the host callback show its own alert and stops if it
 * returns true. Otherwise it builds the dialog, which init styles with a default config. It then
 * restyles the dialog with the callback's config before showing it. Each button calls its
 * configured listener and then dismisses.
 */
package com.renvatec.sdk.bookreader.dialog

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.renvatec.sdk.data.BuyDialogStyleConfig
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.sdk_rj.R

/**
 * desc   : 购买课本弹窗
 */
class BuyBookDialog(context: Context) : BookCommonDialog(context) {

    /**
     * 当前样式配置数据
     */
    private var styleConfig: BuyDialogStyleConfig? = null

    init {
        initView()
    }

    private fun initView() {
        // When animation is disabled, the buttons' pressed-state animators are removed.
        if (!PdpSDKManager.config.isEnableAnimation) {
            binding.btConfirm.stateListAnimator = null
            binding.btCancel.stateListAnimator = null
        }
        with(NBViewKt) {
            binding.btConfirm.limitFastClick {
                // The listener is read when the click happens; without a style config nothing is called.
                styleConfig?.onConfirmClickListener?.onClickListener(this@BuyBookDialog)
                dismiss()
            }
            binding.btCancel.limitFastClick {
                styleConfig?.onCancelClickListener?.onClickListener(this@BuyBookDialog)
                dismiss()
            }
        }
        initUIStyleConfig()
    }

    /**
     * 初始化UI样式配置
     */
    private fun initUIStyleConfig() {
        // During init the field is still null, so the defaults of a new BuyDialogStyleConfig are
        // applied first.
        val config = this.styleConfig
        val finalConfig = config ?: BuyDialogStyleConfig()

        with(binding.tvTitle) {
            // A view whose text is empty is hidden. For example, an empty cancelStyle text leaves
            // only the confirm button.
            visibility = if (finalConfig.titleStyle.text.isNotEmpty()) View.VISIBLE else View.GONE
            with(NBViewKt) { textBoldStyle() }
            text = finalConfig.titleStyle.text
            setTextColor(finalConfig.titleStyle.color)
            // tabletSp2px turns the sp size into pixels, and COMPLEX_UNIT_PX stops the view from
            // scaling that value a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BuyBookDialog.context.tabletSp2px(finalConfig.titleStyle.sizeSp))
        }

        with(binding.tvContent) {
            visibility = if (finalConfig.contentStyle.text.isNotEmpty()) View.VISIBLE else View.GONE
            text = finalConfig.contentStyle.text
            setTextColor(finalConfig.contentStyle.color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BuyBookDialog.context.tabletSp2px(finalConfig.contentStyle.sizeSp))
        }

        with(binding.btCancel) {
            visibility = if (finalConfig.cancelStyle.text.isNotEmpty()) View.VISIBLE else View.GONE
            text = finalConfig.cancelStyle.text
            setTextColor(finalConfig.cancelStyle.color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BuyBookDialog.context.tabletSp2px(finalConfig.cancelStyle.sizeSp))
            // A null background falls back to the bundled cancel drawable. The confirm button
            // below uses its own drawable in the same way.
            setBackgroundResource(finalConfig.cancelStyle.background ?: R.drawable.pdp_shape_buy_dialog_cancel_bg)
        }

        with(binding.btConfirm) {
            visibility = if (finalConfig.confirmStyle.text.isNotEmpty()) View.VISIBLE else View.GONE
            text = finalConfig.confirmStyle.text
            setTextColor(finalConfig.confirmStyle.color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BuyBookDialog.context.tabletSp2px(finalConfig.confirmStyle.sizeSp))
            setBackgroundResource(finalConfig.confirmStyle.background ?: R.drawable.pdp_shape_buy_dialog_confirm_bg)
        }
    }

    /**
     * Replaces the stored config and reapplies every style. A null config restores the defaults
     * and leaves the buttons without listeners.
     */
    private fun setConfigStyle(styleConfig: BuyDialogStyleConfig?) {
        this.styleConfig = styleConfig
        initUIStyleConfig()
    }

    companion object {
        /**
         * 展示购买课本弹窗
         * @param context Context
         * @param bookData PdpSDKBookInfo 当前课本数据
         */
        fun showDialog(context: Context, bookData: PdpSDKBookInfo) {
            // If the callback returns true, the host has handled the alert. A missing callback or
            // a false result continues with this dialog.
            if (PdpSDKManager.config.sdkCallback?.showBuyAlert(context, bookData) == true) return
            val dialog = BuyBookDialog(context)
            // A null result here leaves the dialog with its default styling.
            val config = PdpSDKManager.config.sdkCallback?.defaultBuyAlertStyle(bookData)
            dialog.setConfigStyle(config)
            dialog.show()
        }
    }
}
