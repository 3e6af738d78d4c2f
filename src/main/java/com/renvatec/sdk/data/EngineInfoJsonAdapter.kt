/*
 * Reads and writes EngineInfo as a JSON object with Moshi, mapping 28 JSON keys to constructor
 * arguments. fromJson matches each key against options by its index and reads the value with the
 * adapter for its kind. It clears that key's bit in a mask and skips keys not in options. When
 * every key was seen, it calls the EngineInfo constructor directly. Otherwise it calls a
 * defaults-aware constructor found by reflection and cached in constructorRef, passing the mask so
 * absent properties take their declared defaults. toJson writes every property back under the same
 * keys, in the same order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only at construction, to fetch the per-kind adapters. After that, the
 * only state kept between calls is the cached constructor.
 */
class EngineInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EngineInfo>() {

    @Volatile
    private var constructorRef: Constructor<EngineInfo>? = null

    /**
     * A key's position here is both its case number in fromJson and its bit in mask0 (bit = 1 shl
     * index). For example, "is_buy" at index 4 is case 4 and clears 16. Reordering or inserting
     * keys needs matching changes in both places and in the constructor argument order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "jsonurl", "timestamp", "varidtime", "isNoBrowsePaidPage", "is_buy",
        "downloadurl", "publish_bookid", "book_id", "catalogueurl", "is_clickread",
        "engine_type", "detailurl", "is_openbook", "category_lesson", "item_title",
        "order_state", "is_exp", "show_star", "is_free", "is_login",
        "open_page_id", "open_page_no", "start_page_id", "end_page_id", "parent_bookid",
        "hide_extension_page", "need_report_history", "help_video"
    )

    /**
     * Shared by the four required String properties: jsonurl, timestamp, book_id and engine_type.
     * A JSON null read through it is rejected in fromJson with Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonurl")
    /**
     * Same String type as stringAdapter, but used for properties whose JSON null is kept as null
     * rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "varidtime")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isNoBrowsePaidPage")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "order_state")
    /**
     * Uses the boxed Integer type so the four page fields can hold null. This matches the
     * Int::class.javaObjectType slots in the constructor lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "open_page_id")
    /**
     * Hands the nested help_video object to Moshi's adapter for HelpVideo, so its inner format is
     * decided there, not in this class.
     */
    private val nullableHelpVideoAdapter: JsonAdapter<HelpVideo?> = moshi.adapter(HelpVideo::class.java, emptySet(), "help_video")

