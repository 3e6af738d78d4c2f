/*
 * Keeps the ordered list of page components on a ComponentContainer. Adding a component attaches
 * and initializes it, then registers it with the page's BookVM. Back presses go to the newest
 * component first, and removal releases a component before detaching it. initComponentManager must
 * run before anything that uses the container.
 */
package com.renvatec.sdk.bookreader.delegate

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.renvatec.sdk.bookreader.component.IComponent
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.ComponentContainer

/**
 * 页面组件管理
 */
class ComponentManagerDelegate : IComponentManager {

    /**
     * Resolved on first use. It is null when the container's context is not a ViewModelStoreOwner,
     * and in that case added components are not reported to any view model.
     */
    private val viewModel: BookVM? by lazy {
        (componentContainer.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[BookVM::class.java] }
    }

    private lateinit var componentContainer: ComponentContainer
    private var componentList: MutableList<IComponent> = arrayListOf()

    override val allComponent: List<IComponent>
        get() = componentList

    override fun initComponentManager(container: ComponentContainer) {
        this.componentContainer = container
        // A fresh list replaces any earlier one without releasing the components it held.
        this.componentList = ArrayList()
    }

    /**
     * 添加组件  -1 添加到末尾  0 添加到第一个
     */
    override fun addComponent(component: IComponent, index: Int) {
        // Listed, attached and its view made, then the page's view model is told it is added.
        // An index other than -1 must lie in 0..size.
        if (index == -1) {
            componentList.add(component)
        } else {
            componentList.add(index, component)
        }
        component.attachToController(componentContainer, index)
        component.initView()
        viewModel?.addComponent(component)
    }

    override fun bringToFront(component: IComponent) {
        (component as? View)?.bringToFront()
    }

    /**
     * 判断是否需要拦截
     */
    override fun dispatchBackPressed(): Boolean {
        // The last component added is asked first, and the first one to return true consumes the
        // press.
        componentList.reversed().forEach {
            if (it.onBackPressed()) return true
        }
        return false
    }


    override fun removeComponent(component: IComponent?) {
        // A component not in the list is ignored, so removing the same component twice releases it
        // only once.
        if (componentList.contains(component)) {
            component?.release()
            componentList.remove(component)
            component?.removeSelf()
        }
    }

    override fun removeAllComponent() {
        // over a copy: each removal takes the component out of the list
        componentList.toList().forEach { removeComponent(it) }
    }

    override fun findComponent(clazz: Class<*>): IComponent? {
        // Matches the exact class only, so subclasses don't count; the earliest added match wins.
        return componentList.find { it.javaClass == clazz }
    }

}
