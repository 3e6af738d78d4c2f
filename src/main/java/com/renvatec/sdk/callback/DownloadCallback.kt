/*
 * Receives per-book download start, finish, error and progress events. Every method has an empty
 * default, so implementers override only the events they need.
 */
package com.renvatec.sdk.callback

import com.renvatec.sdk.nb_tools.download.error.DownloadError

interface DownloadCallback {
  fun onDownloadStart(bookId: String) {}

  /**
   * 下载完成.
   */
  fun onDownloadFinish(bookId: String) {}

  fun onDownloadError(
      bookId: String,
      downloadError: DownloadError
  ) {
  }

  fun onDownloadProgress(
      bookId: String,
      progress: Int
  ) {}
}
