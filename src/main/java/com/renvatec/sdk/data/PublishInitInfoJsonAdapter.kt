/*
 * Converts a JSON object to a PublishInitInfo and back, using one delegate adapter per property
 * type that it takes from the Moshi instance at construction. Reading matches each key against a
 * fixed option table, hands the value to that key's delegate, and clears that key's bit in a mask;
 * unknown keys are skipped. When all fourteen keys are present it calls the primary constructor
 * directly. Otherwise it finds the defaults constructor by reflection and passes it the mask, so
 * missing properties take their declared defaults. Writing always emits all fourteen keys in table
 * order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

/**
 * Every delegate adapter is looked up here, so a property type that Moshi cannot adapt fails when
 * this adapter is constructed, not during parsing.
 */
class PublishInitInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublishInitInfo>() {

    /**
     * Holds the defaults constructor after its first lookup; it stays null until a payload arrives
     * that lacks at least one key.
     */
    @Volatile
    private var constructorRef: Constructor<PublishInitInfo>? = null

    /**
     * Each name's position here is both its case number in fromJson and its mask bit, so
     * reordering or inserting names must be matched in both places.
     */
    private val options = JsonReader.Options.of("qiwei", "wxcustomservice", "study_info", "rule_info",
        "coin_tips_button", "bottom_list", "classzone", "recommend_button", "wxshare", "print_note", "download",
        "clean", "computeruser", "show_word_list")

    private val qiweiBeanAdapter = moshi.adapter<QiweiBean>(QiweiBean::class.java, emptySet(), "qiwei")

    /**
     * Carries the JsonJSONObject qualifier and is shared by wxcustomservice, coin_tips_button and
     * wxshare; Moshi uses the name argument only in error messages.
     */
    private val jsonObjectAdapter: JsonAdapter<JSONObject> = moshi.adapter(
        JSONObject::class.java, setOf(JsonJSONObject()), "wxcustomservice"
    )

    private val studyCoinInfoAdapter = moshi.adapter<StudyCoinInfo>(StudyCoinInfo::class.java, emptySet(), "study_info")

    private val ruleInfoAdapter = moshi.adapter<RuleInfo>(RuleInfo::class.java, emptySet(), "rule_info")

    /**
     * Declared with a parameterized List<BottomButton> type, because a plain class token cannot
     * express the element type.
     */
    private val bottomListAdapter = moshi.adapter<MutableList<BottomButton>>(
        Types.newParameterizedType(List::class.java, BottomButton::class.java), emptySet(), "bottom_list"
    )

    private val classZoneAdapter = moshi.adapter<ClassZone>(ClassZone::class.java, emptySet(), "classzone")

    private val recommendButtonAdapter = moshi.adapter<RecommendButton>(RecommendButton::class.java, emptySet(), "recommend_button")

    /**
     * Also reused for the clean key, which has the same PrintNote type.
     */
    private val printNoteAdapter = moshi.adapter<PrintNote>(PrintNote::class.java, emptySet(), "print_note")

    private val bookDownloadAdapter = moshi.adapter<BookDownload>(BookDownload::class.java, emptySet(), "download")

