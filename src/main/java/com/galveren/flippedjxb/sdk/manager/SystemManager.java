/*
 * Holds a single Context, preferring the application context, so the manager keeps no reference to
 * the Activity that created it.
 */
package com.galveren.flippedjxb.sdk.manager;

import android.content.Context;

/**
 * 系统管理器：SystemService 共用的一个实例，持有首次调用者的 Context
 */
public class SystemManager {

    private final Context context;

    public SystemManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
