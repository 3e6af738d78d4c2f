/*
 * Converts Default to and from JSON with Moshi, using one Int adapter for all three ids. fromJson
 * reads keys in any order and clears one mask bit for each id it finds. It then builds through the
 * primary constructor when all three ids appeared, or through a cached default-arguments
 * constructor otherwise. toJson writes the three ids in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DefaultJsonAdapter(moshi: Moshi) : JsonAdapter<Default>() {
    /**
     * The positions 0, 1 and 2 fix which when branch and which mask bit each key uses.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default_page_id",
            "guide_track_id", "guide_video_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "default_page_id")

    @Volatile
    private var constructorRef: Constructor<Default>? = null

    override fun fromJson(reader: JsonReader): Default {
        // The locals start non-null so that the reflective call can unbox them into Int
        // parameters, even for ids missing from the JSON.
        var default_page_id: Int? = 0
        var guide_track_id: Int? = 0
        var guide_video_id: Int? = 0
        // All bits start set; bits 0, 1 and 2 clear as default_page_id, guide_track_id and
        // guide_video_id are read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values, and a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    default_page_id = intAdapter.fromJson(reader)
                    // An explicit JSON null for an id throws instead of using the default 0.
                    if (default_page_id == null) {
                        throw Util.unexpectedNull("default_page_id", "default_page_id", reader)
                    }
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    guide_track_id = intAdapter.fromJson(reader)
                    if (guide_track_id == null) {
                        throw Util.unexpectedNull("guide_track_id", "guide_track_id", reader)
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    guide_video_id = intAdapter.fromJson(reader)
                    if (guide_video_id == null) {
                        throw Util.unexpectedNull("guide_video_id", "guide_video_id", reader)
                    }
                    mask = mask and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0 to 2 are all clear, so every id was present. For JSON with only
        // guide_track_id, mask is 0xFFFFFFFD and the other two ids default to 0.
        return if (mask == 0xFFFFFFF8.toInt()) {
            Default(
                    default_page_id!!,
                    guide_track_id!!,
                    guide_video_id!!
            )
        } else {
            // The parameters are the three ids, then the mask, then the marker, which is passed as
            // null below. The constructor is found once and reused.
            val localConstructorRef = constructorRef
            val constructor: Constructor<Default> = if (localConstructorRef == null) {
                val newConstructor = Default::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = newConstructor
                newConstructor
            } else {
                localConstructorRef
            }
            constructor.newInstance(default_page_id,
                    guide_track_id,
                    guide_video_id,
                    mask,
                    null)
        }
    }

    /**
     * A null value throws; otherwise all three ids are always written as numbers.
     */
    override fun toJson(writer: JsonWriter, value: Default?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_page_id")
        intAdapter.toJson(writer, value.default_page_id)
        writer.name("guide_track_id")
        intAdapter.toJson(writer, value.guide_track_id)
        writer.name("guide_video_id")
        intAdapter.toJson(writer, value.guide_video_id)
        writer.endObject()
    }

    /**
     * A fixed label for debugging; 27 only sets the builder's starting capacity.
     */
    override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(").append("Default").append(')') }
}