    private val computerUserAdapter = moshi.adapter<ComputerUser>(ComputerUser::class.java, emptySet(), "computeruser")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "show_word_list")

    override fun fromJson(reader: JsonReader): PublishInitInfo {
        var qiwei: QiweiBean? = null
        var wxcustomservice: JSONObject? = null
        var studyInfo: StudyCoinInfo? = null
        var ruleInfo: RuleInfo? = null
        var coinTipsButton: JSONObject? = null
        var bottomList: MutableList<BottomButton>? = null
        var classzone: ClassZone? = null
        var recommendButton: RecommendButton? = null
        var wxShare: JSONObject? = null
        var printNote: PrintNote? = null
        var download: BookDownload? = null
        var clean: PrintNote? = null
        var computerUser: ComputerUser? = null
        // Starts at false, but when the key is absent this value is ignored: its still-set mask
        // bit makes the defaults constructor use the declared default instead.
        var showWordList: Boolean = false
        // Bit n is cleared once option n was read; bits still set fall back to the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, or -1 for a name that is not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    qiwei = qiweiBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    wxcustomservice = jsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    studyInfo = studyCoinInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    ruleInfo = ruleInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    coinTipsButton = jsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    bottomList = bottomListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    classzone = classZoneAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    recommendButton = recommendButtonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    wxShare = jsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    printNote = printNoteAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    download = bookDownloadAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    clean = printNoteAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    computerUser = computerUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    // A JSON null is rejected here because the property is a non-null Boolean;
                    // only an absent key falls back to the default.
                    showWordList = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "show_word_list", "show_word_list", reader
                    )
                    mask0 = mask0 and 0x2000.inv()
                }
                -1 -> {
                    // Unknown keys are discarded together with their whole values, so extra fields
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality with 0xffffc000 means the low 14 bits, one per option, are all cleared.
        // Example: a payload with only qiwei and show_word_list leaves mask0 at 0xffffdffe, so it
        // takes the reflective path below.
        if (mask0 == 0xffffc000.toInt()) {
            return PublishInitInfo(
                qiwei,
                wxcustomservice,
                studyInfo,
                ruleInfo,
                coinTipsButton,
                bottomList,
                classzone,
                recommendButton,
                wxShare,
                printNote,
                download,
                clean,
                computerUser,
                showWordList
            )
        }
        // Kotlin's defaults constructor takes the 14 properties, an Int mask of the parameters to
        // default, and a marker argument; the result is stored so later calls skip the lookup.
        val localConstructor: Constructor<PublishInitInfo> = this.constructorRef
            ?: PublishInitInfo::class.java.getDeclaredConstructor(
                QiweiBean::class.java, JSONObject::class.java, StudyCoinInfo::class.java, RuleInfo::class.java,
                JSONObject::class.java, MutableList::class.java, ClassZone::class.java, RecommendButton::class.java,
                JSONObject::class.java, PrintNote::class.java, BookDownload::class.java, PrintNote::class.java,
                ComputerUser::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The final null fills the marker slot; for parameters whose mask bit is set, the passed
        // values are replaced by the declared defaults.
        return localConstructor.newInstance(
            qiwei,
            wxcustomservice,
            studyInfo,
            ruleInfo,
            coinTipsButton,
            bottomList,
            classzone,
            recommendButton,
            wxShare,
            printNote,
            download,
            clean,
            computerUser,
            showWordList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PublishInitInfo?) {
        // Null is rejected rather than written as JSON null; callers must wrap this adapter with
        // nullSafe() to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written under its key in option-table order, and null properties are
        // handed to their delegate adapters as null.
        writer.beginObject()
        writer.name("qiwei")
        qiweiBeanAdapter.toJson(writer, value_.qiwei)
        writer.name("wxcustomservice")
        jsonObjectAdapter.toJson(writer, value_.wxcustomservice)
        writer.name("study_info")
        studyCoinInfoAdapter.toJson(writer, value_.study_info)
        writer.name("rule_info")
        ruleInfoAdapter.toJson(writer, value_.rule_info)
        writer.name("coin_tips_button")
        jsonObjectAdapter.toJson(writer, value_.coin_tips_button)
        writer.name("bottom_list")
        bottomListAdapter.toJson(writer, value_.bottom_list)
        writer.name("classzone")
        classZoneAdapter.toJson(writer, value_.classzone)
        writer.name("recommend_button")
        recommendButtonAdapter.toJson(writer, value_.recommend_button)
        writer.name("wxshare")
        jsonObjectAdapter.toJson(writer, value_.wxshare)
        writer.name("print_note")
        printNoteAdapter.toJson(writer, value_.print_note)
        writer.name("download")
        bookDownloadAdapter.toJson(writer, value_.download)
        writer.name("clean")
        printNoteAdapter.toJson(writer, value_.clean)
        writer.name("computeruser")
        computerUserAdapter.toJson(writer, value_.computeruser)
        writer.name("show_word_list")
        booleanAdapter.toJson(writer, value_.show_word_list)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 39) { append("GeneratedJsonAdapter(").append("PublishInitInfo").append(')') }
}
