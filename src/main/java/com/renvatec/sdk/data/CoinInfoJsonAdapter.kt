/*
 * Reads and writes CoinInfo as a JSON object with the keys "title" and "contents". Each value goes
 * through a Moshi adapter for nullable strings or for string lists. fromJson records which keys
 * appeared in a bit mask. If both keys appeared, it calls the constructor directly; otherwise it
 * finds the Kotlin defaults constructor by reflection, caches it and calls it. toJson always
 * writes both keys, even when their values are null.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoinInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "contents")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "title")

    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
        moshi.adapter<MutableList<String>?>(Types.newParameterizedType(MutableList::class.java,
            String::class.java), emptySet(), "contents")

    @Volatile
    private var constructorRef: Constructor<CoinInfo>? = null

    override fun fromJson(reader: JsonReader): CoinInfo = reader.run {
        var title: String? = null
        var contents: MutableList<String>? = null
        // Each set bit marks a parameter that was not read, so its Kotlin default applies;
        // starting at -1 marks every parameter as absent.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // title
                    title = nullableStringAdapter.fromJson(this)
                    // Clears bit 0; a JSON null still counts as present and yields a null title.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // contents
                    contents = nullableMutableListOfStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared, for example {"title":"a","contents":[]}
        // gives -1 & ~1 & ~2 = -4.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CoinInfo(
                title = title,
                contents = contents
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<CoinInfo> = this@CoinInfoJsonAdapter.constructorRef
                    ?: CoinInfo::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this@CoinInfoJsonAdapter.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared defaults; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                title,
                contents,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoinInfo?) {
        // Null is rejected here rather than written as JSON null, so callers with nullable values
        // need the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("contents")
        nullableMutableListOfStringAdapter.toJson(writer, value_.contents as MutableList<String>?)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("CoinInfo").append(')') }
}
