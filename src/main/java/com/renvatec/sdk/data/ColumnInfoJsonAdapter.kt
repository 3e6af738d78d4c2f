/*
 * Converts ColumnInfo to and from JSON for Moshi by matching six snake_case keys to the six string
 * properties. Reading walks the object once, stores each known value, clears one mask bit per key
 * seen and skips unknown keys. If every key appeared, the normal constructor is called. Otherwise
 * Kotlin's default-argument constructor is found by reflection, cached, and called so that missing
 * properties take their declared defaults. Writing emits all six keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * `ColumnInfo` 类的自定义 JSON 适配器，用于序列化和反序列化 `ColumnInfo` 对象。
 * 该适配器使用 Moshi 库来处理 JSON 数据的转换。
 */
class ColumnInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ColumnInfo>() {
    // JSON 读取选项，定义需要处理的字段名称
    private val options: JsonReader.Options = JsonReader.Options.of(
        "read_duration_coin",
        "click_coin",
        "repeat_coin",
        "recite_coin",
        "video_coin",
        "exercise_coin"
    )

    // 为 `String` 类型的字段生成适配器
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "read_duration_coin")

    // 使用 Volatile 注解确保多线程环境下的可见性
    @Volatile
    private var constructorRef: Constructor<ColumnInfo>? = null

    // 重写 JsonAdapter 的方法
    override fun fromJson(reader: JsonReader): ColumnInfo {
        // 声明变量用于存储解析的值
        var read_duration_coin: String? = null
        // An absent key and a key holding JSON null both leave null here, and only the mask tells
        // the two apart.
        var click_coin: String? = null
        var repeat_coin: String? = null
        var recite_coin: String? = null
        var video_coin: String? = null
        var exercise_coin: String? = null
        // -1 has every bit set, and bit i (1 shl i) stays set until the key at index i of options
        // is read, which is the layout the default-argument constructor expects.
        var mask0 = -1 // 用于跟踪名称掩码，区分字段的赋值

        reader.beginObject() // 开始读取 JSON 对象
        while (reader.hasNext()) { // 遍历 JSON 字段
            // selectName returns the index of the matched name in options, so these branch numbers
            // must keep the same order as that list.
            when (reader.selectName(options)) { // 选择当前字段的名称
                0 -> {
                    read_duration_coin = this.stringAdapter.fromJson(reader) // 解析 read_duration_coin
                    // Reading the key clears its bit even if the value was null, so -1 and 1.inv()
                    // gives -2.
                    mask0 = mask0 and 1.inv() // 更新掩码
                }
                1 -> {
                    click_coin = this.stringAdapter.fromJson(reader) // 解析 click_coin
                    mask0 = mask0 and 2.inv() // 更新掩码
                }
                2 -> {
                    repeat_coin = this.stringAdapter.fromJson(reader) // 解析 repeat_coin
                    mask0 = mask0 and 4.inv() // 更新掩码
                }
                3 -> {
                    recite_coin = this.stringAdapter.fromJson(reader) // 解析 recite_coin
                    mask0 = mask0 and 8.inv() // 更新掩码
                }
                4 -> {
                    video_coin = this.stringAdapter.fromJson(reader) // 解析 video_coin
                    mask0 = mask0 and 16.inv() // 更新掩码
                }
                5 -> {
                    exercise_coin = this.stringAdapter.fromJson(reader) // 解析 exercise_coin
                    mask0 = mask0 and 32.inv() // 更新掩码
                }
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value have to be skipped before the next hasNext.
                    reader.skipName() // 跳过未知字段的名称
                    reader.skipValue() // 跳过未知字段的值
                }
            }
        }
        reader.endObject() // 结束读取 JSON 对象

        // 如果所有字段都已解析，直接返回构建的对象
        if (mask0 == -64) {
            // This runs only when all six keys were read: -1 with bits 0 to 5 cleared is -64, so
            // no defaults are needed.
            return ColumnInfo(
                read_duration_coin,
                click_coin,
                repeat_coin,
                recite_coin,
                video_coin,
                exercise_coin
            )
        } else {
            // 如果有缺失字段，使用反射创建对象
            var localConstructor: Constructor<ColumnInfo>? = this.constructorRef
            if (localConstructor == null) {
                // This constructor takes the six properties, then the Int mask and a marker slot
                // passed as null, and each set bit means the default is used. For example, JSON
                // with only click_coin gives -3, so every property except the second gets its
                // default.
                localConstructor = ColumnInfo::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor // 缓存构造器
            }
            // 使用反射创建新实例
            return localConstructor!!.newInstance(
                read_duration_coin,
                click_coin,
                repeat_coin,
                recite_coin,
                video_coin,
                exercise_coin,
                mask0,
                null
            )
        }
    }

    // 重写 JsonAdapter 的序列化方法
    override fun toJson(writer: JsonWriter, value_: ColumnInfo?) {
        // 检查值是否为空，若为空则抛出异常
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // 写入各个字段
        writer.beginObject()
        // Every property is written even when null, and the writer's serializeNulls setting
        // decides whether a null pair is kept.
        writer.name("read_duration_coin")
        this.stringAdapter.toJson(writer, value_.read_duration_coin)
        writer.name("click_coin")
        this.stringAdapter.toJson(writer, value_.click_coin)
        writer.name("repeat_coin")
        this.stringAdapter.toJson(writer, value_.repeat_coin)
        writer.name("recite_coin")
        this.stringAdapter.toJson(writer, value_.recite_coin)
        writer.name("video_coin")
        this.stringAdapter.toJson(writer, value_.video_coin)
        writer.name("exercise_coin")
        this.stringAdapter.toJson(writer, value_.exercise_coin)
        writer.endObject() // 结束 JSON 对象
    }

    // 返回 Moshi 的生成类名
    override fun toString(): String {
        // This is a fixed label for logs and errors and has no part in fromJson or toJson.
        return "GeneratedJsonAdapter(ColumnInfo)"
    }
}
