/*
 * Sends two network requests through HttpUtil's V2 request builder and converts each successful
 * response for the listener passed in.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

public class StuHomeworkModel extends BaseModel {

    public void readHomeworkCommentAndReward(String studentHomeworkId, BaseHttpModelListener<Boolean> callback){
        // On success the response body is ignored and the listener simply receives true.
        // loadJsonData does nothing for this request.
        OnBaseLoadSuccessData resultData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject header) {
            }
        };

        HttpUtil.createV2Req().readHomeworkCommentAndReward(studentHomeworkId).enqueue(getBaseHttpCallback3(false,callback,resultData));
    }

    /**
     * 获取学生的试卷列表
     */
    public void getTestPaperByStudent(String clazzId, BaseHttpModelListener<TestPaperDetailListItem> callback) {
        OnBaseLoadSuccessData resultData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // item.obj is parsed as a JSON array of TestPaperDetailListItem. When it is null
                // the listener gets a null list, which the presenter replaces with an empty one.
                // The page argument is always 0.
                List<TestPaperDetailListItem> list = item.obj != null ? JSON.parseArray(item.obj, TestPaperDetailListItem.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject header) {
            }
        };
        HttpUtil.createV2Req().getTestPaperByStudent(clazzId).enqueue(getBaseHttpCallback3(false, callback, resultData));
    }
}
