/*
 * Data shape for the dictionary endpoint's JSON: the word, its inflected forms in ExchangeBean,
 * and phonetic entries in SymbolsBean. Fields are public and named like the JSON keys they
 * receive; LookUpWordModel reads exchange to build labelled form strings. Each toString writes out
 * every field of its class.
 */
package com.evrovo.yyb.main.find.model.bean;

import java.io.Serializable;
import java.util.List;

public class JinShanTranslationBean implements Serializable {

    public String word_name;
    public String is_CRI;
    /**
     * Null when the response carries no exchange, in which case LookUpWordModel reports no forms.
     */
    public ExchangeBean exchange;
    public List<SymbolsBean> symbols;

    @Override
    public String toString() {
        return "JinShanTranslationBean{" +
                "word_name='" + word_name + '\'' +
                ", is_CRI='" + is_CRI + '\'' +
                ", exchange=" + exchange +
                ", symbols=" + symbols +
                '}';
    }

    /**
     * The third person, past, past participle and present participle forms are single strings,
     * while plural, comparative and superlative are lists, of which LookUpWordModel reads only the
     * first element.
     */
    public static class ExchangeBean implements Serializable{
        public String word_third;
        public String word_past;
        public String word_done;
        public String word_ing;
        public List<String> word_pl;
        public List<String> word_er;
        public List<String> word_est;

        @Override
        public String toString() {
            return "ExchangeBean{" +
                    "word_third='" + word_third + '\'' +
                    ", word_past='" + word_past + '\'' +
                    ", word_done='" + word_done + '\'' +
                    ", word_ing='" + word_ing + '\'' +
                    ", word_pl=" + word_pl +
                    ", word_er=" + word_er +
                    ", word_est=" + word_est +
                    '}';
        }
    }

    /**
     * One phonetic entry: phonetic spellings, matching audio links and a list of parts.
     */
    public static class SymbolsBean implements Serializable{
        public String ph_en;
        public String ph_am;
        public String ph_other;
        public String ph_en_mp3;
        public String ph_am_mp3;
        public String ph_tts_mp3;
        public List<PartsBean> parts;

        @Override
        public String toString() {
            return "SymbolsBean{" +
                    "ph_en='" + ph_en + '\'' +
                    ", ph_am='" + ph_am + '\'' +
                    ", ph_other='" + ph_other + '\'' +
                    ", ph_en_mp3='" + ph_en_mp3 + '\'' +
                    ", ph_am_mp3='" + ph_am_mp3 + '\'' +
                    ", ph_tts_mp3='" + ph_tts_mp3 + '\'' +
                    ", parts=" + parts +
                    '}';
        }

        /**
         * Each part pairs a part label with its list of meanings, kept in response order.
         */
        public static class PartsBean implements Serializable{
            public String part;
            public List<String> means;

            @Override
            public String toString() {
                return "PartsBean{" +
                        "part='" + part + '\'' +
                        ", means=" + means +
                        '}';
            }
        }
    }
}
