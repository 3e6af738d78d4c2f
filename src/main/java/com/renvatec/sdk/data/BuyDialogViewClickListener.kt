/*
 * Click callback held by BuyDialogStyleConfig for confirm and cancel; receives the Dialog.
 */
package com.renvatec.sdk.data

import android.app.Dialog

/**
 * 购买弹窗事件
 */
interface BuyDialogViewClickListener {

  fun onClickListener(dialog: Dialog)
}
