package com.evrovo.yyb.framework.model;

import android.content.Context;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.BaseHttpCallItem;

/**
 * Base of the yyb models: gives them the application context, and the callback their requests
 * answer the presenters through.
 */
public class BaseModel {

    protected Context getContext() {
        return BaseApp.getInstance();
    }

    public interface UICallback<T> {
        void onSuccess(T t);

        void onError(String msg);

        void onFailure(BaseHttpCallItem item);
    }
}
