/*
 * Converts MagicBook objects to and from JSON with Moshi, reading ten known keys and skipping any
 * others. The constructor resolves the child adapters once, and fromJson and toJson both go
 * through them, with several keys sharing one adapter. While reading, a bitmask records which keys
 * appeared. When all ten appear, the primary constructor is called directly. Otherwise a
 * reflective constructor that takes the mask is looked up once, cached and used, so that missing
 * parameters keep their Kotlin defaults.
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
 * Every child adapter is requested from the given Moshi eagerly, so a field type that Moshi cannot
 * adapt fails when this adapter is built rather than on the first read.
 */
class MagicBookJsonAdapter(moshi: Moshi) : JsonAdapter<MagicBook>() {
    /**
     * Holds MagicBook's default-argument constructor once it has been found; being volatile, a
     * value stored by one thread is visible to others. Two first calls may both look it up, but
     * both find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MagicBook>? = null

    /**
     * The order here fixes the indices that selectName returns in fromJson, from 0 for bookaudio
     * to 9 for allTrackInfoList; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bookaudio", "bookaudio_v2", "bookaudio_v3", "bookpage",
        "horizontalBookPage", "verticalBookPage", "resource", "bookinfo",
        "experiencePageIds", "allTrackInfoList",)
    /**
     * Serves all three audio keys, bookaudio, bookaudio_v2 and bookaudio_v3.
     */
    private val nullableMutableListOfBookAudioAdapter: JsonAdapter<MutableList<BookAudio>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, BookAudio::class.java),
            emptySet(), "bookaudio"
        )
    private val nullableMutableListOfBookPageAdapter: JsonAdapter<MutableList<BookPage>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, BookPage::class.java),
            emptySet(), "bookpage"
        )
    /**
     * Serves horizontalBookPage, verticalBookPage and experiencePageIds; for these three a decoded
     * null is rejected in fromJson instead of being stored.
     */
    private val mutableListOfBookPageAdapter: JsonAdapter<MutableList<BookPage>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, BookPage::class.java), emptySet(),
        "horizontalBookPage"
    )
    private val nullableResourceInfoAdapter: JsonAdapter<ResourceInfo?> = moshi.adapter(
        ResourceInfo::class.java, emptySet(), "resource"
    )
    private val nullableBookInfoAdapter: JsonAdapter<BookInfo?> = moshi.adapter(
        BookInfo::class.java, emptySet(), "bookinfo"
    )
    /**
     * allTrackInfoList is likewise rejected in fromJson when it decodes to null.
     */
    private val mutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java), emptySet(),
        "allTrackInfoList"
    )

    override fun fromJson(reader: JsonReader): MagicBook {
        // Each local stays null until its key is read; for an absent key the null passed on is
        // ignored, because its mask bit selects the default.
        var bookaudio: MutableList<BookAudio>? = null
        var bookaudioV2: MutableList<BookAudio>? = null
        var bookaudioV3: MutableList<BookAudio>? = null
        var bookpage: MutableList<BookPage>? = null
        var horizontalBookPage: MutableList<BookPage>? = null
        var verticalBookPage: MutableList<BookPage>? = null
        var resource: ResourceInfo? = null
        var bookinfo: BookInfo? = null
        var experiencePageIds: MutableList<BookPage>? = null
        var allTrackInfoList: MutableList<TrackInfo>? = null
        // A set bit marks a constructor parameter that should keep its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // For -1, meaning a name not in options, both the name and its value are skipped, so
            // reading goes on with the next key.
            when (reader.selectName(options)) {
                0 -> {
                    bookaudio = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    // The bit is cleared because the key was present, whatever its value, so an
                    // explicit JSON null here replaces the parameter's default with null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bookaudioV2 = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    bookaudioV3 = nullableMutableListOfBookAudioAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    bookpage = nullableMutableListOfBookPageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                4 -> {
                    // A JSON null for this non-nullable list throws, so once bit 0x40 is cleared
                    // the local is known to be non-null.
                    horizontalBookPage = mutableListOfBookPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "horizontalBookPage",
                        "horizontalBookPage",
                        reader
                    )
                    mask0 = mask0 and 0x40.inv()
                }
                5 -> {
                    verticalBookPage = mutableListOfBookPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "verticalBookPage",
                        "verticalBookPage",
                        reader
                    )
                    mask0 = mask0 and 0x80.inv()
                }
                6 -> {
                    resource = nullableResourceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                7 -> {
                    bookinfo = nullableBookInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                8 -> {
                    experiencePageIds = mutableListOfBookPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "experiencePageIds",
                        "experiencePageIds",
                        reader
                    )
                    mask0 = mask0 and 0x400.inv()
                }
                9 -> {
                    allTrackInfoList = mutableListOfTrackInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allTrackInfoList", "allTrackInfoList",
                        reader
                    )
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xfffff018 is ~0xFE7, that is -1 with bits 0x1, 0x2, 0x4 and 0x20 through 0x800 cleared,
        // which happens only when all ten keys were read. The casts below hold because the four
        // non-nullable values were checked as they were read.
        if (mask0 == 0xfffff018.toInt()) {
            // Every field read here was present; only the two unread parameters keep their defaults
            return MagicBook(
                bookaudio = bookaudio,
                bookaudio_v2 = bookaudioV2,
                bookaudio_v3 = bookaudioV3,
                bookpage = bookpage,
                horizontalBookPage = horizontalBookPage as MutableList<BookPage>,
                verticalBookPage = verticalBookPage as MutableList<BookPage>,
                resource = resource,
                bookinfo = bookinfo,
                experiencePageIds = experiencePageIds as MutableList<BookPage>,
                allTrackInfoList = allTrackInfoList as MutableList<TrackInfo>)
        }
        // The signature is the twelve parameters, then the Int mask and Moshi's marker type,
        // matching the synthetic constructor that Kotlin generates for default arguments.
        val localConstructor: Constructor<MagicBook> = this.constructorRef
            ?: MagicBook::class.java.getDeclaredConstructor(
                MutableList::class.java, MutableList::class.java, MutableList::class.java,
                MutableList::class.java, MutableList::class.java, MutableList::class.java,
                MutableList::class.java, MutableList::class.java, ResourceInfo::class.java,
                BookInfo::class.java, MutableList::class.java, MutableList::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow parameter order. The nulls in positions four and five have mask bits
        // that are never cleared, so those parameters take their defaults, and the final null
        // fills the marker slot. For example, if only bookinfo was read, the mask is -1 without
        // 0x200, and every other parameter gets its default.
        return localConstructor.newInstance(
            bookaudio,
            bookaudioV2,
            bookaudioV3,
            null,
            null,
            bookpage,
            horizontalBookPage,
            verticalBookPage,
            resource,
            bookinfo,
            experiencePageIds,
            allTrackInfoList,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value: MagicBook?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key name is written in options order, whether or not its value is null.
        writer.beginObject()
        writer.name("bookaudio")
        // Lists go out as copies made by toMutableList, while a null list passes through the safe
        // call unchanged.
        nullableMutableListOfBookAudioAdapter.toJson(writer, value.bookaudio?.toMutableList())
        writer.name("bookaudio_v2")
        nullableMutableListOfBookAudioAdapter.toJson(writer, value.bookaudio_v2?.toMutableList())
        writer.name("bookaudio_v3")
        nullableMutableListOfBookAudioAdapter.toJson(writer, value.bookaudio_v3?.toMutableList())
        writer.name("bookpage")
        nullableMutableListOfBookPageAdapter.toJson(writer, value.bookpage?.toMutableList())
        writer.name("horizontalBookPage")
        mutableListOfBookPageAdapter.toJson(writer, value.horizontalBookPage?.toMutableList())
        writer.name("verticalBookPage")
        mutableListOfBookPageAdapter.toJson(writer, value.verticalBookPage?.toMutableList())
        writer.name("resource")
        nullableResourceInfoAdapter.toJson(writer, value.resource)
        writer.name("bookinfo")
        nullableBookInfoAdapter.toJson(writer, value.bookinfo)
        writer.name("experiencePageIds")
        mutableListOfBookPageAdapter.toJson(writer, value.experiencePageIds?.toMutableList())
        writer.name("allTrackInfoList")
        mutableListOfTrackInfoAdapter.toJson(writer, value.allTrackInfoList?.toMutableList())
        writer.endObject()
    }

    /**
     * Yields "GeneratedJsonAdapter(MagicBook)"; 44 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MagicBook").append(')')
    }
}
