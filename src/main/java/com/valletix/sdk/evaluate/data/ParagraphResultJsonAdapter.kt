/*
 * Converts ParagraphResult to and from a JSON object using Moshi. fromJson hands each known key to
 * a delegate adapter built from the Moshi instance, and records in a bit mask which of the nine
 * properties it saw. If all nine were present it uses the plain constructor; otherwise it uses a
 * cached reflective constructor that applies the class's defaults. toJson writes the nine keys in
 * a fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ParagraphResultJsonAdapter(moshi: Moshi) : JsonAdapter<ParagraphResult>() {
  /**
   * The position of each key here is the index selectName returns, and both the when branches and
   * the mask bits (recordId is bit 0, result is bit 8) rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recordId",
      "tokenId", "applicationId", "audioUrl", "dtLastResponse", "params", "eof", "refText",
      "result")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recordId")

  private val nullableParamsBeanAdapter: JsonAdapter<ParamsBean?> =
      moshi.adapter(ParamsBean::class.java, emptySet(), "params")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "eof")

  private val nullableResultBeanParagraphAdapter: JsonAdapter<ResultBeanParagraph?> =
      moshi.adapter(ResultBeanParagraph::class.java, emptySet(), "result")

  /**
   * Filled on the first fromJson call that needs defaults and reused afterwards, so the reflective
   * lookup is not repeated.
   */
  @Volatile
  private var constructorRef: Constructor<ParagraphResult>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ParagraphResult").append(')') }

  public override fun fromJson(reader: JsonReader): ParagraphResult {
    reader.beginObject()
    var recordId: String? = null
    var tokenId: String? = null
    var applicationId: String? = null
    var audioUrl: String? = null
    var dtLastResponse: String? = null
    var params: ParamsBean? = null
    var eof: Int? = 0
    var refText: String? = null
    var result: ResultBeanParagraph? = null
    // All bits start set and each key read clears its own bit, so any of the low nine bits still
    // set marks an absent property; a repeated key just overwrites the earlier value.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          recordId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tokenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          applicationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          dtLastResponse = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          params = nullableParamsBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null here throws, since eof is a non-null Int.
          eof = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eof", "eof", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          refText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          result = nullableResultBeanParagraphAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when every key was present. Example: a body with only recordId and eof leaves
    // 0xffffffbe, so it falls through to the defaults constructor.
    if (mask0 == 0xfffffe00.toInt()) {
      return ParagraphResult(
        recordId = recordId,
        tokenId = tokenId,
        applicationId = applicationId,
        audioUrl = audioUrl,
        dtLastResponse = dtLastResponse,
        params = params,
        eof = eof ?: 0,
        refText = refText,
        result = result
      )
    }
    // This constructor takes the nine values, the mask and a marker; each set mask bit makes it
    // use the property's declared default instead of the placeholder passed here.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        ParagraphResult::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        ParamsBean::class.java, Int::class.java, String::class.java, ResultBeanParagraph::class.java,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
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

  /**
   * A null value throws instead of writing JSON null. All nine keys are written, and whether
   * null-valued ones reach the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ParagraphResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recordId")
    nullableStringAdapter.toJson(writer, value_.recordId)
    writer.name("tokenId")
    nullableStringAdapter.toJson(writer, value_.tokenId)
    writer.name("applicationId")
    nullableStringAdapter.toJson(writer, value_.applicationId)
    writer.name("audioUrl")
    nullableStringAdapter.toJson(writer, value_.audioUrl)
    writer.name("dtLastResponse")
    nullableStringAdapter.toJson(writer, value_.dtLastResponse)
    writer.name("params")
    nullableParamsBeanAdapter.toJson(writer, value_.params)
    writer.name("eof")
    intAdapter.toJson(writer, value_.eof)
    writer.name("refText")
    nullableStringAdapter.toJson(writer, value_.refText)
    writer.name("result")
    nullableResultBeanParagraphAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
