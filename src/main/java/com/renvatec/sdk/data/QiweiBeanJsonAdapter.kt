/*
 * Converts QiweiBean to and from JSON with Moshi, delegating each field to a per-type adapter
 * fetched at construction. fromJson stores each known value in a local and clears that field's bit
 * in a mask. The mask then picks the plain constructor, used only when all seven names appeared,
 * or a cached, reflectively found defaults constructor that fills in the rest. toJson writes the
 * seven names in a fixed order.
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

class QiweiBeanJsonAdapter(moshi: Moshi) : JsonAdapter<QiweiBean>() {
  /**
   * selectName returns indexes in this order, 0 for "message" up to 6 for "list", and both the
   * when branches and the mask bits rely on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "trigger",
      "sub_source", "rightbtn", "show_close", "interval", "list")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

/**
 * Resolved with the JsonJSONObject qualifier, so whichever adapter is registered for that
 * annotation handles the JSONObject value.
 */
private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trigger")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "show_close")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "interval")

  private val nullableListOfQiweiDetailAdapter: JsonAdapter<List<QiweiDetail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QiweiDetail::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<QiweiBean>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("QiweiBean").append(')') }

  override fun fromJson(reader: JsonReader): QiweiBean {
    var message: String? = null
    var trigger: JSONObject? = null
    var sub_source: String? = null
    var rightbtn: String? = null
    // Placeholder only: if "show_close" is absent, its bit stays set and the constructor's default
    // replaces this false.
    var show_close: Boolean = false
    var interval: Int? = null
    var list: List<QiweiDetail>? = null
    // All bits start set; bit n matches option index n and is cleared when that name is read, even
    // if its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          trigger = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          sub_source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          rightbtn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          // A JSON null throws here because the property is non-null; only a missing name falls
          // back to the default.
          show_close = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_close",
              "show_close", reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
        5 -> {
          interval = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffdf).toInt()
        }
        6 -> {
          list = nullableListOfQiweiDetailAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffbf).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the name and its whole value, nested content included, and leaves the mask
          // unchanged.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The seven fields clear bits 0 to 6, so the mask equals 0xffffff80 only when every name was
    // seen.
    if (mask0 == (0xffffff80).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return QiweiBean(
        message = message,
        trigger = trigger,
        sub_source = sub_source,
        rightbtn = rightbtn,
        show_close = show_close,
        interval = interval,
        list = list
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          QiweiBean::class.java.getDeclaredConstructor(String::class.java,
          JSONObject::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Looked up once and reused on later calls; @Volatile makes the stored reference visible
        // to other threads.
        this.constructorRef = it
      }
      // Set mask bits tell Kotlin's defaults constructor which arguments to replace. Example: with
      // only "message" and "list" read, mask0 is 0xffffffbe, so trigger through interval take
      // their defaults.
      return localConstructor.newInstance(
        message,
        trigger,
        sub_source,
        rightbtn,
        show_close,
        interval,
        list,
        mask0,
        /*DefaultConstructorMarker*/null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: QiweiBean?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("trigger")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.trigger)
    writer.name("sub_source")
    nullableStringAdapter.toJson(writer, value.sub_source)
    writer.name("rightbtn")
    nullableStringAdapter.toJson(writer, value.rightbtn)
    writer.name("show_close")
    booleanAdapter.toJson(writer, value.show_close)
    writer.name("interval")
    nullableIntAdapter.toJson(writer, value.interval)
    writer.name("list")
    nullableListOfQiweiDetailAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
