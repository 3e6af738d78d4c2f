/*
 * Contract for switching an activity's status-bar text between dark and light.
 */
package com.evrovo.framework.statusbar;

import android.app.Activity;

/**
 * 设置状态栏字体样式接口
 */
public interface IStatusBarFontHelper {

    boolean setStatusBarLightMode(Activity activity, boolean yes);

}
