/*
 * Builds HttpCallback instances that route a network result either to a load-success handler or to
 * a listener's failure and error methods. All four factories share one success path. With
 * isReturnJson set, the result's obj and attributes are turned into fastjson objects and passed to
 * loadJsonData; otherwise the raw BaseCallModelItem goes to loadData, and success never reaches
 * the listener. They differ only in how onMyFailure reports and in which listener type they
 * accept, while onMyError behaves the same in each.
 */
package com.evrovo.framework.mvp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.network.HttpCallback;

import org.json.JSONException;

public class BaseModel {

    /**
     * 模型层网络请求是否需要返回json
     */
    public HttpCallback getBaseHttpCallback(boolean isReturnJson,BaseModelListener listener,OnBaseLoadSuccessData loadSuccessData){
        // Failure here is reported as a plain message through onFailed, unlike the three later
        // factories, which wrap it in an HttpErrorItem; a null result becomes an empty message.
        return new HttpCallback() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                // loadSuccessData is called without a null check on either branch, so callers must
                // pass one.
                if(isReturnJson){
                    // JSON obj
                    JSONObject obj = null;
                    // Each part is parsed from its toString text, and a null part or one whose
                    // text is empty stays null, so loadJsonData may get null for either argument.
                    // For example, obj text {"id":3} with null attributes gives loadJsonData(an
                    // object with id 3, null).
                    if(result.obj != null && !TextUtils.isEmpty(result.obj.toString())) {
                        obj = JSON.parseObject(result.obj.toString());
                    }
                    // JSON attributes
                    JSONObject attributes = null;
                    if(result.attributes != null && !TextUtils.isEmpty(result.attributes.toString())) {
                        attributes = JSON.parseObject(result.attributes.toString());
                    }
                    loadSuccessData.loadJsonData(obj,attributes);
                }else {
                    loadSuccessData.loadData(result);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                if(listener != null){
                    listener.onFailed(result == null ? "" : result.msg);
                }
            }

            @Override
            public void onMyError(String error_msg) {
                if(listener != null){
                    // Transport-level errors carry 0 as the first HttpErrorItem argument, an empty
                    // second argument and the raw error text; every factory does the same.
                    listener.onError(new HttpErrorItem(0,"",error_msg));
                }
            }
        };
    }

    /**
     * onFailed 中走 onError 方法
     */
    public HttpCallback getBaseHttpCallback2(boolean isReturnJson,BaseModelListener listener,OnBaseLoadSuccessData loadSuccessData){
        return new HttpCallback() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                if(isReturnJson){
                    // JSON obj
                    JSONObject obj = null;
                    if(result.obj != null && !TextUtils.isEmpty(result.obj.toString())) {
                        obj = JSON.parseObject(result.obj.toString());
                    }
                    // JSON attributes
                    JSONObject attributes = null;
                    if(result.attributes != null && !TextUtils.isEmpty(result.attributes.toString())) {
                        attributes = JSON.parseObject(result.attributes.toString());
                    }
                    loadSuccessData.loadJsonData(obj,attributes);
                }else {
                    loadSuccessData.loadData(result);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                if(listener != null){
                    // Failures are marked with 1 as the first argument, against 0 for errors
                    // below, which is the only thing separating the two cases once both reach
                    // onError. For a result msg "expired" the listener gets HttpErrorItem(1, "",
                    // "expired"), and a null result gives an empty message.
                    listener.onError(new HttpErrorItem(1,"", result == null ? "" : result.msg));
                }
            }

            @Override
            public void onMyError(String error_msg) {
                if(listener != null){
                    listener.onError(new HttpErrorItem(0,"",error_msg));
                }
            }
        };
    }

    /**
     * 网络请求返回后，回调封装
     */
    public HttpCallback getBaseHttpCallback3(boolean isReturnJson, BaseHttpModelListener listener, OnBaseLoadSuccessData loadSuccessData){
        return new HttpCallback() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                if(isReturnJson){
                    // JSON obj
                    JSONObject obj = null;
                    if(result.obj != null && !TextUtils.isEmpty(result.obj.toString())) {
                        obj = JSON.parseObject(result.obj.toString());
                    }
                    // JSON attributes
                    JSONObject attributes = null;
                    if(result.attributes != null && !TextUtils.isEmpty(result.attributes.toString())) {
                        attributes = JSON.parseObject(result.attributes.toString());
                    }
                    loadSuccessData.loadJsonData(obj,attributes);
                }else {
                    loadSuccessData.loadData(result);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                if(listener != null){
                    // Unlike getBaseHttpCallback2, this forwards the server's code as the second
                    // argument, and code and msg are read from result directly, so result must not
                    // be null here.
                    listener.onError(new HttpErrorItem(1,result.code, result.msg));
                }
            }

            @Override
            public void onMyError(String error_msg) {
                if(listener != null){
                    listener.onError(new HttpErrorItem(0,"",error_msg));
                }
            }
        };
    }

    /**
     * Same routing as getBaseHttpCallback3, but the returned callback is typed with org.json's
     * JSONObject rather than left raw; elsewhere in this class JSONObject means fastjson's type.
     */
    public HttpCallback<org.json.JSONObject> getBaseHttpCallback4(boolean isReturnJson, BaseHttpModelListener listener, OnBaseLoadSuccessData loadSuccessData){
        return new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                if(isReturnJson){
                    // JSON obj
                    JSONObject obj = null;
                    if(result.obj != null && !TextUtils.isEmpty(result.obj.toString())) {
                        obj = JSON.parseObject(result.obj.toString());
                    }
                    // JSON attributes
                    JSONObject attributes = null;
                    if(result.attributes != null && !TextUtils.isEmpty(result.attributes.toString())) {
                        attributes = JSON.parseObject(result.attributes.toString());
                    }
                    loadSuccessData.loadJsonData(obj,attributes);
                }else {
                    loadSuccessData.loadData(result);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                if(listener != null){
                    listener.onError(new HttpErrorItem(1,result.code, result.msg));
                }
            }

            @Override
            public void onMyError(String error_msg) {
                if(listener != null){
                    listener.onError(new HttpErrorItem(0,"",error_msg));
                }
            }
        };
    }


    /**
     * Listener for getBaseHttpCallback and getBaseHttpCallback2; the callbacks built here call
     * onFailed and onError but never onSuccess.
     */
    public interface BaseModelListener {
        public void onSuccess(String datajson);
        public void onFailed(String errorMsg);
        public void onError(HttpErrorItem error);
    }

    /**
     * Receives successful results: loadData when isReturnJson is false, and loadJsonData with
     * parsed, possibly null, fastjson objects when it is true.
     */
    public interface OnBaseLoadSuccessData{
        void loadData(BaseCallModelItem obj);
        void loadJsonData(JSONObject obj, JSONObject attributes);
    }
}
