/*
 * Menu hotspot that inherits the id and rectangle and adds a list of menu items, which is null
 * until set.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.util.ArrayList;

/**
 * 功能菜单热区：菜单项
 */
public class MenuAttriEntity extends BaseAttrEntity {

    private ArrayList<MenuItemAttrEntity> menuItemList;

    public ArrayList<MenuItemAttrEntity> getMenuItemList() {
        return menuItemList;
    }

    public void setMenuItemList(ArrayList<MenuItemAttrEntity> menuItemList) {
        this.menuItemList = menuItemList;
    }
}
