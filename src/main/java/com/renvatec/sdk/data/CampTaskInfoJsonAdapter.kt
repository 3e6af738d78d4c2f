/*
 * Converts between JSON objects and CampTaskInfo using Moshi. The field adapters are built once
 * from the Moshi instance. fromJson maps each key to an option index, reads its value with the
 * matching adapter and records in a bit mask which defaulted keys were seen. It then builds the
 * object with the plain constructor or with a defaults constructor found by reflection. toJson
 * writes every property back under the same keys, in option order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class CampTaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CampTaskInfo>() {
  /**
   * selectName in fromJson returns a key's position in this list, so reordering it changes which
   * branch reads each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "open_page_id",
      "schedule_id", "teacher_headimage", "previous_action", "next_action", "trans_param", "tips",
      "task_rule", "page_list", "task_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "teacher_headimage")

  /**
   * The adapter is requested with a JsonJSONObject qualifier, so Moshi must have a JSONObject
   * adapter registered under that annotation. The previous_action, next_action and trans_param
   * keys share it.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "previous_action")

  private val nullableTaskTipsAdapter: JsonAdapter<TaskTips?> = moshi.adapter(TaskTips::class.java,
      emptySet(), "tips")

  private val nullableTaskRuleAdapter: JsonAdapter<TaskRule?> = moshi.adapter(TaskRule::class.java,
      emptySet(), "task_rule")

  private val nullableMutableListOfDakaListBeanAdapter: JsonAdapter<MutableList<DakaListBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, DakaListBean::class.java),
      emptySet(), "page_list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "task_id")

  /**
   * The defaults constructor is cached after its first reflective lookup. The field is volatile,
   * so a value stored by one thread is seen by other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CampTaskInfo>? = null

  override fun fromJson(reader: JsonReader): CampTaskInfo {
    var status: Int? = null
    var open_page_id: Int? = null
    var schedule_id: Int? = null
    var teacher_headimage: String? = null
    var previous_action: JSONObject? = null
    var next_action: JSONObject? = null
    var trans_param: JSONObject? = null
    var tips: TaskTips? = null
    var task_rule: TaskRule? = null
    var page_list: MutableList<DakaListBean>? = null
    // The 0 starts here only reaches the defaults constructor. When the key is absent, bit 10
    // stays set and the parameter's default is used instead.
    var task_id: Int? = 0
    // Every bit starts set. Each tracked key clears its own bit: status clears bit 0,
    // previous_action through task_rule clear bits 4 to 8, and task_id clears bit 10. A bit still
    // set means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -2
        }
        // open_page_id, schedule_id, teacher_headimage and page_list leave the mask unchanged, so
        // leaving them out never forces the reflective path.
        1 -> open_page_id = nullableIntAdapter.fromJson(reader)
        2 -> schedule_id = nullableIntAdapter.fromJson(reader)
        3 -> teacher_headimage = nullableStringAdapter.fromJson(reader)
        4 -> {
          previous_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and -17
        }
        5 -> {
          next_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and -33
        }
        6 -> {
          trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and -65
        }
        7 -> {
          tips = nullableTaskTipsAdapter.fromJson(reader)
          mask0 = mask0 and -129
        }
        8 -> {
          task_rule = nullableTaskRuleAdapter.fromJson(reader)
          mask0 = mask0 and -257
        }
        9 -> page_list = nullableMutableListOfDakaListBeanAdapter.fromJson(reader)
        10 -> {
          task_id = intAdapter.fromJson(reader)
          if (task_id == null) {
            // A JSON null for task_id stops parsing with the exception from Util.unexpectedNull,
            // which names the key and the reader's location.
            throw Util.unexpectedNull("task_id", "task_id", reader)
          }
          mask0 = mask0 and -1025
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when all seven tracked keys appeared. With every key present, -1 with bits
    // 0, 4–8 and 10 cleared gives 0xfffffa0e, so the ordinary constructor is used.
    if (mask0 == 0xfffffa0e.toInt()) {
      return CampTaskInfo(
          status,
          open_page_id,
          schedule_id,
          teacher_headimage,
          previous_action,
          next_action,
          trans_param,
          tips,
          task_rule,
          page_list,
          task_id!!
      )
    } else {
      // This path runs when any tracked key was missing. For example, with no "tips" key, bit 7
      // stays set and the mask is 0xfffffa8e. The signature lists the eleven properties, two more
      // MutableList slots, the Int mask and the marker type.
      val localConstructor: Constructor<CampTaskInfo> = this.constructorRef ?:
          CampTaskInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          JSONObject::class.java, JSONObject::class.java, JSONObject::class.java,
          TaskTips::class.java, TaskRule::class.java, MutableList::class.java, Int::class.java,
          MutableList::class.java, MutableList::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The two extra list slots get null, and mask0 tells the constructor which parameters take
      // defaults. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          status,
          open_page_id,
          schedule_id,
          teacher_headimage,
          previous_action,
          next_action,
          trans_param,
          tips,
          task_rule,
          page_list,
          task_id,
          null,
          null,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CampTaskInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven key names are written on every call. How a null value is written is left to the
    // field adapter and the writer.
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("open_page_id")
    nullableIntAdapter.toJson(writer, value.open_page_id)
    writer.name("schedule_id")
    nullableIntAdapter.toJson(writer, value.schedule_id)
    writer.name("teacher_headimage")
    nullableStringAdapter.toJson(writer, value.teacher_headimage)
    writer.name("previous_action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.previous_action)
    writer.name("next_action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.next_action)
    writer.name("trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.trans_param)
    writer.name("tips")
    nullableTaskTipsAdapter.toJson(writer, value.tips)
    writer.name("task_rule")
    nullableTaskRuleAdapter.toJson(writer, value.task_rule)
    writer.name("page_list")
    nullableMutableListOfDakaListBeanAdapter.toJson(writer, value.page_list as MutableList<DakaListBean>?)
    writer.name("task_id")
    intAdapter.toJson(writer, value.task_id)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CampTaskInfo").append(')') }
}
