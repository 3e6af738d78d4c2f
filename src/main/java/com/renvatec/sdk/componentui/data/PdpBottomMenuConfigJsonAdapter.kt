/*
 * Reads and writes PdpBottomMenuConfig as a JSON object with one buttons key and hands the list to
 * a Moshi list adapter. fromJson records which parameters were present in a bit mask, then calls
 * either the constructor directly or a cached reflective constructor that applies defaults.
 */
package com.renvatec.sdk.componentui.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PdpBottomMenuConfigJsonAdapter(moshi: Moshi) :
   JsonAdapter<PdpBottomMenuConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("buttons")
  private val nullableMutableListOfPdpBottomMenuItemAdapter:
      JsonAdapter<MutableList<PdpBottomMenuItem>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PdpBottomMenuItem::class.java), emptySet(), "buttons")

  @Volatile
  private var constructorRef: Constructor<PdpBottomMenuConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${PdpBottomMenuConfig::class.java.canonicalName})"

  override fun fromJson(reader: JsonReader): PdpBottomMenuConfig {
    var buttons: MutableList<PdpBottomMenuItem>? = null
    // With all bits set, every parameter still uses its default; bit 0 stands for buttons.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          buttons = nullableMutableListOfPdpBottomMenuItemAdapter.fromJson(reader)
          // Clears bit 0 even when the JSON value is null, so an explicit null counts as supplied.
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch runs only when bit 0 was cleared; an object with no buttons key goes to the
    // reflective path.
    return if (mask0 == 0xfffffffe.toInt()) {
      PdpBottomMenuConfig(
        buttons = buttons
      )
    } else {
      // The constructor lookup is stored in the volatile field, so later calls reuse it.
      val localConstructor: Constructor<PdpBottomMenuConfig> = this.constructorRef ?:
          PdpBottomMenuConfig::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          buttons,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PdpBottomMenuConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buttons")
    // Always writes the key, as JSON null when buttons is null.
    this.nullableMutableListOfPdpBottomMenuItemAdapter.toJson(writer, value.buttons?.toMutableList())
    writer.endObject()
  }
}