    /**
     * Expects the reader to be positioned at an object. For a required key whose value is JSON
     * null, it throws unexpectedNull naming the property and the key. An absent key is not an
     * error here; it is passed on to the defaults path.
     */
    override fun fromJson(reader: JsonReader): EngineInfo {
        var jsonurl: String? = null
        var timestamp: String? = null
        var varidtime: String? = null
        var isNoBrowsePaidPage: Boolean? = false
        var isBuy: Boolean? = false
        var downloadurl: String? = null
        var publishBookid: String? = null
        var bookId: String? = null
        var catalogueurl: String? = null
        var isClickread: Boolean? = false
        var engineType: String? = null
        var detailurl: String? = null
        var isOpenbook: Boolean? = false
        var categoryLesson: String? = null
        var itemTitle: String? = null
        var orderState: Int? = 0
        var isExp: Boolean? = false
        var showStar: Boolean? = false
        var isFree: Boolean? = false
        var isLogin: Boolean? = false
        var openPageId: Int? = null
        var openPageNo: Int? = null
        var startPageId: Int? = null
        var endPageId: Int? = null
        var parentBookid: String? = null
        var hideExtensionPage: Boolean? = false
        var needReportHistory: Boolean? = false
        var helpVideo: HelpVideo? = null

        // Each bit still set marks a property that was absent and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in it. A repeated
            // key is read again and the later value wins, since its bit is already cleared.
            when (reader.selectName(options)) {
                // Presence, not value, clears the bit: reading jsonurl here clears bit 0 (value
                // 1).
                0 -> { jsonurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonurl", "jsonurl", reader); mask0 = mask0 and 1.inv() }
                1 -> { timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader); mask0 = mask0 and 2.inv() }
                // For nullable properties, an explicit JSON null still clears the bit, so the
                // property becomes null instead of taking its default.
                2 -> { varidtime = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                3 -> { isNoBrowsePaidPage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNoBrowsePaidPage", "isNoBrowsePaidPage", reader); mask0 = mask0 and 8.inv() }
                4 -> { isBuy = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBuy", "is_buy", reader); mask0 = mask0 and 16.inv() }
                5 -> { downloadurl = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 32.inv() }
                6 -> { publishBookid = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 64.inv() }
                7 -> { bookId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookId", "book_id", reader); mask0 = mask0 and 128.inv() }
                8 -> { catalogueurl = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 256.inv() }
                9 -> { isClickread = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClickread", "is_clickread", reader); mask0 = mask0 and 512.inv() }
                10 -> { engineType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("engineType", "engine_type", reader); mask0 = mask0 and 1024.inv() }
                11 -> { detailurl = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 2048.inv() }
                12 -> { isOpenbook = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOpenBook", "is_openbook", reader); mask0 = mask0 and 4096.inv() }
                13 -> { categoryLesson = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 8192.inv() }
                14 -> { itemTitle = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 16384.inv() }
                15 -> { orderState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order_state", "order_state", reader); mask0 = mask0 and 32768.inv() }
                16 -> { isExp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_exp", "is_exp", reader); mask0 = mask0 and 65536.inv() }
                17 -> { showStar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_star", "show_star", reader); mask0 = mask0 and 131072.inv() }
                18 -> { isFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_free", "is_free", reader); mask0 = mask0 and 262144.inv() }
                19 -> { isLogin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_login", "is_login", reader); mask0 = mask0 and 524288.inv() }
                20 -> { openPageId = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 1048576.inv() }
                21 -> { openPageNo = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 2097152.inv() }
                22 -> { startPageId = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 4194304.inv() }
                23 -> { endPageId = nullableIntAdapter.fromJson(reader); mask0 = mask0 and 8388608.inv() }
                24 -> { parentBookid = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 16777216.inv() }
                25 -> { hideExtensionPage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hide_extension_page", "hide_extension_page", reader); mask0 = mask0 and 33554432.inv() }
                26 -> { needReportHistory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("need_report_history", "need_report_history", reader); mask0 = mask0 and 67108864.inv() }
                27 -> { helpVideo = nullableHelpVideoAdapter.fromJson(reader); mask0 = mask0 and 134217728.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Consumes the closing brace, so the reader is left just after this object for any
        // enclosing parse.
        reader.endObject()

        // With all 28 keys present, bits 0 to 27 of -1 are cleared and only the top four bits stay
        // set, which as an Int is -268435456. Any other value means at least one key was missing.
        if (mask0 == -268435456) {
            // Each required value was read through a branch that throws on null, so every !! here
            // sees a value.
            return EngineInfo(
                jsonurl!!,
                timestamp!!,
                varidtime,
                isNoBrowsePaidPage!!,
                isBuy!!,
                downloadurl,
                publishBookid,
                bookId!!,
                catalogueurl,
                isClickread!!,
                engineType!!,
                detailurl,
                isOpenbook!!,
                categoryLesson,
                itemTitle,
                orderState!!,
                isExp!!,
                showStar!!,
                isFree!!,
                isLogin!!,
                openPageId,
                openPageNo,
                startPageId,
                endPageId,
                parentBookid,
                hideExtensionPage!!,
                needReportHistory!!,
                helpVideo
            )
        }

        // Some properties are missing: use the synthetic constructor that fills in the defaults
        val localConstructor: Constructor<EngineInfo> = this.constructorRef
            ?: EngineInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                HelpVideo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The parameter types listed above must match EngineInfo's primary constructor one for
        // one, followed by the Int mask and the marker, or getDeclaredConstructor throws
        // NoSuchMethodException. Here mask0's set bits tell the Kotlin defaults constructor which
        // arguments to replace with defaults, and null fills the marker slot. For example, if only
        // varidtime is missing, mask0 is -268435452 (bit 2 still set), so only that parameter
        // takes its default.
        return localConstructor.newInstance(
            jsonurl,
            timestamp,
            varidtime,
            isNoBrowsePaidPage,
            isBuy,
            downloadurl,
            publishBookid,
            bookId,
            catalogueurl,
            isClickread,
            engineType,
            detailurl,
            isOpenbook,
            categoryLesson,
            itemTitle,
            orderState,
            isExp,
            showStar,
            isFree,
            isLogin,
            openPageId,
            openPageNo,
            startPageId,
            endPageId,
            parentBookid,
            hideExtensionPage,
            needReportHistory,
            helpVideo,
            mask0,
            null
        )
    }

    /**
     * A null value throws NullPointerException; callers that need null output wrap the adapter
     * with nullSafe(). For nullable properties that are null, whether the key appears depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: EngineInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsonurl")
        stringAdapter.toJson(writer, value.jsonurl)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("varidtime")
        nullableStringAdapter.toJson(writer, value.varidtime)
        // This key stays in camelCase as it is in options, unlike the snake_case keys around it.
        // It must match options exactly for fromJson to read it back.
        writer.name("isNoBrowsePaidPage")
        booleanAdapter.toJson(writer, value.isNoBrowsePaidPage)
        writer.name("is_buy")
        booleanAdapter.toJson(writer, value.isBuy)
        writer.name("downloadurl")
        nullableStringAdapter.toJson(writer, value.downloadurl)
        writer.name("publish_bookid")
        nullableStringAdapter.toJson(writer, value.publishBookid)
        writer.name("book_id")
        stringAdapter.toJson(writer, value.bookId)
        writer.name("catalogueurl")
        nullableStringAdapter.toJson(writer, value.catalogueurl)
        writer.name("is_clickread")
        booleanAdapter.toJson(writer, value.isClickread)
        writer.name("engine_type")
        stringAdapter.toJson(writer, value.engineType)
        writer.name("detailurl")
        // The Kotlin property names read here differ in style from the keys, for example detailUrl
        // and category_lesson. Only the key strings have to match options.
        nullableStringAdapter.toJson(writer, value.detailUrl)
        writer.name("is_openbook")
        booleanAdapter.toJson(writer, value.isOpenBook)
        writer.name("category_lesson")
        nullableStringAdapter.toJson(writer, value.category_lesson)
        writer.name("item_title")
        nullableStringAdapter.toJson(writer, value.item_title)
        writer.name("order_state")
        intAdapter.toJson(writer, value.order_state)
        writer.name("is_exp")
        booleanAdapter.toJson(writer, value.is_exp)
        writer.name("show_star")
        booleanAdapter.toJson(writer, value.show_star)
        writer.name("is_free")
        booleanAdapter.toJson(writer, value.is_free)
        writer.name("is_login")
        booleanAdapter.toJson(writer, value.is_login)
        writer.name("open_page_id")
        nullableIntAdapter.toJson(writer, value.open_page_id)
        writer.name("open_page_no")
        nullableIntAdapter.toJson(writer, value.open_page_no)
        writer.name("start_page_id")
        nullableIntAdapter.toJson(writer, value.start_page_id)
        writer.name("end_page_id")
        nullableIntAdapter.toJson(writer, value.end_page_id)
        writer.name("parent_bookid")
        nullableStringAdapter.toJson(writer, value.parent_bookid)
        writer.name("hide_extension_page")
        booleanAdapter.toJson(writer, value.hide_extension_page)
        writer.name("need_report_history")
        booleanAdapter.toJson(writer, value.need_report_history)
        writer.name("help_video")
        // Written through the same HelpVideo adapter used for reading, so the nested object comes
        // back in that adapter's format.
        nullableHelpVideoAdapter.toJson(writer, value.help_video)
        writer.endObject()
    }

    /**
     * Returns "GeneratedJsonAdapter(EngineInfo)", which at 32 characters fits the builder's
     * initial capacity of 34.
     */
    override fun toString(): String = buildString(capacity = 34) { append("GeneratedJsonAdapter(").append("EngineInfo").append(')') }
}
