/*
 * Converts TrackInfo objects to and from JSON objects with Moshi, using the names listed in
 * options. fromJson reads fields in any order into local variables and records in a bitmask which
 * fields appeared. If every field except sameContinueIdTrackInfo was seen, it calls TrackInfo's
 * constructor directly; otherwise it calls the synthetic defaults constructor through reflection
 * so absent fields take their declared defaults. toJson writes all 24 fields in a fixed order.
 * Field values go through per-type adapters that are fetched once from Moshi and shared by every
 * field of that type, and the reflective constructor is looked up on first need and then cached.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Built from the Moshi instance it draws its field adapters from, and every adapter lookup happens
 * once, here at construction.
 */
class TrackInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackInfo>() {
  /**
   * selectName returns a name's position in this list, so this order must match the when branches
   * in fromJson and the bit each branch clears: index n owns bit 1 shl n, so index 3, track_id,
   * owns 0x000008. Adding or reordering a name means updating the branches, the mask constant and
   * the constructor signature together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("track_continue_play_id",
      "is_recite", "track_url_source", "track_id", "track_name", "track_url", "is_ai_dub",
      "track_index", "track_text", "track_right", "track_bottom", "track_top", "track_left",
      "track_duration", "track_genre", "is_evaluation", "track_evaluation",
      "sentence_evaluating", "relatedVideoInfo", "sameContinueIdTrackInfo", "followScore",
      "reciteScore", "followEvaluation", "reciteEvaluation")

  /**
   * The boxed Int type lets JSON null decode to null. The name argument only labels error
   * messages, and this adapter, like the others, serves every field of its type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "track_continue_play_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "is_recite")

  /**
   * Primitive int adapter for non-null Int fields; fromJson still checks its result for null and
   * fails the parse if it finds one.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "track_id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_ai_dub")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "track_right")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "track_duration")

  private val nullableListOfEvaluationAdapter: JsonAdapter<List<Evaluation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Evaluation::class.java),
      emptySet(), "sentence_evaluating")

  private val nullableVideoInfoAdapter: JsonAdapter<VideoInfo?> = moshi.adapter(VideoInfo::class.java,
      emptySet(), "relatedVideoInfo")

  /**
   * Requests an adapter for the type this class handles, so a nested sameContinueIdTrackInfo
   * object is decoded by a TrackInfo adapter from the same Moshi instance.
   */
  private val nullableTrackInfoAdapter: JsonAdapter<TrackInfo?> = moshi.adapter(TrackInfo::class.java,
      emptySet(), "sameContinueIdTrackInfo")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "followScore")

  private val nullableEvalResultAdapter: JsonAdapter<EvalResult?> =
      moshi.adapter(EvalResult::class.java, emptySet(), "followEvaluation")

  /**
   * Lazily cached reflective constructor, volatile so a lookup stored by one thread is seen by
   * others. Concurrent first calls may each repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TrackInfo>? = null

  override fun fromJson(reader: JsonReader): TrackInfo {
    // Nullable fields start as null, but non-null primitives start at 0, false, 0f or 0.0.
    // newInstance must unbox those values into primitive parameters even when their mask bit tells
    // the constructor to ignore them and use the default.
    var trackContinuePlayId: Int? = null
    var trackIsRecite: String? = null
    var trackUrlSource: String? = null
    var trackId: Int? = 0
    var trackName: String? = null
    var trackUrl: String? = null
    var trackIsAiDub: Boolean? = false
    var trackIndex: Int? = 0
    var trackText: String? = null
    var trackRight: Float? = 0f
    var trackBottom: Float? = 0f
    var trackTop: Float? = 0f
    var trackLeft: Float? = 0f
    var trackDuration: Double? = 0.0
    var trackGenre: String? = null
    var trackIsEvaluation: String? = null
    var trackEvaluation: String? = null
    var sentenceEvaluating: List<Evaluation>? = null
    var relatedVideoInfo: VideoInfo? = null
    var sameContinueIdTrackInfo: TrackInfo? = null
    var followScore: Float? = null
    var reciteScore: Float? = null
    var followEvaluation: EvalResult? = null
    var reciteEvaluation: EvalResult? = null
    // Bit n set means field n was not read. Starting at -1 marks every field absent, and each
    // branch clears its bit after storing the value. A repeated key overwrites the variable and
    // clears the same bit again, so the last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          trackContinuePlayId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x000001.inv()
        }
        1 -> {
          trackIsRecite = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x000002.inv()
        }
        2 -> {
          trackUrlSource = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x000004.inv()
        }
        3 -> {
          trackId = intAdapter.fromJson(reader)
          // A JSON null for a non-null field fails the whole read with an exception naming the
          // JSON field and the reader path, instead of passing null on to the constructor.
          if (trackId == null) {
            throw Util.unexpectedNull("track_id", "track_id", reader)
          }
          mask0 = mask0 and 0x000008.inv()
        }
        4 -> {
          trackName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x000010.inv()
        }
        5 -> {
          trackUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x000020.inv()
        }
        6 -> {
          trackIsAiDub = booleanAdapter.fromJson(reader)
          if (trackIsAiDub == null) {
            throw Util.unexpectedNull("is_ai_dub", "is_ai_dub", reader)
          }
          mask0 = mask0 and 0x000040.inv()
        }
        7 -> {
          trackIndex = intAdapter.fromJson(reader)
          if (trackIndex == null) {
            throw Util.unexpectedNull("track_index", "track_index", reader)
          }
          mask0 = mask0 and 0x000080.inv()
        }
        8 -> {
          trackText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x000100.inv()
        }
        9 -> {
          trackRight = floatAdapter.fromJson(reader)
          if (trackRight == null) {
            throw Util.unexpectedNull("track_right", "track_right", reader)
          }
          mask0 = mask0 and 0x000200.inv()
        }
        10 -> {
          trackBottom = floatAdapter.fromJson(reader)
          if (trackBottom == null) {
            throw Util.unexpectedNull("track_bottom", "track_bottom", reader)
          }
          mask0 = mask0 and 0x000400.inv()
        }
        11 -> {
          trackTop = floatAdapter.fromJson(reader)
          if (trackTop == null) {
            throw Util.unexpectedNull("track_top", "track_top", reader)
          }
          mask0 = mask0 and 0x000800.inv()
        }
        12 -> {
          trackLeft = floatAdapter.fromJson(reader)
          if (trackLeft == null) {
            throw Util.unexpectedNull("track_left", "track_left", reader)
          }
          mask0 = mask0 and 0x001000.inv()
        }
        13 -> {
          trackDuration = doubleAdapter.fromJson(reader)
          if (trackDuration == null) {
            throw Util.unexpectedNull("track_duration", "track_duration", reader)
          }
          mask0 = mask0 and 0x002000.inv()
        }
        14 -> {
          trackGenre = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x004000.inv()
        }
        15 -> {
          trackIsEvaluation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x008000.inv()
        }
        16 -> {
          trackEvaluation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x010000.inv()
        }
        17 -> {
          sentenceEvaluating = nullableListOfEvaluationAdapter.fromJson(reader)
          mask0 = mask0 and 0x020000.inv()
        }
        18 -> {
          relatedVideoInfo = nullableVideoInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x040000.inv()
        }
        19 -> {
          // Its mask bit stays set, so the defaults constructor keeps the default value.
          sameContinueIdTrackInfo = nullableTrackInfoAdapter.fromJson(reader)
        }
        20 -> {
          followScore = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0x100000.inv()
        }
        21 -> {
          reciteScore = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0x200000.inv()
        }
        22 -> {
          followEvaluation = nullableEvalResultAdapter.fromJson(reader)
          mask0 = mask0 and 0x400000.inv()
        }
        23 -> {
          reciteEvaluation = nullableEvalResultAdapter.fromJson(reader)
          mask0 = mask0 and 0x800000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace once the loop has used up the names, leaving the caller's reader
    // positioned after this object.
    reader.endObject()

    // Reading all fields but index 19 clears bits 0 to 23 except 0x080000, leaving 0xFF080000,
    // which is -16252928 as a signed Int. Any other mask takes the reflective path; for example,
    // reading only track_id gives -1 and 0x000008.inv() = -9. The !! calls below cannot fail,
    // because the placeholders and null checks keep those variables non-null.
    return if (mask0 == -16252928) {
      // All parameters other than sameContinueIdTrackInfo are present
      TrackInfo(
          track_continue_play_id = trackContinuePlayId,
          is_recite = trackIsRecite,
          track_url_source = trackUrlSource,
          track_id = trackId!!,
          track_name = trackName,
          track_url = trackUrl,
          is_ai_dub = trackIsAiDub!!,
          track_index = trackIndex!!,
          track_text = trackText,
          track_right = trackRight!!,
          track_bottom = trackBottom!!,
          track_top = trackTop!!,
          track_left = trackLeft!!,
          track_duration = trackDuration!!,
          track_genre = trackGenre,
          is_evaluation = trackIsEvaluation,
          track_evaluation = trackEvaluation,
          sentence_evaluating = sentenceEvaluating,
          relatedVideoInfo = relatedVideoInfo,
          sameContinueIdTrackInfo = sameContinueIdTrackInfo,
          followScore = followScore,
          reciteScore = reciteScore,
          followEvaluation = followEvaluation,
          reciteEvaluation = reciteEvaluation
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor = this.constructorRef ?: TrackInfo::class.java.getDeclaredConstructor(
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          Int::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          Int::class.java,
          String::class.java,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Double::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          VideoInfo::class.java,
          TrackInfo::class.java,
          Float::class.javaObjectType,
          Float::class.javaObjectType,
          EvalResult::class.java,
          EvalResult::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The types given to getDeclaredConstructor above must match TrackInfo's primary constructor
      // exactly: primitive for non-null Int, Boolean, Float and Double, boxed for nullable values,
      // then an int mask and the marker class. Otherwise the lookup throws NoSuchMethodException.
      // Here the arguments go in declaration order, then mask0 so defaults replace every parameter
      // whose bit is still set, then a null marker.
      localConstructor.newInstance(
          trackContinuePlayId, // track_continue_play_id
          trackIsRecite, // is_recite
          trackUrlSource, // track_url_source
          trackId, // track_id
          trackName, // track_name
          trackUrl, // track_url
          trackIsAiDub, // is_ai_dub
          trackIndex, // track_index
          trackText, // track_text
          trackRight, // track_right
          trackBottom, // track_bottom
          trackTop, // track_top
          trackLeft, // track_left
          trackDuration, // track_duration
          trackGenre, // track_genre
          trackIsEvaluation, // is_evaluation
          trackEvaluation, // track_evaluation
          sentenceEvaluating, // sentence_evaluating
          relatedVideoInfo, // relatedVideoInfo
          sameContinueIdTrackInfo, // sameContinueIdTrackInfo
          followScore, // followScore
          reciteScore, // reciteScore
          followEvaluation, // followEvaluation
          reciteEvaluation, // reciteEvaluation
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TrackInfo?) {
    // A null value is rejected here; wrapping the adapter with nullSafe() makes it write JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes every field, nullable ones included, under the same names as options, each through
    // the adapter its type uses in fromJson.
    writer.beginObject()
    writer.name("track_continue_play_id")
    nullableIntAdapter.toJson(writer, value.track_continue_play_id)

    writer.name("is_recite")
    nullableStringAdapter.toJson(writer, value.is_recite)

    writer.name("track_url_source")
    nullableStringAdapter.toJson(writer, value.track_url_source)

    writer.name("track_id")
    intAdapter.toJson(writer, value.track_id)

    writer.name("track_name")
    nullableStringAdapter.toJson(writer, value.track_name)

    writer.name("track_url")
    nullableStringAdapter.toJson(writer, value.track_url)

    writer.name("is_ai_dub")
    booleanAdapter.toJson(writer, value.is_ai_dub)

    writer.name("track_index")
    intAdapter.toJson(writer, value.track_index)

    writer.name("track_text")
    nullableStringAdapter.toJson(writer, value.track_text)

    writer.name("track_right")
    floatAdapter.toJson(writer, value.track_right)

    writer.name("track_bottom")
    floatAdapter.toJson(writer, value.track_bottom)

    writer.name("track_top")
    floatAdapter.toJson(writer, value.track_top)

    writer.name("track_left")
    floatAdapter.toJson(writer, value.track_left)

    writer.name("track_duration")
    doubleAdapter.toJson(writer, value.track_duration)

    writer.name("track_genre")
    nullableStringAdapter.toJson(writer, value.track_genre)

    writer.name("is_evaluation")
    nullableStringAdapter.toJson(writer, value.is_evaluation)

    writer.name("track_evaluation")
    nullableStringAdapter.toJson(writer, value.track_evaluation)

    writer.name("sentence_evaluating")
    nullableListOfEvaluationAdapter.toJson(writer, value.sentence_evaluating)

    writer.name("relatedVideoInfo")
    nullableVideoInfoAdapter.toJson(writer, value.relatedVideoInfo)

    // The nested TrackInfo goes through a TrackInfo adapter, so a chain of these objects is
    // written recursively.
    writer.name("sameContinueIdTrackInfo")
    nullableTrackInfoAdapter.toJson(writer, value.sameContinueIdTrackInfo)

    writer.name("followScore")
    nullableFloatAdapter.toJson(writer, value.followScore)

    writer.name("reciteScore")
    nullableFloatAdapter.toJson(writer, value.reciteScore)

    writer.name("followEvaluation")
    nullableEvalResultAdapter.toJson(writer, value.followEvaluation)

    writer.name("reciteEvaluation")
    nullableEvalResultAdapter.toJson(writer, value.reciteEvaluation)

    writer.endObject()
  }

  /**
   * Initial capacity 36 covers the 31-character result GeneratedJsonAdapter(TrackInfo).
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TrackInfo").append(')') }
}
