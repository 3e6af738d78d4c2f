/*
 * Property delegate that stores one value in a named private SharedPreferences file. Reads choose
 * the typed getter from the default value's runtime type, and writes choose the typed putter from
 * the new value's type. Both paths use the explicit key, or the property name when the key is
 * null, and they share one preferences instance that is opened on first access.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import android.annotation.SuppressLint
import android.content.Context

import kotlin.LazyThreadSafetyMode
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SPDelegate<T>(
    private val context: Context,
    private val spName: String,
    private val defaultValue: T,
    private val key: String? = null
) : ReadWriteProperty<Any?, T> {

    /**
     * With NONE, two threads touching the property for the first time at once may each run this
     * initializer.
     */
    private val sp by lazy(LazyThreadSafetyMode.NONE) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val key = key ?: property.name
        // A null default matches no branch and fails with "Unsupported type", so a nullable T
        // still needs a non-null default.
        val result = when (defaultValue) {
            is Int -> sp.getInt(key, defaultValue as Int)
            is Long -> sp.getLong(key, defaultValue as Long)
            is Float -> sp.getFloat(key, defaultValue as Float)
            is Boolean -> sp.getBoolean(key, defaultValue as Boolean)
            is String -> sp.getString(key, defaultValue as String?)
            is Set<*> -> sp.getStringSet(key, defaultValue as? MutableSet<String>)
            else -> error("Unsupported type")
        }
        return result as T
    }


    @SuppressLint("UseKtx")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val key = key ?: property.name
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> {
                // Elements are stored by their string form
                editor.putStringSet(key, value.map { it.toString() }.toHashSet())
            }

            else -> error("Unsupported type")
        }
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after this sees the new value.
        editor.apply()
    }
}
