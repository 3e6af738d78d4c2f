/*
 * Shows a student's homework area for the classes the signed-in account has joined, or a
 * join-a-class screen with an intro video when it has joined none. initData creates the presenters
 * and then calls loadJoinClazzList, whose result picks the current student-class into
 * mCurrClazzInfo. From that choice, addFragments builds five tab fragments and loadClazzComplate
 * fills the header, the medal and the tab red-dot flags. The flags are set by asynchronous
 * callbacks and read by getTabView, which can only run after addFragments has created
 * mFragmentAdapter. Switching student, a local broadcast and the lifecycle callbacks re-enter this
 * same flow.
 */
package com.evrovo.yyb.clazz.student.homework2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzApplyJoinActivity;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clazz2.model.Clazz2Model;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.student.homework.presenter.HomeworkPresenter2;
import com.evrovo.yyb.clazz.student.homework2.dialog.MHWSwitchStudentDialog;
import com.evrovo.yyb.clazz.student.homework2.fragment.StuHWActivityFragment;
import com.evrovo.yyb.clazz.student.homework2.fragment.StuHWClockinFragment;
import com.evrovo.yyb.clazz.student.homework2.fragment.StuHWPracticeFragment;
import com.evrovo.yyb.clazz.student.homework2.fragment.StuHWWeaknessesFragment;
import com.evrovo.yyb.clazz.student.homework2.fragment.StuHWWeekMonthReportFragment;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMedalInfo;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.message.JoinClazzEditTextDialog;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Clazz2View only to receive the class-number lookup that mClazz2Presenter starts from
 * the join-class dialog; onSuccess and onFailure handle that result.
 */
public class StuHomeworkListActivity extends BaseActivity<StuHomeworkPresenter> implements Clazz2View<Clazz2ViewBean> {
    private ImageView mMedalIV;

    private TextView mMedalNameTV;
    private TextView mClazzDetailsTV;
    private TextView mStudentRelationTV;
    private TextView mSwitchStudentTV;
    private TextView mUserNameTV;
    private ConstraintLayout mMedalLayout;
    private ConstraintLayout mUserInfoLayout;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ConstraintLayout mClazzEmptyLayout;

    /**
     * Comes from the CLAZZ_ID extra, or from the last saved selection when either the class or the
     * student extra is empty.
     */
    private String mDefClazzId;// 默认选中学生班级
    private String mDefStudentId;// 默认选中学生Id
    /**
     * Assigned only in the class-list success callback and the switch-student dialog.
     * loadClazzComplate dereferences it without a null check, so it must be set before that method
     * runs.
     */
    private MHWClazzInfo mCurrClazzInfo;// 当前班级
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;// 适配器
    private String mTabType;// 默认选中的选项卡类型
    private String mHomeworkId;// 作业Id
    /**
     * The four red-dot flags are reset to false in loadClazzComplate and set again by separate
     * network callbacks. getTabView reads them, and it also clears the activity flag.
     */
    private boolean isShowWeekMonthRedDot = false;// 显示 周报月报 红点
    private boolean isShowWeakPointRedDot = false;// 显示 我的薄弱点 红点
    private boolean isShowClazzActivityRedDot = false;// 显示班级活动红点
    private boolean isClockInRedDot = false;// 显示打卡红点

    /**
     * Null or empty until the class list loads, and it stays empty when the account has no class.
     * The broadcast receiver and the switch button both check it.
     */
    private List<MHWClazzInfo> mClazzInfoList;// 加入班级信息

    private Clazz2Presenter mClazz2Presenter;// Presenter

    /**
     * Set to the current time in onPause and cleared in onResume once a medal reload fires. It
     * starts at 0, so the first onResume never reloads the medal.
     */
    private long mActivityPauseTime;// Activity暂停时间（ms ,毫秒）
    /**
     * Set when the medal wall is opened, so the next onResume reloads the medal at once, whatever
     * the pause time.
     */
    private boolean isClickMedal;// 是否点击了勋章墙
    private SampleCoverVideoPlayer mVideoPlayer;
    protected OrientationUtils mOrientationUtils;

