// Stands in for Yalantis Context-Menu.Android's
// com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener (library not served here).
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/**
 * Told which menu row was tapped (its index in the menu objects).
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
