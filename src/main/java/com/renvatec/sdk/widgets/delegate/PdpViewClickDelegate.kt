/*
 * Holds one view. Registering a listener either calls it at once with false for a disabled view or
 * wraps it in limitFastClick reporting true.
 */
package com.renvatec.sdk.widgets.delegate

import android.view.View

import com.renvatec.sdk.nb_tools.NBViewKt

class PdpViewClickDelegate : IPdpViewClick {

    private lateinit var view: View

    override fun initView(view: View) {
        this.view = view
    }

    override fun setOnViewClickListener(listener: (View, Boolean) -> Unit) {
        // The enabled state is read only at registration. A view disabled later still keeps its
        // wrapped listener.
        if (!view.isEnabled) {
            listener(view, false)
            return
        }
        with(NBViewKt) {
            view.limitFastClick { listener(view, true) }
        }
    }

}
