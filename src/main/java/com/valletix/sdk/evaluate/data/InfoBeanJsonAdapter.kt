/*
 * Converts InfoBean to and from a JSON object with the keys volume, clip, snr and tipId, using an
 * Int adapter for volume and tipId and a Double adapter for clip and snr. fromJson clears one mask
 * bit per key it reads. It then builds the bean either through the plain constructor, when all
 * four keys were seen, or through a cached reflective constructor that receives the mask so absent
 * fields keep their zero defaults. toJson always writes all four keys in the same fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<InfoBean>() {
  /**
   * selectName returns each name's position in this list, from 0 for volume to 3 for tipId, or -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("volume", "clip", "snr", "tipId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "volume")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "clip")

  @Volatile
  private var constructorRef: Constructor<InfoBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"InfoBean"})"

  override fun fromJson(reader: JsonReader): InfoBean {
    var volume: Int? = 0
    var clip: Double? = 0.0
    var snr: Double? = 0.0
    var tipId: Int? = 0
    // Starts with every bit set; bits 0 to 3 are cleared as volume, clip, snr and tipId are read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume",
              reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          // A JSON null for any key throws instead of using the default.
          clip = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clip", "clip",
              reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          snr = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snr", "snr", reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          tipId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipId", "tipId", reader)
          mask = mask and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // Example: {"volume":5,"snr":1.2} clears bits 0 and 2, giving 0xfffffffa rather than
    // 0xfffffff0, so the reflective path runs and clip and tipId become 0.0 and 0.
    return if (mask == 0xfffffff0.toInt()) {
      InfoBean(
          volume = volume!!,
          clip = clip!!,
          snr = snr!!,
          tipId = tipId!!
      )
    } else {
      // The constructor lookup is done once and cached; two threads racing here only repeat the
      // same lookup.
      val localConstructor: Constructor<InfoBean> = this.constructorRef ?:
      InfoBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          volume,
          clip,
          snr,
          tipId,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InfoBean?) {
    // Null is rejected, so callers that need null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("volume")
    intAdapter.toJson(writer, value_.volume)
    writer.name("clip")
    doubleAdapter.toJson(writer, value_.clip)
    writer.name("snr")
    doubleAdapter.toJson(writer, value_.snr)
    writer.name("tipId")
    intAdapter.toJson(writer, value_.tipId)
    writer.endObject()
  }
}
