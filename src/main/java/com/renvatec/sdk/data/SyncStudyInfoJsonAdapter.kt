/*
 * Converts SyncStudyInfo to and from a JSON object with six keys through Moshi. The constructor
 * fetches one delegate adapter per value type from the given Moshi. fromJson walks the object,
 * routes each known key by its index in options to the matching delegate, and builds the result
 * with any missing key left null. toJson always writes all six keys in a fixed order; null fields
 * go to the delegates, so whether they appear depends on the writer's null setting.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

class SyncStudyInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SyncStudyInfo>() {
    /**
     * The position of each name here is the case number selectName returns in fromJson, so
     * reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unit_id_list",
            "exp_page_id_list", "finish_page_id_list", "status", "trans_param", "title")

    /**
     * Shared by unit_id_list and exp_page_id_list; Int::class.javaObjectType requests boxed
     * Integer elements, since a List cannot hold primitive ints.
     */
    private val nullableMutableListOfIntAdapter: JsonAdapter<MutableList<Int>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
            emptySet(), "unit_id_list")

    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "finish_page_id_list")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "status")

    /**
     * The JsonJSONObject qualifier makes Moshi look up the adapter registered for that annotation,
     * so the Moshi passed in must provide one or constructing this adapter throws.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java,
            setOf(JsonJSONObject()), "trans_param")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    override fun fromJson(reader: JsonReader): SyncStudyInfo {
        var unit_id_list: MutableList<Int>? = null
        var exp_page_id_list: MutableList<Int>? = null
        var finish_page_id_list: MutableList<String>? = null
        var status: Int? = null
        var trans_param: JSONObject? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields -1 for names not in options; if a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> unit_id_list = nullableMutableListOfIntAdapter.fromJson(reader)
                1 -> exp_page_id_list = nullableMutableListOfIntAdapter.fromJson(reader)
                2 -> finish_page_id_list = nullableMutableListOfStringAdapter.fromJson(reader)
                3 -> status = nullableIntAdapter.fromJson(reader)
                4 -> trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so the next hasNext call sees
                    // the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every argument is passed explicitly, so an absent key yields null rather than any
        // default SyncStudyInfo might declare.
        return SyncStudyInfo(
                unit_id_list = unit_id_list,
                exp_page_id_list = exp_page_id_list,
                finish_page_id_list = finish_page_id_list,
                status = status,
                trans_param = trans_param,
                title = title
        )
    }

    /**
     * A null value throws, so nullable SyncStudyInfo values have to go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SyncStudyInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unit_id_list")
        nullableMutableListOfIntAdapter.toJson(writer, value.unit_id_list as MutableList<Int>?)
        writer.name("exp_page_id_list")
        nullableMutableListOfIntAdapter.toJson(writer, value.exp_page_id_list as MutableList<Int>?)
        writer.name("finish_page_id_list")
        nullableMutableListOfStringAdapter.toJson(writer, value.finish_page_id_list as MutableList<String>?)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("trans_param")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.trans_param)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SyncStudyInfo").append(')')
    }
}
