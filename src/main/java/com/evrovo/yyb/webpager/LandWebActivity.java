/*
 * Web activity that reuses WebActivity but opts out of AutoSize screen adaptation through the
 * CancelAdapt marker; its two factories differ only in the extras they pack.
 */
package com.evrovo.yyb.webpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.bean.SerializableMap;

import me.jessyan.autosize.internal.CancelAdapt;

public class LandWebActivity extends WebActivity implements CancelAdapt {

    /**
     * Carries a direct url and the hasVideo flag; no isLandscape value is set here.
     */
    public static Intent newIntent(Context mContext, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean hasVideo, String url, boolean isFull) {
        Intent intent = new Intent(mContext, LandWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleId", moduleId);
        bundle.putBoolean("hasHeader", hasHeader);
        bundle.putBoolean("hasStatus", hasStatus);
        bundle.putBoolean("hasVideo", hasVideo);
        bundle.putBoolean("isFullScreen", isFull);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Passes no url. Instead it carries isLandscape, a parcelable parameter map under the key
     * "otherparamer", an id and a page name, and these keys must stay spelled as they are for the
     * receiving side to find them.
     */
    public static Intent newIntent(Context mContext, String title, String moduleId, boolean hasHeader, boolean hasStatus, boolean isLandscape, boolean isFull, SerializableMap serializableMap, String id, String pageName) {
        Intent intent = new Intent(mContext, LandWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleId", moduleId);
        bundle.putBoolean("hasHeader", hasHeader);
        bundle.putBoolean("hasStatus", hasStatus);
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putBoolean("isFullScreen", isFull);
        bundle.putParcelable("otherparamer", serializableMap);
        bundle.putString("id", id);
        bundle.putString("pageName", pageName);
        intent.putExtras(bundle);
        return intent;
    }

}
