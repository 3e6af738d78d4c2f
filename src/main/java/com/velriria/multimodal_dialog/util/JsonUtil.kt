/*
 * Adds a JSONObject merge that copies keys into the receiver.
 */
package com.velriria.multimodal_dialog.util

import org.json.JSONObject

/**
 * Overwrites matching keys, mutates this, returns it for chaining.
 */
fun JSONObject.merge(other: JSONObject): JSONObject {
    for (key in other.keys())
        this.put(key, other.get(key))
    return this
}
