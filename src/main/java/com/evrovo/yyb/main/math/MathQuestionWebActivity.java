/*
 * Builds launch intents for a WebActivity subclass used from the math section. Both factories pack
 * their arguments into a Bundle under fixed string keys that the parent activity reads, and both
 * set the isFromMathQuestion flag.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.yyb.webpager.WebActivity;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * @description 数学口算里面的跳转界面
 */
public class MathQuestionWebActivity extends WebActivity implements CancelAdapt {
    /**
     * URL-based variant: it sets no landscape flag and no extra parameter map. Note that
     * hasStatusBar is stored under the key "hasStatus".
     */
    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatusBar,
                                   String url, boolean isFullScreen, boolean isFromMathQuestion) {
        Intent intent = new Intent(context, MathQuestionWebActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleId", moduleId);
        bundle.putBoolean("hasHeader", hasHeader);
        bundle.putBoolean("hasStatus", hasStatusBar);
        bundle.putBoolean("isFullScreen", isFullScreen);
        bundle.putString("url", url);
        bundle.putBoolean("isFromMathQuestion", isFromMathQuestion);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Variant without a URL: it carries a landscape flag, the parameter map under "otherparamer",
     * and an id and page name in place of the address.
     */
    public static Intent newIntent(Context context, String title, String moduleId, boolean hasHeader, boolean hasStatusBar,
                                   boolean isLandscape, boolean isFullScreen, boolean isFromMathQuestion, SerializableMap paramerMap,
                                   String id, String pageName) {
        Intent intent = new Intent(context, MathQuestionWebActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("moduleId", moduleId);
        bundle.putBoolean("hasHeader", hasHeader);
        bundle.putBoolean("hasStatus", hasStatusBar);
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putBoolean("isFullScreen", isFullScreen);
        bundle.putParcelable("otherparamer", paramerMap);
        bundle.putString("id", id);
        bundle.putString("pageName", pageName);
        bundle.putBoolean("isFromMathQuestion", isFromMathQuestion);
        intent.putExtras(bundle);
        return intent;
    }

}
