/*
 * Fetches lists of HomeworkDetailFinishItem records for one homework through two request methods
 * on HttpUtil.createV2Req(). Both methods handle the response the same way: the response's obj
 * text is parsed with fastjson into a list and handed to the listener's setListData. When obj is
 * null, the listener gets an empty list instead. The two differ only in the request method, the
 * arguments sent, and an extra log line in the second.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailAnalyzeModel extends BaseModel {

    public void queryDetailFinishByTeacher(String homeworkId,String clazzId,String[] studentIds,String studentId, BaseHttpModelListener<HomeworkDetailFinishItem> baseHttpModelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<HomeworkDetailFinishItem> mHolidayHomeworkDetailCompleteItemList;
                // A null obj becomes an empty list, so in that case the listener gets a list
                // object rather than null.
                if (baseCallModelItem.obj != null) {
                    mHolidayHomeworkDetailCompleteItemList = JSON.parseArray(baseCallModelItem.obj, HomeworkDetailFinishItem.class);
                } else {
                    mHolidayHomeworkDetailCompleteItemList = new ArrayList<>();
                }
                baseHttpModelListener.setListData(mHolidayHomeworkDetailCompleteItemList, 0);
            }
            @Override
            public void loadJsonData(JSONObject test,JSONObject data) {
            }
        };
        HttpUtil.createV2Req().queryDetailFinishByTeacher(homeworkId, clazzId, studentIds, studentId).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    public void queryDetailFinishByTeacher2(String homeworkId,String clazzId,String[] studentIds,String studentId, BaseHttpModelListener<HomeworkDetailFinishItem> baseHttpModelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<HomeworkDetailFinishItem> mHolidayHomeworkDetailCompleteItemList;
                if (baseCallModelItem.obj != null) {
                    mHolidayHomeworkDetailCompleteItemList = JSON.parseArray(baseCallModelItem.obj, HomeworkDetailFinishItem.class);
                } else {
                    mHolidayHomeworkDetailCompleteItemList = new ArrayList<>();
                }
                baseHttpModelListener.setListData(mHolidayHomeworkDetailCompleteItemList, 0);
            }
            @Override
            public void loadJsonData(JSONObject test,JSONObject data) {
            }
        };
        // Writes all four request values to the error log each time this method runs, with the
        // student id array rendered as JSON text.
        Log.e("参数","1:"+homeworkId+",2:"+studentId+",3:"+JSON.toJSONString(studentIds)+",4:"+ GloableParams.getCurrUserId());
        // Arguments go in the order homeworkId, studentId, studentIds, then the current user id
        // from GloableParams. This differs from the clazzId-based order used by
        // queryDetailFinishByTeacher.
        HttpUtil.createV2Req().queryDetailFinishByTeacher2(homeworkId, studentId, studentIds, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }


}
