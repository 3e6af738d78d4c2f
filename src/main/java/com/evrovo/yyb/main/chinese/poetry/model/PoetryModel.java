/*
 * Calls the poetry and check-in endpoints through HttpUtil.createV2Req() and hands the parsed
 * results to a BaseHttpModelListener. Each public method builds an OnBaseLoadSuccessData callback,
 * then enqueues the request with getBaseHttpCallback3 so that callback receives the response.
 * pagepoetryranking is the only call that passes true, and it implements loadJsonData, reading
 * "list" and "total" from a JSONObject. Every other call passes false and implements loadData,
 * parsing the string in baseCallModelItem.obj with fastjson. List results go to setListData with a
 * total, and single results go to setItem.
 */
package com.evrovo.yyb.main.chinese.poetry.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PoetryModel extends BaseModel {

    /*古诗词-排行榜*/
    public void pagepoetryranking(int ranking,int capacity,BaseHttpModelListener<PoetryRankingBean> listener){
        // loadData is left empty here because this request passes true and reads its result in
        // loadJsonData.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
                // The list defaults to empty and the total to 0, so the listener gets a non-null
                // list even when jsonObject or its "list" array is missing.
                List<PoetryRankingBean> listItem = new ArrayList<>();
                int total = 0;
                if (jsonObject != null) {
                    // Example: {"list":[a,b,c],"total":42} gives setListData with three
                    // PoetryRankingBean items and a total of 42; if "list" is absent, the list
                    // stays empty but "total" is still read.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null) listItem = jsonArray.toJavaList(PoetryRankingBean.class);
                    total = jsonObject.getIntValue("total");
                }
                listener.setListData(listItem, total);
            }
        };

        // ranking and capacity go straight to the request as paging values, and no user id is
        // sent.
        HttpUtil.createV2Req().pagepoetryranking(ranking,capacity).enqueue(getBaseHttpCallback3(true, listener, loadSuccessData));

    }

    /*古诗词-获取筛选列表*/
    public void pagepoetryscreen(String type,BaseHttpModelListener<PoetryScreenBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // obj is parsed as a JSON array string; a null obj gives an empty list, and the
                // total is always 0 because the response carries no count.
                List<PoetryScreenBean> listItem = new ArrayList<>();
                if (baseCallModelItem.obj != null) listItem = JSON.parseArray(baseCallModelItem.obj, PoetryScreenBean.class);
                listener.setListData(listItem, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        // The current user's id is sent with the type, so results depend on who is logged in.
        HttpUtil.createV2Req().listpoetryscreen(GloableParams.getCurrUserId(),type).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*古诗词-获取古诗词信息列表*/
    public void pagepoetryinfo(String classPart,String queryVal,BaseHttpModelListener<PoetryInfoBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<PoetryInfoBean> listItem = new ArrayList<>();
                // A null obj gives an empty list, and the total passed is always 0.
                if (baseCallModelItem.obj != null) listItem = JSON.parseArray(baseCallModelItem.obj, PoetryInfoBean.class);
                listener.setListData(listItem, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        HttpUtil.createV2Req().pagepoetryinfo(GloableParams.getCurrUserId(),classPart,queryVal).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*古诗词-根据ID获取古诗词信息*/
    public void poetryinfobyid(String id,BaseHttpModelListener<PoetryInfoBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The default is a fresh PoetryInfoBean rather than null, so setItem gets a
                // non-null object even when obj is null.
                PoetryInfoBean item = new PoetryInfoBean();
                if (baseCallModelItem.obj != null) item = JSON.parseObject(baseCallModelItem.obj, PoetryInfoBean.class);
                listener.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        HttpUtil.createV2Req().poetryinfobyid(id).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*古诗词-查询用户等级及中文铜板数量*/
    public void queryuserpoetrydata(BaseHttpModelListener<UserPoetryDataBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Unlike poetryinfobyid, a null obj here passes null to setItem, so the listener
                // must handle a null item.
                UserPoetryDataBean item =  null;
                if (baseCallModelItem.obj != null) item = JSON.parseObject(baseCallModelItem.obj, UserPoetryDataBean.class);
                listener.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        HttpUtil.createV2Req().queryuserpoetrydata(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*古诗词-查询用户排行榜*/
    public void onepoetryranking(BaseHttpModelListener<PoetryRankingBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // A null obj passes null to setItem.
                PoetryRankingBean item =  null;
                if (baseCallModelItem.obj != null) item = JSON.parseObject(baseCallModelItem.obj, PoetryRankingBean.class);
                listener.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        HttpUtil.createV2Req().onepoetryranking(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*古诗词-根据Module查询对应信息*/
    public void findbyfrommodule(BaseHttpModelListener<HeadInfoBean.VosBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The result is parsed as a HeadInfoBean.VosBean, and a null obj passes null.
                HeadInfoBean.VosBean item =  null;
                if (baseCallModelItem.obj != null) item = JSON.parseObject(baseCallModelItem.obj, HeadInfoBean.VosBean.class);
                listener.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        // The module key is fixed at "scchampion" and is the only argument, and no user id is
        // sent.
        HttpUtil.createV2Req().findbyfrommodule("scchampion").enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*古诗词-获取级别列表*/
    public void querypoetrylevellist(BaseHttpModelListener<PoetryLevelListBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The default is a new PoetryLevelListBean, so setItem never receives null from
                // this path.
                PoetryLevelListBean item =  new PoetryLevelListBean();
                if (baseCallModelItem.obj != null) item = JSON.parseObject(baseCallModelItem.obj, PoetryLevelListBean.class);
                listener.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        // The member code is read directly from getCurrUser(), so a current user object must exist
        // before this call or the dereference throws a NullPointerException.
        HttpUtil.createV2Req().querypoetrylevellist(GloableParams.getCurrUserId(),GloableParams.getCurrUser().getMemberCode()).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }


    /*拉取打卡计划（支持分页）*/
    public void listplan(String classPart,int ranking, int capacity,BaseHttpModelListener<ClockDetailBean.PlansBean> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The list starts as null rather than empty, so setListData receives null when obj
                // is null and the listener must allow for that.
                List<ClockDetailBean.PlansBean> listItem = null;
                if (baseCallModelItem.obj != null) listItem = JSON.parseArray(baseCallModelItem.obj, ClockDetailBean.PlansBean.class);
                listener.setListData(listItem, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        // The student id is sent here instead of the current user id; classPart, ranking and
        // capacity pass through unchanged for paging.
        HttpUtil.createV2Req().listplan(classPart,ranking,capacity,GloableParams.getStudentId()).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*根据打卡计划id获取打卡信息*/
    public void clockrate(String clockId,BaseHttpModelListener<MHWClockinInfo> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // A null obj passes null to setItem.
                MHWClockinInfo item = null;
                if (baseCallModelItem.obj != null) item = JSON.parseObject(baseCallModelItem.obj, MHWClockinInfo.class);
                listener.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        HttpUtil.createV2Req().clockrate(clockId).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }

    /*增减中文铜板*/
    public void addcutpoetrycopper(String pieces,BaseHttpModelListener<Integer> listener){
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // A null obj gives 0. Otherwise obj must be a plain integer string, since
                // Integer.parseInt throws NumberFormatException on anything else; for example
                // "120" gives 120.
                int quantity =  0;
                if (baseCallModelItem.obj != null) quantity = Integer.parseInt(baseCallModelItem.obj);
                listener.setItem(quantity);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonVo) {
            }
        };

        // This request sends a JSON body instead of URL parameters, and pieces travels under the
        // key "type".
        JSONObject params = new JSONObject();
        params.put("userId", GloableParams.getCurrUserId());
        params.put("type", pieces);

        // The body is the params object serialized as JSON and labelled UTF-8, for example
        // {"userId":…,"type":pieces}.
        RequestBody mBody= RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

        HttpUtil.createV2Req().addcutpoetrycopper(mBody).enqueue(getBaseHttpCallback3(false, listener, loadSuccessData));
    }
}
