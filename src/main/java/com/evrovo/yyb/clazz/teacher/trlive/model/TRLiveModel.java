/*
 * Issues requests to a group of live-session endpoints through the V2 HTTP client and turns each
 * reply into a call on the caller's BaseHttpModelListener. Every public method follows the same
 * path: build an anonymous OnBaseLoadSuccessData, put the request data in query arguments or a
 * JSON body, then enqueue the call with getBaseHttpCallback3 so the reply comes back
 * asynchronously. The class holds no fields, so calls are independent and need no set order. The
 * current user id comes from GloableParams at call time. Two methods pass true and fill only
 * loadJsonData; the rest pass false and parse result.getObj() with fastjson in loadData.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveCertInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveParam;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveSignUpInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareResp;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each method here needs a listener of the matching generic type, because the parsed bean, list,
 * count or flag is handed straight to setItem or setListData.
 */
public class TRLiveModel extends BaseModel {

    /**
     * Fetches the list form of a live session's info and delivers it through setListData rather
     * than setItem.
     */
    public void queryTRLiveInfoList(String liveId, BaseHttpModelListener<TRLiveInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    List<TRLiveInfo> list = null;
                    if (null != result.getObj()) {
                        // getObj() holds the payload as JSON text, so it is parsed into a list of
                        // TRLiveInfo; a null payload leaves the list null.
                        list = JSON.parseArray(result.getObj(), TRLiveInfo.class);
                    }
                    // A null list is still delivered when the payload was missing, so the listener
                    // must handle null; 0 is passed as the second argument.
                    modelListener.setListData(list, 0);
                }

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        HttpUtil.createV2Req().queryTRLiveInfoList(liveId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Fetches one session's details for the current user and delivers a single TRLiveInfo, or null
     * when there is no payload.
     */
    public void queryTRLiveDetails(String liveId, BaseHttpModelListener<TRLiveInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    TRLiveInfo itemData = null;
                    if (null != result.getObj()) {
                        itemData = JSON.parseObject(result.getObj(), TRLiveInfo.class);
                    }
                    modelListener.setItem(itemData);
                }

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        // The user id is sent along with the live id, so the details can depend on who is asking.
        HttpUtil.createV2Req().queryTRLiveDetails(liveId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Reports the total audience of a session as one integer, built from the raw JSON reply rather
     * than from result.getObj().
     */
    public void queryTRLiveViewers(String liveId, BaseHttpModelListener<Integer> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
                // Counting starts at 0 and each part is read on its own, so a bad value in one
                // field does not stop the other from being added.
                if (null != modelListener && null != response) {
                    int viewers = 0;
                    try {
                        // fastjson's getIntValue returns 0 for a missing key; a value it cannot
                        // convert throws, and the catch keeps the count as it was.
                        viewers = response.getIntValue("appNum");
                    } catch (Throwable e) {

                    }

                    try {
                        // The PC count is added to the app count; for example appNum 12 and pcNum
                        // 5 give 17, and if only pcNum fails to convert the result stays 12.
                        viewers += +response.getIntValue("pcNum");
                    } catch (Throwable e) {

                    }

                    modelListener.setItem(viewers);
                }

            }

        };

        // Passes true, matching this callback's loadJsonData body; loadData is left empty here.
        HttpUtil.createV2Req().queryTRLiveViewers(liveId).enqueue(getBaseHttpCallback3(true, modelListener, loadSuccessData));

    }

    /**
     * Records that the current user opened a session; the listener receives true only when the
     * reply reports success, and false when the result is null.
     */
    public void addTRLiveWatchHistory(String liveId, BaseHttpModelListener<Boolean> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    modelListener.setItem((null == result) ? false : result.isSuccess());
                }

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        JSONObject postData = new JSONObject();
        postData.put("userId", GloableParams.getCurrUserId());
        postData.put("liveInfoId", liveId);
        // The source value "1" is also sent by addTRLiveWatchTime.
        postData.put("source", "1");

