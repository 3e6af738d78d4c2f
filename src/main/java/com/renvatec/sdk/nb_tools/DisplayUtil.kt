/*
 * Extension functions that read window and screen sizes, physical diagonal, refresh rate, cutout
 * and orientation from a Context or Activity. The size getters measure an Activity through its
 * window metrics: the platform API on R and later, and the androidx WindowMetricsCalculator before
 * that. For other contexts, or when that result is zero, they fall back to the system
 * WindowManager or to DisplayMetrics. The real variants use maximum window metrics and
 * realMetrics, which is filled from the display picked by getCurrentDisplay.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.Window
import android.view.WindowManager
import androidx.window.layout.WindowMetricsCalculator
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * a simple util to get device-related information
 */

private fun Context.getCurrentDisplay(): Display? {
    // On R and later an Activity supplies its own display. A non-Activity context, or any context
    // before R, gets the WindowManager's default display instead, or null when the service is not
    // a WindowManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        if (this is Activity)
            return display
    return (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
}

/**
 * Returns the bounds of the window the Activity currently occupies, not the whole display, and 0
 * for a null Activity.
 */
fun Activity?.getWindowWidth(): Int {
    if (this == null) return 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return windowManager.currentWindowMetrics.bounds.width()
    }
    return WindowMetricsCalculator.getOrCreate()
        .computeCurrentWindowMetrics(this@getWindowWidth).bounds.width()
}

fun Activity?.getWindowHeight(): Int {
    if (this == null) return 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return windowManager.currentWindowMetrics.bounds.height()
    }
    return WindowMetricsCalculator.getOrCreate()
        .computeCurrentWindowMetrics(this@getWindowHeight).bounds.height()
}

/**
 * An Activity is measured through its window metrics. A non-Activity context, or a zero result,
 * falls back to the system WindowManager on R and later, or to
 * resources.displayMetrics.widthPixels before R.
 */
fun Context?.getScreenWidth(): Int {
    if (this == null) return 0
    var width = 0
    if (this is Activity) {
        width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(this).bounds.width()
        }
    }

    if (width == 0) {
        width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.width()
        } else {
            metrics.widthPixels
        }
    }
    return width
}


/**
 * Height counterpart of getScreenWidth, with the same Activity-first order and the same fallback
 * when the result is zero.
 */
fun Context?.getScreenHeight(): Int {
    if (this == null) return 0
    var height = 0
    if (this is Activity) {
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(this).bounds.height()
        }
    }
    if (height == 0) {
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds.height()
        } else {
            metrics.heightPixels
        }
    }
    return height
}

/**
 * Maximum window metrics ignore the window's current size. Before R, the non-Activity fallback
 * reads realMetrics, the raw pixels of the display.
 */
fun Context?.getScreenRealWidth(): Int {
    if (this == null) return 0
    var width = 0
    if (this is Activity) {
        width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.maximumWindowMetrics.bounds.width()
        } else {
            WindowMetricsCalculator.getOrCreate()
                .computeMaximumWindowMetrics(this).bounds.width()
        }
    }
    if (width == 0) {
        width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.width()
        } else {
            realMetrics.widthPixels
        }
    }
    return width
}


fun Context?.getScreenRealHeight(): Int {
    if (this == null) return 0
    var height = 0
    if (this is Activity) {
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.maximumWindowMetrics.bounds.height()
        } else {
            WindowMetricsCalculator.getOrCreate()
                .computeMaximumWindowMetrics(this).bounds.height()
        }
    }
    if (height == 0) {
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).maximumWindowMetrics.bounds.height()
        } else {
            realMetrics.heightPixels
        }
    }
    return height
}

/**
 * 获取屏幕尺寸
 */
fun Context.getScreenPhysicSize(): Double {
    return String.format(
        Locale.US,
        "%.2f",
        sqrt(
            ((getScreenRealWidth() / realMetrics.xdpi).toDouble()).pow(2.0) + (getScreenRealHeight() / realMetrics.ydpi).toDouble()
                .pow(2.0)
        )
    ).toDouble()
}

