/*
 * Shows a user's class home screen, for a student or a parent acting for a child. It loads the
 * classes the user has joined through Clazz2Presenter and picks a current class: the first one
 * flagged as priority, otherwise the last in the list, unless a requested class id overrides that
 * choice. It stores the chosen class id and name in GloableParams, then loads that class's detail
 * to fill the header, up to three teacher rows and three tab fragments. Presenter results arrive
 * either through a BaseHttpViewListener or through onSuccess/onFailure, which switch on a tag
 * string in args[0]. Join broadcasts, the result from MyFamilyActivity and menu clicks each end by
 * reloading the class list or the detail. When no class is joined, an empty layout with an intro
 * video player replaces the class header.
 */
package com.evrovo.yyb.clazz.student.clazz2;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.chin.XiaomiUtils;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz.StudentSwitchClazzDialog;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzJoinSuccessDialog;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzRadioDialog;
import com.evrovo.yyb.clazz.student.clazz2.fragment.ClassDeskmateFragment;
import com.evrovo.yyb.clazz.student.clazz2.fragment.ClassDynamicsFragment;
import com.evrovo.yyb.clazz.student.clazz2.fragment.ClassMatesFragment;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;
import com.evrovo.yyb.message.JoinClazzEditTextDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级
 *      首页
 */
public class ClazzHomeActivity extends BaseActivity<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean>, View.OnClickListener {

    /**
     * Computed once when the activity is constructed and reused in the share text and the
     * clipboard text.
     */
    private final String mAppName = GloableParams.getShowName(false);

    /**
     * Replaced each time onInviteJoin runs; kept in a field so copyClazzInfo can close it after a
     * successful copy.
     */
    private ClazzShareDialog shareDialog;

    /**
     * Opens the page with no join dialog, no forced class and no caller type.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, false);
    }

    /**
     * Read in initView before addFragments runs, because ClassMatesFragment is created with it.
     * "my_homework_home" hides the switch/exit/join menu, and the value is also forwarded to
     * MyFamilyActivity.
     */
    private String mFromType;

    /**
     * @param isShowJoinClazzDialog 是否显示加入班级弹窗
     */
    public static Intent newIntent(Context context, boolean isShowJoinClazzDialog) {
        // Empty strings mean no class is forced and no caller type is given, so the priority rule
        // in onJoinClazzInfoList picks the class.
        return newIntent(context, isShowJoinClazzDialog, "", "");
    }

    /**
     * @param isShowJoinClazzDialog 是否显示加入班级弹窗
     */
    public static Intent newIntent(Context context, boolean isShowJoinClazzDialog, String defClazzId, String fromType) {
        // These extra keys must match the ones read in initView and initData.
        Intent intent = new Intent(context, ClazzHomeActivity.class);
        intent.putExtra("isShowJoinClazzDialog", isShowJoinClazzDialog);
        intent.putExtra("DEF_CLAZZ_ID", defClazzId);
        intent.putExtra("FROM_TYPE", fromType);
        return intent;
    }

    /**
     * Read from the intent in initData. Both onJoinClazzInfoList (empty list) and onRefreshView
     * (class shown) check it, and onJoinClazz clears it, so the automatic join dialog appears at
     * most once per launch.
     */
    private boolean isShowJoinClazzDialog;

    /**
     * Gets its state listener in onRefreshView when the class header first becomes visible.
     */
    private AppBarLayout mAppBarLayout;

    // 空班级提示
    private ConstraintLayout mEmptyClazzLayout;

    /**
     * Visible only while the app bar is collapsed or while no class is joined; hidden under the
     * expanded header.
     */
    private ConstraintLayout mTitleBarLayout;

    /**
     * Spacer above the title bar; initView sets its height to the status bar height.
     */
    private View mTopView;

    /**
     * Gets the #6BBBAD background when collapsed or empty, and a transparent one while the header
     * is expanded.
     */
    private View mTabLayoutLayout;

    // 加入班级 textView
    private TextView mJoinClazzTV;

    // 班级信息
    private ConstraintLayout mClazzInfoLayout;

    private TextView mSchoolNameTV;
    // 年级
    private TextView mGradeTV;
    // 年级
    private TextView mGrade2TV;
    // 班级名称
    private TextView mClassNameTV;
    // 班级号
    private TextView mClassCodeTV;

    /**
     * The three teacher rows are filled in order from the filtered teacher list in onRefreshView.
     * A row with no teacher stays INVISIBLE, so it still takes its space.
     */
    private ConstraintLayout mTeacher1Layout;
    private TextView mTeacher1LabelTV;
    private TextView mTeacher1TV;

    private ConstraintLayout mTeacher2Layout;
    private TextView mTeacher2LabelTV;
    private TextView mTeacher2TV;

    private ConstraintLayout mTeacher3Layout;
    private TextView mTeacher3LabelTV;
    private TextView mTeacher3TV;

    // tab
    private TabLayout mTabLayout;

    // 滑动view
    private ViewPager mViewPager;
    /**
     * Built once in addFragments; getTabView reads tab titles from it.
     */
    private BaseTabFragmentAdapter mFragmentAdapter;
    /**
     * Fixed order: classmates (0), deskmates (1), dynamics (2). Index 0 is the only page on which
     * the invite button can show.
     */
    private List<Fragment> mFragmentList;
    /**
     * Kept apart from the list because the activity-result callback and the exit-class flow call
     * it directly.
     */
    private ClassMatesFragment classMatesFragment;

    // 空班级提示
    private ConstraintLayout mClazzEmptyLayout;

    // 视频播放
    private SampleCoverVideoPlayer mVideoPlayer;
    /**
     * Created only in initVideoPlayer, so it stays null until the empty state is first shown.
     * Every lifecycle method checks it for null.
     */
    protected OrientationUtils mOrientationUtils;

    /**
     * The class chosen as current. It is set before its detail arrives, so for a moment it can
     * differ from the class in mCurrClazzDetailInfo.
     */
    private ClazzInfoBean mCurrClazzInfo;

    //班级信息
    private NewClazzInfoDetailBean mCurrClazzDetailInfo;

    // 加入的班级列表
    private List<ClazzInfoBean> mJoinClazzInfoList;

