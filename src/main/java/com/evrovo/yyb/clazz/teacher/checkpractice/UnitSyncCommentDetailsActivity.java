/*
 * Shows how a class's students stand on a unit-sync practice, split into marked and unmarked tabs.
 * initData sends the book, term, gear and period from the incoming BookAndUnitBean, together with
 * the user list, to the view model's mark query. The result LiveData reaches disposeData, which
 * splits the entries by their mark flag, builds one fragment per group and opens the tab given by
 * position. After leaving the screen and coming back, it restarts itself on tab 1 so the lists are
 * fetched again. A RESULT_OK from a screen it opened becomes this activity's result too.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.UnitAlreadyCommentFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.UnitNoCommentFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.NewHomeworkStatusPagerAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class UnitSyncCommentDetailsActivity extends BaseActivity {
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    public ExerciseBookViewModel exerciseBookViewModel;

    private int position;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BookAndUnitBean bookAndUnitBean;

    public static final String REFRESH = "REFRESH";

    public static final int REQUST_CODE = 10;
    public static final int REQUST_RESULT = 10;
    private boolean isFirstLoad;

    /**
     * users is cast to ArrayList so it can go into the Bundle; the caller must pass an ArrayList
     * or the cast throws.
     */
    public static Intent newIntent(Context context, BookAndUnitBean bookAndUnitBean, List<ExerciseClazzsBean.UserBean> users, int position) {
        Intent intent = new Intent(context, UnitSyncCommentDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookAndUnitBean", bookAndUnitBean);
        bundle.putParcelableArrayList("users", (ArrayList<? extends Parcelable>) users);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_complete_status;
    }

    @Override
    protected void initView() {
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The loading and marks observers are attached once per activity instance, right after the
        // view model is obtained.
        addDataObserve();
    }

    @Override
    protected void initData() {
        setToolBarTitle("练习评阅情况");
        position = getIntent().getIntExtra("position", 0);
        users = getIntent().getParcelableArrayListExtra("users");
        bookAndUnitBean = getIntent().getParcelableExtra("bookAndUnitBean");

        // The intent must carry a bookAndUnitBean; without one the getters here throw.
        exerciseBookViewModel.queryusersemestermarks( bookAndUnitBean.getAcademicYear(), bookAndUnitBean.getFascicule(), bookAndUnitBean.getHomeworkGearId(), bookAndUnitBean.getPeriodId(), users);

        // Marks the next onResume as the first one, so the restart in onResume is skipped when the
        // screen first opens.
        isFirstLoad = true;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // reopen on the second tab when returning to this page
        if(!isFirstLoad){
            startActivity(newIntent(this,  bookAndUnitBean, users, 1));
            finish();
        }
        isFirstLoad = false;
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        exerciseBookViewModel.getUsersemestermarksLiveData().observe(this, this::disposeData);
    }

    private void disposeData(List<UserSemesterDataBean.ListBean> list){
        // Only a mark of exactly 1 counts as reviewed; any other value puts the entry in the
        // unreviewed list.
        ArrayList<UserSemesterDataBean.ListBean> isMarkList = new ArrayList<>();//已评阅
        ArrayList<UserSemesterDataBean.ListBean> noMarkList = new ArrayList<>();//未评阅
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getMark() == 1){
                isMarkList.add(list.get(i));
            }else{
                noMarkList.add(list.get(i));
            }
        }

        // The adapter gets the unreviewed and reviewed counts, while the fragment order below puts
        // reviewed at tab 0 and unreviewed at tab 1.
        NewHomeworkStatusPagerAdapter adapter = new NewHomeworkStatusPagerAdapter(getSupportFragmentManager(), this,1, noMarkList.size(), isMarkList.size(),0,0,0);
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(UnitAlreadyCommentFragment.newInstance(isMarkList, bookAndUnitBean, users));
        mFragments.add(UnitNoCommentFragment.newFragment(noMarkList, bookAndUnitBean, users));
        adapter.setsFragments(mFragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // position comes from the intent and defaults to 0, the reviewed tab.
        mViewPager.setCurrentItem(position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a child screen is passed on so this screen's caller also sees
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

}
