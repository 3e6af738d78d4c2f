/*
 * Sends four asynchronous class-transfer requests through HttpUtil.createV2Req() and passes each
 * result to an onClazzTransferListener. The requests list teachers, transfer a class, look up whom
 * a transfer goes to, and transfer the manager role. Each method is independent and keeps no state
 * between calls. In all four, a server failure and a transport error both end in onFailed with a
 * message string, so the listener gets either one data callback or onFailed for each request.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class ClazzTransferModel extends BaseModel{
    /**
     * Sends the class id, a name filter and a user type as request parameters. On success it takes
     * the "list" field of the response object and parses it into TeacherBean objects.
     */
    public void getTeacherList(String clazzId, String teacherName, String userType, onClazzTransferListener onClazzTransferListener) {
        HttpUtil.createV2Req().getTeacherList(clazzId, teacherName, userType).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {

                JSONObject jsonObject = JSONObject.parseObject(result.obj);
                // If the response object parses to null, the listener gets an empty list instead
                // of null.
                List<TeacherBean> list = jsonObject == null ? new ArrayList<TeacherBean>()
                        : JSON.parseArray(jsonObject.getString("list"), TeacherBean.class);
                onClazzTransferListener.loadTeacherList(list);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                onClazzTransferListener.onFailed(result.msg);
            }

            @Override
            public void onMyError(String error) {
                onClazzTransferListener.onFailed(error);
            }
        });
    }

    /**
     * Works in two steps chosen by verify. With "0" it only looks up the receiving user and
     * reports a display name through setTransferInfo. With any other value it asks for the
     * transfer itself and reports the success flag through transferSucess. The JSON body carries
     * clazzId, userAccount, verify and the appId from GloableParams.
     */
    public void transferClazz(String clazzId, String userAccount, String verify, onClazzTransferListener onClazzTransferListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzId", clazzId);
        jsonObject.put("userAccount", userAccount);
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("verify", verify);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().transferClazz(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                // This is a string compare, so a null verify takes the else branch and is treated
                // as a real transfer request.
                if("0".equals(verify)){
                    // If the response has no object, the account that was typed in is shown as the
                    // name.
                    if(result.getObj()!=null){
                        UserOtherInfoBean userInfoBean = JSON.parseObject(result.getObj(),UserOtherInfoBean.class);
                        onClazzTransferListener.setTransferInfo(userInfoBean.getNickName());
                    }else
                        onClazzTransferListener.setTransferInfo(userAccount);
                }else{
                    // Passes on the server's success flag as it is, so false can still arrive here
                    // when the call itself succeeded.
                    onClazzTransferListener.transferSucess(result.success);
                }

            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                onClazzTransferListener.onFailed(result.msg);
            }

            @Override
            public void onMyError(String error) {
                onClazzTransferListener.onFailed(error);
            }
        });
    }

    /**
     * Does the same name lookup as the "0" branch of transferClazz, but with parameters instead of
     * a JSON body. Here verify is only forwarded and never changes which callback fires.
     */
    public void transFerClazzInfo(String clazzId,String userAccount,String verify,onClazzTransferListener onClazzTransferListener){
        HttpUtil.createV2Req().transferClazzgetInfo(clazzId, userAccount, verify).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {

                if(result.getObj()!=null){
                    UserOtherInfoBean userInfoBean = JSON.parseObject(result.getObj(),UserOtherInfoBean.class);
                    onClazzTransferListener.setTransferInfo(userInfoBean.getNickName());
                }else
                    onClazzTransferListener.setTransferInfo(userAccount);

            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                onClazzTransferListener.onFailed(result.msg);
            }

            @Override
            public void onMyError(String error) {
                onClazzTransferListener.onFailed(error);
            }
        });
    }

    /**
     * Sends clazzId and userId as a JSON body to hand the manager role to another user, then
     * reports the success flag through transferSucess, the same callback a class transfer uses.
     */
    public void transferManager(String clazzId,String userId,onClazzTransferListener onClazzTransferListener){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzId",clazzId);
        jsonObject.put("userId",userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().transferManager(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                onClazzTransferListener.transferSucess(result.success);
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                onClazzTransferListener.onFailed(result.msg);
            }

            @Override
            public void onMyError(String error) {
                onClazzTransferListener.onFailed(error);
            }
        });
    }


    /**
     * onFailed comes from BaseModelListener, and every request here reports its failures there, so
     * the listener cannot tell from the callback which request failed.
     */
    public interface onClazzTransferListener extends BaseModelListener{

        void transferSucess(boolean bool);

        void setTransferInfo(String msg);

        void loadTeacherList(List<TeacherBean> list);
    }
}
