package com.evrovo.yyb.base.model;

/**
 * 用户信息 (getMyInfo): the user's class, as BookFragment reads it.
 */
public class UserItem {

    private String clazzId;

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }
}
