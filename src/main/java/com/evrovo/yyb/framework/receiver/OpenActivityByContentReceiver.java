/*
 * Turns the broadcast's content, id and title extras into a navigation intent through
 * BannerPageUtils.bannerToActivity and starts it from the top tracked activity. Empty content does
 * nothing, a missing activity only logs an error, and a null intent from the helper is ignored.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.news.model.BannerPageUtils;

public class OpenActivityByContentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = ActivityCollector.INSTANCE.peek();
        String result = intent.getStringExtra("content");
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        // Only content gates the work; id and title may be null and are passed on as they are.
        if(!TextUtils.isEmpty(result)){
            if(activity != null){
                Intent targetIntent = BannerPageUtils.bannerToActivity(activity,result,id,title,null);
                if(targetIntent!=null){
                    activity.startActivity(targetIntent);
                }
            }else{
                LogUtils.e("activity 不存在");
            }
        }
    }
}
