/*
 * Converts BookInfo to and from a JSON object with ten keys, passing each value to a Moshi adapter
 * for its type. Reading walks the object once, matches names against a fixed options table, and
 * clears one bit of a mask for each key it sees. The mask then selects either the plain
 * constructor, when every key was present, or a cached reflective constructor that lets BookInfo
 * supply defaults for the missing keys. Writing emits all ten keys in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BookInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BookInfo>() {
    /**
     * Positions here are the indexes that selectName returns, so this order must match the when
     * branches in fromJson and the mask bits 0x1 through 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subtitle",
        "bookid",
        "bookid_3rd",
        "title",
        "bookname",
        "itemname",
        "defaultInfo",
        "support",
        "experience_page_id",
        "cover"
    )

    /**
     * Shared by all seven nullable String fields, from subtitle through cover.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "subtitle"
    )

    private val nullableDefaultAdapter: JsonAdapter<Default?> = moshi.adapter(
        Default::class.java, emptySet(), "defaultInfo"
    )

    private val nullableSupportAdapter: JsonAdapter<Support?> = moshi.adapter(
        Support::class.java, emptySet(), "support"
    )

    /**
     * This is the only non-null field; see the unexpectedNull check in fromJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "experience_page_id"
    )

    /**
     * Holds the defaults constructor after its first lookup. It is volatile so that a reference
     * stored by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<BookInfo>? = null

    override fun fromJson(reader: JsonReader): BookInfo {
        // Starts at 0L only as a placeholder. If the key never appears, bit 0x100 stays set and
        // the constructor applies its own default.
        var experiencePageId: Long = 0L
        reader.beginObject()
        // Each bit stays set while the matching field is absent, so the defaults constructor can fill it in
        var mask0 = -1
        var subtitle: String? = null
        var bookid: String? = null
        var bookid3rd: String? = null
        var title: String? = null
        var bookname: String? = null
        var itemname: String? = null
        var defaultInfo: Default? = null
        var support: Support? = null
        var cover: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bookid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    bookid3rd = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    bookname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    itemname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    defaultInfo = nullableDefaultAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    support = nullableSupportAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                // A key that is present but null fails through unexpectedNull, while an absent key
                // falls back to the default.
                8 -> {
                    experiencePageId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("experience_page_id", "experience_page_id", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    cover = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all ten low bits of -1 gives -1024 (0xFFFFFC00), meaning every key was present;
        // a repeated key overwrites its value and leaves its bit cleared. For example, if only
        // cover is missing, bit 0x200 stays set, the mask is -512, and the defaults path is taken.
        if (mask0 == -1024) {
            return BookInfo(
                subtitle, bookid, bookid3rd, title, bookname, itemname,
                defaultInfo, support, experiencePageId, cover
            )
        }
        // The parameter list is the ten field types plus an Int mask and the
        // DEFAULT_CONSTRUCTOR_MARKER type, which together identify the defaults constructor.
        val localConstructor: Constructor<BookInfo> = this.constructorRef
            ?: BookInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Default::class.java, Support::class.java,
                Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The marker argument is passed as null. The constructor reads mask0 to decide which
        // arguments to replace with defaults.
        return localConstructor.newInstance(
            subtitle, bookid, bookid3rd, title, bookname, itemname,
            defaultInfo, support, experiencePageId, cover, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: BookInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names and in the same order as the options table, so the
        // output of toJson reads back through fromJson.
        writer.beginObject()
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("bookid")
        nullableStringAdapter.toJson(writer, value._bookid)
        writer.name("bookid_3rd")
        nullableStringAdapter.toJson(writer, value._bookid_3rd)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("bookname")
        nullableStringAdapter.toJson(writer, value.bookname)
        writer.name("itemname")
        nullableStringAdapter.toJson(writer, value.itemname)
        writer.name("defaultInfo")
        nullableDefaultAdapter.toJson(writer, value.defaultInfo)
        writer.name("support")
        nullableSupportAdapter.toJson(writer, value.support)
        writer.name("experience_page_id")
        longAdapter.toJson(writer, value.experience_page_id)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value.cover)
        writer.endObject()
    }

    /**
     * This is a fixed label and carries no adapter state.
     */
    override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("BookInfo").append(')') }
}
