// Stands in for TinyPinyin's com.github.promeg.pinyinhelper.Pinyin (library not served here). The
// per-character readings come from pinyin4j (com.belerweb:pinyin4j): the first reading, upper
// case, without tone, ü written V.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static volatile List<PinyinDict> sDicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** The dictionaries to use from now on (null for none). */
    public static void init(Config config) {
        sDicts = config != null ? new ArrayList<>(config.dicts) : new ArrayList<PinyinDict>();
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Whether c is a Chinese character (CJK unified ideographs U+4E00..U+9FA5, or 〇). */
    public static boolean isChinese(char c) {
        return (c >= '\u4E00' && c <= '\u9FA5') || c == '\u3007';
    }

    /** The upper-case pinyin of a Chinese character; any other character as it is. */
    public static String toPinyin(char c) {
        if (isChinese(c)) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (readings != null && readings.length > 0) {
                    return readings[0];
                }
            } catch (Exception ignored) {
            }
        }
        return String.valueOf(c);
    }

    /**
     * The pinyin of each character of str, joined with separator. Dictionary words (the longest
     * match first) give their own syllables.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.length() == 0) {
            return str;
        }
        List<String> syllables = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] word = null;
            int length = 0;
            for (PinyinDict dict : sDicts) {
                if (dict.words() == null) {
                    continue;
                }
                for (String w : dict.words()) {
                    if (w.length() > length && str.startsWith(w, i)) {
                        String[] pinyin = dict.toPinyin(w);
                        if (pinyin != null && pinyin.length == w.length()) {
                            word = pinyin;
                            length = w.length();
                        }
                    }
                }
            }
            if (word != null) {
                for (String syllable : word) {
                    syllables.add(syllable);
                }
                i += length;
            } else {
                syllables.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        StringBuilder result = new StringBuilder();
        for (int k = 0; k < syllables.size(); k++) {
            if (k > 0) {
                result.append(separator);
            }
            result.append(syllables.get(k));
        }
        return result.toString();
    }

    /** The dictionaries for {@link #init}. */
    public static final class Config {
        final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
