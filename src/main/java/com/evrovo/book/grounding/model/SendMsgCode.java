/*
 * Static helper that asks the server to send an SMS verification code. It builds a JSON body with
 * the phone number, the code type's string and a user type, and enqueues it with an HttpCallback.
 * Success, server failure and network error are each mapped onto OnSendMsgCodeListener. Server
 * code 3040 is handled separately from other failures.
 */
package com.evrovo.book.grounding.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 发送短信验证码
 *
 */
public class SendMsgCode {

    /**
     * 验证码类型
     */
    public enum SendMsgCodeType{
        /**
         * The string passed to each constant is what is sent as "codeType"; eRegister sends "1".
         */
        eRegister("1"),//注册
        eForgetPwd("2"),//忘记密码
        eChangeLoadPhone("3"),;//修改绑定手机号
        //构造方法
        SendMsgCodeType(String code) {
            this.code = code;
        }

        public String code;
    }

    public interface OnSendMsgCodeListener{
        public void sendMsgCodeSuccess();//验证码发送成功
        public void sendMsgCodeFail(String msg);//验证码发送失败
        /**
         * Called instead of sendMsgCodeFail when the server answers with code 3040.
         */
        public void sendMsgCodeAgain();//服务返回3040时回调
    }

    /**
     * 发送短信验证
     * @param phone
     * @param codeType
     * @param callback
     */
    public static void sendCode(String phone, SendMsgCodeType codeType,final OnSendMsgCodeListener callback) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userPhoneNo", phone);
        jsonObject.put("codeType", codeType.code);
        // userType is 2 when GloableParams reports the teacher app and 1 otherwise.
        jsonObject.put("userType", GloableParams.isIsTeacherApp()?2:1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createReq().sendMsgCode( body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callModelItem) throws JSONException {
                callback.sendMsgCodeSuccess();
            }
            //服务错误
            @Override
            public void onMyFailure(BaseCallModelItem callModelItem) {
                // The literal comes first in equals, so a null code falls to the else branch
                // instead of throwing.
                if("3040".equals(callModelItem.getCode())){
                    // For code 3040 the response message is stored as the global timestamp before
                    // the listener is told to retry.
                    GloableParams.setTimeStamp(callModelItem.getMsg());
                    callback.sendMsgCodeAgain();
                }else{
                    callback.sendMsgCodeFail(callModelItem.msg);
                }
            }
            //网络错误
            @Override
            public void onMyError(String msg) {
                // Network errors reach the same sendMsgCodeFail as server failures, so the
                // listener cannot tell them apart; callback must be non-null on every path.
                callback.sendMsgCodeFail(msg);
            }
        });
    }

}
