/*
 * Shows the students of a practice unit on two tabs: those whose work is marked as reviewed and
 * those not yet reviewed. The intent extras from newIntent give the unit ids, titles, the full
 * user list and the starting tab. initData requests the marks for those users, and the observer
 * splits the returned users by mark and builds a ViewPager with AlreadyCommentFragment first and
 * NoCommentFragment second. Every resume after the first relaunches the screen on tab 1 so the
 * split is rebuilt from fresh data. An OK result from a child screen is passed on to the caller.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkStatusPagerAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCommentDetailsActivity extends BaseActivity {

    public static final int REQUST_CODE = 10;
    public static final int REQUST_RESULT = 10;
    public static final String REFRESH = "REFRESH";
    public ExerciseBookViewModel exerciseBookViewModel;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    private int position;

    private String unitId;
    private String exerciseUnitId;
    private boolean isFromMulti;
    private String gradeClazzName;
    private String unitName;
    private String unitTitle;
    /**
     * True only between initData and the first onResume; it tells the first resume apart from
     * returns to this screen.
     */
    private boolean isFirstLoad;

    public static Intent newIntent(Context context, String exerciseUnitId, String unitId,
                                   String unitName, String unitTitle,
                                   List<ExerciseClazzsBean.UserBean> users, int position, boolean isFromMulti, String gradeClazzName) {
        Intent intent = new Intent(context, ExerciseCommentDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("exerciseUnitId", exerciseUnitId);
        b.putString("unitId", unitId);
        b.putString("unitName", unitName);
        b.putString("unitTitle", unitTitle);
        b.putBoolean("isFromMulti", isFromMulti);
        b.putString("gradeClazzName", gradeClazzName);
        b.putParcelableArrayList("users", (ArrayList<? extends Parcelable>) users);
        b.putInt("position", position);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_complete_status;
    }

    @Override
    protected void initView() {
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewPager);
        // Observers are attached once the view model exists, so the marks response from initData
        // reaches disposeData.
        addDataObserve();

    }

    @Override
    protected void initData() {
        setToolBarTitle("练习评阅情况");
        position = getIntent().getIntExtra("position", 0);
        exerciseUnitId = getIntent().getStringExtra("exerciseUnitId");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        unitTitle = getIntent().getStringExtra("unitTitle");
        users = getIntent().getParcelableArrayListExtra("users");
        isFromMulti = getIntent().getBooleanExtra("isFromMulti", false);
        gradeClazzName = getIntent().getStringExtra("gradeClazzName");
        // Asks for the review marks of the passed-in users; the answer comes back through
        // getRacticemarksLiveData.
        exerciseBookViewModel.querybkpracticemarks(exerciseUnitId, users);
        isFirstLoad = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstLoad) {
            // On a return, it starts a new copy on tab 1 (NoCommentFragment) and finishes this
            // one. The new copy sets isFirstLoad again in initData, so its own first resume does
            // not relaunch.
            startActivity(ExerciseCommentDetailsActivity.newIntent(this, exerciseUnitId, unitId, unitName, unitTitle, users, 1, isFromMulti, gradeClazzName));
            finish();
        }
        isFirstLoad = false;
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        //标记评阅数据
        exerciseBookViewModel.getRacticemarksLiveData().observe(this, this::disposeData);
    }

    private void disposeData(List<ExerciseClazzsBean.UserBean> userBeans) {
        ArrayList<ExerciseClazzsBean.UserBean> listAlready = new ArrayList<>();
        ArrayList<ExerciseClazzsBean.UserBean> listNo = new ArrayList<>();
        for (int i = 0; i < userBeans.size(); i++) {
            // Only a mark of 1 counts as reviewed; any other value lands on the not-reviewed list.
            if (userBeans.get(i).getMark() == 1) {
                listAlready.add(userBeans.get(i));
            } else {
                listNo.add(userBeans.get(i));
            }
        }

        // The pager adapter receives the not-reviewed count and the reviewed count next to its
        // fixed arguments.
        NewHomeworkStatusPagerAdapter adapter = new NewHomeworkStatusPagerAdapter(getSupportFragmentManager(), this, 1, listNo.size(), listAlready.size(), 0, 0, 0);
        List<Fragment> fragmentList = new ArrayList<>();
        AlreadyCommentFragment uitemFragment = (AlreadyCommentFragment) AlreadyCommentFragment.newInstance(listAlready, exerciseUnitId, unitName, unitTitle, isFromMulti, gradeClazzName);
        fragmentList.add(uitemFragment);
        // Besides its own sublist, the not-reviewed fragment receives the full user list and the
        // unit id.
        NoCommentFragment notNitemFragment = (NoCommentFragment) NoCommentFragment.newFragment(listNo, exerciseUnitId, unitId, unitName, unitTitle, users, isFromMulti, gradeClazzName);
        fragmentList.add(notNitemFragment);
        adapter.setsFragments(fragmentList);
        mViewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来更加方便
        mTabLayout.setupWithViewPager(mViewPager);
        // Opens the tab given by the position extra: 0 for reviewed, 1 for not reviewed.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed on, without data; other result codes leave this screen's result
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }
}