    /**
     * Start time of the usage-time event that onDestroy reports; set in initData.
     */
    private long mEventStartTime = 0L;

    /**
     * 刚加入班级，
     */
    private boolean isJoinClazz;

    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager. Both
     * actions set isJoinClazz, show a welcome dialog and reload the class list.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure while building the dialog or reloading is logged and dropped, so a bad
            // broadcast cannot crash the page.
            try {
                if ("RECEIVER_REFRESH_LIST".equals(intent.getAction())) {
                    // 加入班级成功广播
                    // 并且刷新班级列表
                    isJoinClazz = true;
                    String userName = intent.getStringExtra("userName");
                    // The class name comes from GloableParams as it stands when the broadcast
                    // arrives, because the list reload below runs after the dialog is shown.
                    ClazzJoinSuccessDialog.showDialog(ClazzHomeActivity.this, String.format("亲爱的<font color='#FE6D50'>%s</font>同学：<br>欢迎你加入 %s, 这是一个充满爱的优秀的集体，有你更精彩!", TextTools.toString(userName), TextTools.toString(GloableParams.getCurrUserClazzName())));

                    // An empty id leaves the choice of current class to the priority rule.
                    loadJoinClazzInfoList("");
                } else if ("RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT".equals(intent.getAction())) {
                    // 家长关联孩子账号加入班级
                    isJoinClazz = true;
                    // Used as the forced id on reload, so the class the child joined becomes
                    // current if it is in the returned list.
                    String classId = intent.getStringExtra("CLAZZ_ID");

                    String clazzName = intent.getStringExtra("CLAZZ_NAME");
                    String studentName = intent.getStringExtra("STUDENT_NAME");
                    String studentRelation = intent.getStringExtra("STUDENT_RELATION");

                    ClazzJoinSuccessDialog.showDialog(ClazzHomeActivity.this, String.format("亲爱的<font color='#FE6D50'>%s</font>同学【%s】你好：<br>欢迎你加入 %s，共同来见证孩子的成长。<br>你可以在我的练习中关注孩子的班级作业情况。", TextTools.toString(studentName), TextTools.toString(studentRelation), TextTools.toString(clazzName)));

                    loadJoinClazzInfoList(classId);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    };

    // 邀请同学
    private TextView tvInvite;

    /**
     * Registers the result launcher and the local receiver, then calls setImageToStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, as the Activity Result API requires registration before the
        // activity starts. Result code 201 carries a student id and number for the classmates
        // list. RESULT_OK with RESPONSE_CODE "EXIT_CLAZZ" means a class was left, so the list is
        // reloaded.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A null result counts as result code 0, which matches neither branch.
            Intent data = result != null ? result.getData() : null;
            int resultCode = result != null ? result.getResultCode() : 0;
            if (resultCode == 201) {
                if (classMatesFragment != null && data != null) {
                    // A missing STUDENT_NUM extra becomes 0.
                    classMatesFragment.updateStudentNum(data.getStringExtra("STUDENT_ID"), data.getIntExtra("STUDENT_NUM", 0));
                }
            } else if (resultCode == RESULT_OK && data != null) {
                String response = data.getStringExtra("RESPONSE_CODE");
                if ("EXIT_CLAZZ".equals(response)) {
                    loadJoinClazzInfoList("");
                }
            }
        });
        // A registration failure is swallowed; the page then only misses the join broadcasts.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_REFRESH_LIST");
            filter.addAction("RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);
        } catch (Throwable throwable) {
        }
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_home;
    }

    @Override
    protected void initView() {
        // Read here and not in initData because addFragments, called further down, already needs
        // it.
        mFromType = getIntent().getStringExtra("FROM_TYPE");
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.back_iv2).setOnClickListener(this);
        mEmptyClazzLayout = findViewById(R.id.empty_clazz_layout);

        mTitleBarLayout = findViewById(R.id.title_bar_layout);
        mTopView = findViewById(R.id.top_view);
        // The spacer keeps its layout height unless a positive status bar height is reported.
        int statusHeight = XiaomiUtils.getStatusBarHeight(getApplicationContext());
        if (statusHeight > 0) {
            mTopView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        }
        mTabLayoutLayout = findViewById(R.id.tab_layout_layout);
        mJoinClazzTV = findViewById(R.id.join_clazz_tv);
        mJoinClazzTV.setOnClickListener(this);

        mClazzInfoLayout = findViewById(R.id.clazz_info_layout);
        mSchoolNameTV = findViewById(R.id.school_name_tv);
        mGradeTV = findViewById(R.id.grade_tv);
        mGrade2TV = findViewById(R.id.grade2_tv);
        mClassNameTV = findViewById(R.id.class_name_tv);
        mClassCodeTV = findViewById(R.id.class_code_tv);

        mTeacher1Layout = findViewById(R.id.teacher1_layout);
        mTeacher1LabelTV = findViewById(R.id.teacher1_label_tv);
        mTeacher1TV = findViewById(R.id.teacher1_tv);

        mTeacher2Layout = findViewById(R.id.teacher2_layout);
        mTeacher2LabelTV = findViewById(R.id.teacher2_label_tv);
        mTeacher2TV = findViewById(R.id.teacher2_tv);

        mTeacher3Layout = findViewById(R.id.teacher3_layout);
        mTeacher3LabelTV = findViewById(R.id.teacher3_label_tv);
        mTeacher3TV = findViewById(R.id.teacher3_tv);

        // The class menu is hidden when the page is opened from "my_homework_home".
        ViewUtils.setVisibility(findViewById(R.id.clazz_menu_layout), "my_homework_home".equals(mFromType) ? View.GONE : View.VISIBLE);
        findViewById(R.id.switch_class_tv).setOnClickListener(this);
        findViewById(R.id.exit_class_tv).setOnClickListener(this);
        findViewById(R.id.join_class_tv).setOnClickListener(this);

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mClazzEmptyLayout = findViewById(R.id.clazz_empty_layout);
        TextViewUtils.setTextFromHtml((TextView) findViewById(R.id.clazz_empty_tips_tv),
                "请根据<font  color='#FE6D50'>老师提供的班级号</font><br />快速加入到你的班级吧！");
        findViewById(R.id.join_clazz_tv2).setOnClickListener(this);

        mVideoPlayer = findViewById(R.id.video_player);
        // The fragments start with no class id; onRefreshView hands them the class later through
        // onChangeClazz.
        addFragments(null);

        mAppBarLayout = (AppBarLayout) $(R.id.appbarlayout);

        tvInvite = getTextView(R.id.tv_invite);
        tvInvite.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Recorded when loading starts so the usage time covers the whole visit.
        mEventStartTime = TimeUtils.currentTimeMillis();

        // The presenter is created only here, and loadJoinClazzInfoList does nothing while
        // mPresenter is null.
        mPresenter = new Clazz2Presenter(this);
        isShowJoinClazzDialog = getIntent().getBooleanExtra("isShowJoinClazzDialog", false);
        String defClazzId = TextTools.toString(getIntent().getStringExtra("DEF_CLAZZ_ID"));
        // Starts the chain: list load, choice of class, detail load, then onRefreshView.
        loadJoinClazzInfoList(defClazzId);
    }

    /**
     * 加载我加入的班级列表
     */
    public void loadJoinClazzInfoList(String defClazzId) {
        // Without a presenter the request is skipped and no callback fires.
        if (mPresenter != null) {
            // This request reports back to the listener below, not to onSuccess. The listener
            // reads the requested class id back from args[0].
            mPresenter.loadMyFamilyClassList(defClazzId, new BaseHttpViewListener<ClazzInfoBean>() {
                @Override
                public void setSuccess(@Nullable ClazzInfoBean o, @Nullable List<ClazzInfoBean> list, int i, Object... args) {
                    // Shadows the method parameter; the id used to choose the class comes from the
                    // callback args.
                    String defClazzId = null;
                    if (args != null && args.length > 0) {
                        defClazzId = TextTools.toString(args[0]);
                    }
                    onJoinClazzInfoList(list, defClazzId);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    showToast(errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? errorItem.getMsg() : "加载班级信息失败");
                    // Uses the captured parameter. A failed load with an empty id closes the page;
                    // this covers the first load, the reload after leaving a class and the reload
                    // after the join broadcast. A failed load for a specific class only shows the
                    // toast.
                    if (TextUtils.isEmpty(defClazzId)) {
                        // 未指定班级时加载失败，关闭页面
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Called each time the empty state is shown; any failure while setting up the player is logged
     * and dropped.
     */
    private void initVideoPlayer() {
        if (mVideoPlayer == null) {
            return;
        }
        try {
            // The same URL serves as the cover image source and the video source.
            String url = Common.getOss2Url("apk/joinclass.mp4");

            // A new OrientationUtils replaces the previous one on each call. Automatic rotation is
            // turned off, so only the fullscreen button changes orientation.
            mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
            //是否旋转
            mOrientationUtils.setEnable(false);

            mVideoPlayer.loadCoverImage(url, R.color.ce1f3ff);

            // Lazy setup: the video is not prepared until playback starts.
            mVideoPlayer.setUpLazy(url, false, null, null, "");

            // 隐藏标题
            mVideoPlayer.getTitleTextView().setVisibility(View.GONE);

            // 隐藏返回键
            mVideoPlayer.getBackButton().setVisibility(View.GONE);
            mVideoPlayer.getTopContainer().setVisibility(View.GONE);

            // 全屏按钮
            mVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                // Guards against the click arriving after the player view is gone.
                if (mVideoPlayer == null) {
                    return;
                }

                // Rotates by hand before entering fullscreen unless the orientation helper already
                // reports state 1.
                if (mOrientationUtils != null && mOrientationUtils.getIsLand() != 1) {
                    //直接横屏
                    mOrientationUtils.resolveByClick();
                }

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mVideoPlayer.startWindowFullscreen(this, true, true);
            });

            // Tag and position identify this player to GSYVideoManager; this page uses only one
            // player.
            mVideoPlayer.setPlayTag("id");
            mVideoPlayer.setPlayPosition(0);
            //根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
            mVideoPlayer.setAutoFullWithSize(true);
            // true 表示释放掉
            mVideoPlayer.setReleaseWhenLossAudio(false);
            //全屏动画
            mVideoPlayer.setShowFullAnimation(false);
            //触摸屏幕滑动
            mVideoPlayer.setIsTouchWiget(false);
            //wifi下显示提醒
            mVideoPlayer.setNeedShowWifiTip(false);

            //关闭按钮
            mVideoPlayer.setBackFromFullScreenListener(v -> {
                // Leaving fullscreen goes through onBackPressed, which restores the orientation
                // and exits the fullscreen window.
                onBackPressed();
            });
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * Dispatches presenter results on the tag in args[0]. For JOINED_CLAZZ_LIST, args[1] may carry
     * the forced class id. A tag that matches no branch is ignored.
     */
    @Override
    public void onSuccess(Clazz2ViewBean clazz2ViewBean, List<Clazz2ViewBean> list, Object... args) {
        String tag = null;
        if (args != null && args.length > 0) {
            tag = TextTools.toString(args[0]);
        }

        if ("JOINED_CLAZZ_LIST".equals(tag)) {
            // 获取我加入的班级信息列表
            String clazzId = null;
            if (args.length > 1) {
                clazzId = TextTools.toString(args[1]);
            }
            // Same handling as the listener path of loadJoinClazzInfoList, with the class id taken
            // from args[1].
            onJoinClazzInfoList(clazz2ViewBean != null ? clazz2ViewBean.getClazzInfoList() : null, clazzId);
        } else if ("CLAZZ_DETAIL_INFO".equals(tag)) {
            // 获取班级详细信息
            onRefreshView(clazz2ViewBean != null ? clazz2ViewBean.getClazzDetailInfo() : null, null);
        } else if ("CLAZZ_INFO".equals(tag)) {
            // 通过班级号加载班级信息
            ClazzInfoBean classInfo = clazz2ViewBean != null ? clazz2ViewBean.getClazzInfo() : null;
            // A lookup by class number that returns nothing means the number is unknown; otherwise
            // the apply-to-join page opens for that class.
            if (classInfo == null) {
                showToast("班级号不存在");
            } else {
                // 进入班级详情页面
                startActivity(ClazzApplyJoinActivity.newIntent(this, classInfo));
            }
        } else if ("EXIT_CLAZZ".equals(tag)) {
            // 退出班级
            showToast("退出班级成功");
            // Reports the exit as a click analytics event before the list reload.
            Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "outClazz", "outClazz", "outClazz");
            // 刷新班级全局列表信息
            loadJoinClazzInfoList("");
        }
    }

    /**
     * Mirrors onSuccess. For JOINED_CLAZZ_LIST this path only shows a toast and does not close the
     * page, unlike the listener path.
     */
    @Override
    public void onFailure(HttpErrorItem item, Object... args) {
        String tag = null;
        if (args != null && args.length > 0) {
            tag = TextTools.toString(args[0]);
        }

        if ("JOINED_CLAZZ_LIST".equals(tag)) {
            showToast(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "加载班级信息失败");
        } else if ("CLAZZ_DETAIL_INFO".equals(tag)) {
            // 获取班级详细信息
            onRefreshView(null, item);
        } else if ("CLAZZ_INFO".equals(tag)) {
            // 通过班级号加载班级信息
            if (item != null && !TextUtils.isEmpty(item.getMsg())) {
                // A lookup failure with no message shows nothing.
                showToast(item.getMsg());
            }
        } else if ("EXIT_CLAZZ".equals(tag)) {
            // 退出班级失败
            showToast(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "退出班级失败");
        }
    }

    /**
     * 加载我加入的班级信息列表
     */
    private void onJoinClazzInfoList(@Nullable List<ClazzInfoBean> clazzList, String defClazzId) {
        // Stores the list reference as is; onRefreshExitClazzView may later remove entries from
        // this same list.
        mJoinClazzInfoList = clazzList;
        // For a null or empty list, onRefreshExitClazzView("") removes nothing and switches to the
        // empty layout.
        if (TextTools.isEmpty(mJoinClazzInfoList)) {
            onRefreshExitClazzView("");

            // 直接显示加入班级弹窗
            if (isShowJoinClazzDialog) {
                onJoinClazz();
            }
            return;
        }

        // Example: [A, B(priority "1"), C] gives defIndex 1, so B is chosen; [A, B, C] with no
        // flag gives defIndex -1, so C, the last entry, is chosen. When several entries are
        // flagged, the first wins.
        int defIndex = -1;
        for (int i = 0; i < mJoinClazzInfoList.size(); i++) {
            ClazzInfoBean item = mJoinClazzInfoList.get(i);
            if (item != null && "1".equals(item.getIsPriority())) {
                // 优先班级
                defIndex = i;
                break;
            }
        }

        // 没有优先班级，默认显示新加入的班级，否则就显示优先班级
        mCurrClazzInfo = mJoinClazzInfoList.get(defIndex >= 0 ? defIndex : mJoinClazzInfoList.size() - 1);

        // Remembers the priority or last choice so a later override by defClazzId can be detected.
        ClazzInfoBean priorityClazzInfo = mCurrClazzInfo;

        // 需要指定班级为当前班级
        if (!TextUtils.isEmpty(defClazzId)) {
            for (ClazzInfoBean bean : mJoinClazzInfoList) {
                if (bean != null && defClazzId.equals(bean.getId())) {
                    mCurrClazzInfo = bean;
                    break;
                }
            }
        }

        // When no class is marked priority, or defClazzId picked another class, the chosen class
        // is written back as priority, so the next load finds it in the loop above.
        if (defIndex < 0 || mCurrClazzInfo != priorityClazzInfo) {
            // 没有优先班级，刷新需要将优先级置为新加入的
            mPresenter.updateClazzPriority(mCurrClazzInfo != null ? mCurrClazzInfo.getId() : null);
        }

        // The global current class is set from the chosen class, after defClazzId is applied.
        if (mCurrClazzInfo != null) {
            // Stored globally so other screens, and the join broadcast text, can read the current
            // class.
            GloableParams.setCurrUserClazzId(mCurrClazzInfo.getId());
            GloableParams.setCurrUserClazzName(mCurrClazzInfo.getClazzName());
        }

        // The detail result comes back through the CLAZZ_DETAIL_INFO branches of onSuccess and
        // onFailure, which call onRefreshView.
        if(mPresenter != null) {
            // A null current class is requested as "".
            mPresenter.loadClazzDetailInfo(mCurrClazzInfo != null ? mCurrClazzInfo.getId() : "");
        }
    }

    /**
     * 刷新界面
     */
    private void onRefreshView(NewClazzInfoDetailBean data, HttpErrorItem errorItem) {
        // Hides the loading state on both success and failure.
        hideLoading();

        mCurrClazzDetailInfo = data;
        ClazzInfoBean classInfo = mCurrClazzDetailInfo != null ? mCurrClazzDetailInfo.getClazzInfo() : null;
        // A null detail or a detail without class info hides the invite button and shows the
        // server message, or a default "not found" text.
        if (classInfo == null) {
            tvInvite.setVisibility(View.GONE);
            if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                showToast(errorItem.getMsg());
            } else {
                showToast("未找到该班级信息");
            }
            return;
        }

        // This block runs only while the class header is hidden, which happens on the first shown
        // detail and again after the empty state. Each run adds another app-bar listener.
        if (mClazzInfoLayout != null && mClazzInfoLayout.getVisibility() != View.VISIBLE) {
            if(mEmptyClazzLayout != null) {
                mEmptyClazzLayout.setVisibility(View.GONE);
            }

            if(mTitleBarLayout != null) {
                mTitleBarLayout.setVisibility(View.GONE);
            }

            if(mTopView != null) {
                mTopView.setVisibility(View.GONE);
            }

            // Hides the empty-state prompt and video area in favour of the class header.
            ViewUtils.setVisibility(mClazzEmptyLayout, View.GONE);

            if(mTabLayoutLayout != null) {
                mTabLayoutLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // The invite button shows only on the classmates tab.
            tvInvite.setVisibility(mViewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
            mClazzInfoLayout.setVisibility(View.VISIBLE);

            // While a detail exists, a collapsed app bar shows the title bar and spacer over a
            // #6BBBAD tab strip. The expanded and in-between states hide them and make the strip
            // transparent.
            mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    // After leaving a class clears the detail, the empty-state code owns these
                    // views and this listener leaves them alone.
                    if (mCurrClazzDetailInfo == null) {
                        return;
                    }

                    if (state == State.EXPANDED) {
                        mTitleBarLayout.setVisibility(View.GONE);
                        mTopView.setVisibility(View.GONE);
                        mTabLayoutLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else if (state == State.COLLAPSED) {
                        mTitleBarLayout.setVisibility(View.VISIBLE);
                        mTopView.setVisibility(View.VISIBLE);
                        mTabLayoutLayout.setBackgroundColor(Color.parseColor("#6BBBAD"));
                    } else {
                        mTitleBarLayout.setVisibility(View.GONE);
                        mTopView.setVisibility(View.GONE);
                        mTabLayoutLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });
        }

        if (mSchoolNameTV != null) {
            mSchoolNameTV.setText(TextTools.toString(classInfo.getSchoolName()));
        }

        if (mClassNameTV != null) {
            mClassNameTV.setText(TextTools.toString(classInfo.getClazzName()));
        }

        // Both grade labels show the same grade name.
        TextViewUtils.setText(mGradeTV, classInfo.getGradeName());
        TextViewUtils.setText(mGrade2TV, classInfo.getGradeName());
        if (mClassCodeTV != null) {
            mClassCodeTV.setText(TextTools.toString(classInfo.getClazzNo()));
        }

        // Keeps only english, chinese and math teachers that have both a name and a subject, in
        // server order.
        List<NewClazzInfoDetailBean.TeacherListEntity> teacherList = mCurrClazzDetailInfo != null ? mCurrClazzDetailInfo.getTeacherList() : new ArrayList<>();
        List<NewClazzInfoDetailBean.TeacherListEntity> teacherList2 = new ArrayList<>();
        for (NewClazzInfoDetailBean.TeacherListEntity item : teacherList) {
            if (item != null && !TextUtils.isEmpty(item.getTeacherName()) && !TextUtils.isEmpty(item.getSubject())) {
                if ("english".equals(item.getSubject()) || "chinese".equals(item.getSubject()) || "math".equals(item.getSubject())) {
                    teacherList2.add(item);
                }
            }
        }

        // 隐藏老师姓名布局
        ViewUtils.setVisibility(mTeacher1Layout, View.INVISIBLE);
        ViewUtils.setVisibility(mTeacher2Layout, View.INVISIBLE);
        ViewUtils.setVisibility(mTeacher3Layout, View.INVISIBLE);

        // 刷新老师姓名信息
        for (int i = 0; i < teacherList2.size(); i++) {
            NewClazzInfoDetailBean.TeacherListEntity itemData = teacherList2.get(i);
            if (i == 0) {
                ViewUtils.setVisibility(mTeacher1Layout, View.VISIBLE);
                TextViewUtils.setText(mTeacher1LabelTV, String.format("%s老师：", StuHomeworkPresenter.getSubjectName(itemData.getSubject())));
                TextViewUtils.setText(mTeacher1TV, itemData.getTeacherName());
            } else if (i == 1) {
                ViewUtils.setVisibility(mTeacher2Layout, View.VISIBLE);
                TextViewUtils.setText(mTeacher2LabelTV, String.format("%s老师：", StuHomeworkPresenter.getSubjectName(itemData.getSubject())));
                TextViewUtils.setText(mTeacher2TV, itemData.getTeacherName());
            } else if (i == 2) {
                ViewUtils.setVisibility(mTeacher3Layout, View.VISIBLE);
                TextViewUtils.setText(mTeacher3LabelTV, String.format("%s老师：", StuHomeworkPresenter.getSubjectName(itemData.getSubject())));
                TextViewUtils.setText(mTeacher3TV, itemData.getTeacherName());
            }
        }

        // 刷新fragment
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment item : mFragmentList) {
                if (item instanceof ClassMatesFragment) {
                    ((ClassMatesFragment) item).onChangeClazz(classInfo);
                } else if (item instanceof ClassDeskmateFragment) {
                    ((ClassDeskmateFragment) item).onChangeClazz(classInfo);
                } else if (item instanceof ClassDynamicsFragment) {
                    ((ClassDynamicsFragment) item).onChangeClazz(classInfo);
                }
            }
        }

        // 直接显示加入班级弹窗
        if (isShowJoinClazzDialog) {
            onJoinClazz();
        }

        // The caller receives RESULT_OK once a class detail has been shown.
        setResult(RESULT_OK);

        // A page reached through a join broadcast lands on the classmates tab once. Every other
        // refresh, including switching class, lands on the deskmates tab.
        if (isJoinClazz) {
            // 刚加入班级
            isJoinClazz = false;
            mViewPager.setCurrentItem(0);
        } else {
            // 跳转到同桌好友列表
            mViewPager.setCurrentItem(1);
        }
    }


    // 添加标签页
    private void addFragments(String defClazzId) {
        // Rebuilds the fragment list and adapter; initView calls this once, with a null class id.
        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // 班级同学
        titles.add("班级同学");
        // Created with the id it is given (null from initView); the class arrives later through
        // onChangeClazz.
        classMatesFragment = ClassMatesFragment.newFragment(defClazzId, "", mFromType);
        mFragmentList.add(classMatesFragment);

        // 同桌好友
        titles.add("同桌好友");
        mFragmentList.add(ClassDeskmateFragment.newFragment());
        titles.add("班级动态");
        mFragmentList.add(ClassDynamicsFragment.newFragment(defClazzId));
        // The title array must stay in the same order as mFragmentList.
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titles));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The invite button is hidden on every tab but the first and whenever no class
                // list is loaded.
                ViewUtils.setVisibility(tvInvite, TextTools.isEmpty(mJoinClazzInfoList) || position != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // autoRefresh is false, so the tabs are not rebuilt when the adapter changes, which keeps
        // the custom views set below.
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Selected before the custom views are built, so the deskmates tab starts bold and marked.
        mViewPager.setCurrentItem(1);

        // 自定义tab内容
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                // Builds a fresh custom view per tab; the selection listener below then restyles
                // these same views.
                tabAt.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view, or a missing adapter, are left unstyled.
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
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the page's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.back_iv2:
                finish();
                break;
            case R.id.get_gift_iv:  // 领取礼包
                try {
                    // The formatted link is URL-encoded in UTF-8 so it travels as one query value
                    // of the applet path. A failure is logged, and the click statistic is still
                    // sent.
                    WXHelper.getInstance(this).openApplet(
                            "pages/entrance/entrance?source=h5&link="
                                    + URLEncoder.encode(String.format(
                                    Constants.SYYL_SCHOOL_QR_CODE_URL, "1",
                                    GloableParams.getCurrUserId()), "UTF-8"));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                StatsMgr.addUserActionEventForBtn("", "37", "我的班级", "37001", "我的班级", "3700101", "领取入班礼");
                break;
            case R.id.join_clazz_tv:
            case R.id.join_clazz_tv2:
            case R.id.join_class_tv: // 加入班级按钮
                // All three join buttons open the same class-number dialog.
                onJoinClazz();
                break;
            case R.id.exit_class_tv:  // 退出班级
                // Taken as a local snapshot so the confirm callback works on the class seen at
                // click time.
                NewClazzInfoDetailBean currClassDetailInfo = mCurrClazzDetailInfo;
                ClazzInfoBean clazzInfo = currClassDetailInfo != null ? currClassDetailInfo.getClazzInfo() : null;
                // Leaving needs a loaded detail with a class id.
                if (clazzInfo == null || TextUtils.isEmpty(clazzInfo.getId())) {
                    showToast("未获取到班级信息");
                    return;
                }
                // 老师信息
                List<NewClazzInfoDetailBean.TeacherListEntity> teacherList1 = mCurrClazzDetailInfo != null ? mCurrClazzDetailInfo.getTeacherList() : new ArrayList<>();
                String encTeacherName = "";
                String chinese = "";
                String math = "";
                for (NewClazzInfoDetailBean.TeacherListEntity item : teacherList1) {
                    if (item != null && !TextUtils.isEmpty(item.getTeacherName()) && !TextUtils.isEmpty(item.getSubject())) {
                        if ("english".equals(item.getSubject())) {
                            encTeacherName = item.getTeacherName();
                        } else if ("chinese".equals(item.getSubject())) {
                            chinese = item.getTeacherName();
                        } else if ("math".equals(item.getSubject())) {
                            math = item.getTeacherName();
                        }
                    }
                }

                // With no family members, the user leaves directly after confirming. One member
                // goes straight to MyFamilyActivity. Several members are first chosen in a radio
                // dialog.
                List<ClazzMemberInfo> myFamilyMemberInfoList = classMatesFragment != null ? classMatesFragment.getMyFamilyMemberInfoList() : null;
                if (TextTools.isEmpty(myFamilyMemberInfoList)) {
                    String teacherDesc = "";
                    // Only one teacher is named in the prompt: the english teacher first, then
                    // chinese, then math.
                    if (!TextUtils.isEmpty(encTeacherName)) {
                        teacherDesc = "   英语老师：" + encTeacherName;
                    } else if (!TextUtils.isEmpty(chinese)) {
                        teacherDesc = "   语文老师：" + chinese;
                    } else if (!TextUtils.isEmpty(math)) {
                        teacherDesc = "   数学老师：" + math;
                    }
                    // Without a class number the prompt falls back to a plain question.
                    String desc = TextUtils.isEmpty(clazzInfo.getClazzNo()) ? "是否确认退出该班级?" : "是否确认退出 班级号：<font color='#37CE8D'>" + clazzInfo.getClazzNo() + "班</font>" + "   班级名称：" + clazzInfo.getClazzName() + teacherDesc;

                    ConfirmDialog.showDialog(this, "", desc, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            if(mPresenter != null) {
                                // The result comes back tagged EXIT_CLAZZ to onSuccess or
                                // onFailure.
                                mPresenter.exitClazz(GloableParams.getCurrUserId(), clazzInfo.getId());
                            }
                            return true;
                        }
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                    return;
                }

                if (myFamilyMemberInfoList.size() == 1) {
                    // MyFamilyActivity reports back through mActivityLauncher with code 201 or
                    // with RESULT_OK and "EXIT_CLAZZ".
                    mActivityLauncher.launch(MyFamilyActivity.newIntent(this, mCurrClazzInfo != null ? mCurrClazzInfo.getClazzNo() : "", myFamilyMemberInfoList.get(0),
                            encTeacherName, chinese, math, mFromType));
                    return;
                }

                // Null members are skipped; each choice uses the member's user id as its id.
                List<SpinnerItem> memberList = new ArrayList<>();
                for (ClazzMemberInfo item : myFamilyMemberInfoList) {
                    if (item == null) {
                        continue;
                    }
                    memberList.add(new SpinnerItem().setId(item.getUserId()).setTitle(item.getStudentName()));
                }

                String finalEncTeacherName = encTeacherName;
                String finalChinese = chinese;
                String finalMath = math;
                ClazzRadioDialog.showDialog(this, "请选择退出本班级的学生姓名", memberList, "取消", "确认", 1, item -> {
                    // 选中家长退出班级的孩子，取最后一个匹配的成员
                    ClazzMemberInfo memberInfo = null;
                    for (ClazzMemberInfo bean : myFamilyMemberInfoList) {
                        if (bean != null && item.getId().equals(bean.getUserId())) {
                            memberInfo = bean;
                        }
                    }

                    if (memberInfo == null) {
                        showToast("未获取到学生信息");
                        return;
                    }

                    mActivityLauncher.launch(MyFamilyActivity.newIntent(this, mCurrClazzInfo != null ? mCurrClazzInfo.getClazzNo() : "", memberInfo,
                            finalEncTeacherName, finalChinese, finalMath, mFromType));
                });
                break;
            case R.id.switch_class_tv:  // 切换班级
                NewClazzInfoDetailBean currClassDetailInfo1 = mCurrClazzDetailInfo;
                // The class id is taken from the loaded detail, so with no detail nothing can
                // match and the dialog starts at index 0.
                String clazzId = (currClassDetailInfo1 != null && currClassDetailInfo1.getClazzInfo() != null) ? currClassDetailInfo1.getClazzInfo().getId() : null;
                // Example: with list [A, B, C] and detail for B, the dialog opens at index 1.
                int defIndex = 0;
                if (!TextUtils.isEmpty(clazzId) && !TextTools.isEmpty(mJoinClazzInfoList)) {
                    for (int i = 0; i < mJoinClazzInfoList.size(); i++) {
                        ClazzInfoBean item = mJoinClazzInfoList.get(i);
                        if (item == null) {
                            continue;
                        }

                        if (clazzId.equals(item.getId())) {
                            defIndex = i;
                            break;
                        }
                    }
                }

                StudentSwitchClazzDialog.showDialog(this, mJoinClazzInfoList, defIndex, new StudentSwitchClazzDialog.ChooseClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        ClazzInfoBean selectClazzInfo = null;
                        // A position outside the list selects nothing.
                        if (mJoinClazzInfoList != null && mJoinClazzInfoList.size() > position) {
                            selectClazzInfo = mJoinClazzInfoList.get(position);
                        }

                        // Choosing the current class again, or an entry without an id, does
                        // nothing.
                        if (selectClazzInfo == null || TextUtils.isEmpty(selectClazzInfo.getId()) || selectClazzInfo.getId().equals(clazzId)) {
                            return;
                        }

                        // 只有选择的班级和当前班级不一样才进行刷新界面
                        mCurrClazzInfo = selectClazzInfo;
                        GloableParams.setCurrUserClazzId(mCurrClazzInfo.getId());
                        GloableParams.setCurrUserClazzName(mCurrClazzInfo.getClazzName());
                        // Saved as the priority class so the next list load keeps it current.
                        mPresenter.updateClazzPriority(mCurrClazzInfo.getId());

                        if(mPresenter != null) {
                            mPresenter.loadClazzDetailInfo(mCurrClazzInfo.getId());
                        }
                    }

                    @Override
                    public void onJoinClazzClick() {
                    }
                });
                break;
            case R.id.tv_invite:
                onInviteJoin();
                break;
        }
    }

    /**
     * 通过班级Id，刷新班级列表及其班级信息
     *
     * @param clazzId 删除的班级Id
     */
    public void onRefreshExitClazzView(String clazzId) {
        try {
            // 刷新班级列表
            if (!TextUtils.isEmpty(clazzId) && !TextTools.isEmpty(mJoinClazzInfoList)) {
                // 删除掉退出的班级
                for (int i = mJoinClazzInfoList.size() - 1; i >= 0; i--) {
                    ClazzInfoBean bean = mJoinClazzInfoList.get(i);
                    if (bean == null) {
                        mJoinClazzInfoList.remove(i);
                        continue;
                    }

                    if (clazzId.equals(bean.getId())) {
                        mJoinClazzInfoList.remove(i);
                        break;
                    }
                }
            }

            // 退出后剩下首位班级
            mCurrClazzInfo = TextTools.isEmpty(mJoinClazzInfoList) ? null : mJoinClazzInfoList.get(0);
            // With no usable class, the global class is cleared, the empty layout and intro video
            // are shown, and every fragment is told there is no class.
            if (mCurrClazzInfo == null || TextUtils.isEmpty(mCurrClazzInfo.getId())) {
                // 均不存在就重置
                tvInvite.setVisibility(View.GONE);
                GloableParams.setCurrUserClazzId("");
                GloableParams.setCurrUserClazzName("");

                if (mClazzInfoLayout != null) {
                    mClazzInfoLayout.setVisibility(View.GONE);
                }
                ViewUtils.setVisibility(mClazzEmptyLayout, View.VISIBLE);
                initVideoPlayer();

                if(mTitleBarLayout != null) {
                    mTitleBarLayout.setVisibility(View.VISIBLE);
                }

                if(mTopView != null) {
                    mTopView.setVisibility(View.VISIBLE);
                }
                if(mTabLayoutLayout != null) {
                    // Matches the collapsed look, because the header is hidden in the empty state.
                    mTabLayoutLayout.setBackgroundColor(Color.parseColor("#6BBBAD"));
                }
                // 刷新fragment
                if (!TextTools.isEmpty(mFragmentList)) {
                    for (Fragment item : mFragmentList) {
                        if (item instanceof ClassMatesFragment) {
                            ((ClassMatesFragment) item).onChangeClazz(null);
                        } else if (item instanceof ClassDeskmateFragment) {
                            ((ClassDeskmateFragment) item).onChangeClazz(null);
                        } else if (item instanceof ClassDynamicsFragment) {
                            ((ClassDynamicsFragment) item).onChangeClazz(null);
                        }
                    }
                }
            } else {
                // 重置班级信息， 并刷新界面
                tvInvite.setVisibility(mViewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
                if(mPresenter != null) {
                    mPresenter.loadClazzDetailInfo(mCurrClazzInfo.getId());
                }
                GloableParams.setCurrUserClazzId(mCurrClazzInfo.getId());
                GloableParams.setCurrUserClazzName(mCurrClazzInfo.getClazzName());
            }
            // Cleared in both branches, so exit, switch, invite and copy see no class until the
            // new detail arrives.
            mCurrClazzDetailInfo = null;
        } catch (Throwable throwable) {
            // 异常
            LogUtils.e(throwable);
        }
    }

    /**
     * 加入班级按钮处理
     */
    private void onJoinClazz() {
        // Cleared first so the dialog opened automatically is shown only once.
        isShowJoinClazzDialog = false;

        // Passes the number of joined classes, or 0 when none are loaded.
        JoinClazzEditTextDialog.showDialog(this, "班级号", "", !TextTools.isEmpty(mJoinClazzInfoList) ? mJoinClazzInfoList.size() : 0, 2, false, new JoinClazzEditTextDialog.OnEditTextDialogListener() {
            @Override
            public boolean doRightBtn(String etText) {
                // An empty class number is refused with a toast.
                if (TextUtils.isEmpty(etText)) {
                    showToast("班级号不能为空！");
                    return false;
                }

                String applyClazzNumber = TextTools.toString(etText);
                if(mPresenter != null) {
                    // The lookup result comes back tagged CLAZZ_INFO, which opens the
                    // apply-to-join page or reports an unknown number.
                    mPresenter.loadClazzInfoByClazzNo(applyClazzNumber);
                }
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * 邀请好友
     */
    private void onInviteJoin() {
        // Nothing happens until a class detail has been loaded.
        ClazzInfoBean classInfo = mCurrClazzDetailInfo != null ? mCurrClazzDetailInfo.getClazzInfo() : null;
        if (classInfo == null) {
            return;
        }

        // Teacher names are joined with commas, skipping blank ones: [X, "", Y] gives "X,Y".
        StringBuilder builder = new StringBuilder();
        if (!TextTools.isEmpty(mCurrClazzDetailInfo.getTeacherList())) {
            for (NewClazzInfoDetailBean.TeacherListEntity item : mCurrClazzDetailInfo.getTeacherList()) {
                if (item == null || TextUtils.isEmpty(item.getTeacherName())) {
                    continue;
                }

                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.getTeacherName());
            }
        }

        // Reports the invite as a click analytics event before the dialog opens.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass,
                "inviteClassmate",
                "inviteClassmate",
                "inviteClassmate");

        User currUser = GloableParams.getCurrUser();

        // Class name, teacher names and user name each pass twice through Utils.getUTF8XMLString
        // before being formatted into the share link. When the user's name is empty, the login
        // name is used instead.
        shareDialog = ClazzShareDialog.newDialog(mAppName,
                mAppName + "班级号:" + classInfo.getClazzNo() + "。同学们快加入我的" + mAppName + "【" + classInfo.getClazzName() + "】,完成老师布置的练习",
                String.format(Constants.STU_JOIN_CLAZZ_SHARE, Utils.getUTF8XMLString(
                        Utils.getUTF8XMLString(classInfo.getClazzName())),
                        classInfo.getClazzNo(), "stu",
                        Utils.getUTF8XMLString(
                                Utils.getUTF8XMLString(builder.toString())),
                        Utils.getUTF8XMLString(
                                Utils.getUTF8XMLString(TextUtils.isEmpty(currUser.getName()) ? currUser.getLoginName() : currUser.getName())),
                        GloableParams.getAppId()),
                "", currUser.getType(), 0, new ShareDialog.OnShareListener() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onComplete(Object obj) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // The copy option calls copyClazzInfo, which closes this dialog after a successful copy.
        shareDialog.setOnCopyClickListener(() -> copyClazzInfo());
        shareDialog.showDialog(this, shareDialog);
    }

    /**
     * 复制班级信息
     */
    private void copyClazzInfo() {
        // Needs a loaded detail; the copied text carries the class name and class number.
        ClazzInfoBean classInfo = mCurrClazzDetailInfo != null ? mCurrClazzDetailInfo.getClazzInfo() : null;
        if (classInfo == null) {
            showToast("复制失败, 班级信息为空");
            return;
        }

        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("simple text", "【邀请】同学们快加入我的" + mAppName + "【" + classInfo.getClazzName() + "】班级号：" + classInfo.getClazzNo() + ",完成老师布置的练习");
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            // Only a successful copy closes the share dialog; a failure leaves it open.
            shareDialog.closeDialog();
            showToast("复制成功！");
        } else {
            showToast("复制失败!");
        }
    }

    /**
     * 班级动态列表中Fragment点赞后班级fragment也刷新
     */
    public void onUpdateDynamicsLike(ArrayList<String> likeUsers) {
        // 刷新班级动态fragment
        if (!TextTools.isEmpty(mFragmentList) && !TextTools.isEmpty(likeUsers)) {
            for (Fragment item : mFragmentList) {
                if (item instanceof ClassDynamicsFragment) {
                    ((ClassDynamicsFragment) item).onUpdateDynamicsLike(likeUsers);
                    break;
                }
            }
        }
    }

    /**
     * 通过用户id，获取成员详细信息
     *
     * @param infoId 用户Id
     */
    public ClazzMemberInfo getMemberInfo(String infoId) {
        // Asks the first ClassMatesFragment. An empty id or no fragments gives null.
        if (!TextUtils.isEmpty(infoId) && !TextTools.isEmpty(mFragmentList)) {
            for (Fragment item : mFragmentList) {
                if (item instanceof ClassMatesFragment) {
                    return ((ClassMatesFragment) item).getMemberInfo(infoId);
                }
            }
        }
        return null;
    }

    /**
     * 获取当前班级的老师信息列表
     */
    public List<NewClazzInfoDetailBean.TeacherListEntity> getTeacherInfoList() {
        // Null until a detail is loaded, and again after the detail is cleared.
        return mCurrClazzDetailInfo != null ? mCurrClazzDetailInfo.getTeacherList() : null;
    }

    /**
     * 获取tabView
     *
     * @param position        位置
     * @param isInitStartUser 是否选中
     */
    public View getTabView(View tabView, int position, boolean isInitStartUser) {
        // Inflates a new view when none is given, as in the initial setup, and otherwise restyles
        // the given one. A selected tab gets a bold title and a visible mark.
        if (tabView == null) {
            tabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_my_clazz, null);
        }
        TextView tvTitle = tabView.findViewById(R.id.title_tv); // 标题
        tvTitle.setText(mFragmentAdapter.getPageTitle(position));
        tvTitle.setTypeface(Typeface.defaultFromStyle(isInitStartUser ? Typeface.BOLD : Typeface.NORMAL));
        tabView.findViewById(R.id.mark_view).setVisibility(isInitStartUser ? View.VISIBLE : View.GONE);
        return tabView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only matters after the intro video has been set up.
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops intro playback when the page leaves the foreground.
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }

        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the orientation first; if GSYVideoManager then leaves a fullscreen window, the
        // back press is consumed. Otherwise the page goes back normally.
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistration errors are swallowed so the remaining cleanup still runs.
        super.onDestroy();
        try {
            if(mReceiver != null) {
                // 广播是通过LocalBroadcastManager注册的
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
            }
        } catch (Throwable throwable) {
        }
        // Players are released whether or not the empty state ever created one.
        GSYVideoManager.releaseAllVideos();
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }

        String rId = "";
        // Reports page usage time with the start time recorded in initData.
        StatsMgr.addUseTimeEvent("english",
                "8",
                rId,
                "我的班级",
                "37",
                "我的班级",
                "",
                "",
                "",
                "",
                mEventStartTime);
    }

    /**
     * Returns the current class; null before the first list load or after the user has left every
     * class.
     */
    public ClazzInfoBean getClazzInfo() {
        return mCurrClazzInfo;
    }
}
