/*
 * Moshi adapter that turns a JSON object into an OssToken and writes one back out under the same
 * thirteen keys. fromJson matches each key by its index in options, stores the value in a local
 * and clears that index's bit in mask0. When every key was seen, the Kotlin constructor is called
 * directly. Otherwise a reflective constructor, found once and cached in constructorRef, receives
 * mask0 so that absent keys fall back to OssToken's declared defaults.
 */
package com.renvatec.sdk.nb_tools.oss.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.File
import java.lang.reflect.Constructor

class OssTokenJsonAdapter(
    moshi: Moshi) : JsonAdapter<OssToken>() {
  /**
   * The index of each name here is the when-branch number in fromJson and the bit it clears in
   * mask0, so reordering or inserting names must change all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errcode", "retcode", "domain",
      "description", "AccessKeySecret", "SecurityToken", "Expiration", "AccessKeyId", "bucketName",
      "endpoint", "omsCid", "objectKey", "originalObjectKey")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "errCode")

  /**
   * One adapter serves all twelve string fields; a JSON null gives a Kotlin null rather than an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "retcode")

  /**
   * Holds the default-argument constructor after the first lookup; two threads may each look it
   * up, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<OssToken>? = null

  override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("OssToken").append(')') }

  override fun fromJson(reader: JsonReader): OssToken {
    // The 0 is only a placeholder: if "errcode" never appears, bit 0 stays set and the constructor
    // uses its own default instead.
    var errCode: Int? = 0
    var retcode: String? = null
    var domain: String? = null
    var description: String? = null
    var AccessKeySecret: String? = null
    var SecurityToken: String? = null
    var Expiration: String? = null
    var AccessKeyId: String? = null
    var bucketName: String? = null
    var endpoint: String? = null
    var omsCid: String? = null
    var objectKey: String? = null
    var originalObjectKey: String? = null
    // All 32 bits start set; reading key i clears bit i, e.g. "domain" (index 2) ANDs with
    // 0xfffffffb and clears bit 2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          errCode = intAdapter.fromJson(reader)
          // An explicit JSON null for errcode is an error, unlike a missing key, which falls back
          // to the default.
          if (errCode == null) {
            throw Util.unexpectedNull("errCode", "errcode", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          retcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          domain = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          AccessKeySecret = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          SecurityToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          Expiration = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          AccessKeyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          bucketName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          endpoint = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          omsCid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          objectKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          originalObjectKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 12 are all cleared, i.e. all thirteen keys appeared; if only
    // "omsCid" is missing, bit 10 stays set, mask0 is 0xffffe400 and the reflective path runs.
    if (mask0 == 0xffffe000.toInt()) {
      return OssToken(
          errCode = errCode!!,
          retcode = retcode,
          domain = domain,
          description = description,
          accessKeySecret = AccessKeySecret,
          securityToken = SecurityToken,
          expiration = Expiration,
          accessKeyId = AccessKeyId,
          bucketName = bucketName,
          _endpoint = endpoint,
          omsCid = omsCid,
          objectKey = objectKey,
          originalObjectKey = originalObjectKey
      )
    } else {
      // The parameter list must match OssToken's default-argument constructor: thirteen values, a
      // File, the Int mask and the marker.
      val localConstructor: Constructor<OssToken> = this.constructorRef ?:
          OssToken::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          File::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // For every set bit the passed value is ignored and the default used; bit 13 is never
      // cleared, so the null File always becomes its default.
      return localConstructor.newInstance(
          errCode,
          retcode,
          domain,
          description,
          AccessKeySecret,
          SecurityToken,
          Expiration,
          AccessKeyId,
          bucketName,
          endpoint,
          omsCid,
          objectKey,
          originalObjectKey,
          null,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all thirteen keys under the names in options, so the output reads back through
   * fromJson; the File property is not written.
   */
  override fun toJson(writer: JsonWriter, value: OssToken?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("errcode")
      intAdapter.toJson(writer, value.errCode)
      writer.name("retcode")
      nullableStringAdapter.toJson(writer, value.retcode)
      writer.name("domain")
      nullableStringAdapter.toJson(writer, value.domain)
      writer.name("description")
      nullableStringAdapter.toJson(writer, value.description)
      writer.name("AccessKeySecret")
      nullableStringAdapter.toJson(writer, value.accessKeySecret)
      writer.name("SecurityToken")
      nullableStringAdapter.toJson(writer, value.securityToken)
      writer.name("Expiration")
      nullableStringAdapter.toJson(writer, value.expiration)
      writer.name("AccessKeyId")
      nullableStringAdapter.toJson(writer, value.accessKeyId)
      writer.name("bucketName")
      nullableStringAdapter.toJson(writer, value.bucketName)
      writer.name("endpoint")
      // The endpoint key is filled from _endpoint, matching the _endpoint argument used in
      // fromJson.
      nullableStringAdapter.toJson(writer, value._endpoint)
      writer.name("omsCid")
      nullableStringAdapter.toJson(writer, value.omsCid)
      writer.name("objectKey")
      nullableStringAdapter.toJson(writer, value.objectKey)
      writer.name("originalObjectKey")
      nullableStringAdapter.toJson(writer, value.originalObjectKey)
      writer.endObject()
  }
}
