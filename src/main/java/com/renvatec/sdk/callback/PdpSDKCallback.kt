/*
 * Lets the host app receive reader events and override selected behaviour. Most methods carry the
 * current book's PdpSDKBookInfo. Methods without bodies must be implemented. The rest default to
 * doing nothing, returning false, or returning a default BuyDialogStyleConfig.
 */
package com.renvatec.sdk.callback

import android.content.Context
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.data.BuyDialogStyleConfig
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.init.manager.IBookController

/**
 * 书城 - 返回事件.
 */
interface PdpSDKCallback {
  /**
   * Hands over the book's controller, which may be null.
   */
  fun bookControllerCallback(
      data: PdpSDKBookInfo,
      controller: IBookController?
  )

  fun onOrientationChanged(
      isLandscape: Boolean,
      data: PdpSDKBookInfo
  ) {
  }

  fun onReaderLoadSuccess(
      data: PdpSDKBookInfo
  )

  fun onReaderLoadFail(throwable: Throwable)

  /**
   * Returns false unless the host overrides it.
   */
  fun onBackPress(data: PdpSDKBookInfo) = false

  /**
   * 处理点击支付事件.
   */
  fun showBuyAlert(
      context: Context,
      data: PdpSDKBookInfo
  ) = false

  fun onButtonPress(
      button: PdpSDKButton,
      data: PdpSDKBookInfo
  )

  /**书籍关闭.*/
  fun bookClosed(data: PdpSDKBookInfo)

  fun bookOpened(data: PdpSDKBookInfo)

  fun onBookPageChanged(data: PdpSDKBookInfo)

  /**
   * 自定义订购弹框的样式.
   */
  fun defaultBuyAlertStyle(
      data: PdpSDKBookInfo
  ): BuyDialogStyleConfig {
    // Builds a new default config on each call unless overridden.
    return BuyDialogStyleConfig()
  }

  /**
   * 句子的评测结果.
   * */
  fun onEvalResult(
      data: PdpSDKBookInfo,
      result: SimpleEvaluationResult
  ) {
  }

  /**
   * 当页句子的评测结果.
   * */
  fun onWholePageEvalResult(
      data: PdpSDKBookInfo,
      list: List<SimpleEvaluationResult>
  ) {
  }

  /** 体验页外链点击. */
  fun linkClick(url: String, bookId: String?) {
  }

  /** 显示购买. */
  fun showBuy(bookId: String?, subject: BookSubject) {
  }
}
