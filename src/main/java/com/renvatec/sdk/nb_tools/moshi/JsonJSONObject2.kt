/*
 * Plain holder class whose factory matches JSONObject and returns the same nullSafe
 * JsonObjectJsonAdapter as JsonJSONObject.Factory, with no qualifier annotation involved.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.lang.reflect.Type

class JsonJSONObject2 {
    class Factory : JsonAdapter.Factory {

        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            if (type != JSONObject::class.java) return null
            return JsonObjectJsonAdapter().nullSafe()
        }


    }
}
