/*
 * Builds a component's view from the ViewBinding class given as its type argument, which is found
 * at runtime through reflection. Subclasses therefore name a binding class instead of a layout
 * resource, and the base class adds the inflated root to the container.
 */
package com.renvatec.sdk.componentui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.renvatec.sdk.bookreader.widget.ComponentContainer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Passes -1 as the layout: the view comes from the binding class VB, inflated when the component is
 * first attached.
 */
abstract class BaseBindingComponent<VB : ViewBinding> : BaseComponent(-1) {

    val root: View
        get() {
            return binding.root
        }

    /**
     * The binding is set only in createRootView. Reading it, or root, before the first attach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        protected set

    @Suppress("UNCHECKED_CAST")
    override fun createRootView(parent: ViewGroup): View {
        var type: Type? = javaClass.genericSuperclass
        // Walks up the superclass chain until it reaches the parameterized BaseBindingComponent
        // type. For EvaluationTipsComponent the direct superclass already matches, so the loop
        // runs zero times.
        while (type !is ParameterizedType || (type.rawType as Class<*>) != BaseBindingComponent::class.java) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        var vb = (type as ParameterizedType).actualTypeArguments[0]
        // If the argument is not a concrete class, such as a type variable from a generic
        // intermediate subclass, the first type argument of the direct superclass is used instead.
        if (vb !is Class<*>) vb = javaClass.genericSuperclass.let { (it as ParameterizedType).actualTypeArguments[0] }
        // Invokes the static inflate(LayoutInflater, ViewGroup, boolean) of the binding class with
        // attachToParent false. BaseComponent.attachToController adds the view itself.
        binding = (vb as Class<*>).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
        return binding.root
    }

    override fun attachToController(controller: ComponentContainer, index: Int) {
        super.attachToController(controller, index)
    }
}
