/*
 * Fetches the classes linked to a teacher and passes them, parsed into ClazzListBean objects, to a
 * listener. Failures and errors both reach onFailed with a message.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteGradeModel extends BaseModel {
    public interface OnCompleteGradeListener extends BaseModelListener {

        void loadListData(List<ClazzListBean> list);

    }

    /**
     * The first query argument is always an empty string, and only teacherId varies.
     */
    public void loadListData(String teacherId, OnCompleteGradeListener l) {
        HttpUtil.createV2Req().queryMyClassByTeacher("", teacherId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                // Stays null when the response has no object, so loadListData may receive null
                // instead of an empty list and must handle it.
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
}
