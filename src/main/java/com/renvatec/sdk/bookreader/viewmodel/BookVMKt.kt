package com.renvatec.sdk.bookreader.viewmodel

import android.content.Context

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.provide.BookDataProvider

/**
 * Both lookups cast to a nullable type, so callers must handle a null result.
 */
fun Context.getBookDataProvider(): BookDataProvider? =  JniLib1739339886.cL(this, 678) as BookDataProvider?

 fun Context.getBookViewModel(): BookVM? =  JniLib1739339886.cL(this, 679) as BookVM?
