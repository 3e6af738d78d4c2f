package com.renvatec.sdk.bookreader.component

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.ComponentContainer

interface IComponent {

    /**
     * The default returns the native lookup's result, which may be null.
     */
    fun getComponentType(): ComponentType? = JniLib1739339886.cL(this, 144) as ComponentType?
    fun attachToController(controller: ComponentContainer, index: Int)
    fun removeSelf()
    fun initView()
    fun initData()

    fun show()
    fun hide()

    fun isShown(): Boolean
    fun onBackPressed():Boolean

    fun release()
}
