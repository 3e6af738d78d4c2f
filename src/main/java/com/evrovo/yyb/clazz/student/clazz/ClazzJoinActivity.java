/*
 * Screen where a student applies to join a class, opened either from a link carrying className and
 * classNo query parameters or from an intent built by newIntent with a ClazzInfoBean. initData
 * picks the mode from the intent action. In link mode it asks ClazzJoinPresenter for the student's
 * apply status, and loadStudentStateSuccess sets the join button from it. In bean mode it fills in
 * the school, grade and remarks. A click opens a name dialog, the name is checked through
 * PublicHomeworkModel.checksydata, and an empty reply leads to joinClazz. applySuccess then stores
 * the class globally, may save the user's school, broadcasts RECEIVER_REFRESH_LIST and closes the
 * screen.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SplashActivity;
import com.evrovo.yyb.clazz.student.clazz.presenter.ClazzJoinPresenter;
import com.evrovo.yyb.clazz.student.clazz.view.ClazzJoinView;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.dialog.SetNumEditTextDialog;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkModel;
import com.evrovo.yyb.message.ShowErrorDialog;
import com.evrovo.yyb.user.UserLoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ClazzJoinActivity extends BaseActivity<ClazzJoinPresenter> implements ClazzJoinView {

    private Button mButton;
    /**
     * Only loadStudentStateSuccess assigns mApplyState, so it stays null in bean mode. mAction
     * holds the launch action, and back navigation depends on it.
     */
    private String mClazzNo, mClazzName, mApplyState, mAction;

    private ClazzJoinPresenter mClazzJoinPresenter;
    private PublicHomeworkModel mPublicHomeworkModel;

    private ClazzInfoBean mClazzInfoBean;
    /**
     * Set only in bean mode, from graduate type "1" or "2". When true, onClick shows a toast
     * instead of opening the join dialog.
     */
    private boolean isGraduate = false;
    /**
     * The name last confirmed in the join dialog, later sent as the "userName" extra of the
     * refresh broadcast.
     */
    private String currentUserName;

    /**
     * Action of the local broadcast that applySuccess sends after a successful join.
     */
    public static final String RECEIVER_REFRESH_LIST = "RECEIVER_REFRESH_LIST";

    /**
     * Packs the bean under the "clazzInfoBean" key, which initData reads back in its non-link
     * branch.
     */
    public static Intent newIntent(Context context,ClazzInfoBean clazzInfoBean) {
        Intent i=new Intent(context,ClazzJoinActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("clazzInfoBean",clazzInfoBean);
        i.putExtras(bundle);
        return i;
    }


    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "clazzJoin", "clazzJoin", "clazzJoin");
        mButton = getButton(R.id.bt_join_clazz);
        mButton.setOnClickListener(this);

        getTextView(R.id.tv_toolbar_title).setText("班级群信息");
        // initData uses both mButton and this presenter, so it depends on initView having run
        // first.
        mClazzJoinPresenter = new ClazzJoinPresenter(this);
    }

    @Override
    protected void initData() {
        mPublicHomeworkModel = new PublicHomeworkModel();
        // Without a current user id, the screen sends the user to login and finishes. The return
        // skips all later setup, which needs the current user.
        if (GloableParams.getCurrUserId() == null) {
            startActivity(UserLoginActivity.newIntent(this));
            finish();
            return;
        }

        Intent i = getIntent();
        mAction = i.getAction();
        // Link mode: the class details come from the URI, and the button state waits for the
        // apply-status reply, shown with a loading indicator meanwhile.
        if (Intent.ACTION_VIEW.equals(mAction)) {
            showLoading();
            Uri uri = i.getData();
            if (uri != null) {
                // If the URI is null, both the name and the number stay null and are still written
                // to the text views below.
                mClazzName = uri.getQueryParameter("className");

                mClazzNo = uri.getQueryParameter("classNo");
            }

            if (GloableParams.getCurrUser().getType() == 2 || GloableParams.getCurrUser().getType() == 4) {//教师不能扫码加班级
                hideLoading();
                mButton.setText("教师不能加入班级");
                mButton.setClickable(false);
                mButton.setBackgroundResource(R.color.gray4);
            } else {
                // The reply arrives in loadStudentStateSuccess, or in loadFail on error.
                mClazzJoinPresenter.getStudentApplyStatus(mClazzNo, GloableParams.getCurrUserId());
            }
        } else {
            // Bean mode: the button starts enabled, and mApplyState is never fetched.
            mClazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
            mClazzNo = mClazzInfoBean.getClazzNo();
            mClazzName = mClazzInfoBean.getClazzName();
            String mClazzGradeName = mClazzInfoBean.getGradeName();

            String mClazzschoolName = mClazzInfoBean.getSchoolName();
            mButton.setText("申请加入");
            mButton.setClickable(true);

            getTextView(R.id.tv_school_name).setText(mClazzschoolName);
            TextView tvClazzGrade = getTextView(R.id.tv_class_grade);
            // Graduate type "1" or "2" replaces the grade text and marks the class as graduated.
            // Any other value shows the grade name.
            if ("1".equals(mClazzInfoBean.getGraduateType())) {
                isGraduate = true;
                tvClazzGrade.setText("小学已毕业");
            } else if ("2".equals(mClazzInfoBean.getGraduateType())) {
                isGraduate = true;
                tvClazzGrade.setText("初中已毕业");
            } else {
                isGraduate = false;
                tvClazzGrade.setText(mClazzGradeName);
            }
            getTextView(R.id.tv_clazz_info).setText(mClazzInfoBean.getRemarks());
        }
        // Shared by both modes, so the number and name come either from the URI or from the bean.
        getTextView(R.id.tv_clazz_no).setText(mClazzNo);
        getTextView(R.id.tv_clazz_name).setText(mClazzName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_join_clazz) {
            // State "1" only shows a toast. Any other state, including null in bean mode, goes on
            // to the graduate check.
            if (mApplyState != null && TextUtils.equals(mApplyState, "1")) {
                showToast("取消审核");
            } else {
                if (isGraduate) {
                    showToast("无法加入毕业班，请与相关老师联系。");
                } else {
                    openMyClazzCardDialog();
                }
            }
        }
    }

    public void openMyClazzCardDialog() {
        if (GloableParams.getOtherInfoBean() != null) {
            String userName = GloableParams.getOtherInfoBean().getNickName();
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(userName);
            while (m.find()) {
                m.group();
            }
        }
        // Opens the dialog that asks for the student's name and an optional number. The right
        // button starts the join flow.
        SetNumEditTextDialog.showDialog(this, "学生信息", "学生的真实姓名", 0, 2, true, new SetNumEditTextDialog.OnEditTextDialogListener() {
            @Override
            public boolean doRightBtn(String number, final String name) {
                // An empty name returns false without any request. Any other name returns true
                // after starting the check.
                if (TextUtils.isEmpty(name)) {
                    showToast("姓名不能为空！");
                    return false;
                }
                showLoading();
                // Kept so that applySuccess can put it in the broadcast after the join completes.
                currentUserName=name;
                mPublicHomeworkModel.checksydata(new String[]{name}, new BaseHttpModelListener<String>() {
                    @Override
                    public void setItem(String gjson) {
                        hideLoading();

                        // A non-empty reply from the name check is shown as a message and stops
                        // the join. Only an empty reply goes on to joinClazz.
                        if (!TextUtils.isEmpty(gjson)) {
                            showToast(gjson);
                        } else {
                            // An empty number becomes -1. For example, "12" gives 12, while ""
                            // gives -1.
                            int mNumber = -1;
                            if (!TextUtils.isEmpty(number)) {
                                mNumber = Integer.parseInt(number);
                            }
                            mClazzJoinPresenter.joinClazz(mClazzNo, mNumber, name);
                        }
                    }

                    @Override
                    public void setMsg(String data) {

                    }

                    @Override
                    public void setListData(List<String> data, int page) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        // A failed check ends the flow here: the error text is shown and loading
                        // is hidden, with no join attempt.
                        showToast(errorItem.getMsg());
                        hideLoading();

                    }
                });
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button gets special handling only in link mode. Other modes and other items use
        // the default behaviour.
        if (Intent.ACTION_VIEW.equals(mAction)) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                if (!SplashActivity.isOpen) {
                    openSplashActivity();
                    return true;
                } else {
                    return super.onOptionsItemSelected(item);
                }
            }
            return super.onOptionsItemSelected(item);
        } else
            return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // In link mode, when SplashActivity.isOpen is false, back opens the splash screen instead
        // of the default back action.
        if (Intent.ACTION_VIEW.equals(mAction)) {
            if (!SplashActivity.isOpen) {
                openSplashActivity();
            } else {
                super.onBackPressed();
            }
        } else super.onBackPressed();
    }

    private void openSplashActivity(){
        Intent splashIntent = new Intent(this, SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing SplashActivity in the
        // task. finish() then removes this screen.
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(splashIntent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_join;
    }

    @Override
    public void applySuccess() {
        // Runs after a successful join. It posts the refresh event and stores the class id (when
        // known) and name globally. One second later the timer's onFinish hides loading, saves the school,
        // broadcasts and finishes. onTick does nothing.
        EventBus.getDefault().post(new Event.RefreshBookListEvent().setType(1));
        // Only bean mode has a ClazzInfoBean, so in link mode only the class name is stored
        // globally.
        if (mClazzInfoBean != null) {
            GloableParams.setCurrUserClazzId(mClazzInfoBean.getId());
        }
        GloableParams.setCurrUserClazzName(mClazzName);
        new CountDownTimer(1000,1000){

            @Override
            public void onFinish() {
                hideLoading();
                saveUserSchoolInfo();
                Intent intent=new Intent();
                intent.putExtra("userName",currentUserName);
                intent.setAction(RECEIVER_REFRESH_LIST);
                LocalBroadcastManager.getInstance(ClazzJoinActivity.this).sendBroadcast(intent);
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {}

        }.start();


    }

    private UserInfoPresenter userInfoPresenter;
    private  void saveUserSchoolInfo(){
        final User mUser = GloableParams.getCurrUser();
        // Skips the request when the user already has a school name, so an existing school is
        // never overwritten.
        if(!TextUtils.isEmpty(mUser.getSchoolName())){
            return;
        }

        // Needs the class's organ id as the school id. In link mode the bean is null, so nothing
        // is saved.
        if(mClazzInfoBean == null || TextUtils.isEmpty(mClazzInfoBean.getOrganId())){
            return;
        }

        JSONObject jsonObject=new JSONObject();
        // The request body is a JSON object with userId and schoolId. For example, {"userId":…,
        // "schoolId":"<organ id>"}.
        jsonObject.put("userId",mUser.getUid());
        jsonObject.put("schoolId",mClazzInfoBean.getOrganId());

        if(userInfoPresenter==null)
        {
            userInfoPresenter = new UserInfoPresenter(this);
        }
        // The presenter is created lazily and reused on later calls.
        userInfoPresenter.saveAddress(jsonObject.toString(), new BaseHttpViewListener<Boolean>() {

            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas, int showStaffId, Object... args) {
                // On success, the local user copy gets the class's school name, area codes and
                // numeric school id, and is stored back globally. Errors are ignored.
                mUser.setSchoolName(mClazzInfoBean.getSchoolName());
                mUser.setAreaCode(mClazzInfoBean.getSchoolAreaCodes());
                mUser.setSchoolId(Integer.parseInt(mClazzInfoBean.getOrganId()));
                GloableParams.setCurrUser(mUser);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {

            }
        });
    }

    @Override
    public void loadFail(String msg) {
        hideLoading();
        // Only this exact message opens the deleted-class dialog, which closes the screen. Any
        // other message becomes a toast.
        if (TextUtils.equals(msg, "班级已删除")) {
            openDeletedDialog();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void loadStudentStateSuccess(ApplyStateBean applyStateBean) {
        hideLoading();
        mApplyState = applyStateBean.getApplyState();
        // Apply states "0", "2" and "3" enable joining, and "2" and "3" also show a refusal
        // dialog. States "1", "4" and "5" disable the grey button. Any other value leaves the
        // button unchanged.
        switch (mApplyState) {
            case "0":
                mButton.setText("加入班级");
                mButton.setClickable(true);
                break;
            case "1":
                mButton.setText("审核中");
                mButton.setClickable(false);
                mButton.setBackgroundResource(R.color.gray4);
                break;
            case "2":
                mButton.setText("加入班级");
                mButton.setClickable(true);
                openRefuseDialog(2);
                break;
            case "3":
                mButton.setText("加入班级");
                mButton.setClickable(true);
                openRefuseDialog(3);
                break;
            case "4":
                mButton.setText("已有班级，不能加入");
                mButton.setClickable(false);
                mButton.setBackgroundResource(R.color.gray4);
                break;
            case "5":
                mButton.setText("已申请别的班级");
                mButton.setClickable(false);
                mButton.setBackgroundResource(R.color.gray4);
                break;
        }

    }

    @Override
    public void hasSameUser(String name, String msg) {
        String studentAccount = "";
        // Each comma-separated account is wrapped in its own brackets. For example, "a,b" becomes
        // "【a】【b】", and "a" becomes "【a】".
        if (msg.contains(",")) {
            String[] s = msg.split(",");
            for (int i = 0; i < s.length; i++) {
                studentAccount += "【" + s[i] + "】";
            }
        } else {
            studentAccount = "【" + msg + "】";
        }
        ShowErrorDialog.showDialog(this, "温馨提示", Html.fromHtml("检测到班级内已有姓名为<font color='#37CE8D'>【" + name + "】</font>的同学，账号为" +
                "<font color='#37CE8D'>" + studentAccount + "</font>。您可以登录以上账号。"), "知道了");
    }


    public void openRefuseDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Type 2 shows the removed-from-class text. Any other type shows the application-refused
        // text.
        builder.setTitle(type == 2 ? "被删除" : "申请被拒");
        builder.setMessage(type == 2 ? "您已自己退出该班级或被该班级老师删除，请重新申请！" : "您所申请的班级没有通过审批,请重新申请！");
        builder.setPositiveButton("确认", null);
        builder.setCancelable(true);
        builder.create().show();
    }

    //被删除
    public void openDeletedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("班级被删除");
        builder.setMessage("该班级已被删除！请加入其他班级！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes this screen, since the class no longer exists. Cancelling only
                // dismisses the dialog.
                finish();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }
}
