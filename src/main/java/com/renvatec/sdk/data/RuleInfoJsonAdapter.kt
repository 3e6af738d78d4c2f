/*
 * Reads and writes RuleInfo as a JSON object with the single key coin_rule, handing its value to
 * Moshi's CoinRule adapter. fromJson records in mask0 whether the key was seen and picks the
 * primary constructor or the cached synthetic defaults constructor accordingly.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RuleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RuleInfo>() {
    @Volatile
    private var constructorRef: Constructor<RuleInfo>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("coin_rule")
    private val nullableCoinRuleAdapter: JsonAdapter<CoinRule?> = moshi.adapter(
        CoinRule::class.java,
        emptySet<Annotation>(), "coin_rule"
    )

    override fun toString(): String = buildString(capacity = 32) { append("GeneratedJsonAdapter(").append("RuleInfo").append(')') }

    override fun fromJson(reader: JsonReader): RuleInfo {
        var coinRule: CoinRule? = null
        // Bit 0 stays set while coin_rule has not been seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and value of an unknown key are both skipped, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coinRule = nullableCoinRuleAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 means coin_rule was read, even as JSON null. If the key is absent, bit 0 stays set
        // and the synthetic constructor applies the declared default, which is also null, so both
        // cases give the same RuleInfo.
        return if (mask0 == -2) {
            RuleInfo(coinRule)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = RuleInfo::class.java.getDeclaredConstructor(CoinRule::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            localConstructor!!.newInstance(coinRule, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RuleInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin_rule")
        nullableCoinRuleAdapter.toJson(writer, value.coin_rule)
        writer.endObject()
    }
}
