/*
 * Converts BottomButton to and from JSON with Moshi, using one nested JSON-object field, nine
 * string fields and a required boolean. fromJson reads names through a fixed options table and
 * records which fields arrived by clearing one bit per field in a mask. When every field is
 * present it calls the primary constructor. Otherwise it calls the synthetic defaults constructor
 * through reflection, so that absent fields keep their declared defaults. toJson always writes all
 * eleven names in the same order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class BottomButtonJsonAdapter(moshi: Moshi) : JsonAdapter<BottomButton>() {

  /**
   * Found on the first partial read and reused afterwards. Volatile so other threads see the
   * cached value; two threads racing may both look it up, which only repeats the same work.
   */
  @Volatile
  private var constructorRef: Constructor<BottomButton>? = null

  private val jsonObjectAdapter: JsonAdapter<JSONObject?>
  private val stringAdapter: JsonAdapter<String?>
  private val booleanAdapter: JsonAdapter<Boolean>

  /**
   * selectName returns a position in this list, and the when branches in fromJson depend on it, so
   * reordering these names means renumbering those branches.
   */
  @OptIn(ExperimentalStdlibApi::class)
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "action",
          "book_id",
          "icon",
          "command",
          "url",
          "icon_hl",
          "icon_grey",
          "title",
          "update_time",
          "vip_icon",
          "show_tips",
      )

  init {
    // Fetched with the JsonJSONObject qualifier, so whichever adapter is registered for that
    // qualifier handles action.
    jsonObjectAdapter = moshi.adapter(
        JSONObject::class.java, setOf(
        JsonJSONObject()
    ), "action")
    stringAdapter = moshi.adapter(String::class.java, emptySet(), "book_id")
    booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "show_tips")
  }

  override fun toString(): String = "GeneratedJsonAdapter(BottomButton)"

  override fun fromJson(reader: JsonReader): BottomButton {
    var action: JSONObject? = null
    var bookId: String? = null
    var icon: String? = null
    var command: String? = null
    var url: String? = null
    var iconHl: String? = null
    var iconGrey: String? = null
    var title: String? = null
    var updateTime: String? = null
    var vipIcon: String? = null
    var showTips: Boolean? = false
    // Starts with all bits set; branch n clears bit n. Example: a body with only title and
    // show_tips clears bits 7 and 10 and leaves the other nine low bits set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Fields with unknown names are dropped rather than rejected.
          reader.skipValue()
        }
        0 -> {
          action = jsonObjectAdapter.fromJson(reader)
          mask = mask and (0b1.inv())
        }
        1 -> {
          bookId = stringAdapter.fromJson(reader)
          mask = mask and (0b10.inv())
        }
        2 -> {
          icon = stringAdapter.fromJson(reader)
          mask = mask and (0b100.inv())
        }
        3 -> {
          command = stringAdapter.fromJson(reader)
          mask = mask and (0b1000.inv())
        }
        4 -> {
          url = stringAdapter.fromJson(reader)
          mask = mask and (0b10000.inv())
        }
        5 -> {
          iconHl = stringAdapter.fromJson(reader)
          mask = mask and (0b100000.inv())
        }
        6 -> {
          iconGrey = stringAdapter.fromJson(reader)
          mask = mask and (0b1000000.inv())
        }
        7 -> {
          title = stringAdapter.fromJson(reader)
          mask = mask and (0b10000000.inv())
        }
        8 -> {
          updateTime = stringAdapter.fromJson(reader)
          mask = mask and (0b100000000.inv())
        }
        9 -> {
          vipIcon = stringAdapter.fromJson(reader)
          mask = mask and (0b1000000000.inv())
        }
        10 -> {
          // Unlike the string fields, a JSON null here is an error, reported with the field name
          // and reader path.
          showTips = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("show_tips", "show_tips", reader)
          mask = mask and (0b10000000000.inv())
        }
      }
    }
    reader.endObject()
    // All eleven fields were present
    if (mask == 0xfffff800.toInt()) {
      return BottomButton(
          action = action,
          book_id = bookId,
          icon = icon,
          command = command,
          url = url,
          icon_hl = iconHl,
          icon_grey = iconGrey,
          title = title,
          update_time = updateTime,
          vip_icon = vipIcon,
          show_tips = showTips!!,
      )
    } else {
      // Partial path: the lookup matches the synthetic constructor, which takes ten references,
      // the boolean, an int mask and a marker. Its result is cached in constructorRef.
      val localConstructor: Constructor<BottomButton>? = this.constructorRef
          ?: BottomButton::class.java.getDeclaredConstructor(
              JSONObject::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.constructorRef = it }
      // A set bit in mask tells the constructor to use the declared default for that parameter.
      // That is why the placeholder false in showTips, or null in the others, is ignored for
      // absent fields. The trailing null fills the marker slot.
      return localConstructor!!.newInstance(
          action,
          bookId,
          icon,
          command,
          url,
          iconHl,
          iconGrey,
          title,
          updateTime,
          vipIcon,
          showTips,
          mask,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BottomButton?) {
    // Plain null is rejected here; nullable values need the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    jsonObjectAdapter.toJson(writer, value.action)
    writer.name("book_id")
    stringAdapter.toJson(writer, value.book_id)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("command")
    stringAdapter.toJson(writer, value.command)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("icon_hl")
    stringAdapter.toJson(writer, value.icon_hl)
    writer.name("icon_grey")
    stringAdapter.toJson(writer, value.icon_grey)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("update_time")
    stringAdapter.toJson(writer, value.update_time)
    writer.name("vip_icon")
    stringAdapter.toJson(writer, value.vip_icon)
    writer.name("show_tips")
    booleanAdapter.toJson(writer, value.show_tips)
    writer.endObject()
  }
}
