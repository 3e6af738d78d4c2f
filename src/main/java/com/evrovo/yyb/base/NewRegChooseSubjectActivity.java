/*
 * Final registration step, in which the user picks one subject from a three-item grid and saves it
 * along with the school and nickname passed in by newIntent. Tapping the finish button sends
 * userId, schoolId, nickName, courseId and courseName through the presenter. On success, the local
 * user is updated and saved, a tracking point is sent, the full profile is fetched and
 * MainActivity opens. The push and coupon extras read in initData are passed on to MainActivity
 * unchanged.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.NewRegChooseSubjectAdapater;
import com.evrovo.yyb.base.model.ChooseGradeItemBean;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class NewRegChooseSubjectActivity extends BaseActivity<UserInfoPresenter> {

    private static final int REQUEST_CODE_BIND_PHONE = 3;

    //用来布局数据
    private RecyclerView recyclerView;

    private NewRegChooseSubjectAdapater adapter;
    String schoolId;//学校ID
    String schoolName;
    String nickName;//用户昵称
    /**
     * courseId and courseName stay null until a grid item is tapped; the other fields come from
     * the launching intent.
     */
    String courseId;
    String courseName;

    List<ChooseGradeItemBean> list;

    /**
     * Packs the school and nickname values as extras under the keys that initData reads back.
     */
    public static Intent newIntent(Context context, String schoolId, String schoolName, String uid, String nickName){
        Intent intent = new Intent(context, NewRegChooseSubjectActivity.class);
        intent.putExtra("schoolId",schoolId);
        intent.putExtra("schoolName",schoolName);
        intent.putExtra("uid",uid);
        intent.putExtra("nickName",nickName);
        return intent;
    }


    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newreg_subject_activity;

    }

    @Override
    protected void initData() {
        //初始化数据
        list = new ArrayList<>(6);
        // Each item pairs a display label with the value sent as courseId, plus a normal icon and
        // a selected icon; list order is the grid position used by the click listener.
        list.add(new ChooseGradeItemBean().setGradeLabel("英语").setGradeValue("english").setIcon(R.drawable.newreg_icon_englisth_nor).setIcon1(R.drawable.newreg_icon_englisth_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("语文").setGradeValue("chinese").setIcon(R.drawable.newreg_icon_chinese_nor).setIcon1(R.drawable.newreg_icon_chinese_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("数学").setGradeValue("math").setIcon(R.drawable.newreg_icon_math_nor).setIcon1(R.drawable.newreg_icon_math_sele));

        adapter = new NewRegChooseSubjectAdapater(this,list,"subject");
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped position in the adapter and redraws the whole grid, then
                // records that item's value and label. Tapping another item overwrites both.
                adapter.setSelePosition(position);
                adapter.notifyDataSetChanged();
                courseId = list.get(position).getGradeValue();
                courseName = list.get(position).getGradeLabel();

            }
        });
        // recyclerView is created in initView, so this line relies on initView having run before
        // initData.
        recyclerView.setAdapter(adapter);
        mPresenter = new UserInfoPresenter(this);

        //初始化数据

        isAlarm = getIntent().getBooleanExtra("isAlarm", false);
        mPushContent = getIntent().getStringExtra("push_content");
        registerGiveCoupon = getIntent().getStringExtra("register_give_coupon");
        mUser = getIntent().getParcelableExtra("user");
        schoolId = getIntent().getStringExtra("schoolId");
        nickName = getIntent().getStringExtra("nickName");
        schoolName = getIntent().getStringExtra("schoolName");
        Log.e("NewRegGradeActivity", "onClick: "+GloableParams.getCurrUserId() +" "+schoolId +" " +nickName+"  "+schoolName );
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择任教科目");

        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        setStatusFontColorDark(true);
        recyclerView = (RecyclerView) $(R.id.recyclerview);
        // Three columns, so the three subjects fill one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The activity itself is the click listener, and onClick checks the view id.
        $(R.id.btn_finish).setOnClickListener(this);

    }
    private boolean isAlarm;
    private User mUser;
    private String mPushContent;
    private String registerGiveCoupon;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_finish){
            // courseId is empty until an item is tapped, so the request is blocked with a toast
            // until a subject is chosen.
            if(TextUtils.isEmpty(courseId)){
                Utils.showShortToast("请选择您的教学科目");
                return ;
            }
            // A fastjson object, serialized to a JSON string as the request body.
            JSONObject params = new JSONObject();
            params.put("userId", GloableParams.getCurrUserId());
            params.put("schoolId", schoolId);
            params.put("nickName", nickName);
            params.put("courseId", courseId);
            params.put("courseName", courseName);
            Log.e("NewRegGradeActivity", "onClick: "+GloableParams.getCurrUserId() +" "+schoolId +" " +nickName+" " +courseId+" "+courseName );

            mPresenter.saveAddress(params.toString(), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable  Boolean t, @Nullable  List<Boolean> arrays, int totalCount, Object... object) {
                    // Falls back to the current global user when no user extra was passed.
                    if (mUser == null) {
                        mUser = GloableParams.getCurrUser();
                    }
                    Utils.putBooleanValue(NewRegChooseSubjectActivity.this, "IS_NEED_SHOW_GUIDE", true);
                    mUser.setSchoolName(schoolName);
                    mUser.setName(nickName);
                    // The local user is saved with the new school name and nickname before the
                    // profile request, so the local copy is current even if that request fails.
                    Common.userLogin(NewRegChooseSubjectActivity.this, JSON.toJSONString(mUser));
                    // The tracking event name depends on whether the teacher app is running.
                    if(GloableParams.isIsTeacherApp()){
                        BroadcastUtils.addPoint(NewRegChooseSubjectActivity.this,"perfect_user_data", "", "");
                    } else {
                        BroadcastUtils.addPoint(NewRegChooseSubjectActivity.this,"perfect_parent_data", "", "");
                    }
                    // Opening MainActivity is left to getUserInfo, on both its success and error
                    // paths.
                    getUserInfo();
                }

                @Override
                public void setError(HttpErrorItem e, Object... object) {
                        // On failure the activity stays open, so the user can tap finish again.
                        showToast(e.getMsg());
                }
            });


        }
    }

    /**
     * Replaces the saved user with the server's profile, then opens MainActivity.
     */
    private void getUserInfo() {
        mPresenter.getUserInfo(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(@Nullable  User user, @Nullable List<User> arrays, int totalCount, Object... object) {
                Common.userLogin(NewRegChooseSubjectActivity.this, JSON.toJSONString(user));
                openMain();
            }

            // On failure the message is shown and MainActivity opens with the locally saved user,
            // since the subject has already been saved.
            @Override
            public void setError(HttpErrorItem e, Object... object) {
                showToast(e.getMsg());
                openMain();
            }
        });

    }

    /**
     * Forwards the push and coupon extras captured in initData, then finishes so Back does not
     * return to the subject choice.
     */
    private void openMain() {
        Intent intentMain = new Intent(NewRegChooseSubjectActivity.this, MainActivity.class);
        intentMain.putExtra("isAlarm", isAlarm);
        intentMain.putExtra("push_content", mPushContent);
        intentMain.putExtra("register_give_coupon", registerGiveCoupon);
        startActivity(intentMain);
        finish();
    }
}
