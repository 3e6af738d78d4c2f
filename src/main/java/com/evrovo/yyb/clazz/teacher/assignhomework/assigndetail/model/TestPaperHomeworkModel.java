/*
 * Fetches one page of test papers for the teacher through the V2 request API, filtered by paper
 * name and task types, and hands the parsed list to the caller's listener. The request is enqueued
 * asynchronously. Its success hook turns the response's obj string into TestPaperListItem objects,
 * while the listener itself is also passed to getBaseHttpCallback2 together with that hook.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class TestPaperHomeworkModel extends BaseModel {

    public void queryTestPagerByTeacher(String paperName, String[] taskTypes, int pageIndex, int limit,
                                        final TestPaperHomeworkListener testPaperHomeworkListener) {

        OnBaseLoadSuccessData dataListener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                List<TestPaperListItem> list = null;
                // A null payload becomes an empty list, so on this path the listener receives an
                // empty list rather than null.
                if (null != result.obj) {
                    list = JSON.parseArray(result.obj, TestPaperListItem.class);
                } else {
                    list = new ArrayList<>();
                }
                testPaperHomeworkListener.queryTestPaperByTeacher(list);
            }

            @Override
            public void loadJsonData(JSONObject jsonBody, JSONObject jsonDatas) {

            }
        };
        HttpUtil.createV2Req()
                .queryTestPaperByTeacher(paperName,taskTypes, pageIndex, limit)
                .enqueue(getBaseHttpCallback2(false, testPaperHomeworkListener, dataListener));
    }


    public interface TestPaperHomeworkListener extends BaseModelListener {
        void queryTestPaperByTeacher(List<TestPaperListItem> list);
    }


}
