/*
 * Reports per-book success with a purchase flag, or failure with a throwable.
 */
package com.renvatec.sdk.callback

interface AuthResultCallback {
  fun success(
      bookId: String,
      isBuy: Boolean
  )

  fun fail(
      bookId: String,
      t: Throwable
  )
}
