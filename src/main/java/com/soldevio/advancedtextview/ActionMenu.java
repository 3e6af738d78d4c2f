/*
 * Collects the menu titles that a CustomActionMenuCallBack adds. SelectableTextView reads them in
 * insertion order to fill the selection menu. Titles accumulate across calls.
 */
package com.soldevio.advancedtextview;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中文字后弹出的菜单：背景色和自定义菜单项
 */
public class ActionMenu {

    private int mMenuBgColor;
    private final List<String> mCustomItemTitles = new ArrayList<>();

    public void setActionMenuBgColor(int color) {
        mMenuBgColor = color;
    }

    public void addCustomMenuItem(List<String> itemTitles) {
        mCustomItemTitles.addAll(itemTitles);
    }

    List<String> getCustomItemTitles() {
        return mCustomItemTitles;
    }
}
