/*
 * Converts flag strings such as Y/N, 1/0 and true/false to booleans, and booleans back to 1/0 or
 * Y/N.
 */
package com.evrovo.framework.utils;

/**
 * @DESC boolean类型相关
 */
public class BooleanUtils {

    public static boolean toBoolFalse(String value)
    {
        if (value == null)return false;
        // Only "Y", "1" or "true" in any case give true; everything else gives false.
        return (value.equalsIgnoreCase("Y") || value.equals( "1" ) ||  value.toUpperCase().equals("TRUE"));
    }
    public  static boolean toBoolTrue(String value)
    {
        if (value == null)return false;
        // Anything except "N", "0" or "false" in any case gives true, so lowercase "n" counts as
        // true, yet null gives false.
        return !(value.equals("N") || value.equals( "0" ) || value.toUpperCase().equals("FALSE"));
    }


    public static int boolToInt(boolean b)
    {
        return b?1:0;
    }
    public static String boolToStr(boolean b)
    {
        return b?"Y":"N";
    }

}
