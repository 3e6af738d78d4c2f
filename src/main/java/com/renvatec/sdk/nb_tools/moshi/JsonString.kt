/*
 * Declares a Moshi qualifier whose factory supplies a String adapter that reads any JSON value:
 * objects and arrays are kept as JSON text, while numbers and strings become strings. Writing
 * emits the String as a plain JSON string, so a captured object comes back out quoted, not as an
 * object.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 让 String 支持json 解析
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
annotation class JsonString {
    class Factory : JsonAdapter.Factory {

        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            // Matches every String request and ignores the annotation set; the nullSafe wrapper
            // turns a JSON null into null before fromJson runs.
            if (type != String::class.java) return null
            return JsonStringJsonAdapter().nullSafe()
        }

        private class JsonStringJsonAdapter :
            JsonAdapter<String>() {
            override fun fromJson(reader: JsonReader): String {

                // Objects and arrays are re-serialised to JSON text so the field keeps raw JSON.
                // Other tokens go through nextString, so the number 12 becomes "12".
                return when (reader.peek()) {
                    JsonReader.Token.BEGIN_OBJECT,
                    JsonReader.Token.BEGIN_ARRAY -> {
                        JSONObject.wrap(reader.readJsonValue()).toString()
                    }
                    else -> reader.nextString()

                }
            }

            override fun toJson(writer: JsonWriter, value: String?) {
                writer.value(value)
            }
        }
    }
}
