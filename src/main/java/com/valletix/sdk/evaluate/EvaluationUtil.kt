/*
 * Classifies evaluation text by the bracketed markers it contains and turns that into a
 * core/server type pair or a numeric text type. It also rewrites phonetic text: IPA tokens become
 * lowercase phone codes through alphaMap, and numbered pinyin becomes tone-marked pinyin through
 * rawMap. Other helpers compute evaluation durations and timeouts, build timestamped wav paths,
 * sign and check request fields with md5 and a private key, and wrap or unwrap Base64 text with a
 * fixed suffix token. The only instance state is sourceMap, which stays empty until
 * updateSourceMap has been called with non-empty text; everything else lives in the companion and
 * its lazy maps.
 */
package com.valletix.sdk.evaluate

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.nb_tools.base64
import com.renvatec.sdk.nb_tools.md5
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationServerType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ceil
import kotlin.math.min
import okio.ByteString.Companion.decodeBase64

class EvaluationUtil {
    /**
     * Maps a phone code (an alphaMap value) back to the token it came from, for example "ae" to
     * "/æ/". Because the keys are values, two tokens with the same code, such as "ɛə" and "eə" for
     * "ar", leave only the later token stored.
     */
    val sourceMap = ArrayMap<String, String>()

    /**
     * Null or empty content returns before clear(), so the previous map survives. A token whose
     * stripped form is not an alphaMap key is skipped. Example: "/æ/ /b/ " splits to "/æ/" and
     * "/b/", which strip to "æ" and "b", giving {"ae"="/æ/", "b"="/b/"}.
     */
    fun updateSourceMap(content: String?) {
        fun replaceSymbols(content: String?): Array<String>? {
            if (content.isNullOrEmpty()) return null
            // Splitting on single spaces keeps empty pieces, and the reverse, dropWhile, reverse
            // sequence removes only trailing ones, so leading or doubled spaces still yield ""
            // tokens. The symbol class has no '/' or ASCII ':', so phonetic slashes survive this
            // step.
            return COMPILE_SYMBOLS.matcher(content).replaceAll("").split(" ".toRegex()).asReversed()
                .dropWhile { it.isEmpty() }.asReversed().toTypedArray()
        }

        replaceSymbols(content)?.also {
            sourceMap.clear()
            it.forEach { alpha ->
                val replaceAll = SINGLE_ALPHA_SYMBOLS2.matcher(alpha).replaceAll("")
                // alphaMap keys are unique, so at most one entry matches a token; return@forEach
                // only ends the lambda for the current entry.
                alphaMap.forEach { (key, value): Map.Entry<String, String> ->
                    if (TextUtils.equals(replaceAll, key)) {
                        sourceMap[value] = alpha
                        return@forEach
                    }
                }
            }
        }
    }

    /**
     * Unlike updateSourceMap, this strips '/', ':', 'ː' and tabs before splitting and returns bare
     * symbols. Example: "/iː/ /k/" becomes ["i", "k"], which convertAlpha turns into "iy k".
     */
    fun replaceAlpha(content: String?): Array<String>? {
        if (content.isNullOrEmpty()) return null
        val replaceAll = COMPILE_SYMBOLS.matcher(content).replaceAll("")
        return SINGLE_ALPHA_SYMBOLS.matcher(replaceAll).replaceAll("")
                .split(" ".toRegex())
                .asReversed()
                .dropWhile { it.isEmpty() }
                .asReversed()
                .toTypedArray()
    }

