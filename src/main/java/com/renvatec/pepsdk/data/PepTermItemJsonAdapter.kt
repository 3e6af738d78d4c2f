/*
 * Converts PepTermItem to and from a JSON object with keys term and textbooks, passing the string
 * and the PepBookItem list to adapters taken from the supplied Moshi. fromJson clears one mask bit
 * per key it sees and skips the others. It calls the primary constructor only when both keys
 * appeared, and otherwise calls the cached default-filling one. toJson writes both keys every
 * time, even when a value is null.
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

class PepTermItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PepTermItem>() {
  /**
   * The index order here must match the when branches below: 0 is term and 1 is textbooks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("term", "textbooks")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "term")

  private val nullableMutableListOfPepBookItemAdapter: JsonAdapter<List<PepBookItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PepBookItem::class.java), emptySet(), "bookList")

  @Volatile
  private var constructorRef: Constructor<PepTermItem>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PepTermItem").append(')') }

  override fun fromJson(reader: JsonReader): PepTermItem {
    var term: String? = null
    var bookList: List<PepBookItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the earlier value. An explicit JSON null still clears the
          // bit, so it counts as present and the null is kept instead of the default.
          term = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          bookList = nullableMutableListOfPepBookItemAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field present: call the primary constructor, otherwise let the synthetic one fill defaults.
    if (mask0 == 3.inv()) {
      return PepTermItem(term, bookList)
    } else {
      // The constructor's parameters are the two fields, the int mask and the marker, and the
      // lookup happens once per adapter.
      val localConstructor: Constructor<PepTermItem> = this.constructorRef ?:
          PepTermItem::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(term, bookList, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PepTermItem?) {
    // A null item is rejected here; callers that may pass null must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("term")
    nullableStringAdapter.toJson(writer, value_.term)
    writer.name("textbooks")
    nullableMutableListOfPepBookItemAdapter.toJson(writer, value_.bookList)
    writer.endObject()
  }
}
