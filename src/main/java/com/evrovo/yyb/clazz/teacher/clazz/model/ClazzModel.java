/*
 * Asks the v2 server API for the current teacher's classes and parses the reply into ClazzInfoBean
 * objects for the caller's callback. The request's success, error and failure map to the
 * callback's onSuccess, onError and onFailure.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.callback.HttpCallback;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端班级接口
 */
public class ClazzModel extends BaseModel {

    public ClazzModel(BaseView view) {
    }

    /**
     * 老师端-查询班级列表，clazzName为空时查询全部班级
     */
    public void getClazzList(String clazzName, final HttpCallback<ClazzInfoBean> callback) {
        HttpUtil.createV2Req().queryMyClassByTeacher(clazzName, GloableParams.getCurrUserId()).enqueue(new com.evrovo.framework.network.HttpCallback() {
            @Override
            public void onMySuccess(BaseCallModelItem data) {
                // Starts from an empty list, so a reply without obj still gives the caller a list
                // of size 0.
                List<ClazzInfoBean> list = new ArrayList<>();
                if (data.obj != null) {
                    list = JSON.parseArray(data.obj, ClazzInfoBean.class);
                }
                // The third argument is the count, which is 0 when parsing returns null.
                callback.onSuccess(null, list, list == null ? 0 : list.size());
            }

            @Override
            public void onMyError(String error) {
                // Code 0 marks a request error, with the error text as the message.
                callback.onError(new HttpErrorItem(0, "", error));
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // Code 1 marks a failure reported by the server; the message is empty when no
                // reply body came back.
                callback.onFailure(new HttpErrorItem(1, "", baseCallModelItem == null ? "" : baseCallModelItem.msg));
            }
        });
    }
}
