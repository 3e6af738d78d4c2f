/*
 * Contract for restyling the continue-reading layout on orientation change, plus its landscape
 * width and portrait height.
 */
package com.renvatec.sdk.componentui.delegate

import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding

interface IPdpContinueComponentUI {
  fun orientationChangeUI(binding: PdpLayoutContinueReadingComponentBinding, landscape: Boolean)
  fun landscapeRootWidth(): Int
  fun portraitRootHeight(): Int
}
