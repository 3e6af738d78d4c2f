/*
 * Wraps three comment requests for a class: a paged list of its comments, the current user's
 * comments, and posting a comment or reply. Each method builds an OnBaseLoadSuccessData and sends
 * the HttpUtil.createV2Req() call asynchronously with enqueue. The parsed result goes to the
 * caller's BaseHttpModelListener. The two list queries parse in loadJsonData and pass true to
 * getBaseHttpCallback3, while the submit works in loadData and passes false; that pairing holds
 * for every request in this file.
 */
package com.evrovo.yyb.microclass.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.microclass.model.bean.MicroClassCommonItem;

import java.util.List;

/**
 *
 * 微课公用library
 */

public class MicroClassCommonModel extends BaseModel {
    public interface MicroClassCommonListener extends BaseModelListener {
    }

    /**
     * 获取视频评论
     */
    public void queryClassComments(String classId,String userId, int pageNo, int pageSize, final BaseHttpModelListener<MicroClassCommonItem> callback){

        // loadData is left empty; the paged list is read from the JSON object in loadJsonData
        // instead.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                int count = 0;
                List<MicroClassCommonItem> list = null;
                // The list is parsed only when a "list" key exists; otherwise the caller gets a
                // null list and a count of 0, even if "count" is present. With
                // {"count":25,"list":[10 items]} the caller receives those 10 items and 25.
                if(data!=null&& data.containsKey("list")){
                    count = data.getIntValue("count");
                    list = JSON.parseArray(data.getString("list"), MicroClassCommonItem.class);
                }
                callback.setListData(list, count);
            }
        };

        HttpUtil.createV2Req().queryClassComments(classId,userId,pageNo,pageSize).enqueue(getBaseHttpCallback3(true,callback,loadSuccess));
    }

    /**
     * 获取我的评论
     */
    public void queryMyClassComments(String classId, String userId, String commentId, final BaseHttpModelListener<MicroClassCommonItem> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                int count = 0;
                List<MicroClassCommonItem> list = null;
                // Same rule as the class comment list: without a "list" key the caller gets a null
                // list and 0.
                if(data!=null&& data.containsKey("list")){
                    count = data.getIntValue("count");
                    list = JSON.parseArray(data.getString("list"), MicroClassCommonItem.class);
                }
                callback.setListData(list, count);
            }
        };

        HttpUtil.createV2Req().queryMyClassComments(classId,userId,commentId).enqueue(getBaseHttpCallback3(true,callback,loadSuccess));
    }

    /**
     * 评论
     */
    public void submitComments(String classId, String userId, String content, String commentId, String nickname, String headImg, String replyuserId, final BaseHttpModelListener<Boolean> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Success is reported only as true; no field of the response is read, so the
                // caller learns nothing about the stored comment.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().submitComments(classId,userId,content,commentId,nickname,headImg, replyuserId).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }
}
