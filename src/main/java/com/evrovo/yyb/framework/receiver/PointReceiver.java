/*
 * Forwards a point-update broadcast to AppManager.updatePoint, using the intent extras pointType,
 * moduleId and detailId. It does nothing without a current user, a non-empty pointType or an
 * activity on top of ActivityCollector. Success is ignored, and a failure only logs its message.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.base.model.AppManager;

import java.util.List;

public class PointReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (GloableParams.getCurrUser()==null){
            return;
        }
        final String pointTpe = intent.getStringExtra("pointType");
        final String moduleId = intent.getStringExtra("moduleId");
        final String detailId = intent.getStringExtra("detailId");

        if(TextUtils.isEmpty(pointTpe)){
            return;
        }
        LogUtils.e("PointReceiver-current:"+System.currentTimeMillis());
        // The activity itself is not used below; an empty stack is still a reason to skip the
        // update.
        Activity activity = ActivityCollector.INSTANCE.peek();
        if (activity == null) {
            LogUtils.e("activity 不存在");
            return;
        }

        if (!TextUtils.isEmpty(pointTpe)){
            // moduleId and detailId may be null here, since only pointType is checked; the fourth
            // argument is passed as null.
            AppManager.getInstance().updatePoint(pointTpe, moduleId, detailId, null, new BaseHttpViewListener<Integer>() {
                @Override
                public void setSuccess(@Nullable Integer data, @Nullable List<Integer> listData, int dataLength, Object... params) {
                }

                @Override
                public void setError(HttpErrorItem error, Object... params) {
                    LogUtils.e(error.getMsg());
                }
            });
        }
    }
}
