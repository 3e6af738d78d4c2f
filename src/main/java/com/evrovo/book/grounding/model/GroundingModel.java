/*
 * Wraps the manager-password server calls: one query and four password operations. Each method
 * builds an OnBaseLoadSuccessData handler and, where needed, a JSON request body. It then enqueues
 * the request from HttpUtil.createReq() through getBaseHttpCallback3, which receives both the
 * caller's listener and that handler. The query turns the response's obj string into a
 * UserOtherInfoForH5Bean. The other four calls report true once their success handler runs, and
 * every loadJsonData is empty. Requests are asynchronous, so results arrive only through the
 * listener.
 */
package com.evrovo.book.grounding.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.grounding.bean.UserOtherInfoForH5Bean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 案点读管理员密码相关接口
 *
 */
public class GroundingModel extends BaseModel {

    /**
     * 查询管理员其他信息
     */
    public void queryManagerPwdInfo(BaseHttpModelListener<UserOtherInfoForH5Bean> callback){

        // The success handler parses callModelItem.obj with fastjson and passes null to the
        // listener when the item or its obj is null, so listeners must accept a null bean.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if(callback != null){
                    callback.setItem(callModelItem != null && callModelItem.obj != null ?
                            JSON.parseObject(callModelItem.obj, UserOtherInfoForH5Bean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject body) {

            }
        };

        // The user id comes from GloableParams.getCurrUserId() here, while the other methods take
        // it as a parameter.
        HttpUtil.createReq().queryManagerPwdInfo(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false,callback,successData));

    }

    /**
     * 修改管理员密码
     *
     * @param newpwd
     * @param callback
     */
    public void changeManagerPwd(String userId,String pwd,String newpwd,BaseHttpModelListener<Boolean> callback){
        // Success yields a constant true; the response content is not read.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if(callback != null){
                    callback.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject body) {
            }
        };

        // The parameter order (pwd, newpwd) differs from the body keys: newpwd goes under
        // "password" and pwd under "oldPass", so swapping arguments at the call site would send
        // them under the wrong keys.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userId", userId);
        jsonObject.put("password",newpwd );
        jsonObject.put("oldPass", pwd);

        // The body is sent as UTF-8 JSON; the same media type is used by every other body-based
        // call in this class.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createReq().changeManagerPwd( body).enqueue(getBaseHttpCallback3(false,callback,onBaseLoadSuccessData));
    }

    /**
     * 重置管理员密码
     *
     * @param pwd
     * @param callback
     */
    public void resetManagerPwd(String userId,String pwd,String phone,String verifycode,BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                // The callback is called without a null check, so callers of resetManagerPwd must
                // pass a non-null listener.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject body) {

            }
        };

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userId", userId);
        // pwd is the new password and is put into the body exactly as received; GroundingPresenter
        // RSA-encrypts it before calling this method.
        jsonObject.put("password",pwd );
        jsonObject.put("phone", phone);
        jsonObject.put("verifyCode", verifycode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createReq().resetManagerPwd( body).enqueue(getBaseHttpCallback3(false,callback,onBaseLoadSuccessData));
    }
    /**
     * 验证管理员密码
     *
     * @param phone
     * @param verifycode
     * @param callback
     */
    public void verifyManagerPwd(String userId,String phone,String verifycode,BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if(callback != null){
                    callback.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject body) {

            }
        };

        // Verification passes userId, phone and code as separate call arguments instead of
        // building a JSON body.
        HttpUtil.createReq().verifyManagerPwd(userId, phone, verifycode).enqueue(getBaseHttpCallback3(false,callback,onBaseLoadSuccessData));

    }
    /**
     * 关闭管理员密码
     *
     * @param phone
     * @param verifycode
     * @param callback
     */
    public void closeManagerPwd(String userId,String phone,String verifycode,BaseHttpModelListener<Boolean> callback){
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                // As in resetManagerPwd, a null callback here would throw when the success handler
                // runs.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject body) {

            }
        };

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userId", userId);
        jsonObject.put("phone", phone);
        jsonObject.put("verifyCode", verifycode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createReq().closeManagerPwd( body).enqueue(getBaseHttpCallback3(false,callback,onBaseLoadSuccessData));
    }

}
