/*
 * Asks the server for a student's application status in a class and reports back through
 * onClazzJoinListener. On success the response attributes are parsed into an ApplyStateBean and
 * passed to loadStudentStatus. A server-side failure and a transport error both go to onFailed,
 * with the server's msg or the error text.
 */
package com.evrovo.yyb.clazz.student.clazz.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClazzJoinModel extends BaseModel {


    /**
     * 获取学生报名状态
     *
     * @param userId
     * @param clazzId
     * @param listener
     */
    public void getStudentApplyStatus(String userId, String clazzId, onClazzJoinListener listener) {

        HttpUtil.createReq().getStudentApplyStatus(userId, clazzId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                // The attributes JSON is mapped with fastjson into ApplyStateBean by field name.
                ApplyStateBean bean = JSON.parseObject(result.attributes, ApplyStateBean.class);
                listener.loadStudentStatus(bean);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                listener.onFailed(result.msg);
            }

            @Override
            public void onMyError(String msg) {
                listener.onFailed(msg);
            }
        });

    }

    /**
     * Extends BaseModelListener, whose onFailed gets the message on both failure paths, with the
     * one success callback.
     */
    public interface onClazzJoinListener extends BaseModelListener {

        void loadStudentStatus(ApplyStateBean applyStateBean);

    }

}
