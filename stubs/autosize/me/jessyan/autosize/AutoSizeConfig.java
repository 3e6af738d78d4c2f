// Stands in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig (library not served here).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.utils.ScreenUtils;

/**
 * The AutoSize settings: design size in dp, screen size in px, the system's own density (kept so
 * that a cancelled screen can go back to it) and the listener. {@link #init} is run by
 * {@link InitProvider} and adapts every activity as it is created and started.
 */
public final class AutoSizeConfig {
    private static volatile AutoSizeConfig sInstance;

    private Application mApplication;
    private final ExternalAdaptManager mExternalAdaptManager = new ExternalAdaptManager();
    private onAdaptListener mOnAdaptListener;
    private boolean isExcludeFontScale;
    /**
     * No setter changes this, unlike the library's setBaseOnWidth, so every activity is fitted to
     * the design width.
     */
    private boolean isBaseOnWidth = true;
    /**
     * These are fixed defaults, while the library reads design_width_in_dp and design_height_in_dp
     * from the manifest meta-data in init.
     */
    private int mDesignWidthInDp = 360;
    private int mDesignHeightInDp = 640;
    private int mScreenWidth;
    private int mScreenHeight;
    private float mInitDensity = -1;
    private int mInitDensityDpi;
    private float mInitScaledDensity;

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    private AutoSizeConfig() {
    }

    AutoSizeConfig init(Application application) {
        if (mApplication != null) {
            return this;
        }
        mApplication = application;
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        mInitDensity = metrics.density;
        mInitDensityDpi = metrics.densityDpi;
        mInitScaledDensity = metrics.scaledDensity;
        int[] screenSize = ScreenUtils.getScreenSize(application);
        mScreenWidth = screenSize[0];
        mScreenHeight = screenSize[1];
        // Only activity hooks are registered here. The library also registers configuration
        // callbacks that refresh the stored scaled density and screen size after a font-scale or
        // rotation change; in this stub those values stay as read at init.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AutoSize.autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AutoSize.autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    public Application getApplication() {
        return mApplication;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return mExternalAdaptManager;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        mOnAdaptListener = onAdaptListener;
        return this;
    }

    public onAdaptListener getOnAdaptListener() {
        return mOnAdaptListener;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        isExcludeFontScale = excludeFontScale;
        return this;
    }

    public boolean isExcludeFontScale() {
        return isExcludeFontScale;
    }

    public boolean isBaseOnWidth() {
        return isBaseOnWidth;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        mDesignWidthInDp = designWidthInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return mDesignWidthInDp;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        mDesignHeightInDp = designHeightInDp;
        return this;
    }

    public int getDesignHeightInDp() {
        return mDesignHeightInDp;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
        return this;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
        return this;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public float getInitDensity() {
        return mInitDensity;
    }

    public int getInitDensityDpi() {
        return mInitDensityDpi;
    }

    public float getInitScaledDensity() {
        return mInitScaledDensity;
    }
}
