/*
 * Lets a user edit their registration for one activity. newIntent puts the activity id in the
 * intent. initView reads that id and binds the form views. initData loads the saved registration
 * through the presenter and fills the form, and it keeps the record id in mStaticId. The confirm
 * button runs checkFormInfo, which validates the fields and sends them with that record id to the
 * presenter's update call. On success it clears the network cache, posts a refresh event for the
 * main dubbing-show screen and closes.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.dialog.RegionDialog;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserMatchInfoActivity extends BaseActivity<NationwideDubbingShowPresenter> {
    private EditText editname;
    private EditText editPhone;
    private EditText editSchool;
    private TextView chooseAddress;
    private EditText editAddress;
    private EditText englishTeacher;
    private EditText editteacherPhone;
    private TextView matchGroup;
    private TextView matchArea;
    private TextView code;

    /**
     * Set in initView from the extra that newIntent stores under the same "activityId" key, then
     * passed to the load request in initData.
     */
    private String activityId;
    //报名信息id
    private String mStaticId;


    /**
     * The "activityId" key must stay the same as the one initView reads back with getStringExtra.
     */
    public static Intent newIntent(Context context,String activityId) {
        Intent intent = new Intent(context,UpdateUserMatchInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activityId",activityId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("修改报名");

        // Reports an analytics click event when the screen is set up, using the same string for
        // all three name arguments.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow,
                "updateUserMatchInfo",
                "updateUserMatchInfo",
                "updateUserMatchInfo");

        activityId = getIntent().getStringExtra("activityId");

        //创建数据中心
        mPresenter = new NationwideDubbingShowPresenter(this);

        //提交按钮
        getButton(R.id.btn_confirm).setOnClickListener(this);

        //姓名
        editname = getEditText(R.id.edit_name);
        //电话号码
        editPhone = getEditText(R.id.edit_phone);
        //学校名称
        editSchool = getEditText(R.id.edit_school);
        //选择学校地址,省市区
        chooseAddress = getTextView(R.id.tv_choose_address);
        // The activity itself is the listener for this label and the confirm button, and onClick
        // tells them apart by view id.
        chooseAddress.setOnClickListener(this);
        //学校详细地址
        editAddress = getEditText(R.id.edit_address);
        //指导老师
        englishTeacher = getEditText(R.id.edit_english_teacher);
        //指导老师电话
        editteacherPhone = getEditText(R.id.edit_teacher_phone);


        //报名组别
        matchGroup = getTextView(R.id.tv_matchGroup);

        //报名赛区
        matchArea = getTextView(R.id.tv_matchArea);

        //报名码
        code = getTextView(R.id.tv_code);
    }

    @Override
    protected void initData() {
        //获取用户报名信息
        mPresenter.getUserMatchInfo(GloableParams.getCurrUserId(), activityId, new BaseHttpViewListener<UserMatchInfoBean>() {
            @Override
            public void setSuccess(@Nullable UserMatchInfoBean data, @Nullable List<UserMatchInfoBean> list, int count, Object... objects) {
                // A null payload only shows a toast and leaves the form empty and open, while
                // setError below also closes the screen.
                if (data == null) {
                    showToast("获取用户信息失败！");
                    return;
                }
                // Kept so that checkFormInfo updates this same registration record rather than
                // making a new one.
                mStaticId = data.getId();

                //回显姓名
                editname.setText((data.getName()));

                //电话号码
                editPhone.setText((data.getPhone()));

                //学校名称
                editSchool.setText((data.getSchool()));

                //学校位置
                String[] split = data.getSchoolAddress().split(",", 2);
                // The address is stored as "region,detail", the same form checkFormInfo builds.
                // It is split at the first comma only: piece 0 goes to the region picker and the
                // rest goes to the detail field. For example, "A,B,C" shows region "A" and detail "B,C".
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        //逗号分隔,第一段为省市区
                        chooseAddress.setText(split[i]);
                    } else {
                        //详细地址
                        editAddress.setText((split[i]));
                    }
                }

                //英语老师
                englishTeacher.setText((data.getGuideTeacher()));

                //英语老师电话
                editteacherPhone.setText((data.getGuidePhone()));

                //报名组别
                matchGroup.setText((data.getGrade()));

                //报名赛区
                matchArea.setText((data.getCity()+"赛区 "+data.getAddress()));

                code.setText((data.getCode()));
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                // Shows the server's message and closes the screen, because the form cannot be
                // edited without the loaded record.
                showToast(item.getMsg());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i==R.id.btn_confirm){
            //立即修改
            checkFormInfo();
        }else if(i==R.id.tv_choose_address){
            //学校地址
            RegionDialog.showDialog(this,"","","",new RegionDialog.OnRegionListener() {
                // The picker returns province, city and county as one string, which replaces the
                // label text; checkFormInfo later reads the region back from this label.
                @Override
                public void setProvinceCityCounty(String procincecityCoutyName) {
                    //地址省市区
                    chooseAddress.setText(procincecityCoutyName);
                }
            });
        }
    }


    /**
     * 校验表单内容
     */
    private void checkFormInfo() {
        //姓名
        String nameStr = editname.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so only one toast shows per
        // tap.
        if(TextUtils.isEmpty(nameStr)){
            Utils.showShortToast("请输入姓名");
            return;
        }
        if (Utils.containsEmoji(nameStr)){
            Utils.showShortToast("姓名中不能包含表情等特殊符号！");
            return;
        }
        //电话号码
        String phoneStr = editPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phoneStr)){
            Utils.showShortToast("请输入手机号码");
            return;
        }
        // Only the length is checked, and only for a lower bound: "1380000" (7 characters) is
        // rejected, while any text of 11 or more characters passes.
        if(phoneStr.length() < 11 ){
            Utils.showShortToast("请输入正确的手机号码");
            return;
        }
        //学校名称
        String schoolName = editSchool.getText().toString().trim();
        if(TextUtils.isEmpty(schoolName)){
            Utils.showShortToast("请输入学校名称");
            return;
        }
        // Only the name, phone and school name are checked. The region, detail address and teacher
        // fields are sent as typed, even when empty, and the region and detail are joined with a
        // comma. Two empty fields give ",", which initData later splits back into two empty
        // pieces.
        if (Utils.containsEmoji(schoolName)){
            Utils.showShortToast("学校名称中不能包含表情等特殊符号！");
            return;
        }

        //省市区

        String schoolprovince = chooseAddress.getText().toString().trim();

        //学校详细地址
        String schoolAddress = editAddress.getText().toString().trim();

        //英语老师
        String englishName = englishTeacher.getText().toString().trim();

        //英语老师电话
        String englishPhone = editteacherPhone.getText().toString().trim();


        //接口调用
        mPresenter.updateUserMatchInfo(mStaticId, phoneStr, nameStr, schoolName, schoolprovince+","+schoolAddress, englishName, englishPhone, new BaseHttpViewListener<Boolean>() {

            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int count, Object... objects) {
                //清除缓存
                if(NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null){
                    // Wipes every cached network response, but only when a disk cache helper
                    // exists, so this step is skipped when no disk cache was set up.
                    NetWorkCacheUtils.getInstance().delAllCacheDate();
                }
                //发送事件,刷新首页,弹出成功提示框
                EventBus.getDefault().post(new Event.RefreshDubbingShowMainActivityEvent().setType(0));

                // The screen closes only on success; on error the toast shows and the form stays
                // open with the user's edits so they can retry.
                showToast("修改成功");
                finish();
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                showToast(item.getMsg());
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_user_match_info;
    }
}
