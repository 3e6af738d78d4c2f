/*
 * Converts BookPage to and from a JSON object with Moshi, mapping 19 keys to the page's fields.
 * fromJson matches each key by its index in options, decodes the value with a delegate adapter for
 * its type, and clears one bit of mask0 for each of the 18 constructor arguments it sees.
 * rightBookPage is tracked by its own flag and assigned after the object is built. When every
 * constructor key was present the constructor is called directly; otherwise a default-argument
 * constructor is found by reflection once and cached in constructorRef. toJson writes all 19 keys
 * in the same order through the same delegates.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookPageJsonAdapter(moshi: Moshi) : JsonAdapter<BookPage>() {

    /**
     * The position of each name here is the index that selectName returns and the when branches in
     * fromJson test, so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "page_id", "page_name", "page_no", "page_no_v2", "page_url", "page_url_source",
        "video_info", "track_info", "control_info", "thumbnail_page", "version", "imageShowWidth",
        "imageShowHeight", "placeholderPageType", "isLeftPage", "isFinish", "isLandscapeMode",
        "currentSortedTrackList", "rightBookPage"
    )

    /**
     * The third argument only names the field in Moshi's error messages; the resulting adapter is
     * shared by every field of that type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "page_id")

    /**
     * Shared by page_name, page_no_v2, page_url and page_url_source; only the first name appears
     * in error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "page_name")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "page_no")

    private val videoInfoListAdapter: JsonAdapter<MutableList<VideoInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VideoInfo::class.java), emptySet(), "video_info")

    private val trackInfoListAdapter: JsonAdapter<MutableList<TrackInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrackInfo::class.java), emptySet(), "track_info")

    private val controlInfoListAdapter: JsonAdapter<MutableList<ControlInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ControlInfo::class.java), emptySet(), "control_info")

    private val bookPageListAdapter: JsonAdapter<List<BookPage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BookPage::class.java), emptySet(), "thumbnail_page")

    private val stringListAdapter: JsonAdapter<MutableList<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "version")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "imageShowWidth")

    private val placeholderPageTypeAdapter: JsonAdapter<PlaceholderPageType?> =
        moshi.adapter(PlaceholderPageType::class.java, emptySet(), "placeholderPageType")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isLeftPage")

    /**
     * Has the same element type as trackInfoListAdapter but is declared non-null, so a JSON null
     * here is rejected in fromJson.
     */
    private val currentSortedTrackListAdapter: JsonAdapter<MutableList<TrackInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrackInfo::class.java), emptySet(), "currentSortedTrackList")

    /**
     * Nested pages, both here and in thumbnail_page, go back through Moshi's adapter for BookPage.
     */
    private val bookPageAdapter: JsonAdapter<BookPage?> =
        moshi.adapter(BookPage::class.java, emptySet(), "rightBookPage")

    /**
     * Caches the reflective constructor lookup. A race between threads at worst repeats the
     * lookup, which yields the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BookPage>? = null

    override fun fromJson(reader: JsonReader): BookPage {
        // All 32 bits start set. Reading constructor argument i clears bit i, so a set bit among
        // bits 0 to 17 marks an argument that was absent from the JSON.
        var mask0 = -1

        // These starting values reach the reflective constructor only when their bit is still set,
        // so the constructor ignores them. They are non-null because primitive parameter slots
        // cannot receive null through newInstance.
        var pageId: Long? = 0L
        var pageName: String? = null
        var pageNo: Int? = null
        var pageNoV2: String? = null
        var pageUrl: String? = null
        var pageUrlSource: String? = null
        var videoInfo: MutableList<VideoInfo>? = null
        var trackInfo: MutableList<TrackInfo>? = null
        var controlInfo: MutableList<ControlInfo>? = null
        var thumbnailPage: List<BookPage>? = null
        var versionList: MutableList<String>? = null
        var imageShowWidth: Float? = 0.0f
        var imageShowHeight: Float? = 0.0f
        var placeholderPageType: PlaceholderPageType? = null
        var isLeftPage: Boolean? = false
        var isFinish: Boolean? = false
        var isLandscapeMode: Boolean? = false
        var currentSortedTrackList: MutableList<TrackInfo>? = null
        var rightBookPage: BookPage? = null
        // Tells an absent key apart from an explicit null, so an explicit "rightBookPage": null
        // still overwrites the property.
        var rightBookPageSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value, so the loop continues at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for this key fails the whole parse instead of leaving the 0L
                    // placeholder in place. version, imageShowWidth, imageShowHeight, the three
                    // booleans and currentSortedTrackList are handled the same way.
                    pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page_id", "page_id", reader)
                    // A repeated key overwrites the earlier value and clears the same bit again,
                    // so the last occurrence wins.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pageName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    pageNo = intAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    pageNoV2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    pageUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    pageUrlSource = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    videoInfo = videoInfoListAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    trackInfo = trackInfoListAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    controlInfo = controlInfoListAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    thumbnailPage = bookPageListAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    versionList = stringListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "version", reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    imageShowWidth = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageShowWidth", "imageShowWidth", reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    imageShowHeight = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageShowHeight", "imageShowHeight", reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    placeholderPageType = placeholderPageTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    isLeftPage = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLeftPage", "isLeftPage", reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    isFinish = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFinish", "isFinish", reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    isLandscapeMode = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLandscapeMode", "isLandscapeMode", reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    currentSortedTrackList = currentSortedTrackListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentSortedTrackList", "currentSortedTrackList", reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    // Not a constructor argument and so not part of mask0; its value is applied
                    // after construction.
                    rightBookPage = bookPageAdapter.fromJson(reader)
                    rightBookPageSet = true
                }
            }
        }
        reader.endObject()

        // Clearing bits 0 to 17 of -1 leaves 0xFFFC0000, which is -262144. For example, JSON with
        // only page_id and page_name gives -1 & ~1 & ~2 = -4, which fails this test and takes the
        // reflective branch with bits 2 to 17 still set.
        return if (mask0 == -262144 /*0xfffc0000*/) {
            // All parameters present, can call constructor directly
            BookPage(
                pageId!!, pageName, pageNo, pageNoV2, pageUrl, pageUrlSource, videoInfo, trackInfo,
                controlInfo, thumbnailPage, versionList as MutableList<String>, imageShowWidth!!, imageShowHeight!!,
                placeholderPageType, isLeftPage!!, isFinish!!, isLandscapeMode!!,
                currentSortedTrackList as MutableList<TrackInfo>
            ).apply {
                // Assigned after the constructor runs, so this value replaces whatever
                // rightBookPage the constructor set.
                if (rightBookPageSet) this.rightBookPage = rightBookPage
            }
        } else {
            // Missing parameters, need to use reflection
            val localConstructor = constructorRef ?: BookPage::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, List::class.java,
                List::class.java, List::class.java, List::class.java, List::class.java,
                Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, PlaceholderPageType::class.java,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                List::class.java, BookInfo::class.java, FillPageType::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Parameter types must match BookPage's default-argument constructor exactly. That
                // signature carries the 18 JSON fields, then BookInfo, FillPageType and three Int
                // slots, then the marker.
                constructorRef = it
            }
            // mask0 fills the Int slot just before the marker. Bits 18 and up are never cleared,
            // so the trailing BookInfo, FillPageType and Int parameters are left to the
            // constructor's defaults along with every absent JSON field, whatever null or 0 is
            // passed for them.
            localConstructor.newInstance(
                pageId, pageName, pageNo, pageNoV2, pageUrl, pageUrlSource, videoInfo, trackInfo,
                controlInfo, thumbnailPage, versionList, imageShowWidth, imageShowHeight,
                placeholderPageType, isLeftPage, isFinish, isLandscapeMode, currentSortedTrackList,
                null, null, 0, 0, mask0, null
            ).apply {
                // Same post-construction assignment as the direct branch, so both paths treat
                // rightBookPage alike.
                if (rightBookPageSet) this.rightBookPage = rightBookPage
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: BookPage?) {
        if (value == null) {
            // This adapter rejects a null top-level value; nullable use goes through nullSafe() as
            // the message says.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page_id")
        longAdapter.toJson(writer, value.page_id)
        writer.name("page_name")
        stringAdapter.toJson(writer, value.page_name)
        writer.name("page_no")
        intAdapter.toJson(writer, value.page_no)
        writer.name("page_no_v2")
        stringAdapter.toJson(writer, value.page_no_v2)
        writer.name("page_url")
        stringAdapter.toJson(writer, value.page_url)
        writer.name("page_url_source")
        stringAdapter.toJson(writer, value.page_url_source)
        writer.name("video_info")
        videoInfoListAdapter.toJson(writer, value.video_info)
        writer.name("track_info")
        // toMutableList copies the list to match the adapter's MutableList type; a null list stays
        // null.
        trackInfoListAdapter.toJson(writer, value.track_info?.toMutableList())
        writer.name("control_info")
        controlInfoListAdapter.toJson(writer, value.control_info?.toMutableList())
        writer.name("thumbnail_page")
        bookPageListAdapter.toJson(writer, value.thumbnail_page)
        writer.name("version")
        stringListAdapter.toJson(writer, value.version)
        writer.name("imageShowWidth")
        floatAdapter.toJson(writer, value.imageShowWidth)
        writer.name("imageShowHeight")
        floatAdapter.toJson(writer, value.imageShowHeight)
        writer.name("placeholderPageType")
        placeholderPageTypeAdapter.toJson(writer, value.placeholderPageType)
        writer.name("isLeftPage")
        booleanAdapter.toJson(writer, value.isLeftPage)
        writer.name("isFinish")
        booleanAdapter.toJson(writer, value.isFinish)
        writer.name("isLandscapeMode")
        booleanAdapter.toJson(writer, value.isLandscapeMode)
        writer.name("currentSortedTrackList")
        currentSortedTrackListAdapter.toJson(writer, value.currentSortedTrackList)
        writer.name("rightBookPage")
        // Every key is written even when its value is null; whether null values appear in the
        // output depends on the writer's serializeNulls setting.
        bookPageAdapter.toJson(writer, value.rightBookPage)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type for logs and Moshi error messages.
     */
    override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("BookPage").append(')') }

}
