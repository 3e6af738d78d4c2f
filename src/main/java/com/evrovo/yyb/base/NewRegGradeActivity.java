/*
 * Lets a newly registering user pick a school grade from a three-column grid of nine grades, then
 * passes that choice on to the student school registration screen. initData builds the grade list,
 * pairing each grade with an estimated enrolment year and a normal and a selected icon. It also
 * wires the adapter so that a tap stores the grade value and label in gradeId and gradeName. The
 * next button and the skip link both read those two fields, plus the uid and nickname from the
 * launching intent, when they start the next screen. A result for the phone binding request code
 * instead opens the main screen with the alarm, push and coupon extras, and closes this one.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.NewRegChooseSubjectAdapater;
import com.evrovo.yyb.base.model.ChooseGradeItemBean;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新的注册流程  年纪选择
 */
public class NewRegGradeActivity extends BaseActivity<UserInfoPresenter> {


    /**
     * Set only by the grid's item click listener, so both stay null until a grade is tapped.
     */
    String gradeId, gradeName;

    /**
     * The only request code that onActivityResult acts on.
     */
    private  static final  int REQUEST_CODE_BIND_PHONE=3;
    String schoolId, schoolName, uid, nickName;


    /**
     * This flag and the next two strings are read from the intent in initData and forwarded
     * unchanged to MainActivity.
     */
    private boolean isAlarm;
    private String registerGiveCoupon;
    private String mPushContent;
    private String areaCode;
    List<ChooseGradeItemBean> list;
    private RecyclerView recyclerView;

    private NewRegChooseSubjectAdapater adapter;

    /**
     * The extra keys here match the ones initData reads back.
     */
    public static Intent newIntent(Context context, String schoolId, String schoolName, String uid, String nickName) {
        Intent intent = new Intent(context, NewRegGradeActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("uid", uid);
        intent.putExtra("nickName", nickName);
        return intent;
    }

    /**
     * Carries no school details, so schoolId and schoolName come back null in initData.
     */
    public static Intent newIntent(Context context, String uid, String nickName) {
        Intent intent = new Intent(context, NewRegGradeActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickName", nickName);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择年级");
        if (mToolbarTitleTv != null) mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        setStatusFontColorDark(true);
        // initData later sets the adapter on this view, so this assignment has to happen before
        // initData runs.
        recyclerView = (RecyclerView) $(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        getButton(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selection position of -1 means no grade was chosen; if there is no adapter at
                // all, the check is skipped and the next screen opens with whatever the grade
                // fields hold.
                if (adapter != null) {
                    if (adapter.getSelePosition() == -1) {
                        NewRegGradeActivity.this.showToast("请选择年级！");
                        return;
                    }
                }
                startActivity(NewStuRegSchoolActivity.newIntent(NewRegGradeActivity.this,uid,nickName,gradeId,gradeName));
            }
        });
        // Opens the same next screen without the selection check, so gradeId and gradeName are
        // passed as null when no grade was tapped.
        getTextView(R.id.tv_skip).setOnClickListener(view -> {
            startActivity(NewStuRegSchoolActivity.newIntent(NewRegGradeActivity.this,uid,nickName,gradeId,gradeName));
        });
    }

