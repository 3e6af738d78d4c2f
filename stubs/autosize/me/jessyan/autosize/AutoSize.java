// Stands in for AndroidAutoSize's me.jessyan.autosize.AutoSize (library not served here).
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Sets the density of an activity (and of the application) so that the design width in dp fills
 * the screen: density = screen px / design dp.
 */
public final class AutoSize {

    private AutoSize() {
    }

    /**
     * Adapts an activity with the global settings, unless it implements {@link CancelAdapt} or is
     * listed in the ExternalAdaptManager, in which case it gets the system density back.
     */
    static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (activity instanceof CancelAdapt || config.getExternalAdaptManager().isCancelAdapt(activity.getClass())) {
            cancelAdapt(activity);
            return;
        }
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(activity, activity);
        }
        boolean baseOnWidth = config.isBaseOnWidth();
        autoConvertDensity(activity, baseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp(), baseOnWidth);
        if (listener != null) {
            listener.onAdaptAfter(activity, activity);
        }
    }

    /**
     * @param sizeInDp      the design width (or height) in dp
     * @param isBaseOnWidth true to fit the screen width, false to fit its height
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) {
            return;
        }
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (screenSize <= 0) {
            screenSize = isBaseOnWidth ? activityMetrics.widthPixels : activityMetrics.heightPixels;
        }
        float initDensity = config.getInitDensity() > 0 ? config.getInitDensity() : activityMetrics.density;
        float initScaledDensity = config.getInitDensity() > 0 ? config.getInitScaledDensity() : activityMetrics.scaledDensity;
        float density = screenSize / sizeInDp;
        float scaledDensity = config.isExcludeFontScale() ? density : density * (initScaledDensity / initDensity);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        setDensity(activityMetrics, density, densityDpi, scaledDensity);
        if (config.getApplication() != null) {
            setDensity(config.getApplication().getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
        }
    }

    /**
     * Gives the activity (and the application) the system's own density back.
     */
    public static void cancelAdapt(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (activity == null || config.getInitDensity() <= 0) {
            return;
        }
        setDensity(activity.getResources().getDisplayMetrics(), config.getInitDensity(), config.getInitDensityDpi(), config.getInitScaledDensity());
        if (config.getApplication() != null) {
            setDensity(config.getApplication().getResources().getDisplayMetrics(), config.getInitDensity(), config.getInitDensityDpi(), config.getInitScaledDensity());
        }
    }

    private static void setDensity(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
