/*
 * Reads and writes ClassZone as JSON through Moshi. fromJson reads the six known keys with
 * per-type adapters, skips any others and records in a bit mask which keys were present. When all
 * six were present it calls the plain constructor; otherwise it uses a cached defaults constructor
 * found by reflection. toJson writes the six properties back in option order.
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

class ClassZoneJsonAdapter(moshi: Moshi) : JsonAdapter<ClassZone>() {
  /**
   * The order here fixes the index selectName returns for each key in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "coin_number",
      "icon", "pop_text", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "coin_number")

  /**
   * The adapter is requested with the JsonJSONObject qualifier, matching the annotation on the
   * action parameter of ClassZone.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  @Volatile
  private var constructorRef: Constructor<ClassZone>? = null

  override fun fromJson(reader: JsonReader): ClassZone {
    var name: String? = null
    var title: String? = null
    var coin_number: Int? = null
    var icon: String? = null
    var pop_text: String? = null
    var action: JSONObject? = null
    // Bit i is cleared when option i is read, for i from 0 (name) to 5 (action). Any bit still set
    // marks a parameter that takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -2
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -3
        }
        2 -> {
          coin_number = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -5
        }
        3 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -9
        }
        4 -> {
          pop_text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -17
        }
        5 -> {
          action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and -33
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all six keys present, bits 0–5 are cleared, leaving 0xffffffc0. A missing "icon" leaves
    // bit 3 set, giving 0xffffffc8 and the reflective path.
    if (mask0 == 0xffffffc0.toInt()) {
      return ClassZone(
          name,
          title,
          coin_number,
          icon,
          pop_text,
          action
      )
    } else {
      // The constructor is looked up once and stored in the volatile field. Its signature is the
      // six property types, the primitive Int mask and the marker type.
      val localConstructor: Constructor<ClassZone> = this.constructorRef ?:
          ClassZone::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, JSONObject::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The final null fills the marker parameter.
      return localConstructor.newInstance(
          name,
          title,
          coin_number,
          icon,
          pop_text,
          action,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ClassZone?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in option order, and null values are left to the field
    // adapters.
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("coin_number")
    nullableIntAdapter.toJson(writer, value.coin_number)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("pop_text")
    nullableStringAdapter.toJson(writer, value.pop_text)
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.action)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ClassZone").append(')') }
}
