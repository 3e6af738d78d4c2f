/*
 * Shows a study report as four swipeable pages with previous and next arrows and a one-time guide
 * overlay. initView reads the intent extras, wires the arrows and page-change listener, and shows
 * the guide on first use. initData asks the presenter for the report index. On success it copies
 * the intent values into the result bean and builds the four report fragments into the ViewPager.
 * currentPosition, updated by the page-change listener, is the page the arrows step from.
 */
package com.evrovo.yyb.main.wordcourse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.StudyReportIndexBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePeriodBean;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 学习报告
 */
public class WordCourseReportActivity extends BaseActivity<WordCoursePresenter> implements CancelAdapt {

    private ViewPager mViewPager;
    private List<Fragment> mFragment;
    private BaseTabFragmentAdapter mAdapter;
    private ImageView ivLast;
    private ImageView ivNext;
    private String courseId;
    private String periodId;
    private String courseName;
    private String periodName;
    private boolean isShowGuide;
    private WordCoursePeriodBean wordCoursePeriodBean;

    /**
     * Index of the selected page. The arrow handlers step one page from it.
     */
    private int currentPosition = 0;

    /**
     * The extra keys here must match the ones initView reads back.
     */
    public static Intent newIntent(Context context, String courseId, String courseName, String periodId, String periodName,WordCoursePeriodBean wordCoursePeriodBean) {
        Intent intent = new Intent(context, WordCourseReportActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("periodId", periodId);
        intent.putExtra("periodName", periodName);
        intent.putExtra("wordCoursePeriodBean",wordCoursePeriodBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_course_report_activity;
    }

    @Override
    protected void initView() {
        enterFullScreen();
        // initData calls mPresenter without a null check, so it relies on this assignment.
        mPresenter = new WordCoursePresenter(this);
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        periodId = getIntent().getStringExtra("periodId");
        periodName = getIntent().getStringExtra("periodName");
        wordCoursePeriodBean = getIntent().getParcelableExtra("wordCoursePeriodBean");
        getImageView(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        mViewPager = $(R.id.viewPager);
        mFragment = new ArrayList<>();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;

                // With four pages, page 0 hides the previous arrow, page 3 hides the next arrow,
                // and pages 1 and 2 show both.
                if (i == 0) {
                    ivLast.setVisibility(View.INVISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                } else if (i == mFragment.size() - 1) {
                    ivLast.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.INVISIBLE);
                } else {
                    ivLast.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ivLast = getImageView(R.id.iv_last);
        // ViewPager clamps an out-of-range index to its first or last page, so these taps stay
        // within the four pages.
        ivLast.setOnClickListener(view -> mViewPager.setCurrentItem(currentPosition - 1));
        ivNext = getImageView(R.id.iv_next);
        ivNext.setOnClickListener(view -> mViewPager.setCurrentItem(currentPosition + 1));

        // The flag defaults to true and is cleared at once below, so the guide appears only on the
        // first opening of this screen. The first tap on the overlay swaps the hint for the guide
        // image and hides the overlay after 3000 ms. A second tap before then hides it at once.
        if (Utils.getBooleanValue(BaseApp.getInstance(), "word_course_report_guide", true)) {
            View flContainer = $(R.id.fl_container);
            ImageView ivPoint = getImageView(R.id.iv_point);
            ivPoint.setVisibility(View.VISIBLE);
            TextView tvPoint = getTextView(R.id.tv_point);
            tvPoint.setVisibility(View.VISIBLE);
            flContainer.setOnClickListener(v -> {
                if (isShowGuide) {
                    flContainer.setVisibility(View.GONE);
                } else {
                    ivPoint.setVisibility(View.GONE);
                    tvPoint.setVisibility(View.GONE);
                    getImageView(R.id.iv_guide).setVisibility(View.VISIBLE);
                    isShowGuide = true;
                    flContainer.postDelayed(() -> flContainer.setVisibility(View.GONE), 3000);
                }
            });
            flContainer.setVisibility(View.VISIBLE);
            Utils.putBooleanValue(BaseApp.getInstance(), "word_course_report_guide", false);
            mPresenter.addPointResult(1, courseId, periodId);
        }
        // Page 0 is shown first, so the previous arrow starts hidden before any page callback
        // fires.
        ivLast.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {
        mPresenter.queryCourseStudyReportIndex(periodId, courseId, new BaseHttpViewListener<StudyReportIndexBean>() {
            @Override
            public void setSuccess(@Nullable StudyReportIndexBean bean, @Nullable List<StudyReportIndexBean> item, int num, Object... objects) {
                // A null result stops here, leaving the pager without an adapter.
                if (bean == null) {
                    showToast("数据异常！");
                    return;
                }
                getTextView(R.id.tv_study_time).setText("坚持学习： " + bean.getStudyDayNum() + "天      累计课节： " + bean.getCoursePeriodNum() + "节");
                // The bean is filled with period, course and image values taken from the intent,
                // so all four fragments read them from one object.
                bean.setPeriodId(periodId);
                bean.setZhName(wordCoursePeriodBean.getZhName());
                bean.setImage(wordCoursePeriodBean.getImage());
                bean.setPeriodName(periodName);
                bean.setCourseName(courseName);
                // Clearing first means a repeated success replaces the pages instead of adding
                // four more.
                mFragment.clear();
                mFragment.add(StudyReportFragment1.newFragment(bean));
                mFragment.add(StudyReportFragment2.newFragment(bean));
                mFragment.add(StudyReportFragment3.newFragment(bean));
                mFragment.add(StudyReportFragment4.newFragment(bean));
                // The String array has four null entries, one per fragment added above.
                mAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), WordCourseReportActivity.this, new String[4]);
                mAdapter.setsFragments(mFragment);
                mViewPager.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }
}
