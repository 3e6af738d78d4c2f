/*
 * Builds a dialog request through its builder and checks the JSON it produces. Unset fields get
 * their defaults, keys without a value are left out, and replace words nest under
 * asr_post_processing. Clearing must then empty both the parameters and the inputs.
 */
package com.velriria.multimodal_dialog.data.request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The dialog request's parameters: defaults, optional keys left out, nested objects as JSON, and clearing.
 */
@RunWith(RobolectricTestRunner::class)
class MultiModalRequestParamTest {

    @Test
    fun parametersCarryDefaultsLeaveOutUnsetKeysAndNestReplaceWords() {
        val words = mutableListOf(MultiModalRequestParam.UpStream.ReplaceWord("teh", "the", "exact"))
        val param = MultiModalRequestParam.builder()
            .upStream(MultiModalRequestParam.UpStream(asrPostProcessing = words, passThroughParams = null))
            .downStream(MultiModalRequestParam.DownStream())
            .build()
        val json = param.getParametersAsJson()
        val up = json.getJSONObject("upstream")
        assertEquals("AudioOnly", up.getString("type"))
        assertEquals("pcm", up.getString("audio_format"))
        // mode was never set, so the key is absent rather than null.
        assertFalse(up.has("mode"))
        val word = up.getJSONObject("asr_post_processing").getJSONArray("replace_words").getJSONObject(0)
        assertEquals("the", word.getString("target"))
        val down = json.getJSONObject("downstream")
        // DownStream() with no arguments still yields sample_rate 24000 and no voice key.
        assertEquals(24000, down.getInt("sample_rate"))
        assertFalse(down.has("voice"))

        // After clearing, both getParameters and getInputs come back empty.
        param.clearParameters()
        assertTrue(param.getParameters().isEmpty())
        assertTrue(param.getInputs().isEmpty())
    }
}
