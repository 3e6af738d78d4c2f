// Stands in for Yalantis Context-Menu.Android's com.yalantis.contextmenu.lib.MenuParams (library
// not served here).
package com.yalantis.contextmenu.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuParams implements Serializable {
    int actionBarSize;
    ArrayList<MenuObject> menuObjects = new ArrayList<>();
    boolean isClosableOutside;

    /** The height of a row and the size of its icon cell, in px. */
    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = new ArrayList<>(menuObjects);
    }

    /** Whether a tap beside the menu closes it. */
    public void setClosableOutside(boolean closableOutside) {
        isClosableOutside = closableOutside;
    }
}
