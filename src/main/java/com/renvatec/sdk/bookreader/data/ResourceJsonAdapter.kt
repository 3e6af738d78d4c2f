/*
 * Converts Resource to and from a JSON object with url, filesize and description, using a nullable
 * string adapter for the text fields and a Long adapter for filesize. fromJson tracks the fields
 * it finds in a bit mask to choose between the plain constructor and the cached default-argument
 * constructor.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "filesize", "description")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "filesize")

    @Volatile
    private var constructorRef: Constructor<Resource>? = null

    override fun fromJson(reader: JsonReader): Resource {
        // Placeholder only: if filesize is absent, its mask bit stays set and the constructor's
        // default replaces this 0.
        var filesize: Long? = 0L
        reader.beginObject()
        var url: String? = null
        var description: String? = null
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A filesize that is present but null fails parsing instead of falling back to
                    // a default.
                    filesize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filesize", "filesize", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Equals 0xFFFFFFF8 only when all three fields were read, so filesize here holds a parsed
        // non-null Long.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Resource(url, filesize!!, description)
        } else {
            // Mask bits that are still set make this constructor use the declared defaults for
            // those parameters; with filesize missing the mask is 0xFFFFFFFA and only filesize is
            // defaulted.
            val localConstructor = this.constructorRef ?:
                Resource::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                url,
                filesize,
                description,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Resource?) {
        // Null is refused with an exception rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value == null")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("filesize")
        longAdapter.toJson(writer, value.filesize)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Resource").append(')')
    }
}
