/*
 * Contract for binding one view, then registering a callback that receives that view and a Boolean
 * flag.
 */
package com.renvatec.sdk.widgets.delegate

import android.view.View

interface IPdpViewClick {

    fun initView(view: View)

    fun setOnViewClickListener(listener: (View, Boolean) -> Unit)

}
