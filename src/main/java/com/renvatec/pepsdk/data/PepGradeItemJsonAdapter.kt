/*
 * Converts PepGradeItem to and from a JSON object with keys gradename and grade, passing the
 * string and the PepTermItem list to adapters taken from the supplied Moshi. fromJson walks the
 * keys and ignores unknown ones. It records in a bitmask which keys it saw, then builds the item
 * either directly or through the default-filling constructor. toJson always writes both keys,
 * nulls included.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class PepGradeItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PepGradeItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gradename", "grade")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "gradeName")

  private val nullableMutableListOfPepTermItemAdapter: JsonAdapter<List<PepTermItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PepTermItem::class.java), emptySet(), "termList")

  /**
   * Cached reflective constructor, looked up on the first partial read and reused; a race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PepGradeItem>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PepGradeItem").append(')') }

  override fun fromJson(reader: JsonReader): PepGradeItem {
    var gradeName: String? = null
    var termList: List<PepTermItem>? = null
    // Bit 0 stands for gradeName and bit 1 for termList, and a set bit means the key was absent.
    // For example, seeing only gradename leaves -2, which is not -4 (3.inv()), so the default path
    // runs.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gradeName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          termList = nullableMutableListOfPepTermItemAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown keys are skipped with their values, so extra fields do not make parsing fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field present: call the primary constructor, otherwise let the synthetic one fill defaults.
    if (mask0 == 3.inv()) {
      return PepGradeItem(gradeName, termList)
    } else {
      val localConstructor: Constructor<PepGradeItem> = this.constructorRef ?:
          PepGradeItem::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(gradeName, termList, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PepGradeItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gradename")
    nullableStringAdapter.toJson(writer, value_.gradeName)
    writer.name("grade")
    nullableMutableListOfPepTermItemAdapter.toJson(writer, value_.termList)
    writer.endObject()
  }
}
