/*
 * Translates phoneme codes into bracketed phonetic symbols for display, such as "iy" to "[i:]" or
 * "th" to "[θ]". A lazily created shared instance parses a fixed JSON table once and keeps it as a
 * fastjson JSONObject. getSoundMark looks codes up in that table and passes unknown codes through
 * unchanged.
 */
package com.evrovo.framework.speech.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SpeechSoundMarkUtils {

    /**
     * Created on the first getInstance call and then returned by later calls, so the table is
     * parsed once rather than on every lookup.
     */
    private static SpeechSoundMarkUtils instance;

    private JSONObject keyMap;

    private SpeechSoundMarkUtils() {
        // Some codes contain a space, such as "ao r" or "y uw", and must be passed with that space
        // to match. "axr" maps to two symbols in one string.
        keyMap = JSON.parseObject("" +
                "{" +
                "\"ih\":\"[ɪ]\"," +
                "\"ax\":\"[\u04d9]\"," +
                "\"oo\":\"[ɒ]\"," +
                "\"aa\":\"[ɑ:]\"," +
                "\"uh\":\"[ʊ]\"," +
                "\"ah\":\"[ʌ]\"," +
                "\"eh\":\"[e]\"," +
                "\"ae\":\"[æ]\"," +
                "\"iy\":\"[i:]\"," +
                "\"er\":\"[ɜ:]\"," +
                "\"axr\":\"[ɚ][ɝ:]\"," +
                "\"ao\":\"[ɔ:]\"," +
                "\"ao r\":\"[ɔr]\"," +
                "\"uw\":\"[u:]\"," +
                "\"y uw\":\"[ju:]\"," +
                "\"aa r\":\"[ɑr]\"," +
                "\"ey\":\"[eɪ]\"," +
                "\"ay\":\"[aɪ]\"," +
                "\"oy\":\"[ɔɪ]\"," +
                "\"aw\":\"[aʊ]\"," +
                "\"ow\":\"[\u04d9ʊ]\"," +
                "\"ir\":\"[ɪə]\"," +
                "\"ih r\":\"[ɪr]\"," +
                "\"ar\":\"[eə]\"," +
                "\"eh r\":\"[ɛr]\"," +
                "\"ur\":\"[ʊə]\"," +
                "\"uh r\":\"[ʊr]\"," +
                "\"p\":\"[p]\"," +
                "\"b\":\"[b]\"," +
                "\"t\":\"[t]\"," +
                "\"d\":\"[d]\"," +
                "\"k\":\"[k]\"," +
                "\"g\":\"[g]\"," +
                "\"l\":\"[l]\"," +
                "\"r\":\"[r]\"," +
                "\"m\":\"[m]\"," +
                "\"n\":\"[n]\"," +
                "\"ng\":\"[ŋ]\"," +
                "\"hh\":\"[h]\"," +
                "\"s\":\"[s]\"," +
                "\"z\":\"[z]\"," +
                "\"th\":\"[θ]\"," +
                "\"dh\":\"[ð]\"," +
                "\"f\":\"[f]\"," +
                "\"v\":\"[v]\"," +
                "\"w\":\"[w]\"," +
                "\"y\":\"[j]\"," +
                "\"sh\":\"[ʃ]\"," +
                "\"zh\":\"[ʒ]\"," +
                "\"ch\":\"[tʃ]\"," +
                "\"jh\":\"[dʒ]\"," +
                "\"ts\":\"[ts]\"," +
                "\"dz\":\"[dz]\"," +
                "\"tr\":\"[tr]\"," +
                "\"dr\":\"[dr]\"" +
                "}");
    }

    public static SpeechSoundMarkUtils getInstance() {
        if (instance == null) {
            instance = new SpeechSoundMarkUtils();
        }
        return instance;
    }

    /**
     * Returns the mapped symbol, or the key itself when the table has no entry for it or maps it
     * to an empty value, so "xx" comes back as "xx". Matching is exact, so a difference in case or
     * spacing falls through to the key.
     */
    public String getSoundMark(String key) {
        String result = keyMap.getString(key);
        if (TextUtils.isEmpty(result)) {
            return key;
        }
        return result;
    }
}
