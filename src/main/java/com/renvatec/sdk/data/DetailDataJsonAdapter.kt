/*
 * Converts DetailData to and from a JSON object. fromJson matches each name against options, reads
 * maps through mapAdapter and read_time through detailBeanAdapter, and records in a bit mask which
 * defaulted properties were present. It then calls the primary constructor, or a reflected
 * defaults constructor cached in constructorRef. toJson writes the six constructor properties in
 * fixed order and never writes status or score.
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
class DetailDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DetailData>() {
	/**
	 * The order of these names sets the indices 0 to 5 that selectName returns in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("read", "recite",
			"exercise", "answer_mask", "read_time", "video")
	/**
	 * This single adapter serves all five map properties.
	 */
	private val mapAdapter: JsonAdapter<MutableMap<String, DetailBean>?> =
			moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
			DetailBean::class.java), emptySet(), "read")

	private val detailBeanAdapter: JsonAdapter<DetailBean?> = moshi.adapter(DetailBean::class.java,
			emptySet(), "read_time")

	/**
	 * Caches the reflected defaults constructor; if two threads race, each repeats the lookup and
	 * stores an equivalent result.
	 */
	@Volatile
	private var constructorRef: Constructor<DetailData>? = null

 	override fun fromJson(reader: JsonReader): DetailData {
		reader.beginObject()
		var read: MutableMap<String, DetailBean>? = null
		// All 32 bits start set, and each defaulted property clears its own bit once its name is
		// read.
		var mask = -1
		var recite: MutableMap<String, DetailBean>? = null
		var exercise: MutableMap<String, DetailBean>? = null
		var answerMask: MutableMap<String, DetailBean>? = null
		var readTime: DetailBean? = null
		var video: MutableMap<String, DetailBean>? = null
		while (reader.hasNext()) {
			// A repeated name overwrites the earlier value; unknown names return -1 and are
			// skipped.
			when (reader.selectName(options)) {
				0 -> {
					read = mapAdapter.fromJson(reader)
					mask = mask and 1.inv()
				}
				1 -> {
					recite = mapAdapter.fromJson(reader)
					mask = mask and 2.inv()
				}
				2 -> {
					exercise = mapAdapter.fromJson(reader)
					mask = mask and 4.inv()
				}
				3 -> {
					answerMask = mapAdapter.fromJson(reader)
					mask = mask and 8.inv()
				}
				// read_time has no default value, so it clears no mask bit.
				4 -> readTime = detailBeanAdapter.fromJson(reader)
				5 -> {
					video = mapAdapter.fromJson(reader)
					mask = mask and 0x20.inv()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Every field with a default value was present in the JSON.
		if (mask == -48) {
			return DetailData(
					read = read,
					recite = recite,
					exercise = exercise,
					answer_mask = answerMask,
					read_time = readTime,
					video = video
			)
		}
		// Otherwise let the defaults constructor fill in the missing fields.
		val localConstructor: Constructor<DetailData> = this.constructorRef
				?: DetailData::class.java.getDeclaredConstructor(MutableMap::class.java,
						MutableMap::class.java, MutableMap::class.java, MutableMap::class.java,
						DetailBean::class.java, MutableMap::class.java, Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
		// Each bit still set tells the defaults constructor to use that parameter's default. For
		// example, JSON with only "read" gives mask -2, so recite, exercise, answer_mask and video
		// each get a new HashMap. The trailing null fills the marker parameter.
		return localConstructor.newInstance(
				read,
				recite,
				exercise,
				answerMask,
				readTime,
				video,
				mask,
				null
		)
	}

	/**
	 * Each of the six names is written on every call, whatever its value.
	 */
	override fun toJson(writer: JsonWriter, value: DetailData?) {
	    if (value == null) {
	        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
	    }
	    writer.beginObject()
	    writer.name("read")
	    mapAdapter.toJson(writer, value.read)
	    writer.name("recite")
	    mapAdapter.toJson(writer, value.recite)
	    writer.name("exercise")
	    mapAdapter.toJson(writer, value.exercise)
	    writer.name("answer_mask")
	    mapAdapter.toJson(writer, value.answer_mask)
	    writer.name("read_time")
	    detailBeanAdapter.toJson(writer, value.read_time)
	    writer.name("video")
	    mapAdapter.toJson(writer, value.video)
	    writer.endObject()
	}

	override fun toString(): String = buildString(capacity = 34) { append("GeneratedJsonAdapter(").append("DetailData").append(')') }
}
