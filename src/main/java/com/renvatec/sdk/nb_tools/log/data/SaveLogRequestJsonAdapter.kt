/*
 * Converts SaveLogRequest to and from a JSON object with the string keys log_type and image_dir.
 * Both keys are required and non-null when reading, and unknown keys are skipped.
 */
package com.renvatec.sdk.nb_tools.log.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SaveLogRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SaveLogRequest>() {
  /**
   * The order of these names gives the 0 and 1 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("log_type", "image_dir")

  /**
   * A single String adapter serves both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "log_type")

  public override fun fromJson(reader: JsonReader): SaveLogRequest {
    var log_type: String? = null
    var image_dir: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins; an explicit JSON null
      // throws at once.
      when (reader.selectName(options)) {
        0 -> log_type = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("log_type", "log_type", reader)
        1 -> image_dir = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("image_dir", "image_dir", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here; for example, {"log_type":"a"} fails on image_dir.
    return SaveLogRequest(
        log_type = log_type ?: throw Util.missingProperty("log_type", "log_type", reader),
        image_dir = image_dir ?: throw Util.missingProperty("image_dir", "image_dir", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SaveLogRequest?) {
    // Null input is rejected; wrapping the adapter with nullSafe writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("log_type")
    stringAdapter.toJson(writer, value.log_type)
    writer.name("image_dir")
    stringAdapter.toJson(writer, value.image_dir)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SaveLogRequest)") }
}
