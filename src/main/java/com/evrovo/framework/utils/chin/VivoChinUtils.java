/*
 * Detects a notch on one vendor's devices by reflectively calling a system feature check with
 * NOTCH_IN_SCREEN_VOIO, and estimates the notch size by scaling reference dimensions to the
 * current screen. Failures are caught and logged, giving false or zero sizes.
 */
package com.evrovo.framework.utils.chin;

import android.content.Context;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.lang.reflect.Method;

/**
 * vivo刘海屏适配
 * 凹形屏幕:	在屏幕上部中央将显示屏延伸至摄像头及听筒等区域，以提升屏占比
 *
 */
public class VivoChinUtils {

    /**
     * 用来判断是否有刘海
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    /**
     * 用来判断是否有圆角
     */
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;


    /**
     * 检查是否有刘海屏
     * @param context
     * @return boolean
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class LtFeatureUtil = cl.loadClass("com.util.FtFeature");
            Method get = LtFeatureUtil.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is invoked as a static method, so the Class argument is only an
            // ignored receiver; any failure, including a null result failing unboxing, leaves ret
            // false.
            ret = (boolean) get.invoke(LtFeatureUtil, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            LogUtils.e("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.e("hasNotchInScreen Exception");
        }catch (Throwable e){

        }
        return ret;
    }


    /**
     * 获取刘海宽高
     * 按屏幕分辨率为 2280 x 1080 时刘海区域为 100 x 27，换算到当前屏幕。
     */

    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            // Index 0 comes from screen width against the 1080 reference, index 1 from height
            // against 2280; a throw leaves the unset entries at 0.
            ret[0] = Utils.scaling(Utils.getScreenWidth(context), 1080d, 100d);
            ret[1] = Utils.scaling(Utils.getScreenHeight(context), 2280d, 27d);
        }catch (Exception e) {
            LogUtils.e("getNotchSize Exception");
        }catch (Throwable e){

        }
        return ret;
    }

}
