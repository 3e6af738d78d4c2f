/*
 * Toggles and queries notch-screen behaviour on one vendor's devices by reaching system classes
 * through reflection, so the code compiles and runs where those classes are absent. The two window
 * methods wrap the window's current layout params in the vendor's LayoutParamsEx and add or clear
 * FLAG_NOTCH_SUPPORT. The query methods call static methods of HwNotchSizeUtil, and
 * isNotchSwitchOpen reads a secure system setting. Each reflective call catches its failures and
 * logs them, so callers get a no-op or a default value instead of an exception.
 */
package com.evrovo.framework.utils.chin;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 华为刘海屏适配
 *
 *
 */
public class HuaWeiChinUtils {

    //刘海屏开关
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    //窗口使用刘海区域的华为标志位
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;


    /**
     * 设置应用窗口在刘海屏使用偏移量
     * @param window
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if(window == null){
            return ;
        }
        // Wrapped in an Object array so that newInstance receives this params object as the single
        // constructor argument of the wrapper.
        Object[] object = new Object[]{window.getAttributes()};
        try {

            Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor constructor = cls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsIns = constructor.newInstance(object);
            Method method = cls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsIns, FLAG_NOTCH_SUPPORT);
        } catch (Exception e){
            // A missing class, constructor or method ends here, so where they don't exist the call
            // only logs and changes nothing.
            LogUtils.e("other Exception");
        }
    }

    /**
     * 设置应用窗口不在刘海屏使用偏移量
     * @param window
     */
    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if(window == null){
            return ;
        }
        Object[] object = new Object[]{window.getAttributes()};
        try {

            Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor constructor = cls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsIns = constructor.newInstance(object);
            Method method = cls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsIns, FLAG_NOTCH_SUPPORT);
        } catch (Exception e){
            LogUtils.e("other Exception");
        }
    }

    /**
     * 获取刘海屏是否开启
     * @param context
     * @return
     */
    public static boolean isNotchSwitchOpen(Context context) {
        int result = Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
        // Secure.getInt returns the default 0 when the setting is absent, so a device without this
        // setting reports the switch as open (true).
        return result != 1;//0:开启状态  1 关闭状态
    }

    /**
     * 获取刘海屏是否有刘海
     * @param context
     * @return
     */
    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the Class passed as receiver is ignored; a null result
            // would fail unboxing and fall into the Exception branch, leaving false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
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

    public static int[] getNotchSize(Context context) {
        // Stays {0, 0} if any step fails; on success it is replaced by the array the system method
        // returns.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.e("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.e("getNotchSize Exception");
        }catch (Throwable e){

        }
        return ret;
    }


}
