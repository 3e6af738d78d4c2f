/*
 * Drives a student practice home screen: it loads the classes and students linked to the account,
 * picks one, and fills the medal, practice counts, practice cards, week/month reports, weak
 * points, activity, check-in and study report sections from separate presenter requests keyed by
 * that student's user id and class id. The chosen entry lives in mCurrClazzInfo, which
 * loadClazzComplate sets before it starts any request, so every loader and click handler reads the
 * same ids. Child list screens are opened through mActivityLauncher, and their result codes decide
 * which sections reload. A local broadcast, the student switch dialog, a return from the medal
 * page and a long pause all lead back into the same loaders. When opened with the "english_home"
 * source it also shows one of two variants of a promotional ad.
 */
package com.evrovo.yyb.clazz.student.homework2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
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
import com.evrovo.yyb.clazz.student.homework2.dialog.MHWSwitchStudentDialog;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeActivityInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeClockinTaskInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMedalInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMyExerciseCardInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeMyExerciseInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeReportResp;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeReportWeekMonthInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkReportInfo;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.message.JoinClazzEditTextDialog;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生练习-首页界面
 */
public class StuHomeworkHomeActivity extends BaseActivity<StuHomeworkPresenter> implements Clazz2View<Clazz2ViewBean> {
    /**
     * Text variant of the home ad; made visible by onRefreshViewBySyylAd only when the ad has no
     * peImg, and clicks on it open mSyylAdInfo.
     */
    private View mSyYlbxqAdView;//首页引流广告区域
    private TextView mSyGreetingsTV; //首页引流广告-称呼抬头
    private TextView mSyContentTV; //首页引流广告-文章内容
    private TextView mSySignatureTV; //首页引流广告-签名
    private TextView mSyLabelTV; //首页引流广告-标签
    private TextView mSyConfirmTV; //首页引流广告-确定按钮
    /**
     * Image variant of the home ad; shown when peImg is present and hidden again by the close
     * icon, which leaves the text variant alone.
     */
    private ConstraintLayout mSyylImgAdLayout;//首页引流广告-广告图片布局
    private ImageView mSyylImgAdIV;//首页引流广告-广告图片
    private ImageView mCloseSyylImgAdIV;//首页引流广告-关闭按钮
    /**
     * Built from the loaded SyYrbxqAdInfo; stays null until an ad arrives, and the ad click
     * handler does nothing while it is null.
     */
    private AdListBean mSyylAdInfo;//引流广告信息
    private ConstraintLayout mUserInfoLayout;//顶部用户信息区域布局
    private ConstraintLayout mMedalLayout;//顶部右侧奖章布局
    private ImageView mMedalIV;//顶部右侧奖章图标
    private TextView mMedalNameTV;//顶部右侧奖章名称
    /**
     * Made visible once a student is selected in loadClazzComplate.
     */
    private NestedScrollView mContentSV;//内容布局
    private TextView mMyExerciseCountTV;//我的练习题量
    private TextView mClazzDetailsTV;//班级详情
    private ConstraintLayout mMyExerciseNumLayout;//我的练习题量-数量区域
    private TextView mMyExercisePendingTV;//我的练习题量-待完成
    private TextView mMyExerciseOptionalTV;//我的练习题量-可补交
    private TextView mMyExerciseLackTV;//我的练习题量-缺交
    private TextView mMyExerciseCompletedTV;//我的练习题量-已完成
    /**
     * Its pages are rebuilt on every practice refresh; when the server sends no cards it holds a
     * single FINISH, ERROR or EMPTY placeholder card.
     */
    private Banner mMyExerciseBanner;//我的练习banner区域
    private ConstraintLayout mMyExerciseReportLayout;//我的练习周报月报区域布局
    private TextView mMyExerciseWeekReportTV;//我的练习-我的练习周报
    private TextView mMyExerciseMonthReportTV;//我的练习-我的练习月报
    private ConstraintLayout mMyWeaknessLayout;//我的薄弱点区域布局
    private TextView mMyWeaknessVocabularyTV;//我的薄弱点-词汇
    private TextView mMyWeaknessWeakSentenceTV;//我的薄弱点-弱句
    private TextView mMyWeaknessKnowledgeTV;//我的薄弱点-知识点
    private TextView mMyWeaknessAttackTV;//我的薄弱点-攻克按钮
    private ConstraintLayout mMyActivityLayout;//我的活动布局
    private TextView myActivityNameTV;//我的活动-名称
    private TextView mMyActivityTimeTV;//我的活动-时间
    private ConstraintLayout mMyClockInLayout;//我的学习打卡布局
    private TextView mMyClockInSubjectTV;//我的学习打卡-科目
    private TextView mMyClockInNameTV;//我的学习打卡-名称
    private TextView mMyClockInTimeTV;//我的学习打卡-开始时间
    private TextView mMyClockInProgressTV;//我的学习打卡-进度
    private ConstraintLayout mStudyReportLayout;//学习报告布局
    private TextView mStudyReportNameTV;//学习报告-名称
    private TextView mStudyReportTimeTV;//学习报告-时间
    private TextView mReportCompletionRateTV;//学习报告-完成率
    private TextView mReportQuestionNumTV;//学习报告-题量
    private TextView mReportCostTimeTV;//学习报告-耗时
    /**
     * Shown when the linked-class list comes back empty; holds the join-class button.
     */
    private ConstraintLayout mClazzEmptyLayout;//加入班级布局
    /**
     * Host that showMaskGuide inflates the four-step guide into and empties again when the guide
     * ends.
     */
    private ConstraintLayout mGuideLayout;//新手引导布局

    // 顶部切换班级区域布局
    private TextView mSwitchStudentTV;//切换学生
    private TextView mStudentRelationTV;//学生关系
    private TextView mUserNameTV;//学生名称

    /**
     * Read from the FROM_TYPE extra; only "english_home" makes the screen load the home ad.
     */
    private String mFromType;// 来源类型

    // 记录的默认的学生信息
    private String mDefClazzId;
    private String mDefStudentId;
    /**
     * Used only for the class-number lookup from the join dialog; its results come back through
     * onSuccess and onFailure tagged with a request mark.
     */
    private Clazz2Presenter mClazz2Presenter;//班级接口
    /**
     * Null until the first list load succeeds; the broadcast receiver reloads only while it is
     * null or empty.
     */
    private List<MHWClazzInfo> mClazzInfoList;// 关联的学生列表
    /**
     * Set only by loadClazzComplate; every request and most click handlers take the user id and
     * class id from it.
     */
    private MHWClazzInfo mCurrClazzInfo;// 当前选中的班级学生信息
    /**
     * Kept so the report "view" click can pick the month or week report list from its rtType.
     */
    private MHWHomeworkReportInfo mStudyReportInfo;//我的练习-学习报告
    private MHWHomeActivityInfo mActivityInfo;//活动
    private MHWHomeClockinTaskInfo mClockinTaskInfo;//学习打卡

    /**
     * Set by a medal click so the next onResume reloads all sections.
     */
    private boolean isClickMedal;//是否点击了奖章
    /**
     * Stamped in onPause; zero means no pending pause, and it is reset to zero after a refresh.
     */
    private long mActivityPauseTime;//窗口暂停时间

    /**
     * Uses an empty source type, so the home ad is never loaded on this path.
     */
    public static Intent newIntent(Context context){
        return newIntent(context, "");
    }

