/*
 * Callback for hiding the collect menu.
 */
package com.evrovo.yyb.main.collect;

public interface ICollectActivityView {

    /***
     * 收藏隐藏不可见
     */
    void onMenuHide();
}