    /**
     * Only exact whole-token matches are converted, and unknown tokens are dropped silently.
     * Spacing depends on the builder being non-empty rather than on the index, so a leading
     * unknown token never causes a leading space.
     */
    fun convertAlpha(content: Array<String>): String {
        val stringBuilder = StringBuilder()
        content.forEachIndexed { index, s ->
            if (alphaMap.containsKey(s)) {
                val result = alphaMap[s] //把key转化对应的value

                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(" ").append(result)
                } else {
                    stringBuilder.append(result)
                }
            }
        }
        return stringBuilder.toString()
    }

    companion object {

        /**
         * 传入拼读core类型以及拼读内容文本,自动计算评测时长(毫秒)
         * 可通过defaultDuration指定最小时长
         */
        @JvmStatic
        fun calculateEvaluationMillis(
            evalType: EvaluationCoreType,
            evaluationContent: String,
            defaultDuration: Long = 0
        ): Long {
            // Newlines count as word separators, so multi-line English text is split into words
            // correctly.
            val text = evaluationContent.replace("\n", " ")

            val (timeOutLimit, localLimitCalc) = if (evalType == EvaluationCoreType.CHINESE_SENT) {
                300000L to text.length * 500L + 2000
            } else {
                120000L to text.split(" ").size * 1000L + 2500
            }

            val calcIndex = maxOf(localLimitCalc, defaultDuration + 2)

            return min(timeOutLimit, calcIndex)
        }

        @JvmStatic
        fun convertRaw(content: String): String {
            val stringBuilder = StringBuilder()
            // Each space-separated token gets at most one rawMap key substituted, all occurrences
            // of that key. Because mapOf keeps insertion order, longer finals such as "ang1" are
            // tried before "a1". Example: "hao3 peng2" becomes "hǎo péng".
            content.split(" ".toRegex())
                .asReversed()
                .dropWhile { it.isEmpty() }
                .asReversed()
                .toTypedArray()
                .forEachIndexed { index, s ->
                    var result = s
                    run {
                        rawMap.forEach { (key, _): Map.Entry<String, String> ->
                            if (result.contains(key)) {
                                result = result.replace(key, rawMap[key]!!)
                                return@run
                            }
                        }
                    }
                    // The separator depends on the index, so an empty leading token still produces
                    // no leading space, while empty tokens in the middle keep their doubled
                    // spaces.
                    if (index != 0) {
                        stringBuilder.append(" ").append(result)
                    } else {
                        stringBuilder.append(result)
                    }
                }
            return stringBuilder.toString()
        }

        @JvmStatic
        fun isAlpha(content: String?): Boolean {
            if (content.isNullOrEmpty()) return false
            // matches() needs the whole string to start and end with '/' with at least one
            // character between. "/æ/" and "/a/ /b/" match (the dot can cross inner slashes);
            // "abc" and "//" do not.
            val matcher = ALPHA_PATTERN.matcher(content)
            return matcher.matches()
        }

        /** 句子不是中文拼音（【中文拼音】）文本时为英文 */
        @JvmStatic
        fun isEnglish(evaluation: Evaluation): Boolean {
            // Any text without the 【中文拼音】 marker counts as English, including empty text.
            return !isTextRaw(evaluation.text)
        }

        @JvmStatic
        fun isRaw(text: String): Boolean {
            // Spaces are removed first, then only lowercase ASCII letters and digits are allowed,
            // with at least one of them. "ni3 hao3" passes, while "Ni3", "" and tone-marked pinyin
            // fail.
            val replace = text.replace(" ", "")
            return Pattern.compile("^[a-z0-9]+$").matcher(replace).matches()
        }

        fun calCnTextLength(text: String?): Long {
            if (text == null) {
                return 0L
            }

            // Allows 1000 ms per character, so "你好" gives 2000.
            val result = text.length * 1000

            return result.toLong()
        }

        fun calTextLength(text: String): Long {
            // Words are counted after trimming and splitting on any whitespace, and the result is
            // ceil(2 + words/2) seconds. Example: 3 words give ceil(3.5) = 4, so 4000. An empty
            // string still splits to one piece, giving 3000.
            val wordLength = text.trim().split("\\s+".toRegex()).size
            val index = ceil(2 + wordLength * 0.5)

            return index.toLong() * 1000
        }


        fun calTimeOutMillis(text: String, evalType: String): Long {

            // Only these two exact type strings use the per-character Chinese timing, capped at
            // 299000 ms; any other string, including null-like values, uses the word formula.
            if (evalType == "cn.word.score" || evalType == "cn.sent.score") {
                //中文的最大评测时长
                return min(calCnTextLength(text), 299000L)
            } else {
                return calTextLength(text)
            }
        }


    fun  initWavPath(baseFile: File?): String {
        // The name has one-second resolution, so two calls within the same second under the same
        // base directory return the same path.
        val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
        val time = format.format(Date())
        // A null base directory is logged and yields an empty string instead of a path, so callers
        // must check for "".
        if (baseFile == null) {
            Log.d("", "评测默认wav地址为空" )
            return ""
        }

        return File(baseFile, "record_$time.wav").absolutePath
    }


        fun getEvaluationTypeByShowText(showText: String, evaluationText: String, isEnglish: Boolean): Pair<EvaluationCoreType, EvaluationServerType> {
            var evalType = EvaluationServerType.AUTO
            // Markers in showText are checked in a fixed order, and the first match wins: text
            // holding both 【自然拼读】 and 【中文拼音】 is ENGLISH_NSP. Only when showText has none of the
            // markers (see isHaveKnowEvalType) do isEnglish and evaluationText decide. The server
            // type is NATIVE only on the two English sentence branches and stays AUTO everywhere
            // else.
            return when {
                isNsp(showText) -> EvaluationCoreType.ENGLISH_NSP
                isTextAlpha(showText) -> EvaluationCoreType.ENGLISH_ALPHA
                isTextRaw(showText) -> EvaluationCoreType.CHINESE_RAW
                isTextCNPhrases(showText) -> EvaluationCoreType.CHINESE_SENT
                isTextENPhrases(showText) -> {
                    evalType = EvaluationServerType.NATIVE
                    EvaluationCoreType.ENGLISH_SENTENCE
                }
                isEnglish -> {
                    if (isAlpha(evaluationText)) {
                        EvaluationCoreType.ENGLISH_ALPHA
                    } else {
                        evalType = EvaluationServerType.NATIVE
                        EvaluationCoreType.ENGLISH_SENTENCE
                    }
                }
                else -> {
                    if (isRaw(evaluationText)) {
                        EvaluationCoreType.CHINESE_RAW
                    } else {
                        EvaluationCoreType.CHINESE_SENT
                    }
                }
            } to evalType
        }


        fun signEngine(userId: String?, bookId: String?, evalType: String?, serverType: String?): String {
            // Null arguments are written into the template as the text "null", so a null and a
            // literal "null" produce the same signature. Field order and the trailing key must
            // match between signer and verifier.
            val sourceString = "$userId$bookId$evalType$serverType$key"

            val sourceEncrypt = sourceString.md5()
            return sourceEncrypt
        }

        /**
         * 验证context由指定调用者传过来
         */
        fun verifyCaller(context: Context): Boolean {
            // Compares the runtime class name exactly, so a subclass of that activity, or a
            // wrapped context, is rejected.
            return context.javaClass.name == "com.renvatec.sdk.bookreader.activity.BookReaderActivity"
        }

        /**
         * 验证sign值，只验证userId、bookId、evalType和serverType是否ok
         */
        fun verifySign(
            userId: String?,
            bookId: String?,
            evalType: String?,
            serverType: String?,
            verifySign: String?
        ): Boolean {
            val sign = signEngine(userId, bookId, evalType, serverType)

            // An empty or null candidate signature is rejected before comparing it with the
            // freshly computed value.
            return !TextUtils.isEmpty(verifySign) && TextUtils.equals(sign, verifySign)
        }

        fun getEvaluationTextType(showText: String, evaluationText: String, isEnglish: Boolean): Int? {
            val evaluationTypeByShowText = getEvaluationTypeByShowText(showText, evaluationText, isEnglish).first
            // Returns 0 for CHINESE_RAW and 1 for the English types. CHINESE_SENT falls to else
            // and yields null, as does any other type.
            return when (evaluationTypeByShowText) {
                EvaluationCoreType.CHINESE_RAW -> 0
                EvaluationCoreType.ENGLISH_NSP,
                EvaluationCoreType.ENGLISH_WORD,
                EvaluationCoreType.ENGLISH_SENTENCE,
                EvaluationCoreType.ENGLISH_PRED,
                EvaluationCoreType.ENGLISH_ALPHA -> 1
                else -> null
            }
        }

        fun getEvaluationTextTypeBySubject(isEnglish: Boolean): Int {
            return when (isEnglish) {
                false -> 0
                else -> 1
            }
        }

        fun getEvaluationTextTypeOnlyByShowText(showText: String, isEnglish: Boolean): Int? {
            // The Chinese check comes first, so showText containing 【中文拼音】 returns 0 even when
            // isEnglish is true. With isEnglish false and neither a Chinese nor an English marker,
            // the result is null unless showText itself passes isRaw.
            val isChinese = isTextRaw(showText) || (!isEnglish && isRaw(showText))
            val result = isNsp(showText) || isTextAlpha(showText) || isTextENPhrases(showText) || isEnglish
            return when {
                isChinese -> 0
                result -> 1
                else -> null
            }
        }

        /**
         * True exactly when getEvaluationTypeByShowText would decide from showText alone, without
         * using isEnglish or evaluationText.
         */
        fun isHaveKnowEvalType(text: String?): Boolean {
            return isNsp(text) || isTextAlpha(text) || isTextRaw(text) ||
                    isTextCNPhrases(text) || isTextENPhrases(text)
        }

        /**
         * Marker tests are plain substring checks, so a marker anywhere in the text counts, and
         * null or empty text is false.
         */
        fun isNsp(text: String?) = text?.isNotEmpty() == true && text.contains("【自然拼读】")

        fun isTextAlpha(text: String?): Boolean {
            return text?.isNotEmpty() == true && text.contains("【英文音标】")
        }

        fun isTextRaw(text: String?): Boolean {
            return text?.isNotEmpty() == true && text.contains("【中文拼音】")
        }

        fun isTextCNPhrases(text: String?): Boolean {
            return text?.isNotEmpty() == true && (text.contains("【中文句子】")
                    || text.contains("【中文单字】"))
        }

        fun isTextENPhrases(text: String?): Boolean {
            return text?.isNotEmpty() == true && (text.contains("【英文句子】")
                    || text.contains("【英文单词】"))
        }


        /**
         * Applies only the first rawMap key found in map order to the whole string, replacing
         * every occurrence of that key. "hao3hao3" becomes "hǎohǎo", but in "ni3hao3" only "ao3"
         * is replaced, because it comes before "i3" in the map.
         */
        fun convertRawWord(content: String): String {
            var result = content
            run {
                rawMap.forEach { (key, _) ->
                    if (result.contains(key)) {
                        result = result.replace(key, rawMap[key]!!)
                        return@run
                    }
                }
            }

            return result
        }

        fun isChinese(str:String) :Boolean{
            if (TextUtils.isEmpty(str)) {
                return false
            }
            val wordArray = str.toCharArray()
            // Returns true as soon as any character falls in the CJK Unified Ideographs block
            // U+4E00–U+9FFF, so mixed text like "abc中" counts as Chinese.
            wordArray.forEach {
                val hanZi = it.toInt()
                if (hanZi in 0x4E00..0x9FFF) {
                    return true
                }
            }
            return false
        }

        /**
         * The class covers ASCII and full-width punctuation, including 【】, but leaves '/', ASCII
         * ':' and 'ː' for the phonetic patterns to handle.
         */
        private const val SYMBOLS_REGEX =
            "[`!@#$%^&*()+=|{}';',.<>?！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        private val COMPILE_SYMBOLS = Pattern.compile(SYMBOLS_REGEX)
        private const val ALPHA_REGEX = "/.+?/"
        private val ALPHA_PATTERN = Pattern.compile(ALPHA_REGEX)
        /**
         * Strips slashes, ASCII and IPA length colons, and tabs. The trailing empty alternative
         * matches zero-width and removes nothing.
         */
        private const val SINGLE_ALPHA_REGEX = "/|:|\t|ː|"
        private val SINGLE_ALPHA_SYMBOLS = Pattern.compile(SINGLE_ALPHA_REGEX)
        /**
         * Same as the pattern above but keeps tabs, for the source-map path.
         */
        private val SINGLE_ALPHA_SYMBOLS2 = Pattern.compile("/|ː|:|")


        /**
         * Secret appended to every signature input; signEngine and verifySign both read it, so
         * changing it invalidates all signatures issued earlier.
         */
        private const val key = "SIGN_KEY_PLACEHOLDER"

        /**
         * Order matters: lookups take the first key contained in a token, so two-letter finals are
         * listed before single vowels, and the toneless "ve", "vn" and "v" come after their toned
         * forms.
         */
        private val rawMap: Map<String, String> by lazy {
            mapOf(
                // ang
                "ang1" to "āng",
                "ang2" to "áng",
                "ang3" to "ǎng",
                "ang4" to "àng",

                // eng
                "eng1" to "ēng",
                "eng2" to "éng",
                "eng3" to "ěng",
                "eng4" to "èng",

                // ing
                "ing1" to "īng",
                "ing2" to "íng",
                "ing3" to "ǐng",
                "ing4" to "ìng",

                // ong
                "ong1" to "ōng",
                "ong2" to "óng",
                "ong3" to "ǒng",
                "ong4" to "òng",

                // ai
                "ai1" to "āi",
                "ai2" to "ái",
                "ai3" to "ǎi",
                "ai4" to "ài",

                // ei
                "ei1" to "ēi",
                "ei2" to "éi",
                "ei3" to "ěi",
                "ei4" to "èi",

                // ui
                "ui1" to "uī",
                "ui2" to "uí",
                "ui3" to "uǐ",
                "ui4" to "uì",

                // ao
                "ao1" to "āo",
                "ao2" to "áo",
                "ao3" to "ǎo",
                "ao4" to "ào",

                // ou
                "ou1" to "ōu",
                "ou2" to "óu",
                "ou3" to "ǒu",
                "ou4" to "òu",

                // iu
                "iu1" to "iū",
                "iu2" to "iú",
                "iu3" to "iǔ",
                "iu4" to "iù",

                // ie
                "ie1" to "iē",
                "ie2" to "ié",
                "ie3" to "iě",
                "ie4" to "iè",

                // üe
                "ve1" to "üē",
                "ve2" to "üé",
                "ve3" to "üě",
                "ve4" to "üè",
                "ve" to "üe",

                // er
                "er1" to "ēr",
                "er2" to "ér",
                "er3" to "ěr",
                "er4" to "èr",

                // an
                "an1" to "ān",
                "an2" to "án",
                "an3" to "ǎn",
                "an4" to "àn",

                // en
                "en1" to "ēn",
                "en2" to "én",
                "en3" to "ěn",
                "en4" to "èn",

                // in
                "in1" to "īn",
                "in2" to "ín",
                "in3" to "ǐn",
                "in4" to "ìn",

                // un
                "un1" to "ūn",
                "un2" to "ún",
                "un3" to "ǔn",
                "un4" to "ùn",

                // vn
                "vn1" to "ǖn",
                "vn2" to "ǘn",
                "vn3" to "ǚn",
                "vn4" to "ǜn",
                "vn" to "ün",

                "a1" to "ā",
                "a2" to "á",
                "a3" to "ǎ",
                "a4" to "à",
                "o1" to "ō",
                "o2" to "ó",
                "o3" to "ǒ",
                "o4" to "ò",
                "e1" to "ē",
                "e2" to "é",
                "e3" to "ě",
                "e4" to "è",
                "i1" to "ī",
                "i2" to "í",
                "i3" to "ǐ",
                "i4" to "ì",
                "u1" to "ū",
                "u2" to "ú",
                "u3" to "ǔ",
                "u4" to "ù",
                "v1" to "ǖ",
                "v2" to "ǘ",
                "v3" to "ǚ",
                "v4" to "ǜ",
                "v" to "ü"
            )
        }

        /**
         * Keys must equal a whole stripped token, so two-character entries like "tʃ" only convert
         * when written as one token. Several keys share a value ("ɛə"/"eə" to "ar", "m"/"mb" to
         * "m").
         */
        private val alphaMap: Map<String, String> by lazy {
            mapOf(
                "ɪ" to "ih",
                "ə" to "ax",
                "ɒ" to "oo",
                "ʊ" to "uh",
                "ʌ" to "ah",
                "e" to "eh",
                "æ" to "ae",
                "i" to "iy",
                "ɜ" to "er",
                "ɔ" to "ao",
                "u" to "uw",
                "ɑ" to "aa",

                "eɪ" to "ey",
                "aɪ" to "ay",
                "ɔɪ" to "oy",
                "aʊ" to "aw",
                "əʊ" to "ow",
                "ɪə" to "ir",
                "ɛə" to "ar",
                "eə" to "ar",
                "ʊə" to "ur",
                "p" to "p",
                "b" to "b",
                "t" to "t",
                "d" to "d",
                "k" to "k",
                "g" to "g",
                "f" to "f",
                "v" to "v",
                "θ" to "th",
                "ð" to "dh",
                "s" to "s",
                "z" to "z",
                "ʃ" to "sh",
                "ʒ" to "zh",
                "tʃ" to "ch",
                "dʒ" to "jh",
                "h" to "hh",
                "m" to "m",
                "mb" to "m",
                "n" to "n",
                "nb" to "nb",
                "ŋ" to "ng",
                "l" to "l",
                "r" to "r",
                "j" to "y",
                "w" to "w",
                "dr" to "dr",
                "dz" to "dz",
                "tr" to "tr",
                "ts" to "ts"
            )
        }


        /**
         * Base64-encodes the content with the base64() extension and appends the fixed suffix
         * token as plain text.
         */
        internal fun encipher(content: String): String {
            return "${content.base64()}zXLMrIK9k7AfDdUIsw&"
        }

        /**
         * Checks whether the content ends with the bytes of the suffix token after base64() is
         * applied to it. If so, the rest is decoded with okio, which gives null for input that is
         * not valid Base64, and returned as UTF-8 text. Content without that ending yields null.
         */
        internal fun verifyText(content: String): String? {
            val contentBytes = content.toByteArray()
            val tokenBytes = "zXLMrIK9k7AfDdUIsw&".base64().toByteArray()
            val verifyToken = contentBytes.copyOfRange(
                contentBytes.size - tokenBytes.size,
                contentBytes.size
            ).contentEquals(tokenBytes)
            return if (verifyToken) {
                String(
                    contentBytes.copyOfRange(0, contentBytes.size - tokenBytes.size)
                ).decodeBase64()?.utf8()
            } else {
                null
            }
        }


    }


}
