// Stands in for TinyPinyin's com.github.promeg.pinyinhelper.PinyinMapDict (library not served here).
package com.github.promeg.pinyinhelper;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A PinyinDict backed by the map that {@link #mapping()} returns.
 */
public abstract class PinyinMapDict implements PinyinDict {

    public abstract Map<String, String[]> mapping();

    @Override
    public Set<String> words() {
        return mapping() != null ? mapping().keySet() : Collections.<String>emptySet();
    }

    @Override
    public String[] toPinyin(String word) {
        return mapping() != null ? mapping().get(word) : null;
    }
}
