/*
 * Holds one server-sent event's data, id and type. Each getter turns null into an empty string and
 * stores it, so callers never receive null even when a parser leaves a field unset.
 */
package com.iflytek.edu.ai.network.bean

class EDUAIHttpSSEResponseBean {
    var data: String? = null
        get() {
            if (field == null) {
                field = ""
            }
            return field
        }

    var id: String? = null
        get() {
            if (field == null) {
                field = ""
            }
            return field
        }
    var type: String? = null
        get() {
            if (field == null) {
                field = ""
            }
            return field
        }
}
