/*
 * Reads and writes BaseResultBean as a JSON object with 22 named fields, handing each value to a
 * Moshi adapter for its type. fromJson matches each name against options, parses the value, and
 * clears that field's bit in a mask. When every bit is cleared it calls the plain constructor.
 * Otherwise it passes the mask to a reflected constructor so that absent fields take their
 * declared defaults, and that constructor is looked up once and kept in constructorRef. toJson
 * writes all 22 fields in the same order as options.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [BaseResultBean]. Fields missing from the JSON fall back to the
 * defaults of [BaseResultBean] through its synthetic default-arguments constructor.
 */
class BaseResultBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseResultBean>() {
  /**
   * A name's position in this list is the index selectName returns, the when branch taken, and the
   * mask bit cleared, so adding or reordering a name means changing all three together; for
   * example "res" is index 3 and clears bit 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("useref",
      "version", "rank", "res", "tone", "phn", "integrity",
      "pron", "delaytime", "textmode", "systime", "pretime", "info",
      "usehookw", "overall", "rhythm", "wavetime", "accuracy", "forceout",
      "precision", "statics", "details")

  /**
   * Shared by all 15 Int properties, with no qualifier annotations.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "useref")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "version")

  private val nullableInfoBeanAdapter: JsonAdapter<InfoBean?> =
      moshi.adapter(InfoBean::class.java, emptySet(), "info")

  private val nullableRhythmBeanAdapter: JsonAdapter<RhythmBean?> =
      moshi.adapter(RhythmBean::class.java, emptySet(), "rhythm")

  /**
   * Used only for wavetime, the one Long property.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "wavetime")

  /**
   * The parameterized type carries the element class, so each array element is read through
   * Moshi's adapter for StaticsBean.
   */
  private val nullableMutableListOfStaticsBeanAdapter:
      JsonAdapter<MutableList<StaticsBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
          StaticsBean::class.java), emptySet(), "statics")

  private val nullableMutableListOfDetailsBeanAdapter:
      JsonAdapter<MutableList<DetailsBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
          DetailsBean::class.java), emptySet(), "details")

  /**
   * Reflected constructor taking the 22 properties plus an Int mask and a marker; null until the
   * first fromJson call that lacks some field. Volatile so a value stored by one thread is seen by
   * others; concurrent first calls may each do the lookup and store it.
   */
  @Volatile
  private var constructorRef: Constructor<BaseResultBean>? = null

  override fun toString(): String =
      "GeneratedJsonAdapter(" + "BaseResultBean" + ")"

  override fun fromJson(reader: JsonReader): BaseResultBean {
    // These starting values are placeholders: a field absent from the JSON keeps its bit set, so
    // the constructor below ignores the value passed in that slot and evaluates the property
    // default instead.
    var useref = 0

    var version: String? = null

    var rank = 0

    var res: String? = null

    var tone = 0

    var phn = 0

    var integrity = 0

    var pron = 0

    var delaytime = 0

    var textmode = 0

    var systime = 0

    var pretime = 0

    var info: InfoBean? = null

    var usehookw = 0

    var overall = 0

    var rhythm: RhythmBean? = null

    var wavetime = 0L

    var accuracy = 0

    var forceout = 0

    var precision = 0

    var statics: MutableList<StaticsBean>? = null

    var details: MutableList<DetailsBean>? = null

    // Each cleared bit marks a field that was present in the JSON.
    var mask0 = -1
    // beginObject throws if the next token is not an object, so a top-level JSON null or array
    // fails here.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1. A name repeated in
      // the JSON is read again and the later value wins; its bit is already cleared, so the mask
      // is unchanged.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // A JSON null for a non-null Int field fails here with an error naming the field; it
          // does not fall back to the default.
          useref = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("useref", "useref", reader)
          // (1 shl 0).inv() is all ones except bit 0, so this clears only the useref bit.
          mask0 = mask0 and (1 shl 0).inv()
        }

        1 -> {
          // Nullable fields accept a JSON null, and an explicit null still clears the bit, so the
          // result holds null rather than the declared default.
          version = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }

        2 -> {
          rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
              reader)
          mask0 = mask0 and (1 shl 2).inv()
        }

        3 -> {
          res = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }

        4 -> {
          tone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone",
              reader)
          mask0 = mask0 and (1 shl 4).inv()
        }

        5 -> {
          phn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phn", "phn", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }

        6 -> {
          integrity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity",
              "integrity", reader)
          mask0 = mask0 and (1 shl 6).inv()
        }

        7 -> {
          pron = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pron", "pron",
              reader)
          mask0 = mask0 and (1 shl 7).inv()
        }

        8 -> {
          delaytime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delaytime",
              "delaytime", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }

        9 -> {
          textmode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textmode",
              "textmode", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }

        10 -> {
          systime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systime", "systime",
              reader)
          mask0 = mask0 and (1 shl 10).inv()
        }

        11 -> {
          pretime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pretime", "pretime",
              reader)
          mask0 = mask0 and (1 shl 11).inv()
        }

        12 -> {
          info = nullableInfoBeanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }

        13 -> {
          usehookw = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usehookw",
              "usehookw", reader)
          mask0 = mask0 and (1 shl 13).inv()
        }

        14 -> {
          overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall", "overall",
              reader)
          mask0 = mask0 and (1 shl 14).inv()
        }

        15 -> {
          rhythm = nullableRhythmBeanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }

        16 -> {
          wavetime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wavetime",
              "wavetime", reader)
          mask0 = mask0 and (1 shl 16).inv()
        }

        17 -> {
          accuracy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
              "accuracy", reader)
          mask0 = mask0 and (1 shl 17).inv()
        }

        18 -> {
          forceout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceout",
              "forceout", reader)
          mask0 = mask0 and (1 shl 18).inv()
        }

        19 -> {
          precision = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("precision",
              "precision", reader)
          mask0 = mask0 and (1 shl 19).inv()
        }

        20 -> {
          // A JSON null leaves statics null; an empty array gives an empty list.
          statics = nullableMutableListOfStaticsBeanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }

        21 -> {
          details = nullableMutableListOfDetailsBeanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }

        else -> null // no-op
      }
    }
    reader.endObject()
    // Starting from -1 and clearing bits 0 through 21 leaves only the top ten bits set, which is
    // 0xffc00000; any other value means at least one field was absent.
    if (mask0 == 0xffc00000.toInt()) {
      // All 22 fields were present.
      return BaseResultBean(
          useref = useref,
          version = version,
          rank = rank,
          res = res,
          tone = tone,
          phn = phn,
          integrity = integrity,
          pron = pron,
          delaytime = delaytime,
          textmode = textmode,
          systime = systime,
          pretime = pretime,
          info = info,
          usehookw = usehookw,
          overall = overall,
          rhythm = rhythm,
          wavetime = wavetime,
          accuracy = accuracy,
          forceout = forceout,
          precision = precision,
          statics = statics,
          details = details
      )
    }
    // Parameter types must match the constructor's declared order and kinds exactly: primitives
    // for the Int and Long properties, raw MutableList for both lists, then an Int for the mask
    // and the marker class. A mismatch throws NoSuchMethodException on the first incomplete
    // object.
    val localConstructor: Constructor<BaseResultBean> = this.constructorRef
        ?: BaseResultBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, InfoBean::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, RhythmBean::class.java,
            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, MutableList::class.java, MutableList::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // Example: JSON with only useref and rank clears bits 0 and 2, giving mask0 0xfffffffa, so the
    // constructor applies defaults for the other 20 properties. The trailing null fills the marker
    // parameter. Anything the constructor throws arrives wrapped in InvocationTargetException.
    return localConstructor.newInstance(
        useref,
        version,
        rank,
        res,
        tone,
        phn,
        integrity,
        pron,
        delaytime,
        textmode,
        systime,
        pretime,
        info,
        usehookw,
        overall,
        rhythm,
        wavetime,
        accuracy,
        forceout,
        precision,
        statics,
        details,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseResultBean?) {
    // A null bean throws instead of being written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, defaults included, in the same order as options. Null values go
    // through the nullable adapters, so whether a null name/value pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("useref")
    intAdapter.toJson(writer, value_.useref)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.name("rank")
    intAdapter.toJson(writer, value_.rank)
    writer.name("res")
    nullableStringAdapter.toJson(writer, value_.res)
    writer.name("tone")
    intAdapter.toJson(writer, value_.tone)
    writer.name("phn")
    intAdapter.toJson(writer, value_.phn)
    writer.name("integrity")
    intAdapter.toJson(writer, value_.integrity)
    writer.name("pron")
    intAdapter.toJson(writer, value_.pron)
    writer.name("delaytime")
    intAdapter.toJson(writer, value_.delaytime)
    writer.name("textmode")
    intAdapter.toJson(writer, value_.textmode)
    writer.name("systime")
    intAdapter.toJson(writer, value_.systime)
    writer.name("pretime")
    intAdapter.toJson(writer, value_.pretime)
    writer.name("info")
    nullableInfoBeanAdapter.toJson(writer, value_.info)
    writer.name("usehookw")
    intAdapter.toJson(writer, value_.usehookw)
    writer.name("overall")
    intAdapter.toJson(writer, value_.overall)
    writer.name("rhythm")
    nullableRhythmBeanAdapter.toJson(writer, value_.rhythm)
    writer.name("wavetime")
    longAdapter.toJson(writer, value_.wavetime)
    writer.name("accuracy")
    intAdapter.toJson(writer, value_.accuracy)
    writer.name("forceout")
    intAdapter.toJson(writer, value_.forceout)
    writer.name("precision")
    intAdapter.toJson(writer, value_.precision)
    writer.name("statics")
    nullableMutableListOfStaticsBeanAdapter.toJson(writer, value_.statics)
    writer.name("details")
    nullableMutableListOfDetailsBeanAdapter.toJson(writer, value_.details)
    writer.endObject()
  }
}
