/*
 * Sends the requests for a text-reading feature (catalogs, lesson texts, new words, recited
 * paragraphs, exercises, previews, reviews, points, evaluation results, share and feed data) and
 * turns the replies into beans with fastjson. Each public method first checks its ids, and on a
 * missing one answers the listener at once, with a null result or an onError item, without sending
 * anything. Otherwise it builds an OnBaseLoadSuccessData handler, gets a fresh request object from
 * HttpUtil.createV2Req(), and enqueues the call with getBaseHttpCallback3, whose handler later
 * parses item.getObj() and hands the result to the listener. The class keeps no fields, so the
 * methods share no state and need no call order.
 */
package com.evrovo.yyb.chinese.pointread.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListreciteuserBean;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadAddPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadCatalogInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadExtraInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadFullContentInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPreviewResp;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadReviewInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextDetailsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextInfo;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stateless, so one instance can serve any number of calls, and each call's result reaches only
 * the listener passed to that call.
 */
public class PointReadModel extends BaseModel {

    /**
     * 获取语文点读数据
     *
     */
    public void queryChinesePointReadCatalogList(String unitId, String id, final BaseHttpModelListener<PointReadCatalogInfo> l) {
        // Fetches the catalog list for a unit; neither id is checked here, so empty ids still go
        // out in the request.
        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    List<PointReadCatalogInfo> list = null;
                    // A null payload is not parsed, and the listener then gets a null list rather
                    // than an empty one, so callers must handle null.
                    if (null != item.getObj()) {
                        list = JSON.parseArray(item.getObj(), PointReadCatalogInfo.class);
                    }
                    l.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadCatalogList(unitId, id)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取语文点读课文监听接口
     *
     */
    public void queryChinesePointReadTextInfo(String mouduleId, String ebookId, String unitId, String studentId, final BaseHttpModelListener<PointReadTextInfo> l) {
        // With no student id the user sees a toast asking them to log in again, the listener gets
        // a null list, and no request is sent.
        if (TextUtils.isEmpty(studentId)) {
            Utils.showToast("请重新登录账号");
            if (l != null) l.setListData(null, 0);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    List<PointReadTextInfo> list = null;
                    if (null != item.getObj()) {
                        list = JSON.parseArray(item.getObj(), PointReadTextInfo.class);
                    }
                    l.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        // The two trailing arguments are fixed strings passed through as they stand; any change
        // must match what the request interface expects.
        HttpUtil.createV2Req().queryChinesePointReadTextInfo(mouduleId, ebookId, unitId, studentId, "0", "0")
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取生字
     *
     */
    public void queryChinesePointReadNewWordInfo(String textId, final BaseHttpModelListener<ChineseWordBean> l) {
        // Without a text id nothing is sent and the listener gets a null word list.
        if (TextUtils.isEmpty(textId)) {
            if (l != null) l.setListData(null, 0);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    List<ChineseWordBean> list = null;
                    if (null != item.getObj()) {
                        list = JSON.parseArray(item.getObj(), ChineseWordBean.class);
                    }
                    l.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadNewWordInfo(textId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取已背诵的段落
     *
     */
    public void queryChinesePointReadRecitedParagraphsInfo(String studentId, String textId, final BaseHttpModelListener<ListreciteuserBean> l) {
        // Only the text id is checked, so an empty student id is still passed into the request.
        if (TextUtils.isEmpty(textId)) {
            if (l != null) l.setListData(null, 0);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    List<ListreciteuserBean> list = null;
                    if (null != item.getObj()) {
                        list = JSON.parseArray(item.getObj(), ListreciteuserBean.class);
                    }
                    l.setListData(list, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadRecitedParagraphsInfo(studentId, textId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }


    /**
     * 保存已背诵的段落
     *
     */
    public void saveChinesePointReadRecitedParagraphs(String studentId, String textId, List<String> idList, final BaseHttpModelListener<Boolean> l) {
        // All three inputs must be present; the id list also goes through TextTools.isEmpty, so a
        // list it treats as empty returns early without a call.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(textId) || TextTools.isEmpty(idList)) {
            // Although this listener is typed for Boolean, bad input is reported with
            // setListData(null, 0) instead of setItem, so callers must watch both paths.
            if (l != null) l.setListData(null, 0);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    // The reply body is not read; reaching loadData alone is reported as true. By
                    // contrast, saveChinesePointReadEvaluationResult passes item.isSuccess().
                    l.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };

        // The request body uses the server's field names: the text id is sent as
        // moduleUnitConfigId and the id list as the reciteIds array.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", studentId);
        jsonObject.put("moduleUnitConfigId", textId);
        jsonObject.put("reciteIds", idList);

        // okhttp encodes the JSON string with the UTF-8 charset named in the media type, so the
        // Chinese content in the fields is sent intact.
        RequestBody info = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveChinesePointReadReciteParagraphs(info)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }


    /**
     * 获取课后练习
     *
     */
    public void queryChinesePointReadExtraInfo(String studentId, String textId, final BaseHttpModelListener<PointReadExtraInfo> l) {
        // Both the student id and the text id are required; on failure a null list is sent to a
        // listener that on success receives one object through setItem.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(textId)) {
            if (l != null) l.setListData(null, 0);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadExtraInfo info = null;
                    if (null != item.getObj()) {
                        // The exercise payload is a single object, so parseObject is used here
                        // rather than parseArray.
                        info = JSON.parseObject(item.getObj(), PointReadExtraInfo.class);
                    }
                    l.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadExtraInfo(studentId, textId, "0")
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取课文详情
     *
     */
    public void queryChinesePointReadTextDetailsInfo(String studentId, String ebookId, String unitId, final BaseHttpModelListener<PointReadTextDetailsInfo> l) {
        // Both ids must be present, but the toast appears only when the student id is missing; a
        // missing ebook id just yields setItem(null). The unit id is not checked.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(ebookId)) {
            if (TextUtils.isEmpty(studentId)) {
                Utils.showToast("请重新登录账号");
            }
            if (l != null) l.setItem(null);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadTextDetailsInfo info = null;
                    if (null != item.getObj()) {
                        info = JSON.parseObject(item.getObj(), PointReadTextDetailsInfo.class);
                    }
                    l.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadTextDetailsInfo(studentId, ebookId, unitId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }


    /**
     * 获取点读课文课前预习
     *
     */
    public void queryChinesePointReadPreviewInfo(String textId, final BaseHttpModelListener<PointReadPreviewResp> l) {
        // Without a text id the listener gets a null preview and no request is sent.
        if (TextUtils.isEmpty(textId)) {
            if (l != null) l.setItem(null);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadPreviewResp bean = null;
                    if (null != item.getObj()) {
                        // If the payload does not match PointReadPreviewResp, fastjson fails while
                        // parsing, and no null fallback is set up for that case.
                        bean = JSON.parseObject(item.getObj(), PointReadPreviewResp.class);
                    }
                    l.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadPreviewInfo(textId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取课后温故
     *
     */
    public void queryChinesePointReadReviewInfo(String textId, final BaseHttpModelListener<PointReadReviewInfo> l) {
        // Same guard as the preview: an empty text id gives setItem(null) without a network call.
        if (TextUtils.isEmpty(textId)) {
            if (l != null) l.setItem(null);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadReviewInfo bean = null;
                    if (null != item.getObj()) {
                        bean = JSON.parseObject(item.getObj(), PointReadReviewInfo.class);
                    }
                    l.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadReviewInfo(textId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }


    /**
     * 获取语文点读功能介绍
     *
     */
    public void queryChinesePointReadIntroduce(final BaseHttpModelListener<String> l) {

        // This is the only handler that works in loadJsonData and leaves loadData empty, and its
        // callback is built with true where every other method passes false.
        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj1) {
                if (l != null) {
                    List<String> list = new ArrayList<>();
                    // When jsonObj is null both fields become empty strings. fastjson's getString
                    // returns null for a missing key, so the list can hold nulls when the object
                    // lacks a field.
                    String videoPath = jsonObj != null ? jsonObj.getString("videoPath"): "";
                    String content = jsonObj != null ? jsonObj.getString("content"): "";
                    // The order is fixed: index 0 is the video path and index 1 the content. For
                    // {"videoPath":"a.mp4","content":"intro"} the listener gets ["a.mp4","intro"]
                    // with 2 as the second argument, where the other methods pass 0.
                    list.add(videoPath);
                    list.add(content);
                    l.setListData(list, 2);
                }
            }
        };
        // The fixed argument is sent as it stands and takes no caller input, so this request is
        // the same on every call.
        HttpUtil.createV2Req().queryVIPRight("77")
                .enqueue(getBaseHttpCallback3(true, l, successData));
    }

    /**
     * 获取用户点读积分
     *
     */
    public void queryChinesePointReadUserPointsInfo(String studentId, final BaseHttpModelListener<PointReadPointsInfo> l) {
        // Without a student id the toast asks the user to leave and come back in, which differs
        // from the login toast used elsewhere, and the listener gets setItem(null).
        if (TextUtils.isEmpty(studentId)) {
            Utils.showToast("请退出后重新进入");
            if (l != null) l.setItem(null);
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadPointsInfo bean = null;
                    if (null != item.getObj()) {
                        bean = JSON.parseObject(item.getObj(), PointReadPointsInfo.class);
                    }
                    l.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointReadUserPointsInfo(studentId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }


    /**
     * 保存测评结果，返回是否成功（true 代表成功 / false 代表失败）
     *
     */
    public void saveChinesePointReadEvaluationResult(String studentId, String textId, String name, String wordOrParagraphId,
                                                     String voiceUrl, String contentJson, String category, String mode, int score,
                                                     final BaseHttpModelListener<Boolean> l) {
        // Invalid input is reported through onError with code "-1" rather than through a null
        // result, so callers can show the message.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(textId) || TextUtils.isEmpty(voiceUrl)) {
            if (l != null) {
                HttpErrorItem item = new HttpErrorItem();
                item.setCode("-1");
                String msg = "内容Id为空";
                // Fields are checked in order student id, text id, voice URL, and the first empty
                // one sets the message. For example, with studentId "s1" and both textId and
                // voiceUrl empty, the message is the content-id one. The default message is always
                // replaced, because reaching this branch means one of the three is empty.
                if (TextUtils.isEmpty(studentId)) {
                    msg = "用户Id为空";
                } else if (TextUtils.isEmpty(textId)) {
                    msg = "内容Id为空";
                } else if (TextUtils.isEmpty(voiceUrl)) {
                    msg = "音频地址为空";
                }
                item.setMsg(msg);
                l.onError(item);
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    // Passes on the server's own success flag, so false means the server got the
                    // request but rejected the save.
                    l.setItem(item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };


        // Only studentId, textId and voiceUrl are checked; name, wordOrParagraphId, contentJson,
        // category and mode may be null or empty and are sent as they are.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", studentId);
        jsonObject.put("moduleUnitConfigId", textId);
        jsonObject.put("unitName", name);
        jsonObject.put("moduleResourceReciteId", wordOrParagraphId);
        jsonObject.put("mp3Url", voiceUrl);
        jsonObject.put("resultJson", contentJson);
        jsonObject.put("reciteType", category);
        jsonObject.put("reciteState", mode);
        // The score is stored as a JSON number, not a string, unlike every other field in this
        // body.
        jsonObject.put("userScore", score);


        RequestBody info = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().saveChinesePointReadEvaluationResult(info)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }


    /**
     * 增加点读积分
     *
     */
    public void addChinesePointReadPoints(String studentId, String textId, String type, final BaseHttpModelListener<PointReadAddPointsInfo> l) {
        // Same error pattern as the evaluation save: code "-1" and a message naming the first
        // empty field, checked in order student id, text id, type.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(textId) || TextUtils.isEmpty(type)) {
            if (l != null) {
                HttpErrorItem item = new HttpErrorItem();
                item.setCode("-1");
                String msg = "内容Id为空";
                if (TextUtils.isEmpty(studentId)) {
                    msg = "用户Id为空";
                } else if (TextUtils.isEmpty(textId)) {
                    msg = "内容Id为空";
                } else if (TextUtils.isEmpty(type)) {
                    msg = "类型为空";
                }
                item.setMsg(msg);
                l.onError(item);
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadAddPointsInfo bean = null;
                    if (null != item.getObj()) {
                        bean = JSON.parseObject(item.getObj(), PointReadAddPointsInfo.class);
                    }
                    l.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };


        // The text id is again sent as moduleUnitConfigId; type is sent exactly as the caller gave
        // it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", studentId);
        jsonObject.put("moduleUnitConfigId", textId);
        jsonObject.put("type", type);


        RequestBody info = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().addChinesePointReadPoints(info)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取课文全文分享信息
     *
     */
    public void queryChinesePointFullTextShareInfo(String textId, final BaseHttpModelListener<PointReadFullContentInfo> l) {
        // An empty text id goes to onError with the content-id message and no request is sent.
        if (TextUtils.isEmpty(textId)) {
            if (l != null) {
                HttpErrorItem item = new HttpErrorItem();
                item.setCode("-1");
                String msg = "内容Id为空";
                item.setMsg(msg);
                l.onError(item);
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadFullContentInfo bean = null;
                    if (null != item.getObj()) {
                        // The share payload is one object parsed into PointReadFullContentInfo;
                        // the next method reuses the same bean type for its feed result.
                        bean = JSON.parseObject(item.getObj(), PointReadFullContentInfo.class);
                    }
                    l.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        HttpUtil.createV2Req().queryChinesePointFullTextShareInfo(textId)
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

    /**
     * 获取课文内容动态列表
     *
     */
    public void queryChinesePointDynamicsInfo(String studentId, String textId, String unitId, String page, final BaseHttpModelListener<PointReadFullContentInfo> l) {
        // Whether the student id or the text id is empty, the same content-id message is reported,
        // so the message does not say which one was missing.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(textId)) {
            if (l != null) {
                HttpErrorItem item = new HttpErrorItem();
                item.setCode("-1");
                String msg = "内容Id为空";
                item.setMsg(msg);
                l.onError(item);
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (l != null) {
                    PointReadFullContentInfo bean = null;
                    if (null != item.getObj()) {
                        bean = JSON.parseObject(item.getObj(), PointReadFullContentInfo.class);
                    }
                    l.setItem(bean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObj, JSONObject obj) {

            }
        };
        // An empty or null page becomes "1", so a caller that passes no page gets the first page.
        // The unit id is passed unchecked, and the last argument is a fixed string.
        HttpUtil.createV2Req().queryChinesePointDynamicsInfo(studentId, textId, unitId, TextUtils.isEmpty(page) ? "1" : page, "0")
                .enqueue(getBaseHttpCallback3(false, l, successData));
    }

}
