// Stands in for Yalantis Context-Menu.Android's com.yalantis.contextmenu.lib.MenuObject (library
// not served here): one menu row, a title beside an icon.
package com.yalantis.contextmenu.lib;

import java.io.Serializable;

public class MenuObject implements Serializable {
    String title;
    int resource;
    int bgColor;
    int dividerColor;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    /** The icon drawable's resource id. */
    public void setResource(int resource) {
        this.resource = resource;
    }

    /** The icon cell's background colour. */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /** The colour resource id of the line under the icon cell. */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
