/*
 * Shows a teacher's practice reports as swipeable tabs for one subject. The tab set is rebuilt
 * from a tab-switch response, and each report fragment is handed the class list once it loads. The
 * presenter reports results asynchronously through onSuccess and onFailure, tagged with an action
 * string. A shared delete mode, marked by mDelView being visible, locks paging, tab touches and
 * subject changes. The delete mode is driven by the overflow menu, the confirm and cancel buttons,
 * and PracticeReportEvent messages posted on EventBus.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomSelectSubjectDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.framework.widget.swipemenu.SwipeMenuViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.CheckPracticeTabFragmentAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.ClockinReportFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.HolidayPracticeFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.PracticeDailyFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.PracticeWeeklyFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.fragment.UnitSyncExerciseReportFragment;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeTabSwitchInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.CheckPracticePresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.yyb.main.profile.scan.ExerciseCheckReportFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检查练习 和 听说练习本
 */
public class CheckPracticeActivity extends BaseActivity<CheckPracticePresenter>
        implements CheckPracticeView<PracticeTabSwitchInfo>, View.OnClickListener {

    /**
     * 创建班级请求码
     */
    public static final int REQ_CODE_CREATE_CLAZZ = 3000;
    /**
     * 刷新日报请求码
     */
    public static final int REQ_CODE_REFRESH_DAILY = 3100;

    private SwipeMenuViewPager mViewPager;
    private TabLayout mTablayout;
    private View mRightMenuView, mMenuSplitLineView, mDelView;
    private TextView mSubjectTextView;
    private ImageView mMoreMenuImageView;
    private Button mDelBtn;

    /**
     * Last tab-switch response. It is null after a failed load, and addFragmentList still builds
     * tabs from it in that case.
     */
    private PracticeTabSwitchInfo mTabSwitchInfo;
    //学科
    private String mSubject;
    private PracticeDailyFragment mDailyFragment;
    private PracticeWeeklyFragment mWeeklyFragment;
    private HolidayPracticeFragment mHolidayFragment;
    private ClockinReportFragment mReportFragment;
    /**
     * Fragment captured when delete mode opens. Closing delete mode and confirming deletion go to
     * this same fragment, so the selected tab can't redirect them while the mode is open.
     */
    private Fragment mCurrDelFragment;
    private CheckPracticeTabFragmentAdapter mFragmentAdapter;
    /**
     * Pages in tab order. A tab position from mTablayout is used directly as an index into this
     * list, which is why lookups check its size first.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Receives 2 when the monthly report is unseen and 1 otherwise, each time red-dot data arrives
     * with a non-null body.
     */
    private LoadRedDotListener loadRedDotListener;

    /**
     * The subject is stored under the "subject" key, which initData reads back and normalises.
     */
    public static Intent newIntent(Context mContext, String subject) {
        Intent i = new Intent(mContext, CheckPracticeActivity.class);
        i.putExtra("subject", subject);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_practice;
    }

    /**
     * Wires the toolbar menu, tabs, pager and delete bar, then registers for EventBus. The
     * matching unregister is in onDestroy.
     */
    @Override
    protected void initView() {
        setToolBarTitle("报告列表");
        mRightMenuView = findViewById(R.id.right_menu_layout);
        mSubjectTextView = findViewById(R.id.subject_textview);
        mSubjectTextView.setOnClickListener(this);
        mMenuSplitLineView = findViewById(R.id.more_split_line_view);
        mMoreMenuImageView = findViewById(R.id.more_imageview);
        mMoreMenuImageView.setOnClickListener(this);
        mTablayout = findViewById(R.id.tab_layout);
        // Scrollable mode lets up to six report tabs fit without squeezing their custom views.
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                // Guards against a selection that arrives while mFragmentList is being cleared and
                // rebuilt, which would leave the position out of range.
                if (mFragmentList != null && mFragmentList.size() > tab.getPosition()) {
                    fragment = mFragmentList.get(tab.getPosition());
                }
                // The holiday-practice tab gets the English report-list title, and every other tab
                // gets the plain report-list title.
                if (fragment instanceof HolidayPracticeFragment) {
                    setToolBarTitle("英语报告列表");
                } else {
                    setToolBarTitle("报告列表");
                }
                // Which right-side controls show depends on the selected page, so they are
                // recomputed on every selection.
                showOrHideRightMenu();
                if (null != mFragmentAdapter) {
                    // The adapter restyles the tab's custom view as selected here and as
                    // unselected in onTabUnselected.
                    mFragmentAdapter.updateStatus(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null != mFragmentAdapter) {
                    mFragmentAdapter.updateStatus(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewPager = findViewById(R.id.view_pager);
        mDelView = findViewById(R.id.del_layout);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        mDelBtn = findViewById(R.id.confirm_btn);
        mDelBtn.setOnClickListener(this);

        //注册eventbus事件订阅
        EventBus.getDefault().register(this);
    }

    /**
     * Reads mSubjectTextView, so it depends on initView having run first. The two presenter loads
     * answer asynchronously and in either order, through onSuccess with the "TAB_SWITCH" and
     * "CLAZZ" tags.
     */
    @Override
    protected void initData() {
        mPresenter = new CheckPracticePresenter(this);
        mSubject = getIntent().getStringExtra("subject");
        if ("chinese".equals(mSubject)) {
            mSubjectTextView.setText(getResources().getString(R.string.chinese));
        } else if ("math".equals(mSubject)) {
            mSubjectTextView.setText(getResources().getString(R.string.math));
        } else {
            // Any subject other than "chinese" or "math", including a missing extra, is treated as
            // English.
            mSubject = "english";
            mSubjectTextView.setText(getResources().getString(R.string.english));
        }

        mPresenter.loadPracticeTabSwitch();
        mPresenter.loadClazzList();
    }

    @Override
    public void onSuccess(PracticeTabSwitchInfo object, List<PracticeTabSwitchInfo> list, Object... objects) {
        // The first extra argument is the tag naming which request produced this result. With no
        // extras, action stays null and nothing happens.
        String action = null;
        if (null != objects && objects.length > 0) {
            action = TextTools.toString(objects[0]);
        }
        if ("TAB_SWITCH".equals(action)) {
            onRefreshTabSwitch(object, null);
        } else if ("CLAZZ".equals(action)) {
            onLoadedClazzSuccess();
        } else if ("REDOT".equals(action)) {
            onShowWeekAndMonth(object);
        }
    }

    /**
     * Shows the weekly-report dot and notifies the listener. For example, week status "1" and
     * month status "0" gives isShowWeek true and isShowMonth true, so the listener gets 2. Week
     * "0" and month "1" shows the dot, and the listener gets 1.
     */
    private void onShowWeekAndMonth(PracticeTabSwitchInfo object) {
        boolean isShowWeek = false;
        boolean isShowMonth = false;
        if (null != object) {
            if ("0".equals(object.getWeekSeeStatus()) || "0".equals(object.getMonthSeeStatus())) {
                isShowWeek = true;
            }
            if ("0".equals(object.getMonthSeeStatus())) {
                isShowMonth = true;
            }

            LoadRedDotListener listener = getLoadRedDotListener();
            if (listener != null) {
                listener.onSuccess(isShowMonth ? 2 : 1);
            }
        }
        if (null != mTablayout) {
            try {
                // When there is no weekly tab, indexOf returns -1 and getTabAt returns null. The
                // resulting exception lands in the catch, so the missing dot is skipped. A null
                // object leaves both flags false, which hides the dot.
                mTablayout.getTabAt(mFragmentList.indexOf(mWeeklyFragment))
                        .getCustomView()
                        .findViewById(R.id.mark_point_view)
                        .setVisibility(isShowWeek ? View.VISIBLE : View.INVISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only tab-switch failures are handled. The tabs are still built, with null info, so the
     * screen is never left empty.
     */
    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String action = null;
        if (null != objects && objects.length > 0) {
            action = TextTools.toString(objects[0]);
        }
        if ("TAB_SWITCH".equals(action)) {
            onRefreshTabSwitch(null, item);
        }
    }

    /**
     * Returns early once the activity is finishing or destroyed, because building fragments
     * through the fragment manager would fail at that point.
     */
    private synchronized void onRefreshTabSwitch(PracticeTabSwitchInfo object, HttpErrorItem item) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mTabSwitchInfo = object;
        addFragmentList();
        // The error message is matched by substring. A timeout or a no-network message shows a
        // network toast, and any other non-empty message is shown as is.
        if (null != item && !TextUtils.isEmpty(item.getMsg())) {
            if (item.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (item.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(item.getMsg());
            }
        }
    }

    /**
     * Fragments that are still null, because tabs have not been built yet, are skipped. Those
     * fragments can fetch the list later through getClazzList.
     */
    private void onLoadedClazzSuccess() {
        showOrHideRightMenu();
        if (null != mDailyFragment) {
            mDailyFragment.onLoadedClazzSuccess(mPresenter.getClazzList());
        }
        if (null != mWeeklyFragment) {
            mWeeklyFragment.onLoadedClazzSuccess(mPresenter.getClazzList());
        }
        if (null != mReportFragment) {
            mReportFragment.onLoadedClazzSuccess(mPresenter.getClazzList());
        }
        if (null != mHolidayFragment) {
            mHolidayFragment.onLoadedClazzSuccess(mPresenter.getClazzList());
        }
    }

    /**
     * Rebuilds every fragment and the adapter from scratch. It runs on each tab-switch result and
     * each subject change.
     */
    private void addFragmentList() {
        mFragmentList.clear();
        List<String> titleList = new ArrayList<>();
        // The weekly and holiday tabs appear only when mSubject is found in the matching
        // comma-separated subject list of the switch info.
        boolean isShowWeek = TextTools.isContainText(null != mTabSwitchInfo ? mTabSwitchInfo.getTabWeekSubject() : null, mSubject, ",");
        boolean isShowExam = TextTools.isContainText(null != mTabSwitchInfo ? mTabSwitchInfo.getHolidaySubject() : null, mSubject, ",");
        //练习日报
        mDailyFragment = PracticeDailyFragment.newInstance(mSubject);
        mFragmentList.add(mDailyFragment);
        titleList.add("练习日报");
        //周报月报
        if (isShowWeek) {
            // Tab order is daily, optional weekly, optional holiday, clock-in, self-claimed, then
            // the English-only listening and speaking book. For example, English with weekly
            // enabled and holiday disabled gives five tabs.
            mWeeklyFragment = PracticeWeeklyFragment.newInstance(mSubject);
            mFragmentList.add(mWeeklyFragment);
            titleList.add("周报月报");
        }
        //假期练习
        if (isShowExam) {
            mHolidayFragment = HolidayPracticeFragment.newInstance(mSubject);
            mFragmentList.add(mHolidayFragment);
            titleList.add("假期练习");
        }
        //打卡报告
        mReportFragment = ClockinReportFragment.newInstance(mSubject);
        mFragmentList.add(mReportFragment);
        titleList.add("打卡报告");
        //自领练习
        Fragment mUnitSyncExerciseReportFragment = UnitSyncExerciseReportFragment.newInstance();
        mFragmentList.add(mUnitSyncExerciseReportFragment);
        titleList.add("自领练习");
        //听说练习本
        if ("english".equals(mSubject)) {
            Fragment mExerciseCheckFragment = ExerciseCheckReportFragment.newInstance();
            mFragmentList.add(mExerciseCheckFragment);
            titleList.add("听说练习本");
        }

        if (null != mViewPager) {
            mViewPager.removeAllViews();
        }

        // The title array is built in the same order as mFragmentList, so title i labels page i.
        mFragmentAdapter = new CheckPracticeTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleList));
        mFragmentAdapter.setFragmentList(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        // Selecting tab 0 before the custom views exist means its view has to be marked selected
        // by hand in the loop below.
        mTablayout.getTabAt(0).select();
        //设置自定义视图
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTablayout.getTabAt(i);
            if (tab != null) {
                // Only index 0 is asked for its selected appearance, matching the tab just
                // selected.
                View customView = mFragmentAdapter.getTabViewForDefault(i, i == 0);
                if (i == 0) {
                    customView.setSelected(true);
                }
                tab.setCustomView(customView);
            }
        }
        //设置宽度
        Utils.setTabLayoutWidth(mTablayout, 12, 12);
        // Child 0 of TabLayout is taken to be the strip that holds the tab views. Any failure to
        // reach it is swallowed, and tabs then stay clickable during delete mode.
        try {
            LinearLayout mTabStrip = (LinearLayout) mTablayout.getChildAt(0);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes the touch, so tabs can't be switched while the
                        // delete bar is visible.
                        return mDelView.getVisibility() == View.VISIBLE;
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Fragments reach the presenter's filter lists through these public pass-throughs, so they
     * need no presenter reference of their own.
     */
    public List<SpinnerItem> getStatusList(boolean isMath) {
        return mPresenter.getStatusList(isMath);
    }

    public List<SpinnerItem> getReportStatusList() {
        return mPresenter.getReportStatusList();
    }

    public List<SpinnerItem> getGradeList() {
        return mPresenter.getGradeList();
    }

    public List<SpinnerItem> getClazzList() {
        return mPresenter.getClazzList();
    }

    public List<SpinnerItem> getClazzList(String gradeId) {
        return mPresenter.getClazzList(gradeId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Calls super first, then dispatches the clicks registered in initView.
        switch (v.getId()) {
            case R.id.more_imageview:
                showMoreMenu();
                break;
            case R.id.subject_textview:
                // Changing the subject in delete mode is ignored, because the rebuild would
                // replace mCurrDelFragment's page.
                if (mDelView.getVisibility() != View.VISIBLE) {
                    BottomSelectSubjectDialog.showDialog(this, mSubject, new BottomSelectSubjectDialog.OnAssignModuleUnitListener() {
                        @Override
                        public boolean rightBtnClick(String id) {
                            // Picking the current subject again does nothing. A different subject
                            // updates the label and rebuilds every tab.
                            if (!id.equals(mSubject)) {
                                mSubject = id;
                                if (null != mSubjectTextView) {
                                    mSubjectTextView.setText(PracticeReportPresenter.getSubjectName(getApplicationContext(), mSubject));
                                }
                                addFragmentList();
                            }
                            return true;
                        }

                        @Override
                        public boolean leftBtnClick() {
                            return true;
                        }
                    });
                }
                break;
            case R.id.cancel_btn:
                onToggleDeleteMode(false);
                break;
            case R.id.confirm_btn:
                onConfirmDel();
                break;
        }
    }

    /**
     * 显示右边更多菜单
     */
    private void showMoreMenu() {
        // Item ids "1" (assign practice) and "2" (delete) are matched again in the listener below.
        List<SpinnerItem> menuList = new ArrayList<>();
        SpinnerItem item1 = new SpinnerItem();
        item1.setId("1").setTitle("布置练习");
        menuList.add(item1);
        SpinnerItem item2 = new SpinnerItem();
        item2.setId("2").setTitle("删除");
        menuList.add(item2);

        int[] location = new int[2];
        mMoreMenuImageView.getLocationInWindow(location);
        Rect viewRect = new Rect();

        Paint p = new Paint();
        Rect r = new Rect();
        // The default Paint measures the first item's text width, which sizes the menu anchor.
        p.getTextBounds(menuList.get(0).getTitle(), 0, menuList.get(0).getTitle().length(), r);

        int contentWidth = Utils.dip2px(getApplicationContext(), 55);
        int screenWidth = Utils.getScreenWidth(getApplicationContext());
        // The anchor rectangle starts at the screen's right edge, and its width is the text width
        // plus 55dp. For example, on a 1080px-wide screen where dip2px returns 165 and the text
        // measures 60, left is 1080 and right is 1305.
        viewRect.left = screenWidth;
        viewRect.top = location[1];
        viewRect.right = screenWidth + r.width() + contentWidth;
        viewRect.bottom = location[1] + mMoreMenuImageView.getMeasuredHeight();
        SpinnerDialog.showDialog(this, viewRect, menuList, new OnSpinnerListener() {
            @Override
            public void getValue(int status, SpinnerItem item) {
                // Delete mode is only opened when it is not already open, so mCurrDelFragment is
                // not re-captured mid-deletion.
                if ("1".equals(item.getId())) {
                    PracticeReportPresenter.gotoAssignPractice(CheckPracticeActivity.this, mSubject);
                } else if ("2".equals(item.getId())) {
                    if (null != mDelView && mDelView.getVisibility() != View.VISIBLE) {
                        onToggleDeleteMode(true);
                    }
                }
            }
        });
    }

    /**
     * Stops pager swiping while deleting. Each toggle disables the confirm button, which comes
     * back only through a count event in onMessage.
     */
    private void onToggleDeleteMode(boolean isOpenDel) {
        mViewPager.setCanScroll(!isOpenDel);
        mDelView.setVisibility(isOpenDel ? View.VISIBLE : View.GONE);
        if (null != mDelBtn && mDelBtn.isEnabled()) {
            mDelBtn.setBackgroundResource(R.drawable.btn_round_disable);
            mDelBtn.setEnabled(false);
        }
        // The target page is chosen only on opening. Closing reuses the stored fragment.
        if (isOpenDel) {
            mCurrDelFragment = null;
            if (null != mFragmentList && mFragmentList.size() > mTablayout.getSelectedTabPosition()) {
                mCurrDelFragment = mFragmentList.get(mTablayout.getSelectedTabPosition());
            }
        }
        // Only the daily and holiday pages take part in deletion. On other pages, the bar is shown
        // but no page enters delete mode.
        if (mCurrDelFragment instanceof PracticeDailyFragment) {
            ((PracticeDailyFragment) mCurrDelFragment).onToggleDeleteMode(isOpenDel);
        } else if (mCurrDelFragment instanceof HolidayPracticeFragment) {
            ((HolidayPracticeFragment) mCurrDelFragment).onToggleDeleteMode(isOpenDel);
        }
    }

    /**
     * Deletion goes to the fragment captured when delete mode opened, not to whichever tab is now
     * selected.
     */
    private void onConfirmDel() {
        if (mCurrDelFragment instanceof PracticeDailyFragment) {
            ((PracticeDailyFragment) mCurrDelFragment).onConfirmDel();
        } else if (mCurrDelFragment instanceof HolidayPracticeFragment) {
            ((HolidayPracticeFragment) mCurrDelFragment).onConfirmDel();
        }
    }

    /**
     * 总消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PracticeReportEvent event) {
        // Runs on the main thread per the subscription. Action 1 carries the selected item count,
        // action 2 with func 1 closes delete mode, and action 4 with func 1 reloads the daily
        // report.
        if (event.getActionType() == 1) {
            //删除动作
            if ((event.getCount() > 0) && !mDelBtn.isEnabled()) {
                // Background and enabled state change only when they would actually flip. A count
                // of zero or less disables the button.
                mDelBtn.setBackgroundResource(R.drawable.btn_green_round);
                mDelBtn.setEnabled(true);
            } else if ((event.getCount() <= 0) && mDelBtn.isEnabled()) {
                mDelBtn.setBackgroundResource(R.drawable.btn_round_disable);
                mDelBtn.setEnabled(false);
            }
        } else if (event.getActionType() == 2) {
            //取消动作
            if (event.getFuncType() == 1) {
                onToggleDeleteMode(false);
            }
        } else if (event.getActionType() == 4) {
            //刷新日报
            if (event.getFuncType() == 1) {
                if (null != mDailyFragment) {
                    mDailyFragment.onRefreshData();
                }
            }
        }
    }

    /**
     * 显示或隐藏右边菜单
     */
    private void showOrHideRightMenu() {
        // With no classes, the whole right menu hides and the per-tab rules below are skipped.
        if (TextTools.isEmpty(mPresenter.getClazzList())) {
            if (null != mRightMenuView && mRightMenuView.getVisibility() != View.GONE) {
                mRightMenuView.setVisibility(View.GONE);
            }
            return;
        } else {
            if (null != mRightMenuView && mRightMenuView.getVisibility() != View.VISIBLE) {
                mRightMenuView.setVisibility(View.VISIBLE);
            }
        }
        // A selected position of -1, meaning no tab is selected, falls to the default branch with
        // every control visible.
        Fragment currFragment = null;
        if (mTablayout.getSelectedTabPosition() >= 0
                && mFragmentList != null
                && mFragmentList.size() > mTablayout.getSelectedTabPosition()) {
            currFragment = mFragmentList.get(mTablayout.getSelectedTabPosition());
        }
        if (currFragment instanceof HolidayPracticeFragment) {
            //假期练习
            if (null != mSubjectTextView && mSubjectTextView.getVisibility() != View.GONE) {
                // The holiday tab hides the subject picker and the divider but keeps the overflow
                // menu.
                mSubjectTextView.setVisibility(View.GONE);
            }
            if (null != mMenuSplitLineView && mMenuSplitLineView.getVisibility() != View.GONE) {
                mMenuSplitLineView.setVisibility(View.GONE);
            }
            if (null != mMoreMenuImageView && mMoreMenuImageView.getVisibility() != View.VISIBLE) {
                mMoreMenuImageView.setVisibility(View.VISIBLE);
            }
        } else if (currFragment instanceof PracticeWeeklyFragment) {
            // The weekly tab keeps the subject picker but hides the divider and the overflow menu.
            if (null != mSubjectTextView && mSubjectTextView.getVisibility() != View.VISIBLE) {
                mSubjectTextView.setVisibility(View.VISIBLE);
            }
            if (null != mMenuSplitLineView && mMenuSplitLineView.getVisibility() != View.GONE) {
                mMenuSplitLineView.setVisibility(View.GONE);
            }
            if (null != mMoreMenuImageView && mMoreMenuImageView.getVisibility() != View.GONE) {
                mMoreMenuImageView.setVisibility(View.GONE);
            }
        } else {
            if (null != mSubjectTextView && mSubjectTextView.getVisibility() != View.VISIBLE) {
                mSubjectTextView.setVisibility(View.VISIBLE);
            }
            if (null != mMenuSplitLineView && mMenuSplitLineView.getVisibility() != View.VISIBLE) {
                mMenuSplitLineView.setVisibility(View.VISIBLE);
            }
            if (null != mMoreMenuImageView && mMoreMenuImageView.getVisibility() != View.VISIBLE) {
                mMoreMenuImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        //退出删除模式
        if (mDelView.getVisibility() == View.VISIBLE) {
            // Back first leaves delete mode. Only a second press leaves the screen.
            onToggleDeleteMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the daily report, whatever the request code, and goes on to the
        // fragment that asked for it (the book and unit chosen on the self-claimed and
        // listening/speaking tabs).
        if (resultCode == RESULT_OK && null != mDailyFragment) {
            mDailyFragment.onRefreshData();
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Result code 201 reloads the class list and is not passed to super. Any other result,
        // including RESULT_OK before the daily fragment exists, goes to super.
        if (resultCode == 201) {
            if (null != mPresenter) {
                mPresenter.loadClazzList();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters inside a try, so a failure here can't break teardown.
        try {
            //取消eventbus事件订阅
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    public LoadRedDotListener getLoadRedDotListener() {
        return loadRedDotListener;
    }

    public void setOnLoadRedDotListener(LoadRedDotListener loadRedDotListener) {
        this.loadRedDotListener = loadRedDotListener;
    }

    /**
     * Implemented by whoever is attached through setOnLoadRedDotListener. The status passed is 2
     * or 1, as set in onShowWeekAndMonth.
     */
    public interface LoadRedDotListener {
        void onSuccess(int status);
    }
}
