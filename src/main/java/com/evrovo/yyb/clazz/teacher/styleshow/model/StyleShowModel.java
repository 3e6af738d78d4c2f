/*
 * Issues the teacher-side review requests for a display activity and converts each reply for a
 * BaseHttpModelListener. Each method builds an OnBaseLoadSuccessData adapter and enqueues a call
 * from HttpUtil.createV2Req through getBaseHttpCallback3 with false as the first argument. The two
 * query methods parse the reply's obj string as a JSON array with fastjson and pass it to
 * setListData. The two add methods send a JSON request body and pass model.isSuccess() to setItem.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoInfo;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoReviewTextInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StyleShowModel extends BaseModel {

    /**
     * 老师获取展示活动审核视频列表
     */
    public void queryTchReviewVideoList(String activityId, final BaseHttpModelListener<StyleShowVideoInfo> modelListener) {
        final BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                if (modelListener != null) {
                    // A null obj gives the listener a null list, not an empty one.
                    List<StyleShowVideoInfo> listData = model.getObj() != null ?
                            JSON.parseArray(model.getObj(), StyleShowVideoInfo.class) : null;
                    modelListener.setListData(listData, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rootObj, JSONObject obj) {

            }
        };
        // Sends the activity id together with the current user's id from GloableParams.
        HttpUtil.createV2Req().queryTchReviewVideoList(activityId,
                GloableParams.getCurrUserId()).enqueue(
                getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 老师获取展示活动审核视频问题列表
     */
    public void queryTchVideoReviewText(String[] ids, final BaseHttpModelListener<StyleShowVideoReviewTextInfo> modelListener) {
        final BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                if (modelListener != null) {
                    List<StyleShowVideoReviewTextInfo> listData = model.getObj() != null ?
                            JSON.parseArray(model.getObj(), StyleShowVideoReviewTextInfo.class) : null;
                    modelListener.setListData(listData, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rootObj, JSONObject obj) {

            }
        };
        // The ids array is passed to the request unchanged.
        HttpUtil.createV2Req().queryTchVideoReviewText(ids).enqueue(
                getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    /**
     * 老师标记同意审核
     */
    public void addTchSignUpVideoReview(String activityId, final BaseHttpModelListener<Boolean> modelListener) {
        final BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                if (modelListener != null) {
                    // A null model is reported as false.
                    modelListener.setItem(model != null ? model.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject rootObj, JSONObject obj) {

            }
        };
        // The sign-up body is filled from the current user's profile. With no current user, every
        // profile field is sent as an empty string.
        User user = GloableParams.getCurrUser();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("activityId", activityId);
        jsonObject.put("loginName", user != null ? user.getLoginName() : "");
        jsonObject.put("phone", user != null ? user.getPhone() : "");
        jsonObject.put("name", user != null ? user.getNickName() : "");
        jsonObject.put("areaCode", user != null ? user.getAreaCode() : "");
        jsonObject.put("areaName", user != null ? user.getAddress() : "");
        // When a user is present, schoolId is written as a number. Otherwise it is an empty
        // string, so the JSON type of this field varies.
        jsonObject.put("schoolId", user != null ? user.getSchoolId() : "");
        jsonObject.put("schoolName", user != null ? user.getSchoolName() : "");
        jsonObject.put("memberId", user != null ? user.getMemberCode() : "");
        // The fastjson object is serialized to text and sent as a UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString());
        HttpUtil.createV2Req().addTchSignUpVideoReview(requestBody).enqueue(
                getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 老师添加审核信息
     */
    public void addTchVideoReviewInfo(String activityId, String signupId, int reviewStatus, String reviewRemarks,
                                      List<String> imgList, final BaseHttpModelListener<Boolean> modelListener) {
        final BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem model) {
                if (modelListener != null) {
                    modelListener.setItem(model != null ? model.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject rootObj, JSONObject obj) {

            }
        };
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("activityId", activityId);
        // The sign-up id is sent under the key "id".
        jsonObject.put("id", signupId);
        // The status goes as a decimal string, e.g. 2 becomes "2".
        jsonObject.put("type", String.valueOf(reviewStatus));
        jsonObject.put("remarks", reviewRemarks);
        // The image list goes as one string, built by TextTools.spliceString with a comma
        // separator.
        jsonObject.put("images", TextTools.spliceString(imgList, ","));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString());
        HttpUtil.createV2Req().addTchVideoReviewInfo(requestBody).enqueue(
                getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

}
