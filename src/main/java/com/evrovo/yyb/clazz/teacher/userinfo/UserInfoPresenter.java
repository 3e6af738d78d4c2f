/*
 * Passes user-profile, school, region, book-recommendation and member-promotion requests to a
 * UserInfoModel, and hands the results to view-side listeners. Each method wraps its listener in a
 * BaseHttpModelListener. List results come back through setListData and single results through
 * setItem. Both are forwarded as setSuccess(item, list, 0), and failures are forwarded as
 * setError. Most methods also hide the view's loading indicator on both paths, and some show it
 * before the request. completeUserInfo builds its JSON and sends it through saveAddress, so its
 * data goes through the same checks.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;

import java.util.List;

public class UserInfoPresenter extends BasePresenter<UserInfoModel, BaseView> {

    /**
     * setVM sets the mModel and mView fields that every request method below reads, so a presenter
     * is ready to use as soon as it is constructed.
     */
    public UserInfoPresenter(BaseView view) {
        super();
        setVM(new UserInfoModel(), view);
    }

    /**
     * Sends the area code to the model and expects a list of schools. That list is passed on with
     * a null item and page 0; single-item and message callbacks are ignored.
     */
    public void queryAreaSchool(String areaCode, final BaseHttpViewListener<AlterSchoolBean> baseHttpViewListener) {
        mModel.queryAreaSchool(areaCode, new BaseHttpModelListener<AlterSchoolBean>() {
            @Override
            public void setListData(List<AlterSchoolBean> listData, int what) {
                // Hides the loading indicator before handing on the list, the same as on the error
                // path below.
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,listData,0);
            }

            @Override
            public void setItem(AlterSchoolBean t) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }
    /**
     * Checks the JSON before sending it. Only nickName and userId are read. A rejected input hides
     * the indicator, shows a toast and returns without calling the listener, so the caller gets
     * neither success nor error.
     */
    public void saveAddress(String dataJson, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mView.showLoading();
        JSONObject jsonObject = JSON.parseObject(dataJson);
        String userName = jsonObject.getString("nickName");
        String userId = jsonObject.getString("userId");
        // A null or empty nickName passes this check. A 31-character name fails it, while exactly
        // 30 characters is accepted.
        if (!TextUtils.isEmpty(userName) && userName.length() > 30){
            mView.hideLoading();
            Utils.showToast("名称过长，请重新输入！");
            return;
        }
        // Runs only after the name check, so input that fails both checks shows only the name
        // toast.
        if (TextUtils.isEmpty(userId)){
            mView.hideLoading();
            Utils.showToast("用户id为空！");
            return;
        }
        // The original string is sent unchanged, not the parsed object. The server's Boolean
        // answer arrives through setItem.
        mModel.saveAddress(dataJson,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> listData, int what) {

            }

            @Override
            public void setItem(Boolean t) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(t,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    /**
     * 完善个人信息：地区、学校和姓名，经saveAddress保存
     */
    public void completeUserInfo(String province, String city, String country, String schoolId, String nickName, final HttpCallback<Boolean> callback) {
        // userId is always the current user from GloableParams, so the empty-userId check in
        // saveAddress fails only when no current id is set. The keys match the ones saveAddress
        // reads.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("country", country);
        jsonObject.put("schoolId", schoolId);
        jsonObject.put("nickName", nickName);
        // Turns HttpCallback into a BaseHttpViewListener and drops the varargs type. If
        // saveAddress rejects the input, neither callback method runs.
        saveAddress(jsonObject.toString(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean item, List<Boolean> list, int currentPage, Object... type) {
                callback.onSuccess(item, list, currentPage);
            }

            @Override
            public void setError(HttpErrorItem error, Object... type) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * Shows loading, then sends the school name and area together. The server's single String
     * result is passed on as the item.
     */
    public void addApiSchool(String schoolName, String area,final BaseHttpViewListener<String> baseHttpViewListener) {
        mView.showLoading();
        mModel.addApiSchool(schoolName, area, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> listData, int what) {

            }

            @Override
            public void setItem(String t) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(t,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    /**
     * The given JSON string is sent to the model unchanged. The Boolean result goes to the
     * listener as a single item.
     */
    public void upuserarea(String gsonString, final BaseHttpViewListener<Boolean> baseHttpViewListener){
        mView.showLoading();
        mModel.upuserarea(gsonString, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> listData, int what) {

            }

            @Override
            public void setItem(Boolean t) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(t,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    /**
     * Takes no arguments. The full list of regions comes back through setListData and is passed on
     * as the list.
     */
    public void queryAllRegions(final BaseHttpViewListener<ProviceInfoBean> baseHttpViewListener){
        mView.showLoading();
        mModel.queryAllRegions(new BaseHttpModelListener<ProviceInfoBean>() {
            @Override
            public void setListData(List<ProviceInfoBean> listData, int what) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,listData, 0);
            }

            @Override
            public void setItem(ProviceInfoBean t) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    /**
     * Unlike most methods here, this one leaves the loading indicator alone. The callback is
     * called directly with no null check, through the model's getPuser request.
     */
    public void getUserInfo(BaseHttpViewListener<User> callback) {
        mModel.getPuser(new BaseHttpModelListener<User>() {
            @Override
            public void setListData(List<User> listData, int what) {}

            @Override
            public void setItem(User t) {callback.setSuccess(t, null, 0);}

            @Override
            public void setMsg(String msg) {}

            // Only delegates to super, so hashing behaves the same as without this override.
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onError(HttpErrorItem item) {
                callback.setError(item);
            }
        });
    }

    /**
     * Forwards the area, grade and course ids in that order. The matching recommendations arrive
     * as a list.
     */
    public void querybooknominatebyarea(String areaId,String gradeId,String courseId,final BaseHttpViewListener<BookNominateByAreaBean> baseHttpViewListener){
        mView.showLoading();
        mModel.querybooknominatebyarea(areaId, gradeId, courseId, new BaseHttpModelListener<BookNominateByAreaBean>() {
            @Override
            public void setListData(List<BookNominateByAreaBean> listData, int what) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,listData,0);
            }

            @Override
            public void setItem(BookNominateByAreaBean t) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    /**
     * The user id comes from GloableParams. A null listener is allowed: the result is then
     * dropped. This method does not show or hide the loading indicator.
     */
    public void loadMemberPromotionInfo(BaseHttpViewListener<String> listener) {
        mModel.queryMemberPromotionInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> listData, int what) {

            }

            @Override
            public void setItem(String t) {
                if(listener != null) {
                    listener.setSuccess(t, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                if(listener != null) {
                    listener.setError(item);
                }
            }
        });
    }

    /**
     * Follows the same pattern as loadMemberPromotionInfo, with a Boolean result from the model's
     * saveClickMemberPromotionTime.
     */
    public void saveClickMemberPromotionTime(BaseHttpViewListener<Boolean> listener) {
        mModel.saveClickMemberPromotionTime(GloableParams.getCurrUserId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> listData, int what) {

            }

            @Override
            public void setItem(Boolean t) {
                if(listener != null) {
                    listener.setSuccess(t, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                if(listener != null) {
                    listener.setError(item);
                }
            }
        });
    }
}
