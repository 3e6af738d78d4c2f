package com.renvatec.sdk.bookreader.activity

import android.content.Context
import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.nb_tools.log.data.PrinterType

fun Context?.isRj(): Boolean {
    return (this as? BookReaderActivity)?.isRj ?: false
}

fun Context?.printerType(): PrinterType {
    return JniLib1739339886.cL(this, 118) as PrinterType
}

fun String.printerType(): PrinterType {
    return JniLib1739339886.cL(this, 119) as PrinterType
}
