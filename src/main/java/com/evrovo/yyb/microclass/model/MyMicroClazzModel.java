/*
 * Loads the current user's purchased classes a page at a time, then merges per-class learning
 * counts into that list. Both requests report through the MyMicroClazzListener passed in, which
 * goes to getBaseHttpCallback2 rather than a BaseHttpModelListener. queryCountProgress expects the
 * list already obtained from queryMyClassList, along with the ids of its classes. It updates those
 * same objects in place before returning them.
 */
package com.evrovo.yyb.microclass.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassStudyCountItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的微课
 */

public class MyMicroClazzModel extends BaseModel {
    /**
     * Besides the base listener callbacks, this receives a page of classes and later the same list
     * with learning counts merged in.
     */
    public interface MyMicroClazzListener extends BaseModel.BaseModelListener{
        void setListData(List<MyMicroClassListItem> itemList, int count, int operation);
        void setLearnCountList(List<MyMicroClassListItem> itemList);
    }

    /**
     * 我购买的微课列表（分页）
     */
    public void queryMyClassList(String userId, int pageIndex, int pageSize, final MyMicroClazzListener myMicroClazzListener) {
        // Results come from loadJsonData; loadData is left empty.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                int count = 0;
                int totalPage = 0;
                List<MyMicroClassListItem> list = null;
                if (data != null && data.containsKey("list")) {
                    count = data.getIntValue("count");
                    // totalPage is delivered as the listener's third argument, declared there as
                    // operation; without a "list" key the listener gets null, 0 and 0.
                    totalPage = data.getIntValue("totalPage");
                    list = JSON.parseArray(data.getString("list"), MyMicroClassListItem.class);
                }
                myMicroClazzListener.setListData(list, count, totalPage);
            }
        };
        HttpUtil.createV2Req().queryMyClass(userId, pageIndex, pageSize).enqueue(getBaseHttpCallback2(true, myMicroClazzListener, loadSuccess));
    }

    /**
     * 查询微课学习进度
     */
    public void queryCountProgress(final List<MyMicroClassListItem> dataList, String[] weiClassIds, String userId, final MyMicroClazzListener myMicroClazzListener) {

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // A null result.obj becomes an empty list, so the loop is skipped and dataList is
                // returned unchanged rather than dropped.
                List<MyMicroClassStudyCountItem> item = result.obj!=null? JSON.parseArray(result.obj, MyMicroClassStudyCountItem.class) : new ArrayList<MyMicroClassStudyCountItem>();

                // Every count entry is compared with every class. If two entries share an id, the
                // later one wins. Example: classes A and B with counts [{A,3}] leave A at 3 and B
                // untouched. Each class's weiclassId must be non-null, since equals is called on
                // it.
                for (MyMicroClassStudyCountItem countItem : item) {
                    for (MyMicroClassListItem classItem : dataList) {
                        if (classItem.getWeiclassId().equals(countItem.getWeiClassId())) {
                            classItem.setLearnCount(countItem.getLearnCount());
                        }
                    }
                }
                // Hands back the same list object that was passed in, now carrying the merged
                // counts.
                myMicroClazzListener.setLearnCountList(dataList);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().countProgress(weiClassIds,userId).enqueue(getBaseHttpCallback2(false,myMicroClazzListener,loadSuccess));
    }
}
