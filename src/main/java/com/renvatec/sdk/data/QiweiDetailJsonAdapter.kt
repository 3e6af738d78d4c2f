/*
 * Reads and writes QiweiDetail as JSON with Moshi, using a five-field bit mask. Each known name is
 * matched by index, its value is stored in a local and its mask bit is cleared, while unknown
 * names are skipped. When all five names appeared, the plain constructor runs. Otherwise a cached
 * reflective defaults constructor receives the mask. toJson writes the five names in declaration
 * order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class QiweiDetailJsonAdapter(moshi: Moshi) : JsonAdapter<QiweiDetail>() {
  /**
   * selectName returns 0 for "message" through 4 for "tga_event", and the when branches and mask
   * bits use the same indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "content_id",
      "trigger", "rightbtn", "tga_event")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

/**
 * Shared by trigger and tga_event, and resolved through the JsonJSONObject qualifier rather than a
 * plain JSONObject adapter.
 */
private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trigger")

  @Volatile
  private var constructorRef: Constructor<QiweiDetail>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QiweiDetail").append(')') }

  override fun fromJson(reader: JsonReader): QiweiDetail {
    var message: String? = null
    var content_id: String? = null
    var trigger: JSONObject? = null
    var rightbtn: String? = null
    var tga_event: JSONObject? = null
    // Starts with all bits set; a bit that is still set marks a field whose name never appeared,
    // and the defaults constructor fills that field.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          content_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          trigger = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          rightbtn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          tga_event = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The five fields clear bits 0 to 4, so 0xffffffe0 means every name was present; a null value
    // still counts as present.
    if (mask0 == (0xffffffe0).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QiweiDetail(
        message = message,
        content_id = content_id,
        trigger = trigger,
        rightbtn = rightbtn,
        tga_event = tga_event
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          QiweiDetail::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, JSONObject::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Found on first need and cached; the parameter list mirrors Kotlin's defaults
        // constructor: five field types, the int mask, then the marker.
        this.constructorRef = it
      }
      // Example: a reader holding only "content_id" leaves mask0 at 0xfffffffd, so message,
      // trigger, rightbtn and tga_event get their declared null defaults.
      return localConstructor.newInstance(
        message,
        content_id,
        trigger,
        rightbtn,
        tga_event,
        mask0,
        /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Every call writes all five names in a fixed order; a null value throws instead, so nullable
   * use needs nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: QiweiDetail?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value.content_id)
    writer.name("trigger")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.trigger)
    writer.name("rightbtn")
    nullableStringAdapter.toJson(writer, value.rightbtn)
    writer.name("tga_event")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.tga_event)
    writer.endObject()
  }
}
