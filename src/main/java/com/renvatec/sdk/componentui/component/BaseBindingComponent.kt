package com.renvatec.sdk.componentui.component

import android.view.View
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.widget.ComponentContainer

/**
 * Passes -1 as the layout; subclasses must assign binding before root is read, or the lateinit
 * access throws.
 */
abstract class BaseBindingComponent<VB : ViewBinding> : BaseComponent(-1) {

    val root: View
        get() {
            return binding.root
        }

    lateinit var binding: VB
        protected set

    override fun attachToController(controller: ComponentContainer, index: Int) {
        super.attachToController(controller, index)
    }
}
