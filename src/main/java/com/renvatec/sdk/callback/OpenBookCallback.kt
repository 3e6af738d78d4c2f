/*
 * Reports whether opening a book succeeded, with a description, or failed with an SDK error code.
 */
package com.renvatec.sdk.callback

import com.renvatec.sdk.nb_tools.data.SDKErrorCode

interface OpenBookCallback {
  /**
   * 打开书籍成功.
   */
  fun onSuccess(description: String)

  /**
   * 打开书籍异常.
   */
  fun onFail(error: SDKErrorCode)
}
