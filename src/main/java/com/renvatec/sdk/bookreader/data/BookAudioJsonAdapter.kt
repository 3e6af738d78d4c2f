/*
 * Converts BookAudio values to and from JSON objects using Moshi. Reading walks the object once,
 * matches each key against a fixed name table, decodes its value with a delegate adapter chosen by
 * type, and clears one mask bit per recognised key; unknown keys are skipped. If all eighteen keys
 * were seen, the constructor is called directly; otherwise a default-argument constructor is found
 * by reflection, cached in constructorRef, and given the mask so BookAudio's own defaults fill the
 * gaps. Writing emits the same eighteen keys in the same order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only here, to look up the delegate adapters once; no reference to it is kept.
 */
class BookAudioJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookAudio>() {
    /**
     * The position of each name is what selectName returns and which mask bit is cleared: index i
     * clears bit 1 shl i, so isPublished at 17 clears 0x20000. Reordering this list means
     * renumbering the when branches and masks in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio_id",
            "mp3name", "mp3url_source", "mp3url", "title", "duration", "page", "unit",
            "page_no", "page_no_v2", "page_id", "chapter_id_3rd", "children", "bookPage",
            "containsPageIds", "unitContainsPageIds", "isExpPage", "isPublished")


    /**
     * Non-nullable int for audio_id; fromJson turns a null result into Util.unexpectedNull instead
     * of keeping 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "audio_id")


    /**
     * Shared by all seven nullable string properties; a JSON null stays null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "mp3name")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

    /**
     * Shared by page and page_no.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "page")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "page_id")

    private val nullableMutableListOfBookAudioAdapter:
            JsonAdapter<MutableList<BookAudio>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            BookAudio::class.java), emptySet(), "children")

    private val nullableBookPageAdapter: JsonAdapter<BookPage?> =
            moshi.adapter(BookPage::class.java, emptySet(), "bookPage")

    /**
     * Shared by containsPageIds and unitContainsPageIds; both are non-nullable lists, so a null
     * result is rejected in fromJson.
     */
    private val mutableListOfLongAdapter: JsonAdapter<MutableList<Long>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType),
            emptySet(), "containsPageIds")

    /**
     * Shared by isExpPage and isPublished; a null result is rejected in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isExpPage")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("BookAudio").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<BookAudio>? = null

    /**
     * Reads one JSON object into a BookAudio. A key repeated in the input is decoded each time and
     * the last value wins. It throws from the delegate adapters on malformed values, and through
     * Util.unexpectedNull when audio_id, either page-id list or either boolean is null.
     */
    override fun fromJson(reader: JsonReader): BookAudio {
        // Placeholder used only when audio_id is read; if the key is absent, bit 0 stays set and
        // the reflective constructor uses BookAudio's default instead of this 0.
        var id = 0

        // Each bit still set marks a property that was absent from the JSON
        var changeMask0 = -1
        reader.beginObject()
        var page: Int? = null
        var unit: String? = null
        var page_no: Int? = null
        var page_no_v2: String? = null
        var page_id: Long? = null
        var chapter_id_3rd: String? = null
        var children: MutableList<BookAudio>? = null
        var bookPage: BookPage? = null
        var containsPageIds: MutableList<Long>? = null
        var unitContainsPageIds: MutableList<Long>? = null
        // Like the other locals, false is only a placeholder: when the key is missing, its mask
        // bit stays set and BookAudio's default applies.
        var isExpPage: Boolean = false


        var isPublished = false
        // Holds the value of the duration key and is passed as the duration argument.
        var length: Double? = null

        var mp3name: String? = null
        var mp3url_source: String? = null
        var mp3url: String? = null
        var title: String? = null

        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any name not in it.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("audio_id", "audio_id", reader)
                    changeMask0 = changeMask0 and 0x1.inv()
                }
                1 -> {
                    mp3name = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x2.inv()
                }
                2 -> {
                    mp3url_source = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x4.inv()
                }
                3 -> {
                    mp3url = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x8.inv()
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x10.inv()
                }
                5 -> {
                    length = nullableDoubleAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x20.inv()
                }
                6 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x40.inv()
                }
                7 -> {
                    unit = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x80.inv()
                }
                8 -> {
                    page_no = nullableIntAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x100.inv()
                }
                9 -> {
                    page_no_v2 = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x200.inv()
                }
                10 -> {
                    page_id = nullableLongAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x400.inv()
                }
                11 -> {
                    chapter_id_3rd = nullableStringAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x800.inv()
                }
                12 -> {
                    children = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x1000.inv()
                }
                13 -> {
                    bookPage = nullableBookPageAdapter.fromJson(reader)
                    changeMask0 = changeMask0 and 0x2000.inv()
                }
                14 -> {
                    // A JSON null here throws, so bit 14 is cleared only once containsPageIds
                    // holds a list; the cast in the direct constructor call relies on this.
                    containsPageIds = mutableListOfLongAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("containsPageIds", "containsPageIds", reader)
                    changeMask0 = changeMask0 and 0x4000.inv()
                }
                15 -> {
                    unitContainsPageIds = mutableListOfLongAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("unitContainsPageIds", "unitContainsPageIds", reader)
                    changeMask0 = changeMask0 and 0x8000.inv()
                }
                16 -> {
                    isExpPage = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isExpPage", "isExpPage", reader)
                    changeMask0 = changeMask0 and 0x10000.inv()
                }
                17 -> {
                    isPublished = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPublished", "isPublished", reader)
                    changeMask0 = changeMask0 and 0x20000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()



        // Clearing bits 0 to 17 of -1 leaves 0xfffc0000, which means every key was present. If
        // only title is missing, bit 4 stays set, the mask is 0xfffc0010, and the reflective path
        // runs.
        if (changeMask0 == 0xfffc0000.toInt()) {
            // Every key was read, so no property needs a default; the two list casts cannot fail
            // because their bits are cleared only after a non-null list is stored.
            return BookAudio(
                audio_id = id,
                mp3name = mp3name,
                mp3url_source = mp3url_source,
                mp3url = mp3url,
                title = title,
                duration = length,
                page = page,
                unit = unit,
                page_no = page_no,
                page_no_v2 = page_no_v2,
                page_id = page_id,
                chapter_id_3rd = chapter_id_3rd,
                children = children,
                bookPage = bookPage,
                containsPageIds = containsPageIds as MutableList<Long>,
                unitContainsPageIds = unitContainsPageIds as MutableList<Long>,
                isExpPage = isExpPage,
                isPublished = isPublished


            )
        }


        var constructor = this.constructorRef
        if (constructor == null) {
            // The eighteen properties in declaration order, then an Int and a Boolean that have no
            // JSON key, the int bit mask and the default-constructor marker; the order must match
            // BookAudio's constructor exactly or the lookup throws NoSuchMethodException.
            constructor = BookAudio::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,  //audio_id
                String::class.java,  //mp3name
                String::class.java,  //mp3url_source
                String::class.java,  //mp3url
                String::class.java,  //title
                Double::class.javaObjectType,  //duration
                Int::class.javaObjectType,  //page
                String::class.java,  //unit
                Int::class.javaObjectType,  //page_no
                String::class.java,  //page_no_v2
                Long::class.javaObjectType,  //page_id
                String::class.java,  //chapter_id_3rd
                MutableList::class.java,  //children
                BookPage::class.java,  //bookPage
                MutableList::class.java,  //containsPageIds
                MutableList::class.java,  //unitContainsPageIds
                Boolean::class.javaPrimitiveType, //isExpPage
                Boolean::class.javaPrimitiveType, //isPublished
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        }
        // Each argument whose bit is still set is replaced by BookAudio's default, so the
        // placeholders are not kept. Bits 18 and 19 are never cleared, so the two unkeyed
        // parameters given null also take their defaults; the final null is the marker.
        return constructor.newInstance(
            id,
            mp3name,
            mp3url_source,
            mp3url,
            title,
            length,
            page,
            unit,
            page_no,
            page_no_v2,
            page_id,
            chapter_id_3rd,
            children,
            bookPage,
            containsPageIds,
            unitContainsPageIds,
            isExpPage,
            isPublished,
            null,
            null,
            changeMask0,
            null
        )
    }

    /**
     * Writes every property under the names fromJson reads, in the order of options, so the output
     * can be read back.
     */
    override fun toJson(writer: JsonWriter, value: BookAudio?) {
        if (value == null) {
            // This adapter rejects null itself; nullSafe() wraps it to write JSON null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audio_id")
        intAdapter.toJson(writer, value.audio_id)

        writer.name("mp3name")
        // Whether a null property writes its key with null or is dropped follows the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.mp3name)
        writer.name("mp3url_source")
        nullableStringAdapter.toJson(writer, value.mp3url_source)
        writer.name("mp3url")
        nullableStringAdapter.toJson(writer, value.mp3url)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("duration")
        nullableDoubleAdapter.toJson(writer, value.duration)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value.page)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value.unit)
        writer.name("page_no")
        nullableIntAdapter.toJson(writer, value.page_no)
        writer.name("page_no_v2")
        nullableStringAdapter.toJson(writer, value.page_no_v2)
        writer.name("page_id")
        nullableLongAdapter.toJson(writer, value.page_id)
        writer.name("chapter_id_3rd")
        nullableStringAdapter.toJson(writer, value.chapter_id_3rd)
        writer.name("children")
        // children is copied into a new MutableList before writing; null stays null.
        nullableMutableListOfBookAudioAdapter.toJson(writer, value.children?.toMutableList())
        writer.name("bookPage")
        nullableBookPageAdapter.toJson(writer, value.bookPage)
        writer.name("containsPageIds")
        mutableListOfLongAdapter.toJson(writer, value.containsPageIds)
        writer.name("unitContainsPageIds")
        mutableListOfLongAdapter.toJson(writer, value.unitContainsPageIds)
        writer.name("isExpPage")
        booleanAdapter.toJson(writer, value.isExpPage)
        writer.name("isPublished")
        booleanAdapter.toJson(writer, value.isPublished)
        writer.endObject()
    }
}
