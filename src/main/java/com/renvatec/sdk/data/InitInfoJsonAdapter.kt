/*
 * Maps JSON objects with the keys menu_list, shumei_info and sync_submit to and from InitInfo,
 * handing each value to a nested Moshi adapter. InitInfo declares no defaults, so fromJson needs
 * no presence mask: a key that is missing or null leaves that property null, and unknown keys are
 * skipped. toJson writes all three names in the order the options list them.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InitInfoJsonAdapter(moshi: Moshi) : JsonAdapter<InitInfo>() {
    private val options = JsonReader.Options.of("menu_list", "shumei_info", "sync_submit")

    /**
     * Built from a parameterized List type, so each element is parsed by the adapter Moshi
     * resolves for MenuListBean.
     */
    private val nullableMutableListOfMenuListBeanAdapter = moshi.adapter<MutableList<MenuListBean>?>(Types.newParameterizedType(MutableList::class.java, MenuListBean::class.java), emptySet(), "menu_list")

    private val nullableDigitalBeanAdapter = moshi.adapter<DigitalBean?>(DigitalBean::class.java, emptySet(), "shumei_info")

    /**
     * The boxed Boolean class is used so that a JSON null or an absent key can stay null instead
     * of requiring a primitive.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "sync_submit")

    override fun fromJson(reader: JsonReader): InitInfo {
        var menuList: MutableList<MenuListBean>? = null
        var shuminInfo: DigitalBean? = null
        var syncSubmit: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->  menuList = nullableMutableListOfMenuListBeanAdapter.fromJson(reader)
                1 -> shuminInfo = nullableDigitalBeanAdapter.fromJson(reader)
                2 -> syncSubmit = nullableBooleanAdapter.fromJson(reader)
                -1 ->{
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key repeated in the input keeps its last value.
        return InitInfo(
                menuList,
                shuminInfo,
                syncSubmit
        )
    }

    override fun toJson(writer: JsonWriter, value: InitInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("menu_list")
        nullableMutableListOfMenuListBeanAdapter.toJson(writer, value.menu_list)
        writer.name("shumei_info")
        nullableDigitalBeanAdapter.toJson(writer, value.shumei_info)
        writer.name("sync_submit")
        nullableBooleanAdapter.toJson(writer, value.sync_submit)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("InitInfo").append(')') }
}
