/*
 * Converts ResourceInfo to and from a JSON object holding four Resource fields (track, video, unit
 * and show), all through one nullable Resource adapter taken from Moshi. fromJson records in a bit
 * mask which fields appeared, then picks either the plain constructor or the cached
 * default-argument constructor. toJson writes all four names in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceInfo>() {

    /**
     * The index order here must match the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "track",
        "video",
        "unit",
        "show"
    )

    private val nullableResourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter(Resource::class.java, emptySet(), "track")

    /**
     * Found by reflection on first use and reused after that; racing first calls may each look it
     * up.
     */
    @Volatile
    private var constructorRef: Constructor<ResourceInfo>? = null

    override fun fromJson(reader: JsonReader): ResourceInfo {
        reader.beginObject()
        var track: Resource? = null
        var video: Resource? = null
        var unit: Resource? = null
        var show: Resource? = null
        // Starts with all bits set, and reading option i clears bit i, even for an explicit JSON
        // null, so a set bit means the field was absent.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised names are dropped together with their value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    track = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    video = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    unit = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    show = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // True only if all four fields appeared: with just track and show present, mask0 is
        // 0xFFFFFFF6 and the else branch runs.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ResourceInfo(
                track, video, unit, show
            )
        } else {
            // Kotlin's synthetic constructor takes the values, the mask and a marker, and uses
            // each parameter's declared default wherever its mask bit is still set.
            val localConstructor = this.constructorRef ?:
                ResourceInfo::class.java.getDeclaredConstructor(
                    Resource::class.java,
                    Resource::class.java, Resource::class.java,
                    Resource::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                track,
                video,
                unit,
                show,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ResourceInfo?) {
        if (value == null) {
            throw NullPointerException("value == null")
        }
        writer.beginObject()
        writer.name("track")
        nullableResourceAdapter.toJson(writer, value.track)
        writer.name("video")
        nullableResourceAdapter.toJson(writer, value.video)
        writer.name("unit")
        nullableResourceAdapter.toJson(writer, value.unit)
        writer.name("show")
        nullableResourceAdapter.toJson(writer, value.show)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ResourceInfo").append(')')
    }
}
