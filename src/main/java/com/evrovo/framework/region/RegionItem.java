/*
 * Mutable data holder for one region: code and name have getters and setters, and parentId holds
 * the code of the region above.
 */
package com.evrovo.framework.region;

/**
 * 地区(省、市、区县)：编码、名称和上级编码
 */
public class RegionItem {

    private String code;
    private String name;
    private String parentId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
