/*
 * Shows an error message in a dialog that cannot be cancelled and has a single button, which only
 * dismisses it.
 */
package com.renvatec.sdk.bookreader.dialog

import android.content.Context
import com.renvatec.sdk.nb_tools.NBViewKt

class BookReaderFailDialog(context: Context,private val errorText:String): BookCommonDialog(context) {

    init {
        initView()
    }
    private fun initView() {
        // With both back-press and outside-tap cancelling turned off, the single button is the
        // only way to close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        with(NBViewKt) {
            // Hides the two-button pair so that only the single confirm button remains.
            binding.btCancel.gone()
            binding.btConfirm.gone()
            binding.btSingleConfirm.visible()
            binding.btSingleConfirm.limitFastClick {
                dismiss()
            }
        }
        binding.tvTitle.text = "提示"
        binding.tvContent.text = errorText
        binding.btSingleConfirm.text = "退出课本"
    }

}
