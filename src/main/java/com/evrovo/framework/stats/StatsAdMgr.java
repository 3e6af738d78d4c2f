/*
 * Records ad exposure and click statistics and links each click to its exposure. An exposure
 * creates a new request id and stores it under the ad id and position. A later click with the same
 * ad id and position sends that id again, so the two events can be matched. Ad details travel with
 * a view as an AdStatsInfo in a view tag, written by setTag and read by getTag. Each event is
 * built as a KvBean and passed to StatsEventHelper with isForce false, so it is saved locally and
 * a timed upload may start.
 */
package com.evrovo.framework.stats;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StatsAdMgr {

    /**
     * Maps the key from getReqKey to the request id of the latest exposure. A new exposure at the
     * same ad id and position replaces the older id. Nothing in this class removes entries.
     */
    private static Map<String, String> sExposureReqIdMap = new HashMap<>();

    public static void addAdExposureEvent(AdStatsInfo adStatsInfo) {
        if (adStatsInfo == null) {
            return;
        }
        try {
            // A random UUID without its hyphens gives a 32-character hex id.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            // Stored before the event is handed on, so a click can find this id even if the code
            // below throws.
            sExposureReqIdMap.put(getReqKey(adStatsInfo), uuid);

            EventsBean.KvBean kvBean = new EventsBean.KvBean();
            kvBean.setEnTime(String.valueOf(TimeUtils.currentTimeMillis()));
            kvBean.setEn("ad_exposure");
            kvBean.setTimestamp(TimeUtils.currentTimeMillis());
            kvBean.setRequest_id(uuid);
            kvBean.setUser_id(GloableParams.getCurrUserId());
            kvBean.setApp_session_id(GloableParams.getAppSessionId());
            kvBean.setAd_id(adStatsInfo.getAdId());
            kvBean.setPosition_id(adStatsInfo.getPosition());
            kvBean.setAd_unit_id(adStatsInfo.getAdUnitId());
            kvBean.setExtend_str(adStatsInfo.getExtendStr());
            StatsEventHelper.addStatsEvent(BaseApp.getInstance(), kvBean, false);
            LogUtils.d("addAdExposureEvent(" + adStatsInfo.getModuleId() + ", " + adStatsInfo.getModuleName() +", " + JSON.toJSONString(kvBean) + ")");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addAdClickEvent(AdStatsInfo adStatsInfo) {
        if (adStatsInfo == null) {
            return;
        }
        try {
            EventsBean.KvBean kvBean = new EventsBean.KvBean();
            kvBean.setEnTime(String.valueOf(TimeUtils.currentTimeMillis()));
            kvBean.setEn("ad_click");
            kvBean.setTimestamp(TimeUtils.currentTimeMillis());
            // Finds the id that addAdExposureEvent stored for the same ad id and position. With no
            // earlier exposure the lookup gives null. Unlike the exposure event, this event does
            // not set the app session id.
            kvBean.setRequest_id(sExposureReqIdMap != null ? sExposureReqIdMap.get(getReqKey(adStatsInfo)) : "NULL");
            kvBean.setUser_id(GloableParams.getCurrUserId());
            kvBean.setAd_id(adStatsInfo.getAdId());
            kvBean.setPosition_id(adStatsInfo.getPosition());
            kvBean.setAd_unit_id(adStatsInfo.getAdUnitId());
            kvBean.setExtend_str(adStatsInfo.getExtendStr());
            StatsEventHelper.addStatsEvent(BaseApp.getInstance(), kvBean, false);
            LogUtils.d("addAdClickEvent(" + adStatsInfo.getModuleId() + ", " + adStatsInfo.getModuleName() +", " + JSON.toJSONString(kvBean) + ")");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the key from ad id and position. For example, ad id "a1" at position 3 gives "a1_3",
     * and a null ad id at that position gives "null_3".
     */
    private static String getReqKey(AdStatsInfo adStatsInfo) {
        return String.format("%s_%s", adStatsInfo.getAdId(), adStatsInfo.getPosition());
    }

    /**
     * Stores nothing when both extendStr and adId are empty. Otherwise the details go under a
     * fixed resource id for getTag to read, with adUnitId passed through TextTools.toString.
     */
    public static void setTag(View view, String adId, int position, String adUnitId, String extendStr, String moduleId, String moduleName) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(extendStr) && TextUtils.isEmpty(adId)) {
            return;
        }
        view.setTag(R.id.id_ad_stats_info, new AdStatsInfo(adId, position, TextTools.toString(adUnitId), extendStr, moduleId, moduleName));
    }

    /**
     * Returns null for a null view, a missing tag or a tag of another type.
     */
    public static AdStatsInfo getTag(View view) {
        Object tag =  view != null ? view.getTag(R.id.id_ad_stats_info) : null;
        return (tag instanceof AdStatsInfo) ? (AdStatsInfo) tag : null;
    }

    /**
     * Ad and module details for one view. Only the module id and module name can be changed after
     * construction.
     */
    public static class AdStatsInfo {

        private String mAdId;
        private int mPosition;
        private String mExtendStr;
        private String mAdUnitId;
        private String mModuleId;
        private String mModuleName;

        public AdStatsInfo() {
        }

        /**
         * Sets the ad unit id to an empty string.
         */
        public AdStatsInfo(String adId, int position, String extendStr, String moduleId, String moduleName) {
            this(adId, position, "", extendStr, moduleId, moduleName);
        }

        public AdStatsInfo(String mAdId, int mPosition, String mAdUnitId, String mExtendStr, String mModuleId, String mModuleName) {
            this.mAdId = mAdId;
            this.mPosition = mPosition;
            this.mAdUnitId = mAdUnitId;
            this.mExtendStr = mExtendStr;
            this.mModuleId = mModuleId;
            this.mModuleName = mModuleName;
        }

        @Override
        public String toString() {
            return "AdStatsInfo{" +
                    "mAdId='" + mAdId + '\'' +
                    ", mPosition=" + mPosition +
                    ", mAdUnitId=" + mAdUnitId + '\'' +
                    ", mExtendStr='" + mExtendStr + '\'' +
                    ", mModuleId='" + mModuleId + '\'' +
                    ", mModuleName='" + mModuleName + '\'' +
                    '}';
        }

        public String getAdId() {
            return mAdId;
        }

        public String getAdUnitId() {
            return mAdUnitId;
        }

        public String getExtendStr() {
            return mExtendStr;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public String getModuleName() {
            return mModuleName;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setModuleId(String moduleId) {
            this.mModuleId = moduleId;
        }

        public void setModuleName(String moduleName) {
            this.mModuleName = moduleName;
        }
    }

}
