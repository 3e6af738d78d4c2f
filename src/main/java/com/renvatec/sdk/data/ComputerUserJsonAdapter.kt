/*
 * Maps ComputerUser to and from JSON for Moshi. The action value goes through a qualifier-specific
 * adapter, and the three strings share one adapter. fromJson records which of the four keys
 * appeared in a bitmask and picks the plain constructor or the cached reflective default-argument
 * constructor from it. toJson writes all four keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject

import org.json.JSONObject

/**
 * `ComputerUser` 类的自定义 JSON 适配器，用于序列化和反序列化 `ComputerUser` 对象。
 * 该适配器使用 Moshi 库来处理 JSON 数据的转换。
 */
class ComputerUserJsonAdapter(moshi: Moshi) : JsonAdapter<ComputerUser>() {
    // JSON 读取选项，定义需要处理的字段名称
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "icon",
        "title",
        "highlighticon",
    )

    // 为 `JSONObject` 类型的字段生成适配器
    private val actionAdapter: JsonAdapter<JSONObject?> = moshi.adapter(
        JSONObject::class.java,
        setOf(JsonJSONObject()),
        "action"
    )

    // 为 `String` 类型的字段生成适配器
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")

    // 使用 Volatile 注解确保多线程环境下的可见性
    @Volatile
    private var constructorRef: Constructor<ComputerUser>? = null

    // 重写 JsonAdapter 的方法
    override fun fromJson(reader: JsonReader): ComputerUser {
        // 声明变量用于存储解析的值
        var action: JSONObject? = null
        var icon: String? = null
        var title: String? = null
        var highlighticon: String? = null
        // Bits 0 to 3 follow action, icon, title and highlighticon, and each bit stays set while
        // its key is unseen.
        var mask0 = -1 // 用于跟踪名称掩码，区分字段的赋值

        reader.beginObject() // 开始读取 JSON 对象
        while (reader.hasNext()) { // 遍历 JSON 字段
            when (reader.selectName(options)) { // 选择当前字段的名称
                0 -> {
                    // actionAdapter was looked up with the JsonJSONObject qualifier, so the Moshi
                    // instance must supply an adapter for that qualified JSONObject type, or
                    // building this adapter fails.
                    action = actionAdapter.fromJson(reader) // 解析 action
                    mask0 = mask0 and 1.inv() // 更新掩码
                }
                1 -> {
                    icon = stringAdapter.fromJson(reader) // 解析 icon
                    mask0 = mask0 and 2.inv() // 更新掩码
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) // 解析 title
                    mask0 = mask0 and 4.inv() // 更新掩码
                }
                3 -> {
                    highlighticon = stringAdapter.fromJson(reader) // 解析 highlighticon
                    mask0 = mask0 and 8.inv() // 更新掩码
                }
                -1 -> {
                    // selectName leaves an unknown name unread, so the name is skipped first and
                    // then its value.
                    reader.skipName() // 跳过未知字段的名称
                    reader.skipValue() // 跳过未知字段的值
                }
            }
        }
        reader.endObject() // 结束读取 JSON 对象

        // 如果所有字段都已解析，直接返回构建的对象
        if (mask0 == -16) {
            // -16 is -1 with its low four bits cleared, which means all four keys were present.
            return ComputerUser(action, icon, title, highlighticon)
        } else {
            // 如果有缺失字段，使用反射创建对象
            var localConstructor: Constructor<ComputerUser>? = constructorRef
            if (localConstructor == null) {
                // The parameter list has to match the constructor Kotlin generates: four
                // properties, an Int mask and the marker. If only title arrived, the mask is -5
                // (-1 and 4.inv()), and action, icon and highlighticon fall back to their
                // defaults. A race between threads at most repeats this lookup.
                localConstructor = ComputerUser::class.java.getDeclaredConstructor(
                    JSONObject::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor // 缓存构造器
            }
            // 使用反射创建新实例
            return localConstructor!!.newInstance(
                action, icon, title, highlighticon, mask0, null
            )
        }
    }

    // 重写 JsonAdapter 的序列化方法
    override fun toJson(writer: JsonWriter, value_: ComputerUser?) {
        // 检查值是否为空，若为空则抛出异常
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // 序列化对象的字段
        writer.beginObject()
        writer.name("action")
        // The qualified adapter also writes action, so its JSONObject form is kept on output.
        actionAdapter.toJson(writer, value_.action)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("highlighticon")
        stringAdapter.toJson(writer, value_.highlighticon)
        writer.endObject() // 结束 JSON 对象
    }

    // 返回 Moshi 的生成类名
    override fun toString(): String {
        // This label is used only when the adapter is printed.
        return "GeneratedJsonAdapter(ComputerUser)"
    }
}
