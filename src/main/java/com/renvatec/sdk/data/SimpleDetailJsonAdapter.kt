/*
 * Maps SimpleDetail to and from a JSON object with the keys word, chWord and score, using one
 * nullable String adapter for all three. fromJson clears a mask bit for each key it sees, then
 * chooses between the primary constructor and the defaults constructor, which is found by
 * reflection and cached. toJson writes the three keys in the same order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Converter实现类
 */
class SimpleDetailJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleDetail>() {
    @Volatile
    private var constructorRef: Constructor<SimpleDetail>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("word", "chWord", "score")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(), "word"
    )

    override fun toString(): String = buildString(capacity = 36) { append("GeneratedJsonAdapter(").append("SimpleDetail").append(')') }

    override fun fromJson(reader: JsonReader): SimpleDetail {
        var word: String? = null
        var chWord: String? = null
        var score: String? = null
        // Bits 0, 1 and 2 track word, chWord and score; a set bit means that key was missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1->{
                    // Both the name and the value of an unknown key are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0->{
                    word = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1->{
                    chWord = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2->{
                    score = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared, meaning all keys appeared. Example: if only
        // word is present, mask0 is -2, so chWord and score keep bits 1 and 2 set and receive
        // their declared default, null.
        return if (mask0 == -8) {
            SimpleDetail(word, chWord, score)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = SimpleDetail::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The trailing null fills the DefaultConstructorMarker parameter.
            localConstructor!!.newInstance(word, chWord, score, mask0,null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SimpleDetail?) {
        // Writing null values requires wrapping this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("word")
        nullableStringAdapter.toJson(writer, value.word)
        writer.name("chWord")
        nullableStringAdapter.toJson(writer, value.chWord)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value.score)
        writer.endObject()
    }
}
