/*
 * Reads and writes an AppBean as a JSON object with six string fields. fromJson matches each name
 * against the options list, reads its value with one shared nullable string adapter, and clears
 * that field's bit in a mask. If every field was read, it calls the primary constructor directly.
 * Otherwise it calls the synthetic default-argument constructor through reflection, and
 * constructorRef caches that constructor. toJson writes all six names in a fixed order and passes
 * null values to the writer as they are.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AppBean>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so this
   * order must match the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp",
      "sig",
      "applicationId",
      "userId",
      "clientId",
      "connect_id")

  /**
   * One adapter serves all six fields; the last argument only names the property in error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "timestamp")

  /**
   * Volatile so that a constructor looked up on one thread is seen on others; a race at worst
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AppBean>? = null

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppBean").append(')')
  }

  public override fun fromJson(reader: JsonReader): AppBean {
    var timestamp: String? = null
    var sig: String? = null
    var applicationId: String? = null
    var userId: String? = null
    var clientId: String? = null
    var connect_id: String? = null
    // A bit is cleared for every field read; set bits are filled by the default constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options; a repeated name overwrites the value read
      // earlier.
      when (reader.selectName(options)) {
        0 -> {
          timestamp = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          sig = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          applicationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          connect_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, so every field was read; for example, a missing
    // connect_id leaves bit 0x20 set, mask0 is -32, and the reflective path runs.
    if (mask0 == -64) {
      return AppBean(
          timestamp = timestamp,
          sig = sig,
          applicationId = applicationId,
          userId = userId,
          clientId = clientId,
          connect_id = connect_id
      )
    } else {
      // The synthetic constructor takes the six values, then the mask whose set bits mark which
      // parameters get their defaults, then the marker.
      val localConstructor: Constructor<AppBean> = this.constructorRef ?:
          AppBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          timestamp,
          sig,
          applicationId,
          userId,
          clientId,
          connect_id,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AppBean?) {
    if (value_ == null) {
      // This adapter requires a non-null value; a nullSafe() wrapper handles null before this
      // method runs.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value_.timestamp)
    writer.name("sig")
    nullableStringAdapter.toJson(writer, value_.sig)
    writer.name("applicationId")
    nullableStringAdapter.toJson(writer, value_.applicationId)
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value_.clientId)
    writer.name("connect_id")
    nullableStringAdapter.toJson(writer, value_.connect_id)
    writer.endObject()
  }
}
