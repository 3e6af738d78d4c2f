/*
 * Immutable container for one parsed page, filled in a single constructor call. Every field is
 * final, but the lists and maps are kept by reference, so their contents can still change through
 * the getters. Hotspots are grouped by kind into separate lists, while grammar and translation
 * texts sit in maps keyed by hotspot id.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 一页书的布局（页面 xml）：背景图、页名、语法和翻译文本、各类热区
 */
public class IEnglishBean implements Serializable {

    private final String backgroundPath;
    private final String pageName;
    /**
     * Raw Map with no type parameters, so readers must cast both keys and values themselves.
     */
    private final Map sqlMap;
    private final Map<String, String> zhongwenMap;
    private final ArrayList<ClickReadAttrEntity> clickRead;
    private final ArrayList<MenuAttriEntity> attries;
    /**
     * A FanyiAttrEntity cid is the key into zhongwenMap, and a YyzsAttrEntity cid is the key into
     * sqlMap, linking each hotspot to its text.
     */
    private final ArrayList<FanyiAttrEntity> fanyi_attries;
    private final ArrayList<WordAttrEntity> word_attries;
    private final ArrayList<YyzsAttrEntity> grammar_attries;

    public IEnglishBean(String backgroundPath, String pageName, Map sqlMap, Map<String, String> zhongwenMap,
                        ArrayList<ClickReadAttrEntity> clickRead, ArrayList<MenuAttriEntity> attries,
                        ArrayList<FanyiAttrEntity> fanyi_attries, ArrayList<WordAttrEntity> word_attries,
                        ArrayList<YyzsAttrEntity> grammar_attries) {
        this.backgroundPath = backgroundPath;
        this.pageName = pageName;
        this.sqlMap = sqlMap;
        this.zhongwenMap = zhongwenMap;
        this.clickRead = clickRead;
        this.attries = attries;
        this.fanyi_attries = fanyi_attries;
        this.word_attries = word_attries;
        this.grammar_attries = grammar_attries;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public String getPageName() {
        return pageName;
    }

    /** 语法热区编号 -> {原文, 说明} */
    public Map getSqlMap() {
        return sqlMap;
    }

    /** 翻译热区编号 -> 中文 */
    public Map<String, String> getZhongwenMap() {
        return zhongwenMap;
    }

    public ArrayList<ClickReadAttrEntity> getClickRead() {
        return clickRead;
    }

    public ArrayList<MenuAttriEntity> getAttries() {
        return attries;
    }

    public ArrayList<FanyiAttrEntity> getFanyi_attries() {
        return fanyi_attries;
    }

    public ArrayList<WordAttrEntity> getWord_attries() {
        return word_attries;
    }

    public ArrayList<YyzsAttrEntity> getGrammar_attries() {
        return grammar_attries;
    }
}
