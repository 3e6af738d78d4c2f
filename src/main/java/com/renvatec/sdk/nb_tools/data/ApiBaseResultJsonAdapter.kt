/*
 * Reads and writes ApiBaseResult as json, using the data type given at construction and delegating
 * each field to a Moshi adapter. fromJson records which of the three keys appeared in a bit mask
 * and uses it to choose the constructor.
 */
package com.renvatec.sdk.nb_tools.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiBaseResultJsonAdapter<T>(moshi:Moshi,types:Array<Type>):JsonAdapter<ApiBaseResult<T>>(){
    @Volatile
    private var constructorRef: Constructor<ApiBaseResult<T>>? = null

    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("message", "code", "data")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "code")
    private val nullableTNullableAnyAdapter = moshi.adapter<T?>(types[0], emptySet(), "data")
    override fun fromJson(reader: JsonReader): ApiBaseResult<T> {
        var message :String? =null
        var code = 0
        var tData: T? = null
        // A set bit means the field has not been read yet: bit 1 is message, bit 2 is code and bit
        // 4 is data, and all bits start set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()){
            when(reader.selectName(options)){
                -1 ->{
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 ->{
                    // A json null for code is rejected, while a missing code is left to the
                    // constructor default.
                    code = intAdapter.fromJson(reader)?:throw Util.unexpectedNull("code","code",reader)
                    mask = mask and 2.inv()
                }
                2->{
                    tData = nullableTNullableAnyAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }

        reader.endObject()
        // With all three keys read, mask is -1 with its low three bits cleared, which is -8, so
        // the plain constructor is used.
        return if (mask == -8){
            ApiBaseResult<T>(message,code,tData)
        }else{
            // 有字段缺失时走带默认参数的合成构造器
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef?: (ApiBaseResult::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.java,
                Any::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,) as Constructor<ApiBaseResult<T>>).also { this.constructorRef = it }
            localConstructor.newInstance(
                message,
                code,
                tData,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiBaseResult<T>?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return super.toString()
    }
}
