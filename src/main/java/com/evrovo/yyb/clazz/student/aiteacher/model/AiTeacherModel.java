/*
 * Sends the AI English teacher feature's network requests and turns each reply into typed results
 * for a BaseHttpModelListener. Most public methods first check their required string arguments; if
 * one is null or empty, they report an HttpErrorItem with code "1000" and send nothing. Otherwise
 * a method builds an OnBaseLoadSuccessData that parses the reply with fastjson and passes it to
 * setItem or setListData, then enqueues the call. Course, progress, report, membership and payment
 * calls go through HttpUtil.createV2Req() with the inherited getBaseHttpCallback3. Dialogue,
 * translation, suggested-reply, audio and grammar calls go through AiTHttpMgr with the private
 * getHttpCallback. The class has no fields, so calls share no state and results arrive later
 * through the enqueue callbacks.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.student.aiteacher.http.AiTHttpCallback;
import com.evrovo.yyb.clazz.student.aiteacher.http.AiTHttpMgr;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTAliOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTChapterResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonDetailsInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTLessonStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTMembershipPackageInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPersonalInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTPurchaseOrderInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTStudyReportInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSubTopicResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTSuggestedReplyResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTokenInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTopicStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTTranslationInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitResp;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTUnitStudySpeedInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWTDialogueInfo;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWXOrderInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * AI英语老师页面内容模型
 */
public class AiTeacherModel extends BaseModel {

