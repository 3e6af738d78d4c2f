/*
 * Maps JSON objects with the keys repeat_video, recite_video and book_video to and from HelpVideo,
 * sharing one nullable string adapter among the three fields. fromJson reads the keys in any
 * order, skips unknown ones and clears one mask bit per known key. If all three were read it calls
 * the normal constructor; otherwise it uses the defaults constructor, found by reflection and
 * cached in constructorRef for later calls. toJson writes all three names in declaration order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HelpVideoJsonAdapter(moshi: Moshi) : JsonAdapter<HelpVideo>() {
    private val options = JsonReader.Options.of("repeat_video", "recite_video", "book_video")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "repeat_video")

    /**
     * Volatile so that a constructor cached by one thread is visible to other threads; a race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HelpVideo>? = null

    override fun fromJson(reader: JsonReader): HelpVideo {
        var repeatVideo: String? = null
        var reciteVideo: String? = null
        var bookVideo: String? = null
        // Bits 0, 1 and 2 track repeat_video, recite_video and book_video; a bit left set tells
        // the defaults constructor to use that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->{repeatVideo = nullableStringAdapter.fromJson(reader)
                   mask0 = mask0 and 1.inv() }
                1 ->{ reciteVideo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv() }
                2 ->{bookVideo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv() }
                -1 ->{
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals -8 only when all three low bits are cleared; an object holding just
        // book_video leaves the mask at -5, so the reflective path fills the other two properties
        // with null.
        if (mask0 == 0xfffffff8.toInt()) {
            return HelpVideo(
                repeat_video = repeatVideo,
                recite_video = reciteVideo,
                book_video = bookVideo
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask.
            val localConstructor: Constructor<HelpVideo> = this.constructorRef ?:
            HelpVideo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                repeatVideo,
                reciteVideo,
                bookVideo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HelpVideo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("repeat_video")
        nullableStringAdapter.toJson(writer, value.repeat_video)
        writer.name("recite_video")
        nullableStringAdapter.toJson(writer, value.recite_video)
        writer.name("book_video")
        nullableStringAdapter.toJson(writer, value.book_video)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 33) { append("GeneratedJsonAdapter(").append("HelpVideo").append(')') }
}
