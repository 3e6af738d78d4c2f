/*
 * Checks EvaluationUtil's choice of evaluation engine and server from the shown text, its engine
 * signatures, and the JSON built to upload an EvalResult. A bracketed mark in the shown text picks
 * the engine directly. Without a mark the text decides: "ma" gives CHINESE_RAW and the Chinese
 * sentence gives CHINESE_SENT. Moshi parses a sample result, and getUploadJson turns it into the
 * upload object.
 */
package com.valletix.sdk.evaluate

import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationServerType
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Evaluation requests: the engine chosen from the marked text, the engine signature, the upload of a parsed result.
 */
@RunWith(RobolectricTestRunner::class)
class EvaluationRulesTest {

    @Test
    fun theMarkInTheShownTextChoosesTheEngineElseTheSubjectAndText() {
        // Each result is a pair of core type and server type; both are checked for these two
        // marks.
        assertEquals(EvaluationCoreType.ENGLISH_NSP to EvaluationServerType.AUTO,
            EvaluationUtil.getEvaluationTypeByShowText("【自然拼读】cat", "cat", true))
        assertEquals(EvaluationCoreType.ENGLISH_SENTENCE to EvaluationServerType.NATIVE,
            EvaluationUtil.getEvaluationTypeByShowText("【英文单词】cat", "cat", false))
        assertEquals(EvaluationCoreType.CHINESE_RAW,
            EvaluationUtil.getEvaluationTypeByShowText("ma", "ma", false).first)
        assertEquals(EvaluationCoreType.CHINESE_SENT,
            EvaluationUtil.getEvaluationTypeByShowText("你好", "你好", false).first)
        // getEvaluationTextType gives 0 for one mark and null for another, so callers must handle
        // null.
        assertEquals(0, EvaluationUtil.getEvaluationTextType("【中文拼音】ma", "ma", true))
        assertNull(EvaluationUtil.getEvaluationTextType("【中文句子】你好", "你好", true))
        // The known mark is removed together with its brackets, while an unknown bracketed text
        // stays as it is.
        assertEquals("ab", "a【英文音标】b".replaceSquareBrackets())
        assertEquals("a【x】b", "a【x】b".replaceSquareBrackets())
    }

    @Test
    fun onlyTheEnginesOwnSignaturePasses() {
        // The signature covers all four inputs: a changed book id or an empty signature fails
        // verification.
        val sign = EvaluationUtil.signEngine("u1", "b1", "en.sent.score", "native")
        assertTrue(EvaluationUtil.verifySign("u1", "b1", "en.sent.score", "native", sign))
        assertFalse(EvaluationUtil.verifySign("u1", "b2", "en.sent.score", "native", sign))
        assertFalse(EvaluationUtil.verifySign("u1", "b1", "en.sent.score", "native", ""))
    }

    @Test
    fun aParsedResultUploadsItsScoreAndWordsPreferringTheChineseWord() {
        val json = """{"score":86.5,"enginetype":"en.sent.score","detail":[{"score":90,"word":"hi","chWord":"嗨"},{"score":70,"word":"you"}]}"""
        val result = Moshi.Builder().build().adapter(EvalResult::class.java).fromJson(json)!!
        assertEquals(2, result.detail!!.size)
        val upload = EvalResult.getUploadJson(result)
        assertEquals(86.5, upload.getDouble("score"), 0.001)
        // The first detail has chWord, which replaces word in the upload; the second has none, so
        // it keeps word.
        assertEquals("嗨", upload.getJSONArray("details").getJSONObject(0).getString("word"))
        assertEquals("you", upload.getJSONArray("details").getJSONObject(1).getString("word"))
        // A result without detail gets no details key at all, rather than an empty array.
        assertFalse(EvalResult.getUploadJson(EvalResult(score = 3f)).has("details"))
    }
}
