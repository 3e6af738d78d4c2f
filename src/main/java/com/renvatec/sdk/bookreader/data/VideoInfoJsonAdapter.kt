/*
 * Converts VideoInfo to and from a JSON object with thirteen fixed keys using Moshi. Reading
 * matches each key against one options table, decodes its value with one of five typed adapters
 * and clears a bit in a presence mask. The mask then decides between a direct constructor call and
 * a reflective call on the Kotlin defaults constructor, which is cached in a volatile field.
 * Writing emits every key in the same order with the same adapters.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoInfo>() {
    /**
     * The key order here fixes the index that selectName returns in fromJson and the mask bit that
     * each field clears. For example, video_id is index 0 and bit 0, and relatedTracks is index 12
     * and bit 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("video_id", "video_name",
            "video_url", "video_right", "video_bottom", "video_top", "video_left", "video_left_px",
            "video_top_px", "video_height_px", "video_width_px", "video_duration", "relatedTracks")

    /**
     * One adapter serves every Int field; the name passed is only the first field that uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "video_id")

    /**
     * Used for both video_name and video_url, the only keys that fromJson accepts as JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "video_name")

    /**
     * Shared by the four Float edge fields: video_right, video_bottom, video_top and video_left.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(),
        "video_right")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
        "video_duration")

    /**
     * Decodes relatedTracks as a List of TrackInfo, using whatever adapter Moshi resolves for
     * TrackInfo for the elements.
     */
    private val mutableListOfTrackInfoAdapter: JsonAdapter<List<TrackInfo>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TrackInfo::class.java), emptySet(), "relatedTracks")

    /**
     * Holds the defaults constructor after the first lookup, so later partial objects skip the
     * reflective search. Volatile makes a stored reference visible to other threads, and two
     * racing first calls both find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<VideoInfo>? = null

    /**
     * Names the adapter "GeneratedJsonAdapter(VideoInfo)", starting from a 32-character buffer.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("VideoInfo").append(')')
    }

    /**
     * Reads one JSON object into VideoInfo. Keys may come in any order, and for a repeated key the
     * last value wins while its bit is simply cleared again. If a non-nullable field holds JSON
     * null, Util.unexpectedNull throws, naming the key and the reader path.
     */
    override fun fromJson(reader: JsonReader): VideoInfo {
        var videoId: Int? = 0
        var video_name: String? = null
        var video_url: String? = null
        var video_right: Float? = 0.0f
        var video_bottom: Float? = 0.0f
        var video_top: Float? = 0.0f
        var video_left: Float? = 0.0f
        var video_left_px: Int? = 0
        var video_top_px: Int? = 0
        var video_height_px: Int? = 0
        var video_width_px: Int? = 0
        var video_duration: Double? = 0.0
        var relatedTracks: List<TrackInfo>? = null
        // The presence mask starts with all bits set, and each key read clears its own bit, so a
        // set bit means that field was absent. For example, reading only video_id and video_url
        // gives -1 and 0xfffffffe and 0xfffffffb, which is 0xfffffffa.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    videoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_id",
                        "video_id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    video_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    video_url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    video_right = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_right",
                        "video_right", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    video_bottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_bottom",
                        "video_bottom", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    video_top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_top",
                        "video_top", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    video_left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_left",
                        "video_left", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    video_left_px = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_left_px",
                        "video_left_px", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    video_top_px = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_top_px",
                        "video_top_px", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    video_height_px = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_height_px",
                        "video_height_px", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    video_width_px = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_width_px",
                        "video_width_px", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    video_duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_duration",
                        "video_duration", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    // A JSON null here throws, while a missing key leaves relatedTracks to the
                    // constructor default.
                    relatedTracks = mutableListOfTrackInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("relatedTracks",
                        "relatedTracks", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffe000 has only bits 13 to 31 set, so it matches exactly when all thirteen low bits
        // were cleared, meaning every key appeared at least once.
        return if (mask0 == 0xffffe000.toInt()) {
            // Every field was present in the JSON, so no constructor defaults are needed.
            @Suppress("UNCHECKED_CAST")
            VideoInfo(
                video_id = videoId!!,
                video_name = video_name,
                video_url = video_url,
                video_right = video_right!!,
                video_bottom = video_bottom!!,
                video_top = video_top!!,
                video_left = video_left!!,
                video_left_px = video_left_px!!,
                video_top_px = video_top_px!!,
                video_height_px = video_height_px!!,
                video_width_px = video_width_px!!,
                video_duration = video_duration!!,
                relatedTracks = relatedTracks as MutableList<TrackInfo>,
            )
        } else {
            // Some key was missing, so the lookup asks for the Kotlin defaults constructor. It
            // takes the thirteen fields, then the mask as an int, then a DefaultConstructorMarker.
            // These parameter types must match VideoInfo's constructor exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VideoInfo> = this.constructorRef ?: VideoInfo::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Each set bit in mask0 makes the constructor use the declared default for that
            // parameter instead of the value passed. The final null fills the marker slot.
            localConstructor.newInstance(
                videoId,
                video_name,
                video_url,
                video_right,
                video_bottom,
                video_top,
                video_left,
                video_left_px,
                video_top_px,
                video_height_px,
                video_width_px,
                video_duration,
                relatedTracks,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all thirteen keys in the options order. A null name or url is written as a null
     * value, which Moshi drops unless the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: VideoInfo?) {
        // Only a null top-level value is refused here; a null VideoInfo can be written only
        // through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_id")
        intAdapter.toJson(writer, value.video_id)
        writer.name("video_name")
        nullableStringAdapter.toJson(writer, value.video_name)
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value.video_url)
        writer.name("video_right")
        floatAdapter.toJson(writer, value.video_right)
        writer.name("video_bottom")
        floatAdapter.toJson(writer, value.video_bottom)
        writer.name("video_top")
        floatAdapter.toJson(writer, value.video_top)
        writer.name("video_left")
        floatAdapter.toJson(writer, value.video_left)
        writer.name("video_left_px")
        intAdapter.toJson(writer, value.video_left_px)
        writer.name("video_top_px")
        intAdapter.toJson(writer, value.video_top_px)
        writer.name("video_height_px")
        intAdapter.toJson(writer, value.video_height_px)
        writer.name("video_width_px")
        intAdapter.toJson(writer, value.video_width_px)
        writer.name("video_duration")
        doubleAdapter.toJson(writer, value.video_duration)
        writer.name("relatedTracks")
        mutableListOfTrackInfoAdapter.toJson(writer, value.relatedTracks)
        writer.endObject()
    }
}
