package com.renvatec.sdk.bookreader.constant

import com.fort.andJni.JniLib1739339886

/**
 * Both extensions take a nullable receiver, so they work on a missing value.
 */
val FillPageType?.isStartPage: Boolean
    get() = JniLib1739339886.cZ(this, 146)

val FillPageType?.isMiddleOrEnd: Boolean
    get() = JniLib1739339886.cZ(this, 145)
