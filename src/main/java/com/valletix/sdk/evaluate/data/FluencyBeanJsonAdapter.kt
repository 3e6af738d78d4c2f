/*
 * Converts FluencyBean to and from a JSON object with the integer keys pause, overall and speed,
 * all read and written through one Moshi Int adapter. fromJson records the keys it sees in a bit
 * mask. When all three are present, it calls the constructor directly. Otherwise it uses a cached
 * reflective constructor that takes the mask, so the class's own defaults fill the missing fields.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FluencyBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FluencyBean>() {
  /**
   * The order of these names fixes the indices that selectName returns: 0 for pause, 1 for overall
   * and 2 for speed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pause", "overall", "speed")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "pause")

  @Volatile
  private var constructorRef: Constructor<FluencyBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"FluencyBean"})"

  override fun fromJson(reader: JsonReader): FluencyBean {
    var pause: Int? = 0
    var overall: Int? = 0
    var speed: Int? = 0
    // Every bit starts set, and reading a key clears its bit, so a bit still set means that field
    // was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default, and a
          // repeated key overwrites the earlier value.
          pause = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "pause", "pause", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "overall", "overall", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
              reader)
          mask = mask and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with its low three bits cleared, which means all three keys were read.
    return if (mask == 0xfffffff8.toInt()) {
      FluencyBean(
          pause = pause!!,
          overall = overall!!,
          speed = speed!!
      )
    } else {
      // The lookup runs once and is kept in the volatile field. For example, JSON with only pause
      // leaves the mask at 0xfffffffe, so overall and speed take their defaults; the trailing null
      // fills the marker parameter.
      val localConstructor: Constructor<FluencyBean> = this.constructorRef ?:
      FluencyBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          pause,
          overall,
          speed,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FluencyBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pause")
    intAdapter.toJson(writer, value_.pause)
    writer.name("overall")
    intAdapter.toJson(writer, value_.overall)
    writer.name("speed")
    intAdapter.toJson(writer, value_.speed)
    writer.endObject()
  }
}
