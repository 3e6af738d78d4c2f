/*
 * Maps one JSON object to a ResultBeanParagraph and back with Moshi. It gets the fluency, accuracy
 * and other fields of the paragraph result through adapters for the nested detail, info, rhythm
 * and statics types. Reading goes in two stages. First it scans the object into locals, then it
 * builds the instance and copies the values it read onto the instance's mutable properties.
 * Writing emits all 23 names in a fixed order. The adapters are built once per Moshi instance, and
 * the defaults constructor is looked up lazily and cached in constructorRef.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResultBeanParagraphJsonAdapter(moshi: Moshi) : JsonAdapter<ResultBeanParagraph>() {
    /**
     * Holds the synthetic defaults constructor after its first reflective lookup. It is volatile
     * so a lookup done on one thread is visible to the others, and a repeated lookup only writes
     * the same constructor again.
     */
    @Volatile
    private var constructorRef: Constructor<ResultBeanParagraph>? = null

    /**
     * The index of each name here is the branch number in fromJson's when, so adding or reordering
     * names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fluency",
            "accuracy",
            "delaytime",
            "details",
            "forceout",
            "info",
            "integrity",
            "overall",
            "phn",
            "precision",
            "pretime",
            "pron",
            "rank",
            "res",
            "rhythm",
            "statics",
            "systime",
            "textmode",
            "tone",
            "usehookw",
            "useref",
            "version",
            "wavetime")

    /**
     * Used for every Int field, not just fluency. The last argument only names the field in
     * Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "fluency")

    /**
     * Reads a JSON array of detail objects as a List type. A JSON null yields null rather than an
     * empty list.
     */
    private val detailsAdapter: JsonAdapter<MutableList<DetailsBean>?> =
            moshi.adapter<MutableList<DetailsBean>?>(Types.newParameterizedType(List::class.java,
                    DetailsBean::class.java), emptySet(), "details")

    private val infoAdapter: JsonAdapter<InfoBean?> = moshi.adapter<InfoBean?>(InfoBean::class.java,
            emptySet(), "info")

    /**
     * Shared by res and version. Both are nullable Strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "res")

    private val rhythmAdapter: JsonAdapter<RhythmBean?> =
            moshi.adapter<RhythmBean?>(RhythmBean::class.java, emptySet(), "rhythm")

    private val staticsAdapter: JsonAdapter<MutableList<StaticsBean>?> =
            moshi.adapter<MutableList<StaticsBean>?>(Types.newParameterizedType(List::class.java,
                    StaticsBean::class.java), emptySet(), "statics")

    /**
     * wavetime is the only Long field. All other numbers go through intAdapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "wavetime")

    /**
     * Produces "GeneratedJsonAdapter(ResultBeanParagraph)". The 41 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ResultBeanParagraph").append(')')
    }

    override fun fromJson(reader: JsonReader): ResultBeanParagraph {
        // Starts at 0 only because the defaults constructor takes a primitive int. When fluency is
        // absent, its mask bit stays set and the constructor ignores this value.
        var fluency: Int? = 0
        var accuracy: Int? = null
        var delaytime: Int? = null
        var details: MutableList<DetailsBean>? = null
        // These flags tell an explicit JSON null apart from an absent key. A null that was read
        // still overwrites the property, while an absent key keeps the constructor's value.
        var detailsSet = false
        var forceout: Int? = null
        var info: InfoBean? = null
        var infoSet = false
        var integrity: Int? = null
        var overall: Int? = null
        var phn: Int? = null
        var precision: Int? = null
        var pretime: Int? = null
        var pron: Int? = null
        var rank: Int? = null
        var res: String? = null
        var resSet = false
        var rhythm: RhythmBean? = null
        var rhythmSet = false
        var statics: MutableList<StaticsBean>? = null
        var staticsSet = false
        var systime: Int? = null
        var textmode: Int? = null
        var tone: Int? = null
        var usehookw: Int? = null
        var useref: Int? = null
        var version: String? = null
        var versionSet = false
        var wavetime: Long? = null

        // Bit 0 stands for fluency. A set bit means the constructor must use the default, so only
        // reading fluency clears it.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for names not in options. Duplicate keys fall into the same
            // branch again, so the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    fluency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fluency", "fluency", reader)
                    // For example, -1 with 0xfffffffe gives -2, which is 0xfffffffe, the value the
                    // check after the loop tests for.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // The Int fields reject a JSON null with a JsonDataException but may be absent. An
                // absent one leaves its local null, so the instance keeps its default.
                1 -> accuracy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "accuracy", "accuracy", reader)
                2 -> delaytime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "delaytime", "delaytime", reader)
                3 -> {
                    details = detailsAdapter.fromJson(reader)
                    detailsSet = true
                }
                4 -> forceout = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceout",
                        "forceout", reader)
                5 -> {
                    info = infoAdapter.fromJson(reader)
                    infoSet = true
                }
                6 -> integrity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "integrity", "integrity", reader)
                7 -> overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "overall", "overall", reader)
                8 -> phn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phn", "phn",
                        reader)
                9 -> precision = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "precision", "precision", reader)
                10 -> pretime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pretime", "pretime", reader)
                11 -> pron = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pron",
                        "pron", reader)
                12 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank",
                        "rank", reader)
                13 -> {
                    res = stringAdapter.fromJson(reader)
                    resSet = true
                }
                14 -> {
                    rhythm = rhythmAdapter.fromJson(reader)
                    rhythmSet = true
                }
                15 -> {
                    statics = staticsAdapter.fromJson(reader)
                    staticsSet = true
                }
                16 -> systime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "systime", "systime", reader)
                17 -> textmode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textmode", "textmode", reader)
                18 -> tone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone",
                        "tone", reader)
                19 -> usehookw = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "usehookw", "usehookw", reader)
                20 -> useref = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useref",
                        "useref", reader)
                21 -> {
                    version = stringAdapter.fromJson(reader)
                    versionSet = true
                }
                22 -> wavetime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "wavetime", "wavetime", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Throws if the reader is not at the end of this object. A truncated document therefore
        // fails here.
        reader.endObject()

        val result: ResultBeanParagraph
        // For {"fluency":80}, mask0 is -2 and this branch calls ResultBeanParagraph(80). For
        // {"overall":5}, mask0 stays -1, the defaults constructor runs, and overall is set to 5
        // afterwards.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            result = ResultBeanParagraph(fluency as Int)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ResultBeanParagraph> =
                    this.constructorRef ?:
                    ResultBeanParagraph::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The arguments are the placeholder or real fluency, the mask saying which parameters
            // use their defaults, and a null marker.
            result = localConstructor.newInstance(
                    fluency,
                    mask0,
                    null
            )
        }
        // The elvis keeps the constructor's value when the key was absent. This is safe only
        // because the Int branches never store a JSON null.
        result.accuracy = accuracy ?: result.accuracy
        result.delaytime = delaytime ?: result.delaytime
        // The reference-typed fields are assigned only when their key appeared, so a JSON null
        // clears the property, while an absent key leaves it untouched.
        if (detailsSet) {
            result.details = details
        }
        result.forceout = forceout ?: result.forceout
        if (infoSet) {
            result.info = info
        }
        result.integrity = integrity ?: result.integrity
        result.overall = overall ?: result.overall
        result.phn = phn ?: result.phn
        result.precision = precision ?: result.precision
        result.pretime = pretime ?: result.pretime
        result.pron = pron ?: result.pron
        result.rank = rank ?: result.rank
        if (resSet) {
            result.res = res
        }
        if (rhythmSet) {
            result.rhythm = rhythm
        }
        if (staticsSet) {
            result.statics = statics
        }
        result.systime = systime ?: result.systime
        result.textmode = textmode ?: result.textmode
        result.tone = tone ?: result.tone
        result.usehookw = usehookw ?: result.usehookw
        result.useref = useref ?: result.useref
        if (versionSet) {
            result.version = version
        }
        result.wavetime = wavetime ?: result.wavetime
        return result
    }

    /**
     * Writes every property under a fixed name. Whether null properties show up as JSON nulls or
     * are left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ResultBeanParagraph?) {
        if (value_ == null) {
            // A null top-level value is refused. Callers that need it must go through nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The order of names here does not have to match options, because reading matches by name.
        writer.beginObject()
        writer.name("fluency")
        intAdapter.toJson(writer, value_.fluency)
        writer.name("accuracy")
        intAdapter.toJson(writer, value_.accuracy)
        writer.name("delaytime")
        intAdapter.toJson(writer, value_.delaytime)
        writer.name("details")
        detailsAdapter.toJson(writer, value_.details)
        writer.name("forceout")
        intAdapter.toJson(writer, value_.forceout)
        writer.name("info")
        infoAdapter.toJson(writer, value_.info)
        writer.name("integrity")
        intAdapter.toJson(writer, value_.integrity)
        writer.name("overall")
        intAdapter.toJson(writer, value_.overall)
        writer.name("phn")
        intAdapter.toJson(writer, value_.phn)
        writer.name("precision")
        intAdapter.toJson(writer, value_.precision)
        writer.name("pretime")
        intAdapter.toJson(writer, value_.pretime)
        writer.name("pron")
        intAdapter.toJson(writer, value_.pron)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("res")
        stringAdapter.toJson(writer, value_.res)
        writer.name("rhythm")
        rhythmAdapter.toJson(writer, value_.rhythm)
        writer.name("statics")
        staticsAdapter.toJson(writer, value_.statics)
        writer.name("systime")
        intAdapter.toJson(writer, value_.systime)
        writer.name("textmode")
        intAdapter.toJson(writer, value_.textmode)
        writer.name("tone")
        intAdapter.toJson(writer, value_.tone)
        writer.name("usehookw")
        intAdapter.toJson(writer, value_.usehookw)
        writer.name("useref")
        intAdapter.toJson(writer, value_.useref)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("wavetime")
        longAdapter.toJson(writer, value_.wavetime)
        writer.endObject()
    }
}
