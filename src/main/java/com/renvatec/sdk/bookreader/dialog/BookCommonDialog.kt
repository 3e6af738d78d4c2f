/*
 * Base dialog with the NBBookDialogTheme style that centres its window, sizes it to wrap its
 * content and shows a shared layout binding. Subclasses fill in that binding's title, content and
 * button views from their own init blocks.
 */
package com.renvatec.sdk.bookreader.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.renvatec.sdk.reader.databinding.PdpBookCommonDialogBinding
import com.renvatec.sdk.sdk_rj.R

open class BookCommonDialog(context: Context) : Dialog(context, R.style.NBBookDialogTheme) {
    /**
     * Inflated from the dialog's context on first access. The setContentView call below is that
     * first access, so the layout exists before any subclass init block runs.
     */
    private val bindingLazy = lazy {
        PdpBookCommonDialogBinding.inflate(LayoutInflater.from(context))
    }
    protected val binding
        get() = bindingLazy.value

    init {
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        setContentView(binding.root)
    }

}
