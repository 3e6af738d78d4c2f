/*
 * Handles a broadcast by asking AppManager, through getyxshop, whether to open the web shop, and
 * then starts one of two screens. A TRUE result opens WebActivity with the current user id in a
 * SerializableMap; false, null or a request error opens MallBookListActivity instead.
 */
package com.evrovo.yyb.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 打开商城列表广播
 */

public class OpenMallBookListActivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> items, int totalCount, Object... values) {
                // Boolean.TRUE.equals treats a null result like false, so a missing value leads to
                // the book list.
                if (Boolean.TRUE.equals(data)) {
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(map);
                    Intent shopIntent = WebActivity.newIntent(context, "E学商城", "33", false, true, true, false, false, serializableMap, "", "");
                    // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK;
                    // both branches and the error path add it.
                    shopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shopIntent);
                } else {
                    Intent bookListIntent = MallBookListActivity.newIntent(context);
                    bookListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bookListIntent);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... values) {
                // A failed request still opens the book list, so either callback ends by starting
                // a screen.
                Intent bookListIntent = MallBookListActivity.newIntent(context);
                bookListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(bookListIntent);

            }
        });

    }
}
