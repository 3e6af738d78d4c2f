/*
 * Converts DigitalBean to and from a JSON object with one finish_page_list name. fromJson reads
 * that value through listOfStringAdapter and skips every other name. It tracks presence in a
 * one-bit mask. When the name was seen, it calls the primary constructor; otherwise it calls a
 * reflected defaults constructor, cached in constructorRef. Because the default is null, an absent
 * name and a JSON null both leave finish_page_list null. toJson always writes the single name,
 * even when the list is null.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class DigitalBeanJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DigitalBean>() {
	private val options: JsonReader.Options = JsonReader.Options.of("finish_page_list")
	private val listOfStringAdapter: JsonAdapter<MutableList<String>?> =
			moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
			emptySet(), "finish_page_list")

	/**
	 * Filled on the first call that needs defaults and reused after that.
	 */
	@Volatile
	private var constructorRef: Constructor<DigitalBean>? = null

 	override fun fromJson(reader: JsonReader): DigitalBean {
		reader.beginObject()
		var finishPageList: MutableList<String>? = null
		// Bit 0 stands for finish_page_list; reading that name clears it, which turns -1 into -2.
		var mask = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					finishPageList = listOfStringAdapter.fromJson(reader)
					mask = mask and 1.inv()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// -2 means the name was read, even if its value was null.
		if (mask == -2) {
			return DigitalBean(
					finish_page_list = finishPageList
			)
		}
		// The field was absent, so let the defaults constructor fill it in.
		val localConstructor: Constructor<DigitalBean> = this.constructorRef
				?: DigitalBean::class.java.getDeclaredConstructor(MutableList::class.java,
						Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
						.also { this.constructorRef = it }
		// mask stays -1 here, so the constructor applies the null default; the final null fills
		// the marker parameter.
		return localConstructor.newInstance(
				finishPageList,
				mask,
				null
		)
	}

	/**
	 * A null DigitalBean is rejected here.
	 */
	override fun toJson(writer: JsonWriter, value: DigitalBean?) {
	    if (value == null) {
	        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
	    }
	    writer.beginObject()
	    writer.name("finish_page_list")
	    listOfStringAdapter.toJson(writer, value.finish_page_list)
	    writer.endObject()
	}

	override fun toString(): String = buildString(capacity = 35) { append("GeneratedJsonAdapter(").append("DigitalBean").append(')') }
}
