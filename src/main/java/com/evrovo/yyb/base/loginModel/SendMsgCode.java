/*
 * Requests a verification code for a phone number and reports the outcome through one of three
 * listener methods. sendCode builds a JSON body from the phone, the code type's string and a user
 * type, then posts it with the framework server HttpUtil. The asynchronous result is mapped to
 * success, a repeat-send case for one failure code, or a plain failure for any other failure or
 * error.
 */
package com.evrovo.yyb.base.loginModel;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class SendMsgCode {

    public static void sendCode(String phone, SendMsgCodeType codeType, OnSendMsgCodeListener callback) {
        com.alibaba.fastjson.JSONObject ja = new com.alibaba.fastjson.JSONObject();
        ja.put("userPhoneNo", phone);
        ja.put("codeType", codeType.code);
        // userType is 2 in the teacher app and 1 otherwise.
        ja.put("userType", Integer.valueOf(GloableParams.isIsTeacherApp() ? 2 : 1));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), ja.toString());
        // enqueue makes the call asynchronous, so sendCode returns before any listener method
        // runs.
        HttpUtil.createReq().sendMsgCode(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem bean) throws JSONException {
                callback.sendMsgCodeSuccess();
            }

            @Override
            public void onMyFailure(BaseCallModelItem bean) {
                // Failure code "3040" stores the message as the global timestamp and calls
                // sendMsgAgain; other failures pass bean.msg to sendMsgCodeFail.
                if ("3040".equals(bean.getCode())) {
                    GloableParams.setTimeStamp(bean.getMsg());
                    callback.sendMsgAgain();
                } else {
                    callback.sendMsgCodeFail(bean.msg);
                }
            }

            @Override
            public void onMyError(String msg) {
                // Errors reach sendMsgCodeFail with their message, just like ordinary failures.
                callback.sendMsgCodeFail(msg);
            }
        });
    }

    /**
     * code is the string sent as codeType; for example, eForgetPwd sends "2".
     */
    public enum SendMsgCodeType {
        eRegister("1"),
        eForgetPwd("2"),
        eChangeLoadPhone("3"),
        eDefault("7"),
        eRegisterOrLogin("13");

        public String code;

        SendMsgCodeType(String code) {
            this.code = code;
        }
    }

    public interface OnSendMsgCodeListener {
        /**
         * 发送验证码成功
         */
        void sendMsgCodeSuccess();

        /**
         * 发送验证码失败
         */
        void sendMsgCodeFail(String msg);

        /**
         * 重复发送验证码
         */
        void sendMsgAgain();
    }

}
