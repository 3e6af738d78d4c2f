/*
 * Sends user-profile, region, school and promotion requests. Each method builds an
 * OnBaseLoadSuccessData that turns the response's obj string into a typed result for the listener.
 * It then enqueues a Retrofit call with the callback from getBaseHttpCallback3, which receives
 * both the listener and that handler. Request bodies are JSON strings sent with a UTF-8 JSON media
 * type. List results are parsed with fastjson's parseArray and passed with 0 as the second
 * setListData argument. Every method except getPuser uses createV2Req.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * 类功能： 个人信息的model
 */
public class UserInfoModel extends BaseModel {

    /**
     * 根据区县查询关联学校
     *
     * @param areaCodes
     * @param listener
     */
    public void queryAreaSchool(String areaCodes, final BaseHttpModelListener<AlterSchoolBean> listener) {
        // A missing obj yields a null list rather than an empty one, so the listener receives
        // null.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                List<AlterSchoolBean> data = (info.obj != null) ? JSON.parseArray(info.obj, AlterSchoolBean.class) : null;
                listener.setListData(data, 0);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        // enqueue is asynchronous, so this method returns before any listener callback runs.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryAreaSchool(areaCodes);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 保存地址
     *
     * @param json
     * @param listener
     */
    public void saveAddress(String json, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                // The response body is ignored; reaching loadData is itself the success signal, so
                // true is reported.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        // json is sent exactly as given, so the caller builds the whole request body.
        RequestBody bodys = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().saveAddress(bodys);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 创建学校
     *
     * @param province
     * @param schoolName
     * @param listener
     */
    public void addApiSchool(String province, String schoolName, final BaseHttpModelListener<String> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                // obj is handed back unparsed; CreateSchoolActivity treats it as the new school's
                // id.
                listener.setItem(info.obj);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        JSONObject params = new JSONObject();
        // The code string goes under areaCodes, for example the underscore-joined codes that
        // CreateSchoolActivity builds.
        params.put("areaCodes", province);
        // The current user is recorded as both creator and updater.
        params.put("createBy", GloableParams.getCurrUserId());
        params.put("updateBy", GloableParams.getCurrUserId());
        params.put("schoolName", schoolName);
        RequestBody bodys = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().addApiSchool(bodys);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 获取所有的地址信息
     */
    public void queryAllRegions(final BaseHttpModelListener<ProviceInfoBean> listener) {
        OnBaseLoadSuccessData successData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                // The whole province, city and county tree arrives in one response. The nested
                // areaList arrays become CityListBean and CountyBean lists through their setters.
                List<ProviceInfoBean> data = (info.obj != null) ? JSON.parseArray(info.obj, ProviceInfoBean.class) : null;
                listener.setListData(data,0);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryAllRegions();
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 获取个人信息
     *
     * @param listener
     */
    public void getPuser(final BaseHttpModelListener<User> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                // Unlike the list queries, this has no null check; whatever parseObject returns is
                // passed straight to setItem.
                User data = JSON.parseObject(info.obj, User.class);
                listener.setItem(data);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        // The only request in this class that goes through createReq instead of createV2Req.
        Call<org.json.JSONObject> call = HttpUtil.createReq().getUserInfo();
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 根据区县获取教材提名
     * @param areaCode
     * @param begin
     * @param end
     * @param listener
     */
    public void querybooknominatebyarea(final String areaCode,String begin,String end, final BaseHttpModelListener<BookNominateByAreaBean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                List<BookNominateByAreaBean> data = (info.obj != null) ? JSON.parseArray(info.obj, BookNominateByAreaBean.class) : null;
                listener.setListData(data, 0);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        // The subject argument is fixed to "english". areaCode, begin and end are passed through
        // in that order.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().querybooknominatebyarea(areaCode,"english",begin,end);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 更新学校地址信息
     * @param areaCode 地址code
     * @param listener
     */
    public void upuserarea(String areaCode,final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                // As in saveAddress, the response carries no data that is used here.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        JSONObject upuserarea = new JSONObject();
        // Only the area code and the current user's id are sent.
        upuserarea.put("areaCode",areaCode);
        upuserarea.put("userId", GloableParams.getCurrUserId());
        RequestBody bodys = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), upuserarea.toString());
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().upuserarea(bodys);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 获取会员优惠信息
     */
    public void queryMemberPromotionInfo(String userId, final BaseHttpModelListener<String> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                // This method and the next one check the listener for null before calling it. obj
                // is converted with TextTools.toString before delivery.
                if (listener != null) {
                    listener.setItem(TextTools.toString(info.obj));
                }
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryMemberPromotionInfo(userId);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }

    /**
     * 记录点击会员优惠的时间
     */
    public void saveClickMemberPromotionTime(String userId, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem info) {
                if (listener != null) {
                    listener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject bizObj, JSONObject bodyObj) {

            }
        };
        JSONObject upuserarea = new JSONObject();
        // Unlike upuserarea, the user id comes from the caller rather than from GloableParams.
        upuserarea.put("userId", userId);
        RequestBody bodys = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), upuserarea.toString());
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().saveClickMemberPromotionTime(bodys);
        Callback<org.json.JSONObject> callback = getBaseHttpCallback3(false, listener, successData);
        call.enqueue(callback);
    }
}
