/*
 * Detects a notch on one vendor's devices through a package-manager feature flag, and estimates
 * its size by scaling reference dimensions to the current screen.
 */
package com.evrovo.framework.utils.chin;

import android.content.Context;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

/**
 * OPPO刘海屏适配
 *
 *
 */
public class OppoChinUtils {

    /**
     * 判断该设备是否OPPO刘海屏设备
     * @param context
     * @return
     */
    public static boolean hasNotchInOppo(Context context){
        return   context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * 获取此OPPO刘海宽高
     * 按屏幕分辨率为 2280 x 1080 时刘海区域为 324 x 80，换算到当前屏幕。
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {

            // Width is scaled against the 1080 reference and height against 2280; if either call
            // throws, the entries not yet set stay 0.
            ret[0] = Utils.scaling(Utils.getScreenWidth(context), 1080d, 324d);
            ret[1] = Utils.scaling(Utils.getScreenHeight(context), 2280d, 80d);
        }catch (Exception e) {
            LogUtils.e("getNotchSize Exception");
        }catch (Throwable e){

        }
        return ret;
    }
}
