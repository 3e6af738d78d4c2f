/*
 * Converts XSResult to and from a JSON object through Moshi. fromJson matches each name against a
 * fixed option list and hands the value to a per-type adapter. It also clears one bit per name
 * seen, and that mask then picks either the plain constructor or a cached reflective one that
 * fills defaults for absent names. toJson writes the nine names in the same order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [XSResult].
 */
internal class XSResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<XSResult>() {
  /**
   * selectName returns an index into this list. The order must match the when branches and mask
   * bits in fromJson: name 0 is bit 0x1 and name 8 is bit 0x100.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recordId",
      "tokenId",
      "applicationId",
      "audioUrl",
      "dtLastResponse",
      "params",
      "eof",
      "refText", "result")

  /**
   * This one adapter serves all six String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recordId")

  private val nullableParamsBeanAdapter: JsonAdapter<ParamsBean?> =
      moshi.adapter(ParamsBean::class.java, emptySet(), "params")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "eof")

  private val nullableResultBeanWordAdapter: JsonAdapter<ResultBeanWord?> =
      moshi.adapter(ResultBeanWord::class.java, emptySet(), "result")

  /**
   * Holds the synthetic defaults constructor, which is looked up on the first parse with an absent
   * name and reused afterwards. Concurrent first calls may each look it up, and either result is
   * kept.
   */
  @Volatile
  private var constructorRef: Constructor<XSResult>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("XSResult").append(')') }

  override fun fromJson(reader: JsonReader): XSResult {
    var recordId: String? = null
    var tokenId: String? = null
    var applicationId: String? = null
    var audioUrl: String? = null
    var dtLastResponse: String? = null
    var params: ParamsBean? = null
    // Starts at 0 only so the nullable local has a value. When eof is absent its mask bit stays
    // set, so the constructor default is used instead.
    var eof: Int? = 0
    var refText: String? = null
    var result: ResultBeanWord? = null
    // Starts with all bits set. Each matched name clears its bit, so a bit still set marks a
    // property the JSON lacked. A name whose value is JSON null still clears its bit, so null is
    // passed rather than the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          recordId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          tokenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          applicationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          dtLastResponse = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          params = nullableParamsBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          eof = intAdapter.fromJson(reader)
          if (eof == null) {
            // eof is a non-null Int, so an explicit JSON null fails the parse instead of falling
            // back to 0.
            throw Util.unexpectedNull("eof", "eof", reader)
          }
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          refText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          result = nullableResultBeanWordAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All nine properties were present: call the primary constructor directly.
    if (mask0 == -512) {
      return XSResult(
        recordId = recordId,
        tokenId = tokenId,
        applicationId = applicationId,
        audioUrl = audioUrl,
        dtLastResponse = dtLastResponse,
        params = params,
        eof = eof!!,
        refText = refText,
        result = result,
      )
    } else {
      // The constructor takes the nine properties, then an int mask and Kotlin's
      // default-constructor marker. Each set bit makes Kotlin use that parameter's declared
      // default. For example, if only eof and result appear, mask0 is -1 minus 0x40 minus 0x100,
      // which is -321, so the other seven become null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<XSResult> = this.constructorRef ?:
          XSResult::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, ParamsBean::class.java,
          Int::class.javaPrimitiveType, String::class.java, ResultBeanWord::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          recordId,
          tokenId,
          applicationId,
          audioUrl,
          dtLastResponse,
          params,
          eof,
          refText,
          result,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: XSResult?) {
    if (value == null) {
      // Accepts only non-null values. To write a null XSResult, wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recordId")
    nullableStringAdapter.toJson(writer, value.recordId)
    writer.name("tokenId")
    nullableStringAdapter.toJson(writer, value.tokenId)
    writer.name("applicationId")
    nullableStringAdapter.toJson(writer, value.applicationId)
    writer.name("audioUrl")
    nullableStringAdapter.toJson(writer, value.audioUrl)
    writer.name("dtLastResponse")
    nullableStringAdapter.toJson(writer, value.dtLastResponse)
    writer.name("params")
    nullableParamsBeanAdapter.toJson(writer, value.params)
    writer.name("eof")
    intAdapter.toJson(writer, value.eof)
    writer.name("refText")
    nullableStringAdapter.toJson(writer, value.refText)
    writer.name("result")
    nullableResultBeanWordAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
