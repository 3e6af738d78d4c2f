/*
 * Talks to the server in two calls. One fetches a page of entries for a directory code and the
 * current user, then parses them; the other posts how far a video was watched. Both hand their
 * outcome to getBaseHttpCallback3 from BaseModel, together with the BaseHttpModelListener the
 * caller supplied.
 */
package com.evrovo.yyb.expand.expandPlay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *
 */
public class ExpandPlayModel extends BaseModel{

    //获取视听教材目录
    public void getPlayDirList(String directoryCode, int pageSize, int pageIndex, final BaseHttpModelListener<ExpandVideoItem> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject result, JSONObject returnObject) {

                // A missing result or key yields a null list and a total of 0, and the callback
                // still fires with those values.
                List<ExpandVideoItem> itemList = null;
                int t = 0;

                if(result!=null){
                    if(result.containsKey("total")){
                        t = result.getIntValue("total");
                    }

                    if(result.containsKey("list")){
                        // fastjson re-reads the list field as a string and parses it into
                        // ExpandVideoItem objects.
                        itemList = JSON.parseArray(result.getString("list"), ExpandVideoItem.class);
                    }
                }

                callback.setListData(itemList, t);
            }

            @Override
            public void loadData(BaseCallModelItem item) { }
        };

        // The current user id is read from GloableParams at call time, not when the model is
        // created.
        HttpUtil.createReq().expGetModuleEntrys(directoryCode, GloableParams.getCurrUserId(), pageSize, pageIndex)
                .enqueue(
                    getBaseHttpCallback3(true, callback, loadSuccessData)
                );
    }

    //保存学习记录 用于视听
    public void saveStudyRecord(String themeId, int percentage, int seconds, final BaseHttpModelListener<Boolean> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {}

            @Override
            public void loadJsonData(JSONObject result, JSONObject returnObject) {}
        };

        // Request body keys: entryId carries themeId, degree the percentage and viewSeconds the
        // seconds, plus the current user id and a fixed type of 1.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("entryId", themeId);
        jsonObject.put("degree", percentage);
        jsonObject.put("viewSeconds", seconds);
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("type", 1);

        // The body is sent as JSON with an explicit UTF-8 content type, through the createV2Req
        // client rather than createReq.
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveStudyRecord(params)
                .enqueue(
                        getBaseHttpCallback3(false, callback, loadSuccessData)
                );
    }
}
