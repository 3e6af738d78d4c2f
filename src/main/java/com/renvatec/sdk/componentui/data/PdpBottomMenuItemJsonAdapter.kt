/*
 * Converts JSON objects to PdpBottomMenuItem values and back through Moshi, matching six known
 * keys by position in an options table and skipping any other key. The five strings share one
 * nullable String adapter and pages uses a list-of-JSONObject adapter, both built once. While
 * reading, a bit mask records which keys appeared, and that mask chooses between the plain
 * constructor and a cached default-arguments constructor.
 */
package com.renvatec.sdk.componentui.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class PdpBottomMenuItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PdpBottomMenuItem>() {
  /**
   * The order of these names fixes the indexes that selectName returns, so reordering them means
   * renumbering the when branches and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "name", "icon_disable",
      "title_color", "disable_title_color", "pages")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "icon")

  private val nullableMutableListOfJSONObjectAdapter: JsonAdapter<MutableList<JSONObject>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, JSONObject::class.java),
      emptySet(), "pages")

  /**
   * Volatile so a lookup made on one thread is visible to others; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PdpBottomMenuItem>? = null

  override fun fromJson(reader: JsonReader): PdpBottomMenuItem {
    var icon: String? = null
    var name: String? = null
    var iconDisable: String? = null
    var titleColor: String? = null
    var disableTitleColor: String? = null
    var pages: MutableList<JSONObject>? = null
    // All bits start set; each key that is read clears its own bit (0x1 for icon up to 0x20 for
    // pages), even when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv())
        }
        2 -> {
          iconDisable = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv())
        }
        3 -> {
          titleColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv())
        }
        4 -> {
          disableTitleColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          pages = nullableMutableListOfJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
      }
    }
    reader.endObject()
    // All six properties were present: use the primary constructor.
    if (mask0 == 0xffffffc0.toInt()) {
      return PdpBottomMenuItem(
        icon,
        name,
        iconDisable,
        titleColor,
        disableTitleColor,
        pages
      )
    } else {
      // Some key was missing, so the default-arguments constructor takes the mask and uses
      // declared defaults for parameters whose bit is still set; with only icon and pages present,
      // mask0 = -1 & ~0x1 & ~0x20 = 0xffffffde, so name, icon_disable, title_color and
      // disable_title_color take defaults.
      var constructor = this.constructorRef
      if (constructor == null) {
        constructor = PdpBottomMenuItem::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          MutableList::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      }
      // The trailing null fills the marker parameter, which only serves to tell this constructor's
      // signature apart.
      return constructor.newInstance(
        icon,
        name,
        iconDisable,
        titleColor,
        disableTitleColor,
        pages,
        mask0,
        null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: PdpBottomMenuItem?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every key name is written in a fixed order, even for null properties.
      writer.beginObject()
      writer.name("icon")
      nullableStringAdapter.toJson(writer, value.icon)
      writer.name("name")
      nullableStringAdapter.toJson(writer, value.name)
      writer.name("icon_disable")
      nullableStringAdapter.toJson(writer, value.icon_disable)
      writer.name("title_color")
      nullableStringAdapter.toJson(writer, value.title_color)
      writer.name("disable_title_color")
      nullableStringAdapter.toJson(writer, value.disable_title_color)
      writer.name("pages")
      // pages is copied into a new mutable list to match the adapter's MutableList type.
      nullableMutableListOfJSONObjectAdapter.toJson(writer, value.pages?.toMutableList())
      writer.endObject()
  }

  override fun toString(): String = buildString(capacity = 41) { append("GeneratedJsonAdapter(").append("PdpBottomMenuItem").append(')') }
}
