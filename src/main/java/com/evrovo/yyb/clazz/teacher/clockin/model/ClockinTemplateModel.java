/*
 * Loads the lists a teacher picks from when setting up a clock-in task: the available templates
 * and the teacher's classes. Both methods follow the same steps. A handler parses the response's
 * obj JSON array into beans and gives the listener the list and its size, using an empty list when
 * obj is null. The request is then enqueued through getBaseHttpCallback3. queryClassList here
 * behaves the same as the one in ClockinTaskAssignModel.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡模板数据层操作类（发表打卡任务）
 */
public class ClockinTemplateModel extends BaseModel {

    //查询模板列表
    public void queryTemplateList(BaseHttpModelListener<ClockinTemplateBean> baseHttpModelListener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Starts as an empty list, so a response without obj yields size 0 instead of
                // null.
                List<ClockinTemplateBean> templateList = new ArrayList<>();
                if (baseCallModelItem.getObj() != null) {
                    templateList = JSON.parseArray(baseCallModelItem.getObj(), ClockinTemplateBean.class);
                }
                baseHttpModelListener.setListData(templateList, templateList.size());
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // The template request takes no arguments. The result is whatever list the server returns,
        // with no client-side filtering.
        HttpUtil.createV2Req().listClockinTemplate().enqueue( getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }

    //查询班级列表
    public void queryClassList(String userId, BaseHttpModelListener<ClazzListNewBean> baseHttpModelListener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The same empty-list fallback applies to the class list.
                List<ClazzListNewBean> list = new ArrayList<>();
                if (baseCallModelItem.getObj() != null) {
                    list = JSON.parseArray(baseCallModelItem.getObj(), ClazzListNewBean.class);
                }
                baseHttpModelListener.setListData(list, list.size());
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // Asynchronous. The second, empty-string argument is passed through unchanged to
        // findClazzsByUserId.
        HttpUtil.createV2Req().findClazzsByUserId(userId,"").enqueue( getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }

}
