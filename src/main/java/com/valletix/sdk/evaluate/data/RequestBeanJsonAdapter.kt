/*
 * Converts RequestBean to and from a JSON object with six named properties. fromJson accepts the
 * properties in any order, ignores unknown names and clears one bit of a mask for each property it
 * sees. When all six were present it calls the constructor directly; otherwise it uses a
 * constructor found by reflection and cached, passing the mask so that each absent property takes
 * its declared default. toJson always writes the same six names in a fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class RequestBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestBean>() {

  /**
   * Indices 0 to 5 here must match the branches in fromJson, so a reorder must change both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coreType",
      "tokenId",
      "refText",
      "rank",
      "attachAudioUrl",
      "request_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                                                                     emptySet(), "coreType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rank")

  @Volatile
  private var constructorRef: Constructor<RequestBean>? = null

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("RequestBean").append(')')
  }

  override fun fromJson(reader: JsonReader): RequestBean {
    // The low six bits start set, one per property, and each property read clears its bit; for
    // example, reading only coreType and rank leaves 0xfffffff6.
    var mask0 = -1
    var coreType: String? = null
    var tokenId: String? = null
    var refText: String? = null
    // These zeros are placeholders, because an absent Int keeps its bit set and the constructor
    // then applies the property's default.
    var rank: Int? = 0
    var attachAudioUrl: Int? = 0
    var request_id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          coreType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          tokenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          refText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          // A JSON null for an Int property is rejected rather than replaced by the default.
          rank = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("rank", "rank", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          attachAudioUrl = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("attachAudioUrl", "attachAudioUrl", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          request_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means all six low bits were cleared, so every property was present.
    if (mask0 == 0xffffffc0.toInt()) {
      return RequestBean(
          coreType = coreType,
          tokenId = tokenId,
          refText = refText,
          rank = rank!!,
          attachAudioUrl = attachAudioUrl!!,
          request_id = request_id
      )
    } else {
      // The parameter list is the six properties in declared order, then the mask, then the
      // marker.
      val localConstructor: Constructor<RequestBean> = this.constructorRef ?:
          RequestBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it 
      }
      // The constructor substitutes defaults for arguments whose mask bit is set, and null fills
      // the marker slot.
      return localConstructor.newInstance(coreType, tokenId, refText, rank, attachAudioUrl,
          request_id, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RequestBean?) {
    // A null value is refused here; only a nullSafe wrapper lets it be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coreType")
    nullableStringAdapter.toJson(writer, value_.coreType)
    writer.name("tokenId")
    nullableStringAdapter.toJson(writer, value_.tokenId)
    writer.name("refText")
    nullableStringAdapter.toJson(writer, value_.refText)
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("attachAudioUrl")
    intAdapter.toJson(writer, value_.attachAudioUrl)
    writer.name("request_id")
    nullableStringAdapter.toJson(writer, value_.request_id)
    writer.endObject()
  }
}
