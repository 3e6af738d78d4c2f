/*
 * Sends a practice share request to the server through a singleton that is created on first use.
 * The overload that takes one class wraps its id in a list, leaving out a blank id, and passes it
 * on to the list overload. That overload posts a JSON body and only logs the outcome, so callers
 * get no result back.
 */
package com.evrovo.yyb.clazz.teacher.mgr;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 分享管理器
 */
public class ShareMgr {
    private static ShareMgr sInstance;

    private ShareMgr() {
    }

    public static synchronized ShareMgr getInstance() {
        if (sInstance == null) {
            synchronized (ShareMgr.class) {
                if (sInstance == null) {
                    sInstance = new ShareMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * A blank clazzId gives an empty clazzIds list, not a list that holds an empty string.
     */
    public void sendPracticeShare(String userId, String clazzId, String homeworkId) {
        List<String> clazzIds = new ArrayList<>();
        if (!TextUtils.isEmpty(clazzId)) {
            clazzIds.add(clazzId);
        }
        sendPracticeShare(userId, clazzIds, homeworkId);
    }

    public synchronized void sendPracticeShare(String userId, List<String> clazzId, String homeworkId) {
        // The keys userId, clazzIds and homeworkId make up the JSON body, and clazzIds is written
        // out as an array.
        Map hashMap=new HashMap();
        hashMap.put("userId",userId);
        hashMap.put("clazzIds",clazzId);
        hashMap.put("homeworkId",homeworkId);
        // The body is sent with a UTF-8 JSON content type. The call is queued to run
        // asynchronously, so this method returns before the server answers.
        HttpUtil.createV2Req().addPracticeShare(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hashMap))).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem data) {
                LogUtils.d("发送练习分享任务完成");
            }

            @Override
            public void onMyFailure(BaseCallModelItem data) {
                LogUtils.e("发送练习分享任务失败");
            }

            @Override
            public void onMyError(String errorMsg) {
                LogUtils.e("发送练习分享任务异常:" + errorMsg);
            }
        });
    }
}
