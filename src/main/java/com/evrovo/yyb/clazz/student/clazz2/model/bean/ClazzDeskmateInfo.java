/*
 * Plain holder for a deskmate's user id, name and sex, all kept as strings and reached only
 * through getters and setters; it does no parsing or checking of its values.
 */
package com.evrovo.yyb.clazz.student.clazz2.model.bean;

/**
 * 我的同桌
 */
public class ClazzDeskmateInfo {

    private String deskmateUserId;
    private String deskmateName;
    private String deskmateSex;

    public String getDeskmateUserId() {
        return deskmateUserId;
    }

    public void setDeskmateUserId(String deskmateUserId) {
        this.deskmateUserId = deskmateUserId;
    }

    public String getDeskmateName() {
        return deskmateName;
    }

    public void setDeskmateName(String deskmateName) {
        this.deskmateName = deskmateName;
    }

    public String getDeskmateSex() {
        return deskmateSex;
    }

    public void setDeskmateSex(String deskmateSex) {
        this.deskmateSex = deskmateSex;
    }
}
