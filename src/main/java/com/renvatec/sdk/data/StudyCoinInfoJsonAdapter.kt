/*
 * Converts between JSON objects and StudyCoinInfo with Moshi, covering 27 named properties.
 * fromJson matches each name against the options table by index and reads the value through one of
 * four delegate adapters. For each property it reads, it clears that property's bit in a mask.
 * After the object closes, the mask decides between calling the constructor directly and calling
 * the Kotlin defaults constructor found by reflection. That constructor is looked up on first need
 * and kept in constructorRef. toJson writes all 27 names back in the same order as the options
 * table.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Needs a Moshi that can supply adapters for CoinInfo and ColumnInfo, because the delegate fields
 * below are resolved from it while this adapter is being constructed.
 */
class StudyCoinInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StudyCoinInfo>() {
    /**
     * Position in this list is the index selectName returns, and index i is tied to when branch i
     * and mask bit 1 shl i. Inserting or reordering a name means renumbering those branches and
     * bits too; for example server_time sits at index 6 and clears bit 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
        "read_duration_coin", "read_action_coin", "read_duration_coin_max", "read_action_coin_max",
        "coin_max", "server_time", "read_duration", "read_duration_second", "read_duration_max",
        "click_count", "read_action", "read_action_max", "click_success_count",
        "repeat_success_count", "recite_success_count", "video_success_count",
        "exercise_success_count", "click_coin", "recite_coin", "repeat_coin", "video_coin",
        "exercise_coin", "repeatPost", "recitePost", "coin_info", "column_info")

    /**
     * One adapter is shared by every Int property for both reading and writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "coin")

    /**
     * Used only for server_time; a JSON null comes back as null rather than as an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "server_time")

    private val nullableCoinInfoAdapter: JsonAdapter<CoinInfo?> = moshi.adapter(CoinInfo::class.java,
        emptySet(), "coin_info")

    /**
     * The parameterized type carries ColumnInfo as the element type, so Moshi builds a list
     * adapter that reads each element with the ColumnInfo adapter.
     */
    private val nullableMutableListOfColumnInfoAdapter: JsonAdapter<MutableList<ColumnInfo>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ColumnInfo::class.java),
            emptySet(), "column_info")

    @Volatile
    private var constructorRef: Constructor<StudyCoinInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StudyCoinInfo)"

    /**
     * Reads one JSON object and throws if a non-nullable Int property arrives as null. Unknown
     * names are skipped, and absent names take the defaults declared by StudyCoinInfo.
     */
    override fun fromJson(reader: JsonReader): StudyCoinInfo {
        // These starting values matter only in the defaults path, where the constructor replaces
        // any argument whose mask bit is still set.
        var coin: Int? = 0
        var readDurationCoin: Int? = 0
        var readActionCoin: Int? = 0
        var readDurationCoinMax: Int? = 0
        var readActionCoinMax: Int? = 0
        var coinMax: Int? = 0
        var serverTime: String? = null
        var readDuration: Int? = 0
        var readDurationSecond: Int? = 0
        var readDurationMax: Int? = 0
        var clickCount: Int? = 0
        var readAction: Int? = 0
        var readActionMax: Int? = 0
        var clickSuccessCount: Int? = 0
        var repeatSuccessCount: Int? = 0
        var reciteSuccessCount: Int? = 0
        var videoSuccessCount: Int? = 0
        var exerciseSuccessCount: Int? = 0
        var clickCoin: Int? = 0
        var reciteCoin: Int? = 0
        var repeatCoin: Int? = 0
        var videoCoin: Int? = 0
        var exerciseCoin: Int? = 0
        var repeatPost: Int? = 0
        var recitePost: Int? = 0
        var coinInfo: CoinInfo? = null
        var columnInfo: MutableList<ColumnInfo>? = null
        // Each cleared bit marks a property present in the JSON; set bits fall back to defaults
        var mask0 = -1
        // beginObject throws unless the next token opens an object, so array or scalar input fails
        // here.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching options entry, or -1 for a name outside
            // the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognized name is consumed together with its value, whatever that
                    // value's shape, so extra fields don't stop the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for this non-nullable Int raises an error naming the property
                    // and the reader path, instead of leaving the default in place.
                    coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                        "coin", reader)
                    // Clearing bit 0 records that coin was supplied. If the key appears twice, the
                    // later value wins and the bit simply stays cleared.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    readDurationCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_duration_coin", "read_duration_coin",
                                reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    readActionCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_action_coin", "read_action_coin",
                                reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    readDurationCoinMax = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_duration_coin_max", "read_duration_coin_max",
                                reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    readActionCoinMax = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_action_coin_max", "read_action_coin_max",
                                reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    coinMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin_max",
                        "coin_max", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // A JSON null is accepted here and still clears bit 0x40. An explicit null
                    // therefore yields null even if the class declares another default, while a
                    // missing key keeps that default.
                    serverTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    readDuration = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_duration", "read_duration", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    readDurationSecond = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_duration_second", "read_duration_second",
                                reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    readDurationMax = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_duration_max", "read_duration_max", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    clickCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("click_count", "click_count", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    readAction = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_action", "read_action", reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    readActionMax = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("read_action_max", "read_action_max", reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    clickSuccessCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("click_success_count", "click_success_count",
                                reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    repeatSuccessCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("repeat_success_count", "repeat_success_count",
                                reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    reciteSuccessCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("recite_success_count", "recite_success_count",
                                reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    videoSuccessCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("video_success_count", "video_success_count",
                                reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    exerciseSuccessCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("exercise_success_count", "exercise_success_count",
                                reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    clickCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("click_coin", "click_coin", reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    reciteCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("recite_coin", "recite_coin", reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    repeatCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("repeat_coin", "repeat_coin", reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    videoCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("video_coin", "video_coin", reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    exerciseCoin = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("exercise_coin", "exercise_coin", reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    repeatPost = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("repeatPost", "repeatPost", reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    recitePost = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("recitePost", "recitePost", reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    // As with server_time, a JSON null is stored as null and still counts as
                    // supplied.
                    coinInfo = nullableCoinInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
                26 -> {
                    // The list is read element by element with the ColumnInfo adapter; a JSON null
                    // leaves columnInfo null but clears the bit.
                    columnInfo = nullableMutableListOfColumnInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                else -> Unit
            }
        }
        // endObject consumes the closing brace, leaving the reader just past this object for any
        // enclosing adapter.
        reader.endObject()
        // Bits 0 to 26 belong to the 27 properties, so when every one was supplied only bits 27 to
        // 31 remain, which is 0xf8000000. If, say, coin and coin_max are absent, mask0 is
        // 0xf8000021 and the else branch runs with bits 0 and 5 set.
        if (mask0 == 0xf8000000.toInt()) {
            // Every property was assigned a value here, so the non-null assertions hold and no
            // reflection is needed.
            return StudyCoinInfo(coin!!, readDurationCoin!!, readActionCoin!!, readDurationCoinMax!!,
                readActionCoinMax!!, coinMax!!, serverTime, readDuration!!, readDurationSecond!!,
                readDurationMax!!, clickCount!!, readAction!!, readActionMax!!, clickSuccessCount!!,
                repeatSuccessCount!!, reciteSuccessCount!!, videoSuccessCount!!,
                exerciseSuccessCount!!,clickCoin!!, reciteCoin!!, repeatCoin!!, videoCoin!!,
                exerciseCoin!!, repeatPost!!,recitePost!!, coinInfo, columnInfo)
        } else {
            // Missing properties: go through the synthetic defaults constructor
            val localConstructor: Constructor<StudyCoinInfo> = this.constructorRef ?:
                    StudyCoinInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,Int::class.javaPrimitiveType,
                        CoinInfo::class.java,MutableList::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The parameter list above mirrors StudyCoinInfo's constructor in order
                        // and type, followed by the Int mask and the marker. If that constructor
                        // changes and this list does not, getDeclaredConstructor throws
                        // NoSuchMethodException. Storing the result lets later reads skip the
                        // lookup.
                        this.constructorRef = it
                    }
            // mask0 tells the defaults constructor which parameters to replace with their declared
            // defaults, and the trailing null fills the marker slot. Exceptions thrown inside the
            // constructor arrive wrapped in InvocationTargetException.
            return localConstructor.newInstance(coin, readDurationCoin, readActionCoin, readDurationCoinMax,
                readActionCoinMax, coinMax, serverTime, readDuration, readDurationSecond, readDurationMax,
                clickCount, readAction, readActionMax, clickSuccessCount, repeatSuccessCount,
                reciteSuccessCount, videoSuccessCount, exerciseSuccessCount, clickCoin, reciteCoin,
                repeatCoin, videoCoin, exerciseCoin, repeatPost, recitePost, coinInfo,columnInfo,
                mask0, null)
        }
    }

    /**
     * Writes every property, nullable ones included, in the order of the options table, so
     * fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value: StudyCoinInfo?) {
        // Only non-null values are handled; the message points callers who need a null written to
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        intAdapter.toJson(writer, value.coin)
        writer.name("read_duration_coin")
        intAdapter.toJson(writer, value.read_duration_coin)
        writer.name("read_action_coin")
        intAdapter.toJson(writer, value.read_action_coin)
        writer.name("read_duration_coin_max")
        intAdapter.toJson(writer, value.read_duration_coin_max)
        writer.name("read_action_coin_max")
        intAdapter.toJson(writer, value.read_action_coin_max)
        writer.name("coin_max")
        intAdapter.toJson(writer, value.coin_max)
        writer.name("server_time")
        // For a null server_time the name is followed by a JSON null. Whether that pair appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.server_time)
        writer.name("read_duration")
        intAdapter.toJson(writer, value.read_duration)
        writer.name("read_duration_second")
        intAdapter.toJson(writer, value.read_duration_second)
        writer.name("read_duration_max")
        intAdapter.toJson(writer, value.read_duration_max)
        writer.name("click_count")
        intAdapter.toJson(writer, value.click_count)
        writer.name("read_action")
        intAdapter.toJson(writer, value.read_action)
        writer.name("read_action_max")
        intAdapter.toJson(writer, value.read_action_max)
        writer.name("click_success_count")
        intAdapter.toJson(writer, value.click_success_count)
        writer.name("repeat_success_count")
        intAdapter.toJson(writer, value.repeat_success_count)
        writer.name("recite_success_count")
        intAdapter.toJson(writer, value.recite_success_count)
        writer.name("video_success_count")
        intAdapter.toJson(writer, value.video_success_count)
        writer.name("exercise_success_count")
        intAdapter.toJson(writer, value.exercise_success_count)

        writer.name("click_coin")
        intAdapter.toJson(writer, value.click_coin)
        writer.name("recite_coin")
        intAdapter.toJson(writer, value.recite_coin)
        writer.name("repeat_coin")
        intAdapter.toJson(writer, value.repeat_coin)
        writer.name("video_coin")
        intAdapter.toJson(writer, value.video_coin)
        writer.name("exercise_coin")
        intAdapter.toJson(writer, value.exercise_coin)

        writer.name("repeatPost")
        intAdapter.toJson(writer, value.repeatPost)
        writer.name("recitePost")
        intAdapter.toJson(writer, value.recitePost)

        writer.name("coin_info")
        nullableCoinInfoAdapter.toJson(writer, value.coin_info)
        writer.name("column_info")
        // The cast gives the value the MutableList type that the list adapter was declared with.
        nullableMutableListOfColumnInfoAdapter.toJson(writer, value.column_info as MutableList<ColumnInfo>?)
        writer.endObject()
    }
}
