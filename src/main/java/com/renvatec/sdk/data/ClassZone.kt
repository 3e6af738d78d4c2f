/*
 * Holds one zone's optional texts, coin count, icon and action object, all defaulting to null.
 * ClassZoneJsonAdapter handles its JSON form.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter=true)
data class ClassZone(

  var name: String? = null,

  var title: String? = null ,

  var coin_number: Int? = null,

  var icon: String? = null,

  var pop_text: String? = null,

  @param:JsonJSONObject
  val action: JSONObject? = null
)