    /**
     * Passes an empty string, so all four extras end up empty and initData falls back to the saved
     * selection.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, "");
    }

    /**
     * The single string is passed in the tabType position, so it lands in the TAB_TYPE extra, and
     * the class and student extras stay empty.
     */
    public static Intent newIntent(Context context, String clazzId) {
        return newIntent(context, "", "", "", clazzId);
    }

    public static Intent newIntent(Context context, String defClazzId, String defStudentId) {
        return newIntent(context, defClazzId, defStudentId, "", "");
    }

    /**
     * Absent values are sent as empty strings. initData tests them with TextUtils.isEmpty, so
     * empty and missing extras are handled the same way.
     */
    public static Intent newIntent(Context context, String defClazzId,
                                   String defStudentId, String homeworkId, String tabType) {
        Intent intent = new Intent(context, StuHomeworkListActivity.class);
        intent.putExtra("CLAZZ_ID", defClazzId);
        intent.putExtra("STUDENT_ID", defStudentId);
        intent.putExtra("HOMEWORK_ID", homeworkId);// 作业_ID
        intent.putExtra("TAB_TYPE", tabType);// 类型
        return intent;
    }

    /**
     * Start of the usage time reported to StatsMgr in onDestroy. It is set at the end of initData.
     */
    private long mStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stu_homework_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is expected to call getLayoutId, initView and initData, which is why the
        // views and presenters exist before the class list loads.
        super.onCreate(savedInstanceState);

