/*
 * Converts an AudioBean to and from a JSON object. fromJson reads the three integer fields through
 * a non-null Int adapter and audioType through a nullable string adapter, clearing one mask bit
 * for each field it sees. When all four fields appear, it builds the bean directly. Otherwise the
 * cached reflective default-argument constructor restores zero or null for the missing fields.
 * toJson always writes all four names in a fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AudioBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AudioBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sampleRate",
      "channel",
      "sampleBytes",
      "audioType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "sampleRate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "audioType")

  @Volatile
  private var constructorRef: Constructor<AudioBean>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AudioBean").append(')')
  }

  public override fun fromJson(reader: JsonReader): AudioBean {
    // These zeros are only placeholders; for a field that is absent, the mask makes the
    // constructor apply its own default.
    var sampleRate: Int? = 0
    var channel: Int? = 0
    var sampleBytes: Int? = 0
    var audioType: String? = null
    // A bit is cleared for every field read; set bits are filled by the default constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of becoming 0, while an absent field falls
          // back to the default.
          sampleRate = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sampleRate", "sampleRate", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          channel = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("channel", "channel", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          sampleBytes = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sampleBytes", "sampleBytes", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          audioType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with bits 0x1 through 0x8 cleared; for example, a missing audioType leaves 0x8
    // set, which gives -8 and the reflective path.
    if (mask0 == -16) {
      return AudioBean(
          sampleRate = sampleRate as Int,
          channel = channel as Int,
          sampleBytes = sampleBytes as Int,
          audioType = audioType
      )
    } else {
      // The parameter types must match the synthetic constructor exactly: three primitive ints, a
      // String, the mask int and the marker. A mismatch makes the lookup throw.
      val localConstructor: Constructor<AudioBean> = this.constructorRef ?:
          AudioBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          sampleRate,
          channel,
          sampleBytes,
          audioType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AudioBean?) {
    if (value_ == null) {
      // A null bean is rejected here; a nullSafe() wrapper handles null before this method runs.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sampleRate")
    intAdapter.toJson(writer, value_.sampleRate)
    writer.name("channel")
    intAdapter.toJson(writer, value_.channel)
    writer.name("sampleBytes")
    intAdapter.toJson(writer, value_.sampleBytes)
    writer.name("audioType")
    nullableStringAdapter.toJson(writer, value_.audioType)
    writer.endObject()
  }
}
