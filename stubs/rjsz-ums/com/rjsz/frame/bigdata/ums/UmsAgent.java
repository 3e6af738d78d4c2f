// Stands in for the rjsz big-data analytics SDK (com.rjsz.frame.bigdata.ums.UmsAgent): a remote
// analytics service. Events are written to the log instead of being sent.
package com.rjsz.frame.bigdata.ums;

import android.content.Context;
import android.util.Log;

public class UmsAgent {
    private static String userId;

    public static void init(Context context) {
        Log.d("UmsAgent", "init");
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void onParamEventSyn(ActionParam param) {
        Log.d("UmsAgent", "onParamEventSyn user=" + userId + " " + param);
    }
}
