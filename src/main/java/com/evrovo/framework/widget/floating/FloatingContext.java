package com.evrovo.framework.widget.floating;

import android.content.Context;

import com.evrovo.framework.app.BaseApp;

/**
 * The context floating views are created with: the application's, so a view outlives the
 * activities it is shown on.
 */
public class FloatingContext {

    public static Context getApplication() {
        return BaseApp.getInstance();
    }
}
