/*
 * Shows the reader's settings panel as an overlay. initView fills a RecyclerView with the setting
 * entries, then on the next layout pass slides the panel and close button up from below while
 * fading in the backdrop. The backdrop, the close button and the back key all lead to hide, which
 * reverses the animation and removes the component once the panel's slide ends. initData and
 * release report SETTING and EXIT_SETTING to the view model, bracketing the panel's lifetime.
 * orientationChange switches the panel between a full-width portrait sheet and a 60%-wide
 * landscape card.
 */
package com.renvatec.sdk.componentui.component

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.ReaderSettingEvent
import com.renvatec.sdk.bookreader.data.SettingFeedback
import com.renvatec.sdk.bookreader.data.SettingFollowBeforePlay
import com.renvatec.sdk.bookreader.data.SettingPlaySpeed
import com.renvatec.sdk.bookreader.data.SettingProtectEyesight
import com.renvatec.sdk.bookreader.data.SettingTranslate
import com.renvatec.sdk.componentui.adapter.PdpSettingAdapter
import com.renvatec.sdk.componentui.databinding.PdpLayoutSettingComponentBinding
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.PdpSdkUtils
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.animation.SimplePropertyAnimatorListener
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.sdk_rj.R

/**
 *  Description : 阅读器设置界面
 */
internal class PdpSettingComponent private constructor() :
    BaseBindingComponent<PdpLayoutSettingComponentBinding>() {
    override val componentType: ComponentType = ComponentType.SETTING

    /**
     * Built on first use, in initRecyclerView, so the entry list is created once and this same
     * adapter is reattached after every orientation change.
     */
    private val adapter: PdpSettingAdapter by lazy {
        PdpSettingAdapter(
            this, getSettingDataList()
        )
    }

    override fun initView() {
        initRecyclerView()
        // Posted so it runs after layout: show reads clMain's measuredHeight, which is still zero
        // before the first measure, so the slide would start where it ends.
        binding.clMain.post {
            show()
        }
        binding.viewBg.limitFastClick {
            hide()
        }
        binding.ivClose.limitFastClick {
            this@PdpSettingComponent.activity.playBookSound("sounds/1_按钮点击、开关音效.mp3")
            hide()
        }
    }

    /** 初始化RecyclerView*/
    private fun initRecyclerView() {
        binding.recyclerView.apply {
            adapter = this@PdpSettingComponent.adapter
            layoutManager = LinearLayoutManager(this.context)
        }
    }

    override fun initData() {
        viewModel.onButtonPress(PdpSDKButton.SETTING)
    }

    /**
     * The order here is the row order in the list; the feedback row comes last and only when
     * PdpSdkUtils.isPep() is true, giving four or five rows.
     */
    private fun getSettingDataList(): List<ReaderSettingEvent> {
        val items = ArrayList<ReaderSettingEvent>()
        items.add(SettingPlaySpeed())
        items.add(SettingTranslate())
        items.add(SettingFollowBeforePlay())
        items.add(SettingProtectEyesight())
        if (PdpSdkUtils.isPep()) {
            items.add(SettingFeedback())
        }
        return items
    }

    override fun show() {
        val animDuration = BaseComponent.animationDuration

        ViewCompat.animate(binding.viewBg).alpha(1f).setDuration(animDuration).start()
        // Both views start one panel height below their resting place, e.g. a 600px panel starts
        // at translationY 600 and slides to 0.
        binding.clMain.translationY = binding.clMain.measuredHeight.toFloat()
        binding.ivClose.translationY = binding.clMain.measuredHeight.toFloat()
        // The animator returned for a view is reused, so clearing the listener stops one left by
        // hide from calling removeSelf at the end of this show.
        ViewCompat.animate(binding.clMain).alpha(1f).translationY(0f).setDuration(animDuration)
            .setListener(null).start()
        ViewCompat.animate(binding.ivClose).alpha(1f).translationY(0f).setDuration(animDuration)
            .start()
    }

    override fun hide() {
        super.hide()
        val animDuration = BaseComponent.animationDuration

        ViewCompat.animate(binding.viewBg).alpha(0f).setDuration(animDuration).start()
        ViewCompat.animate(binding.ivClose).translationY(binding.clMain.measuredHeight.toFloat())
            .alpha(0f).setDuration(animDuration).start()
        // Only clMain's animation carries the end listener, so removeSelf runs once, after the
        // panel has slid fully out.
        ViewCompat.animate(binding.clMain).translationY(binding.clMain.measuredHeight.toFloat())
            .alpha(0f).setDuration(animDuration)
            .setListener(object : SimplePropertyAnimatorListener() {
                override fun onAnimationEnd(view: View) {
                    removeSelf()
                }
            }).start()
    }

    /** 控制横竖屏切换*/
    override fun orientationChange(isLandscape: Boolean) {
        // Landscape pads every side by this value to inset the inner list in its card; portrait
        // pads only the top, so the sheet meets the screen edges.
        val margin = context.getPxWithDp(R.dimen.nbsdk_dp_3)
        if (isLandscape) {
            binding.clMain.setPadding(margin, margin, margin, margin)
            binding.clMain
                .setBackgroundResource(R.drawable.pdp_shape_setting_out_landscape_bg)
            binding.recyclerView
                .setBackgroundResource(R.drawable.pdp_shape_setting_inner_landscape_bg)
        } else {
            binding.clMain.setPadding(0, margin, 0, 0)
            binding.clMain
                .setBackgroundResource(R.drawable.pdp_shape_setting_out_bg)
            binding.recyclerView
                .setBackgroundResource(R.drawable.pdp_shape_setting_inner_bg)
        }
        updateViewConstraint(isLandscape)
    }

    /** 更新布局约束*/
    @SuppressLint("NotifyDataSetChanged")
    private fun updateViewConstraint(isLandscape: Boolean) {
        // Copies the root's current constraints, so only clMain's top and width change. The top is
        // cleared first so a landscape top link does not stay after a return to portrait.
        ConstraintSet().run {
            clone(binding.root)
            clear(binding.clMain.id, ConstraintSet.TOP)
            if (isLandscape) {
                connect(binding.clMain.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constrainPercentWidth(binding.clMain.id, 0.6f)
            } else {
                constrainPercentWidth(binding.clMain.id, 1.0f)
            }
            applyTo(binding.root)
        }

        // Reassigning the same adapter makes the RecyclerView drop and rebind its rows, so they
        // are laid out again at the new width.
        binding.recyclerView.adapter = adapter
        binding.ivClose.run {
            val layoutParams = this.layoutParams
            layoutParams.height = context.getPxWithDp(R.dimen.nbsdk_dp_40)
            layoutParams.width = context.getPxWithDp(R.dimen.nbsdk_dp_40)
            this.layoutParams = layoutParams
        }
    }

    override fun release() {
        super.release()
        // Pairs with the SETTING press sent in initData and runs after the base release.
        viewModel.onButtonPress(PdpSDKButton.EXIT_SETTING)
    }

    /** 处理back键*/
    override fun onBackPressed(): Boolean {
        // Once closed (hidden, then removed) the settings leave the back key to the reader.
        if (!isShown) return false
        hide()
        return true
    }

    companion object {
        /**
         * Each call returns a new component; the private constructor leaves this as the only way
         * to create one.
         */
        fun getInstance(): IComponent {
            return PdpSettingComponent()
        }
    }
}
