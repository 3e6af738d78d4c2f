/*
 * Converts BookInitialize to and from JSON with Moshi, handing each of the nine keys to a nested
 * adapter fetched once from the Moshi instance. fromJson reads keys in any order, skips unknown
 * ones and records in a bitmask which keys appeared. If all nine appear, it calls the primary
 * constructor. Otherwise it calls the Kotlin default-argument constructor through reflection,
 * cached in a volatile field, so missing keys take their declared defaults. toJson emits the keys
 * in the same fixed order as options.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookInitializeJsonAdapter(moshi: Moshi) : JsonAdapter<BookInitialize>() {

    /**
     * The key order here fixes the index that selectName returns. That index is also the bit
     * position in mask1 and the branch in fromJson, so reordering one without the others assigns
     * values to the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "engine_info",
        "pro_init_info",
        "current_init_info",
        "public_init_info",
        "extraInfo",
        "task_info",
        "sync_study_info",
        "extra_url",
        "config"
    )

    private val nullableEngineInfoAdapter = moshi.adapter<EngineInfo?>(
        EngineInfo::class.java,
        emptySet(),
        "engine_info"
    )
    /**
     * One InitInfo adapter serves both pro_init_info and current_init_info, for reading and for
     * writing.
     */
    private val nullableInitInfoAdapter = moshi.adapter<InitInfo?>(InitInfo::class.java, emptySet(), "pro_init_info")
    private val nullablePublishInitInfoAdapter =
        moshi.adapter<PublishInitInfo?>(PublishInitInfo::class.java, emptySet(), "public_init_info")
    private val nullableExtraInfoAdapter =
        moshi.adapter<ExtraInfo?>(ExtraInfo::class.java, emptySet(), "extraInfo")
    private val nullableCampTaskInfoAdapter =
            moshi.adapter<CampTaskInfo?>(CampTaskInfo::class.java, emptySet(), "task_info")
    private val nullableSyncStudyInfoAdapter =
            moshi.adapter<SyncStudyInfo?>(SyncStudyInfo::class.java, emptySet(), "sync_study_info")
    private val nullableStringAdapter =
            moshi.adapter<String?>(String::class.java, emptySet(), "extra_url")
    private val nullablePdpInitConfigAdapter =
            moshi.adapter<PdpInitConfig?>(PdpInitConfig::class.java, emptySet(), "config")

    /**
     * Caches the synthetic default-argument constructor after its first lookup. Volatile makes a
     * value stored by one thread visible to others, and two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BookInitialize>? = null

    /**
     * Parses one JSON object into BookInitialize. When any key is missing, it looks up the
     * synthetic constructor that takes the nine properties plus an Int mask and a
     * DefaultConstructorMarker, and stores it in constructorRef. It then passes mask1 and a null
     * marker, so every parameter whose bit is still set receives its declared default.
     */
    override fun fromJson(reader: JsonReader): BookInitialize {
        // Each local starts as null and changes only if its key appears in the input.
        var engine_info: EngineInfo? = null
        var pro_init_info: InitInfo? = null
        var current_init_info: InitInfo? = null
        var public_init_info: PublishInitInfo? = null
        var extraInfo: ExtraInfo? = null
        var task_info: CampTaskInfo? = null
        var sync_study_info: SyncStudyInfo? = null
        var extra_url: String? = null
        var config: PdpInitConfig? = null
        // Starts with all 32 bits set. Each key found clears its own bit, so a bit still set tells
        // the default-argument constructor to use the declared default for that parameter.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its whole value, nested objects included, are discarded
                    // so the reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    engine_info = nullableEngineInfoAdapter.fromJson(reader)
                    //engine_info存在，修改mask值， 默认mask = -1 =负一 = 0xffffffff.toInt()=1111 1111 1111 1111 1111 1111 1111 1111，-1和0xffffffff是一个东西
                    //0x00000001.shl(index).inv() = 0xfffffffe.toInt()=1111 1111 1111 1111 1111 1111 1111 1110
                    // mask1 = mask1 and 0xfffffffe.toInt() = 1111 1111 1111 1111 1111 1111 1111 1111 分别对象相与1111 1111 1111 1111 1111 1111 1111 1110
                    //结果：1111 1111 1111 1111 1111 1111 1111 1110。对比发现，最后一位从1变成了0
                    mask1 = mask1 and 0x00000001.shl(0).inv()
                }
                1 -> {
                    // If a key occurs twice, the last value wins; clearing the same bit again
                    // leaves the mask unchanged.
                    pro_init_info = nullableInitInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(1).inv()
                }
                2 -> {
                    current_init_info = nullableInitInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(2).inv()
                }
                3 -> {
                    public_init_info = nullablePublishInitInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(3).inv()
                }
                4 -> {
                    extraInfo = nullableExtraInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(4).inv()
                }
                5 -> {
                    task_info = nullableCampTaskInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(5).inv()
                }
                6 -> {
                    sync_study_info = nullableSyncStudyInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(6).inv()
                }
                7 -> {
                    // A JSON null still counts as present: the variable stays null and the bit is
                    // cleared, which gives the same result as the null default.
                    extra_url = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(7).inv()
                }
                8 -> {
                    config = nullablePdpInitConfigAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000001.shl(8).inv()
                }

            }
        }

        reader.endObject()
        //所有参数都存在，直接new对象
        if (mask1 == 0xfffffe00.toInt()) {
            // Reaching here means bits 0 to 8 were all cleared. For example, -1 with bit 0 cleared
            // is 0xfffffffe, and after all nine branches the low nine bits are zero, giving
            // 0xfffffe00. A single missing key leaves its bit set, so the mask differs and the
            // reflective branch runs.
            return BookInitialize(
                engine_info = engine_info,
                pro_init_info = pro_init_info,
                current_init_info = current_init_info,
                public_init_info = public_init_info,
                extraInfo = extraInfo,
                task_info =  task_info,
                sync_study_info = sync_study_info,
                extra_url = extra_url,
                config = config
            )
        } else {
            //有使用默认值的参数存在，使用反射的方式new对象
            val localConstructor = this.constructorRef ?:
            BookInitialize::class.java.getDeclaredConstructor(
                //返回 Class 所表示的类的指定构造方法。args参数是形参的Class类型
                EngineInfo::class.java,
                InitInfo::class.java,
                InitInfo::class.java,
                PublishInitInfo::class.java,
                ExtraInfo::class.java,
                CampTaskInfo::class.java,
                SyncStudyInfo::class.java,
                String::class.java,
                PdpInitConfig::class.java,
                java.lang.Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            //newInstance
            return localConstructor.newInstance(
                engine_info,
                pro_init_info,
                current_init_info,
                public_init_info,
                extraInfo,
                task_info,
                sync_study_info,
                extra_url,
                config,
                mask1,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON name in the order of options. A null value is passed to
     * the nested adapter, and whether its name still appears then depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: BookInitialize?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("engine_info")
        nullableEngineInfoAdapter.toJson(writer, value.engine_info)

        writer.name("pro_init_info")
        nullableInitInfoAdapter.toJson(writer, value.pro_init_info)

        writer.name("current_init_info")
        nullableInitInfoAdapter.toJson(writer, value.current_init_info)

        writer.name("public_init_info")
        nullablePublishInitInfoAdapter.toJson(writer, value.public_init_info)

        writer.name("extraInfo")
        nullableExtraInfoAdapter.toJson(writer, value.extraInfo)

        writer.name("task_info")
        nullableCampTaskInfoAdapter.toJson(writer, value.task_info)

        writer.name("sync_study_info")
        nullableSyncStudyInfoAdapter.toJson(writer, value.sync_study_info)

        writer.name("extra_url")
        nullableStringAdapter.toJson(writer, value.extra_url)

        writer.name("config")
        nullablePdpInitConfigAdapter.toJson(writer, value.config)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, which shows up when the adapter is logged or
     * printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(BookInitialize)"
    }
}
