/*
 * Wraps the dubbing-show HTTP endpoints as asynchronous calls: activities, submissions, likes,
 * rankings, reviews, favorites and marking progress. Each reports back through a
 * BaseHttpModelListener. Every method builds a BaseModel.OnBaseLoadSuccessData with two hooks,
 * gets a Retrofit Call from HttpUtil.createReq(), and enqueues it through the inherited
 * getBaseHttpCallback3, so it returns before any data arrives. loadData parses the payload string
 * from BaseCallModelItem.getObj() with fastjson, while loadJsonData receives already parsed
 * JSONObject values. Each call that passes true fills only loadJsonData, and each that passes
 * false fills only loadData. The class keeps no fields of its own; several methods read the
 * current user from GloableParams at request time.
 */
package com.evrovo.activities.dubbing.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.api.HttpUtil;
import com.evrovo.activities.dubbing.bean.OralDetailInfoBean;
import com.evrovo.activities.dubbing.model.bean.ActivityDivisionItem;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingMyLikes;
import com.evrovo.activities.dubbing.model.bean.DubbingMyLikesItem;
import com.evrovo.activities.dubbing.model.bean.DubbingPicItem;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserActivityListItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserRoleDivisionItem;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingResourceList;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;
import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.bean.MyActivityInfoBean;
import com.evrovo.activities.dubbingshow.model.CodeBean;
import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 配音秀
 */
