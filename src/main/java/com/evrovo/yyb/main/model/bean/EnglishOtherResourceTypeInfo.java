/*
 * Groups the English home page resources of one category: a category key, a display name, a more
 * flag and the list of EnglishOtherResourceInfo entries.
 */
package com.evrovo.yyb.main.model.bean;

import java.util.List;

/**
 * 英语首页资源分类：typeStr为分类(newBookRead、contempRead、podcast、funDubbing、oneSentence、zb)，obj为该分类的资源
 */
public class EnglishOtherResourceTypeInfo {

    private String typeStr;
    private String name;
    private boolean more;
    /**
     * Null until setObj runs; getObj returns the stored list itself, so changes made to it show in
     * this object.
     */
    private List<EnglishOtherResourceInfo> obj;

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<EnglishOtherResourceInfo> getObj() {
        return obj;
    }

    public void setObj(List<EnglishOtherResourceInfo> obj) {
        this.obj = obj;
    }
}
