/*
 * Sizes and positions the repeat-reading bar for the current orientation. orientationChangeUI
 * stores the binding and its context, then resizes the container, play icon, hint text, icons, top
 * tag and top spacer, and re-anchors the quit and catalog icons through one of the two private
 * ConstraintSet helpers. Landscape turns the bar into a full-height side column of fixed width,
 * and portrait turns it into a full-width strip of fixed height.
 */
package com.renvatec.sdk.componentui.delegate

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.sp2px
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.tabletSp2px
import com.renvatec.sdk.sdk_rj.R

class PdpRepeatComponentUIDelegate : IPdpRepeatComponentUI {

    constructor()

    /**
     * Set only at the start of orientationChangeUI. The constraint helpers read it and
     * this.binding, so calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private lateinit var binding: PdpLayoutRepeatReadingComponentBinding

    /**
     * Pixels, as in the continue-reading component that shares this bar's backgrounds.
     */
    override fun landscapeRootWidth(): Int = 620

    /**
     * Assigned straight to layoutParams.height in portrait, so it is a pixel count and is not
     * scaled by density.
     */
    override fun portraitRootHeight(): Int = 220

    override fun orientationChangeUI(
        binding: PdpLayoutRepeatReadingComponentBinding,
        isLandscape: Boolean
    ) {
        //保存视图绑定
        this.binding = binding
        context = binding.root.context

        binding.clBottom.run {
            //组件底色
            setBackgroundResource(
                if (isLandscape) R.drawable.pdp_shape_repeat_select_landscape_bg
                else R.drawable.pdp_shape_repeat_select_bg
            )

            //组件尺寸
            layoutParams.let {
                // Landscape gives a 620 px wide, full-height column, and portrait gives a
                // full-width, 220 px tall strip.
                it.width = if (isLandscape) landscapeRootWidth() else ViewGroup.LayoutParams.MATCH_PARENT
                it.height = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT else portraitRootHeight()
                // Handing the params back through the setter requests a new layout. Only mutating
                // the fields would not re-measure the view.
                layoutParams = it
            }
        }

        binding.ivPlayState.run {
            //播放icon尺寸
            layoutParams.let {
                // In landscape the play icon fills the column's width. In portrait its width is
                // fixed by the tablet-aware conversion.
                it.width = if (isLandscape) ViewGroup.LayoutParams.MATCH_PARENT
                else this@PdpRepeatComponentUIDelegate.context.tabletDp2px(54F).toInt()
                layoutParams = it
            }
        }

        binding.tvRepeatHint.run {
            //字体大小
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                if (isLandscape) this@PdpRepeatComponentUIDelegate.context.sp2px(16F)
                else this@PdpRepeatComponentUIDelegate.context.tabletSp2px(14F)
            )
        }

        // This must run after the fields are assigned above, because both helpers read binding and
        // context.
        if (isLandscape) landscapeViewConstraint() else portraitViewConstraint()

        //设置图标尺寸
        val margin = (if (isLandscape) context.dp2px(24F) else context.tabletDp2px(27F)).toInt()
        arrayListOf(binding.ivQuit, binding.ivCatalog).forEach {
            with(NBViewKt) { it.setDrawableAndSize(margin) }
        }

        binding.ivTopTag.run {
            // The cast requires ivTopTag's parent to supply margin-capable params. Otherwise it
            // throws ClassCastException.
            val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width =
                if (isLandscape) this@PdpRepeatComponentUIDelegate.context.dp2px(106F).toInt()
                else this@PdpRepeatComponentUIDelegate.context.tabletDp2px(94F).toInt()

            layoutParams.marginEnd =
                if (isLandscape) this@PdpRepeatComponentUIDelegate.context.dp2px(40F).toInt()
                else this@PdpRepeatComponentUIDelegate.context.tabletDp2px(35F).toInt()

            this.layoutParams = layoutParams
        }

        // The top spacer is 0 on portrait full-screen devices, nbsdk_dp_15 on other portrait
        // devices, and nbsdk_dp_25 in landscape.
        if (!isLandscape) {
            if (context.isAllScreenDevice()) {
                //全面屏
                binding.topSpace.run {
                    this.layoutParams = this.layoutParams.apply {
                        height = 0
                    }
                }
            } else {
                //非全面屏
                binding.topSpace.run {
                    this.layoutParams = this.layoutParams.apply {
                        height = this@PdpRepeatComponentUIDelegate.context.getPxWithDp(R.dimen.nbsdk_dp_15)
                    }
                }
            }

        } else {
            binding.topSpace.run {
                this.layoutParams = this.layoutParams.apply {
                    height = this@PdpRepeatComponentUIDelegate.context.getPxWithDp(R.dimen.nbsdk_dp_25)
                }
            }
        }
    }

    /**
     * 横屏UI 视图约束
     */
    private fun landscapeViewConstraint() {
        // Quit sits at the bottom centre of the side bar, the catalog above it. Each branch clears
        // the sides only the other branch sets.
        ConstraintSet().apply {
            // Cloning copies every child's current constraints from clBottom. applyTo then writes
            // them back with only the quit and catalog anchors changed.
            clone(binding.clBottom)
            clear(binding.ivQuit.id, ConstraintSet.TOP)
            // Pinning both left and right to the parent with zero margin centres the icon
            // horizontally.
            connect(binding.ivQuit.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            connect(binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            connect(
                binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                context.tabletDp2px(15F).toInt()
            )
            clear(binding.ivCatalog.id, ConstraintSet.TOP)
            connect(binding.ivCatalog.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            connect(binding.ivCatalog.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            // Chaining the catalog's bottom to quit's top keeps a tabletDp2px(15) gap between
            // them.
            connect(
                binding.ivCatalog.id, ConstraintSet.BOTTOM, binding.ivQuit.id, ConstraintSet.TOP,
                context.tabletDp2px(15F).toInt()
            )
            applyTo(binding.clBottom)
        }
    }

    /**
     * 竖屏UI 视图约束
     */
    private fun portraitViewConstraint() {
        // Quit at the right end of the bottom bar, the catalog at the left end, both centred
        // vertically.
        ConstraintSet().apply {
            clone(binding.clBottom)
            // Dropping the left anchor leaves quit held horizontally only by its right edge.
            clear(binding.ivQuit.id, ConstraintSet.LEFT)
            connect(
                binding.ivQuit.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                context.tabletDp2px(12F).toInt()
            )
            // Top and bottom to the parent with zero margins centre the icon vertically within the
            // strip's height.
            connect(binding.ivQuit.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(binding.ivQuit.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            clear(binding.ivCatalog.id, ConstraintSet.RIGHT)
            connect(
                binding.ivCatalog.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                context.tabletDp2px(12F).toInt()
            )
            connect(binding.ivCatalog.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(binding.ivCatalog.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            applyTo(binding.clBottom)
        }
    }
}
