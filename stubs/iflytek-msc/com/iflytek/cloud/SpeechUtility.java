// Stands in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechUtility): a speech engine. It keeps
// the init parameters ("appid=...") and the context.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final Context mContext;
    private final String mParams;

    private SpeechUtility(Context context, String params) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility(context, params);
        }
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        if (mParams == null) {
            return null;
        }
        for (String pair : mParams.split(",")) {
            int i = pair.indexOf('=');
            if (i > 0 && pair.substring(0, i).trim().equals(key)) {
                return pair.substring(i + 1).trim();
            }
        }
        return null;
    }
}
