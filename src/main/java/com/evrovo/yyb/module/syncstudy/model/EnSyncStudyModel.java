/*
 * Wraps the sync-study network calls. Each public method first checks its required string
 * arguments, then builds a one-off OnBaseLoadSuccessData that turns the server reply into a typed
 * value, and finally enqueues a request with the callback from getBaseHttpCallback3. If a required
 * argument is null or empty, the listener gets onError with code "1000" and a missing-parameter
 * message, and no request is built. Query methods parse the reply's obj string with fastjson into
 * a bean or a list and pass it to setItem or setListData. Save methods post a JSON body and report
 * only a Boolean success flag. No fields exist, so no state is shared and the calls may run in any
 * order.
 */
package com.evrovo.yyb.module.syncstudy.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyGuideInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyHomeInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleProgressInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleStatusInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyTextDubbingUnitInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitInfo;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitMapInfo;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 同步学习模块
 */
public class EnSyncStudyModel extends BaseModel {

    /**
     * 获取书本信息
     */
    public void queryBookInfo(String bookId, final BaseHttpModelListener<BookInfoItem> modelListener) {
        // The check runs before any request or callback is built. TextUtils.isEmpty treats null
        // and "" alike, so either one reports error "1000" to the listener, if there is one, and
        // returns without enqueuing.
        if (TextUtils.isEmpty(bookId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        // The callback is built per call and captures the final modelListener. It is the only
        // place the reply is turned into the result this method delivers.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // fastjson runs only on non-empty obj text. A null item or an empty obj delivers
                // null through setItem, so the caller must handle a null book.
                BookInfoItem info = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseObject(item.getObj(), BookInfoItem.class) : null;
                if (null != modelListener) modelListener.setItem(info);
            }

            // Left empty: this method takes its result from loadData only.
            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Book info goes through the imported HttpUtil.createReq() client, not the fully qualified
        // createV2Req() client that the other queries use. The false flag matches every call in
        // this class except the share query.
        HttpUtil.createReq().getBookInfo(bookId).enqueue(
                getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取学习指导
     */
    public void queryEnSyncStudyGuideInfo(String bookId, String unitId, final BaseHttpModelListener<EnSyncStudyGuideInfo> modelListener) {
        // Both bookId and unitId are required. Either one empty aborts with error "1000" before
        // any request.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(unitId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Same null-on-empty mapping as queryBookInfo, producing an EnSyncStudyGuideInfo.
                EnSyncStudyGuideInfo info = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseObject(item.getObj(), EnSyncStudyGuideInfo.class) : null;
                if (null != modelListener) modelListener.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // The guide is fetched by the book and unit pair through the createV2Req() client.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnSyncStudyGuideInfo(bookId, unitId).enqueue(
                getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取首页
     */
    public void queryEnSyncStudyHomeInfo(String bookId, String unitId, final BaseHttpModelListener<EnSyncStudyHomeInfo> modelListener) {
        // Home info needs the same bookId and unitId pair as the guide query.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(unitId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A missing item or an empty obj gives setItem(null) without calling the parser.
                EnSyncStudyHomeInfo info = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseObject(item.getObj(), EnSyncStudyHomeInfo.class) : null;
                if (null != modelListener) modelListener.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Same transport and false flag as the guide query. Only the endpoint and the target type
        // differ.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnSyncStudyHomeInfo(bookId, unitId).enqueue(
                getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


    /**
     * Passes userId straight to the addAssistantTeacher call instead of wrapping it in a JSON body
     * as the save methods do. The reply's obj is mapped onto an SyYrbxqAdInfo.
     */
    public void addAssistantTeacher(String userId, final BaseHttpModelListener<SyYrbxqAdInfo> modelListener) {
        if (TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // An empty obj or a null item delivers null, which matches the other single-object
                // queries.
                SyYrbxqAdInfo info = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseObject(item.getObj(), SyYrbxqAdInfo.class) : null;
                if (null != modelListener) modelListener.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {
            }
        };
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().addAssistantTeacher(userId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取模块学习进度
     */
    public void queryEnSyncStudyModuleProgressInfo(String userId, String bookId, final BaseHttpModelListener<EnSyncStudyModuleProgressInfo> modelListener) {
        // Progress needs both userId and bookId. No unit identifier takes part in this request.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bookId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The reply is read as a single EnSyncStudyModuleProgressInfo object, not a list.
                EnSyncStudyModuleProgressInfo info = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseObject(item.getObj(), EnSyncStudyModuleProgressInfo.class) : null;
                if (null != modelListener) modelListener.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Arguments are forwarded in the order userId, then bookId.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnSyncStudyModuleProgressInfo(userId, bookId).enqueue(
                getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取课文单元列表信息
     */
    public void queryEnTextbookUnitInfo(String textbookId, final BaseHttpModelListener<EnSyncStudyUnitInfo> modelListener) {
        // textbookId is the only required argument.
        if (TextUtils.isEmpty(textbookId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Here obj holds a JSON array, so parseArray yields a list. When there is no obj,
                // the listener gets null rather than an empty list.
                List<EnSyncStudyUnitInfo> infoList = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseArray(item.getObj(), EnSyncStudyUnitInfo.class) : null;
                // The list goes through setListData with a second argument of 0, as in every list
                // delivery in this class.
                if (null != modelListener) modelListener.setListData(infoList, 0);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {
            }
        };
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnTextbookUnitInfo(textbookId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取地图数据
     */
    public void queryEnSyncStudyUnitMapInfo(String unitId, final BaseHttpModelListener<EnSyncStudyUnitMapInfo> modelListener) {
        // unitId alone identifies the map data.
        if (TextUtils.isEmpty(unitId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Parsed as one EnSyncStudyUnitMapInfo. Empty input delivers null.
                EnSyncStudyUnitMapInfo info = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseObject(item.getObj(), EnSyncStudyUnitMapInfo.class) : null;
                if (null != modelListener) modelListener.setItem(info);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {
            }
        };
        // Uses the createV2Req() client with the false flag, like the other unit queries.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnSyncStudyUnitMapInfo(unitId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取分享数据（名称、视频地址、内容）
     */
    public void queryEnSyncStudyShareInfo(String shareId, final BaseHttpModelListener<String[]> modelListener) {
        // shareId is required. Without it the listener gets error "1000" and nothing is sent.
        if (TextUtils.isEmpty(shareId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            // Left empty: this request's result is delivered from loadJsonData instead.
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {
                // Builds a three-element array in the fixed order name, videoUrl, content. Each
                // value is read with getString and passed through TextTools.toString. A null item
                // delivers null instead of an array. Callers must index by that order; for
                // example, element [1] is the video address.
                if (null != modelListener) {
                    modelListener.setItem(item != null ? new String[]{
                            TextTools.toString(item.getString("name")),
                            TextTools.toString(item.getString("videoUrl")),
                            TextTools.toString(item.getString("content"))} : null);
                }
            }
        };
        // This is the only call in this class that passes true to getBaseHttpCallback3. It is also
        // the only one whose loadJsonData has a body.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnSyncStudyShareInfo(shareId)
                .enqueue(getBaseHttpCallback3(true, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取课文配音数据，只返回与 unitId 匹配的单元的配音列表
     */
    public void queryTextDubbingInfo(String bookId, final String unitId, String paramId, final BaseHttpModelListener<DubbingResourceInfo> modelListener) {
        // unitId must be non-empty both for the request and for the filter below, so unitId.equals
        // there never runs on a null unitId. paramId is not checked and is forwarded as given.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(unitId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Returns before parsing when there is no listener, because every delivery below
                // uses it directly.
                if (null == modelListener) {
                    return;
                }
                // The reply is an array of units, each with its own dubbing list, even though the
                // request already names unitId. The loop below picks the requested unit out of it.
                List<EnSyncStudyTextDubbingUnitInfo> dataList = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseArray(item.getObj(), EnSyncStudyTextDubbingUnitInfo.class) : null;
                // hasData records whether a unit matched. This makes exactly one setListData call
                // happen per reply, either with the match or with null.
                boolean hasData = false;
                if (!TextTools.isEmpty(dataList)) {
                    for (EnSyncStudyTextDubbingUnitInfo info : dataList) {
                        // Matching uses unitId.equals(info.getId()), so a unit with a null id
                        // simply fails to match. Example: for unitId "u2" and units u1, u2, u2,
                        // the second entry's dubbing list is delivered and the loop breaks, so the
                        // later duplicate is ignored. If the matched unit's list is null, null is
                        // delivered with hasData already true.
                        if (info != null && unitId.equals(info.getId())) {
                            hasData = true;
                            modelListener.setListData(info.getDubbingList(), 0);
                            break;
                        }
                    }
                }
                // No unit matched, or the list was null or empty. Delivering null with 0 means the
                // listener still hears back.
                if (!hasData) modelListener.setListData(null, 0);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Dubbing data comes from the imported HttpUtil.createReq() client, like queryBookInfo.
        // paramId is sent even when it is empty.
        HttpUtil.createReq().getDubbing(bookId, unitId, paramId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习点读记录
     *
     * @param isRjb         为 true 时 subId 传 "-1"
     * @param studyTime     学习时长
     */
    public void saveEnSyncStudyClickReadRecord(String userId, String paramId, String subId, boolean isRjb,
                                               long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // userId and paramId are required. subId may be empty, and it is replaced anyway when
        // isRjb is true.
        if (TextUtils.isEmpty(paramId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Save replies carry no payload the caller uses. The listener gets true only when
                // item is non-null and isSuccess() holds, so a null item maps to false.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // The body is a fastjson JSONObject whose keys must match the server's field names. It is
        // serialized once with toString below.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("paramId", paramId);
        // Example: isRjb true with subId "12" sends subId "-1" and isRjb 1. isRjb false sends
        // subId "12" and isRjb 0. The flag goes out as an integer, not a JSON boolean.
        jsonObject.put("subId", isRjb ? "-1" : subId);
        jsonObject.put("isRjb", isRjb ? 1 : 0);
        jsonObject.put("studyTime", studyTime);
        // okhttp's RequestBody.create(MediaType, String) encodes the text with the charset named
        // in the media type, which here is UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyClickReadRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 QJDC 记录
     */
    public void saveEnSyncStudyQJDCRecord(String userId, String paramId, String subId, long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // The QJDC save uses the same userId and paramId guard as the click-read save.
        if (TextUtils.isEmpty(paramId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Same Boolean mapping as the other saves: true only for a non-null, successful
                // item.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // The QJDC body has four fields: userId, paramId, subId and studyTime. subId is sent
        // unchanged because this method has no isRjb substitution.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyQJDCRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 DYZJ 记录
     */
    public void saveEnSyncStudyDYZJRecord(String userId, String bookId, String bookUnitId, String paramId, String subId, String resourceId,
                                          int qusNum, String remark, long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // DYZJ requires bookId as well as paramId and userId. bookUnitId, subId, resourceId and
        // remark are not checked and are put into the body as given.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(paramId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Only the success flag is reported; any obj in the reply is not read.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Nine fields make up the body, the largest set among the saves.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("bookId", bookId);
        jsonObject.put("bookUnitId", bookUnitId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        jsonObject.put("resourceId", resourceId);
        // qusNum is an int and studyTime a long, so both are written as JSON numbers, not strings.
        jsonObject.put("qusNum", qusNum);
        jsonObject.put("remark", remark);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyDYZJRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 KWPY 记录
     */
    public void saveEnSyncStudyKWPYRecord(String userId, String bookId, String paramId, String subId, String remark,
                                          long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // The KWPY save checks bookId and userId but not paramId, unlike the click-read and QJDC
        // saves.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Success mapping matches the other record saves.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // The KWPY body adds bookId and remark to the common userId, paramId, subId and studyTime
        // set.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("bookId", bookId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        jsonObject.put("remark", remark);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyKWPYRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 KWPY 视频观看记录
     */
    public void saveEnSyncStudyKWPYVideoRecord(String userId, String paramId, String subId, int watchDegree,
                                               long watchPlayProg, long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // The video record requires paramId and userId. bookId is neither checked nor sent.
        if (TextUtils.isEmpty(paramId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Success mapping matches the other record saves.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // This body is built in the same order as the other saves. The key names are what reach
        // the server, not the order.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        // watchDegree (an int) and watchPlayProg (a long) are sent as JSON numbers next to
        // studyTime.
        jsonObject.put("watchDegree", watchDegree);
        jsonObject.put("watchPlayProg", watchPlayProg);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyKWPYVideoRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 HBYD 记录
     */
    public void saveEnSyncStudyHBYDRecord(String userId, String paramId, String subId, long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // The HBYD save requires paramId and userId.
        if (TextUtils.isEmpty(paramId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Success mapping matches the other record saves.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Same four-field body as the QJDC and TKW saves; only the endpoint differs.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyHBYDRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 KYXL 记录
     */
    public void saveEnSyncStudyKYXLRecord(String userId, String bookId, String bookUnitId, String paramId, String subId, String resourceId,
                                          String remark, long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // The KYXL save checks bookId and userId only. paramId, subId and the other strings are
        // forwarded unchecked.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Success mapping matches the other record saves.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // This body has the same field set as the DYZJ body, minus qusNum.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("bookId", bookId);
        jsonObject.put("bookUnitId", bookUnitId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("remark", remark);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyKYXLRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 HBYD 开口次数
     */
    public void saveEnSyncStudyHBYDRecordInfo(String userId, String paramId, String subId, int speakNum,
                                              long studyTime, final BaseHttpModelListener<Boolean> modelListener) {
        // Guarded like saveEnSyncStudyHBYDRecord: paramId and userId are required.
        if (TextUtils.isEmpty(paramId) || TextUtils.isEmpty(userId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Success mapping matches the other record saves.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        // speakNum is the one field that sets this body apart from saveEnSyncStudyHBYDRecord's. It
        // is posted to a separate createV2Req() endpoint.
        jsonObject.put("speakNum", speakNum);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyHBYDRecordInfo(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 获取模块完成进度
     */
    public void queryEnSyncStudyModuleCompletionProInfo(String userId, String paramId, String subId,
                                                        final BaseHttpModelListener<EnSyncStudyModuleStatusInfo> modelListener) {
        // userId and paramId are required. subId is optional and passed through to the query as
        // given.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(paramId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The reply is an array, so a list of EnSyncStudyModuleStatusInfo goes to
                // setListData. An empty obj gives null.
                List<EnSyncStudyModuleStatusInfo> list = item != null && !TextUtils.isEmpty(item.getObj()) ?
                        JSON.parseArray(item.getObj(), EnSyncStudyModuleStatusInfo.class) : null;
                if (null != modelListener) modelListener.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // Arguments are forwarded as a plain call in the order userId, paramId, subId, not as a
        // JSON body.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnSyncStudyModuleCompletionProInfo(userId, paramId, subId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 领取积分
     */
    public void addEnSyncStudyReceivePoint(String userId, String detailsId, final BaseHttpModelListener<String> modelListener) {
        // Both userId and detailsId must be non-empty before the request is sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(detailsId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Unlike the other handlers, obj is not parsed and is delivered as the raw string.
                // A null item becomes the empty string rather than null.
                String data = item != null ? item.getObj() : "";
                if (null != modelListener) modelListener.setItem(data);
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {
            }
        };
        // Only userId and detailsId go into this JSON body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("detailsId", detailsId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().addEnSyncStudyReceivePoint(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }

    /**
     * 保存同步学习 TKW 记录
     */
    public void saveEnSyncStudyTKWRecordInfo(String userId, String paramId, String subId, long studyTime,
                                             final BaseHttpModelListener<Boolean> modelListener) {
        // The TKW save checks userId and paramId, the same pair as the QJDC and HBYD saves.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(paramId)) {
            if (null != modelListener) modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Success mapping matches the other record saves.
                if (null != modelListener) modelListener.setItem(item != null && item.isSuccess());
            }

            @Override
            public void loadJsonData(JSONObject item, JSONObject dataJSONObj) {

            }
        };
        // This is the four-field body shared with the QJDC and HBYD saves.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("paramId", paramId);
        jsonObject.put("subId", subId);
        jsonObject.put("studyTime", studyTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        // The body is posted through createV2Req() with the false flag, like every other save
        // here.
        com.evrovo.yyb.framework.server.HttpUtil.createV2Req().saveEnSyncStudyTKWRecordInfo(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }


}
