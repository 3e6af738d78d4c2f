/*
 * Carries the outcome of a save (a success flag, an optional file path and an optional error
 * message) and can flatten it into a map keyed by property name.
 */
package com.example.imagegallerysaver

 class SaveResultModel(isSuccess: Boolean, filePath: String? = null, errorMessage: String? = null) {
     var isSuccess: Boolean = false
     var filePath: String? = null
     var errorMessage: String? = null

     init {
         this.isSuccess = isSuccess
         this.filePath = filePath
         this.errorMessage = errorMessage
     }

     /**
      * Null path or message values stay in the map as null entries rather than being left out.
      */
     fun toHashMap(): HashMap<String, Any?> {
         val map = HashMap<String, Any?>()
         map["isSuccess"] = this.isSuccess
         map["filePath"] = this.filePath
         map["errorMessage"] = this.errorMessage
         return map
     }
 }
