package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * MagicBook.serializer(): the book json is read and written by the SDK's own Moshi adapter
 * (MagicBookJsonAdapter), so its field names and the tracks' positions (BaseElementInfo) come out
 * the same whichever way a book is parsed.
 */
object MagicBookSerializer : KSerializer<MagicBook> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.renvatec.sdk.bookreader.data.MagicBook", PrimitiveKind.STRING)

    private val adapter by lazy { NBMoshi.moshi.adapter(MagicBook::class.java) }

    override fun deserialize(decoder: Decoder): MagicBook {
        val json = (decoder as? JsonDecoder)?.decodeJsonElement()?.toString() ?: decoder.decodeString()
        return adapter.fromJson(json) ?: throw SerializationException("MagicBook json is null")
    }

    override fun serialize(encoder: Encoder, value: MagicBook) {
        val json = adapter.toJson(value)
        if (encoder is JsonEncoder) encoder.encodeJsonElement(Json.parseToJsonElement(json))
        else encoder.encodeString(json)
    }
}
