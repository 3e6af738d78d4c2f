/*
 * Runs two asynchronous teacher queries and passes the parsed lists to one
 * OnClazzManagementListener: the teacher's classes, and apply records for a set of class ids. Both
 * requests share the listener's onFailed for server failures and transport errors, and no state is
 * kept between calls.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherClazzManagementModel extends BaseModel {

    /**
     * Both data callbacks share the onFailed inherited from BaseModelListener, so when both
     * requests run at once a failure message does not say which one failed.
     */
    public interface OnClazzManagementListener extends BaseModelListener {

        void loadListData(List<ClazzListBean> list);
        void loadClazzApplyList(List<ClazzApplyStudent> list);

    }

    /**
     * Sends the same query as CompleteGradeModel.loadListData, with an empty first argument and
     * the teacher id.
     */
    public void loadListData(String teacherId, OnClazzManagementListener l) {
        HttpUtil.createV2Req().queryMyClassByTeacher("", teacherId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                // Left null when the response has no object, so loadListData receives null and not
                // an empty list.
                List<ClazzListBean> clazzListBeans = null;
                if (result.obj != null) {
                    clazzListBeans = JSON.parseArray(result.obj, ClazzListBean.class);
                }

                l.loadListData(clazzListBeans);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                l.onFailed(result.msg);
            }

            @Override
            public void onMyError(String error) {
                l.onFailed(error);
            }
        });
    }
    /**
     * Passes the whole classIds array in one request. The response array is parsed into
     * ClazzApplyStudent objects, one per element the server returns.
     */
    public void loadClazzApplyList(String[] classIds, OnClazzManagementListener l) {
        HttpUtil.createV2Req().queryApplyCountByTeacher(classIds).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                // Left null when the response has no object, so the listener must handle a null
                // list here too.
                List<ClazzApplyStudent> clazzListBeans = null;
                if (result.obj != null) {
                    clazzListBeans = JSON.parseArray(result.obj, ClazzApplyStudent.class);
                }

                l.loadClazzApplyList(clazzListBeans);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                l.onFailed(result.msg);
            }

            @Override
            public void onMyError(String error) {
                l.onFailed(error);
            }
        });
    }
}
