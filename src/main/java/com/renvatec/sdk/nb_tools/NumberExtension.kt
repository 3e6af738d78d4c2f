package com.renvatec.sdk.nb_tools

/**
 * 判断是否是数字
 */
fun String?.isNumeric(): Boolean {
    if (this != null) {
        // An empty string returns true, since all() holds on no characters. Signs and decimal
        // points fail.
        return this.all { Character.isDigit(it) }
    }
    return false
}

/**
 * 判断一个数是否是偶数
 *
 * @return 如果是偶数返回true，否则返回false
 */
fun Int?.isEven():Boolean = this?.rem(2) == 0
/**
 * 判断一个数是否为奇数
 *
 * @receiver 待判断的整数
 * @return 如果是奇数则返回true，否则返回false
 */
fun Int?.isOdd(): Boolean = this != null && this % 2 != 0
/**
 * 将字符串转换为整数的扩展函数。
 *
 * @param defaultValue 如果字符串为空或无法转换为整数，则返回此默认值。
 * @return 字符串转换后的整数，如果转换失败则返回 defaultValue。
 */
fun String?.toInt(defaultValue: Int): Int {
    // Out-of-range values also give null, so they return defaultValue.
    return this?.toIntOrNull() ?: defaultValue
}
