// Stands in for the SingSound evaluation SDK (com.xs.impl.OnRealTimeResultListener): a
// ResultListener that also takes partial results.
package com.xs.impl;

import org.json.JSONObject;

public interface OnRealTimeResultListener extends ResultListener {
    void onRealTimeEval(JSONObject result);
}