    /** 查询教材分类信息 */
    public void queryAiTTextbookInfoList(final BaseHttpModelListener<BookInfoItem> modelListener) {
        // This method takes no input, so there is nothing to validate and the request goes out at
        // once. The reply's obj string is parsed as a JSON array of BookInfoItem and passed to
        // setListData with 0 as the second argument. When obj is null, the listener gets a null
        // list rather than an empty one, so callers must handle both.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    modelListener.setListData(dataItem.getObj()!=null?JSON.parseArray(dataItem.getObj(), BookInfoItem.class):null, 0);
                }
            }

            // Left empty because this call's result is read only through loadData above.
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // createV2Req builds the request. The inherited getBaseHttpCallback3 receives both the
        // listener and loadSuccessData, which is how the reply reaches the parsing code above.
        HttpUtil.createV2Req().queryAiTTextbookInfoList().enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询 开口说/角色扮演/绘图练习 */
    public void queryAiTUnitInfo(String bookId, final BaseHttpModelListener<AiTUnitResp> modelListener) {
        // TextUtils.isEmpty treats null and "" alike. Either one is reported to onError with code
        // "1000", and no request is made, so callers must watch onError as well as setItem.
        if (TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // The unit reply is a single object, so it goes to setItem rather than
                    // setListData. A null obj yields a null AiTUnitResp.
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(),AiTUnitResp.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTUnitInfoList(bookId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询单元学习进度 */
    public void queryAiTUnitStudySpeed(String userId, String bookId, final BaseHttpModelListener<AiTUnitStudySpeedInfo> modelListener) {
        // Both ids are required. If either is null or empty, the call stops here with code "1000".
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // Progress comes back as a JSON array, parsed into one AiTUnitStudySpeedInfo
                    // per element.
                    modelListener.setListData(dataItem.getObj()!=null?JSON.parseArray(dataItem.getObj(),AiTUnitStudySpeedInfo.class):null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTUnitStudySpeed(userId,bookId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 记录 开口说/角色扮演/绘图练习 当前选择 */
    public void saveAiTChooseUnitInfo(String userId, String unitId, String detailsId, final BaseHttpModelListener<Boolean> callback) {
        // All three ids must be non-empty because each one is written into the JSON body below.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(unitId)||TextUtils.isEmpty(detailsId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The listener gets true only when a reply item exists and reports success.
                    // obj is never read here, so this result is a plain acknowledgement.
                    callback.setItem(dataItem!=null&&dataItem.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // The ids travel as a flat JSON object posted as UTF-8 application/json, not as query
        // parameters.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("unitId",unitId);
        jsonObject.put("detailsId",detailsId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveAiTChooseUnitInfo(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /** 查询大类推荐话题列表 */
    public void queryAiTTopicInfoList(String bookId, int pagerIndex, int pageSize, final BaseHttpModelListener<AiTTopicResp> modelListener) {
        if (TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        // Pages are counted from 1. An index of 0 or any negative value is raised to 1, so a
        // caller passing 0 gets page 1, while 2 stays 2. pageSize is passed through unchecked.
        if (pagerIndex <= 0) {
            pagerIndex = 1;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(),AiTTopicResp.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // pagerIndex here is the clamped value, which may differ from what the caller passed.
        HttpUtil.createV2Req().queryAiTTopicInfoList(bookId,pagerIndex,pageSize).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询学习话题进度 */
    public void queryAiTTopicStudySpeed(String bookId, final BaseHttpModelListener<AiTTopicStudySpeedInfo> modelListener) {
        // Only bookId is needed for topic progress. A null or empty one ends the call with code
        // "1000".
        if (TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // The reply is parsed as a list of AiTTopicStudySpeedInfo, or the list is null
                    // when obj is null.
                    modelListener.setListData(dataItem.getObj()!=null?JSON.parseArray(dataItem.getObj(),AiTTopicStudySpeedInfo.class):null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTTopicStudySpeed(bookId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询大类推荐话题下小类
     * @param bookId
     * @param topicName 大类话题名称
     * */
    public void queryAiTSubTopicInfoList(String bookId, String topicName, int pagerIndex, int pageSize, final BaseHttpModelListener<AiTSubTopicResp> modelListener) {
        // Sub-topics are asked for by book plus parent topic name, so both must be non-empty.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(topicName)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        // This uses the same paging rule as queryAiTTopicInfoList: for example, pagerIndex -2
        // becomes 1 and 3 stays 3.
        if (pagerIndex <= 0) {
            pagerIndex = 1;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(),AiTSubTopicResp.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTSubTopicInfoList(bookId,topicName,pagerIndex,pageSize).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询小类话题学习进度 */
    public void queryAiTSubTopicStudySpeed(String bookId, String topicName, String subTopicName, final BaseHttpModelListener<AiTTopicStudySpeedInfo> modelListener) {
        // Only bookId is checked. topicName and subTopicName are forwarded as they are, even when
        // null or empty.
        if (TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // This reuses AiTTopicStudySpeedInfo, the same element type as the top-level
                    // topic progress, parsed as a list.
                    modelListener.setListData(dataItem.getObj()!=null?JSON.parseArray(dataItem.getObj(),AiTTopicStudySpeedInfo.class):null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTSubTopicStudySpeed(bookId,topicName,subTopicName).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询个人信息 */
    public void queryAiTHomePersonalInfo(String userId, String modelId, final BaseHttpModelListener<AiTPersonalInfo> modelListener) {
        // userId is required, but modelId is not checked and is forwarded as given.
        if (TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // A single AiTPersonalInfo is passed to setItem, or null when obj is null.
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(),AiTPersonalInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTHomePersonalInfo(userId,modelId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询章节列表信息
     * @param bookId 教材ID
     * */
    public void queryAiTHomeChapterInfo(String bookId, final BaseHttpModelListener<AiTChapterResp> modelListener) {
        // The chapter list is keyed only by book, so bookId is the sole required argument.
        if (TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // Although it holds a chapter list, the reply is parsed as one AiTChapterResp
                    // object and delivered through setItem.
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(),AiTChapterResp.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTHomeChapterInfoList(bookId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询单课学习进度 */
    public void queryAiTHomeLessonStudySpeed(String userId, String bookId, final BaseHttpModelListener<AiTLessonStudySpeedInfo> modelListener) {
        // Both userId and bookId must be non-empty. Either missing ends the call with code "1000".
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // Each array element becomes one AiTLessonStudySpeedInfo in the list passed to
                    // setListData.
                    modelListener.setListData(dataItem.getObj()!=null?JSON.parseArray(dataItem.getObj(),AiTLessonStudySpeedInfo.class):null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTHomeLessonStudySpeed(userId,bookId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 抽积分 */
    public void queryAiTHomeLotteryPoints(String userId, final BaseHttpModelListener<String[]> callback) {
        // userId is the only input and the only field of the JSON body, so it must be non-empty.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        // loadData is left empty here. The result is built in loadJsonData instead, and the
        // callback below is requested with true rather than false.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {
                if (callback != null) {
                    // The result is a two-element array with point first and msg second, read by
                    // key from the reply JSON. A null dataJson yields a null array rather than an
                    // array of two nulls.
                    callback.setItem(dataJson!=null?new String[]{dataJson.getString("point"),dataJson.getString("msg")}:null);
                }
            }

        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);

        // The body is the one-field JSON object, posted as UTF-8 application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().queryAiTHomeLotteryPoints(body).enqueue(getBaseHttpCallback3(true, callback, loadSuccessData));
    }


    /** 获取AI老师-Token */
    public void queryAiTeacherToken(final BaseHttpModelListener<AiTTokenInfo> modelListener) {
        // This call takes no input and does no validation. The token is parsed from obj into
        // AiTTokenInfo, or null when obj is null.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(),AiTTokenInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // The token request carries an empty string as its JSON body, so the POST has a content
        // type but no content.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), "");
        HttpUtil.createV2Req().queryAiTeacherToken(body).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 查询课程详情信息 */
    public void queryAiTLessonDetailsInfo(String bookId, String chapterId, final BaseHttpModelListener<AiTLessonDetailsInfo> modelListener) {
        // Lesson details need both the book and the chapter. Either one empty ends the call with
        // code "1000".
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // The reply becomes one AiTLessonDetailsInfo object passed to setItem.
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(), AiTLessonDetailsInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTLessonDetailsInfo(bookId,chapterId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 记录观看/学习课程视频 */
    public void saveAiTWatchVideo(String userId, String unitId, String detailsId, String chapterId, String chapterSubId,
                                  final BaseHttpModelListener<Boolean> callback) {
        // Only userId is checked. unitId, detailsId, chapterId and chapterSubId go into the body
        // even if they are null or empty.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The result is true only for a present reply item that reports success. No
                    // data is read from it.
                    callback.setItem(dataItem!=null&&dataItem.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        // type is fixed to the string "1" for every call of this method.
        jsonObject.put("type", "1");

        jsonObject.put("unitId",unitId);
        jsonObject.put("detailsId",detailsId);
        jsonObject.put("chapterId",chapterId);
        jsonObject.put("chapterSubId",chapterSubId);

        // A watched video is always recorded with score 100 and 3 stars. saveAiTTbggOrJjpyReport
        // differs here, because its caller supplies these values.
        jsonObject.put("score",100);
        jsonObject.put("starNum",3);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveAiTWatchVideo(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /** 开口说/角色扮演 开启会话 */
    public void startDialogueByTBGG(String chatId, final BaseHttpModelListener<AiTWTDialogueInfo> callback){
        // The dialogue calls differ from the HttpUtil calls above: they use AiTHttpMgr's request
        // builder and the private getHttpCallback, and chatId is not checked locally.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // A null reply item and an empty obj both give a null AiTWTDialogueInfo, so
                    // setItem must accept null.
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWTDialogueInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // Passing false makes getHttpCallback hand the whole BaseCallModelItem to loadData above.
        AiTHttpMgr.getInstance().createReq().startDialogueByTBGG(chatId).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 开口说/角色扮演 自由对话 发送消息 */
    public void sendFreeDialogueByTBGG(String chatId, String content, final BaseHttpModelListener<AiTWTDialogueInfo> callback){
        // Sends one user message in an existing chat. Neither chatId nor content is validated
        // before the request.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // Parsing is the same as in startDialogueByTBGG: an empty or missing obj gives
                    // null.
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWTDialogueInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // Both chatId and content are forwarded to the request builder exactly as received.
        AiTHttpMgr.getInstance().createReq().sendFreeDialogueByTBGG(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 词句翻译 */
    public void queryContentTranslationInfoByTBGG(String chatId, String content, final BaseHttpModelListener<AiTTranslationInfo> callback){
        // Translates the given content in the context of chatId. No local checks are made.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The result is an AiTTranslationInfo, or null when the reply item is missing
                    // or obj is empty.
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTTranslationInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // This uses the same routing as the other AiTHttpMgr calls, with false so that loadData
        // parses the reply.
        AiTHttpMgr.getInstance().createReq().queryContentTranslationInfoByTBGG(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 推荐回复 */
    public void querySuggestedReplyInfoByTBGG(String chatId, String content, final BaseHttpModelListener<AiTSuggestedReplyResp> callback){
        // Asks for suggested replies for content in chat chatId. Neither argument is checked.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The reply is parsed into one AiTSuggestedReplyResp, or null when there is
                    // nothing to parse.
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTSuggestedReplyResp.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().querySuggestedReplyInfoByTBGG(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 角色扮演 开启会话 */
    public void startDialogueByJJPY(String chatId, final BaseHttpModelListener<AiTWTDialogueInfo> callback){
        // This has the same shape as startDialogueByTBGG. Only the AiTHttpMgr endpoint differs,
        // and chatId is forwarded unchecked.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWTDialogueInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().startDialogueByJJPY(chatId).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 角色扮演 自由对话 发送消息 */
    public void sendFreeDialogueByJJPY(String chatId, String content, final BaseHttpModelListener<AiTWTDialogueInfo> callback){
        // This mirrors sendFreeDialogueByTBGG on a different endpoint, with the same null result
        // for an empty reply.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWTDialogueInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().sendFreeDialogueByJJPY(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 开启会话 */
    public void startDialogueByHTLX(String chatId, final BaseHttpModelListener<AiTWTDialogueInfo> callback){
        // This follows the same pattern as the other start-dialogue methods: no validation, and an
        // AiTWTDialogueInfo or null as the result.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWTDialogueInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().startDialogueByHTLX(chatId).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 自由对话 发送消息 */
    public void sendFreeDialogueByHTLX(String chatId, String content, final BaseHttpModelListener<AiTWTDialogueInfo> callback){
        // This follows the same pattern as the other send-message methods, with chatId and content
        // passed straight through.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWTDialogueInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().sendFreeDialogueByHTLX(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 词句翻译 */
    public void queryContentTranslationInfo(String chatId, String content, final BaseHttpModelListener<AiTTranslationInfo> callback){
        // Parsing matches queryContentTranslationInfoByTBGG. Only the endpoint called on
        // AiTHttpMgr differs.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTTranslationInfo.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().queryContentTranslationInfo(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 推荐回复 */
    public void querySuggestedReplyInfo(String chatId, String content, final BaseHttpModelListener<AiTSuggestedReplyResp> callback){
        // Parsing matches querySuggestedReplyInfoByTBGG. Only the endpoint called on AiTHttpMgr
        // differs.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTSuggestedReplyResp.class):null);
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().querySuggestedReplyInfo(chatId,content).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 记录需要AI老师功能，用户说的音频 */
    public void uploadUserAudioRecord(String chatId, int lx, String filePath, String content, final BaseHttpModelListener<String[]> callback){
        // loadData does nothing here. Because true is passed to getHttpCallback, the reply's obj
        // and attributes are parsed into JSONObjects and delivered to loadJsonData.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {
                if (callback != null) {
                    // The result is {fileName, url}, read by key from the parsed obj. It is null
                    // when obj was null or empty.
                    callback.setItem(dataJson!=null?new String[]{dataJson.getString("fileName"),dataJson.getString("url")}:null);
                }
            }
        };
        // The form part's file name comes from the last path segment: for example, /a/b/rec.mp3
        // gives rec.mp3.
        File file = new File(filePath);

        // The multipart form sends chatId as msgId and lx as decimal text in audioType, so lx 2
        // becomes "2". The audio part carries the file typed as audio/mpeg.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("msgId", chatId)
                .addFormDataPart("audioType", String.valueOf(lx))
                .addFormDataPart("audio",file.getName(), RequestBody.create(MediaType.parse("audio/mpeg"),file))
                .build();

        AiTHttpMgr.getInstance().createReq().uploadUserAudioRecord(body).enqueue(getHttpCallback(true,callback,loadSuccessData));
    }

    /** 获取 accessToken， 评测相关 */
    public void queryAccessToken(String filePath, int lx, final BaseHttpModelListener<String[]> callback){
        // loadData is empty because the token pair is read from the parsed JSON in loadJsonData.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {
                if (callback != null) {
                    // This array result is never null, unlike the others. With no dataJson both
                    // slots are "", otherwise they hold accessToken then deviceId, each passed
                    // through TextTools.toString.
                    callback.setItem(new String[]{dataJson!=null? TextTools.toString(dataJson.getString("accessToken")):"",
                            dataJson!=null? TextTools.toString(dataJson.getString("deviceId")):""});
                }
            }
        };
        // The full URL is built here from GloableParams' aiHost() plus the fixed path
        // general/v2/accessToken. It is passed with filePath and lx, and the callback is built
        // with true so that loadJsonData receives the result.
        AiTHttpMgr.getInstance().createReq().queryAccessToken(GloableParams.getBaseConstants().aiHost() + "general/v2/accessToken", filePath,lx).enqueue(getHttpCallback(true,callback,loadSuccessData));
    }

    /** 根据 音频ID 获取音频访问链接 */
    public void queryAudioUrl(String audioId, final BaseHttpModelListener<String> callback){
        // audioId is the only input. An empty one is reported with code "1000" before any request.
        if (TextUtils.isEmpty(audioId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {//注意 对象类型的 obj
                    // obj is passed through TextTools.toString, and a null reply item gives an
                    // empty string rather than null.
                    callback.setItem(dataItem!=null? TextTools.toString(dataItem.getObj()):"");
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().queryAudioUrl(audioId).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 音频评测 */
    public void sendAudioEvaluate(int language, int fileType, String apiPath, String id, final BaseHttpModelListener<String> callback){

        // No argument is validated here. The reply's obj string is returned as it is, or "" when
        // the reply item itself is null.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    callback.setItem(dataItem!=null?dataItem.getObj():"");
                }
            }
            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };

        // apiPath is used as the local path of the audio file to upload, not as a URL.
        File file = new File(apiPath);

        // The form fields are language and fileType as decimal text and id as businessId. The
        // audio part uses the file's own name and the audio/mpeg type.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("language", String.valueOf(language))
                .addFormDataPart("businessId", id)
                .addFormDataPart("fileType", String.valueOf(fileType))
                .addFormDataPart("audio",file.getName(), RequestBody.create(MediaType.parse("audio/mpeg"),file))
                .build();

        AiTHttpMgr.getInstance().createReq().sendAudioEvaluate(body).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 选择会话 - 查询模块的话语法分析
     * @param chatId 会话Id 用户输入的内容的会话ID
     * @param sourceModel 来源模块 1 对话 2 语法
     * */
    public void queryGrammarAnalysisByTBGG(String chatId, String sourceModel, final BaseHttpModelListener<String> callback){
        // chatId and sourceModel are both required. Either empty ends the call with code "1000".
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(sourceModel)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The analysis is returned as a string via TextTools.toString, or "" when the
                    // reply item is null.
                    callback.setItem(dataItem!=null? TextTools.toString(dataItem.getObj()):"");
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // This goes through AiTHttpMgr with false, so loadData receives the raw reply item.
        AiTHttpMgr.getInstance().createReq().queryGrammarAnalysisByTBGG(chatId,sourceModel).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 角色扮演 - 查询模块的话语法分析
     * @param chatId 会话Id 用户输入的内容的会话ID
     * @param sourceModel 来源模块 1 对话 2 语法
     * */
    public void queryGrammarAnalysis(String chatId, String sourceModel, final BaseHttpModelListener<String> callback){
        // The checks and result handling are the same as in queryGrammarAnalysisByTBGG. Only the
        // endpoint called on AiTHttpMgr differs.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(sourceModel)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The same string result applies: obj through TextTools.toString, or "" with
                    // no reply item.
                    callback.setItem(dataItem!=null? TextTools.toString(dataItem.getObj()):"");
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        AiTHttpMgr.getInstance().createReq().queryGrammarAnalysis(chatId,sourceModel).enqueue(getHttpCallback(false,callback,loadSuccessData));
    }

    /** 课内-学习报告
     * @param bookId 教材ID
     * @param chapterId 课程ID
     * */
    public void queryAiTStudyReportInfo(String bookId, String chapterId, final BaseHttpModelListener<AiTStudyReportInfo> modelListener) {
        // The report needs both the book and the chapter. Either missing ends the call with code
        // "1000".
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // The reply becomes one AiTStudyReportInfo object, or null when obj is null.
                    modelListener.setItem(dataItem.getObj()!=null?JSON.parseObject(dataItem.getObj(), AiTStudyReportInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        HttpUtil.createV2Req().queryAiTStudyReportInfo(bookId,chapterId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 记录 开口说 & 角色扮演， 上传学习报告*/
    public void saveAiTTbggOrJjpyReport(String userId,String unitId,String detailsId,String chapterId,String chapterSubId,String chatId,int type,int score,int starNum, final BaseHttpModelListener<Boolean> callback) {
        // All six string ids must be non-empty. type, score and starNum are ints and are sent
        // without any range check.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(unitId)||TextUtils.isEmpty(detailsId)||TextUtils.isEmpty(chapterId)||TextUtils.isEmpty(chapterSubId)||TextUtils.isEmpty(chatId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The result is true only when a reply item exists and reports success.
                    callback.setItem(dataItem!=null&&dataItem.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);
        jsonObject.put("unitId",unitId);
        jsonObject.put("detailsId",detailsId);
        jsonObject.put("chapterId",chapterId);
        jsonObject.put("chapterSubId",chapterSubId);
        jsonObject.put("chatId",chatId);
        // type, score and starNum are put as JSON numbers, whereas saveAiTWatchVideo sends its
        // type as the string "1".
        jsonObject.put("type",type);
        jsonObject.put("score",score);
        jsonObject.put("starNum",starNum);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveAiTTbggOrJjpyReport(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }


    /** 记录 提问推荐中话题，上传学习报告*/
    public void saveAiTTopicReport(String userId,String topicId,String dialogId,String classifyId,String level,String chatId,int score,int starNum, final BaseHttpModelListener<Boolean> callback) {
        // userId, topicId, dialogId and chatId are required. classifyId and level are not checked
        // and go into the body as given.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(topicId)||TextUtils.isEmpty(dialogId)||TextUtils.isEmpty(chatId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The acknowledgement is the same as for the other save calls: true only for a
                    // successful reply item.
                    callback.setItem(dataItem!=null&&dataItem.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",userId);

        jsonObject.put("topicId",topicId);
        jsonObject.put("dialogId",dialogId);

        jsonObject.put("classifyId",classifyId);
        jsonObject.put("level",level);
        jsonObject.put("chatId",chatId);

        jsonObject.put("score",score);
        jsonObject.put("starNum",starNum);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveAiTTopicReport(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /** 查询会员服务包 */
    public void queryAiTMembershipPackageInfo(String bookId, final BaseHttpModelListener<AiTMembershipPackageInfo> modelListener) {
        // Packages are listed per book, so an empty bookId ends the call with code "1000".
        if (TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // An empty obj string is treated like a missing one and yields a null list
                    // passed to setListData.
                    modelListener.setListData(dataItem!=null&&!TextUtils.isEmpty(dataItem.getObj())?JSON.parseArray(dataItem.getObj(), AiTMembershipPackageInfo.class):null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // The platform argument is always the literal "android".
        HttpUtil.createV2Req().queryAiTMembershipPackageInfo(bookId,"android").enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /** 创建服务包购买订单 */
    public void createAiTPurchaseOrder(String moduleId, String priceId, final BaseHttpModelListener<AiTPurchaseOrderInfo> callback){
        // Both the module and the chosen price are needed to build the order body.
        if (TextUtils.isEmpty(moduleId)||TextUtils.isEmpty(priceId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The created order is parsed into AiTPurchaseOrderInfo, or null when the
                    // reply item is missing or obj is empty.
                    callback.setItem(dataItem!=null&& !TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTPurchaseOrderInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        // The body combines the caller's moduleId and priceId with channel, appId and businessId
        // from GloableParams. It also carries the fixed values promoteGroup "3013" and orderType
        // 25, and empty strings for the other optional fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId",moduleId);
            jsonObject.put("couponUserId","");
            jsonObject.put("resourcesId","");
            jsonObject.put("channel", GloableParams.getChannel());
            jsonObject.put("addressId","");
            jsonObject.put("promoteGroup","3013");
            jsonObject.put("orderType",25);
            jsonObject.put("groupBuyId","");
            jsonObject.put("upperOrderId","");
            jsonObject.put("appId", GloableParams.getAppId());
            jsonObject.put("remark","");
            jsonObject.put("businessId", GloableParams.getBusinessId());

            // Exactly one line item is sent: the chosen priceId with number "1" and an empty
            // remark.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("priceId",priceId);
            jsonObject1.put("number","1");
            jsonObject1.put("remark","");
            jsonArray.add(jsonObject1);

            // The single item goes in a one-element array under the key ordeDetailList.
            jsonObject.put("ordeDetailList",jsonArray);

        } catch (Throwable e) {
            // Any Throwable while the body is being filled is only logged. The request below is
            // still sent with whatever fields were put before the failure.
            LogUtils.e(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().createAiTPurchaseOrder(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /** 微信 获取支付订单信息 */
    public void createPayByWeixin(String orderId, final BaseHttpModelListener<AiTWXOrderInfo> callback){
        if (TextUtils.isEmpty(orderId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The payment parameters are parsed into AiTWXOrderInfo, or null when the
                    // reply has no obj.
                    callback.setItem(dataItem!=null&& !TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTWXOrderInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            // The body has the same shape as in createPayByAli except payType, which is "2" here
            // and "1" there.
            jsonObject.put("orderId",orderId);
            jsonObject.put("transactionType", "cost");
            jsonObject.put("payType", "2");
            jsonObject.put("tradeType", "APP");
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().createPayByWeixin(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /** 支付宝 获取支付订单信息 */
    public void createPayByAli(String orderId, final BaseHttpModelListener<AiTAliOrderInfo> callback){
        if (TextUtils.isEmpty(orderId)) {
            if (callback != null) {
                callback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (callback != null) {
                    // The reply is parsed into AiTAliOrderInfo, or null when the reply item is
                    // missing or obj is empty.
                    callback.setItem(dataItem!=null&& !TextUtils.isEmpty(dataItem.getObj())? JSON.parseObject(dataItem.getObj(), AiTAliOrderInfo.class):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject dataJson, JSONObject attribJson) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            // The body uses the same four fields as createPayByWeixin, with payType "1" selecting
            // this payment route.
            jsonObject.put("orderId",orderId);
            jsonObject.put("transactionType", "cost");
            jsonObject.put("payType", "1");
            jsonObject.put("tradeType", "APP");
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().createPayByAli(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    /**
     * Builds the AiTHttpCallback that every AiTHttpMgr call in this class uses. isReturnJson
     * decides how a success reaches loadSuccessData, and failures or errors go straight to
     * modelListener. The method is static and captures only its three arguments, so each request
     * gets its own independent callback.
     */
    private static AiTHttpCallback getHttpCallback(final boolean isReturnJson, final BaseHttpModelListener modelListener, final BaseModel.OnBaseLoadSuccessData loadSuccessData){
        return new AiTHttpCallback(){
            @Override
            public void onMySuccess(BaseCallModelItem dataItem) {
                // With true, the raw obj and attributes strings are parsed into JSONObjects. For
                // example, obj {"url":"x"} becomes an object whose getString("url") is x. A null
                // or empty string leaves that object null, and loadJsonData must accept null for
                // either one.
                if(isReturnJson){  //若返回 非标准的 json 数据，使用这个处理
                    JSONObject dataObj =  null,attrObj = null;
                    if(dataItem.obj !=null && !TextUtils.isEmpty(dataItem.obj))
                        dataObj =  JSON.parseObject(dataItem.obj);
                    if(dataItem.attributes !=null && !TextUtils.isEmpty(dataItem.attributes))
                        attrObj =  JSON.parseObject(dataItem.attributes);

                    loadSuccessData.loadJsonData(dataObj,attrObj);
                } else {
                    // With false, the untouched BaseCallModelItem goes to loadData, which reads
                    // getObj() itself.
                    loadSuccessData.loadData(dataItem);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem callModelItem) {
                // A failure reported by the service keeps its code and msg, marked with 1 as
                // HttpErrorItem's first argument. Nothing reaches loadSuccessData in this case.
                if(modelListener!=null)
                    modelListener.onError(new HttpErrorItem(1,callModelItem.code,callModelItem.msg));

            }

            @Override
            public void onMyError(String throwable) {
                // A transport error has no service code, so it is marked with 0, an empty code and
                // the error text as the message.
                if(modelListener!=null)
                    modelListener.onError(new HttpErrorItem(0,"",throwable));
            }
        };
    }


}
