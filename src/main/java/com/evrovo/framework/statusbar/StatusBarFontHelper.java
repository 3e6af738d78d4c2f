package com.evrovo.framework.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 设置状态栏字体颜色: tries MIUI's own way first, then the Android 6.0 light status bar flag.
 */
public class StatusBarFontHelper {

    /**
     * @param dark true for dark status bar text
     * @return 0 when nothing could be set, 1 when set the MIUI way, 3 when set the Android 6.0 way
     */
    public static int setStatusBarMode(Activity activity, boolean dark) {
        if (new MIUIHelper().setStatusBarLightMode(activity, dark)) {
            return 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
            return 3;
        }
        return 0;
    }
}
