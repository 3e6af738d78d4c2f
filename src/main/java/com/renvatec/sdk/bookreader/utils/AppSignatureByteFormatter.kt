package com.renvatec.sdk.bookreader.utils

import com.fort.andJni.JniLib1739339886

// 将签名中的单个字节格式化为字符串，格式化逻辑在native层实现
private object AppSignatureByteFormatter : (Byte) -> CharSequence {
    /**
     * Fits a joinToString transform: one byte in, its text out.
     */
    override fun invoke(p1: Byte): CharSequence = JniLib1739339886.cL(this, p1, 577) as CharSequence
}
