/*
 * Callbacks for grouped lists: child clicks, a group's right action and refresh.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

public interface OnListListener {
    void childItemClick(int groupPosition, int childPosition);

    void childRightClick(int groupPosition);
    void onRefresh(int groupPosition);
}
