/*
 * Hosts a question-accuracy page and a submit-time page in a pager that cannot be swiped, so only
 * the two tab labels switch between them. Either newIntent overload packs the student completion
 * list and the homework ListBean into the intent. initView reads the list, and initData reads the
 * homework, builds both fragments from them and attaches the adapter. A flag computed from the
 * homework's module ids decides how a tab tap behaves: it either switches at once or first asks
 * for confirmation and then clears the target page's selection. The two indicator views are
 * toggled so that only the current tab's indicator shows.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.AwardPagerAdapter;
import com.evrovo.yyb.framework.utils.Utils;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师奖励页
 *
 */

public class AwardActivity extends BaseActivity {

    /**
     * Swiping is turned off in initView, so pages change only through setCurrentItem in onClick or
     * in the confirm dialog.
     */
    private NoScrollViewPager mViewPager;

    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems;

    /**
     * Indicators for the two tabs; every switch shows one of them and hides the other.
     */
    private View mViewQuestionAccuracy;
    private View mViewSubmitHomeworkTime;

    /**
     * Set in initData from Utils.homeworkHasScore on the module ids. When true, tab taps switch
     * pages directly; when false, they go through showEnsureDialog.
     */
    private boolean mINoScore;
    /**
     * Read from the "className" intent extra in initData. It is null when the other newIntent
     * overload built the intent.
     */
    private static String className;
    /**
     * These are the same instances handed to the adapter, kept so the confirm dialog can call
     * clearSelected on the page it switches to.
     */
    private QuestionAccuracyFragment mQuestionAccuracyFragment;
    private SubmitHomeworkTimeFragment mSubmitHomeworkTimeFragment;

    /**
     * The list must really be an ArrayList of Parcelable items, or the cast throws
     * ClassCastException. The homework is stored as the ListBean that initData reads.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems, HomeworkListItem homeworkListItem) {
        Intent intent = new Intent(context, AwardActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItems", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItems);
        intent.putExtra("homeworkListItem", new CheckHolidayHomeworkListData.ListBean(homeworkListItem));

        return intent;
    }

    /**
     * Same extras as the other overload, plus className.
     */
    public static Intent newIntent(Context context, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems, CheckHolidayHomeworkListData.ListBean homeworkListItem,String className) {
        Intent intent = new Intent(context, AwardActivity.class);
        intent.putParcelableArrayListExtra("studentHomeworkCompleteItems", (ArrayList<? extends Parcelable>) studentHomeworkCompleteItems);
        intent.putExtra("homeworkListItem", homeworkListItem);
        intent.putExtra("className", className);

        return intent;
    }
    @Override
    protected void initView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        TextView tvQuestionAccuracy = getTextView(R.id.tv_question_accuracy);
        mViewQuestionAccuracy = $(R.id.view_question_accuracy);
        TextView tvSubmitHomeworkTime = getTextView(R.id.tv_submit_homework_time);
        mViewSubmitHomeworkTime = $(R.id.view_submit_homework_time);
        tvQuestionAccuracy.setOnClickListener(this);
        tvSubmitHomeworkTime.setOnClickListener(this);
        setToolBarTitle("评语和奖励");
        // With only two pages, a limit of 2 keeps both pages inside the offscreen range, so
        // neither is torn down while the other is shown.
        mViewPager.setOffscreenPageLimit(2);
        // initData passes this list to both fragments, so it relies on initView having run first.
        mStudentHomeworkCompleteItems = getIntent().getParcelableArrayListExtra("studentHomeworkCompleteItems");
    }

    @Override
    protected void initData() {
        List<Fragment> sFragments = new ArrayList<>();
        // Both newIntent overloads store a ListBean under this key; without that extra, the
        // getClazzId call below throws NullPointerException.
        CheckHolidayHomeworkListData.ListBean homeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
       String classId=homeworkListItem.getClazzId();
        String id = homeworkListItem.getId();
        String homeworkPackageId = homeworkListItem.getHomeworkPackageId();
        // Passed to QuestionAccuracyFragment exactly as read, null included.
        className = getIntent().getStringExtra("className");
        // The order of adding fixes the page indices: accuracy is page 0 and submit time is page
        // 1, matching the indices used in onClick and showEnsureDialog.
        sFragments.add(mQuestionAccuracyFragment = (QuestionAccuracyFragment) QuestionAccuracyFragment.newFragment(mStudentHomeworkCompleteItems,homeworkListItem,className));
        sFragments.add(mSubmitHomeworkTimeFragment = (SubmitHomeworkTimeFragment) SubmitHomeworkTimeFragment.newFragment(mStudentHomeworkCompleteItems,homeworkListItem.getModuleIds(),id,homeworkPackageId,classId));

        mINoScore = Utils.homeworkHasScore(homeworkListItem.getModuleIds());

        AwardPagerAdapter awardPagerAdapter = new AwardPagerAdapter(getSupportFragmentManager(), this);
        awardPagerAdapter.setsFragments(sFragments);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setAdapter(awardPagerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: with the flag false, tapping the accuracy label calls showEnsureDialog(0), and
        // the pager stays where it is until the right button is pressed. The dialog appears even
        // when that tab is already current.
        if (id == R.id.tv_question_accuracy) {
                if (mINoScore) {
                    mViewPager.setCurrentItem(0);
                    mViewQuestionAccuracy.setVisibility(View.VISIBLE);
                    mViewSubmitHomeworkTime.setVisibility(View.GONE);
                } else {
                    // 显示误点提示
                    showEnsureDialog(0);
                }
        } else if (id == R.id.tv_submit_homework_time) {
                if (mINoScore) {
                    mViewPager.setCurrentItem(1);
                    mViewQuestionAccuracy.setVisibility(View.GONE);
                    mViewSubmitHomeworkTime.setVisibility(View.VISIBLE);
                } else {
                    // 显示误点提示
                    showEnsureDialog(1);
                }
        }
    }

    private void showEnsureDialog(final int pos) {
        // The right button switches to pos, updates the indicators and clears the selection in the
        // fragment being switched to. The left button only returns true and leaves the page
        // unchanged.
        ConfirmDialog.showDialog(this, "", "切换显示方式后，之前选中的名单将会清除。确定要继续切换吗？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                mViewPager.setCurrentItem(pos);
                if (pos == 0) {
                    mViewQuestionAccuracy.setVisibility(View.VISIBLE);
                    mViewSubmitHomeworkTime.setVisibility(View.GONE);
                    if (mQuestionAccuracyFragment != null)
                        mQuestionAccuracyFragment.clearSelected();
                } else {
                    mViewQuestionAccuracy.setVisibility(View.GONE);
                    mViewSubmitHomeworkTime.setVisibility(View.VISIBLE);
                    if (mSubmitHomeworkTimeFragment != null)
                        mSubmitHomeworkTimeFragment.clearSelected();
                }
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
