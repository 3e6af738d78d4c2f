/*
 * Converts RhythmBean to and from a JSON object with four integer members, stress, overall, sense
 * and tone, using Moshi's shared Int adapter for each value. While reading, a bit mask records
 * which members appeared. If all four were read, the public constructor is called directly.
 * Otherwise Kotlin's synthetic defaults constructor is looked up once, cached in constructorRef,
 * and given the mask so that absent members take their declared defaults. Writing always emits all
 * four members in the same fixed order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RhythmBeanJsonAdapter(moshi: Moshi) : JsonAdapter<RhythmBean>() {

  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stress", "overall", "sense",
        "tone")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "stress")

  /**
   * Volatile so that a constructor found on one thread is seen by the others; two threads racing
   * only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RhythmBean>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RhythmBean").append(')') }

  @Suppress("UNUSED_ASSIGNMENT")
  override fun fromJson(reader: JsonReader): RhythmBean {
    // The zeros are placeholders only; mask, not these values, shows whether a member was read.
    var stress: Int? = 0
    var overall: Int? = 0
    var sense: Int? = 0
    var tone: Int? = 0
    // All bits set means every parameter defaults; each member read clears its own bit, bit 0 for
    // stress through bit 3 for tone.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for an Int member throws rather than falling back to the default.
          stress = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stress", "stress", reader)
          mask = mask and 0xFFFFFFFE.toInt()
        }
        1 -> {
          overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall", "overall", reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          sense = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sense", "sense", reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          tone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone", reader)
          mask = mask and 0xFFFFFFF7.toInt()
        }
      }
    }
    reader.endObject()
    // Reading all four members clears bits 0 to 3 of -1, giving 0xFFFFFFF0; if only tone is
    // missing, mask is 0xFFFFFFF8 and the reflective branch runs.
    if (mask == 0xFFFFFFF0.toInt()) {
      // All parameters are present
      return RhythmBean(
          stress = stress as Int,
          overall = overall as Int,
          sense = sense as Int,
          tone = tone as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RhythmBean> = this.constructorRef ?:
          RhythmBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter; set bits in mask tell the constructor which
      // arguments to replace with defaults, so placeholder zeros for missing members are ignored.
      return localConstructor.newInstance(
          stress,
          overall,
          sense,
          tone,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RhythmBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stress")
    intAdapter.toJson(writer, value_.stress)
    writer.name("overall")
    intAdapter.toJson(writer, value_.overall)
    writer.name("sense")
    intAdapter.toJson(writer, value_.sense)
    writer.name("tone")
    intAdapter.toJson(writer, value_.tone)
    writer.endObject()
  }
}
