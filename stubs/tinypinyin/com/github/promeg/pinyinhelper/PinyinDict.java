// Stands in for TinyPinyin's com.github.promeg.pinyinhelper.PinyinDict (library not served here).
package com.github.promeg.pinyinhelper;

import java.util.Set;

/**
 * Words whose pinyin is given (one upper-case syllable per character), ahead of the per-character
 * readings.
 */
public interface PinyinDict {
    Set<String> words();

    String[] toPinyin(String word);
}