    @Override
    protected void setToolbarCustomTheme() {
        // The up arrow is replaced only when both the drawable and the action bar exist.
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.theme_read_list_back);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }


    @Override
    protected void initData() {
        list = new ArrayList<>(6);
        Calendar calendar = Calendar.getInstance();
        int currentYear=calendar.get(Calendar.YEAR);
        //如果当前月份小于7，则认为当前的学期在前一年的入学
        final int month=calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so month indices 0 to 6 (January to July) move the base
        // year back by one. For example, month index 2 in year Y gives a base of Y-1, so first
        // grade joins in Y-1 and sixth grade in Y-6.
        if(month<7) currentYear-=1;


        // Each later primary grade gets a join year one less than the grade before it.
        list.add(new ChooseGradeItemBean().setGradeLabel("一年级")
                .setGradeValue("oneGrade")
                .setJoinYear(currentYear)
                .setIcon(R.drawable.newreg_icongrade_1_nor)
                .setIcon1(R.drawable.newreg_icongrade_1_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("二年级")
                .setGradeValue("twoGrade")
                .setJoinYear(currentYear-1)
                .setIcon(R.drawable.newreg_icongrade_2_nor)
                .setIcon1(R.drawable.newreg_icongrade_2_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("三年级")
                .setGradeValue("threeGrade")
                .setJoinYear(currentYear-2)
                .setIcon(R.drawable.newreg_icongrade_3_nor)
                .setIcon1(R.drawable.newreg_icongrade_3_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("四年级")
                .setGradeValue("fourGrade")
                .setJoinYear(currentYear-3)
                .setIcon(R.drawable.newreg_icongrade_4_nor)
                .setIcon1(R.drawable.newreg_icongrade_4_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("五年级")
                .setGradeValue("fiveGrade")
                .setJoinYear(currentYear-4)
                .setIcon(R.drawable.newreg_icongrade_5_nor)
                .setIcon1(R.drawable.newreg_icongrade_5_sele));
        list.add(new ChooseGradeItemBean().setGradeLabel("六年级")
                .setGradeValue("sixGrade")
                .setJoinYear(currentYear-5)
                .setIcon(R.drawable.newreg_icongrade_6_nor)
                .setIcon1(R.drawable.newreg_icongrade_6_sele));
        // Junior high counts again from the base year. Seventh grade gets the same join year as
        // first grade, eighth and ninth get one and two years earlier, and all three are flagged
        // as junior high.
        list.add(new ChooseGradeItemBean().setGradeLabel("七年级")
                .setGradeValue("sevenGrade")
                .setJoinYear(currentYear)
                .setIcon(R.drawable.newreg_icongrade_7_nor)
                .setIcon1(R.drawable.newreg_icongrade_7_sele).setJuniorHighSchool(true));
        list.add(new ChooseGradeItemBean().setGradeLabel("八年级")
                .setGradeValue("eightGrade")
                .setJoinYear(currentYear-1)
                .setIcon(R.drawable.newreg_icongrade_8_nor)
                .setIcon1(R.drawable.newreg_icongrade_8_sele).setJuniorHighSchool(true));
        list.add(new ChooseGradeItemBean().setGradeLabel("九年级")
                .setGradeValue("nineGrade")
                .setJoinYear(currentYear-2)
                .setIcon(R.drawable.newreg_icongrade_9_nor)
                .setIcon1(R.drawable.newreg_icongrade_9_sele).setJuniorHighSchool(true));
        // Positions reported by the adapter index straight into list, which is why the click
        // listener can call list.get(position).
        adapter = new NewRegChooseSubjectAdapater(this, list, "statu");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((holder, position) -> {
            // Negative positions are ignored, so neither the selection nor the grade fields
            // change.
            if (position < 0) {
                return;
            }
            // Records the tap as the adapter's selection, refreshes every item, then copies the
            // grade value and label into the fields that next and skip read.
            adapter.setSelePosition(position);
            adapter.notifyDataSetChanged();
            gradeId = list.get(position).getGradeValue();
            gradeName = list.get(position).getGradeLabel();
        });
        mPresenter = new UserInfoPresenter(this);
        // The intent extras are read after the adapter is set up; uid and nickName are only needed
        // later, when a button is clicked.
        isAlarm = getIntent().getBooleanExtra("isAlarm", false);
        registerGiveCoupon = getIntent().getStringExtra("register_give_coupon");
        mPushContent = getIntent().getStringExtra("push_content");
        schoolId = getIntent().getStringExtra("schoolId");
        nickName = getIntent().getStringExtra("nickName");
        uid = getIntent().getStringExtra("uid");
        schoolName = getIntent().getStringExtra("schoolName");
        areaCode = getIntent().getStringExtra("areaCode");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the main screen opens whatever resultCode is, including a cancel;
        // any other code does nothing beyond the super call.
        switch(requestCode){
            case REQUEST_CODE_BIND_PHONE:
                Intent mainIntent = new Intent();
                mainIntent.setClass(this, MainActivity.class);
                mainIntent.putExtra("isAlarm", isAlarm);
                mainIntent.putExtra("push_content", mPushContent);
                mainIntent.putExtra("register_give_coupon", registerGiveCoupon);
                startActivity(mainIntent);
                this.finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newreg_grade_activity;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }
}
