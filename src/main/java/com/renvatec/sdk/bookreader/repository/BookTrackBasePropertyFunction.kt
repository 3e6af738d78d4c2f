package com.renvatec.sdk.bookreader.repository

import com.fort.andJni.JniLib1739339886

/**
 * As a lazy initializer, it runs once per repository; if it throws, the next access retries.
 */
internal class BookTrackBasePropertyFunction(private val repository: BookInitRepository) : Function0<HashMap<String, Any>> {
    override operator fun invoke(): HashMap<String, Any> {
        return JniLib1739339886.cL(this, 559) as HashMap<String, Any>
    }

}
