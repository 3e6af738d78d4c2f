/*
 * Converts between JSON text and objects through Gson. Most helpers take their instance from
 * getGson, which prefers a Gson stored under KEY_DELEGATE in the public gson map, then the one
 * under KEY_DEFAULT, and otherwise builds one with createGson and caches it as the default.
 * changeJsonToList and jsonToMap build their own Gson, so entries in the map do not change them.
 * The parsing helpers return a collection they create up front, which stays empty unless parsing
 * reaches addAll or putAll.
 */
package com.iflytek.edu.ai.base.utils

import android.util.ArrayMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.EDUAITryMethod
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.tryMethod
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

object EDUAIGsonUtils {

    const val KEY_DELEGATE = "delegateGson"
    const val KEY_DEFAULT = "defaultGson"
    const val KEY_LOG_UTILS = "logUtilsGson"

    /**
     * This map has no locking, and callers may put a Gson under KEY_DELEGATE to change how every
     * getGson-based helper reads and writes.
     */
    @JvmField
    val gson = hashMapOf<String, Gson>()

    /**
     * 优先返回代理Gson，否则返回缓存的默认Gson
     */
    @PublishedApi
    internal fun getGson(): Gson = gson.takeIf { it.containsKey(KEY_DELEGATE) }?.get(KEY_DELEGATE) ?: gson[KEY_DEFAULT] ?: createGson()
    .also {
        // The also block binds only to createGson(), so the default is written once, when it is
        // first built, and a delegate is never copied into the default slot.
        gson[KEY_DEFAULT] = it
    }

    /**
     * serializeNulls writes null fields as explicit null entries, and disableHtmlEscaping keeps
     * characters such as < and = as they are instead of escaping them.
     */
    private fun createGson(): Gson = GsonBuilder()
        //配置你的Gson
        .serializeNulls()
        .disableHtmlEscaping()
        .create()

    /**
     * Uses a plain Gson rather than getGson and catches any Throwable; for null or empty input
     * fromJson yields null, the cast fails, and an empty list comes back.
     */
    fun <T> changeJsonToList(jsonString: String?, type: Type): ArrayList<T> {
        return try {
            val list = ArrayList<T>()
            list.addAll((Gson().fromJson(jsonString, type) as Collection<T>))
            list
        } catch (t: Throwable) {
            ArrayList()
        }
    }

    /**
     * JSON串转换为List类型的数据
     */
    @JvmStatic
    fun <T> jsonToList(jsonString: String?, type: Type): ArrayList<T> {
        val list = ArrayList<T>()
        tryMethod(object : EDUAITryMethod() {
            override fun tryCore() {
                // Elements are built for the element type named by type; a null result from empty
                // input makes the cast throw before anything is added.
                list.addAll((getGson().fromJson(jsonString, type) as Collection<T>))
            }
        })
        return list
    }

    /**
     * JSON串转换为List类型的数据
     */
    @JvmStatic
    inline fun <reified T> jsonToList(jsonString: String?): ArrayList<T> {
        val list = ArrayList<T>()
        tryMethod(object : EDUAITryMethod() {
            override fun tryCore() {
                // T is reified, so Gson gets the element type and builds T from each element.
                val type = object : TypeToken<ArrayList<T>>() {}.type
                list.addAll((getGson().fromJson(jsonString, type) as Collection<T>))
            }
        })
        return list
    }

    @JvmStatic
    inline fun <reified T> jsonToMap(json: String): ArrayMap<String, T> {
        val result = ArrayMap<String, T>()
        tryMethod(object : EDUAITryMethod() {
            override fun tryCore() {
                // This Gson is separate from getGson, so delegate and default settings do not
                // apply to map parsing.
                val gson =
                    GsonBuilder().registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
                        .create()
                val type = object : TypeToken<ArrayMap<String, T>>() {}.type
                result.clear()
                // If fromJson returns null for empty input, putAll throws and result stays empty.
                result.putAll(gson.fromJson<ArrayMap<String, T>>(json, type))
            }
        })
        return result
    }

    @JvmStatic
    fun toJson(any: Any?): String = toJson(getGson(), any)
    @JvmStatic
    fun toJson(gson: Gson, any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun toJson(src: Any?, typeOfSrc: Type?): String = toJson(getGson(), src, typeOfSrc)
    @JvmStatic
    fun toJson(gson: Gson, src: Any?, typeOfSrc: Type?): String =
        gson.toJson(src, typeOfSrc)

    @JvmStatic
    fun isJson(input: String?): Boolean {
        if (input.isNullOrEmpty()) {
            return false
        }

        var isSuccess = false

        tryMethod(object : EDUAITryMethod() {
            override fun tryCore() {
                // JSONObject accepts only an object, so arrays such as [1,2] and bare values give
                // false, and isSuccess is set only after the constructor returns.
                JSONObject(input)
                isSuccess = true
            }
        })

        return isSuccess
    }

    @JvmStatic
    fun <T> jsonToBean(jsonString: String, t: Class<T>?) : T = getGson().fromJson(jsonString, t)

    /**
     * Reads numbers and truncates decimals toward zero, so "3.7" becomes 3 and "-2.5" becomes -2;
     * text such as "abc" makes parseDouble throw NumberFormatException out of read.
     */
    class IntTypeAdapter : TypeAdapter<Number>() {
        @Throws(IOException::class)
        override fun read(input: JsonReader): Number {
            // nextString accepts both quoted strings and unquoted numbers, so "5" and 5 both
            // parse.
            val stringValue = input.nextString()
            return try {
                Integer.parseInt(stringValue)
            } catch (e: NumberFormatException) {
                java.lang.Double.parseDouble(stringValue).toInt()
            }
        }

        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: Number) {
            out.value(value)
        }
    }
}
