/*
 * Presenter for the user's profile screens. Each public method checks its input, and when a check
 * fails it shows a toast and returns early; otherwise it hands the request to the UserImp model
 * together with one shared listener. Results come back through that listener, which hides the
 * loading indicator, writes the changed field into the current user held by GloableParams and asks
 * the view to refresh a numbered section. The password and account are RSA-encrypted before the
 * model receives them. getUserInfo and verifyOldPhone instead send their results to a listener
 * supplied by the caller.
 */
package com.evrovo.yyb.me.user;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageFactory;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;

import java.util.List;

/**
 * 用户
 */
public class UserPresenter extends BasePresenter<UserImp, IUserView> {


    /**
     * One callback is shared by every model request that takes it, so replies from all of those
     * requests reach the same view. Each change callback edits the cached current user, hands the
     * same object back to setCurrUser, then calls refreshView with a section code: 0 photo, 1
     * nickname or real name, 2 email, 3 phone, 4 sex.
     */
    private UserImp.OnUserListener onUserListener = new UserImp.OnUserListener() {
        // onSuccess does nothing, so a plain success message neither hides loading nor shows any
        // text.
        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {
            // Failures and errors leave the cached user unchanged and only surface the message to
            // the view.
            mView.hideLoading();
            mView.showToast(msg);
        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            mView.showToast(httpErrorItem.getMsg());
            mView.hideLoading();
        }

        @Override
        public void changeNickName(String nickName) {
            mView.hideLoading();
            User u = GloableParams.getCurrUser();
            u.setNickName(nickName);
            GloableParams.setCurrUser(u);
            mView.refreshView(1);
        }

        @Override
        public void changeEmail(String email) {
            mView.hideLoading();
            User u = GloableParams.getCurrUser();
            u.setEmail(email);
            GloableParams.setCurrUser(u);
            mView.refreshView(2);
        }

        @Override
        public void changePhone(String phone) {
            mView.hideLoading();
            User u = GloableParams.getCurrUser();
            u.setPhone(phone);
            GloableParams.setCurrUser(u);
            mView.refreshView(3);
        }

        @Override
        public void changeSex(String sex) {
            mView.hideLoading();
            User u = GloableParams.getCurrUser();
            u.setSex(sex);
            GloableParams.setCurrUser(u);
            mView.refreshView(4);
        }

        @Override
        public void changeName(String realName) {
            mView.hideLoading();
            User u = GloableParams.getCurrUser();
            u.setName(realName);
            GloableParams.setCurrUser(u);
            // The real-name change reuses section code 1, the same code the nickname change
            // refreshes.
            mView.refreshView(1);
        }

        @Override
        public void uploadHeadImage(String result) {
            mView.hideLoading();
            User u = GloableParams.getCurrUser();
            // The stored photo value is whatever string the upload reply passed in as result.
            u.setPhoto(result);
            GloableParams.setCurrUser(u);
            mView.refreshView(0);
        }

        @Override
        public void updateUserRealInfo(String userId, String userName, String mobile, String teacher, String school, int activityId) {
            // The fields echoed back by the model are not used here; the view is only told that
            // the save finished.
            mView.hideLoading();
            mView.dubbingUserContactInfoAdded();
        }

        @Override
        public void getDubbingUserContactInfo(UserRealItem userRealItem) {
            mView.hideLoading();
            mView.setDubbingUserContactInfo(userRealItem);
        }

        @Override
        public void changeLoginPhone(String newPhone) {
            mView.hideLoading();
            mView.changeLoginPhoneSuccess(newPhone);
        }

        @Override
        public void changePass(String newPass) {
            mView.hideLoading();
            mView.showToast("密码修改成功");
            // The new password is written into the cached user before the view hears of it, so
            // later getCurrUser reads see it.
            GloableParams.getCurrUser().setPass(newPass);
            GloableParams.setCurrUser(GloableParams.getCurrUser());
            mView.setChangePass(newPass);
        }
    };

    public UserPresenter(IUserView iHomeView) {
        // Creates a new model for each presenter and binds it and the view through setVM; mModel
        // and mView can be used only after this.
        setVM(new UserImp(), iHomeView);
    }


    // 头像上传
    public void uploadHeadImage(String userId, Bitmap head) {
        // ImageFactory compresses the bitmap before upload, and the reply reaches uploadHeadImage
        // in the shared listener, which refreshes section 0.
        mModel.userUploadHeadImage(userId, ImageFactory.compressImage(head), onUserListener);
    }

    // 修改姓名
    public void userChangeName(String userId, String newName, String key) {
        // Null or empty input stops here with a toast and the model is never called, so no loading
        // state begins.
        if (TextUtils.isEmpty(newName)) {
            mView.showToast("请输入姓名");
            return;
        }
        mModel.userChangeName(userId, newName, key, onUserListener);
    }

    // 修改昵称
    public void changeNickname(String userId, String nickname, String key) {
        if (TextUtils.isEmpty(nickname)) {
            mView.showToast("请输入姓名");
            return;
        }
        mModel.changeNickname(userId, nickname, key, onUserListener);
    }

    // 修改Email
    public void changeEmail(String userId, String newEmail, String key) {
        // Utils.isEmail decides validity, and an address it rejects never reaches the model.
        if (!Utils.isEmail(newEmail)) {
            mView.showToast("请输入正确的邮箱地址");
            return;
        }
        mModel.userChangeEmail(userId, newEmail, key, onUserListener);
    }

