// Stands in for the rjsz big-data analytics SDK (com.rjsz.frame.bigdata.ums.UmsAgent): a remote
// analytics service. Events are written to the log instead of being sent.
package com.rjsz.frame.bigdata.ums;

import android.util.Log;

public class UmsAgent {
    public static void onParamEventSyn(ActionParam param) {
        Log.d("UmsAgent", "onParamEventSyn " + param);
    }
}