        // Each POST in this class sends its body as a JSON string with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().addTRLiveWatchHistory(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Submits a sign-up form for the session and reports success together with the server's
     * message, so the caller can show why a sign-up was rejected.
     */
    public void addTRLiveSignUpInfo(String liveId, String studentName, String telNum, String certificateNum, String gender, String areaCode, String areaName,
                                    String schoolName, String grade, String identityType, String eMail, String qqNum, boolean isStudent, BaseHttpModelListener<Boolean> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    // The message is stored before the item, so it is already set when setItem
                    // runs; a null result gives an empty message and false.
                    modelListener.setMsg((null == result) ? "" : result.msg);
                    modelListener.setItem((null == result) ? false : result.isSuccess());
                }

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        JSONObject postData = new JSONObject();
        postData.put("liveId", liveId);
        postData.put("studentId", GloableParams.getCurrUserId());
        postData.put("studentName", studentName);
        postData.put("telNum", telNum);
        // The enrollment start time is stamped on the client when the request is built, not when
        // the server receives it.
        postData.put("enrollStartTime", TimeUtils.currentTimeMillis());
        // Several parameters go out under other key names: certificateNum as identityCard,
        // areaName as proUrbanArea and grade as subjectName.
        postData.put("identityCard", certificateNum);
        postData.put("gender", gender);
        postData.put("areaCode", areaCode);
        postData.put("proUrbanArea", areaName);
        postData.put("schoolName", schoolName);
        postData.put("subjectName", grade);
        postData.put("identityType", identityType);
        postData.put("eMail", eMail);
        postData.put("qqNum", qqNum);
        // The boolean becomes a string flag, so isStudent true sends "enroll" and false sends
        // "noEnroll".
        postData.put("sourceType", isStudent ? "enroll" : "noEnroll");
        // The device id is read from the application instance so the sign-up can be tied to this
        // device.
        postData.put("deviceId", Utils.getAndroidDeviceId(BaseApp.getInstance()));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().addTRLiveRegisterInfo(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Loads the full region list, parsed into ProviceInfoBean items; both a null result and a null
     * payload deliver a null list.
     */
    public void queryAllRegions(BaseHttpModelListener<ProviceInfoBean> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    List<ProviceInfoBean> list = null;
                    if (null != result && null != result.getObj()) {
                        list = JSON.parseArray(result.getObj(), ProviceInfoBean.class);
                    }
                    modelListener.setListData(list, 0);
                }
            }

        };

        HttpUtil.createV2Req().queryAllRegions().enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    public void queryTRLiveParam(String liveId, BaseHttpModelListener<TRLiveParam> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    TRLiveParam itemData = null;
                    if (null != result && null != result.getObj()) {
                        itemData = JSON.parseObject(result.getObj(), TRLiveParam.class);
                    }
                    modelListener.setItem(itemData);
                }
            }

        };

        // The client type is chosen from the app flavour, "teachAndroid" in the teacher app and
        // "stAndroid" otherwise, and is sent with the live id and user id.
        HttpUtil.createV2Req().queryTRLiveParam(liveId, GloableParams.getCurrUserId(), GloableParams.isIsTeacherApp() ? "teachAndroid" : "stAndroid").enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Uploads a certificate image reference together with the student's name and phone for the
     * current user, and reports only the success flag.
     */
    public void addTRLiveCert(String liveId, String certImg, String studentName, String telNum, final BaseHttpModelListener<Boolean> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    modelListener.setItem((null == result) ? false : result.isSuccess());
                }
            }

        };

        JSONObject postData = new JSONObject();
        postData.put("liveId", liveId);
        postData.put("studentId", GloableParams.getCurrUserId());
        // certImg is sent unchanged under creditCertPath, so the caller must supply whatever path
        // or reference the server expects.
        postData.put("creditCertPath", certImg);
        postData.put("studentName", studentName);
        postData.put("telNum", telNum);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().addTRLiveCert(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Queries the current user's certificate record for a session; unlike the GET-style queries
     * above, the ids travel in a JSON body.
     */
    public void queryTRLiveCertInfo(String liveId, BaseHttpModelListener<TRLiveCertInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    TRLiveCertInfo itemData = null;
                    if (null != result && null != result.getObj()) {
                        itemData = JSON.parseObject(result.getObj(), TRLiveCertInfo.class);
                    }
                    // A null result or payload delivers null, which the listener must treat as no
                    // record.
                    modelListener.setItem(itemData);
                }

            }

        };

        JSONObject postData = new JSONObject();
        postData.put("liveId", liveId);
        postData.put("studentId", GloableParams.getCurrUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().queryTRLiveCertInfo(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Fetches the sign-up entries for a session as a list of TRLiveSignUpInfo.
     */
    public void queryTRLiveSignUpInfo(String liveId, BaseHttpModelListener<TRLiveSignUpInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    List<TRLiveSignUpInfo> list = null;
                    if (null != result && null != result.getObj()) {
                        list = JSON.parseArray(result.getObj(), TRLiveSignUpInfo.class);
                    }
                    modelListener.setListData(list, 0);
                }
            }

        };

        // A fixed "webType" string is sent as the second argument, and no user id goes with this
        // query.
        HttpUtil.createV2Req().queryTRLiveSignUpInfo(liveId, "webType").enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Reports accumulated viewing time for the current user; the listener gets the success flag,
     * or false for a null result.
     */
    public void addTRLiveWatchTime(String liveId, int watchTime, BaseHttpModelListener<Boolean> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    modelListener.setItem((null == result) ? false : result.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        JSONObject postData = new JSONObject();
        postData.put("liveId", liveId);
        postData.put("studentId", GloableParams.getCurrUserId());
        // watchTime is sent as-is under cumDuration, so the caller decides the unit and whether
        // the value is a running total.
        postData.put("cumDuration", watchTime);
        postData.put("source", "1");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().addTRLiveWatchTime(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Loads the session's welfare data for the current user into one TRLiveWelfareResp, or null
     * when the payload is missing.
     */
    public void queryTRLiveWelfareInfo(String liveId, BaseHttpModelListener<TRLiveWelfareResp> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    TRLiveWelfareResp itemData = null;
                    if (null != result && null != result.getObj()) {
                        itemData = JSON.parseObject(result.getObj(), TRLiveWelfareResp.class);
                    }
                    modelListener.setItem(itemData);
                }

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        HttpUtil.createV2Req().queryTRLiveWelfareInfo(liveId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Sends one interaction event for the current user in a session; the body holds only the live
     * and student ids.
     */
    public void addTRLiveInteractiveNum(String liveId, BaseHttpModelListener<Boolean> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {
                if (null != modelListener) {
                    modelListener.setItem((null == result) ? false : result.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {

            }

        };

        JSONObject postData = new JSONObject();
        postData.put("liveId", liveId);
        postData.put("studentId", GloableParams.getCurrUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());
        HttpUtil.createV2Req().addTRLiveInteractiveNum(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * Registers the current device and user for a session's chat group and delivers the returned
     * chat user id as a string.
     */
    public void registerTRLiveIMAccount(String liveId, String groupId, BaseHttpModelListener<String> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject response, JSONObject userTicket) {
                if (null != modelListener) {
                    // fastjson's getString returns null for a missing key, so the listener gets
                    // null both when the response is null and when it lacks user_id.
                    modelListener.setItem((null == response) ? null : response.getString("user_id"));
                }
            }

        };

        JSONObject postData = new JSONObject();
        postData.put("studentId", GloableParams.getCurrUserId());
        postData.put("liveId", liveId);
        postData.put("groupId", groupId);
        postData.put("deviceId", Utils.getAndroidDeviceId(BaseApp.getInstance()));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), postData.toString());

        // Passes true like queryTRLiveViewers, because the id is read from the raw JSON reply in
        // loadJsonData.
        HttpUtil.createV2Req().registerTRLiveIMAccount(requestBody).enqueue(getBaseHttpCallback3(true, modelListener, loadSuccessData));

    }

}
