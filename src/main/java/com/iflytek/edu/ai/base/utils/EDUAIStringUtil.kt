/*
 * Small object and string helpers. deepCopy clones a Serializable by writing it to a byte array
 * with Java serialization and reading it back, and returns the source itself when no copy is
 * produced. The other functions check strings for blankness, non-ASCII characters, length or
 * integer form, or drop duplicates, working only on their arguments.
 */
package com.iflytek.edu.ai.base.utils

import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.EDUAITryMethod
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.tryMethod
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object EDUAIStringUtil {

    @JvmStatic
    fun <T: Serializable> T.deepCopy(): T {
        val source = this@deepCopy
        var result: Serializable? = null
        tryMethod(object : EDUAITryMethod() {
            override fun tryCore() {
                val bos = ByteArrayOutputStream()
                val oos = ObjectOutputStream(bos)
                // Every object reachable from source must also be Serializable, or writeObject
                // throws and result stays null.
                oos.writeObject(source)

                val bis = ByteArrayInputStream(bos.toByteArray())
                val ois = ObjectInputStream(bis)

                result = ois.readObject() as? Serializable
            }
        })
        // The cast to T is unchecked, and a null result gives the caller the same instance back,
        // not a copy.
        return result as? T ?: source
    }

    /**
     * For example "abc 1!" gives false, while "abc é" gives true because é lies above 0x7F.
     */
    @JvmStatic
    fun isContainsSpecialChar(input: String): Boolean {
        // 定义正则表达式，匹配任何不是ASCII字符或空格的字符
        val regex = Regex("[^\\x00-\\x7F\\s]")

        // 判断输入字符串是否包含特殊字符
        return regex.containsMatchIn(input)
    }

    @JvmStatic
    fun isEmptyOrHasSpecialChar(input: String?): Boolean {
        if (input.isNullOrEmpty()) {
            return true
        }

        return isContainsSpecialChar(input = input)
    }

    @JvmStatic
    fun isSpace(s: String?): Boolean {
        // Null, empty and whitespace-only strings such as " \t" all return true.
        if (s == null) return true
        var i = 0
        val len = s.length
        while (i < len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
            ++i
        }
        return true
    }

    @JvmStatic
    fun judgeStringLength(str: String?, maxLength: Int): String? {
        if (str.isNullOrEmpty()) {
            return str
        }
        // maxLength is used as an end index and must not be negative; "abcdef" with 3 gives "abc".
        if (str.length > maxLength) {
            return str.substring(0, maxLength)
        }
        return str
    }

    @JvmStatic
    fun removeDuplicates(stringList: ArrayList<String>): ArrayList<String> {
        // HashSet does not keep insertion order, so the order of the returned list is unspecified.
        val uniqueItems = HashSet(stringList) // 使用HashSet去除重复项
        return ArrayList(uniqueItems) // 将HashSet转换回ArrayList
    }
}

/**
 * "-12" matches, but "+12" and "1.0" do not; there is no range check, so a digit string too long
 * for Int still returns true.
 */
fun isInteger(str: String): Boolean {
    // 定义一个用于匹配整数的正则表达式
    // 这个表达式允许以可选的减号开始，后面跟着至少一位数字
    val integerPattern = "-?\\d+".toRegex()

    // 使用 'matches' 方法检查输入字符串是否完全符合整数模式
    return integerPattern.matches(str)
}
