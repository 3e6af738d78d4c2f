package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1739339886

/**
 * Declared on a nullable receiver, so it may be called on null.
 */
fun BookSubject?.isEnglish(): Boolean {
    return JniLib1739339886.cZ(this, 230)
}
