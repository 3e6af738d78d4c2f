/*
 * Error record pairing an integer key with an optional message.
 */
package com.velriria.multimodal_dialog.data

/**
 * 对话能力错误信息
 *
 */
class TYError{
    var key = 0
    var message: String? = null
    /**
     * Leaves key at 0 and message null.
     */
    constructor(){}
    constructor(key: Int, message: String?){
        this.key = key
        this.message = message
    }

    override fun toString(): String {
        return "TYError(key=$key, message=$message)"
    }

}
