/*
 * Shows a teacher's per-homework analysis screen: it reads the homework item and class id from the
 * launching intent and fills a header whose text and toolbar title depend on the item's module id
 * and on whether holiday homework mode is on. It then asks the presenter for each student's finish
 * status and splits the results into completed and uncompleted lists. Those lists become two pages
 * of a ViewPager tied to a TabLayout. initView must run before initData, because the lists, pager
 * and tab views it creates are used when the query's callback runs.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkDetailAnalyzePagerAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkDetailAnalyzePresenter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情分析
 */
public class HomeworkDetailAnalyzeActivity extends BaseActivity<HomeworkDetailAnalyzePresenter> {

    private String classId;
    /**
     * Read from the intent in initView; when it is null, initView stops after the common view
     * setup and initData sends no query, so the header and tabs stay empty.
     */
    private ZybDetailItem mZybDetailItem;
    /**
     * Class id taken from the intent and passed unchanged as the class argument of the finish
     * query.
     */
    private String mClazzId;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * 完成作业的学生
     */
    private List<HomeworkDetailFinishItem> mCompleteItemList;

    /**
     * 未完成情况
     */
    private List<HomeworkDetailFinishItem> mUnCompleteItemList;

    /**
     * Builds the launch intent; the extra keys "zybDetailItem" and "clazzId" must match the keys
     * initView reads back, or both values arrive as null.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, String clazzId) {

        Intent intent = new Intent(context, HomeworkDetailAnalyzeActivity.class);
        intent.putExtra("zybDetailItem", zybDetailItem);
        intent.putExtra("clazzId", clazzId);

        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_detail_analyze;
    }

    @Override
    protected void initView() {


        // Records an analytics event each time the view is set up, before any of the intent data
        // is checked.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "homeworkDetailAnalyze", "homeworkDetailAnalyze", "homeworkDetailAnalyze");

        mPresenter = new HomeworkDetailAnalyzePresenter(this);

        // The item comes back as a Parcelable, so ZybDetailItem must be Parcelable for newIntent's
        // putExtra to accept it.
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        mClazzId = getIntent().getStringExtra("clazzId");

        TextView numTv = getTextView(R.id.num_tv);
        TextView titleTv = getTextView(R.id.title_tv);
        TextView subTv = getTextView(R.id.sub_tv);
        // The recycler view from the layout is hidden here, and the student lists are shown
        // through the pager's fragments instead.
        getMRecyclerView(R.id.recyclerview).setVisibility(View.GONE);
        getLinearLayout(R.id.ll_content);
        findViewById(R.id.view);
        // Kept as a final local so the module switch below can hide the title box for some
        // modules.
        final View titleBox = getLinearLayout(R.id.title_box);
        $(R.id.title_box).setOnClickListener(this);

        if (mZybDetailItem == null) {
            return;
        }
        // The same module id can map to different header text in holiday mode; for example "47"
        // gets a fixed title in the holiday branch but a BookPresenter-derived title otherwise.
        if (GloableParams.isHolidayHomework()) {

            Log.e("tag", JSON.toJSONString(mZybDetailItem));
            LogUtils.e("name:" + mZybDetailItem.getUnitName() + "name2:" + mZybDetailItem.getResourceName());

            // Module ids not listed in this switch leave the toolbar title and header views as the
            // layout defines them.
            switch (mZybDetailItem.getModuleId()) {

                case "24":
                    setToolBarTitle("双语阅读");
                    titleBox.setVisibility(View.GONE);
                    numTv.setVisibility(View.INVISIBLE);
                    break;

                case "47":
                    setToolBarTitle("课文配音");
                    titleTv.setText(mZybDetailItem.getUnitName());
                    // A missing dubbing resource only skips the subtitle line; the title and unit
                    // name set above still stand.
                    if (mZybDetailItem.getBaseDubbingResource() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getBaseDubbingResource().getVideoName());
                    break;
                case "52":
                    setToolBarTitle("绘本阅读");
                    titleBox.setVisibility(View.GONE);
                    numTv.setVisibility(View.INVISIBLE);
                    break;
                case "54":
                    setToolBarTitle("电影片段");
                    titleTv.setText(mZybDetailItem.getUnitName());
                    numTv.setVisibility(View.INVISIBLE);
                    // Here numTv is hidden before the null check, so it stays hidden even when the
                    // video is missing.
                    if (mZybDetailItem.getBkVedio() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getBkVedio().getName());
                    break;
            }
        } else {
            // Outside holiday mode, most cases take their toolbar title from BookPresenter by the
            // same id string that the case matches.
            switch (mZybDetailItem.getModuleId()) {
                case "8":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("8"));
                    titleTv.setText(mZybDetailItem.getUnitName());
                    subTv.setText(mZybDetailItem.getChapterPage());
                    // The listen count gets a fixed suffix, so a count of 3 shows as "3" followed
                    // by that suffix; numTv is made visible explicitly for this module.
                    numTv.setText(mZybDetailItem.getListenTimes() + "遍");
                    numTv.setVisibility(View.VISIBLE);
                    break;
                case "13":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("13"));
                    titleTv.setText(mZybDetailItem.getUnitName());
                    // Modules 13, 25 and 29 use the same steps: the unit name as the title and the
                    // uploaded resource's name as the subtitle when that resource exists.
                    if (mZybDetailItem.getUploadResource() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getUploadResource().getName());
                    break;
                case "23":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("23"));
                    titleTv.setText(mZybDetailItem.getUnitName());

                    if (mZybDetailItem.getUnitWord() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getUnitWord().getName());
                    break;
                case "25":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("25"));
                    titleTv.setText(mZybDetailItem.getUnitName());
                    if (mZybDetailItem.getUploadResource() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getUploadResource().getName());
                    break;
                case "29":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("29"));
                    titleTv.setText(mZybDetailItem.getUnitName());
                    if (mZybDetailItem.getUploadResource() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getUploadResource().getName());
                    break;
                case "32":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("32"));
                    titleTv.setText(mZybDetailItem.getUnitName());
                    subTv.setText(mZybDetailItem.getChapterPage());
                    numTv.setText(mZybDetailItem.getListenTimes() + "遍");
                    numTv.setVisibility(View.VISIBLE);
                    break;
                case "40":
                    // Unlike the other cases in this branch, module 40 uses a fixed title string
                    // and does not call BookPresenter.
                    setToolBarTitle("影视片段");
                    titleTv.setText(mZybDetailItem.getUnitName());
                    if (mZybDetailItem.getBkVedio() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getBkVedio().getName());
                    break;
                case "47":
                    setToolBarTitle(BookPresenter.getModelTitleByModelId("47"));
                    titleTv.setText(mZybDetailItem.getUnitName());
                    if (mZybDetailItem.getBaseDubbingResource() == null) {
                        break;
                    }
                    subTv.setText(mZybDetailItem.getBaseDubbingResource().getVideoName());
                    break;
            }

        }


        mTabLayout = (TabLayout) $(R.id.tab_layout);
        mViewPager = (ViewPager) $(R.id.viewPager);

        // Both lists start empty here and are filled only in the query callback, which appends to
        // them rather than replacing them.
        mCompleteItemList = new ArrayList<>();
        mUnCompleteItemList = new ArrayList<>();


    }

    @Override
    protected void initData() {

        if (mZybDetailItem == null) {
            return;
        }
        // Queries a single homework item, passed as a one-element id array, within its package and
        // class; the second argument is passed as an empty string.
        mPresenter.queryDetailFinishByTeacher(mZybDetailItem.getPackageHomeworkId(), "", new String[]{mZybDetailItem.getId()}, mClazzId, new BaseHttpViewListener<HomeworkDetailFinishItem>() {
            @Override
            public void setSuccess(@Nullable HomeworkDetailFinishItem baseItem, @Nullable List<HomeworkDetailFinishItem> baseItems, int totalNum, Object... params) {

                // status 0 means the student has not finished the homework
                for (HomeworkDetailFinishItem item : baseItems) {
                    LogUtils.e("success:" + item.getStatus());
                    if (item.getStatus() == 0) {
                        mUnCompleteItemList.add(item);
                    } else {
                        mCompleteItemList.add(item);
                    }
                }
                List<Fragment> fragments = new ArrayList<>();
                // The page order fixes the tab order: the completed list is page 0 and the
                // uncompleted list is page 1, and both pages get the same module id.
                fragments.add(HomeworkDetailAnalyzeFragment.newFragment(mZybDetailItem.getModuleId(), mCompleteItemList));
                fragments.add(HomeworkDetailAnalyzeFragment.newFragment(mZybDetailItem.getModuleId(), mUnCompleteItemList));

                FragmentManager fragmentManager = getSupportFragmentManager();
                // The sizes passed to the adapter match the two fragments' lists, so in the
                // example above the adapter gets 2 and 1.
                int completeNum = mCompleteItemList.size();
                int unCompleteNum = mUnCompleteItemList.size();

                HomeworkDetailAnalyzePagerAdapter adapter = new HomeworkDetailAnalyzePagerAdapter(fragmentManager, HomeworkDetailAnalyzeActivity.this,
                        completeNum, unCompleteNum);
                adapter.setsFragments(fragments);
                // The adapter is set before setupWithViewPager, so the tabs are built from this
                // adapter's pages.
                mViewPager.setAdapter(adapter);
                mTabLayout.setupWithViewPager(mViewPager);


            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                // On failure only a toast with the server message appears, and the pager is left
                // without an adapter.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
