/*
 * Converts PepBookItem to and from JSON objects with Moshi. fromJson walks the object once,
 * matching each key by position against a fixed name table, reading its value with one of three
 * shared value adapters and clearing that key's bit in a mask. If every key appeared, it calls the
 * normal constructor. Otherwise it calls the Kotlin default-argument constructor through
 * reflection and caches it, passing the mask so that missing properties take their declared
 * defaults. toJson writes all 24 keys back in the same order.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PepBookItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PepBookItem>() {
    /**
     * The index order here is the contract for fromJson's when branches and mask bits: the key at
     * index i clears bit i, so inserting or reordering a name means renumbering both the branches
     * and the mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon_url",
        "subject_id", "catalog_version", "total_words", "version_type", "download_url_hd",
        "modify_time", "is_practise", "book_id", "book_name", "evaluation_support", "version",
        "ex_pages", "size", "catalog_url", "preview_url", "grade", "book_url", "name",
        "download_url", "is_practice", "term", "size_hd", "book_url_hd")

    /**
     * One adapter serves all 15 nullable string properties, even though it is requested under the
     * icon_url name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "icon_url")

    /**
     * A primitive int adapter shared by the five Int properties; its lookup is labelled with
     * subject_id only.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "subject_id")

    /**
     * A primitive boolean adapter shared by the four Boolean properties; its lookup is labelled
     * with catalog_version only.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "catalog_version")

    /**
     * Caches the reflective default-argument constructor after first use, and is volatile so other
     * threads see the stored reference. Two threads racing on first use may each look it up, and
     * the last write wins with an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PepBookItem>? = null

    /**
     * A capacity of 36 covers the 33-character result, so the builder never has to grow.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PepBookItem").append(')')
    }

    /**
     * Returns a new PepBookItem built from one JSON object, choosing the direct constructor or the
     * default-argument constructor according to which keys were present.
     */
    override fun fromJson(reader: JsonReader): PepBookItem {
        var iconUrl: String? = null
        // Int and Boolean locals start at 0 or false rather than null because reflection cannot
        // pass null to a primitive constructor parameter. In the fallback path, these placeholders
        // are ignored wherever the mask bit stays set.
        var catalogVersion: Boolean? = false
        var evaluationSupport: Boolean? = false
        var isPractise: Boolean? = false
        var subjectId: Int? = 0
        var totalWords: Int? = 0
        var isPractice: Boolean? = false
        var exPages: Int? = 0
        var size: Int? = 0
        var sizeHd: Int? = 0
        var versionType: String? = null
        var downloadUrlHd: String? = null
        var modifyTime: String? = null
        var bookId: String? = null
        var bookName: String? = null
        var version: String? = null
        var catalogUrl: String? = null
        var previewUrl: String? = null
        var grade: String? = null
        var bookUrl: String? = null
        var name: String? = null
        var downloadUrl: String? = null
        var term: String? = null
        var bookUrlHd: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        // Fails unless the next token opens an object.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and dropped so that the loop stays aligned on the
                    // next name, and the mask is left untouched.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here is stored as null and still clears the bit, just like a
                    // string value. A repeated key overwrites the earlier value.
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Int and Boolean properties reject a null result with an error naming the
                    // key, instead of falling back to the default.
                    subjectId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject_id",
                        "subject_id", reader)
                    // 0xfffffffd clears bit 1, matching option index 1. Each branch below clears
                    // bit n for index n; for example, index 12 uses 0xffffefff.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    catalogVersion = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalog_version",
                        "catalog_version", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    totalWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_words",
                        "total_words", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    versionType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    downloadUrlHd = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    modifyTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isPractise = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_practise",
                        "is_practise", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    bookId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    bookName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    evaluationSupport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evaluation_support",
                        "evaluation_support", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    exPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ex_pages",
                        "ex_pages", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                        reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    catalogUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    previewUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    grade = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    bookUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    downloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    isPractice = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_practice",
                        "is_practice", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    term = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    sizeHd = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size_hd",
                        "size_hd", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    bookUrlHd = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        // Consumes the closing brace; the when has no branch past index 23 because options holds
        // exactly 24 names.
        reader.endObject()
        // The upper eight bits are never cleared, so this equals 0xff000000 exactly when all 24
        // keys appeared. For example, a payload missing only size leaves bit 13 set, giving mask0
        // = 0xff002000, so control goes to the reflective branch.
        if (mask0 == 0xff000000.toInt()) {
            // Reaching here means every branch ran, and each Int or Boolean branch throws on null,
            // so none of these !! assertions can fire.
            return PepBookItem(
                icon_url = iconUrl,
                subject_id = subjectId!!,
                catalog_version = catalogVersion!!,
                total_words = totalWords!!,
                version_type = versionType,
                download_url_hd = downloadUrlHd,
                modify_time = modifyTime,
                is_practise = isPractise!!,
                book_id = bookId,
                book_name = bookName,
                evaluation_support = evaluationSupport!!,
                version = version,
                ex_pages = exPages!!,
                size = size!!,
                catalog_url = catalogUrl,
                preview_url = previewUrl,
                grade = grade,
                book_url = bookUrl,
                name = name,
                download_url = downloadUrl,
                is_practice = isPractice!!,
                term = term,
                size_hd = sizeHd!!,
                book_url_hd = bookUrlHd
            )
        } else {
            // Reads the volatile field once into a local so that the null check and the later call
            // use the same reference.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Looks up the Kotlin synthetic constructor: the 24 property types in declaration
                // order, then an Int bitmask, then the Util.DEFAULT_CONSTRUCTOR_MARKER type. Any
                // change to PepBookItem's properties changes this signature.
                localConstructor =
                    PepBookItem::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                        String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                        constructorRef = this
                    }
            }
            // Arguments follow the same order. mask0 tells the constructor which parameters to
            // replace with their defaults, and the trailing null fills the marker slot. Reflection
            // wraps any exception thrown inside the constructor.
            return localConstructor.newInstance(
                iconUrl,
                subjectId,
                catalogVersion,
                totalWords,
                versionType,
                downloadUrlHd,
                modifyTime,
                isPractise,
                bookId,
                bookName,
                evaluationSupport,
                version,
                exPages,
                size,
                catalogUrl,
                previewUrl,
                grade,
                bookUrl,
                name,
                downloadUrl,
                isPractice,
                term,
                sizeHd,
                bookUrlHd,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 24 keys in the order of the options table, using the adapter that matches each
     * property's type.
     */
    override fun toJson(writer: JsonWriter, value: PepBookItem?) {
        // Callers get a NullPointerException instead of a JSON null here; wrapping the adapter
        // with nullSafe() handles null before this method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon_url")
        // A null string is passed to the writer as a JSON null; whether the key and the null are
        // emitted depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.icon_url)
        writer.name("subject_id")
        intAdapter.toJson(writer, value.subject_id)
        writer.name("catalog_version")
        booleanAdapter.toJson(writer, value.catalog_version)
        writer.name("total_words")
        intAdapter.toJson(writer, value.total_words)
        writer.name("version_type")
        nullableStringAdapter.toJson(writer, value.version_type)
        writer.name("download_url_hd")
        nullableStringAdapter.toJson(writer, value.download_url_hd)
        writer.name("modify_time")
        nullableStringAdapter.toJson(writer, value.modify_time)
        writer.name("is_practise")
        booleanAdapter.toJson(writer, value.is_practise)
        writer.name("book_id")
        nullableStringAdapter.toJson(writer, value.book_id)
        writer.name("book_name")
        nullableStringAdapter.toJson(writer, value.book_name)
        writer.name("evaluation_support")
        booleanAdapter.toJson(writer, value.evaluation_support)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.name("ex_pages")
        intAdapter.toJson(writer, value.ex_pages)
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.name("catalog_url")
        nullableStringAdapter.toJson(writer, value.catalog_url)
        writer.name("preview_url")
        nullableStringAdapter.toJson(writer, value.preview_url)
        writer.name("grade")
        nullableStringAdapter.toJson(writer, value.grade)
        writer.name("book_url")
        nullableStringAdapter.toJson(writer, value.book_url)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("download_url")
        nullableStringAdapter.toJson(writer, value.download_url)
        writer.name("is_practice")
        booleanAdapter.toJson(writer, value.is_practice)
        writer.name("term")
        nullableStringAdapter.toJson(writer, value.term)
        writer.name("size_hd")
        intAdapter.toJson(writer, value.size_hd)
        writer.name("book_url_hd")
        nullableStringAdapter.toJson(writer, value.book_url_hd)
        // Closes the object begun above. When every key is emitted, fromJson reading this output
        // back takes the direct-constructor path.
        writer.endObject()
    }
}
