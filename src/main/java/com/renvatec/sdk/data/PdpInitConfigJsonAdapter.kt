/*
 * Converts PdpInitConfig to and from a three-key JSON object with Moshi. fromJson matches each key
 * against a fixed options table, hands the value to the boolean or nullable-string adapter, and
 * clears one bit of a mask for each key it reads. When all three keys were read, it calls the
 * primary constructor directly. Otherwise it uses the synthetic default-arguments constructor,
 * found by reflection and cached in a volatile field. toJson always writes all three keys in the
 * same fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PdpInitConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PdpInitConfig>() {
  /**
   * selectName returns the index in this list, so the order here must match the 0, 1 and 2
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isAiAudioByChannel", "isEvaluateHint",
      "appSignatures")

  /**
   * Both boolean fields share this one adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isAiAudioByChannel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appSignatures")

  /**
   * If two threads race here, each may look the constructor up, but both store an equivalent
   * result.
   */
  @Volatile
  private var constructorRef: Constructor<PdpInitConfig>? = null

  override fun fromJson(reader: JsonReader): PdpInitConfig {
    var isAiAudioByChannel: Boolean = false
    var isEvaluateHint: Boolean = false
    var appSignatures: String? = null
    // A field's bit is cleared once it is read; fields still set take the defaults of PdpInitConfig.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default; only a
          // missing key gets the default.
          isAiAudioByChannel = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAiAudioByChannel", "isAiAudioByChannel", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          isEvaluateHint = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEvaluateHint", "isEvaluateHint", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null overrides
          // any default.
          appSignatures = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 2 of -1 leaves ...11111000, which is -8. If only isEvaluateHint is
    // present, the mask is -1 and not 2, which is -3, so the reflective path runs.
    if (mask0 == -8) {
      return PdpInitConfig(
          isAiAudioByChannel = isAiAudioByChannel,
          isEvaluateHint = isEvaluateHint,
          appSignatures = appSignatures
      )
    }
    // This signature, the three fields plus an Int mask and a marker, is the one Kotlin gives a
    // constructor with default arguments.
    val localConstructor: Constructor<PdpInitConfig> = this.constructorRef
        ?: PdpInitConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Each bit still set in mask0 makes that parameter take its default, and the placeholder
    // passed for it is ignored.
    return localConstructor.newInstance(
        isAiAudioByChannel,
        isEvaluateHint,
        appSignatures,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: PdpInitConfig?) {
    // Null is rejected; callers must wrap the adapter with nullSafe to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isAiAudioByChannel")
    booleanAdapter.toJson(writer, value.isAiAudioByChannel)
    writer.name("isEvaluateHint")
    booleanAdapter.toJson(writer, value.isEvaluateHint)
    writer.name("appSignatures")
    nullableStringAdapter.toJson(writer, value.appSignatures)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PdpInitConfig").append(')') }
}
