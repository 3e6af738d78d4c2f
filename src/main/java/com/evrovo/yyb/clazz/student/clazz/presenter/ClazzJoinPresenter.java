/*
 * Sends a student's request to join a class and fetches that student's application status, passing
 * each result to the view. joinClazz builds the JSON body itself and posts it through the
 * version-2 request from HttpUtil. getStudentApplyStatus leaves the request to the model and
 * listens for its callbacks. On a join failure, server code "9" goes to hasSameUser; every other
 * join failure or error goes to loadFail.
 */
package com.evrovo.yyb.clazz.student.clazz.presenter;

import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.clazz.student.clazz.model.ClazzJoinModel;
import com.evrovo.yyb.clazz.student.clazz.view.ClazzJoinView;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class ClazzJoinPresenter extends BasePresenter<ClazzJoinModel, ClazzJoinView> {

    public ClazzJoinPresenter(ClazzJoinView clazzJoinView) {
        setVM(new ClazzJoinModel(), clazzJoinView);
    }

    public void joinClazz(String clazzNo, int studentNumber, final String studentName) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("studentName", studentName);
        jsonObject.put("clazzNo", clazzNo);
        // A studentNumber of -1 means no number, so the body then carries only studentName and
        // clazzNo.
        if (studentNumber != -1) {
            jsonObject.put("studentNumber", studentNumber);
        }

        // The body is sent as UTF-8 JSON text, built from the fastjson object's string form.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createV2Req().applyjoinclazzstudentnumber(mRequestBody).enqueue(new HttpCallback<org.json.JSONObject>() {

            @Override
            public void onMySuccess(BaseCallModelItem response) throws JSONException {
                mView.applySuccess();
            }

            @Override
            public void onMyFailure(BaseCallModelItem response) {
                // studentName is final so this callback can hand the submitted name back to
                // hasSameUser when the code is "9".
                if ("9".equals(response.getCode()))
                    mView.hasSameUser(studentName, response.msg);
                else
                    mView.loadFail(response.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                // Transport-level errors carry only a message string, so they go to loadFail.
                mView.loadFail(errorMsg);
            }
        });

    }

    /**
     * 获取学生加入班级的状态
     */
    public void getStudentApplyStatus(String loginNo, String classNo) {

        // The model runs the request for this login and class number and reports back through the
        // listener's four callbacks.
        mModel.getStudentApplyStatus(loginNo, classNo, new ClazzJoinModel.onClazzJoinListener() {
            @Override
            public void loadStudentStatus(ApplyStateBean bean) {
                mView.loadStudentStateSuccess(bean);
            }

            @Override
            public void onSuccess(String msg) {
                mView.loadFail(msg);
            }

            @Override
            public void onFailed(String msg) {
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.loadFail(error.getMsg());
            }
        });
    }
}
