/*
 * Describes one extended reading module: its key, name, image, a more flag and the list of
 * ExpandReadResInfo entries it contains, as a mutable bean with plain getters and setters.
 */
package com.evrovo.yyb.main.model.bean;

import java.util.List;

/**
 * 拓展阅读模块：typeStr为模块(newBookRead、ebCartoon、englishAngle、bilingual)，obj为该模块的资源
 */
public class ExpandReadModuleInfo {

    private String typeStr;
    private String name;
    private String image;
    /**
     * Defaults to false until setMore is called.
     */
    private boolean more;
    /**
     * Null until setObj runs; getObj returns the same list object that was set.
     */
    private List<ExpandReadResInfo> obj;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<ExpandReadResInfo> getObj() {
        return obj;
    }

    public void setObj(List<ExpandReadResInfo> obj) {
        this.obj = obj;
    }
}
