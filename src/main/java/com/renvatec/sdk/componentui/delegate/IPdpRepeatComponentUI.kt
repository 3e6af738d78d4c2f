/*
 * Same orientation contract for the repeat-reading layout: one restyling method plus two fixed
 * root sizes.
 */
package com.renvatec.sdk.componentui.delegate

import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding

interface IPdpRepeatComponentUI {

  fun orientationChangeUI(binding: PdpLayoutRepeatReadingComponentBinding, isLandscape: Boolean)

  fun landscapeRootWidth(): Int

  fun portraitRootHeight(): Int
}
