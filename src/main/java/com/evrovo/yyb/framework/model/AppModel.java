/*
 * Sends the device's location, with app version, device model, platform name and OS release, to
 * the server through HttpUtil, and on a successful reply saves the current date in stored values
 * under UPDATE_LOCATION_DATE. A single shared instance is created lazily from the first Context it
 * receives.
 */
package com.evrovo.yyb.framework.model;

import android.content.Context;
import android.os.Build;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AppModel extends RequestModel {

    private static AppModel instance;

    private Context mContext;
    /**
     * Synchronized so that two threads making the first call at once can't build two instances;
     * once an instance exists, the context argument is ignored.
     */
    public static synchronized AppModel getInstance(Context context) {
        if (instance == null) {
            instance = new AppModel(context);
        }

        return instance;
    }

    public AppModel(Context mContext) {
        this.mContext = mContext;
    }

    //定位服务

    /**
     * 上传地理定位信息
     */
    public void uploadLocation() {
        getLocation();
    }

    private void initLocation() {

    }

    /**
     * 获取位置信息
     */
    private void getLocation() {

    }

    /**
     * 上传位置数据到服务端
     * @param lat
     * @param lng
     * @param address
     */
    private void uploadLocation(String lat, String lng, String address) {
        // Reads the current user id twice, and sends an empty string instead when it is null.
        String userId = GloableParams.getCurrUserId() != null ? GloableParams.getCurrUserId() : "";
        HttpUtil.createReq().updateLocation(userId, lat, lng, address, Utils.getVersion(mContext),
                Build.MODEL, "android", Build.VERSION.RELEASE).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseMode) throws JSONException {
                // The yyyy-MM-dd pattern keeps only the day, so several successes on one day all
                // store the same value.
                String date = Utils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                Utils.putValue(BaseApp.getInstance(), "UPDATE_LOCATION_DATE", date);
            }

            @Override
            public void onMyError(String error) {

            }

            @Override
            public void onMyFailure(BaseCallModelItem baseModel) {

            }
        });
    }

}
