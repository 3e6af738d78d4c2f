/*
 * Base for anonymous subclasses that capture a generic type argument at construction: object :
 * TypeReference<List<String>>() {} yields List<String>. compareTo returns 0, so all instances
 * compare equal.
 */
package com.renvatec.sdk.nb_tools.moshi

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures the generic type argument of an anonymous subclass.
 */
 abstract class TypeReference<T> protected constructor() : Comparable<TypeReference<T>?> {
     var type: Type
        private set

    init {
        // The direct superclass must be a parameterized TypeReference; otherwise this cast throws
        // ClassCastException.
        val superClass = javaClass.genericSuperclass
        type = (superClass as ParameterizedType).actualTypeArguments[0]
    }

     override fun compareTo(other: TypeReference<T>?): Int {
        return 0
    }
}
