/*
 * Declares a Moshi qualifier annotation whose nested factory supplies the string-backed
 * JsonObjectJsonAdapter; NBMoshi adds this factory to its shared instance.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 让 JSONObject 支持json 解析
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER
)
annotation class JsonJSONObject {
    class Factory : JsonAdapter.Factory {

        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            // Only the exact JSONObject type matches, and the annotation set is not checked, so
            // once added to a builder the factory serves every JSONObject request, qualified or
            // not.
            if (type != JSONObject::class.java) return null
            return JsonObjectJsonAdapter().nullSafe()
        }


    }
}
