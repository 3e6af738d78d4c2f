// Stands in for JPush (cn.jpush.android.api.JPushInterface): push. There is no push channel on the
// host, so init does nothing (it logs in debug mode) and no broadcast is ever sent; the action and
// extra names are the SDK's own.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean sDebug;
    private static boolean sStopped;
    private static String sAlias;
    private static final Set<String> sTags = new HashSet<>();

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d("JPushInterface", "init: no push service on this host");
        }
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    // Alias and tags are kept here only; the sequence number is the caller's and is not echoed back.
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        sTags.addAll(tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        sTags.removeAll(tags);
    }

    // No notification is ever shown, so there is none to clear.
    public static void clearAllNotifications(Context context) {
    }
}
