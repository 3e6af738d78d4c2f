/*
 * Converts DakaListBean to and from JSON with Moshi. fromJson walks the object once, storing each
 * recognised field in a local and clearing that field's bit in a mask. If all eight scalar fields
 * arrived it calls the plain constructor; otherwise it calls the Kotlin default-argument
 * constructor, found once by reflection and cached, so absent fields take their declared defaults.
 * toJson passes the nine served fields to the writer in the same order as options.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DakaListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DakaListBean>() {

    /**
     * The order of these names fixes the indices selectName returns, matching the when branches 0
     * to 8 in fromJson, so reordering one requires reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "page_id",
        "status",
        "desc_title",
        "desc_subtitle",
        "countdown",
        "page_type",
        "finish_count",
        "total_count",
        "detail_data"
    )

    /**
     * Reads and writes all six Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "page_id"
    )

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "desc_title"
    )

    private val nullableDetailDataAdapter: JsonAdapter<DetailData> = moshi.adapter(
        DetailData::class.java,
        emptySet(), "detail_data"
    )


    override fun fromJson(reader: JsonReader): DakaListBean {
        var page_id: Int? = 0
        var status: Int? = 0
        var desc_title: String?=null
        var desc_subtitle: String? = null
        var countDown: Int? = 0
        var page_type: Int? = 0
        var finishCount: Int? = 0
        var totalCount: Int? = 0
        var detailData: DetailData? = null

        // Starts with every bit set; the branches for fields 0 to 7 each clear one bit (0x01 for
        // page_id up to 0x80 for total_count), so a bit still set later means that field never
        // appeared. detail_data clears no bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for names not in options, without consuming the name.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any Int field ends parsing with an exception, so the later
                    // !! unwraps never meet null.
                    page_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "page_id",
                        "page_id",
                        reader
                    )
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    desc_title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    desc_subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    countDown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "countdown",
                        "countdown",
                        reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    page_type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "page_type",
                        "page_type",
                        reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    finishCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "finish_count",
                        "finish_count",
                        reader
                    )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "total_count",
                        "total_count",
                        reader
                    )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    detailData = nullableDetailDataAdapter.fromJson(reader)
                }

                -1 -> {
                    // The unmatched name is still pending, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xffffff00 only when bits 0 to 7 are all clear, that is, when all eight scalar
        // fields were present; whether detail_data was present does not matter.
        if (mask0 == 0xffffff00.toInt()) {
            // right_page_bean is not passed, so it takes its default of null.
            return DakaListBean(
                page_id!!,
                status!!,
                desc_title,
                desc_subtitle,
                countDown!!,
                page_type!!,
                finishCount!!,
                totalCount!!,
                detailData
            )
        } else {
            // Fields missing from the JSON fall back to their defaults via the synthetic constructor
            @Suppress("UNCHECKED_CAST") val constructor =
                this.constructorRef ?: DakaListBean::class.java.getDeclaredConstructor(
                    Int::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    DetailData::class.java,
                    DakaListBean::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also {
                        // Caches the lookup; because the field is volatile, concurrent first calls
                        // may each look it up, but they all store the same constructor.
                        this.constructorRef = it
                    }
            // mask0 is the default mask: each set bit makes the constructor use that parameter's
            // declared default. For example, JSON with only page_id gives mask0 0xfffffffe, so
            // status becomes -1 rather than the local 0, and the set bit 9 leaves right_page_bean
            // null. The trailing null fills the marker parameter.
            return constructor.newInstance(
                page_id,
                status,
                desc_title,
                desc_subtitle,
                countDown,
                page_type,
                finishCount,
                totalCount,
                detailData,
                null,
                mask0,
                null
            )
        }

    }

    /**
     * Rejects a null value with NullPointerException; right_page_bean is never written, so it does
     * not survive a toJson/fromJson round trip.
     */
    override fun toJson(writer: JsonWriter, value_: DakaListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null")
        }
        writer.beginObject()
        writer.name("page_id")
        intAdapter.toJson(writer, value_.page_id)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("desc_title")
        nullableStringAdapter.toJson(writer, value_.desc_title)
        writer.name("desc_subtitle")
        nullableStringAdapter.toJson(writer, value_.desc_subtitle)
        writer.name("countdown")
        intAdapter.toJson(writer, value_.countdown)
        writer.name("page_type")
        intAdapter.toJson(writer, value_.page_type)
        writer.name("finish_count")
        intAdapter.toJson(writer, value_.finish_count)
        writer.name("total_count")
        intAdapter.toJson(writer, value_.total_count)
        writer.name("detail_data")
        nullableDetailDataAdapter.toJson(writer, value_.detail_data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DakaListBean)"

    /**
     * Holds the reflective default-argument constructor after its first lookup in fromJson.
     */
    @Volatile
    private var constructorRef: Constructor<DakaListBean>? = null
}
