/*
 * Wraps the user-profile HTTP calls. Each public method builds a request through
 * HttpUtil.createReq(), sends it with enqueue, and gives the reply to an anonymous
 * OnBaseLoadSuccessData whose loadData or loadJsonData forwards the result to the caller's
 * listener. Methods that report through BaseHttpModelListener use getBaseHttpCallback3, and those
 * that report through the nested OnUserListener use getBaseHttpCallback. Request bodies are JSON
 * strings sent as application/json, a multipart image part, or plain arguments passed straight to
 * the request method. UserImp itself declares no fields, so calls share no state here and results
 * reach the caller only through the listener.
 */
package com.evrovo.yyb.me.user;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserImp extends BaseModel {

    /**
     * Parses the reply's obj string into a User with fastjson and passes it to setItem;
     * loadJsonData is left empty, so only the loadData path produces a result.
     */
    public void getUserInfo(BaseHttpModelListener<User> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                User item = JSON.parseObject(result.obj, User.class);
                listener.setItem(item);
            }
        };

        HttpUtil.createReq().getUserInfo().enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Lists head portraits for the current user's member code, so GloableParams.getCurrUser() must
     * return a user while the request is built, since getMemberCode is called on its result.
     */
    public void queryHeadPortraitList(BaseHttpModelListener<UserRealItem> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // Starting from an empty list means a reply without obj still reaches setListData
                // as an empty list rather than null.
                List<UserRealItem> items = new ArrayList<>();
                if (result.obj != null) {
                    items = JSON.parseArray(result.obj, UserRealItem.class);
                }

                listener.setListData(items, 0);
            }
        };

        HttpUtil.createReq().queryHeadPortraitList(GloableParams.getCurrUser().getMemberCode()).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * The whole bitmap is encoded in memory on the calling thread before the request is enqueued,
     * and the reply's obj string is passed unchanged to uploadHeadImage.
     */
    public void userUploadHeadImage(String userId, Bitmap bitmap, OnUserListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.uploadHeadImage(result.obj);
            }
        };


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the encoded bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] bitmapdata = baos.toByteArray();

        // The part goes under the form field fileInput with userId as its file name; userId is
        // also passed to the request as a separate argument.
        MultipartBody.Part part = MultipartBody.Part.createFormData("fileInput", userId, RequestBody.create(MediaType.parse("multipart/form-data"), bitmapdata));
        HttpUtil.createReq().userUploadHeadImage(userId, part).enqueue(getBaseHttpCallback(false, listener, onBaseLoadSuccessData));
    }


    /**
     * username is sent in the phone field of the JSON body; success is reported only as
     * setItem(true), and the reply body is not read.
     */
    public void verifyOldPhone(String username, String verifyCode, BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.setItem(true);
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", username);
        jsonObject.put("verifyCode", verifyCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().verifyOldPhone(body).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * photo is sent as-is in a JSON body, and the listener learns of success only through
     * setItem(true).
     */
    public void headUploadNew(String photo, BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.setItem(true);
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("photo", photo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().headUploadNew(body).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Reports through loadJsonData rather than loadData, handing the pass string from the normal
     * JSON to changePass; like the two contact-info methods, it passes true as the first callback
     * argument.
     */
    public void changePass(String passwordold, String password, OnUserListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {
                listener.changePass(normalJson.getString("pass"));

            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oldPass", passwordold);
        jsonObject.put("password", password);
        // The new password fills both password and resPassword, so both fields always carry the
        // same value.
        jsonObject.put("resPassword", password);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().userChangePass(body).enqueue(getBaseHttpCallback(true, listener, onBaseLoadSuccessData));

    }


    /**
     * Passes the reply's attributes field to changeLoginPhone; the request takes its arguments in
     * the order token, phone, pass, verifyCode, which differs from this method's parameter order.
     */
    public void changeLoginPhone(String token, String phone, String verifyCode, String pass, OnUserListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.changeLoginPhone(result.attributes);
            }
        };
        HttpUtil.createReq().changeLoginPhone(token, phone, pass, verifyCode).enqueue(getBaseHttpCallback(false, listener, onBaseLoadSuccessData));

    }

    /**
     * Overload without token or password that posts phone and verifyCode as JSON to verifyNewPhone
     * and reports success as setItem(true).
     */
    public void changeLoginPhone(String phone, String verifyCode, BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.setItem(true);
            }
        };

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("verifyCode", verifyCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        HttpUtil.createReq().verifyNewPhone(body).enqueue(getBaseHttpCallback3(false, listener, onBaseLoadSuccessData));
    }

    public void userChangeEmail(String memberCode, String email, String pass,
                                OnUserListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // The listener receives the email argument that was sent, not a value read from
                // the reply.
                listener.changeEmail(email);
            }
        };

        HttpUtil.createReq().userChangeEmail(memberCode, email, pass).enqueue(getBaseHttpCallback(false, listener, onBaseLoadSuccessData));

    }

    /**
     * As with userChangeEmail, changeSex receives the sex value this call sent once the reply is
     * handled, not anything parsed from it.
     */
    public void userChangeSex(String memberCode,
                              String sex,
                              String pass,
                              OnUserListener listener) {
        OnBaseLoadSuccessData base = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.changeSex(sex);
            }
        };

        HttpUtil.createReq().userChangeSex(memberCode, sex, pass).enqueue(getBaseHttpCallback(false, listener, base));
    }

    /**
     * changePhone receives the phone argument this call sent; the reply content is not read.
     */
    public void userChangePhone(String memberCode,
                                String phone,
                                String pass,
                                OnUserListener listener) {
        OnBaseLoadSuccessData base = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.changePhone(phone);
            }
        };

        HttpUtil.createReq().userChangePhone(memberCode, phone, pass).enqueue(getBaseHttpCallback(false, listener, base));
    }

    public void userChangeName(String memberCode,
                               String name,
                               String pass,
                               OnUserListener listener) {
        OnBaseLoadSuccessData base = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.changeName(name);
            }
        };

        // The name is run through Utils.emoji2String before sending, while changeName receives the
        // unconverted name.
        HttpUtil.createReq().userChangeName(memberCode, Utils.emoji2String(name), pass).enqueue(getBaseHttpCallback(false, listener, base));
    }

    public void changeNickname(String memberCode,
                               String nickname,
                               String pass,
                               OnUserListener listener) {
        OnBaseLoadSuccessData base = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                listener.changeNickName(nickname);
            }
        };

        // Uses the same userChangeName request as userChangeName, so the nickname is sent through
        // that request; changeNickName receives the unconverted nickname.
        HttpUtil.createReq().userChangeName(memberCode, Utils.emoji2String(nickname), pass).enqueue(getBaseHttpCallback(false, listener, base));
    }

    /**
     * Submits contact details and, through loadJsonData, reports the caller's own userName,
     * userPhone, teacher, school and address together with the point value from the reply
     * attributes; zffs, gz, qq, wx, email, idno and extraInfo are sent but not reported back.
     */
    public void addDubbingUserContactInfo(String token, final String userName, final String userPhone, final String teacher, final String school, String zffs, String gz, String qq, String wx, String email, String idno, final String address, String extraInfo,
                                          OnUserListener listener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {
                int point = 0;
                // point stays 0 when the reply has no attributes object, and fastjson's
                // getIntValue also yields 0 when the key is missing.
                if (attrJson != null) {
                    point = attrJson.getIntValue("point");
                }
                listener.updateUserRealInfo(userName, userPhone, teacher, school, address, point);

            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };
        // teacher and school are passed after address here rather than in this method's parameter
        // order.
        HttpUtil.createReq().addDubbingUserContactInfo(token, userName, userPhone, zffs, gz, qq, wx, email, idno, address, teacher, school, extraInfo).enqueue(getBaseHttpCallback(true, listener, onBaseLoadSuccessData));

    }

    /**
     * Same fields and point handling as addDubbingUserContactInfo, but sent to the
     * addActivityNotifyUser request.
     */
    public void addActivityNotifyUser(String token, final String userName, final String userPhone, final String teacher, final String school, String zffs, String gz, String qq, String wx, String email, String idno, final String address, String extraInfo,
                                      OnUserListener listener) {

        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {
                int point = 0;
                if (attrJson != null) {
                    point = attrJson.getIntValue("point");
                }
                listener.updateUserRealInfo(userName, userPhone, teacher, school, address, point);

            }

            @Override
            public void loadData(BaseCallModelItem result) {
            }
        };
        HttpUtil.createReq().addActivityNotifyUser(token, userName, userPhone, zffs, gz, qq, wx, email, idno, address, teacher, school, extraInfo).enqueue(getBaseHttpCallback(true, listener, onBaseLoadSuccessData));

    }

    /**
     * 获取配音个人信息
     */
    public void getDubbingUserContactInfo(String memberCode, OnUserListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                // item stays null when obj is absent, so getDubbingUserContactInfo on the listener
                // must accept a null UserRealItem.
                UserRealItem item = null;
                if (result.obj != null) {
                    item = JSON.parseObject(result.obj, UserRealItem.class);
                }
                listener.getDubbingUserContactInfo(item);
            }
        };

        HttpUtil.createReq().getDubbingUserContactInfo(memberCode).enqueue(getBaseHttpCallback(false, listener, onBaseLoadSuccessData));

    }


    /**
     * 获取活动个人信息
     */
    public void getWritingUserContactInfo(String memberCode, OnUserListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject normalJson, JSONObject attrJson) {

            }

            @Override
            public void loadData(BaseCallModelItem result) {
                UserRealItem item = null;
                if (result.obj != null) {
                    item = JSON.parseObject(result.obj, UserRealItem.class);
                }
                // Results go to the same getDubbingUserContactInfo callback that the dubbing
                // lookup uses, with the same null item when obj is absent.
                listener.getDubbingUserContactInfo(item);
            }
        };

        // The request itself targets getActivityUserContactInfo.
        HttpUtil.createReq().getActivityUserContactInfo(memberCode).enqueue(getBaseHttpCallback(false, listener, onBaseLoadSuccessData));

    }

    /**
     * Callbacks for the methods above that take an OnUserListener; each receives either a value
     * the caller sent or one read from the reply, and the listener is also handed to
     * getBaseHttpCallback as its BaseModelListener.
     */
    public interface OnUserListener extends BaseModel.BaseModelListener {

        void changePass(String pass);

        void changeLoginPhone(String attributes);

        void changeEmail(String email);

        void changeSex(String fsex);

        void changePhone(String phone);

        void changeName(String name);

        void changeNickName(String nickname);

        void uploadHeadImage(String headImage);

        void updateUserRealInfo(String userName, String phone, String teacher,
                                String school, String address, int point);

        void getDubbingUserContactInfo(UserRealItem item);

    }

}
