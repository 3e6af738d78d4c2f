/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, and
 * reads device.* entries from Settings.Global. Each reflective method looks up a static method by
 * name and parameter types and invokes it with TextTools.toString(key). Any failure other than an
 * IllegalArgumentException turns into a fallback: the default value for getInt and getLong, an
 * empty string for get, and nothing for set.
 */
package com.evrovo.framework.utils;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 系统属性工具类
 */
public class SystemPropertiesProxy {

    /**
     * 获取Int类型的值，class 目录：android.os.SystemProperties
     * @param context 上下文
     * @param key key值
     * @param defaultValue 默认值
     * @return 返回相关配置值
     * @throws IllegalArgumentException 异常
     */
    public static Integer getInt(Context context, String key, int defaultValue)
            throws IllegalArgumentException {
        try {
            // The class is loaded through the context's class loader, while set uses Class.forName
            // instead.
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            @SuppressWarnings("unchecked")
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //enter param
            Object[] params = new Object[2];
            params[0] = TextTools.toString(key);
            // The default is boxed because Method.invoke takes Object arguments and unboxes it for
            // the int parameter.
            params[1] = new Integer(defaultValue);
            // SystemProperties.getInt is static, so the receiver passed to invoke is ignored.
            return (Integer) getInt.invoke(SystemProperties, params);
        }
        catch (IllegalArgumentException iAE) {
            // Only an IllegalArgumentException raised by invoke itself, for arguments that do not
            // fit the parameters, lands here. An exception thrown inside the target arrives
            // wrapped in InvocationTargetException and falls to the silent fallback.
            throw iAE;
        }
        catch (Throwable e) { }
        return defaultValue;
    }

    /**
     * 获取Long类型的值，class 目录：android.os.SystemProperties
     * @param key key 值
     * @param defaultValue 默认值
     * @return 返回相关值
     * @throws IllegalArgumentException 异常
     */
    public static Long getLong(Context context, String key, long defaultValue)
            throws IllegalArgumentException {
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            // long.class selects the long overload; int.class here would find a different method.
            paramTypes[1] = long.class;
            @SuppressWarnings("unchecked")
            Method getLong = SystemProperties.getMethod("getLong", paramTypes);
            //enter param
            Object[] params = new Object[2];
            params[0] = TextTools.toString(key);
            params[1] = new Long(defaultValue);
            return (Long) getLong.invoke(SystemProperties, params);
        }
        catch (IllegalArgumentException iAE) {
            throw iAE;
        }
        catch (Throwable e) { }
        return defaultValue;
    }

    /**
     * 获取设备SN
     * @param context 上下文
     * @return SN
     */
    public static String getDeviceSn(Context context) {
        // Settings.Global.getString returns null when the entry is absent, so each device getter
        // can return null.
        return Settings.Global.getString(context.getContentResolver(), "device.sn");
    }

    /**
     * 获取设备密钥
     * @param context 上下文
     * @return 密钥
     */
    public static String getDeviceSecret(Context context) {
        return Settings.Global.getString(context.getContentResolver(), "device.secret");
    }
    /**
     * 获取设备WIFI MAC
     * @param context 上下文
     * @return WIFI MAC
     */
    public static String getDeviceWifiMac(Context context) {
        String mac = Settings.Global.getString(context.getContentResolver(), "device.wifi.mac");
        return mac;
    }
    /**
     * 获取设备BTMAC
     * @param context 上下文
     * @return BTMAC
     */
    public static String getDeviceBtmac(Context context) {
        String btmac = Settings.Global.getString(context.getContentResolver(), "device.bt.mac");
        return btmac;
    }
    /**
     * 获取String类型的值，class 目录：android.os.SystemProperties
     */
    public static String get(Context context, String key) throws IllegalArgumentException {
        // Starts as an empty string so that a failed lookup or invoke returns "" rather than null.
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            @SuppressWarnings("unchecked")
            Method get = SystemProperties.getMethod("get", paramTypes);
            //enter param
            Object[] params = new Object[1];
            params[0] = TextTools.toString(key);
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 设置属性，class 目录：android.os.SystemProperties
     * @param key key值
     * @param val 待设置的值
     */
    public static void set(Context context, String key, String val) throws IllegalArgumentException {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("set", String.class, String.class);
            // Failures other than IllegalArgumentException are swallowed, so the caller cannot
            // tell whether the property was written.
            method.invoke(spClz, TextTools.toString(key), TextTools.toString(val));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Throwable e) {
        }
    }
}
