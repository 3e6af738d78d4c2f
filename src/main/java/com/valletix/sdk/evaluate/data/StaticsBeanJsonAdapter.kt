/*
 * Converts StaticsBean to and from a JSON object with members char, count and score. It delegates
 * char to Moshi's nullable String adapter and the two numbers to its Int adapter. While reading, a
 * bit mask records which members were read. With all three present the constructor is called
 * directly. Otherwise a cached reflective call to Kotlin's synthetic defaults constructor fills
 * the rest from the declared defaults: null, 0 and 0.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StaticsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<StaticsBean>() {

  private val options: JsonReader.Options = JsonReader.Options.of("char", "count", "score")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "char")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  @Volatile
  private var constructorRef: Constructor<StaticsBean>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("StaticsBean").append(')') }

  @Suppress("UNUSED_ASSIGNMENT")
  override fun fromJson(reader: JsonReader): StaticsBean {
    // char may legitimately stay null, so only mask shows whether it was read.
    var char: String? = null
    var count: Int? = 0
    var score: Int? = 0
    // Bits 0, 1 and 2 stand for char, count and score.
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
          // An explicit JSON null is accepted here and still clears bit 0, giving the same null as
          // the default.
          char = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFE.toInt()
        }
        1 -> {
          // Unlike char, a null count or score is rejected with an exception.
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
      }
    }
    reader.endObject()
    // All three read gives 0xFFFFFFF8; an object holding only score leaves 0xFFFFFFFB, so char and
    // count come from their defaults.
    if (mask == 0xFFFFFFF8.toInt()) {
      // All parameters are present
      return StaticsBean(
          char = char,
          count = count as Int,
          score = score as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<StaticsBean> = this.constructorRef ?:
          StaticsBean::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must follow the declared constructor: the three values, then the mask, then null
      // for the marker.
      return localConstructor.newInstance(
          char,
          count,
          score,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: StaticsBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("char")
    nullableStringAdapter.toJson(writer, value_.char)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("score")
    intAdapter.toJson(writer, value_.score)
    writer.endObject()
  }
}
