/*
 * Wraps five task-related server calls behind one pattern: listing the user's tasks, fetching an
 * invite code, claiming a task, reporting a share and fetching one task's details. Each method
 * builds an OnBaseLoadSuccessData that turns the response's obj string into the typed result. It
 * then enqueues the request through getBaseHttpCallback3 with the caller's listener, so results
 * arrive asynchronously on that listener rather than as return values. Every request reads the
 * current user id from GloableParams, and three methods first return after a toast, without
 * calling the listener, when it is empty.
 */
package com.evrovo.yyb.me.mission.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.mission.bean.ReceivedTaskBean;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MissionModel extends BaseModel {

    /**
     * 获取用户任务信息
     */
    public void findUserTasks(final BaseHttpModelListener<UserTaskDetailBean> callback) {
        // With no user id the method shows a toast and returns, and the callback receives neither
        // data nor an error.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            Utils.showToast("用户id为空！");
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj yields an empty list rather than null, so the listener always gets a
                // list; a payload holding two tasks becomes a list of size 2.
                List<UserTaskDetailBean> list = item.getObj() != null ? JSON.parseArray(item.getObj(),
                        UserTaskDetailBean.class) : new ArrayList<>();
                // The list size goes in the second argument, e.g. 2 for two tasks.
                callback.setListData(list, list.size());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object1, com.alibaba.fastjson.JSONObject object2) {

            }
        };

        // The role argument is 2 when GloableParams reports the teacher app and 1 otherwise, so
        // the same user id is queried with a different value per app.
        HttpUtil.createV2Req().findUserTasks(GloableParams.getCurrUserId(), GloableParams.isIsTeacherApp()?2:1).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));

    }

    /**
     * 用户获取邀请码
     */
    public void getInviteCode(final BaseHttpModelListener<String> callback) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The raw obj string is handed to the listener as the invite code, without any
                // parsing.
                callback.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object1, com.alibaba.fastjson.JSONObject object2) {

            }
        };

        HttpUtil.createV2Req().getInviteCode(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));

    }

    /**
     * 领取任务
     */
    public void receivetask(String taskId,final BaseHttpModelListener<ReceivedTaskBean> callback) {
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            Utils.showToast("用户id为空！");
            return;
        }

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj is reported as setItem(null), so listeners must handle a null
                // ReceivedTaskBean on the success path.
                if (item.getObj() != null){
                    ReceivedTaskBean receivedTaskBean = JSON.parseObject(item.getObj(),
                            ReceivedTaskBean.class);
                    callback.setItem(receivedTaskBean);
                }
                else {
                    callback.setItem(null);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object1, com.alibaba.fastjson.JSONObject object2) {

            }
        };

        // The claim is posted as a JSON body carrying the task under "id" and the current user
        // under "userId".
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("id", taskId);
        obj.put("userId", GloableParams.getCurrUserId());

        // Serialised with fastjson's toString and sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),obj.toString());

        HttpUtil.createV2Req().receivetask(body).enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));

    }

    /**
     * 分享成功接口
     */
    public void shareTask(String taskId,String homeworkId, final BaseHttpModelListener<Boolean> callBack){
        // Both the user id and homeworkId must be non-empty; taskId is not checked before sending.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId()) || TextUtils.isEmpty(homeworkId)) {
            Utils.showToast("id为空！");
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Any response reaching loadData is reported as true; the response body is not
                // read.
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object1, com.alibaba.fastjson.JSONObject object2) {

            }
        };

        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        // Here the task id travels under the key "code", not "id" as in receivetask.
        obj.put("code", taskId);
        obj.put("userId", GloableParams.getCurrUserId());
        obj.put("homeworkId", homeworkId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),obj.toString());

        HttpUtil.createV2Req().sharetask(body).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));


    }

    /**
     * 任务详情接口
     */
    public void findTaskInfo(String taskId,final BaseHttpModelListener<UserTaskDetailBean> callBack) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Same null handling as receivetask: a missing obj becomes setItem(null).
                if (item.getObj() != null){
                    UserTaskDetailBean userTaskDetailBean = JSON.parseObject(item.getObj(),
                            UserTaskDetailBean.class);
                    callBack.setItem(userTaskDetailBean);
                }
                else {
                    callBack.setItem(null);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject object1, com.alibaba.fastjson.JSONObject object2) {

            }
        };

        // Task id and user id are passed as separate request arguments, with no empty-id check
        // before the call.
        HttpUtil.createV2Req().findTaskInfo(taskId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }

}