    /**
     * The source type travels as the FROM_TYPE extra that initData reads back.
     */
    public static Intent newIntent(Context context, String fromType){
        Intent intent = new Intent(context, StuHomeworkHomeActivity.class);
        intent.putExtra("FROM_TYPE", fromType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stu_homework_home;
    }

    /**
     * Registers the result launcher and the local broadcast receiver; both have to exist before
     * any child screen or broadcast can report back.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏设置图片
        setImageToStatus();

        // 状态栏文字设置为黑色
        DeviceUtil.setStatusBarTextColor(this, true);

        // Every list screen opened from here goes through this launcher, so its result code
        // chooses what to reload: a student change reloads everything, a practice result reloads
        // only the practice section, and a weak-points update reloads only the report section.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // 注册回调函数
            int resultCode = result != null ? result.getResultCode() : 0;
            Intent data = result != null ? result.getData() : null;
            if(resultCode == StuHomeworkPresenter.RESULT_CODE_STU_HW_CHANGE_STUDENT){
                MHWClazzInfo clazzInfo = data != null ? data.getParcelableExtra("CLAZZ_INFO") : null;
                // A returned entry missing its class id or user id is ignored, because every
                // loader needs both ids.
                if(clazzInfo == null ||
                        TextUtils.isEmpty(clazzInfo.getClazzId())
                        || TextUtils.isEmpty(clazzInfo.getUserId())){
                    return;
                }
                // Same class and same student as the current one: skip the reload so the sections
                // are not requested twice.
                if(mCurrClazzInfo != null
                        && clazzInfo.getClazzId().equals(mCurrClazzInfo.getClazzId())
                        && clazzInfo.getUserId().equals(mCurrClazzInfo.getUserId())){
                    return;
                }
                // 学生账号发生变化也直接获取
                loadClazzComplate(clazzInfo);
            } else if(resultCode == StuHomeworkPresenter.RESULT_STU_HOMEWORK){// 我的练习任务
                // Refreshes counts and cards only; the report, medal, activity and check-in
                // sections keep their current data.
                loadMyExerciseInfo();
            } else if(resultCode == StuHomeworkPresenter.RESULT_CODE_STU_UPDATE_WEAKNESSES){
                // A weak-points change only affects the report response, so only that request is
                // repeated.
                loadReportInfo();
            }
        });

        // Either broadcast action reaches mBroadcastReceiver; the matching unregister happens in
        // onDestroy, and a registration failure is only logged.
        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("RECEIVER_REFRESH_LIST");
            mIntentFilter.addAction("RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, mIntentFilter);
        } catch (Throwable e){
            LogUtils.e(e);
        }
    }

    /**
     * Binds every view and routes all the button clicks to onClick; the banner gets its own click
     * listener because its pages are built at run time.
     */
    @Override
    protected void initView() {
        mGuideLayout = findViewById(R.id.guide_layout);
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
        mContentSV = findViewById(R.id.content_sv);
        mMyExerciseCountTV = findViewById(R.id.my_exercise_count_tv);
        findViewById(R.id.my_exercise_all_tv).setOnClickListener(this);//全部练习
        mMyExerciseNumLayout = findViewById(R.id.my_exercise_num_layout);
        mMyExercisePendingTV = findViewById(R.id.my_exercise_pending_tv);//待完成
        mMyExercisePendingTV.setOnClickListener(this);
        mMyExerciseOptionalTV = findViewById(R.id.my_exercise_optional_tv);//可补交
        mMyExerciseOptionalTV.setOnClickListener(this);
        mMyExerciseLackTV = findViewById(R.id.my_exercise_lack_tv);//缺交
        mMyExerciseLackTV.setOnClickListener(this);
        mMyExerciseCompletedTV = findViewById(R.id.my_exercise_completed_tv);//完成
        mMyExerciseCompletedTV.setOnClickListener(this);
        // Auto play is off and the other banner settings take effect only on manual swipes; up to
        // three off-screen pages are cached.
        mMyExerciseBanner = findViewById(R.id.my_exercise_banner);
        // 禁用自动播放
        mMyExerciseBanner.setAutoPlay(false);
        mMyExerciseBanner.setOffscreenPageLimit(3);//设置缓存页数
        mMyExerciseBanner.setDelayTime(3000);
        mMyExerciseBanner.setBannerAnimation(Transformer.Scale);
        mMyExerciseBanner.setViewPagerIsScroll(true);
        mMyExerciseBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
        // Card clicks open the practice list filtered by the card type; data holds the same list
        // that was passed to setPages.
        mMyExerciseBanner.setOnBannerClickListener((data, position) -> {
            try {
                // Placeholder cards are clickable too: "EMPTY" and "ERROR" are five characters
                // long, so they take the second branch, which opens the same PRACTICE_AFOOT list
                // as the third.
                MHWHomeMyExerciseCardInfo cardInfo = (MHWHomeMyExerciseCardInfo) data.get(position);
                if(cardInfo == null){
                    return;
                }
                // A finished card whose htType is "2" opens the PRACTICE_DEADLINE list; any other
                // finished card opens PRACTICE_AFOOT.
                if("FINISH".equals(cardInfo.getType())){
                    mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                            mCurrClazzInfo.getClazzId(),
                            mCurrClazzInfo.getUserId(),
                            "",
                            "2".equals(cardInfo.getHtType())?"PRACTICE_DEADLINE":"PRACTICE_AFOOT"));
                    return;
                } else if(TextTools.toString(cardInfo.getType()).length() >= 5){
                    // 假期练习
                    mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                            mCurrClazzInfo.getClazzId(),
                            mCurrClazzInfo.getUserId(),
                            "",
                            "PRACTICE_AFOOT"));
                } else {
                    // 未完成练习
                    mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                            mCurrClazzInfo.getClazzId(),
                            mCurrClazzInfo.getUserId(),
                            "",
                            "PRACTICE_AFOOT"));
                }
            } catch (Throwable e){
                // Any failure while reading the card or building the intent is logged, so a click
                // never brings the screen down.
                LogUtils.e(e);
            }
        });
        // Week and month report entries; both open the list screen with a report filter.
        mMyExerciseReportLayout = findViewById(R.id.my_exercise_report_layout);
        mMyExerciseWeekReportTV = findViewById(R.id.my_exercise_week_report_tv);
        mMyExerciseWeekReportTV.setOnClickListener(this);
        mMyExerciseMonthReportTV = findViewById(R.id.my_exercise_month_report_tv);
        mMyExerciseMonthReportTV.setOnClickListener(this);
        // Weak-point counters and the button whose label onRefreshViewByReport switches between
        // the two texts.
        mMyWeaknessLayout = findViewById(R.id.my_weakness_layout);
        mMyWeaknessVocabularyTV = findViewById(R.id.my_weakness_vocabulary_tv);
        mMyWeaknessWeakSentenceTV = findViewById(R.id.my_weakness_weak_sentence_tv);
        mMyWeaknessKnowledgeTV = findViewById(R.id.my_weakness_knowledge_tv);
        mMyWeaknessAttackTV = findViewById(R.id.my_weakness_attack_tv);
        mMyWeaknessAttackTV.setOnClickListener(this);
        mMyActivityLayout = findViewById(R.id.my_activity_layout);
        findViewById(R.id.my_activity_all_tv).setOnClickListener(this);//活动
        myActivityNameTV = findViewById(R.id.my_activity_name_tv);
        mMyActivityTimeTV = findViewById(R.id.my_activity_time_tv);
        findViewById(R.id.my_activity_participate_tv).setOnClickListener(this);
        mMyClockInLayout = findViewById(R.id.my_checkin_layout);
        findViewById(R.id.my_checkin_all_tv).setOnClickListener(this);//打卡
        mMyClockInSubjectTV = findViewById(R.id.my_checkin_subject_tv);
        mMyClockInNameTV = findViewById(R.id.my_checkin_name_tv);
        mMyClockInTimeTV = findViewById(R.id.my_checkin_time_tv);
        mMyClockInProgressTV = findViewById(R.id.my_checkin_progress_tv);
        findViewById(R.id.my_checkin_tv).setOnClickListener(this);
        mStudyReportLayout = findViewById(R.id.study_report_layout);
        mStudyReportNameTV = findViewById(R.id.study_report_name_tv);
        mStudyReportTimeTV = findViewById(R.id.study_report_time_tv);
        mReportCompletionRateTV = findViewById(R.id.report_completion_rate_tv);
        mReportQuestionNumTV = findViewById(R.id.report_question_num_tv);
        mReportCostTimeTV = findViewById(R.id.report_cost_time_tv);
        findViewById(R.id.study_report_view_tv).setOnClickListener(this);
        // Three recommendation tiles that open other modules and need no student.
        findViewById(R.id.recommend_kbdd_layout).setOnClickListener(this);//课本点读
        findViewById(R.id.recommend_qjdd_layout).setOnClickListener(this);//巧记单词
        findViewById(R.id.recommend_yypc_layout).setOnClickListener(this);//语音评测

        // Empty-state area shown when the account has no linked class.
        mClazzEmptyLayout = findViewById(R.id.clazz_empty_layout);
        findViewById(R.id.join_clazz_tv).setOnClickListener(this);

        // The text ad view is clickable as a whole; its confirm button only shows text.
        mSyYlbxqAdView = findViewById(R.id.sy_ylbxq_ad_layout);
        mSyYlbxqAdView.setOnClickListener(this);
        mSyGreetingsTV = findViewById(R.id.sy_greetings_tv);
        mSyContentTV = findViewById(R.id.sy_content_tv);
        mSySignatureTV = findViewById(R.id.sy_signature_tv);
        mSyLabelTV = findViewById(R.id.sy_label_tv);
        mSyConfirmTV = findViewById(R.id.sy_confirm_tv);

        // 小程序引流广告
        mSyylImgAdLayout = findViewById(R.id.syyl_img_ad_layout);
        mSyylImgAdIV = findViewById(R.id.syyl_img_ad_iv);
        mSyylImgAdIV.setOnClickListener(this);
        mCloseSyylImgAdIV = findViewById(R.id.close_syyl_img_ad_iv);
        mCloseSyylImgAdIV.setOnClickListener(this);
    }

    /**
     * The presenters must exist and mFromType must be read before the list load starts, because
     * the success callback uses both.
     */
    @Override
    protected void initData() {
        mPresenter = new StuHomeworkPresenter(this);
        mClazz2Presenter = new Clazz2Presenter(this);
        mFromType = getIntent().getStringExtra("FROM_TYPE");

        // 读取上次选择的学生
        String[] lastSelectStudent = StuHomeworkPresenter.getLastSelectStudent();
        mDefClazzId = (lastSelectStudent != null && lastSelectStudent.length > 0)? TextTools.toString(lastSelectStudent[0]):null;
        mDefStudentId = (lastSelectStudent != null && lastSelectStudent.length > 1)? TextTools.toString(lastSelectStudent[1]):null;

        // Starts the chain: list load, student choice, then all per-student section loads.
        loadJoinClazzList();
    }

    /**
     * 加载所有学生列表
     */
    private void loadJoinClazzList() {
        // Without a presenter nothing can load, so the screen keeps its initial layout.
        if(mPresenter == null){
            return;
        }
        mPresenter.loadMHWFamilyClazzList(new BaseHttpViewListener<MHWClazzInfo>() {
            @Override
            public void setSuccess(@Nullable MHWClazzInfo item, @Nullable List<MHWClazzInfo> list, int pageCount, Object... args) {
                // Stored even when empty, which keeps the broadcast receiver willing to retry.
                mClazzInfoList = list;
                if(TextTools.isEmpty(mClazzInfoList)){
                    ViewUtils.setVisibility(mClazzEmptyLayout, View.VISIBLE);
                    return;
                }
                ViewUtils.setVisibility(mClazzEmptyLayout, View.GONE);

                // Switching only makes sense with two or more entries, so the switch button is
                // hidden for one.
                ViewUtils.setVisibility(mSwitchStudentTV, mClazzInfoList.size() > 1 ? View.VISIBLE:View.GONE);

                // 优先选择上次选择的学生，其次选择当前班级，否则选择第一个
                MHWClazzInfo defClazzInfo = null;
                MHWClazzInfo jwtClazzInfo = null;

                // Global current class id; onClick updates it after a switch once the class
                // priority update succeeds.
                String jwtClazzId = TextTools.toString(GloableParams.getCurrUserClazzId());
                boolean isHasDefault = !TextUtils.isEmpty(mDefClazzId) && !TextUtils.isEmpty(mDefStudentId);
                for(MHWClazzInfo clazzInfo : mClazzInfoList){
                    // Entries without a class id are never chosen by the loop, though the
                    // first-entry fallback can still pick one.
                    if(clazzInfo == null || TextUtils.isEmpty(clazzInfo.getClazzId())){
                        continue;
                    }
                    // 如果指定了学生
                    if(isHasDefault){
                        // Both ids are known to be non-empty here, so equals is safe; an entry
                        // with a null user id simply does not match.
                        if(mDefClazzId.equals(clazzInfo.getClazzId()) && mDefStudentId.equals(clazzInfo.getUserId())){
                            defClazzInfo = clazzInfo;
                            break;
                        }
                    }
                    // 匹配当前班级
                    if(!TextUtils.isEmpty(jwtClazzId) && jwtClazzId.equals(clazzInfo.getClazzId())){
                        jwtClazzInfo = clazzInfo;
                        // With no saved pair, the first entry in the global current class wins at
                        // once.
                        if(!isHasDefault){// 未指定默认学生时，找到即停止匹配
                            break;
                        }
                    }
                }
                // A class match is used only when the saved pair was not found.
                if(defClazzInfo == null && jwtClazzInfo != null){
                    defClazzInfo = jwtClazzInfo;
                }
                if(defClazzInfo == null){
                    // The list is non-empty here, so index 0 always exists, even if that entry was
                    // skipped by the loop.
                    defClazzInfo = mClazzInfoList.get(0);
                }
                loadClazzComplate(defClazzInfo);
                
                // 判断首页类型
                if("english_home".equals(mFromType)){
                    // 加载首页广告信息
                    loadSyylAdInfo();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                // A list failure leaves nothing to show, so the screen shows the error and closes.
                showToast(item.getMsg());
                finish();
            }
        });
    }

    // 加载指定班级学生的首页数据
    private void loadClazzComplate(MHWClazzInfo clazzInfo){
        // Must come first because loadMyExerciseInfo, loadReportInfo and the click handlers read
        // the ids from this field.
        mCurrClazzInfo = clazzInfo;

        // 判断是否显示奖章
        ViewUtils.setVisibility(mMedalLayout, "1".equals(mCurrClazzInfo.getHkfhrkStatus())? View.VISIBLE:View.GONE);

        // 保存当前学生信息
        GloableParams.setStudentInfo(mCurrClazzInfo);

        // 更新顶部用户信息
        ViewUtils.setVisibility(mUserInfoLayout, View.VISIBLE);

        ViewUtils.setVisibility(mContentSV, View.VISIBLE);

        TextViewUtils.setText(mUserNameTV, mCurrClazzInfo.getStudentName());//顶部用户名称
        if(mStudentRelationTV != null){//顶部用户关系
            // A relation of "其他" is shown as "家属"; an empty relation hides the label.
            TextViewUtils.setText(mStudentRelationTV, ("其他".equals(mCurrClazzInfo.getRelation()) ? "家属" : TextTools.toString(mCurrClazzInfo.getRelation())));
            ViewUtils.setVisibility(mStudentRelationTV, (!TextUtils.isEmpty(mCurrClazzInfo.getRelation()) ? View.VISIBLE : View.GONE));
        }

        // 检查当前班级的情况
        String gradeName = mCurrClazzInfo.getGradeName();
        // With no grade name, graduateType "1" or "2" supplies one of two fixed labels, and any
        // other value leaves the grade out.
        if(TextUtils.isEmpty(gradeName)){// 年级为空时根据毕业类型显示
            if("1".equals(mCurrClazzInfo.getGraduateType())){// 小学毕业
                gradeName = "小学已毕业";
            } else if("2".equals(mCurrClazzInfo.getGraduateType())){// 初中毕业
                gradeName = "初中已毕业";
            }
        }
        // Shows "grade-class" when a grade is known, else the class name alone; e.g. grade "G" and
        // class "C" give "G-C".
        TextViewUtils.setText(mClazzDetailsTV, (!TextUtils.isEmpty(gradeName) ?
                String.format("%s-%s",
                        TextTools.toString(gradeName),
                        TextTools.toString(mCurrClazzInfo.getClazzName())) :
                TextTools.toString(mCurrClazzInfo.getClazzName())));

        // 更新奖章数据
        mPresenter.loadMHWStudentMedalInfo(mCurrClazzInfo.getUserId(),
                mCurrClazzInfo.getClazzId(),
                new BaseHttpViewListener<MHWHomeMedalInfo>() {
                    @Override
                    public void setSuccess(@Nullable MHWHomeMedalInfo item, @Nullable List<MHWHomeMedalInfo> list, int pageCount, Object... args) {
                        if(isFinishing() || isDestroyed()){
                            return;
                        }
                        try {
                            // A server medal shows its image and title with the name selected; no
                            // medal falls back to the bundled icon and a fixed title with the name
                            // deselected.
                            if(item != null){
                                if(!TextUtils.isEmpty(item.getImgUrl())){
                                    ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(item.getImgUrl()), mMedalIV);
                                }
                                TextViewUtils.setText(mMedalNameTV, item.getTitle());
                                if(mMedalNameTV != null){
                                    mMedalNameTV.setSelected(true);
                                }
                            } else {
                                if(mMedalIV != null){
                                    mMedalIV.setImageResource(R.mipmap.mhw_medal_qxxx);
                                }
                                TextViewUtils.setText(mMedalNameTV, "勤学新秀");
                                if(mMedalNameTV != null){
                                    mMedalNameTV.setSelected(false);
                                }
                            }
                        } catch (Throwable e){
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {

                    }
                });

        // These two also run alone from the launcher callback, which is why they are separate
        // methods.
        loadMyExerciseInfo();//更新我的练习数据
        loadReportInfo();//更新我的练习报告数据

        // 更新活动数据
        mPresenter.loadMHWHomeActivityInfo(mCurrClazzInfo.getUserId(),
                mCurrClazzInfo.getClazzId(),
                new BaseHttpViewListener<MHWHomeActivityInfo>() {
                    @Override
                    public void setSuccess(@Nullable MHWHomeActivityInfo item, @Nullable List<MHWHomeActivityInfo> list, int pageCount, Object... args) {
                        onRefreshViewByActivity(item);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        onRefreshViewByActivity(null);
                    }
                });

        // 更新学习打卡数据
        mPresenter.loadMHWHomeClockinTaskInfo(mCurrClazzInfo.getUserId(),
                mCurrClazzInfo.getClazzId(),
                new BaseHttpViewListener<MHWHomeClockinTaskInfo>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void setSuccess(@Nullable MHWHomeClockinTaskInfo item, @Nullable List<MHWHomeClockinTaskInfo> list, int pageCount, Object... args) {
                        onRefreshViewByClockinTask(item);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        onRefreshViewByClockinTask(null);
                    }
                });
    }

    /**
     * Reloads the practice counts and cards for the current entry; skipped until a student has
     * been chosen.
     */
    private void loadMyExerciseInfo(){
        if(mPresenter == null || mCurrClazzInfo == null){
            return;
        }
        // 更新我的练习数据
        mPresenter.loadMHWHomeMyExerciseInfo(mCurrClazzInfo.getUserId(),
                mCurrClazzInfo.getClazzId(),
                new BaseHttpViewListener<MHWHomeMyExerciseInfo>() {
                    @Override
                    public void setSuccess(@Nullable MHWHomeMyExerciseInfo item, @Nullable List<MHWHomeMyExerciseInfo> list, int pageCount, Object... args) {
                        // Success passes no error, so an empty card list becomes FINISH or EMPTY
                        // rather than ERROR.
                        onRefreshViewByMyExercise(item, null);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        onRefreshViewByMyExercise(null, item);
                    }
                });
    }

    /**
     * Reloads the week/month counts, weak points and study report for the current entry; skipped
     * until a student is chosen.
     */
    private void loadReportInfo(){
        if(mPresenter == null || mCurrClazzInfo == null){
            return;
        }
        // 更新我的练习报告数据
        mPresenter.loadMHWHomeReportInfo(mCurrClazzInfo.getUserId(),
                mCurrClazzInfo.getClazzId(),
                new BaseHttpViewListener<MHWHomeReportResp>() {
                    @Override
                    public void setSuccess(@Nullable MHWHomeReportResp item, @Nullable List<MHWHomeReportResp> list, int pageCount, Object... args) {
                        onRefreshViewByReport(item, null);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        // On error every part of the report section is hidden, since each
                        // visibility test needs a non-null response.
                        onRefreshViewByReport(null, item);
                    }
                });
    }


    /**
     * 刷新我的练习信息
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshViewByMyExercise(MHWHomeMyExerciseInfo info, HttpErrorItem error){
        // 更新练习数据
        TextViewUtils.setTextFromHtml(mMyExerciseCountTV,
                String.format("本学期共<font color='#FE3B14'>%s</font>份",
                        (info != null ? info.getTotalNum() : 0)));

        // The four counters show only when the term total is above zero, and they are filled only
        // after that visibility is applied.
        ViewUtils.setVisibility(mMyExerciseNumLayout, ((info != null && info.getTotalNum() > 0) ? View.VISIBLE:View.GONE));
        if(mMyExerciseNumLayout.getVisibility() == View.VISIBLE){
            TextViewUtils.setTextFromHtml(mMyExercisePendingTV,
                    String.format("<font color='#FE3B14'>%d</font>    待完成", (info != null ? info.getWaitNum() : 0)));

            TextViewUtils.setTextFromHtml(mMyExerciseOptionalTV,
                    String.format("<font color='#FE3B14'>%d</font>    可补交", (info != null ? info.getMakeUpNum() : 0)));

            TextViewUtils.setTextFromHtml(mMyExerciseLackTV,
                    String.format("<font color='#FE3B14'>%d</font>    缺交", (info != null ? info.getNoFinishNum() : 0)));

            TextViewUtils.setTextFromHtml(mMyExerciseCompletedTV,
                    String.format("<font color='#FE3B14'>%d</font>    已完成", (info != null ? info.getFinishNum() : 0)));
        }

        // 更新Banner信息
        List<MHWHomeMyExerciseCardInfo> dataList = (info != null ? info.getHkList() : null);
        if(TextTools.isEmpty(dataList)){
            dataList = new ArrayList<>();
            MHWHomeMyExerciseCardInfo noDateCardInfo = new MHWHomeMyExerciseCardInfo();
            if(info != null && info.getTotalNum() > 0 && info.getWaitNum() <= 0){
                // 没有待完成任务+总任务量>0=练习完成
                noDateCardInfo.setType("FINISH");
                noDateCardInfo.setHtType(info.getHtType());
            } else if(error != null){
                noDateCardInfo.setType("ERROR");
                noDateCardInfo.setName(TextTools.toString(error.getMsg()));
            } else {// 默认没有练习情况
                noDateCardInfo.setType("EMPTY");
            }
            dataList.add(noDateCardInfo);
        }
        // Layout choice per card: ERROR and EMPTY are excluded first, FINISH gets the finish
        // layout, any other type of five or more characters gets the holiday layout, and shorter
        // types get the normal layout.
        mMyExerciseBanner.setPages(dataList, (BannerViewHolder<MHWHomeMyExerciseCardInfo>) (context, viewType, data) -> {
            View bannerView;
            String type = TextTools.toString(data.getType());
            if(!TextUtils.isEmpty(type) && !"ERROR".equals(type) && !"EMPTY".equals(type)){
                if("FINISH".equals(type)){
                    bannerView = LayoutInflater.from(context).inflate(R.layout.banner_mhw_home_finish_hw, null);
                    // htType "2" and other values show different fixed tips on the finish card.
                    TextViewUtils.setText(bannerView.findViewById(R.id.finish_tips_tv), "2".equals(data.getHtType())?
                            "老师今天还没有布置练习，去自主学习吧~\n记得先查看练习报告，查漏补缺哦":
                            "恭喜你！当前练习已完成~\n记得查看报告，查漏补缺哦~");
                } else if(type.length() >= 5){
                    // 假期练习
                    bannerView = LayoutInflater.from(context).inflate(R.layout.banner_mhw_home_holiday_hw, null);
                    // The holiday card background depends on whether the type starts with "2".
                    bannerView.findViewById(R.id.root_layout).setBackgroundResource(type.startsWith("2")? R.mipmap.mhw_banner_holiday_hj_bg:R.mipmap.mhw_banner_holiday_sj_bg);
                    TextViewUtils.setText(bannerView.findViewById(R.id.subject_tv), StuHomeworkPresenter.getSubjectName(data.getSubjectType()));
                    TextViewUtils.setText(bannerView.findViewById(R.id.name_tv), data.getName());
                    // Both holiday times use "yyyy-MM-dd HH:mm"; the normal card shows only the
                    // end time.
                    TextViewUtils.setText(bannerView.findViewById(R.id.start_time_tv), String.format("开始时间：%s", TimeUtils.formatTime(data.getPublishTime(), "yyyy-MM-dd HH:mm")));
                    TextViewUtils.setText(bannerView.findViewById(R.id.end_time_tv), String.format("截止时间：%s", TimeUtils.formatTime(data.getEndTime(), "yyyy-MM-dd HH:mm")));
                } else {
                    bannerView = LayoutInflater.from(context).inflate(R.layout.banner_mhw_home_hw, null);
                    TextViewUtils.setText(bannerView.findViewById(R.id.subject_tv), StuHomeworkPresenter.getSubjectName(data.getSubjectType()));
                    TextViewUtils.setText(bannerView.findViewById(R.id.name_tv), data.getName());
                    TextViewUtils.setText(bannerView.findViewById(R.id.end_time_tv), String.format("截止时间  %s", TimeUtils.formatTime(data.getEndTime(), "yyyy-MM-dd HH:mm")));
                }
            } else {
                // EMPTY keeps the layout's own tip text, while ERROR replaces it with the message
                // stored in the card name.
                bannerView = LayoutInflater.from(context).inflate(R.layout.banner_mhw_home_empty_hw, null);
                if("ERROR".equals(type)){
                    TextViewUtils.setText(bannerView.findViewById(R.id.empty_tips_tv), data.getName());
                }
            }
            return bannerView;
        });
        mMyExerciseBanner.start();
    }

    /**
     * 刷新我的练习报告
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshViewByReport(MHWHomeReportResp info, HttpErrorItem error){
        // 更新周数据报告
        MHWHomeReportWeekMonthInfo weekMonthInfo = (info != null ? info.getWkmon() : null);
        // The report row shows when either the week total or the month total is above zero, and
        // each entry falls back to a plain label when its own total is zero.
        ViewUtils.setVisibility(mMyExerciseReportLayout, (weekMonthInfo != null &&
                (weekMonthInfo.getWeekNum() > 0 || weekMonthInfo.getMonthNum() > 0) ? View.VISIBLE:View.GONE));
        if(mMyExerciseReportLayout.getVisibility() == View.VISIBLE){
            if(weekMonthInfo != null && weekMonthInfo.getWeekNum() > 0){
                TextViewUtils.setTextFromHtml(mMyExerciseWeekReportTV,
                        String.format("练习周报  <font color='#FE3B14'>%d</font><font color='#999999'>/%d</font>", weekMonthInfo.getWeekCkNum(), weekMonthInfo.getWeekNum()));
            } else {
                TextViewUtils.setText(mMyExerciseWeekReportTV, "练习周报");
            }

            if(weekMonthInfo != null && weekMonthInfo.getMonthNum() > 0){
                TextViewUtils.setTextFromHtml(mMyExerciseMonthReportTV,
                        String.format("练习月报  <font color='#FE3B14'>%d</font><font color='#999999'>/%d</font>", weekMonthInfo.getMonthCkNum(), weekMonthInfo.getMonthNum()));
            } else {
                TextViewUtils.setText(mMyExerciseMonthReportTV, "练习月报");
            }
        }
        // Weak points show when any of the three totals (dcdy, weak, highfy) is above zero.
        ViewUtils.setVisibility(mMyWeaknessLayout, (weekMonthInfo != null
                && (weekMonthInfo.getDcdyNum() > 0 || weekMonthInfo.getWeakNum() > 0 || weekMonthInfo.getHighfyNum() > 0) ? View.VISIBLE:View.GONE));
        if(mMyWeaknessLayout.getVisibility() == View.VISIBLE){
            TextViewUtils.setTextFromHtml(mMyWeaknessVocabularyTV,//词汇
                    String.format("<font color='#FE3B14'>%d</font><font color='#333333'>/%d</font>",
                            (weekMonthInfo != null ? weekMonthInfo.getDcdyFinshNum() : 0),
                            (weekMonthInfo != null ? weekMonthInfo.getDcdyNum() : 0)));

            TextViewUtils.setTextFromHtml(mMyWeaknessWeakSentenceTV,//弱句
                    String.format("<font color='#FE3B14'>%d</font><font color='#333333'>/%d</font>",
                            (weekMonthInfo != null ? weekMonthInfo.getWeakFinshNum() : 0),
                            (weekMonthInfo != null ? weekMonthInfo.getWeakNum() : 0)));

            TextViewUtils.setTextFromHtml(mMyWeaknessKnowledgeTV,//知识点
                    String.format("<font color='#FE3B14'>%d</font><font color='#333333'>/%d</font>",
                            (weekMonthInfo != null ? weekMonthInfo.getHighfyFinishNum() : 0),
                            (weekMonthInfo != null ? weekMonthInfo.getHighfyNum() : 0)));

            // Every finished count equal to its total gives "去查看", anything short gives "去攻克";
            // e.g. 3/3, 2/2, 1/1 gives "去查看", but 3/3, 1/2, 1/1 gives "去攻克".
            TextViewUtils.setText(mMyWeaknessAttackTV,//攻克/去查看
                    ((weekMonthInfo != null) && (weekMonthInfo.getDcdyNum() == weekMonthInfo.getDcdyFinshNum() &&
                                    weekMonthInfo.getWeakNum() == weekMonthInfo.getWeakFinshNum() &&
                                    weekMonthInfo.getHighfyNum() == weekMonthInfo.getHighfyFinishNum())?
                            "去查看":"去攻克"));
        }

        // 更新周报告或月报告数据
        mStudyReportInfo = (info != null ? info.getOneData() : null);
        ViewUtils.setVisibility(mStudyReportLayout, (mStudyReportInfo != null && !TextUtils.isEmpty(mStudyReportInfo.getRtType()) ? View.VISIBLE:View.GONE));
        if(mStudyReportLayout.getVisibility() == View.VISIBLE){
            TextViewUtils.setTextFromHtml(mStudyReportNameTV, (mStudyReportInfo != null ? mStudyReportInfo.getName() : ""));//名称
            TextViewUtils.setText(mStudyReportTimeTV, (mStudyReportInfo != null ? mStudyReportInfo.getDateStr() : ""));//时间
            // A nonzero change shows an arrow and its absolute value, e.g. rate 80 and change -5
            // gives "完成率 80%→较上周↓5%"; zero gives the steady text.
            if(mStudyReportInfo != null && mStudyReportInfo.getFinishContrast() != 0){
                TextViewUtils.setTextFromHtml(mReportCompletionRateTV,//完成率
                        String.format("完成率 %s→较上周%s<font color='#FE3B14'>%s</font>",
                                (mStudyReportInfo.getFinishRate()+"%"),
                                (mStudyReportInfo.getFinishContrast() < 0 ? "↓":"↑"),
                                (Math.abs(mStudyReportInfo.getFinishContrast())+"%")));
            } else {
                TextViewUtils.setTextFromHtml(mReportCompletionRateTV,
                        String.format("完成率 %s→较上周保持持平", (mStudyReportInfo != null ? mStudyReportInfo.getFinishRate()+"%" : "0%")));
            }
            TextViewUtils.setTextFromHtml(mReportQuestionNumTV,//题量
                    String.format("题量 %d题(正确率 <font color='#FE3B14'>%s</font> 超过班级%s人)",
                            (mStudyReportInfo != null ? mStudyReportInfo.getQuestionNum() : 0),
                            (mStudyReportInfo != null ? mStudyReportInfo.getTfRate()+"%" : "0%"),
                            (mStudyReportInfo != null ? mStudyReportInfo.getTfRateContrast()+"%" : "0%")
                            ));
            // The question line is visible only when the correct rate is above zero.
            ViewUtils.setVisibility(mReportQuestionNumTV, ((mStudyReportInfo != null && mStudyReportInfo.getTfRate() > 0) ? View.VISIBLE:View.GONE));

            // 如果有超过班级人数
            if(mStudyReportInfo != null && mStudyReportInfo.getTfRateContrast() > 0){
                TextViewUtils.setTextFromHtml(mReportQuestionNumTV,//题量
                        String.format("题量 %d题(正确率 <font color='#FE3B14'>%s</font> 超过班级%s人)",
                                mStudyReportInfo.getQuestionNum(),
                                (mStudyReportInfo.getTfRate()+"%"),
                                (mStudyReportInfo.getTfRateContrast()+"%")
                        ));
            } else if(mStudyReportInfo != null){
                TextViewUtils.setTextFromHtml(mReportQuestionNumTV,//题量
                        String.format("题量 %d题(正确率 <font color='#FE3B14'>%s</font>)",
                                mStudyReportInfo.getQuestionNum(),
                                (mStudyReportInfo.getTfRate()+"%")
                                ));
            }

            // Seconds become whole minutes by integer division, so 125 s shows as 2 and 59 s as 0.
            TextViewUtils.setText(mReportCostTimeTV,//耗时
                    String.format("用时 %d分钟", (mStudyReportInfo != null ? mStudyReportInfo.getCostSecond()/60 : 0)));
        }
    }

    /**
     * 刷新活动区域数据
     */
    private void onRefreshViewByActivity(MHWHomeActivityInfo activityInfo) {
        if(isFinishing() || isDestroyed()){
            return;
        }
        try {

            // Kept in a field, but the activity clicks use only the current class and student ids.
            mActivityInfo = activityInfo;
            ViewUtils.setVisibility(mMyActivityLayout, (mActivityInfo != null) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(myActivityNameTV, (mActivityInfo != null) ? mActivityInfo.getTitle() : "");
            // Shows "start~end" with "yyyy.MM.dd" dates.
            TextViewUtils.setText(mMyActivityTimeTV, (mActivityInfo != null)
                    ? String.format("%s~%s",
                    TimeUtils.formatTime(mActivityInfo.getStartTime(), "yyyy.MM.dd"),
                    TimeUtils.formatTime(mActivityInfo.getEndTime(), "yyyy.MM.dd"))
                    : "");
        } catch (Throwable e){
            LogUtils.e(e);
        }
    }

    /**
     * 刷新学习打卡区域数据
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshViewByClockinTask(MHWHomeClockinTaskInfo clockinTaskInfo) {
        if(isFinishing() || isDestroyed()){
            return;
        }
        try {
            mClockinTaskInfo = clockinTaskInfo;
            ViewUtils.setVisibility(mMyClockInLayout, (mClockinTaskInfo != null) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(mMyClockInSubjectTV, (mClockinTaskInfo != null) ? StuHomeworkPresenter.getSubjectName(mClockinTaskInfo.getSubjectType()) : "");
            TextViewUtils.setText(mMyClockInNameTV, (mClockinTaskInfo != null) ? mClockinTaskInfo.getName() : "");
            TextViewUtils.setText(mMyClockInTimeTV, String.format("开始时间  %s", ((mClockinTaskInfo != null) ? TimeUtils.formatTime(mClockinTaskInfo.getPublishTimeStr(), "yyyy.MM.dd") : "")));
            // Shows reported day over planned day, e.g. 3 and 21 give "第3/21天"; null gives
            // "第0/0天".
            TextViewUtils.setText(mMyClockInProgressTV, String.format("打卡进度  第%d/%d天", ((mClockinTaskInfo != null) ? mClockinTaskInfo.getReportDay() : 0),
                    ((mClockinTaskInfo != null) ? mClockinTaskInfo.getPlanDay() : 0)));
        } catch (Throwable e){
            LogUtils.e(e);
        }
    }

    /**
     * 广告
     */
    private void loadSyylAdInfo(){
        AdManager.getInstance().loadSyylAdInfo("hkhepagecontent", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(@Nullable SyYrbxqAdInfo item, @Nullable List<SyYrbxqAdInfo> list, int pageCount, Object... args) {
                onRefreshViewBySyylAd(item);
            }

            @Override
            public void setError(HttpErrorItem item, Object... args) {
                // 不处理异常广告问题
            }
        });
    }

    @Override
    public void onSuccess(Clazz2ViewBean item, List<Clazz2ViewBean> datas, Object... args) {
        // The request mark is the first extra argument, turned into a string; no arguments mean no
        // mark and the call is ignored.
        String requestMark = ((args != null && args.length > 0) ? TextTools.toString(args[0]) : null);
        if("CLAZZ_INFO".equals(requestMark)){
            ClazzInfoBean clazzInfo = (item != null ? item.getClazzInfo() : null);
            if(clazzInfo == null){
                showToast("班级号不存在");
            } else {
                startActivity(ClazzApplyJoinActivity.newIntent(StuHomeworkHomeActivity.this, clazzInfo));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... args) {
        String requestMark = ((args != null && args.length > 0) ? TextTools.toString(args[0]) : null);
        if("CLAZZ_INFO".equals(requestMark) && error != null && !TextUtils.isEmpty(error.getMsg())){
            showToast(error.getMsg());
        }
    }

    /**
     * Turns the ad response into an AdListBean that the click handler passes to
     * BannerPageUtils.openBannerAd, then shows one variant: the image when peImg is set, else the
     * text layout.
     */
    private void onRefreshViewBySyylAd(SyYrbxqAdInfo banner){
        if(banner == null){
            return;
        }
        // The copied fields are exactly what a later click reads; a null response leaves any
        // previous ad data in place.
        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(banner.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(banner.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(banner.getH5LinkUrl());
        mSyylAdInfo.setParamSet(banner.getParamSet());
        mSyylAdInfo.setShareUrl(banner.getShareUrl());
        mSyylAdInfo.setShareType(banner.getShareType());
        mSyylAdInfo.setContent(banner.getContent());
        if(!TextUtils.isEmpty(banner.getPeImg())){// 命中小程序引流广告
            ViewUtils.setVisibility(mSyylImgAdLayout, View.VISIBLE);
            ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(banner.getPeImg()), mSyylImgAdIV);
        } else {
            ViewUtils.setVisibility(mSyYlbxqAdView, View.VISIBLE);
            // Each text line is shown only when its field is non-empty, and it is filled from
            // HTML.
            ViewUtils.setVisibility(mSyGreetingsTV, (!TextUtils.isEmpty(banner.getPeHonorific()) ? View.VISIBLE : View.GONE));
            TextViewUtils.setTextFromHtml(mSyGreetingsTV, TextTools.toString(banner.getPeHonorific()));//首页引流广告-称呼抬头
            ViewUtils.setVisibility(mSyContentTV, (!TextUtils.isEmpty(banner.getPeAttractWriting()) ? View.VISIBLE : View.GONE));
            TextViewUtils.setTextFromHtml(mSyContentTV, TextTools.toString(banner.getPeAttractWriting()));//首页引流广告-文章内容
            ViewUtils.setVisibility(mSySignatureTV, (!TextUtils.isEmpty(banner.getPeOrganize()) ? View.VISIBLE : View.GONE));
            TextViewUtils.setTextFromHtml(mSySignatureTV, TextTools.toString(banner.getPeOrganize()));//首页引流广告-签名
            ViewUtils.setVisibility(mSyLabelTV, (!TextUtils.isEmpty(banner.getPeAttractLabel()) ? View.VISIBLE : View.GONE));
            TextViewUtils.setTextFromHtml(mSyLabelTV, TextTools.toString(banner.getPeAttractLabel()));//首页引流广告-标签
            // The confirm button keeps its layout text unless peBn is provided.
            if(!TextUtils.isEmpty(banner.getPeBn())){
                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(banner.getPeBn()));//首页引流广告-确认按钮
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_iv){
            finish();
        } else if(id == R.id.switch_student_tv){// 切换班级
            // The dialog needs the list, so it is refused until one has loaded.
            if(TextTools.isEmpty(mClazzInfoList)){
                showToast("无其它班级学生信息");
                return;
            }
            // The dialog gets the current ids so it can mark them; its callback checks the pick
            // the same way the launcher callback does.
            MHWSwitchStudentDialog.showDialog(StuHomeworkHomeActivity.this,
                    mClazzInfoList,
                    (mCurrClazzInfo != null ? mCurrClazzInfo.getClazzId() : ""),
                    (mCurrClazzInfo != null ? mCurrClazzInfo.getUserId() : ""), clazzInfo -> {
                        if(clazzInfo == null
                                || TextUtils.isEmpty(clazzInfo.getClazzId())
                                || TextUtils.isEmpty(clazzInfo.getUserId())){
                            return;
                        }
                        if(mCurrClazzInfo != null
                                && clazzInfo.getClazzId().equals(mCurrClazzInfo.getClazzId())
                                && clazzInfo.getUserId().equals(mCurrClazzInfo.getUserId())){
                            return;
                        }
                        // 记录最后一次选择的学生
                        StuHomeworkPresenter.saveLastSelectStudent(clazzInfo.getClazzId(), clazzInfo.getUserId());
                        loadClazzComplate(clazzInfo);
                        // 更新班级的排序号
                        new Clazz2Model().updateClazzPriority(clazzInfo.getClazzId(), new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setItem(Boolean result) {
                                GloableParams.setCurrUserClazzId(clazzInfo.getClazzId());
                                GloableParams.setCurrUserClazzName(clazzInfo.getClazzName());
                            }

                            @Override
                            public void onError(HttpErrorItem error) {

                            }

                            @Override
                            public void setListData(List<Boolean> list, int pageCount) {

                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                    });
        } else if(id == R.id.clazz_details_tv) {// 班级信息数据详情
            // An empty class id is passed when no student has been chosen yet.
            startActivity(ClazzHomeActivity.newIntent(StuHomeworkHomeActivity.this,
                    false,
                    (mCurrClazzInfo != null ? mCurrClazzInfo.getClazzId() : ""),
                    "my_homework_home"));
        } else if(id == R.id.medal_layout){//奖章点击
            if(mCurrClazzInfo == null){
                return;
            }
            // Set before launching so onResume reloads the medal and the other sections when the
            // user comes back.
            isClickMedal = true;
            try {
                // The rank page URL gets user id, class id, the encoded student name and an
                // encoded "grade-class" string, filled in that order.
                startActivity(WebActivity.newIntent(this, "", "",
                        false, true, true, false, String.format(Constants.STU_HW_PRACTICE_RANK_URL,
                                mCurrClazzInfo.getUserId(),
                                mCurrClazzInfo.getClazzId(),
                                Utils.getUTF8XMLString(mCurrClazzInfo.getStudentName()),
                                Utils.getUTF8XMLString(String.format("%s-%s", TextTools.toString(mCurrClazzInfo.getGradeName()), TextTools.toString(mCurrClazzInfo.getClazzName()))))));
            } catch (Throwable e){
                LogUtils.e(e);
            }
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400302",
                    "勤学新秀");
        } else if(id == R.id.my_exercise_all_tv){//从我的练习全部练习
            if(mCurrClazzInfo == null){
                return;
            }
            // Opens the list without a filter.
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId()));
        } else if(id == R.id.my_exercise_pending_tv){//待完成
            if(mCurrClazzInfo == null){
                return;
            }
            // Pending work uses PRACTICE_AFOOT, while make-up, missing and completed all share
            // PRACTICE_DEADLINE.
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "PRACTICE_AFOOT"));
        } else if(id == R.id.my_exercise_optional_tv ||
                id == R.id.my_exercise_lack_tv ||
                id == R.id.my_exercise_completed_tv){//可补交、缺交、已完成
            if(mCurrClazzInfo == null){
                return;
            }
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "PRACTICE_DEADLINE"));
        } else if(id == R.id.my_exercise_week_report_tv){//练习周报
            if(mCurrClazzInfo == null){
                return;
            }
            // Week and month reports open the same list screen with different filters.
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "WEEK_REPORT"));

            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400307",
                    "练习周报入口");
        } else if(id == R.id.my_exercise_month_report_tv){//月报
            if(mCurrClazzInfo == null){
                return;
            }
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "MONTH_REPORT"));

            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400308",
                    "练习月报入口");
        } else if(id == R.id.my_weakness_attack_tv){//薄弱点去攻克
            if(mCurrClazzInfo == null){
                return;
            }
            // Results from this list can return RESULT_CODE_STU_UPDATE_WEAKNESSES, which reloads
            // only the report section.
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "WEAKNESSES"));
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400304",
                    "薄弱点去攻克");
        } else if(id == R.id.my_activity_all_tv ||
                id == R.id.my_activity_participate_tv){//活动
            // Both activity views open the ACTIVITY list with the current ids.
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "ACTIVITY"));
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400305",
                    "活动去参加");
        } else if(id == R.id.my_checkin_all_tv ||
                id == R.id.my_checkin_tv){//打卡
            // Both check-in views open the CLOCKIN list with the current ids.
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "CLOCKIN"));
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400306",
                    "去打卡");
        } else if(id == R.id.study_report_view_tv){//学习报告的查看
            // Needs the stored report: rtType "2" opens MONTH_REPORT, any other value WEEK_REPORT.
            if(mStudyReportInfo == null){
                return;
            }
            mActivityLauncher.launch(StuHomeworkListActivity.newIntent(StuHomeworkHomeActivity.this,
                    mCurrClazzInfo.getClazzId(),
                    mCurrClazzInfo.getUserId(),
                    "",
                    "2".equals(mStudyReportInfo.getRtType()) ? "MONTH_REPORT" : "WEEK_REPORT"));
        } else if(id == R.id.recommend_kbdd_layout){//课本点读
            // 检测并启动课本点读模块
            StuHomeworkPresenter.openClickRead(StuHomeworkHomeActivity.this);
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400309",
                    "课本点读入口");
        } else if(id == R.id.recommend_qjdd_layout){//巧记单词
            startActivity(EasyWordHomeActivity.newIntent(StuHomeworkHomeActivity.this, 1));
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400310",
                    "巧记单词入口");
        } else if(id == R.id.recommend_yypc_layout){//语音评测
            // Speech evaluation needs a textbook chosen elsewhere in the app; without a book id
            // only a toast is shown.
            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
            if(bookInfoItem == null || TextUtils.isEmpty(bookInfoItem.getId())){
                showToast("请在英语首页选择教材");
                return;
            }
            startActivity(NewSpeechMainActivity.newIntent(StuHomeworkHomeActivity.this,
                    bookInfoItem.getId(),
                    "2000",
                    bookInfoItem.getName()));
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400311",
                    "语音评测入口");
        } else if(id == R.id.join_clazz_tv){//加入班级
            // 弹出班级号输入框
            JoinClazzEditTextDialog.showDialog(StuHomeworkHomeActivity.this, "班级号", "", 0, 2, false, new JoinClazzEditTextDialog.OnEditTextDialogListener() {
                @Override
                public boolean doRightBtn(String editText) {
                    if(TextUtils.isEmpty(editText)){
                        showToast("班级号不能为空");
                        return false;
                    }
                    String clazzNo = TextTools.toString(editText);
                    if(mClazz2Presenter != null){
                        mClazz2Presenter.loadClazzInfoByClazzNo(clazzNo);
                    }
                    StatsMgr.addClickEvent("english",
                            "34",
                            "我的练习",
                            "34003",
                            "我的练习主页面",
                            "3400303",
                            "加入班级-确认班级号");
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
            StatsMgr.addClickEvent("english",
                    "34",
                    "我的练习",
                    "34003",
                    "我的练习主页面",
                    "3400301",
                    "去加班级");
        } else if(id == R.id.sy_ylbxq_ad_layout
                || id == R.id.syyl_img_ad_iv){// 点击广告
            // Both ad variants open the same link data; nothing happens before an ad has loaded.
            if(mSyylAdInfo == null){
                return;
            }
            BannerPageUtils.openBannerAd(StuHomeworkHomeActivity.this, mSyylAdInfo);//练习首页-引流按钮
            StatsMgr.addClickEvent("通用",
                    "20001",
                    "英语宝家长(小程序)",
                    "2000128",
                    "练习首页引流页面",
                    "200012803",
                    "学习打卡群申请加入");
        } else if(id == R.id.close_syyl_img_ad_iv){
            // Closing only hides the image variant and keeps mSyylAdInfo.
            ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
        }
    }

    /**
     * 显示蒙板引导层
     */
    public void showMaskGuide() {
        if(mGuideLayout == null){
            return;
        }

        // 引用共有引导布局文件
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing mGuideLayout as root attaches the inflated layout to it and returns mGuideLayout
        // itself, so the step lookups search inside the host.
        View contentView = inflater.inflate(R.layout.include_guide_stu_hw_home, mGuideLayout);

        ViewUtils.setVisibility(mGuideLayout, View.VISIBLE);

        // 第1步
        ConstraintLayout guide01Layout = contentView.findViewById(R.id.guide_01_layout);
        // Only step 1 is made visible here; steps 2 to 4 become visible through the taps.
        ViewUtils.setVisibility(guide01Layout, View.VISIBLE);

        // 第2步
        ConstraintLayout guide02Layout = contentView.findViewById(R.id.guide_02_layout);

        // 第3步
        ConstraintLayout guide03Layout = contentView.findViewById(R.id.guide_03_layout);

        // 第4步
        ConstraintLayout guide04Layout = contentView.findViewById(R.id.guide_04_layout);

        // 教程1点击 切换引导
        guide01Layout.setOnClickListener(v -> {
            ViewUtils.setVisibility(guide01Layout, View.GONE);
            ViewUtils.setVisibility(guide02Layout, View.VISIBLE);
        });
        // 教程2点击 切换引导
        guide02Layout.setOnClickListener(v -> {
            ViewUtils.setVisibility(guide02Layout, View.GONE);
            ViewUtils.setVisibility(guide03Layout, View.VISIBLE);
        });
        // 教程3点击 切换引导
        guide03Layout.setOnClickListener(v -> {
            ViewUtils.setVisibility(guide03Layout, View.GONE);
            ViewUtils.setVisibility(guide04Layout, View.VISIBLE);
        });
        guide04Layout.setOnClickListener(v -> {
            // 关闭引导
            ViewUtils.setVisibility(guide04Layout, View.GONE);
            if(mGuideLayout != null){
                // Emptying the host means a later call inflates into an empty container instead of
                // stacking a second copy.
                mGuideLayout.removeAllViews();
                ViewUtils.setVisibility(mGuideLayout, View.GONE);
            }
            // 设置首页蒙版引导标记
            Utils.putBooleanValue(getApplicationContext(), "SHOW_GUIDE_MARK_STU_HW_HOME_830", true);
        });

    }

    /**
     * Both actions reload the list only while it is still null or empty, so an account that starts
     * with no class can fill the screen after joining one without leaving it.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            if("RECEIVER_REFRESH_LIST".equals(intent.getAction())
                    || "RECEIVER_CLAZZ_JOIN_ASSOCIATION_ACCOUNT".equals(intent.getAction())){
                // 已存在直接退出更新事项
                if(!TextTools.isEmpty(mClazzInfoList)){
                    return;
                }
                loadJoinClazzList();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if(GloableParams.getStudentInfo() == null && mCurrClazzInfo != null){
            GloableParams.setStudentInfo(mCurrClazzInfo);
        }

        SysSetItem sysSetItem = null;
        if(GloableParams.getBaseConstants() != null){
            sysSetItem = GloableParams.getBaseConstants().getSysSet();
        }
        // 点击奖章返回，或暂停超过30秒且配置允许时刷新数据
        if(isClickMedal
                || (mActivityPauseTime > 0
                && TimeUtils.isTimeOut(mActivityPauseTime, 30 * 1000)
                && sysSetItem != null && !"1".equals(sysSetItem.getStuHWHomeAutoLoad()))){
            // Both triggers are cleared before reloading, so one resume causes at most one
            // refresh.
            mActivityPauseTime = 0;
            isClickMedal = false;

            // 尚未选中学生时无需刷新
            if(mCurrClazzInfo != null){
                loadClazzComplate(mCurrClazzInfo);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Feeds the 30 000 ms timeout check in onResume.
        mActivityPauseTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared student info so other screens do not keep the student after this
        // screen is gone, then unregisters the receiver registered in onCreate.
        GloableParams.setStudentInfo(null);

        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        } catch (Throwable e){
            LogUtils.e(e);
        }
    }
}
