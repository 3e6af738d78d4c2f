/*
 * Reads a JSONObject from a JSON string value that holds object text, such as "{\"a\":1}", and
 * writes it back as that quoted string. A bare object token makes nextString throw.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.json.JSONObject

internal class JsonObjectJsonAdapter :
    JsonAdapter<JSONObject>() {
    override fun fromJson(reader: JsonReader): JSONObject {
        val content = reader.nextString()
        return JSONObject(content)
    }

    override fun toJson(writer: JsonWriter, value: JSONObject?) {
        writer.value(value?.toString())
    }

}
