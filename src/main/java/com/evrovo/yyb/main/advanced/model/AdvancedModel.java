/*
 * Sends the network requests for the advanced home screen and turns each JSON reply into typed
 * lists for the caller. Each public method builds a call through HttpUtil or PocketHttpUtil,
 * enqueues it, and passes the inherited callback factory an OnBaseLoadSuccessData that does the
 * parsing. Each request fills in only one of that object's two hooks, loadJsonData or loadData,
 * and leaves the other empty. Results reach the caller through OnAdvancedListener or a
 * BaseHttpModelListener, as a list plus a total.
 */
package com.evrovo.yyb.main.advanced.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.framework.server.PocketHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级版首页模型
 */
public class AdvancedModel extends BaseModel {

    /**
     * Callback for getAdvData; it receives the parsed module list, or null when the reply had no
     * JSON body.
     */
    public interface OnAdvancedListener extends BaseModelListener {
        void getAdvData(List<ModuleItem> mList);
    }

    /**
     * 获取广告
     *
     * @param listener
     */
    public void getAdvData(String adKey, String advPosition, final OnAdvancedListener listener) {
        // Sends the current user's member code with the ad position; the reply is parsed in
        // loadJsonData below, and loadData is left empty.
        HttpUtil.createV2Req().getNewAdvData(GloableParams.getCurrUser().getMemberCode(), advPosition)
                .enqueue(getBaseHttpCallback(true,
                listener, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem baseCallModelItem) {

                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject responseObject) {
                        // Reads the module list from the moduleList field of the body. A null body
                        // gives a null list rather than an empty one, so listeners must check for
                        // null.
                        List<ModuleItem> moduleItems = jsonObject != null ? JSON.parseArray(jsonObject.getString("moduleList"), ModuleItem.class) : null;
                        listener.getAdvData(moduleItems);
                    }
                }));
    }


    /**
     * Chooses the server and the menu id from GloableParams.getPocketModelType(). Type 0 goes
     * through HttpUtil and looks up the menu id by the kecheng key; any other type goes through
     * PocketHttpUtil with a fixed key per type. Both paths share one parsing callback.
     */
    public void queryEnglishCourse(String searchName, BaseHttpModelListener<EnglishCourseBean> baseHttpModelListener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject responseObject) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Starts as an empty list, so the listener never gets null when obj is absent;
                // otherwise obj is parsed as a JSON array of courses. The total passed on is 0.
                List<EnglishCourseBean> listData = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    listData = JSON.parseArray(baseCallModelItem.obj, EnglishCourseBean.class);
                }
                baseHttpModelListener.setListData(listData, 0);
            }
        };
        if (GloableParams.getPocketModelType() == 0) {
            HttpUtil.createV2Req().queryEnglishCourse(searchName, GloableParams.getCurrUser().getMemberCode(), GloableParams.getBaseConstants().getAppMenuId("kecheng"))
                    .enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
        } else {
            String appMenuIdKey;
            // Types 1 and 2 have their own keys; every other non-zero value, including a negative
            // one, falls to the last key.
            if (GloableParams.getPocketModelType() == 1) {
                appMenuIdKey = "english_student_android_kecheng_kd";
            } else if (GloableParams.getPocketModelType() == 2) {
                appMenuIdKey = "english_student_android_kecheng_kd_m";
            } else {
                appMenuIdKey = "english_student_android_kecheng_kd_h";
            }
            PocketHttpUtil.createV2Req().queryEnglishCourse(searchName, GloableParams.getCurrUser().getMemberCode(), appMenuIdKey)
                    .enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
        }
    }

    /**
     * 默写设置查询
     *
     * @param searchName
     * @param baseHttpModelListener
     */
    public void queryMemorizeCourseList(String searchName, int page, int pageSize, BaseHttpModelListener<MemorizeBean> baseHttpModelListener) {
        // Page and pageSize are sent as given. loadJsonData reads the list field as the rows and
        // the count field as the overall total.
        HttpUtil.createV2Req().queryMemorizeCourseList(searchName, page, pageSize)
                .enqueue(getBaseHttpCallback3(true, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject responseObject) {
                // Both stay null and 0 when the body is null; the presenter replaces a null list
                // with an empty one.
                List<MemorizeBean> listData = null;
                int total = 0;
                if (jsonObject != null) {
                    listData = JSON.parseArray(jsonObject.getString("list"), MemorizeBean.class);
                    total = jsonObject.getIntValue("count");
                }
                baseHttpModelListener.setListData(listData, total);
            }
        }));
    }
}
