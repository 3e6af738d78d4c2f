/*
 * Implements the continue-reading orientation contract by rewriting view sizes, backgrounds and
 * ivQuit constraints each time orientationChangeUI runs. It takes the binding's context first,
 * then converts dp through the nb_tools helpers, mostly dp2px for landscape and tabletDp2px for
 * portrait. The root sizes from landscapeRootWidth and portraitRootHeight go into layout params as
 * pixels without conversion.
 */
package com.renvatec.sdk.componentui.delegate

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding
import com.renvatec.sdk.nb_tools.NBViewKt
import com.renvatec.sdk.nb_tools.dp2px
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.nb_tools.isAllScreenDevice
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

class PdpContinueComponentUIDelegate : IPdpContinueComponentUI {
  /**
   * Assigned at the start of every orientationChangeUI call; reading it earlier throws, since it
   * is lateinit.
   */
  private lateinit var context: Context


  override fun orientationChangeUI(
    binding: PdpLayoutContinueReadingComponentBinding,
    landscape: Boolean
  ) {
    context = binding.root.context
    binding.ivPlayState.apply {
      val params = layoutParams
      // -1 is MATCH_PARENT, so in landscape the play-state icon spans its parent's width.
      params.width = if (landscape) -1 else this@PdpContinueComponentUIDelegate.context.tabletDp2px(54f).toInt()
      layoutParams = params
    }
    binding.clBottom.apply {
      if (landscape) {
        setBackgroundResource(R.drawable.pdp_shape_repeat_select_landscape_bg)
      } else {
        setBackgroundResource(R.drawable.pdp_shape_repeat_select_bg)
      }
      val params = layoutParams
      // Landscape fixes width at 620 px and matches parent height; portrait matches width and
      // fixes height at 220 px.
      params.width = if (landscape) landscapeRootWidth() else -1
      params.height = if (landscape) -1 else portraitRootHeight()
      layoutParams = params
    }
    val quitIcon = if (landscape) {
      context.dp2px(24f)
    } else {
      context.tabletDp2px(27f)
    }
    with(NBViewKt) {
      binding.ivQuit.setDrawableAndSize(quitIcon.toInt())
    }
    // Cloning keeps clBottom's current constraints, so applyTo writes back only the changed ivQuit
    // anchors.
    ConstraintSet().apply {
      clone(binding.clBottom)
      // Left and right both tied to the parent centre ivQuit horizontally, 15 dp above the bottom;
      // TOP is cleared so the portrait top anchor stops pulling it.
      if (landscape) {
        clear(binding.ivQuit.id, ConstraintSet.TOP)
        connect(
          binding.ivQuit.id,
          ConstraintSet.LEFT,
          ConstraintSet.PARENT_ID,
          ConstraintSet.LEFT, 0
        )
        connect(
          binding.ivQuit.id,
          ConstraintSet.RIGHT,
          ConstraintSet.PARENT_ID,
          ConstraintSet.RIGHT, 0
        )
        connect(
          binding.ivQuit.id,
          ConstraintSet.BOTTOM,
          ConstraintSet.PARENT_ID,
          ConstraintSet.BOTTOM, context.tabletDp2px(15f).toInt()
        )
      } else {
        // Portrait drops the left anchor, ties ivQuit to the right edge with 12 dp margin and to
        // both top and bottom, centring it vertically.
        clear(binding.ivQuit.id, ConstraintSet.LEFT)
        connect(
          binding.ivQuit.id,
          ConstraintSet.RIGHT,
          ConstraintSet.PARENT_ID,
          ConstraintSet.RIGHT, context.tabletDp2px(12f).toInt()
        )
        connect(
          binding.ivQuit.id,
          ConstraintSet.TOP,
          ConstraintSet.PARENT_ID,
          ConstraintSet.TOP, 0
        )
        connect(
          binding.ivQuit.id,
          ConstraintSet.BOTTOM,
          ConstraintSet.PARENT_ID,
          ConstraintSet.BOTTOM, 0
        )
      }
      applyTo(binding.clBottom)
    }

    binding.ivTopTag.apply {
      (layoutParams as ViewGroup.MarginLayoutParams).let {
        it.width = if (landscape) this@PdpContinueComponentUIDelegate.context.dp2px(106f).toInt() else this@PdpContinueComponentUIDelegate.context.tabletDp2px(94f).toInt()
        it.marginEnd = if (landscape) this@PdpContinueComponentUIDelegate.context.dp2px(40f).toInt() else this@PdpContinueComponentUIDelegate.context.tabletDp2px(35f).toInt()
        layoutParams = it
      }
    }
    // topSpace is 25 dp in landscape; in portrait it is 0 when isAllScreenDevice is true,
    // otherwise 15 dp.
    if (landscape) {
      binding.topSpace.apply {
        val params = layoutParams
        params.height = this@PdpContinueComponentUIDelegate.context.getPxWithDp(R.dimen.nbsdk_dp_25)
        layoutParams = params
      }
    }else{
      if (context.isAllScreenDevice()) {
        binding.topSpace.apply {
          val params = layoutParams
          params.height = 0
          layoutParams = params
        }
      }else{
        binding.topSpace.apply {
          val params = layoutParams
          params.height =this@PdpContinueComponentUIDelegate.context.getPxWithDp(R.dimen.nbsdk_dp_15)
          layoutParams = params
        }
      }
    }
  }

  override fun landscapeRootWidth(): Int = 620

  override fun portraitRootHeight(): Int = 220
}
