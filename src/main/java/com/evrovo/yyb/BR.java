/*
 * Data-binding variable ids; _all (0) means every bindable property changed.
 */
package com.evrovo.yyb;

public class BR {
    public static final int _all = 0;

    public static final int model = 1;

    public static final int statusModel = 2;

    public static final int uiHandler = 3;

    public static final int viewHolder = 4;
}
