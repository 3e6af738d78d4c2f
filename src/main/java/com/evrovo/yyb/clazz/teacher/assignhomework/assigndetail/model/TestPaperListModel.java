/*
 * Loads the detail items of one test paper task by its id and delivers them to a
 * BaseHttpModelListener through setListData. The request runs asynchronously via enqueue, with the
 * callback passed to getBaseHttpCallback3 alongside the success hook.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class TestPaperListModel extends BaseModel {

    public void getTestPaperByTeacher(String taskId, final BaseHttpModelListener<TestPaperDetailListItem> callback) {
        OnBaseLoadSuccessData dataListener = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem result) {
                List<TestPaperDetailListItem> list = null;
                if (null != result.obj) {
                    list = JSON.parseArray(result.obj, TestPaperDetailListItem.class);
                } else {
                    list = new ArrayList<>();
                }
                // The total passed along is always 0 here, because the response is read only as a
                // plain array; a null obj has already been replaced by an empty list.
                callback.setListData(list, 0);

            }

            @Override
            public void loadJsonData(JSONObject jsonBody, JSONObject jsonDatas) {

            }
        };
        HttpUtil.createV2Req().getTestPaperByTeacher(taskId)
                .enqueue(getBaseHttpCallback3(false, callback, dataListener));

    }
}
