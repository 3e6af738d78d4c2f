/*
 * Contract for managing a page's components: setup on a container, adding at an index or at the
 * end by default, routing back presses, removal, and lookup by class.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.widget.ComponentContainer

/**
 * 页面组件管理
 */
interface IComponentManager {

    val allComponent: List<IComponent>

    fun initComponentManager(container: ComponentContainer)

    /**
     * 添加组件  -1 添加到末尾  0 添加到第一个
     */
    fun addComponent(component: IComponent, index: Int = -1)

    fun bringToFront(component: IComponent)

    /**
     * 判断是否需要拦截
     */
    fun dispatchBackPressed(): Boolean


    fun removeComponent(component: IComponent?)


    fun removeAllComponent()


    fun findComponent(clazz: Class<*>): IComponent?

}
