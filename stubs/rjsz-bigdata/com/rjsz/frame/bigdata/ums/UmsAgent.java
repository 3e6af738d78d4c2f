// Stands in for com.rjsz.frame.bigdata.ums.UmsAgent of the publisher's analytics SDK (not served by
// any registry): keeps the user id and logs each event instead of sending it.
package com.rjsz.frame.bigdata.ums;

import android.content.Context;
import android.util.Log;

public final class UmsAgent {
  private static final String TAG = "UmsAgent";
  private static Context context;
  private static String userId;

  private UmsAgent() {}

  public static void init(Context ctx) {
    context = ctx == null ? null : ctx.getApplicationContext();
  }

  public static void setUserId(String id) {
    userId = id;
  }

  public static void onParamEventSyn(ActionParam param) {
    if (param == null) return;
    Log.d(TAG, "user=" + userId + " " + param.action_type + "/" + param.action_title + "/"
        + param.group_type + " " + param.passive_type);
  }
}
