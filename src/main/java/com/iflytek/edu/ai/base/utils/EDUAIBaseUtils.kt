/*
 * Stateless helpers that compare string collections, extract hosts from URLs, validate path
 * strings, hash, build IDs, format timestamps, read TextView text and wrap a block in
 * try/catch/finally. The path checks build on isCanUserStr, which rejects null, empty and
 * whitespace-containing strings. Several helpers return an empty string or false instead of
 * throwing.
 */
package com.iflytek.edu.ai.base.utils

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.json.JSONException

/*
 * Base 公共类方法
 */
class EDUAIBaseUtils {
    companion object {
        private const val TAG = "EDUAIBaseUtils"
        /**
         * Order and duplicates are ignored, so [a, a, b] and [b, a] compare equal.
         */
        fun areCollectionsEqual(collection1: Collection<String>, collection2: Collection<String>): Boolean {
            // 将两个集合转换为 Set，以消除重复元素并比较内容
            val set1 = collection1.toSet()
            val set2 = collection2.toSet()

            // 比较两个 Set 的内容是否相同
            return set1 == set2
        }


        /**
         * 从URL中提取域名（包括http和https协议）
         * @param url 原始URL字符串
         * @return 提取出的域名字符串
         */
        @JvmStatic
        fun getDomain(url: String): String {
            return try {
                // Group 2 is the host after the scheme, ending at a colon or slash, so any port
                // and path are dropped. Input whose scheme is not http, https, ws or wss is
                // returned unchanged.
                val regex = "^(https?|wss?)://([^:/]+)".toRegex()
                val matchResult = regex.find(url)
                matchResult?.groups?.get(2)?.value ?: url
            } catch (e: Exception) {
                ""
            }
        }

        @Throws(MalformedURLException::class)
        fun getHostWithSchemeFromUrl(url: String): String {
            // Keeps only the scheme and host, dropping port, path and query. A URL that cannot be
            // parsed throws MalformedURLException to the caller.
            val parsedUrl = URL(url)
            return "${parsedUrl.protocol}://${parsedUrl.host}"
        }


        /**
         * 判断 Activity 是否已经销毁
         */
        @JvmStatic
        fun isActivityDestroyed(activity: Activity?): Boolean {
            return activity == null || activity.isDestroyed || activity.isFinishing
        }

        @JvmStatic
        fun isAllWhitespace(str: String?): Boolean {
            // An empty string matches ^\s*$ and so counts as all whitespace, while null gives
            // false.
            return str?.matches("^\\s*$".toRegex()) ?: false
        }

        @JvmStatic
        fun isCanUseHttpPath(str: String?): Boolean {
            // The prefix check is case-sensitive, and the prefix http also admits https; likewise
            // ws admits wss.
            return str != null && isCanUserStr(str) && str.startsWith("http")
        }

        @JvmStatic
        fun isCanUseWebSocketPath(str: String?): Boolean {
            return str != null && isCanUserStr(str) && str.startsWith("ws")
        }

        //判断是字符串是否可用
        @JvmStatic
        fun isCanUserStr(str: String?): Boolean {
            // Any whitespace character rejects the string, whether leading, trailing or inside as
            // in "a b".
            return if (str == null || TextUtils.isEmpty(str)) {
                false
            } else (!isAllWhitespace(str) && !isContainsWhitespace(str))
        }

        @JvmStatic
        fun isContainsWhitespace(str: String?): Boolean {
            return str?.contains("\\s".toRegex()) ?: false
        }


        @JvmStatic
        fun sha256(input: String): String {
            return runCatching {
                // Hashes the UTF-8 bytes of input and writes each of the 32 digest bytes as two
                // lowercase hex digits, giving 64 characters. Any failure yields an empty string.
                MessageDigest.getInstance("SHA-256")
                    .digest(input.toByteArray())
                    .joinToString("") { "%02x".format(it) }
            }.getOrDefault("")
        }

        /**
         * 获取UUID字符串，去掉-和_
         */
        @JvmStatic
        fun getUUIDStr(): String {
            // A random UUID has 32 hex digits once its four hyphens are removed.
            return UUID.randomUUID().toString().replace("-", "").replace("_", "")
        }

        @JvmStatic
        fun getViewStr(view: View?): String {
            if (view == null) {
                return ""
            }
            // Only TextView and its subclasses yield text; other views and null text give an empty
            // string.
            return if (view is TextView) if (view.getText() != null) view.getText().toString() else "" else ""
        }

        @JvmStatic
        fun timestamp2Format(time: Long): String {
            // Zero and negative times count as unset and give an empty string.
            if (time <= 0) {
                return ""
            }
            return runCatching {
                // Formats in the device locale and default time zone to millisecond precision,
                // which gives a 23-character result.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val date = Date(time)
                simpleDateFormat.format(date)
            }.getOrDefault("")
        }

        /**
         * try catch 简化
         * 原方法：
         * try {
         *     做某事
         * } catch (Throwable e) {
         *     处理某事
         * } finally {
         *     结束某事
         * }
         * 简化方法：
         * tryMethod(new EDUAITryMethod() {
         *     @Override
         *     public void tryCore() throws Throwable {
         *         做某事
         *     }
         *
         *     @Override
         *     public void catchCore(Throwable t) throws Throwable {
         *         处理某事
         *     }
         *
         *     @Override
         *     public void finallyCore() {
         *         结束某事
         *     }
         * });
         */
        @JvmStatic
        fun tryMethod(callback: EDUAITryMethod) {
            // finallyCore always runs. Anything catchCore throws propagates after it, while the
            // default catchCore swallows the error.
            try {
                callback.tryCore()
            } catch (t: Throwable) {
                callback.catchCore(t)
            } finally {
                callback.finallyCore()
            }
        }

        /**
         * 定义一个超类，将需要加入TryMethod的动作放入实现方法中
         */
        abstract class EDUAITryMethod {
            /**
             * Lets Java subclasses throw these checked exceptions from tryCore.
             */
            @Throws(
                IOException::class,
                ClassNotFoundException::class,
                InterruptedException::class,
                JSONException::class
            )
            abstract fun tryCore()

            open fun catchCore(t: Throwable){}

            open fun finallyCore() {}
        }
    }
}
