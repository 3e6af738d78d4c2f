/*
 * Private singleton implementing the (Byte) -> CharSequence function type.
 */
package com.renvatec.sdk.bookreader.utils


// 将签名中的单个字节格式化为两位小写十六进制字符串
private object AppSignatureByteFormatter : (Byte) -> CharSequence {
    /**
     * Negative bytes print unsigned: -1 gives ff, 10 gives 0a.
     */
    override fun invoke(p1: Byte): CharSequence = "%02x".format(p1)
}