/**
 * 动态请求设备最大屏幕刷新率
 */
fun Activity?.requestHighRefreshRate(window: Window) {
    // Before R nothing is requested, and a null Activity or null display also leaves the window
    // untouched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        this?.display?.apply {
            val modes = supportedModes
            // Starts from the current mode with a 60 Hz floor, so a mode replaces it only when it
            // is strictly faster than both 60 Hz and the best one found so far. If no mode exceeds
            // 60 Hz, the current mode is kept. Example: modes at 60, 90 and 120 Hz select the 120
            // Hz one, and with two 120 Hz modes the first one listed wins.
            var bestModeId: Int = mode.modeId
            var bestModeRefreshRate = 60f
            for (modeInfo in modes) {
                if (modeInfo.refreshRate > bestModeRefreshRate) {
                    bestModeRefreshRate = modeInfo.refreshRate
                    bestModeId = modeInfo.modeId
                }
            }
            // Assigning the attributes back to the window, rather than only changing the returned
            // object, is what makes the window apply the preferred mode.
            window.attributes = window.attributes.apply {
                preferredDisplayModeId = bestModeId
            }
        }
    }
}

/**
 * 尝试获取当前屏幕刷新率
 */
fun Activity?.getCurrentRefreshRate(window: Window): Float? {
    // On R and later the rate comes from the Activity's display, so a null Activity gives null.
    // Earlier versions ask the given window's WindowManager instead.
    return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        this?.display
    } else {
        window.windowManager.defaultDisplay
    })?.refreshRate
}

private val Context.metrics: DisplayMetrics get() = resources.displayMetrics

/**
 * Builds a fresh DisplayMetrics on every access and fills it through getRealMetrics. When no
 * display is found, it is returned unfilled.
 */
val Context.realMetrics: DisplayMetrics
    get() = DisplayMetrics().apply {
        @Suppress("DEPRECATION") getCurrentDisplay()?.getRealMetrics(this)
    }

/**
 * get screen height no navigation
 */
fun Context?.getScreenHeightNoNavigation(): Int {
    if (this == null) return 0
    // In landscape this returns realMetrics.widthPixels, otherwise heightPixels. Any exception
    // while reading the values yields 0.
    return run {
        try {
            val realMetrics = realMetrics
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                realMetrics.widthPixels
            } else {
                realMetrics.heightPixels
            }
        } catch (err: Exception) {
            0
        }
    }
}

/**
 *获取当前的配置信息，并不是真实的尺寸,要获取真实的,可通过Display
 */
fun Context.getScreenSize(configuration: Configuration): Pair<Int, Int> {
    val screenHeightDp: Int = configuration.screenHeightDp
    val screenWidthDp: Int = configuration.screenWidthDp
    // Converts dp to pixels using density, then applies ceil and rounds. Example: 411 dp at
    // density 2.625 is 1078.875, which gives 1079. The first element is the width and the second
    // is the height.
    return Pair(
        ceil(resources.displayMetrics.density * screenWidthDp).roundToInt(),
        ceil(resources.displayMetrics.density * screenHeightDp).roundToInt()
    )
}


/**
 * True only for an Activity on P or later whose cutout has a bounding rect with top == 0. Missing
 * insets or a missing cutout give an empty list and return false.
 */
fun Context.isAllScreenDevice(): Boolean {
    if (this is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        (window.decorView.rootWindowInsets?.displayCutout?.boundingRects ?: listOf()).forEach {
            if (it.top == 0) {
                return true
            }
        }
    }
    return false
}

/**
 * Only the four fixed portrait constants match. Sensor, unspecified and other values return false
 * here and in isFixedOrientationLandscape.
 */
fun isFixedOrientationPortrait(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
}

fun isFixedOrientationLandscape(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
}

fun Context.screenIsHorizontal(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Any orientation that is not landscape, including an undefined one, counts as vertical.
 */
fun Context.screenIsVertical(): Boolean {
    return !screenIsHorizontal()
}