        setImageToStatus();
        DeviceUtil.setStatusBarTextColor(this, true);
        try {
            // Both actions lead to the same reload in mBroadcastReceiver. The receiver is
            // unregistered in onDestroy, and any failure here is only logged, so the screen still
            // opens.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_REFRESH_LIST");
            intentFilter.addAction("RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT");
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(mBroadcastReceiver, intentFilter);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initView() {
        // Every click listener set here is this activity, so all taps go to onClick and are
        // dispatched there by view id.
        findViewById(R.id.back_iv).setOnClickListener(this);
        mUserInfoLayout = findViewById(R.id.user_info_layout);
        mUserNameTV = findViewById(R.id.user_name_tv);
        mStudentRelationTV = findViewById(R.id.student_relation_tv);
        mSwitchStudentTV = findViewById(R.id.switch_student_tv);
        mSwitchStudentTV.setOnClickListener(this);
        mClazzDetailsTV = findViewById(R.id.clazz_details_tv);
        mClazzDetailsTV.setOnClickListener(this);

        mMedalLayout = findViewById(R.id.medal_layout);
        mMedalLayout.setOnClickListener(this);
        mMedalIV = findViewById(R.id.medal_iv);
        mMedalNameTV = findViewById(R.id.medal_name_tv);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Each time a page is selected, the matching fragment is told to refresh for
                // mCurrClazzInfo. The guard falls back to position 0 if the pager is null.
                onFragmentVisible(mViewPager != null ? mViewPager.getCurrentItem() : 0);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mClazzEmptyLayout = findViewById(R.id.clazz_empty_layout);
        TextViewUtils.setTextFromHtml((TextView) findViewById(R.id.clazz_empty_tips_tv), "请根据<font  color='#FE6D50'>老师提供的班级号</font><br />快速加入到你的班级吧！");
        findViewById(R.id.join_clazz_tv).setOnClickListener(this);


        // This player is only set up through initVideoPlayer, which runs when the account has no
        // class.
        mVideoPlayer = findViewById(R.id.video_player);
    }

    @Override
    protected void initData() {
        // Both presenters must exist before loadJoinClazzList, because it returns without loading
        // when mPresenter is null.
        mPresenter = new StuHomeworkPresenter(this);
        mClazz2Presenter = new Clazz2Presenter(this);
        mDefClazzId = getIntent().getStringExtra("CLAZZ_ID");
        mDefStudentId = getIntent().getStringExtra("STUDENT_ID");
        if (TextUtils.isEmpty(mDefClazzId) || TextUtils.isEmpty(mDefStudentId)) {
            // Index 0 is read as the class id and index 1 as the student id. A null or shorter
            // array leaves the missing id null, and the selection then falls to the current global
            // class or the first list entry.
            String lastSelect[] = StuHomeworkPresenter.getLastSelectStudent();
            mDefClazzId = (lastSelect != null && lastSelect.length > 0) ? TextTools.toString(lastSelect[0]) : null;
            mDefStudentId = (lastSelect != null && lastSelect.length > 1) ? TextTools.toString(lastSelect[1]) : null;
        }
        mTabType = getIntent().getStringExtra("TAB_TYPE");
        mHomeworkId = getIntent().getStringExtra("HOMEWORK_ID");
        loadJoinClazzList();
        // The timer starts only after the class-list request has been sent.
        mStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * 初始化VideoPlayer
     */
    private void initVideoPlayer() {
        // Guards against a layout that has no video_player view.
        if (mVideoPlayer == null) {
            return;
        }

        try {
            // The same URL is used for the cover image and the lazy source, so nothing plays until
            // the player is started.
            String url = Common.getOss2Url("apk/joinclass.mp4");
            //外部辅助的旋转，帮助全屏
            mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
            //初始化不打开外部的旋转
            mOrientationUtils.setEnable(false);

            mVideoPlayer.loadCoverImage(url, R.color.ce1f3ff);
            // setUpLazy only sets up the source; playback starts when the user interacts with the
            // player.
            mVideoPlayer.setUpLazy(url, false, null, null, "");
            //隐藏title
            mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            mVideoPlayer.getBackButton().setVisibility(View.GONE);
            mVideoPlayer.getTopContainer().setVisibility(View.GONE);
            //设置全屏按键功能
            mVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                if (mVideoPlayer == null) {
                    return;
                }

                // Rotates through OrientationUtils only when getIsLand() is not already 1, then
                // opens the player full screen.
                if (mOrientationUtils != null && (mOrientationUtils.getIsLand() != 1)) {
                    mOrientationUtils.resolveByClick();
                }

                mVideoPlayer.startWindowFullscreen(this, true, true);

            });
            mVideoPlayer.setPlayTag("id");
            mVideoPlayer.setPlayPosition(0);
            mVideoPlayer.setAutoFullWithSize(true);
            mVideoPlayer.setReleaseWhenLossAudio(false);
            mVideoPlayer.setShowFullAnimation(false);
            mVideoPlayer.setIsTouchWiget(false);
            mVideoPlayer.setNeedShowWifiTip(false);// 不显示WiFi提示
            // Leaving full screen goes through onBackPressed, which returns to portrait and lets
            // GSYVideoManager close the full-screen window.
            mVideoPlayer.setBackFromFullScreenListener(v -> onBackPressed());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 加载加入的班级列表（只有加入班级才可以使用）
     */
    private void loadJoinClazzList() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.loadMHWFamilyClazzList(
                new BaseHttpViewListener<MHWClazzInfo>() {

                    @Override
                    public void setSuccess(@Nullable MHWClazzInfo mhwClazzInfo, @Nullable List<MHWClazzInfo> list, int code, Object... params) {
                        // Stored before the empty check, so an empty result also leaves the
                        // receiver and the switch button seeing "no classes".
                        mClazzInfoList = list;

                        if (TextTools.isEmpty(mClazzInfoList)) {// 无班级
                            ViewUtils.setVisibility(mClazzEmptyLayout, View.VISIBLE);
                            // With no class, the empty layout and the video are shown, and no tabs
                            // or header are built.
                            initVideoPlayer();
                            return;
                        }

                        ViewUtils.setVisibility(mClazzEmptyLayout, View.GONE);
                        // 存在多个加入班级，显示切换学生
                        ViewUtils.setVisibility(mSwitchStudentTV, mClazzInfoList.size() > 1 ? View.VISIBLE : View.GONE);

                        String mCurrUserClazzId = TextTools.toString(GloableParams.getCurrUserClazzId());
                        boolean isHasSelectStudent = !TextUtils.isEmpty(mDefClazzId) && !TextUtils.isEmpty(mDefStudentId);
                        MHWClazzInfo checkStudentInfo = null;
                        MHWClazzInfo clazzInfo = null;
                        for (MHWClazzInfo temp : mClazzInfoList) {
                            if (temp == null) {
                                continue;
                            }
                            if (isHasSelectStudent && mDefClazzId.equals(temp.getClazzId()) && mDefStudentId.equals(temp.getUserId())) {// 默认班级
                                checkStudentInfo = temp;
                                break;
                            }
                            if (!TextUtils.isEmpty(mCurrUserClazzId) && mCurrUserClazzId.equals(temp.getClazzId())) {// 当前选中班级
                                clazzInfo = temp;
                                // With no default pair, the first match on the current class ends
                                // the search. With a default pair, the loop keeps looking for the
                                // exact pair.
                                if (!isHasSelectStudent) {// 无默认班级
                                    break;
                                }
                            }
                        }
                        if (checkStudentInfo == null && clazzInfo != null) {
                            checkStudentInfo = clazzInfo;
                        }
                        if (checkStudentInfo == null && !TextTools.isEmpty(mClazzInfoList)) {// 无默认班级，获取第一个即可
                            checkStudentInfo = mClazzInfoList.get(0);
                        }
                        mCurrClazzInfo = checkStudentInfo;

                        // Tabs must be built before loadClazzComplate, because its red-dot
                        // callbacks repaint through getTabView, which reads mFragmentAdapter.
                        addFragments();
                        loadClazzComplate();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        // A failed class-list load closes the screen after showing the server
                        // message.
                        showToast(errorItem.getMsg());
                        finish();
                    }
                }
        );
    }

    /**
     * 加载班级数据 完成
     */
    private void loadClazzComplate() {
        GloableParams.setStudentInfo(mCurrClazzInfo);// 当前学生班级缓存
        // Clears the flags left by the previous student, so a dot stays hidden until its new
        // request reports "1". Failed requests have empty error handlers, so those dots stay
        // hidden.
        isShowWeekMonthRedDot = false;
        isShowWeakPointRedDot = false;
        isShowClazzActivityRedDot = false;
        isClockInRedDot = false;
        // The medal area is shown only when this status equals the string "1".
        ViewUtils.setVisibility(mMedalLayout, "1".equals(mCurrClazzInfo.getHkfhrkStatus()) ? View.VISIBLE : View.GONE);
        String userId = mCurrClazzInfo.getUserId();
        String clazzId = mCurrClazzInfo.getClazzId();
        // 用户姓名
        ViewUtils.setVisibility(mUserInfoLayout, View.VISIBLE);
        TextViewUtils.setText(mUserNameTV, mCurrClazzInfo.getStudentName());
        if (mStudentRelationTV != null) {
            // A relation of "其他" is shown as "家属", other values are shown as they are, and the
            // label is hidden when the relation is empty.
            TextViewUtils.setText(mStudentRelationTV, ("其他".equals(mCurrClazzInfo.getRelation()) ? "家属" :
                    TextTools.toString(mCurrClazzInfo.getRelation())));
            ViewUtils.setVisibility(mStudentRelationTV, TextUtils.isEmpty(mCurrClazzInfo.getRelation()) ? View.GONE : View.VISIBLE);
        }
        // When the grade name is empty, the graduate type can supply a label. Any other graduate
        // type leaves it empty, and the header then shows only the class name.
        String gradeName = mCurrClazzInfo.getGradeName();
        if (TextUtils.isEmpty(gradeName)) {
            if ("1".equals(mCurrClazzInfo.getGraduateType())) {// 毕业类型：1小学已毕业
                gradeName = "小学已毕业";
            } else if ("2".equals(mCurrClazzInfo.getGraduateType())) {// 毕业类型： 2初中已毕业
                gradeName = "初中已毕业";
            }
        }
        // 班级信息
        TextViewUtils.setText(mClazzDetailsTV, (!TextUtils.isEmpty(gradeName) ?
                String.format("%s-%s", TextTools.toString(gradeName),
                        TextTools.toString(mCurrClazzInfo.getClazzName())) : TextTools.toString(mCurrClazzInfo.getClazzName())));
        loadStudentMedalInfo();// 获取勋章信息
        // 周报月报、我的薄弱点 新增红点
        mPresenter.loadMHWListWeekAndMonthRedDot(userId, clazzId,
                new BaseHttpViewListener<String[]>() {

                    @Override
                    public void setSuccess(@Nullable String[] strings, @Nullable List<String[]> list, int i, Object... objects) {
                        // Element 0 sets the weekly/monthly dot and element 1 the weak-point dot.
                        // Only the exact string "1" turns a dot on, and a missing element leaves
                        // it off.
                        isShowWeekMonthRedDot = strings != null && strings.length > 0 && TextTools.toString(strings[0]).equals("1");
                        isShowWeakPointRedDot = strings != null && strings.length > 1 && TextTools.toString(strings[1]).equals("1");
                        onRefreshViewByTabRedDot();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
        // 班级活动
        mPresenter.loadMHWListActivityRedDot(userId, clazzId,
                new BaseHttpViewListener<String>() {

                    @Override
                    public void setSuccess(@Nullable String string, @Nullable List<String> list, int i, Object... objects) {
                        // TextTools.toString is used before equals, so a null response counts as
                        // "not 1" instead of failing.
                        isShowClazzActivityRedDot = TextTools.toString(string).equals("1");
                        onRefreshViewByTabRedDot();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
        // 打卡
        mPresenter.loadMHWListClockInRedDot(userId, clazzId,
                new BaseHttpViewListener<String>() {

                    @Override
                    public void setSuccess(@Nullable String string, @Nullable List<String> list, int i, Object... objects) {
                        isClockInRedDot = TextTools.toString(string).equals("1");
                        onRefreshViewByTabRedDot();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
    }

    /**
     * 获取勋章
     */
    private void loadStudentMedalInfo() {
        if (mPresenter == null || mCurrClazzInfo == null) {
            return;
        }
        mPresenter.loadMHWStudentMedalInfo(mCurrClazzInfo.getUserId(),
                mCurrClazzInfo.getClazzId(), new BaseHttpViewListener<MHWHomeMedalInfo>() {

                    @Override
                    public void setSuccess(@Nullable MHWHomeMedalInfo data, @Nullable List<MHWHomeMedalInfo> list, int code, Object... params) {
                        // The response can arrive after the activity is closing, so view updates
                        // are skipped in that case.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            if (data != null) {// 获取勋章
                                // An empty image URL keeps whatever image is already shown, while
                                // the title is still updated.
                                if(!TextUtils.isEmpty(data.getImgUrl())) {
                                    ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(data.getImgUrl()), mMedalIV);
                                }
                                TextViewUtils.setText(mMedalNameTV, data.getTitle());
                                if (mMedalNameTV != null) {
                                    mMedalNameTV.setSelected(true);
                                }
                            } else {// 默认的勤学新秀勋章
                                if (mMedalIV != null) {
                                    mMedalIV.setImageResource(R.mipmap.mhw_medal_qxxx);
                                }
                                TextViewUtils.setText(mMedalNameTV, "勤学新秀");
                                if (mMedalNameTV != null) {
                                    mMedalNameTV.setSelected(false);
                                }
                            }
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
    }

    /**
     * 加入选项卡
     */
    private void addFragments() {
        ViewUtils.setVisibility(mTabLayout, View.VISIBLE);
        mFragmentList = new ArrayList<>();
        List<String> lstTitle = new ArrayList<>();

        int selectIndex = 0;
        // 1.练习记录
        mFragmentList.add(StuHWPracticeFragment.newFragment(mCurrClazzInfo, mHomeworkId, mTabType));
        lstTitle.add("练习记录");
        // 2.周报月报
        mFragmentList.add(StuHWWeekMonthReportFragment.newFragment(mCurrClazzInfo, mTabType));
        lstTitle.add("周报月报");
        if ("WEEK_REPORT".equalsIgnoreCase(mTabType) || "MONTH_REPORT".equalsIgnoreCase(mTabType)) {
            selectIndex = mFragmentList.size() - 1;
        }
        // 3.我的薄弱点
        mFragmentList.add(StuHWWeaknessesFragment.newFragment(mCurrClazzInfo));
        lstTitle.add("我的薄弱点");
        if ("WEAKNESSES".equalsIgnoreCase(mTabType)) {
            selectIndex = mFragmentList.size() - 1;
        }
        // 4.班级活动
        mFragmentList.add(StuHWActivityFragment.newFragment(mCurrClazzInfo));
        lstTitle.add("活动");
        if ("ACTIVITY".equalsIgnoreCase(mTabType) || "ACTIVITY_HISTORY".equalsIgnoreCase(mTabType)) {
            selectIndex = mFragmentList.size() - 1;
        }
        // 5.打卡
        mFragmentList.add(StuHWClockinFragment.newFragment(mCurrClazzInfo));
        lstTitle.add("打卡");
        if ("CLOCKIN".equalsIgnoreCase(mTabType) || "CLOCKIN_HISTORY".equalsIgnoreCase(mTabType)) {
            selectIndex = mFragmentList.size() - 1;
        }
        // The limit equals the tab count, so every fragment stays alive. onActivityResult and
        // onClickWeekMonthReport rely on this when they reach fragments that are not visible.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(),
                TextTools.listToStringArray(lstTitle));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // setupWithViewPager creates the tabs from the adapter titles. The loop below then swaps
        // in custom views, which start null and are inflated by getTabView.
        mTabLayout.setupWithViewPager(mViewPager);

        // 自定义选项卡
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View mTabView = getTabView(tab.getCustomView(), i, (i == mViewPager.getCurrentItem()));
            tab.setCustomView(mTabView);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection changes only restyle the existing custom view, reusing getTabView with
                // the new selected state.
                if (tab.getCustomView() == null || mFragmentAdapter == null) {
                    return;
                }
                getTabView(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mFragmentAdapter == null) {
                    return;
                }
                getTabView(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last so the tab views already exist. A non-zero index fires onPageSelected, which
        // tells that fragment it is visible.
        mViewPager.setCurrentItem(selectIndex);
    }

    /**
     * 刷新选项卡的红点
     */
    private void onRefreshViewByTabRedDot() {
        if (mTabLayout == null || mTabLayout.getTabCount() <= 0) {
            return;
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            getTabView(tab.getCustomView(), i, (i == mViewPager.getCurrentItem()));
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_iv) {
            StuHomeworkListActivity.this.finish();
        } else if (id == R.id.join_clazz_tv) {// 加入班级
            JoinClazzEditTextDialog.showDialog(this, "班级号", "", 0, InputType.TYPE_CLASS_NUMBER, false,
                    new JoinClazzEditTextDialog.OnEditTextDialogListener() {
                        @Override
                        public boolean doRightBtn(String content) {
                            if (TextUtils.isEmpty(content)) {
                                showToast("班级号不能为空");
                                return false;
                            }
                            String clazzNo = TextTools.toString(content);
                            if (mClazz2Presenter != null) {
                                mClazz2Presenter.loadClazzInfoByClazzNo(clazzNo);
                            }
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else if (id == R.id.switch_student_tv) {
            // The button is only shown for two or more entries, but this guard also covers a list
            // that has not loaded or is empty.
            if (TextTools.isEmpty(mClazzInfoList)) {
                showToast("无其它班级学生信息");
                return;
            }
            String userClazzId = mCurrClazzInfo != null ? mCurrClazzInfo.getClazzId() : "";
            String userId = mCurrClazzInfo != null ? mCurrClazzInfo.getUserId() : "";
            MHWSwitchStudentDialog.showDialog(this, mClazzInfoList, userClazzId, userId,
                    clazzInfo -> {
                        // A choice without a class or user id, or the same pair that is already
                        // current, is ignored, so nothing reloads needlessly.
                        if (clazzInfo == null || TextUtils.isEmpty(clazzInfo.getClazzId()) || TextUtils.isEmpty(clazzInfo.getUserId())) {
                            return;
                        }
                        if (mCurrClazzInfo != null && clazzInfo.getClazzId().equals(mCurrClazzInfo.getClazzId())
                                && clazzInfo.getUserId().equals(mCurrClazzInfo.getUserId())) {// 班级未改变
                            return;
                        }
                        // The saved pair becomes the fallback default next time initData finds no
                        // extras.
                        StuHomeworkPresenter.saveLastSelectStudent(clazzInfo.getClazzId(), clazzInfo.getUserId());
                        mCurrClazzInfo = clazzInfo;
                        loadClazzComplate();
                        // Only the visible tab is told about the new student here. The others are
                        // told when their page is next selected.
                        onFragmentVisible(mViewPager != null ? mViewPager.getCurrentItem() : 0);// 刷新当前选项卡

                        // 更新默认班级
                        Clazz2Model mClazz2Model = new Clazz2Model();
                        // The global current class id and name change only when this server call
                        // succeeds. The local switch has already happened whatever the result.
                        mClazz2Model.updateClazzPriority(clazzInfo.getClazzId(), new BaseHttpModelListener<Boolean>() {

                            @Override
                            public void setItem(Boolean flag) {
                                GloableParams.setCurrUserClazzId(clazzInfo.getClazzId());
                                GloableParams.setCurrUserClazzName(clazzInfo.getClazzName());
                            }

                            @Override
                            public void setMsg(String s) {

                            }

                            @Override
                            public void setListData(List<Boolean> list, int count) {

                            }

                            @Override
                            public void onError(HttpErrorItem errorItem) {
                            }
                        });
                        Intent data = new Intent();
                        data.putExtra("CLAZZ_INFO", clazzInfo);
                        // Lets the calling screen receive the newly chosen class info when this
                        // activity finishes.
                        setResult(StuHomeworkPresenter.RESULT_CODE_STU_HW_CHANGE_STUDENT, data);
                    });
        } else if (id == R.id.clazz_details_tv) {// 班级信息
            startActivity(ClazzHomeActivity.newIntent(StuHomeworkListActivity.this, false,
                    (mCurrClazzInfo != null ? mCurrClazzInfo.getClazzId() : ""), "my_homework_home"));
        } else if (id == R.id.medal_layout) {// 勋章墙
            if (mCurrClazzInfo == null) {
                return;
            }
            // Flags onResume to reload the medal when the user comes back from the web page.
            isClickMedal = true;
            try {
                // The URL template is filled with the user id, class id, the encoded student name
                // and the encoded "grade-class" label. Any error while building or starting it is
                // only logged.
                startActivity(WebActivity.newIntent(StuHomeworkListActivity.this,
                        "", "", false, true, true, false,
                        String.format(Constants.STU_HW_PRACTICE_RANK_URL,
                                mCurrClazzInfo.getUserId(), mCurrClazzInfo.getClazzId(),
                                Utils.getUTF8XMLString(mCurrClazzInfo.getStudentName()),
                                Utils.getUTF8XMLString(String.format("%s-%s", TextTools.toString(mCurrClazzInfo.getGradeName()),
                                        TextTools.toString(mCurrClazzInfo.getClazzName()))))));
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void onSuccess(Clazz2ViewBean item, List<Clazz2ViewBean> list, Object... obj) {
        // Only results tagged "CLAZZ_INFO" in their first extra parameter are handled. A missing
        // class in a successful response is reported as a number that does not exist.
        String flag = (obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null);
        if ("CLAZZ_INFO".equals(flag)) {
            ClazzInfoBean clazzInfo = (item != null ? item.getClazzInfo() : null);
            if (clazzInfo == null) {
                showToast("班级号不存在");
                return;
            }
            startActivity(ClazzApplyJoinActivity.newIntent(StuHomeworkListActivity.this, clazzInfo));
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        String flag = (obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null);
        // Failures of the lookup show the server message, and only when it is non-empty.
        if ("CLAZZ_INFO".equals(flag) && errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
            showToast(errorItem.getMsg());
        }
    }

    /**
     * Fragment加载可见
     *
     * @param position 选项卡位置
     */
    private void onFragmentVisible(int position) {
        if (mFragmentList != null && mFragmentList.size() > position) {
            Object object = mFragmentList.get(position);
            if (object instanceof StuHWPracticeFragment) {
                ((StuHWPracticeFragment) object).onFragmentVisible(mCurrClazzInfo);
            } else if (object instanceof StuHWWeekMonthReportFragment) {
                ((StuHWWeekMonthReportFragment) object).onFragmentVisible(mCurrClazzInfo);
            } else if (object instanceof StuHWWeaknessesFragment) {
                ((StuHWWeaknessesFragment) object).onFragmentVisible(mCurrClazzInfo);
            } else if (object instanceof StuHWActivityFragment) {
                ((StuHWActivityFragment) object).onFragmentVisible(mCurrClazzInfo);
            } else if (object instanceof StuHWClockinFragment) {
                ((StuHWClockinFragment) object).onFragmentVisible(mCurrClazzInfo);
            }
        }
    }

    /**
     * Forwards to the first weaknesses fragment in the list, if tabs exist. Its caller is not in
     * this class.
     */
    public void onClickWeekMonthReport() {
        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof StuHWWeaknessesFragment) {
                ((StuHWWeaknessesFragment) fragment).setClickOvercome();
                break;
            }
        }
    }

    /**
     * 获取选项卡自定义view
     *
     * @param tabView           TabView
     * @param index             第index个Item
     * @param isCurrentPosition 是否当前位置
     * @return 选项卡view
     */
    public View getTabView(View tabView, int index, boolean isCurrentPosition) {
        if (tabView == null) {
            tabView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.tab_item_stu_homework_list, null);
        }
        String title = TextTools.toString(mFragmentAdapter.getPageTitle(index));

        TextView checkedNameTV = tabView.findViewById(R.id.checked_name_tv);
        TextViewUtils.setText(checkedNameTV, title);
        ViewUtils.setVisibility(checkedNameTV, (isCurrentPosition ? View.VISIBLE : View.INVISIBLE));
        ViewUtils.setVisibility(tabView.findViewById(R.id.check_mark_iv), (isCurrentPosition ? View.VISIBLE : View.INVISIBLE));
        TextView nameTV = tabView.findViewById(R.id.name_tv);
        TextViewUtils.setText(nameTV, title);
        ViewUtils.setVisibility(nameTV, (isCurrentPosition ? View.INVISIBLE : View.VISIBLE));
        View redDotIV = tabView.findViewById(R.id.red_dot_iv);

        if ("周报月报".equals(title) && isShowWeekMonthRedDot) {// 周报月报 新增红点
            ViewUtils.setVisibility(redDotIV, View.VISIBLE);
        } else if ("我的薄弱点".equals(title) && isShowWeakPointRedDot) {// 我的薄弱点
            ViewUtils.setVisibility(redDotIV, View.VISIBLE);
        } else if ("活动".equals(title) && isShowClazzActivityRedDot) {// 班级活动
            if (isCurrentPosition) {
                isShowClazzActivityRedDot = false;
                new HomeworkPresenter2(this).removeRedPoint("activityWork");
            }
            ViewUtils.setVisibility(redDotIV, (isCurrentPosition ? View.GONE : View.VISIBLE));
        } else if ("打卡".equals(title) && isClockInRedDot) {// 打卡
            ViewUtils.setVisibility(redDotIV, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(redDotIV, View.INVISIBLE);
        }
        return tabView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isClickMedal) {// 当前未点击勋章墙
            if (mActivityPauseTime > 0 && TimeUtils.isTimeOut(mActivityPauseTime, 30 * 1000L)) {// 暂停时间超过30秒
                mActivityPauseTime = 0;
                isClickMedal = false;
                loadStudentMedalInfo();
            }
        } else {
            mActivityPauseTime = 0;
            isClickMedal = false;
            loadStudentMedalInfo();
        }

        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the pause time for onResume's 30-second check, and pauses the intro video if it
        // exists.
        mActivityPauseTime = TimeUtils.currentTimeMillis();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {// 返回待完成作业数据
            int actRequestCode = StuHomeworkPresenter.RESULT_STU_HOMEWORK;
            if (requestCode == actRequestCode) {
                setResult(actRequestCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GloableParams.setStudentInfo(null);
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        GSYVideoManager.releaseAllVideos();
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }

        StatsMgr.addUseTimeEvent("english", "8",
                "", "我的练习", "34", "我的练习", "", "",
                "", "", mStartTime);
        mStartTime = 0;
    }

    /**
     * Reloads the class list only while no class is known, for example after the user joins one
     * from the empty screen. Once classes exist, these broadcasts are ignored.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("RECEIVER_REFRESH_LIST".equals(intent.getAction())
                    || "RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT".equals(intent.getAction())) {// 刷新加入班级
                if (!TextTools.isEmpty(mClazzInfoList)) {
                    return;
                }
                loadJoinClazzList();
            }
        }
    };
}
