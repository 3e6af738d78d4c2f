/*
 * Reads and writes PepAllBookData as a JSON object with the keys errcode, errmsg and booklist.
 * fromJson records in a bitmask which of these keys appeared, then builds the object with the
 * plain constructor when all three are present. Otherwise it uses a reflected default-argument
 * constructor that fills in the missing ones. Unknown keys are skipped, and toJson writes all
 * three keys in a fixed order using adapters taken from Moshi at construction.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PepAllBookDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PepAllBookData>() {
    @Volatile
    private var constructorRef: Constructor<PepAllBookData>? = null

    /**
     * This order fixes the indexes that selectName returns: 0 for errcode, 1 for errmsg and 2 for
     * booklist.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errcode", "errmsg", "booklist")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "errcode"
    )

    private val nullableMutableListOfPepGradeItemAdapter: JsonAdapter<MutableList<PepGradeItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                PepGradeItem::class.java
            ),
            emptySet(), "gradeList"
        )

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PepAllBookData").append(')')
    }

    override fun fromJson(reader: JsonReader): PepAllBookData {
        var errcode: String? = null
        var errmsg: String? = null
        var gradeList: MutableList<PepGradeItem>? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errcode = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; errmsg clears bit 1 and booklist clears bit 2, so each key
                    // that is present leaves exactly one cleared bit.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    errmsg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    gradeList = nullableMutableListOfPepGradeItemAdapter.fromJson(reader)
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
        // Example: when all three keys are present, -1 with bits 0 to 2 cleared gives 0xfffffff8;
        // any missing key keeps its bit set and fails this test.
        if (mask0 == 0xfffffff8.toInt()) {
            return PepAllBookData(
                errcode = errcode,
                errmsg = errmsg,
                gradeList = gradeList
            )
        }
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor: Constructor<PepAllBookData> = this.constructorRef
            ?: PepAllBookData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Kotlin's default-argument constructor takes the mask after the arguments and uses the
        // default for each parameter whose bit is still set; the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            errcode,
            errmsg,
            gradeList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PepAllBookData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errcode")
        nullableStringAdapter.toJson(writer, value.errcode)
        writer.name("errmsg")
        nullableStringAdapter.toJson(writer, value.errmsg)
        writer.name("booklist")
        nullableMutableListOfPepGradeItemAdapter.toJson(writer, value.gradeList as MutableList<PepGradeItem>?)

        writer.endObject()
    }
}