    // 修改登陆手机号
    public void changeLoginPhone(String userId, String newPhone, String vCode, String key) {
        // Nothing is checked locally; the reply arrives at changeLoginPhone, which passes the new
        // number straight on to the view.
        mModel.changeLoginPhone(userId, newPhone, vCode, key, onUserListener);
    }

    // 修改密码
    public void changePass(String account, String newPass) {
        String pass1;
        try {
            // Both values use the public key from GloableParams.getBaseConstants, and any
            // exception aborts the change, so the model receives either both ciphertexts or
            // nothing.
            pass1 = RSAUtils.encryptData(newPass, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }
        String account1;
        try {
            account1 = RSAUtils.encryptData(account, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }
        // The encrypted account comes first, then the encrypted password.
        mModel.changePass(account1, pass1, onUserListener);
    }

    // 修改手机号码
    public void changePhone(String userId, String newPhone, String key) {
        if (!Utils.isMobileNO(newPhone)) {
            mView.showToast("请输入正确的手机号码");
            return;
        }
        mModel.userChangePhone(userId, newPhone, key, onUserListener);
    }

    // 修改性别
    public void changeSex(String userId, String newSex, String key) {
        // The new sex value is passed to the model without any check.
        mModel.userChangeSex(userId, newSex, key, onUserListener);
    }

    /**
     * @param userId：用户ID
     * @param name：姓名
     * @param mobile：联系电话
     * @param teacher：老师
     * @param school：学校
     * @param provinceCode：省份编码
     * @param province：省份
     * @param cityCode：城市编码
     * @param city：城市
     * @param regionCode：地区编码
     * @param region：地区
     * @param address：详细地址
     * @param logisticsNotes备注
     * @param type:0赛事活动，1写作活动
     */
    public void updateUserRealInfo(String userId, String name, String mobile, String teacher, String school, String provinceCode, String province, String cityCode, String city, String regionCode, String region, String address, String logisticsNotes, int type) {
        // Checks run in a fixed order (name, mobile, address, province, city, region, school,
        // teacher) and only the first failure is shown. For example, a valid name with a mobile
        // that Utils.isMobileNO rejects stops at the phone toast even if the address is blank.
        // trim is called on the name, address, three codes, school and teacher, so none of them
        // may be null.
        if (TextUtils.isEmpty(name.trim())) {
            mView.showToast("请输入姓名");
            return;
        }
        if (!Utils.isMobileNO(mobile)) {
            mView.showToast("请输入正确的电话号码");
            return;
        }

        if(TextUtils.isEmpty(address.trim())){
            mView.showToast("请输入地址");
            return;
        }

        if(TextUtils.isEmpty(provinceCode.trim())){
            mView.showToast("请选择省份");
            return;
        }
        if(TextUtils.isEmpty(cityCode.trim())){
            mView.showToast("请选择城市");
            return;
        }
        if(TextUtils.isEmpty(regionCode.trim())){
            mView.showToast("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(school.trim())) {
            mView.showToast("请填写学校");
            return;
        }
        if (TextUtils.isEmpty(teacher.trim())) {
            mView.showToast("请填写老师");
            return;
        }

        // Loading starts only after every check has passed, so an early return never leaves a
        // spinner showing.
        mView.showLoading();

        // type 0 saves dubbing-event contact info; any other value, such as 1, goes to
        // addActivityNotifyUser.
        if (type == 0) {
            mModel.addDubbingUserContactInfo(userId, name, mobile, teacher, school, provinceCode, province, cityCode, city, regionCode, region, address, logisticsNotes, onUserListener);
        } else {
            mModel.addActivityNotifyUser(userId, name, mobile, teacher, school, provinceCode, province, cityCode, city, regionCode, region, address, logisticsNotes, onUserListener);
        }
    }

    /**
     * 获取用户真实配音信息
     *
     * @param userId
     * @param type   0赛事配音 1写作
     */
    public void getUserRealInfo(String userId, int type) {
        // Loading is shown before either request. type 0 fetches dubbing contact info and any
        // other value fetches writing contact info.
        mView.showLoading();
        if (type == 0) {
            mModel.getDubbingUserContactInfo(userId, onUserListener);
        } else {
            mModel.getWritingUserContactInfo(userId, onUserListener);
        }
    }

    public void getUserInfo(final BaseHttpViewListener<User> baseHttpViewListener) {
        // A one-off listener replaces the shared one, so the user object goes straight to the
        // caller and the cached user is not updated here.
        mModel.getUserInfo(new BaseHttpModelListener<User>() {
            @Override
            public void setItem(User item) {
                mView.hideLoading();
                // The item is forwarded with null and 0 as the other two setSuccess arguments.
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            // List and plain message replies are ignored for this request.
            @Override
            public void setListData(List<User> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }
    public void verifyOldPhone(String vcode, String phone,final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // This request also bypasses the shared listener and never touches the loading indicator.
        mModel.verifyOldPhone(vcode,phone,new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                // The caller receives true whenever an item arrives, whatever its value; a failure
                // reaches the caller only through onError.
                baseHttpViewListener.setSuccess(true,null,0);
            }

            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }
}
