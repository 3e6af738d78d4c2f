// Stands in for JVerification (cn.jiguang.verifysdk.api.JVerificationInterface): one-click sign-in
// through the mobile operator. Init succeeds; the host has no SIM card or mobile data, so
// checkVerifyEnable is false and pre-login and login answer with the SDK's failure codes.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sInitSuccess;
    private static boolean sDebug;
    private static JVerifyUIConfig sPortraitConfig;
    private static JVerifyUIConfig sLandscapeConfig;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Reached by reflection from the app; it has no effect here. */
    private static void setControlWifiSwitch(boolean control) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        sInitSuccess = true;
        if (callback != null) {
            sHandler.post(() -> callback.onResult(8000, "init success"));
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    /** No SIM card and no mobile network on the host. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            sHandler.post(() -> listener.onResult(7001, "fetch token error, no mobile network", null));
        }
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        sPortraitConfig = portraitConfig;
        sLandscapeConfig = landscapeConfig;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            sHandler.post(() -> listener.onResult(6001, "fetch loginToken failed", null, null));
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
