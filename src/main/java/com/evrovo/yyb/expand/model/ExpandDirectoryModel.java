/*
 * Sends the requests for the expand directory screens through HttpUtil.createV2Req(), queues each
 * one asynchronously, and turns the JSON answers into typed lists for a listener. Each method
 * builds an OnBaseLoadSuccessData in which only one hook does the work, loadJsonData or loadData,
 * and leaves the other hook empty. The first argument given to the base callback factory is true
 * in every method whose loadJsonData does the work and false in every method whose loadData does.
 * Methods that take an OnExpandDirectoryListener use getBaseHttpCallback. Methods that take a
 * BaseHttpModelListener use getBaseHttpCallback3.
 */
package com.evrovo.yyb.expand.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.expand.TeachingCourseItemDirectoryBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExpandDirectoryModel extends BaseModel {

    /**
     * Result callbacks for the first three requests. The presenter also implements onFailed,
     * onError and onSuccess for this listener, and those methods come through BaseModelListener.
     */
    public interface OnExpandDirectoryListener extends BaseModelListener {

        void getExpandDirectoryList(int count, int totalPage, List<TeachingCourseItemDirectoryBean> data);

        void queryThemes(int count, int totalPage, List<ModelThemeItem> data);

        void setVideoModule(List<VideoModuleItem> data);
    }

    /**
     * Requests one page of directory entries. The answer object carries the count, the totalPage
     * value and a list of TeachingCourseItemDirectoryBean.
     */
    public void getExpandDirectoryList(String subjectId, String seriesId, int pageSize, int pageIndex, final OnExpandDirectoryListener callback) {
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().findListByParentId(subjectId, seriesId, pageSize, pageIndex);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultItem) {
                if (jsonObject != null) {
                    // fastjson getIntValue returns 0 when the key is missing, so an answer without
                    // a count reports 0 rather than failing.
                    int count = jsonObject.getIntValue("count");
                    int totalPage = jsonObject.getIntValue("totalPage");
                    List<TeachingCourseItemDirectoryBean> data = JSON.parseArray(jsonObject.getString("list"), TeachingCourseItemDirectoryBean.class);
                    callback.getExpandDirectoryList(count, totalPage, data);
                } else {
                    // When there is no JSON body, the listener gets 0 items, a total of 1 page and
                    // an empty list, so page handling in the presenter still has a total to work
                    // with.
                    callback.getExpandDirectoryList(0, 1, new ArrayList<TeachingCourseItemDirectoryBean>());
                }
            }
        };
        call.enqueue(getBaseHttpCallback(true, callback, onBaseLoadSuccessData));
    }

    public void queryThemes(String subjectCode, String moduleId, String seriesId, String sectionId, int size, int startIndex, final OnExpandDirectoryListener callback) {
        // Reads the member code of the current user from GloableParams while the request is being
        // built, so a current user must be set before this method is called.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryThemes(GloableParams.getCurrUser().getMemberCode(), subjectCode, moduleId, seriesId, size, startIndex);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultItem) {
                // Starts as an empty list, so an answer without a "list" key gives an empty list
                // and not null.
                List<ModelThemeItem> data = new ArrayList<>();
                if (jsonObject != null) {
                    int count = jsonObject.getIntValue("count");
                    int totalPage = jsonObject.getIntValue("totalPage");
                    if (jsonObject.get("list") != null) {
                        data = JSON.parseArray(jsonObject.getString("list"), ModelThemeItem.class);
                    }
                    callback.queryThemes(count, totalPage, data);
                } else {
                    callback.queryThemes(0, 1, new ArrayList<ModelThemeItem>());
                }
            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };
        call.enqueue(getBaseHttpCallback(true, callback, onBaseLoadSuccessData));
    }

    /**
     * The answer list arrives in result.obj rather than in a JSON object, which is why loadData
     * does the work here.
     */
    public void queryModulesBySubjectId(String subjectId, final OnExpandDirectoryListener callback) {
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryModulesBySubjectId(subjectId);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                // Stays null when result.obj is null. The presenter replaces a null list with an
                // empty list before passing it to the view.
                List<VideoModuleItem> data = null;
                if (result.obj != null) {
                    data = JSON.parseArray(result.obj, VideoModuleItem.class);
                }
                callback.setVideoModule(data);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultItem) {

            }
        };
        call.enqueue(getBaseHttpCallback(false, callback, onBaseLoadSuccessData));
    }


    /**
     * Reports the parsed series with a page count of 0. No paging applies, and an empty list is
     * passed on when result.obj is null.
     */
    public void findSeriesList(String subjectId, final BaseHttpModelListener<ExpandDirectoryItem> callback) {
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().findSeriesList(subjectId);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                List<ExpandDirectoryItem> data = new ArrayList<>();
                if (result.obj != null) {
                    data = JSON.parseArray(result.obj, ExpandDirectoryItem.class);
                }
                callback.setListData(data, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultItem) {

            }
        };
        call.enqueue(getBaseHttpCallback3(false, callback, onBaseLoadSuccessData));
    }

    /**
     * The total is read from "pages", whereas queryThemes reads "totalPage".
     */
    public void queryThemesV2(String subjectCode, String moduleId, String seriesId, int size, int startIndex, final BaseHttpModelListener<ModelThemeItem> callback) {
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryThemesV2(subjectCode, moduleId, seriesId, size, startIndex);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultItem) {
                // With no JSON body, the listener gets a null list and 0 pages. The presenter
                // turns the null into an empty list.
                List<ModelThemeItem> data = null;
                int totalPage = 0;
                if (jsonObject != null) {
                    data = JSON.parseArray(jsonObject.getString("list"), ModelThemeItem.class);
                    totalPage = jsonObject.getIntValue("pages");
                }
                callback.setListData(data, totalPage);
            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };


        call.enqueue(getBaseHttpCallback3(true, callback, onBaseLoadSuccessData));
    }

    /**
     * The answer has one of three shapes, chosen by its "type" value. For "0", the "list" field
     * holds another object whose own "list" and "pages" give one page of results. For example,
     * {"type":"0","list":{"list":[...],"pages":3}} leads to setListData(items, 3). A missing or
     * empty type leads to setListData(null, 0). Any other type carries one item under "entry",
     * which goes to setItem.
     */
    public void searchVideo(String subjectCode, String moduleId, String seriesId, int size, int startIndex, final BaseHttpModelListener<ModelThemeItem> callback) {
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().searchThemes(subjectCode, moduleId, seriesId, size, startIndex);
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject resultItem) {
                // When the JSON body is null, none of the listener's methods is called.
                if (jsonObject != null) {
                    String type = jsonObject.getString("type");
                    if (TextUtils.equals("0", type)) {
                        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("list"));
                        List<ModelThemeItem> data = JSON.parseArray(jsonObject1.getString("list"), ModelThemeItem.class);
                        int count = jsonObject1.getIntValue("pages");
                        callback.setListData(data, count);
                    } else if (TextUtils.isEmpty(type)) {
                        callback.setListData(null, 0);
                    } else {
                        ModelThemeItem modelThemeItem = JSON.parseObject(jsonObject.getString("entry"), ModelThemeItem.class);
                        callback.setItem(modelThemeItem);
                    }
                }
            }

            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };
        call.enqueue(getBaseHttpCallback3(true, callback, onBaseLoadSuccessData));
    }
}
