/*
 * Holds an upload's body, headers and endpoint path; DataReportHttpClient fills in the path and
 * reads all three when sending.
 */
package com.iflytek.edu.ai.datareport.network

import android.util.ArrayMap
import java.io.Serializable

open class RequestBean2: Serializable {
    var body: Any? = null
    var headers: ArrayMap<String, Any> = ArrayMap()
        get() {
            if(null == field) field  = ArrayMap()
            return field
        }
    var path:String = ""
        get() {
            if(field.isEmpty()) field = ""
            return field
        }
}