public class DubbingShowModel extends BaseModel {
    /***
     * 查询活动列表
     *
     * @param activityType
     * @param type
     * @param baseHttpModelListener
     */
    public void queryActivity(String[] activityType, String type, BaseHttpModelListener<ActivityInfoItem> baseHttpModelListener) {

        // The callback is built first so it can be handed to getBaseHttpCallback3 with the
        // listener; because the anonymous class captures baseHttpModelListener, that parameter
        // must stay effectively final.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // getObj() yields the payload as JSON text; a null payload skips parsing, so the
                // listener then gets a null list rather than an empty one.
                String jsonStr = item.getObj();
                List<ActivityInfoItem> list = null;
                if(jsonStr != null){
                    list = JSON.parseArray(jsonStr, ActivityInfoItem.class);
                }
                // This payload is a bare array with no total, so the count argument is fixed at 0
                // and callers cannot page on it.
                baseHttpModelListener.setListData(list, 0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // A fresh request interface is taken from HttpUtil for each call; the activity types
        // travel as an array and the type as one string.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryActivity(activityType, type);
        // false goes with loadData here, the hook that holds the parsing for this request,
        // following the pairing used throughout the class.
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取活动临时作品信息
     *
     * @param activityId            活动id
     * @param baseHttpModelListener
     */
    public void getUserActivityDubbing(String activityId, BaseHttpModelListener<DubbingInfoItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            // Left empty because this request is enqueued with true and the result is built in
            // loadJsonData instead.
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                DubbingInfoItem item = null;
                // The record sits under the key dubbingInfo of the parsed object; if the object is
                // null or lacks that key, parsing is skipped and the listener is given null.
                if(jsonObject != null && jsonObject.containsKey("dubbingInfo")){
                    String jsonStr = jsonObject.getString("dubbingInfo");
                    // getString returns the nested object as JSON text, which parseObject then
                    // maps field by field onto DubbingInfoItem.
                    item = JSON.parseObject(jsonStr, DubbingInfoItem.class);
                }
                // setItem is reached on every path through this hook, so the listener is notified
                // exactly once per call of loadJsonData, with null meaning no record.
                baseHttpModelListener.setItem(item);
            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUserActivityDubbing(activityId);
        // true matches the filled loadJsonData hook above; switching it to false without moving
        // the parsing into loadData would leave this hook unused by the pattern in this class.
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取用户提交作品信息
     *
     * @param activityId        活动id
     * @param baseHttpModelListener
     */
    public void getUserDubbingInfo(String activityId, BaseHttpModelListener<UserDubbingInfoItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload is a single object, parsed straight into UserDubbingInfoItem; a null
                // payload gives a null item for the listener.
                String jsonStr = item.getObj();
                UserDubbingInfoItem userDubbingInfoItem = null;
                if(jsonStr != null){
                    userDubbingInfoItem = JSON.parseObject(jsonStr, UserDubbingInfoItem.class);
                }
                baseHttpModelListener.setItem(userDubbingInfoItem);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // Only the activity id is sent, so the work returned is the one tied to the requesting
        // session on the server side of this endpoint.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUserDubbingInfo(activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 01.查看用户当前活动指定权限
     * @param activityId
     * @param type teacher、shooter、supperShooter
     * @param baseHttpModelListener
     */
    public void queryUserRoleDivision(String activityId, String type, BaseHttpModelListener<DubbingUserRoleDivisionItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload is a JSON array; each element becomes one
                // DubbingUserRoleDivisionItem, so an empty array yields an empty list and a
                // missing payload a null list.
                String jsonStr = item.getObj();
                List<DubbingUserRoleDivisionItem> list = null;
                if(jsonStr != null){
                    list = JSON.parseArray(jsonStr, DubbingUserRoleDivisionItem.class);
                }
                // No total is available for this array, so 0 is passed as the count.
                baseHttpModelListener.setListData(list, 0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // type is sent unchanged and selects which role the permission check applies to, one of
        // the values in the method's doc comment.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryUserRoleDivision(activityId, type);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 02.各个版块信息和跳转链接
     * @param activityId
     * @param type
     * @param baseHttpModelListener
     */
    public void queryActivityDivision(String activityId, String type, BaseHttpModelListener<ActivityDivisionItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Same array handling as the role query: each element becomes an
                // ActivityDivisionItem, and a null payload leaves the list null.
                String jsonStr = item.getObj();
                List<ActivityDivisionItem> list = null;
                if(jsonStr != null){
                    list = JSON.parseArray(jsonStr, ActivityDivisionItem.class);
                }
                // The listener receives the whole list at once with count 0, since the board list
                // is not paged.
                baseHttpModelListener.setListData(list, 0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // activityId and type go through in the method's own parameter order.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryActivityDivision(activityId, type);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 03. 获取配音活动内容
     * @param activityId
     * @param baseHttpModelListener
     */
    public void queryActivityInfo(String activityId, BaseHttpModelListener<ActivityInfoItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                String jsonStr = item.getObj();
                // Named item1 because the callback parameter already uses the name item inside
                // this method.
                ActivityInfoItem item1 = null;
                if(jsonStr != null){
                    item1 = JSON.parseObject(jsonStr, ActivityInfoItem.class);
                }
                // A null payload reaches the listener as a null ActivityInfoItem, so the listener
                // has to handle an absent activity.
                baseHttpModelListener.setItem(item1);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryActivityInfo(activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 04.提交原始表单信息
     * @param dubbingSubmitItem
     * @param baseHttpModelListener
     */
    public void submitStatistics(DubbingSubmitItem dubbingSubmitItem, BaseHttpModelListener<Boolean> baseHttpModelListener) {

        // This callback ignores the response body entirely; only the fact that loadData ran is
        // reported.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The Boolean listener only ever receives true from this hook.
                baseHttpModelListener.setItem(true);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };

        // Ten form values are read from dubbingSubmitItem and passed positionally, so their order
        // must match the request interface. The machine score is turned into text by concatenating
        // an empty string, while the total score is passed as its getter returns it.
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitStatistics(dubbingSubmitItem.getId(), dubbingSubmitItem.getName(), dubbingSubmitItem.getTeacher(), dubbingSubmitItem.getPhone(), dubbingSubmitItem.getSchool(), dubbingSubmitItem.getAddress(), dubbingSubmitItem.getDubbingInfo(), dubbingSubmitItem.getGuidePhone(), dubbingSubmitItem.getMachineScore() + "", dubbingSubmitItem.getTotalScore());
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 提交兴趣配音答案数据
     *
     * @param answersInfoItem
     * @param baseHttpModelListener
     */
    public void submitAnsersInfo(InterestDubbingSubmitItem answersInfoItem, BaseHttpModelListener<String> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Unlike the Boolean submits, the listener gets the raw payload string from
                // getObj(), which may be null.
                baseHttpModelListener.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };

        // The answers travel as one JSON body rather than separate parameters; the JSONObject
        // collects ten fields and its toString output becomes the request text.
        JSONObject json = new JSONObject();

        json.put("activityId", answersInfoItem.getActivityId());
        json.put("score", answersInfoItem.getScore());
        json.put("fluency", answersInfoItem.getFluency());
        json.put("accuracy", answersInfoItem.getAccuracy());
        json.put("integrity", answersInfoItem.getIntegrity());
        // The key is spelled dubblingId, like the getter; renaming it changes the body the
        // endpoint receives.
        json.put("dubblingId", answersInfoItem.getDubblingId());
        json.put("startTime", answersInfoItem.getStartTime());
        json.put("endTime", answersInfoItem.getEndTime());
        // spendSeconds is sent as the item returns it, independent of startTime and endTime, so
        // the caller keeps the three consistent.
        json.put("spendSeconds", answersInfoItem.getSpendSeconds());
        json.put("resultPath", answersInfoItem.getResultPath());

        // With OkHttp 3 the MediaType comes first and the string second; the charset in the media
        // type makes OkHttp encode the JSON text as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), json.toString());

        // The body built above is the only argument, so every field of the submission must be in
        // the JSONObject.
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitAnsersInfo(body);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 05.报名活动
     * @param activityId
     * @param id
     * @param content
     * @param phone
     * @param baseHttpModelListener
     */
    public void addDubbingRegistration(String activityId, String id, String content, String phone, BaseHttpModelListener<Boolean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without inspecting the response body, so a registration result
                // beyond success is not passed on.
                baseHttpModelListener.setItem(true);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The four registration values go to the request interface in the order they arrive.
        Call<org.json.JSONObject> call = HttpUtil.createReq().addDubbingRegistration(activityId, id, content, phone);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 06.根据活动id、用户id、作品id查询用户作品数据
     * @param activityId
     * @param userid
     * @param resourceid
     * @param baseHttpModelListener
     */
    public void getStatisticsInfo(String activityId, String userid, String resourceid, BaseHttpModelListener<DubbingStatisticsInfoItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload is one object describing the work's statistics; a null payload
                // yields a null item.
                String jsonStr = item.getObj();
                DubbingStatisticsInfoItem item1 = null;
                if(jsonStr != null){
                    item1 = JSON.parseObject(jsonStr, DubbingStatisticsInfoItem.class);
                }
                baseHttpModelListener.setItem(item1);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The activity, user and resource ids together select one work, so all three must refer to
        // the same activity.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getStatisticsInfo(activityId, userid, resourceid);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 07.查询用户活动作品列表
     * @param activityId
     * @param sortType timeDesc=最新  scoreDesc=最高分
     * @param rankType
     * @param userId
     * @param currPageIndex
     * @param pageSize
     * @param baseHttpModelListener
     */
    public void queryUserActivity(String activityId, String sortType, String rankType, String userId, int currPageIndex, int pageSize, BaseHttpModelListener<DubbingUserActivityListItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
            }
            // Paged results arrive already parsed here because the request is enqueued with true.
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                List<DubbingUserActivityListItem> list = null;
                int count = 0;
                // The page lives under list and the overall number of works under count; if the
                // object is null or has no list, the listener gets a null list and count 0.
                if(jsonObject != null && jsonObject.containsKey("list")){
                    String jsonStr = jsonObject.getString("list");
                    list = JSON.parseArray(jsonStr, DubbingUserActivityListItem.class);
                    count = jsonObject.getInteger("count");
                }
                // count is the total across pages, not the size of this page; for example a count
                // of 45 with pageSize 20 means three pages, the last holding five works.
                baseHttpModelListener.setListData(list, count);
            }
        };
        // The order here differs from this method's signature: currPageIndex and pageSize come
        // right after activityId, ahead of sortType, rankType and userId, matching the request
        // interface.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryUserActivity(activityId, currPageIndex, pageSize, sortType, rankType, userId);
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 08.查询用户点赞的记录
     * @param activityId
     * @param type timeDesc=最新  scoreDesc=最高分
     * @param resourceType all=全部 speech=个人 group=分组
     * @param baseHttpModelListener
     */
    public void queryMylikes(String activityId, String type, String resourceType, String rankType, BaseHttpModelListener<DubbingMyLikesItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload is an array of liked works, one DubbingMyLikesItem per element.
                String jsonStr = item.getObj();
                List<DubbingMyLikesItem> list = null;
                if(jsonStr != null){
                    list = JSON.parseArray(jsonStr, DubbingMyLikesItem.class);
                }
                // The whole list is delivered at once with count 0, since this query has no paging
                // parameters.
                baseHttpModelListener.setListData(list, 0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // Only activityId, type and rankType are placed on the request.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryMylikes(activityId, type, rankType);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 09.点赞其他人的作品
     * @param activityId
     * @param uuid          点赞的用户id
     * @param historyPath   点赞的作品id
     * @param baseHttpModelListener
     */
    public void addUserLikes(String activityId, String uuid, String historyPath, BaseHttpModelListener<Boolean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without reading the payload.
                baseHttpModelListener.setItem(true);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // activityId, uuid and historyPath are sent in the method's own order.
        Call<org.json.JSONObject> call = HttpUtil.createReq().addUserLikes(activityId, uuid, historyPath);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 10.获取此活动参加该用户的图集（轮播图）
     * @param activityId
     * @param baseHttpModelListener
     */
    public void dubbingGetPictureList(String activityId, String userId, BaseHttpModelListener<DubbingPicItem> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            // Empty because the picture list is read from the parsed object in loadJsonData.
            @Override
            public void loadData(BaseCallModelItem item) {
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                // Starts as an empty ArrayList rather than null, so when pictureList is missing
                // the listener still receives a usable empty list.
                List<DubbingPicItem> list = new ArrayList<>();
                int isShowSysAudio = 0;
                if(jsonObject != null && jsonObject.containsKey("pictureList")){
                    String jsonStr = jsonObject.getString("pictureList");
                    list = JSON.parseArray(jsonStr, DubbingPicItem.class);
                    // isShowSysAudio is read only when pictureList is present, and the boolean is
                    // folded into an int: true becomes 1 and false 0.
                    isShowSysAudio = jsonObject.getBoolean("isShowSysAudio") ? 1 : 0;
                }
                // The second argument, a total in the paged queries, carries the isShowSysAudio
                // flag here, so this listener must read it as 0 or 1, not as a count.
                baseHttpModelListener.setListData(list, isShowSysAudio);
            }
        };
        // userId is passed with activityId, so the pictures are those of that user in that
        // activity.
        Call<org.json.JSONObject> call = HttpUtil.createReq().dubbingGetPictureList(activityId,userId);
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  获取抽奖数字块数量
     * @param baseHttpModelListener
     */
    public void queryCardVoucher(String userId ,BaseHttpModelListener<CardVoucherBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Despite the variable name this is the payload string, parsed as a JSON array of
                // CardVoucherBean.
                String jsonObject = item.getObj();
                List<CardVoucherBean> list = null;
                if (jsonObject != null) {
                    list = JSON.parseArray(jsonObject, CardVoucherBean.class);
                }
                // The voucher list is delivered with count 0; any quantity has to be read from the
                // beans themselves.
                baseHttpModelListener.setListData(list, 0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // Only the given user id is sent, not the one held in GloableParams.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryCardVoucher(userId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 11.查询选材库
     *
     * @param activityType
     * @param type
     * @param gradeId
     * @param rewardedRecordId
     * @param sortType
     * @param pageSize
     * @param currPageIndex
     * @param levelId
     * @param rewardedType
     * @param baseHttpModelListener
     */
    public void queryResourceList(String activityType, String type, String gradeId, String rewardedRecordId, String sortType, int pageSize, int currPageIndex, String levelId, String rewardedType, BaseHttpModelListener<InterestDubbingResourceList> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            // Left empty since this paged query is parsed in loadJsonData.
            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                List<InterestDubbingResourceList> list = null;
                int count = 0;
                // The page comes from list and the total from total, not count as in
                // queryUserActivity; a missing list leaves a null list and total 0.
                if (jsonObject != null && jsonObject.containsKey("list")) {
                    String jsonStr = jsonObject.getString("list");
                    list = JSON.parseArray(jsonStr, InterestDubbingResourceList.class);
                    count = jsonObject.getInteger("total");
                }
                // With total 30 and pageSize 10, for example, the caller can stop after
                // currPageIndex reaches the third page.
                baseHttpModelListener.setListData(list, count);
            }
        };
        // levelId is placed before sortType and currPageIndex before pageSize, which differs from
        // this method's parameter order; rewardedType goes last.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryResourceList(activityType, type, gradeId, levelId, sortType, currPageIndex, pageSize, rewardedType);
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询用户活动作品列表
     * activityType
     * orderType  timeDesc=最新  scoreDesc=最高分
     * currPageIndex
     * pageSize
     */

    public void queryAllUserActivity(String activityType, String userId, String orderType, int currPageIndex, int pageSize, BaseHttpModelListener<AllUserBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                List<AllUserBean> list = null;
                int count = 0;
                // Parsed like queryResourceList: list for the page and total for the overall
                // number, both left at their defaults when list is absent.
                if (jsonObject != null && jsonObject.containsKey("list")) {
                    String jsonStr = jsonObject.getString("list");
                    list = JSON.parseArray(jsonStr, AllUserBean.class);
                    count = jsonObject.getInteger("total");
                }
                baseHttpModelListener.setListData(list, count);
            }
        };
        // The user id sent is the current one from GloableParams at the moment of the call; only
        // activityType and the two paging values come from the arguments.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryAllUserActivity(activityType, GloableParams.getCurrUserId(), currPageIndex, pageSize);
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }


    /**
     *  获取配音选项
     * @param activityId
     * @param baseHttpModelListener
     */
    public void getDubbingScreen(String[] activityId, BaseHttpModelListener<ScreeningConditionsBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload is one object holding the filter options, parsed into
                // ScreeningConditionsBean; null payload gives a null item.
                String jsonStr = item.getObj();
                ScreeningConditionsBean item1 = null;
                if(jsonStr != null){
                    item1 = JSON.parseObject(jsonStr, ScreeningConditionsBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The ids go as an array, so filter options for several activities come back in a single
        // request.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getDubbingScreen(activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  老版发现页进入配音详情
     * @param baseHttpModelListener
     */
    public void getByResourceIdInfo(String resourceId ,BaseHttpModelListener<DubbingDataBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload is one object describing a dubbing work, parsed into
                // DubbingDataBean.
                String json = item.getObj();
                DubbingDataBean item1 = null;
                if (json != null) {
                    item1 = JSON.parseObject(json, DubbingDataBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The current user id from GloableParams goes ahead of resourceId.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getByResourceIdInfo(GloableParams.getCurrUserId(),resourceId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  新版发现页进入配音详情
     * @param baseHttpModelListener
     */
    public void getdubbingdatanew(String resourceId ,BaseHttpModelListener<DubbingDataBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Parsed exactly as in getByResourceIdInfo; only the endpoint and the extra school
                // id differ, so both listeners receive the same bean type.
                String json = item.getObj();
                DubbingDataBean item1 = null;
                if (json != null) {
                    item1 = JSON.parseObject(json, DubbingDataBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // Besides the user id, the current user's school id is sent, turned into text with
        // String.valueOf, so this call depends on GloableParams.getCurrUser() returning a user at
        // call time.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getdubbingdatanew(GloableParams.getCurrUserId(),resourceId,String.valueOf(GloableParams.getCurrUser().getSchoolId()));
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  查询配音素材信息详情
     * @param
     * @param baseHttpModelListener
     */
    public void queryDubbingResoureById(String id ,BaseHttpModelListener<DubbingResourceInfo> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // A single DubbingResourceInfo is built from the payload, or null when no payload
                // came back.
                String json = item.getObj();
                DubbingResourceInfo item1 = null;
                if (json != null){
                    item1 = JSON.parseObject(json, DubbingResourceInfo.class);
                }
                baseHttpModelListener.setItem(item1);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The material id is the only request value.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryDubbingResoureById(id);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  获取用户当前作品排行
     * @param activityId
     * @param userId
     * @param resourceId
     * @param baseHttpModelListener
     */

    public void getUserCurrentRank(String activityId, String userId ,String resourceId, BaseHttpModelListener<UserCurrentRankingBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The ranking of one work comes back as a single object parsed into
                // UserCurrentRankingBean.
                String json = item.getObj();
                UserCurrentRankingBean item1 = null;
                if (json != null){
                    item1 = JSON.parseObject(json, UserCurrentRankingBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // activityId, userId and resourceId go through in the method's own order.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUserCurrentRank(activityId, userId , resourceId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  查询我的作品排行榜 选材库
     * @param activityId
     * @param baseHttpModelListener
     */
    public void getDubbingMyRankings(String activityId,BaseHttpModelListener<MyRankingsBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                String jsonObject = item.getObj();
                MyRankingsBean item1 = null;
                if (jsonObject != null){
                    // Calling toString on a String returns the same text, so this is the plain
                    // payload parsed as MyRankingsBean.
                    item1 = JSON.parseObject(jsonObject.toString(), MyRankingsBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The current user id is placed first, then activityId.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getDubbingMyRankings(GloableParams.getCurrUserId(),activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  查询用户点赞的记录
     * @param sortType
     * @param resourceType
     * @param baseHttpModelListener
     */
    public void queryMyDubbinglikes( String sortType,String resourceType,BaseHttpModelListener<DubbingMyLikes> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The liked works arrive as an array, each parsed into DubbingMyLikes.
                String jsonStr = item.getObj();
                List<DubbingMyLikes> list = null;
                if(jsonStr != null){
                    list = JSON.parseArray(jsonStr, DubbingMyLikes.class);
                }

                baseHttpModelListener.setListData(list, 0);
            }
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {}
        };
        // The current user id from GloableParams is added ahead of the two filters.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryMyDubbinglikes(GloableParams.getCurrUserId(),sortType,resourceType);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  点赞其他人
     * @param resourceType
     * @param activityId
     * @param baseHttpModelListener
     */

    public void addDubbingUserLikes(String resourceType,String activityId,BaseHttpModelListener<Boolean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
               // Reports true regardless of the payload.
               baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };

        // Only two fields are sent: the value passed as resourceType is stored under dubbingId,
        // and userId is filled from GloableParams rather than taken from the caller.
        JSONObject json = new JSONObject();

        json.put("dubbingId", resourceType);
        json.put("userId", GloableParams.getCurrUserId());

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), json.toString());

        // The JSON body is the only argument, so no activityId reaches this endpoint.
        Call<org.json.JSONObject> call = HttpUtil.createReq().addDubbingUserLikes(body);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 12、查询评论列表
     *
     * @param dubbingId             配音id
     * @param currPageIndex
     * @param pageSize
     * @param baseHttpModelListener
     */
    public void queryReviewList(String dubbingId, int currPageIndex, int pageSize, BaseHttpModelListener<ReviewListBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
            }
            // Both the page and its count are taken from the parsed object passed in because this
            // request is enqueued with true.
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                List<ReviewListBean> list = null;
                int count = 0;
                // There is no containsKey check, unlike the other paged queries, so an object
                // without list hands parseArray null text.
                if(jsonObject != null){
                    list = JSON.parseArray(jsonObject.getString("list"), ReviewListBean.class);
                    // getIntValue returns 0 when count is absent, so a missing field gives a count
                    // of 0.
                    count = jsonObject.getIntValue("count");
                }
                baseHttpModelListener.setListData(list, count);
            }
        };
        // dubbingId and the paging values go in the method's own order.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryReviewList(dubbingId, currPageIndex, pageSize);
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 13。查看用户参加配音秀活动评论的接口
     *
     * @param activityId
     * @param sortType
     * @param currPageIndex
     * @param pageSize
     * @param baseHttpModelListener
     */
    public void queryDubbingReviewList(String activityId, String sortType, int currPageIndex, int pageSize, BaseHttpModelListener<ReviewListBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
                List<ReviewListBean> list = null;
                int count = 0;
                if (jsonObject != null) {
                    list = JSON.parseArray(jsonObject.getString("list"), ReviewListBean.class);
                    // Same shape as queryReviewList, but the total is read from total; getIntValue
                    // again falls back to 0 when the key is missing.
                    count = jsonObject.getIntValue("total");
                }
                baseHttpModelListener.setListData(list, count);
            }
        };
        // The current user id is sent first, ahead of activityId, sortType and the paging values.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryDubbingReviewList(GloableParams.getCurrUserId(), activityId, sortType, currPageIndex, pageSize);
        call.enqueue(getBaseHttpCallback3(true, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 14、提交评论
     *
     * @param resourceName
     * @param content
     * @param type                   有类型 (作品是dubbing ,课文是 text)
     * @param resourceId             配音id
     * @param baseHttpModelListener
     */
    public void submitReview(String resourceName, String content, String type, String resourceId, BaseHttpModelListener<Boolean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without reading the payload, so the new review's data is not
                // returned to the listener.
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {

            }
        };

        // The body holds five fields. resourceId and resourceName name the reviewed item, content
        // is the text, type tells works from texts, and the user id comes from GloableParams.
        JSONObject json = new JSONObject();
        json.put("resourceId", resourceId);
        json.put("userId", GloableParams.getCurrUserId());
        json.put("content", content);
        json.put("type", type);
        json.put("resourceName", resourceName);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), json.toString());

        // Posts to submitDubbingReview on the request interface, so the endpoint name differs from
        // this method's name.
        Call<org.json.JSONObject> call = HttpUtil.createReq().submitDubbingReview(body);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 15、获取该作品的机构码
     *
     * @param
     * @param baseHttpModelListener
     */
    public void getUserDubbingActivityCode(String activityId, String outActivityId, BaseHttpModelListener<CodeBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // A single CodeBean is parsed from the payload; null payload gives null.
                String jsonStr = item.getObj();
                CodeBean item1 = null;
                if (jsonStr != null) {
                    item1 = JSON.parseObject(jsonStr.toString(), CodeBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {

            }
        };
        // outActivityId is passed first and activityId second, the reverse of this method's
        // parameter order, so callers must keep the two apart.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getDubbingUserActivityCode(outActivityId, activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }


    /**
     * 13、分组情况下查看自己的作品
     *
     * @param activityId
     * @param baseHttpModelListener
     */
    public void getMyActivityInfo(String activityId, String sortType, BaseHttpModelListener<MyActivityInfoBean> baseHttpModelListener) {

        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The grouped view of the user's own works arrives as one object parsed into
                // MyActivityInfoBean.
                String jsonStr = item.getObj();
                MyActivityInfoBean item1 = null;
                if (jsonStr != null) {
                    item1 = JSON.parseObject(jsonStr, MyActivityInfoBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {

            }
        };
        // activityId, then the current user id, then sortType are sent.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getMyActivityInfo(activityId, GloableParams.getCurrUserId(),sortType);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 13、配音收藏列表
     */
    public void getCollectionList(int page, int pageSize, BaseHttpModelListener<CollectionListBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Here loadData parses the payload itself as an object whose list holds the items
                // and whose total gives the count. The other paged queries get a parsed object in
                // loadJsonData instead.
                String payload = baseCallModelItem.getObj();
                List<CollectionListBean> list = null;
                int total = 0;
                if (payload != null) {
                    JSONObject jsonObject = JSON.parseObject(payload);
                    list = JSON.parseArray(jsonObject.getString("list"), CollectionListBean.class);
                    // total is unboxed into an int, so it is the number the listener sees as the
                    // count of all favorites.
                    total = jsonObject.getInteger("total");
                }
                baseHttpModelListener.setListData(list, total);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {

            }
        };
        // The collection type is fixed to dubbing, so only dubbing favorites are listed whatever
        // the caller passes.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getCollectionList("dubbing",page, pageSize);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 16、配音收藏
     */
    public void collectionResources(String id, String collectStatus, String type, BaseHttpModelListener<Boolean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Reports true without reading the payload.
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // The body holds five fields. collectStatus is passed through unchanged, the type argument
        // is stored as expModuleId, and the fixed type field marks the resource as dubbing.
        // puserId carries the current user id.
        JSONObject json = new JSONObject();
        json.put("collectStatus", collectStatus);
        json.put("expModuleId", type);
        json.put("resourceId", id);
        json.put("type", "dubbing");
        json.put("puserId", GloableParams.getCurrUserId());

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), json.toString());
        // The JSON body is the only argument of this request.
        Call<org.json.JSONObject> call = HttpUtil.createReq().collectionResources(body);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 3、获取配音机构活动码
     */
    public void getResourceIdCode(String resourceId, String activityId, BaseHttpModelListener<CodeBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Parsed like getUserDubbingActivityCode, giving a single CodeBean or null.
                String jsonStr = item.getObj();
            CodeBean codeBean = null;
                if (jsonStr != null){
                     codeBean = JSON.parseObject(jsonStr.toString(), CodeBean.class);
                }
                baseHttpModelListener.setItem(codeBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // resourceId then activityId are sent, in the method's own order.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getResourceIdCode(resourceId, activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 77.点赞所有作品型进入作品点赞 或 取消点赞
     */
    public void addTextUserLikes(String resourceType, String likeStatus, String textId, BaseHttpModelListener<Boolean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without reading the payload, so the listener cannot tell liking
                // from unliking from the result alone.
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // All three values go as given; no user id is added here, unlike addDubbingUserLikes.
        Call<org.json.JSONObject> call = HttpUtil.createReq().addTextUserLikes(resourceType, likeStatus, textId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }
    /**
     * 78.查询点赞的列表
     *
     */
    public void queryTextMylikes(String resourceType, String rankType, String likeStatus, BaseHttpModelListener<DubbingMyLikes> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                String jsonStr = item.getObj();
                List<DubbingMyLikes> list = null;
                if(jsonStr != null){
                    // The payload is an array, each element becoming one DubbingMyLikes, delivered
                    // with count 0.
                    list = JSON.parseArray(jsonStr.toString(), DubbingMyLikes.class);
                }
                baseHttpModelListener.setListData(list,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // This Call is declared with Gson's JsonObject as its response type rather than
        // org.json.JSONObject as elsewhere, and it is passed to the same getBaseHttpCallback3.
        Call<com.google.gson.JsonObject> call = HttpUtil.createReq().queryTextMylikes(resourceType, rankType, likeStatus);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 添加批改进度
     */
    public void addMarkProgress(String homeworkId, String pyMessage, String clazzId, String audios, String pics,
                                String studentId, String id, String moduleId, String moreJson,
                                BaseHttpModelListener<Boolean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without reading the payload.
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // The nine values are gathered in a HashMap and serialized with JSON.toJSONString;
        // fastjson leaves out map entries whose value is null by default, so a null argument drops
        // its key from the body instead of sending null.
        Map<String, String> map = new HashMap<>();
        map.put("homeworkId", homeworkId);
        map.put("pyMessage", pyMessage);
        map.put("clazzId", clazzId);
        map.put("audios", audios);
        map.put("pics", pics);
        map.put("studentId", studentId);
        map.put("id", id);
        map.put("moduleId", moduleId);
        map.put("moreJson", moreJson);

        // The body is built inline from the map; the media type has no space before charset, which
        // OkHttp parses the same way as elsewhere in this class.
        Call<org.json.JSONObject> call = HttpUtil.createReq().addMarkProgress(
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map)));
        call.enqueue(
                getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  查询主播视角下的展示的人数
     * @param
     * @param baseHttpModelListener
     */
    public void querydubbingranking(String activityType, String userId, String orderType, int currPageIndex, int pageSize ,String gradeId  ,String levelId ,BaseHttpModelListener<AllUserBean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The payload here is a bare array of AllUserBean, not a paged object, so there is
                // no total to read.
                String jsonObject = item.getObj();
                List<AllUserBean> list = null;
                if(jsonObject != null){
                    list =  JSON.parseArray(jsonObject, AllUserBean.class);
                }
                // count is fixed at 0; any paging has to rely on the size of the list returned.
                baseHttpModelListener.setListData(list,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // gradeId and levelId go after the paging values, and the user id is the current one from
        // GloableParams.
        Call<org.json.JSONObject> call = HttpUtil.createReq().querydubbingranking(activityType, GloableParams.getCurrUserId(), currPageIndex, pageSize,gradeId,levelId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     *  查询作品的各個數據信息
     * @param resourceId
     * @param activityId
     * @param baseHttpModelListener
     */
    public void getoraldetailinfo(String resourceId ,String activityId,BaseHttpModelListener<OralDetailInfoBean> baseHttpModelListener) {
        // Logs the requested resource id at error level before the request is built, so each call
        // leaves a logcat line even under error-only filtering.
        Log.e("getoraldetailinfo", "getoraldetailinfo: " + resourceId);
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                String jsonObject = item.getObj();
                OralDetailInfoBean item1 = null;
                if(jsonObject != null){
                    // The payload is one object parsed into OralDetailInfoBean; toString on the
                    // String returns the same text.
                    item1 = JSON.parseObject(jsonObject.toString(), OralDetailInfoBean.class);
                }
                baseHttpModelListener.setItem(item1);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // resourceId then activityId are sent.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getoraldetailinfo(resourceId, activityId);
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 83.查询用户是否有展示权限
     */
    public void queryShowComment(BaseHttpModelListener<Boolean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                // The result depends only on whether a payload exists: any non-null payload, even
                // empty text, gives true, and a null payload gives false.
                if (item.getObj() != null) {
                    baseHttpModelListener.setItem(true);
                } else {
                    baseHttpModelListener.setItem(false);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // The module is fixed to dubbing, so the permission checked is always the dubbing one.
        Call<org.json.JSONObject> call = HttpUtil.createReq().queryShowComment("dubbing");
        call.enqueue(getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }

    /**
     * 编辑批改进度
     */
    public void upmarkprogress(String homeworkId, String pyMessage, String clazzId, String audios, String pics,
                               String studentId, String id, String moduleId, String moreJson,
                               BaseHttpModelListener<Boolean> baseHttpModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true without reading the payload.
                baseHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonData) {
            }
        };
        // Same nine fields and the same null-dropping serialization as addMarkProgress; only the
        // endpoint differs, so the two field lists should change together.
        Map<String, String> map = new HashMap<>();
        map.put("homeworkId", homeworkId);
        map.put("pyMessage", pyMessage);
        map.put("clazzId", clazzId);
        map.put("audios", audios);
        map.put("pics", pics);
        map.put("studentId", studentId);
        map.put("id", id);
        map.put("moduleId", moduleId);
        map.put("moreJson", moreJson);

        // Posts to upmarkprogress with the map serialized as UTF-8 JSON.
        Call<org.json.JSONObject> call = HttpUtil.createReq().upmarkprogress(
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map)));
        call.enqueue(
                getBaseHttpCallback3(false, baseHttpModelListener, onBaseLoadSuccessData));
    }
}
