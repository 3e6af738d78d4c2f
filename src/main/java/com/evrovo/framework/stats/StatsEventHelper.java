/*
 * Queues statistics events in local tables and posts them in JSON batches to the action log
 * endpoint. Most events are saved to SQLStatsInfo and then trigger uploadStatsData. Unless forced,
 * that runs once per 30-second interval on a single background thread: it first resends rows from
 * queryUploadFailInfo, then reads new rows 50 at a time, posting each batch and deleting it by
 * batch name when the server reports success. A forced event with a known user is posted at once
 * and saved only if the post fails. Page path events follow a similar route through
 * SQLStatsPathInfo and are deleted by row id. Every request carries a shared common-attribute
 * object that is built once and then reused.
 */
package com.evrovo.framework.stats;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.database.SQLStatsInfo;
import com.evrovo.framework.database.SQLStatsPathInfo;
import com.evrovo.framework.database.bean.StatsInfo;
import com.evrovo.framework.database.bean.StatsPathInfo;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.mcxiaoke.packer.helper.PackerNg;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class StatsEventHelper {

    //每次从本地数据库读取并上传的最大条数
    public static final int UPLOAD_STATS_MAX_COUNT = 50;

    private static StatsEventHelper sInstance;
    /**
     * One thread runs all upload tasks, so uploads from both tables run one after another and
     * never at the same time.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    //上传间隔时间(ms)
    private long mUpdateInterval;
    //最后一次上传时间
    private long mLastUploadTime;
    //最后一次上传同步路径时间
    private long mLastUploadPathTime;
    //本轮路径数据是否已上传并删除
    private boolean mPathBatchDeleted;

    /**
     * Cached common attributes. This field is set only when the whole object was built without an
     * exception.
     */
    private com.alibaba.fastjson.JSONObject mStatsAttributeJSONObj;

    private StatsEventHelper() {
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The 30-second interval applies to both uploadStatsData and uploadStatsDataByPath.
        mUpdateInterval = 30000L;
    }

    /**
     * Creates the single instance, and with it the executor, on the first call.
     */
    public static synchronized StatsEventHelper getInstance() {
        if (sInstance == null) {
            synchronized (StatsEventHelper.class) {
                if (sInstance == null) {
                    sInstance = new StatsEventHelper();
                }
            }
        }
        return sInstance;
    }

    public static void addStatsEvent(Context context, String kvStr) {
        addStatsEvent(context, kvStr, false);
    }

    /**
     * Parses the JSON string into a KvBean. A parse error is logged and the event is dropped.
     */
    public static void addStatsEvent(Context context, String kvStr, boolean isForce) {
        try {
            addStatsEvent(context, JSON.parseObject(kvStr, EventsBean.KvBean.class), isForce);
        } catch (Throwable throwable) {
            LogUtils.e("addStatsEvent Throwable::->" + throwable.getMessage());
        }
    }

    /**
     * Saves or sends one event. Without isForce, or with no current user id, the event is
     * serialized, saved and followed by a timed upload attempt. With isForce and a user id, it is
     * posted at once as a one-item events list. On failure the serialized string is saved, so a
     * later timed upload resends it.
     */
    public static void addStatsEvent(Context context, EventsBean.KvBean kvBean, boolean isForce) {
        if (context == null || kvBean == null) {
            return;
        }
        try {
            // Fills a missing event time with the current time, so a saved row keeps the moment
            // the event happened rather than when it is uploaded.
            if (TextUtils.isEmpty(kvBean.getEnTime())) {
                kvBean.setEnTime(String.valueOf(TimeUtils.currentTimeMillis()));
            }
            // Serialized before en and enTime are cleared below, so kvStr still holds them when
            // the fallback save uses it.
            String kvStr = JSON.toJSONString(kvBean);
            LogUtils.d("addStatsEvent(" + isForce + ", " + kvStr + ")");
            if (isForce && !TextUtils.isEmpty(GloableParams.getCurrUserId())) {
                List<EventsBean> eventsBeans = new ArrayList<>();
                EventsBean eventsBean = new EventsBean();
                eventsBean.setEn(kvBean.getEn());
                eventsBean.setEnTime(!TextUtils.isEmpty(kvBean.getEnTime()) ? kvBean.getEnTime() : String.valueOf(TimeUtils.currentTimeMillis()));
                // The outer EventsBean now holds en and enTime, and the kv copy is sent with empty
                // strings for them.
                kvBean.setEn("");
                kvBean.setEnTime("");
                eventsBean.setKv(kvBean);
                eventsBeans.add(eventsBean);
                if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
                    return;
                }
                com.alibaba.fastjson.JSONObject paramObj = new com.alibaba.fastjson.JSONObject();
                paramObj.put("ap", "app");
                paramObj.put("submitimes", System.currentTimeMillis());
                paramObj.put("cm", getInstance().createCommonAttribute(context));
                paramObj.put("events", eventsBeans);
                MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
                RequestBody requestBody = RequestBody.create(mediaType, paramObj.toString());
                // enqueue posts asynchronously. Success needs no action because nothing was saved
                // for this event.
                HttpNoVerifyUtil.createReq().addactionlog(requestBody)
                        .enqueue(new HttpCallback() {
                            @Override
                            public void onMySuccess(BaseCallModelItem responeModel) {

                            }

                            @Override
                            public void onMyFailure(BaseCallModelItem responeModel) {
                                // A failure response is handled like an error, so both cases end
                                // in the local save.
                                onMyError(responeModel != null ? responeModel.obj : "");
                            }

                            @Override
                            public void onMyError(String errorMsg) {
                                try {
                                    StatsInfo statsInfo = new StatsInfo();
                                    // Restores the two fields on kvBean, but the saved data is
                                    // kvStr, which was captured before they were cleared.
                                    kvBean.setEn(eventsBean.getEn());
                                    kvBean.setEnTime(eventsBean.getEnTime());
                                    statsInfo.setData(kvStr);
                                    SQLStatsInfo.getInstance().add(statsInfo);
                                } catch (Throwable throwable1) {
                                    LogUtils.e(throwable1);
                                }
                            }
                        });
            } else {
                StatsInfo statsInfo = new StatsInfo();
                statsInfo.setData(kvStr);
                SQLStatsInfo.getInstance().add(statsInfo);
                // Not forced, so the upload runs only when the interval has passed since
                // mLastUploadTime.
                getInstance().uploadStatsData(context, false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns at once without a network. Otherwise it proceeds when forced or when
     * TimeUtils.isTimeOut passes for mLastUploadTime and the interval. The work itself runs on the
     * executor thread.
     */
    public void uploadStatsData(Context context, boolean isForce) {
        if (!Utils.isNetworkAvailable(context)) {
            return;
        }
        long nowTime = TimeUtils.currentTimeMillis();
        if (isForce || TimeUtils.isTimeOut(mLastUploadTime, mUpdateInterval)) {
            try {
                // Stamped on the caller's thread before the task is queued, so a call right after
                // this is refused by the time check even while this run is still waiting.
                mLastUploadTime = nowTime;
                mScheduledExecutorService.execute(() -> {
                    try {
                        // Failed uploads are retried first, with one request per batch key.
                        Map<String, List<StatsInfo>> uploadFailInfoMap = SQLStatsInfo.getInstance().queryUploadFailInfo();
                        if (uploadFailInfoMap != null && !uploadFailInfoMap.isEmpty()) {
                            uploadFailInfoMap.forEach((batch, statsInfos) -> {
                                if (!TextTools.isEmpty(statsInfos)) {
                                    List<EventsBean.KvBean> kvList = new ArrayList<>();
                                    for (StatsInfo statsInfo : statsInfos) {
                                        if (statsInfo != null && !TextUtils.isEmpty(statsInfo.getData())) {
                                            try {
                                                EventsBean.KvBean kvBean = JSON.parseObject(statsInfo.getData(), EventsBean.KvBean.class);
                                                kvList.add(kvBean);
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                    // Rows that fail to parse are skipped. If every row fails,
                                    // uploadData gets an empty list and returns without sending.
                                    uploadData(context, batch, kvList);
                                }
                            });
                        }
                        LogUtils.d("处理上传失败的统计数据完成");
                        List<StatsInfo> statsInfoList = null;
                        // Reads up to 50 new rows per pass and uploads each batch group.
                        // statsInfoList holds the group handled last, and the loop repeats only
                        // while that group has 50 or more rows. For example, reads of 50, 50 and
                        // 20 rows take three passes. Each new read returns new rows only when
                        // uploadData has deleted the earlier ones.
                        do {
                            Map<String, List<StatsInfo>> statsInfoMap = SQLStatsInfo.getInstance().queryStatsInfo(UPLOAD_STATS_MAX_COUNT);
                            if (statsInfoMap == null || statsInfoMap.isEmpty()) {
                                break;
                            } else {
                                for (Map.Entry<String, List<StatsInfo>> entry : statsInfoMap.entrySet()) {
                                    statsInfoList = entry != null ? entry.getValue() : null;
                                    if (!TextTools.isEmpty(statsInfoList)) {
                                        List<EventsBean.KvBean> kvList = new ArrayList<>();
                                        for (StatsInfo statsInfo : statsInfoList) {
                                            if (statsInfo != null && !TextUtils.isEmpty(statsInfo.getData())) {
                                                try {
                                                    EventsBean.KvBean kvBean = JSON.parseObject(statsInfo.getData(), EventsBean.KvBean.class);
                                                    kvList.add(kvBean);
                                                } catch (Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        }
                                        uploadData(context, entry.getKey(), kvList);
                                    }
                                }
                            }
                        } while (!(statsInfoList == null || statsInfoList.size() < UPLOAD_STATS_MAX_COUNT));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Posts one batch synchronously on the executor thread. All rows of that batch are deleted
     * only when the response is successful and its body has success set to true. An empty list, an
     * empty batch name or no current user returns without sending. On an exception the error is
     * logged and the rows stay saved for a later run.
     */
    private void uploadData(Context context, String batch, List<EventsBean.KvBean> kvList) {
        LogUtils.d("uploadData::->" + batch + ", " + (kvList != null ? kvList.size() : "NULL"));
        if (TextTools.isEmpty(kvList) || TextUtils.isEmpty(batch) || TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            return;
        }
        try {
            List<EventsBean> eventsBeans = new ArrayList<>();
            for (EventsBean.KvBean kv : kvList) {
                EventsBean eventsBean = new EventsBean();
                eventsBean.setEn(kv.getEn());
                // A missing event time falls back to the time of sending.
                eventsBean.setEnTime(!TextUtils.isEmpty(kv.getEnTime()) ? kv.getEnTime() : String.valueOf(TimeUtils.currentTimeMillis()));
                // Moves en and enTime to the wrapper and blanks them in kv, giving the same shape
                // as the forced path in addStatsEvent.
                kv.setEn("");
                kv.setEnTime("");
                eventsBean.setKv(kv);
                eventsBeans.add(eventsBean);
            }
            com.alibaba.fastjson.JSONObject paramObj = new com.alibaba.fastjson.JSONObject();
            paramObj.put("ap", "app");
            paramObj.put("submitimes", System.currentTimeMillis());
            paramObj.put("cm", createCommonAttribute(context));
            paramObj.put("events", eventsBeans);
            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody requestBody = RequestBody.create(mediaType, paramObj.toString());
            Response<JSONObject> response = HttpNoVerifyUtil.createReq().addactionlog(requestBody).execute();
            if (response == null || !response.isSuccessful()) {
                return;
            }
            JSONObject result = response.body();
            if (result != null && result.optBoolean("success", false)) {
                StatsInfo statsInfo = new StatsInfo();
                statsInfo.setBatch(batch);
                SQLStatsInfo.getInstance().delete(statsInfo);
            }
        } catch (Throwable throwable) {
            LogUtils.e("uploadData::->" + batch + ", " + kvList.size() + ", " + throwable.getMessage());
        }
    }

    /**
     * The row is saved even when no upload follows, and storage errors are ignored. An upload is
     * tried only while GloableParams.isIsInitApplication() returns false.
     */
    public void addStatsPathEvent(String page, String action) {
        try {
            SQLStatsPathInfo.getInstance().add(new StatsPathInfo(page, action));
        } catch (Throwable throwable) {
        }
        if (!GloableParams.isIsInitApplication()) {
            uploadStatsDataByPath(BaseApp.getInstance(), false);
        }
    }

    /**
     * Unlike uploadStatsData, this method sets mLastUploadPathTime inside the task. Calls made
     * before the task starts therefore still pass the time check and can queue more runs.
     */
    public void uploadStatsDataByPath(Context context, boolean isForce) {
        if (!Utils.isNetworkAvailable(context)) {
            return;
        }
        if (isForce || TimeUtils.isTimeOut(mLastUploadPathTime, mUpdateInterval)) {
            try {
                mScheduledExecutorService.execute(() -> {
                    mLastUploadPathTime = TimeUtils.currentTimeMillis();
                    // Uploads path rows 50 at a time. It stops after an empty read, after a read
                    // of fewer than 50, which means the table is drained, or when a batch was not
                    // deleted, leaving it for a later pass.
                    while (true) {
                        List<StatsPathInfo> statsInfoList = SQLStatsPathInfo.getInstance().queryStatsPathInfo(UPLOAD_STATS_MAX_COUNT);
                        if (TextTools.isEmpty(statsInfoList)) {
                            break;
                        } else {
                            // Reset before each batch. uploadDataByPath sets it to true only after
                            // deleting the batch, and the check below reads it on the same thread.
                            mPathBatchDeleted = false;
                            uploadDataByPath(context, statsInfoList);
                        }
                        if (!mPathBatchDeleted || statsInfoList.size() < UPLOAD_STATS_MAX_COUNT) {
                            break;
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Turns each path row into an event named path and collects the row ids, so exactly the rows
     * that were sent are deleted when the reply reports success. With no current user id it
     * returns without sending, which leaves mPathBatchDeleted false and ends the caller's loop.
     */
    private void uploadDataByPath(Context context, List<StatsPathInfo> statsInfoList) {
        if (TextTools.isEmpty(statsInfoList) || TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            return;
        }
        try {
            List<Long> ids = new ArrayList<>();
            com.alibaba.fastjson.JSONArray kvJSONArray = new com.alibaba.fastjson.JSONArray();
            for (StatsPathInfo statsInfo : statsInfoList) {
                com.alibaba.fastjson.JSONObject eventsJSONObj = new com.alibaba.fastjson.JSONObject();
                // The row's data is sent as its event time. Empty data falls back to the current
                // time.
                eventsJSONObj.put("enTime", !TextUtils.isEmpty(statsInfo.getData()) ? statsInfo.getData() : String.valueOf(TimeUtils.currentTimeMillis()));
                eventsJSONObj.put("en", "path");

                com.alibaba.fastjson.JSONObject kvJSONObj = new com.alibaba.fastjson.JSONObject();
                kvJSONObj.put("page", statsInfo.getPage());
                kvJSONObj.put("action", statsInfo.getAction());
                kvJSONObj.put("params", statsInfo.getParams());
                kvJSONObj.put("app_session_id", statsInfo.getSessionId());
                eventsJSONObj.put("kv", kvJSONObj);
                kvJSONArray.add(eventsJSONObj);
                ids.add(statsInfo.getId());
            }
            LogUtils.d("uploadDataByPath:" + kvJSONArray.toJSONString());
            com.alibaba.fastjson.JSONObject paramObj = new com.alibaba.fastjson.JSONObject();
            paramObj.put("ap", "app");
            paramObj.put("submitimes", System.currentTimeMillis());
            paramObj.put("cm", createCommonAttribute(context));
            paramObj.put("events", kvJSONArray);
            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody requestBody = RequestBody.create(mediaType, paramObj.toString());
            Response<JSONObject> response = HttpNoVerifyUtil.createReq().addactionlog(requestBody).execute();
            // A missing or failed response gives a null result, so nothing is deleted.
            JSONObject result = response == null || !response.isSuccessful() ? null : response.body();
            if (result != null && result.optBoolean("success", false)) {
                SQLStatsPathInfo.getInstance().deleteById(ids);
                mPathBatchDeleted = true;
            }
        } catch (Throwable throwable) {
            LogUtils.e("uploadDataForPath::->" + statsInfoList.size() + ", " + throwable.getMessage());
        }
    }

    /**
     * Builds the cm object once and caches it. Later calls overwrite only userId, so session id,
     * location, network type and createDate keep their first values. If building throws, the
     * partly filled object is returned without being cached, and the next call builds it again.
     */
    private com.alibaba.fastjson.JSONObject createCommonAttribute(Context context) {
        if (mStatsAttributeJSONObj != null) {
            mStatsAttributeJSONObj.put("userId", GloableParams.getCurrUserId());
            return mStatsAttributeJSONObj;
        }
        com.alibaba.fastjson.JSONObject cmJSONObj = new com.alibaba.fastjson.JSONObject();
        try {
            cmJSONObj.put("appId", GloableParams.getAppId());
            cmJSONObj.put("appSessionId", GloableParams.getAppSessionId());
            cmJSONObj.put("appVersion", Utils.getVersion(BaseApp.getInstance()));
            cmJSONObj.put("createDate", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            cmJSONObj.put("userId", GloableParams.getCurrUserId());
            cmJSONObj.put("deviceId", Utils.getDeviceId(context));
            // Height comes before width, for example 2400x1080.
            cmJSONObj.put("hw", Utils.getScreenHeight(context) + "x" + Utils.getScreenWidth(context));
            // Location and network-type errors are swallowed, so they only leave out their own
            // fields.
            try {
                Location location = Utils.getLastKnownLocation();
                if (location != null) {
                    cmJSONObj.put("la", location.getLatitude());
                    cmJSONObj.put("ln", location.getLongitude());
                }
            } catch (Throwable throwable) {
            }
            cmJSONObj.put("lang", Locale.getDefault().getLanguage());
            try {
                cmJSONObj.put("nw", Utils.getNetWorkType(context));
            } catch (Throwable throwable) {
            }
            // osName holds the SDK level number, while platformVersion holds the release string.
            cmJSONObj.put("osName", String.valueOf(Build.VERSION.SDK_INT));
            cmJSONObj.put("phoneMd", Build.MODEL);
            cmJSONObj.put("phoneName", Build.BRAND);
            cmJSONObj.put("platformName", "Android");
            cmJSONObj.put("platformVersion", Build.VERSION.RELEASE);
            cmJSONObj.put("remoteAddr", Utils.getIPAddress(context));
            cmJSONObj.put("loadfrom", PackerNg.getChannel(context));
            // If getCurrUser() throws, the catch below skips caching, and userType and isPad are
            // missing from the returned object.
            cmJSONObj.put("userType", String.valueOf(GloableParams.getCurrUser().getType()));
            cmJSONObj.put("isPad", Utils.isPad(context));
            mStatsAttributeJSONObj = cmJSONObj;
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        return cmJSONObj;
    }

}
