/*
 * Holds the title row of one English home page category: an id fixed at construction, a name, a
 * left image value, a new tag flag, right-hand text and a more flag, with setters that return this
 * for chaining.
 */
package com.evrovo.yyb.main.model.bean;

/**
 * 英语首页分类标题：id为分类类型，左图+分类名+右文字(更多)
 */
public class EnglishSegmentCategoryTitleInfo {

    private String id;
    private String name;
    private int leftImageUrl;
    private boolean showNewTag;
    private String rightText;
    private boolean more;

    /**
     * id has no setter, so it is set only here.
     */
    public EnglishSegmentCategoryTitleInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EnglishSegmentCategoryTitleInfo setName(String name) {
        this.name = name;
        return this;
    }

    public int getLeftImageUrl() {
        return leftImageUrl;
    }

    public boolean isShowNewTag() {
        return showNewTag;
    }

    public EnglishSegmentCategoryTitleInfo setShowNewTag(boolean showNewTag) {
        this.showNewTag = showNewTag;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public EnglishSegmentCategoryTitleInfo setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * Only a stored flag; nothing here ties it to rightText.
     */
    public EnglishSegmentCategoryTitleInfo setMore(boolean more) {
        this.more = more;
        return this;
    }
}
