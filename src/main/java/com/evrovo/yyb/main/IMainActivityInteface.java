/*
 * Callbacks a main screen implements: a member refresh and a dark status-bar switch.
 */
package com.evrovo.yyb.main;

public interface IMainActivityInteface {
    public void refreshMember();
    public void setStatusBarColorDark(boolean isDark);
}
