/*
 * Reads and writes ParamsBean as a JSON object with the keys app, request and audio, passing each
 * value to a nested adapter obtained from Moshi. fromJson clears one mask bit per key it sees and
 * skips unknown keys. If all three keys appeared it calls the constructor directly; otherwise it
 * passes the mask to a reflectively found defaults constructor cached in constructorRef. toJson
 * always writes the three keys in the same order.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ParamsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ParamsBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app", "request", "audio")

  private val nullableAppBeanAdapter: JsonAdapter<AppBean?> = moshi.adapter(AppBean::class.java,
      emptySet(), "app")

  private val nullableRequestBeanAdapter: JsonAdapter<RequestBean?> =
      moshi.adapter(RequestBean::class.java, emptySet(), "request")

  private val nullableAudioBeanAdapter: JsonAdapter<AudioBean?> =
      moshi.adapter(AudioBean::class.java, emptySet(), "audio")

  @Volatile
  private var constructorRef: Constructor<ParamsBean>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ParamsBean").append(')') }

  public override fun fromJson(reader: JsonReader): ParamsBean {
    reader.beginObject()
    var app: AppBean? = null
    var request: RequestBean? = null
    var audio: AudioBean? = null
    // Bits 0 to 2 stand for app, request and audio; each stays set if the JSON lacks that key.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          app = nullableAppBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          request = nullableRequestBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          audio = nullableAudioBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared. Example: input holding only request leaves
    // bits 0 and 2 set (0xfffffffd), so the defaults constructor runs and gives null for app and
    // audio, as their declared defaults do.
    if (mask0 == 0xfffffff8.toInt()) {
      return ParamsBean(
        app = app,
        request = request,
        audio = audio
      )
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: ParamsBean::class.java.getDeclaredConstructor(
        AppBean::class.java, RequestBean::class.java, AudioBean::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        app,
        request,
        audio,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ParamsBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    nullableAppBeanAdapter.toJson(writer, value_.app)
    writer.name("request")
    nullableRequestBeanAdapter.toJson(writer, value_.request)
    writer.name("audio")
    nullableAudioBeanAdapter.toJson(writer, value_.audio)
    writer.endObject()
  }
}
