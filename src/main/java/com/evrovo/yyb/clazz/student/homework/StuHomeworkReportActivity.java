/*
 * Loads one student's homework report and shows it as a score header, a list of finished items
 * grouped by module, recommendations and ads. initData asks ZzyModel for the ZybPackageItem.
 * loadStuData then fetches ice-breaker data, and showUserData regroups the details into titled
 * rows, keeps a first block in mRecyclerView1 and puts the rest behind the "check more" toggle
 * before initHeaderView fills the header and loads recommendations. Tapping a row goes through
 * openHomeworkActivity, which may first fetch questions with getQuestionList and then re-enter
 * itself. mHomeworkListItem, mZybPackageItem and the entry flags are shared by the click handlers,
 * and screens started for a result can rerun initData through onActivityResult.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.activities.dubbingshow.TextDubbingDetailActivity;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.knowledge.dialog.StuReportDialog;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeechassessment.StuLookSpeechActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.readquestion.ExtendReadDiscActivity;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.book.speechhomework.NewHomeworkSpeechActivity;
import com.evrovo.book.speechhomework.SpeechIceBreakPlanMainActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.HomeworkWordTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.HolidayReportShareDialog;
import com.evrovo.framework.dialog.bean.ShareHolidayPlanDataBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.grouphomework.group.GroundingHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.custom.NewDoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.BzzyPictureBookDetailsActivity;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.message.FinishHolidayWorkLotteryDialog;
import com.evrovo.yyb.news.BilingualActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses RevisionPresenter as mPresenter, created at the end of initView. loadStuData, onClick and
 * the share menu call it, so they expect initView to have finished.
 */
public class StuHomeworkReportActivity extends BaseActivity<RevisionPresenter> {

    /**
     * Each newIntent overload stores the HomeworkListItem under "listItem" plus a different subset
     * of boolean flags. initView reads every flag with getBooleanExtra and a default of false, so
     * a flag an overload leaves out acts as false.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromStuHomework) {
        Intent intent = new Intent(context, StuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * For the report opened from a submission. isFromSubmit makes the package callback in initData
     * log a stats event and delay loadStuData by 1000 ms instead of running it at once.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromStuHomework, boolean isFromSubmit) {
        Intent intent = new Intent(context, StuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        bundle.putBoolean("isFromSubmit", isFromSubmit);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Passing isCheckHoliday as true stops initHeaderView from opening the holiday lottery dialog
     * even when isFromHoliday is true.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromStuHomework, boolean isFromHoliday, boolean isCheckHoliday) {
        Intent intent = new Intent(context, StuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        bundle.putBoolean("isCheckHoliday", isCheckHoliday);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Leaves out isFromStuHomework, so it reads as false and StuReportDialog is not shown. Only
     * the holiday lottery branch of initHeaderView can fire.
     */
    public static Intent newIntent(Context context, boolean isFromHoliday, HomeworkListItem item) {
        Intent intent = new Intent(context, StuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        bundle.putParcelable("listItem", item);
        intent.putExtras(bundle);
        return intent;
    }

    private ImageView ivOpen;
    private MRecyclerView mRecyclerView1;
    private MRecyclerView mRecyclerView2;
    private CircleProgressView circleProgressView;
    /**
     * Built on the first "check more" tap after a load and set back to null in showUserData on
     * every reload, so the next tap rebuilds it from the new adapterListData2.
     */
    private StuHomeworkReportAdapter moreDataAdapter;
    private boolean isFromStuHomework;   //true:学生 ,false: 家长
    private boolean isFromSubmit;    //true:学生提交作业后自动跳转的 ,false: 点击作业进入的作业报告
    private HomeworkListItem mHomeworkListItem;
    private TextView tvCheck, mCheckMoreTV;
    private ImageView mCheckFingerIV;
    private LinearLayout llComment;
    private ZzyModel zzyModel;
    /**
     * Holds the rows cut from the first list when there are more than two groups. They are shown
     * in mRecyclerView2 through moreDataAdapter.
     */
    private List<StuHomeworkItem> adapterListData2;
    private ZybPackageItem mZybPackageItem;
    /**
     * isFromChangeHomework is set only in onActivityResult for result code 663 and is never
     * cleared here. Once it is true, initHeaderView shows neither StuReportDialog nor the lottery
     * on later loads.
     */
    private boolean isFromHoliday, isCheckHoliday, isFromChangeHomework;  //isFromHoliday:是否从寒暑假点击进入，  isCheckHoliday：是否去过报告抽奖
    /**
     * Module ids whose rows may need their questions fetched lazily before opening.
     * openHomeworkActivity checks this list with contains, so ids missing from it (for example
     * "41" or "53") open directly.
     */
    private List<String> homeworkModuleList;
    private MRecyclerView recommentRecyclerview;
    private StuReportRecAdapter stuReportRecAdapter;
    private Menu mMenu;
    private String subjectType;//学科类型
    private ConstraintLayout mRecommendAdLayout;
    private RecyclerView mRecommendAdRV;
    /**
     * Set only when loadSyylRecommendAd gets an image. A tap on recommend_ad_iv does nothing while
     * it is null.
     */
    private AdListBean mSyylRecommendAdInfo;
    /**
     * Lazily filled cache used by getNameByModelId. It maps a module id to an item whose alias
     * name becomes a group title.
     */
    private Map<String, BookModelPermissionItem> dicModels;
    /**
     * Null until the first successful rule query. After that it holds the server list with a blank
     * LevelRuleBean inserted at index 0 and is reused by later taps.
     */
    private List<LevelRuleBean> levelRuleBeans;
    /**
     * Set to -1 at the start of each showUserData run, meaning no "2000" rows. It is passed to
     * both report adapters.
     */
    private int speechAvgScore;

    @Override
    protected int getLayoutId() {
        return R.layout.stu_homework_report_activity;
    }

    @Override
    protected void initView() {
        // Without the list item no request can be built, so the activity shows a toast, finishes
        // and skips the rest of view setup.
        mHomeworkListItem = getIntent().getParcelableExtra("listItem");
        if (mHomeworkListItem == null) {
            showToast("作业参数不完整");
            finish();
            return;
        }
        isFromStuHomework = getIntent().getBooleanExtra("isFromStuHomework", false);
        isFromSubmit = getIntent().getBooleanExtra("isFromSubmit", false);
        isFromHoliday = getIntent().getBooleanExtra("isFromHoliday", false);
        isCheckHoliday = getIntent().getBooleanExtra("isCheckHoliday", false);
        getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName());
        circleProgressView = $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(this, R.color.bg3));
        // Nested scrolling is turned off on all three lists placed in this layout.
        mRecyclerView1 = getMRecyclerView(R.id.question_details_recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.question_details_recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);
        mCheckMoreTV = (TextView) findViewById(R.id.check_more_tv);
        ivOpen = getImageView(R.id.iv_open);
        getLinearLayout(R.id.ll_check_more).setOnClickListener(this);
        llComment = getLinearLayout(R.id.ll_comment);
        llComment.setOnClickListener(this);
        recommentRecyclerview = getMRecyclerView(R.id.recommend_recyclerview);
        recommentRecyclerview.setNestedScrollingEnabled(false);
        tvCheck = getTextView(R.id.tv_check);
        tvCheck.setOnClickListener(this);
        mCheckFingerIV = findViewById(R.id.check_finger_iv);
        // mRecommendLayout and mRecommendAdIV are fields declared further down, next to
        // loadRecommentData.
        mRecommendLayout = findViewById(R.id.ll_recommend);
        mRecommendAdIV = findViewById(R.id.recommend_ad_iv);
        mRecommendAdIV.setOnClickListener(this);
        mRecommendAdLayout = findViewById(R.id.recommend_ad_layout);
        mRecommendAdRV = findViewById(R.id.recommend_ad_rv);
        mRecommendAdRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // When GloableParams.isAiZhi() is true the parent-subscribe row is hidden and gets no
        // click listener, so onClick never sees ll_parent_subscribe in that case.
        if (GloableParams.isAiZhi()) {
            ViewUtils.setVisibility(getLinearLayout(R.id.ll_parent_subscribe), View.GONE);
        } else {
            getLinearLayout(R.id.ll_parent_subscribe).setOnClickListener(this);
        }

        // Rebuilt on each initView. openHomeworkActivity only reads it, and only rows whose
        // original module id appears here go through the lazy question fetch.
        homeworkModuleList = new ArrayList<>();
        homeworkModuleList.add("24");//双语课文
        homeworkModuleList.add("2411");//双语课文
        homeworkModuleList.add("26");//单元测验
        homeworkModuleList.add("51");//教辅练习
        homeworkModuleList.add("52");//看图配音
        homeworkModuleList.add("521");//看图配音
        homeworkModuleList.add("5211");//看图配音
        homeworkModuleList.add("54");//视听说试题
        homeworkModuleList.add("5411");//视听说试题
        homeworkModuleList.add("55");//单项选择
        homeworkModuleList.add("56");//完形填空
        homeworkModuleList.add("5611");//完型填空
        homeworkModuleList.add("57");//情景运用
        homeworkModuleList.add("58");//基础提升
        homeworkModuleList.add("59");//三维听说提升
        homeworkModuleList.add("60");//三维阅读提升
        homeworkModuleList.add("61");  //分类练习
        homeworkModuleList.add("62"); //语音评测
        homeworkModuleList.add("63"); //文章音频
        homeworkModuleList.add("64");//情景听说
        homeworkModuleList.add("65");//绘本跟读
        homeworkModuleList.add("66");//文章测试
        homeworkModuleList.add("70");//教材视听说
        homeworkModuleList.add("7011");//教材视听说
        homeworkModuleList.add("1111");//词汇识记
        homeworkModuleList.add("2222");//同步强化
        homeworkModuleList.add("2223");//口语习题
        homeworkModuleList.add("2224");//阅读提升
        homeworkModuleList.add("2225");//补充阅读
        homeworkModuleList.add("3333");//句型巩固

        // Created after the views are bound. loadStuData calls mPresenter.findhkicebreaker, so the
        // presenter must exist before the first package response comes back.
        mPresenter = new RevisionPresenter(this);
    }

    @Override
    protected void initData() {
        // initData is also rerun from onActivityResult. The existing zzyModel is kept, and the
        // loading indicator is hidden only by the package callbacks or later in showUserData.
        showLoading();
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        LogUtils.e("查看作业报告作业Id:" + mHomeworkListItem.getId());
        // The package is requested by homework id, class id and user id from the intent's list
        // item. Only setItem and onError do any work; list and message callbacks are ignored.
        zzyModel.getDataByStudent2(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getUserId(), new BaseHttpModelListener<ZybPackageItem>() {
            @Override
            public void setListData(List<ZybPackageItem> result, int operation) {

            }

            @Override
            public void setItem(ZybPackageItem result) {
                // A non-empty student name on the list item replaces the one in the response, so
                // the toolbar title built in showUserData uses the caller's name.
                if (result != null && mHomeworkListItem != null) {
                    if (!TextUtils.isEmpty(mHomeworkListItem.getStudentName())) {
                        result.setStudentName(mHomeworkListItem.getStudentName());
                    }
                }
                if (isFromSubmit) {
                    StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)",
                            "100016", "作业报告", "100015", "学生全部完成作业的人数 (每次作业第一次生成练习报告的次数)");
                    // The delayed path still passes the same result object. If the activity
                    // finishes within the 1000 ms, the posted runnable still runs.
                    new Handler().postDelayed(() -> {
                        loadStuData(result);
                    }, 1000);
                } else {
                    loadStuData(result);
                }
            }

            // On failure the loading indicator is hidden and the server message is shown. No
            // report rows are built, so the lists stay empty.
            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }

            @Override
            public void setMsg(String result) {

            }
        });

        // Ads for the "homework_report" position are requested in parallel with the report.
        // Success and error both call showRecommendAd; the error path passes null, which returns
        // early and leaves the ad layout as it was.
        AdManager.getInstance().queryAdList(getApplicationContext(), GloableParams.getBaseConstants().getAdPositionId("homework_report"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean bean, @Nullable List<AdListBean> list, int operation, Object... objArgs) {
                showRecommendAd(list);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objArgs) {
                showRecommendAd(null);
            }
        });
        // loadSyylRecommendAd is also called at the end of loadRecommentData, so one load can
        // request this ad twice, and the second response overwrites mSyylRecommendAdInfo.
        loadSyylRecommendAd();
    }

    /**
     * Formats the publish time as a yyyy-MM-dd day, the same format openIceBreak uses, and asks
     * the presenter for that day's ice-breaker data. Success passes the item to showUserData and
     * error passes null, so the report is drawn either way.
     */
    private void loadStuData(ZybPackageItem result) {
        String studyTimeDesc;
        try {
            studyTimeDesc = Utils.longToString(mHomeworkListItem.getPublishTime(), "yyyy-MM-dd");
            mPresenter.findhkicebreaker(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), studyTimeDesc, new BaseHttpViewListener<ListIceBreakerBean>() {

                @Override
                public void setSuccess(@Nullable ListIceBreakerBean item, @Nullable List<ListIceBreakerBean> bean, int operation, Object... objArgs) {

                    showUserData(result, item);
                }

                @Override
                public void setError(HttpErrorItem error, Object... objArgs) {
                    showToast(error.getMsg());
                    showUserData(result, null);
                }
            });
        } catch (
                ParseException e) {
            // If the date cannot be formatted, only the stack trace is printed and showUserData is
            // not reached for this load.
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole report from one package. It sets the header and the revision and consult
     * views, regroups the details into titled StuHomeworkItem rows, splits them between the two
     * lists, and then calls initHeaderView.
     */
    private void showUserData(ZybPackageItem result, ListIceBreakerBean item) {
        // A null package ends the load here with a toast, and mZybPackageItem keeps any value from
        // an earlier load.
        if (result == null) {
            hideLoading();
            showToast("练习不存在，请刷新后重试");
            return;
        }
        // The fully qualified name is needed because the name Utils already refers to the imported
        // framework class in this file.
        com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(result, mHomeworkListItem);
        setToolBarTitle(result.getStudentName() + "的练习报告");
        hideLoading();
        getTextView(R.id.tv_unitname).setText(result.getUnitNames());
        // From here on, onClick, initHeaderView and the share menu read the package through this
        // field. Before the first load finishes it is null.
        mZybPackageItem = result;
        /**
         * 家长文章批改状态 0-正常 1-未批改 2-已批改
         */
        if (mZybPackageItem.getConsultStatus() == 0) {
            // Status 0 hides both the check button and the finger hint.
            tvCheck.setVisibility(View.GONE);
            ViewUtils.setVisibility(mCheckFingerIV, View.GONE);
        } else if (mZybPackageItem.getConsultStatus() == 1) { //未批改
            // Status 1 shows the button with the hint and starts a repeating scale animation.
            // onDestroy clears that animation.
            tvCheck.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(mCheckFingerIV, View.VISIBLE);
            //放大缩小
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_repeat_anim);
            //匀速
            animation.setInterpolator(new LinearInterpolator());
            // The animation is started with a LinearInterpolator so the scale changes at a steady
            // rate.
            tvCheck.startAnimation(animation);
        } else {//已批改
            // Any status other than 0 and 1 turns the button into a transparent "查阅学情" text link
            // with no hint.
            tvCheck.setVisibility(View.VISIBLE);
            ViewUtils.setVisibility(mCheckFingerIV, View.GONE);
            tvCheck.setBackgroundResource(R.color.transparent);
            tvCheck.setText("查阅学情");
            tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
        }
        TextView textView1 = getTextView(R.id.tv_get_gift);
        // This visibility uses the package's numeric rePoint state. Below, the text and background
        // of the same view are set from the list item's string state.
        ViewUtils.setVisibility(textView1, mZybPackageItem != null && mZybPackageItem.getRePointState() > 0 ? View.VISIBLE : View.GONE);

        // The readed state decides the revision area. 0 hides the whole container, 1 shows the
        // go-revision link, and 2 shows either the completed row or the retry row. Any other value
        // leaves the layout as inflated.
        switch (mZybPackageItem.getReaded()) {
            case 0:
                getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                break;
            case 1:
                getLinearLayout(R.id.ll_go_revision).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_go_revision).setOnClickListener(this);
                break;
            case 2:
                getLinearLayout(R.id.ll_go_revision).setVisibility(View.GONE);
                String revisionTfRate = mZybPackageItem.getRevisionTfRate();
                if (!TextUtils.isEmpty(revisionTfRate)) {
                    // Takes the text before the first "%". For example "85%" gives 85.0, which is
                    // not 100, so the retry row shows "订正正确率85%。". "100%" gives 100.0 and shows
                    // the completed row instead.
                    String aa = revisionTfRate.split("%")[0];
                    double revisionTfRate2 = Double.parseDouble(aa);
                    if (revisionTfRate2 == 100) {
                        getLinearLayout(R.id.ll_complete_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_complete_revision).setOnClickListener(this);
                    } else {
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.again_revision).setOnClickListener(this);
                        getTextView(R.id.tv_revision_tf).setText("订正正确率" + revisionTfRate + "。");
                    }
                } else {
                    getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                }
                break;
        }

        // subjectType is kept in a field for loadRecommentData, the recommendation clicks and the
        // "41" and "53" rows.
        subjectType = mZybPackageItem.getSubjectType();
        // A switch on a null String throws NullPointerException, so null is mapped to "". Every
        // value other than "math" and "chinese" gets the English icon.
        switch (subjectType == null ? "" : subjectType) {
            case "math":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subjec_math_icon);   //数学
                break;
            case "chinese":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subject_chinese_icon);//语文
                break;
            default:
                getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);   //英语
                break;
        }

        /**
         * 按模块重组作业明细，自选练习单独放在最后
         */
        List<ZybDetailItem> datas = new ArrayList<>();
        // Rows whose module id is "41" are collected here instead of in datas. Only the
        // non-holiday branch below appends them, at the very end of the list.
        List<ZybDetailItem> customItem = new ArrayList<>();    //自选练习列表,可能多个自选放在底部
        // The totals add up every detail, including the "41" rows. They are written to
        // mHomeworkListItem only when its status is 0 and the finish rate is 100.
        int trueCount = 0, falseCount = 0;
        for (int i = 0; i < mZybPackageItem.getHomeworkdetailList().size(); i++) {
            trueCount += mZybPackageItem.getHomeworkdetailList().get(i).getTrueCount();
            falseCount += mZybPackageItem.getHomeworkdetailList().get(i).getFalseCount();

            String moduleId = mZybPackageItem.getHomeworkdetailList().get(i).getModuleId();
            if ("41".equals(moduleId)) {
                customItem.add(mZybPackageItem.getHomeworkdetailList().get(i));
            } else if ("24".equals(moduleId) || "52".equals(moduleId) || "521".equals(moduleId) || "2224".equals(moduleId) || "2225".equals(moduleId)) {
                // Five module ids are given the shared new module id "4321" so that the
                // non-holiday grouping puts them under one key. getModuleId is unchanged, so
                // openHomeworkActivity still routes each row by its own id.
                mZybPackageItem.getHomeworkdetailList().get(i).setNewModuleId("4321");//模块重组
                datas.add(mZybPackageItem.getHomeworkdetailList().get(i));
            } else {
                datas.add(mZybPackageItem.getHomeworkdetailList().get(i));
            }
        }
        List<StuHomeworkItem> listData = new ArrayList<>();

        // Reset on every load, so a reload with no "2000" rows gives both adapters -1 rather than
        // the previous average.
        speechAvgScore = -1;        //语音评测平均分
        if (mZybPackageItem != null) {
            mHomeworkListItem.setSubjectType(mZybPackageItem.getSubjectType());
            // The comment/reward row is shown when the list item has a comment, a rePoint above 0,
            // audios or pictures. Only rePointState "1" shows the orange "claim" style; any other
            // value shows the gray "claimed" style.
            if (!TextUtils.isEmpty(mHomeworkListItem.getComment()) || mHomeworkListItem.getRePoint() > 0 || !TextUtils.isEmpty(mHomeworkListItem.getAudios()) || !TextUtils.isEmpty(mHomeworkListItem.getPics())) {
                llComment.setVisibility(View.VISIBLE);
                TextView textView = getTextView(R.id.tv_get_gift);
                if ("1".equals(mHomeworkListItem.getRePointState())) {
                    textView.setBackgroundResource(R.drawable.btn_orange_round);
                    textView.setText("限时领奖励");
                } else {
                    textView.setBackgroundResource(R.drawable.btn_gray_round);
                    textView.setText("已领取奖励");
                }
            }

            // Counts distinct grouping keys, not rows. The "41" rows appended later do not add to
            // it, and only a count above 2 enables the "check more" split.
            int groupCount = 0;    //分组数

            if (isFromHoliday) {
                // LinkedHashMap keeps keys in first-seen order, so groups appear in the order of
                // their first detail. Holiday rows are grouped by package module id rather than
                // module id.
                Map<String, List<ZybDetailItem>> holidayMap = new LinkedHashMap<>();    //假期作业重组
                Map<String, String> holidayMap_key_title = new LinkedHashMap<>();    //假期作业规则名称
                for (int i = 0; i < datas.size(); i++) {
                    ZybDetailItem zybDetailItem = datas.get(i);
                    String key = zybDetailItem.getPackageModuleId();
                    List<ZybDetailItem> value = new ArrayList<>();
                    if (holidayMap.containsKey(key)) {
                        value = holidayMap.get(key);
                    }
                    value.add(zybDetailItem);
                    holidayMap.put(key, value);
                    // The title is overwritten for every item, so each group ends up titled with
                    // the module name of its last item.
                    holidayMap_key_title.put(key, zybDetailItem.getModuleName());
                }

                Set<String> keys = holidayMap.keySet();
                for (String key : keys) {
                    List<ZybDetailItem> value = holidayMap.get(key);
                    groupCount++;
                    String unitName_temp = "";
                    String holidayTile_temp = "";
                    // Within one group, repeated consecutive unit names are blanked so only the
                    // first row of a run shows it. For example "U1","U1","U2" becomes
                    // "U1","","U2". A row without a unit name takes its resource name instead and
                    // does not change unitName_temp.
                    for (int i = 0; i < value.size(); i++) {
                        String unitname = value.get(i).getResourceName();
                        String unitTitle = value.get(i).getUnitName();
                        if (TextUtils.isEmpty(unitTitle)) {
                            if (!TextUtils.isEmpty(unitname)) {
                                value.get(i).setUnitName(unitname);
                            }
                        } else {
                            String temp_unitTitle = value.get(i).getUnitName();
                            if (!TextUtils.isEmpty(unitName_temp) && unitName_temp.equals(unitTitle)) {
                                unitTitle = "";
                            }
                            value.get(i).setUnitName(unitTitle);
                            unitName_temp = temp_unitTitle;
                        }
                        //作业规则去重
                        if (holidayTile_temp.equals(holidayMap_key_title.get(key))) {
                            // holidayTile_temp starts empty for each group, so the first row gets
                            // the group title and later rows, whose title now equals
                            // holidayTile_temp, get none. If the group title is "", no row in that
                            // group is titled.
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)));
                        } else {
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(holidayMap_key_title.get(key)));
                        }
                        holidayTile_temp = holidayMap_key_title.get(key);
                    }
                }
            } else {
                // Outside holidays a detail's key is its new module id when that is set, otherwise
                // its module id. So a "52" detail lands under "4321", and a "25" detail stays
                // under "25".
                Map<String, List<ZybDetailItem>> map = new LinkedHashMap<>();    //作业重组
                for (int i = 0; i < datas.size(); i++) {
                    ZybDetailItem zybDetailItem = datas.get(i);
                    String key = zybDetailItem.getModuleId();
                    List<ZybDetailItem> value = new ArrayList<>();
                    if (!TextUtils.isEmpty(zybDetailItem.getNewModuleId())) {
                        key = zybDetailItem.getNewModuleId();
                    }
                    if (map.containsKey(key)) {
                        value = map.get(key);
                    }
                    value.add(zybDetailItem);
                    map.put(key, value);
                }
                // These track the "2000" rows only. Their true counts are treated as scores and
                // averaged after the loop.
                int speechEvalSize = 0;            //语音评测题数
                double speechEvalTotalScore = 0;//语音评测总分
                Set<String> keys = map.keySet();

                // name_temp is cleared at the end of every group, so each group's first row gets
                // its title and the rows after it get "".
                String name_temp = "";
                for (String key : keys) {
                    List<ZybDetailItem> value = map.get(key);
                    groupCount++;
                    String unitName_temp = "";
                    String moduleName_temp = "";
                    for (int i = 0; i < value.size(); i++) {
                        // In "3131" groups only the module name is deduplicated across consecutive
                        // rows, the same way unit names are blanked elsewhere.
                        if ("3131".equals(key)) {    // 教辅专区
                            String moduleName = value.get(i).getModuleName();
                            String moduleName2 = value.get(i).getModuleName();
                            if (moduleName_temp.equals(moduleName)) {
                                moduleName = "";
                            }
                            value.get(i).setModuleName(moduleName);
                            moduleName_temp = moduleName2;
                        } else if ("4321".equals(key)) {
                            // 过滤  moduleName相同的
                            String moduleName = value.get(i).getModuleName();
                            // "4321" groups blank both a module name and a unit name that repeat
                            // the previous row, so each sub-heading of the merged group shows once
                            // per run.
                            String moduleName2 = value.get(i).getModuleName();
                            if (moduleName_temp.equals(moduleName)) {
                                moduleName = "";
                            }

                            value.get(i).setModuleName(moduleName);
                            moduleName_temp = moduleName2;

                            String unitTitle = value.get(i).getUnitName();
                            String temp_unitTitle = value.get(i).getUnitName();
                            if (unitName_temp.equals(unitTitle)) {
                                unitTitle = "";
                            }
                            value.get(i).setUnitName(unitTitle);
                            unitName_temp = temp_unitTitle;
                        } else {
                            String unitTitle = value.get(i).getUnitName();
                            String temp_unitTitle = value.get(i).getUnitName();
                            // The default case only blanks repeated unit names. The first row of a
                            // group is compared against "" and so keeps its own unit name.
                            unitTitle = TextTools.toString(unitName_temp).equals(unitTitle) ? "" : unitTitle;
                            value.get(i).setUnitName(unitTitle);
                            unitName_temp = temp_unitTitle;
                        }

                        // Listed keys get a fixed label; any other key gets its alias from
                        // getNameByModelId. The "3131" test uses contains, so any key containing
                        // that substring also gets the fixed "教辅专区" label.
                        String showTitle = "";
                        if (key.contains("3131")) {        //教辅专区
                            String temp_unitTitle = "教辅专区";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            StuHomeworkItem homeworkItem = new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle);
                            listData.add(homeworkItem);
                            name_temp = temp_unitTitle;
                        } else if ("1111".equals(key)) {    //词汇识记
                            String temp_unitTitle = "词汇识记";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = temp_unitTitle;
                        } else if ("2222".equals(key)) {    //同步强化
                            String temp_unitTitle = "同步强化";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = temp_unitTitle;
                        } else if ("2223".equals(key)) {    //口语习题
                            String temp_unitTitle = "口语习题";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = temp_unitTitle;
                        } else if ("3333".equals(key)) {    //句型巩固
                            String temp_unitTitle = "句型巩固";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = temp_unitTitle;
                        } else if ("4321".equals(key)) {    //重新组合的阅读专项(双语课文，看图配音，阅读提升，补充阅读)
                            String temp_unitTitle = "阅读专项";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = temp_unitTitle;
                        } else if ("2000".equals(key)) {    //语音评测
                            // Each "2000" row adds its true count to the total and is handed the
                            // ice-breaker item, which is null when that request failed. The catch
                            // only logs, so a failing row is still added to the list.
                            String temp_unitTitle = "语音评测";
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            try {
                                speechEvalTotalScore += value.get(i).getTrueCount();
                                speechEvalSize++;
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                            value.get(i).setListIceBreakerBean(item);
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = temp_unitTitle;
                        } else {
                            // If the alias is empty, showTitle is "" because name_temp also starts
                            // as "", so such a group has no title row. That also means it does not
                            // count toward the two titled groups kept below.
                            String temp_unitTitle = getNameByModelId(key);
                            showTitle = !name_temp.equals(temp_unitTitle) ? temp_unitTitle : "";
                            listData.add(new StuHomeworkItem().setZybDetailItem(value.get(i)).setTitle(showTitle));
                            name_temp = getNameByModelId(key);
                        }

                    }
                    // Clearing here lets two groups with the same label each show their own title.
                    name_temp = "";
                }

                // The average is truncated. For example, true counts 80 and 91 give 171 / 2 =
                // 85.5, so speechAvgScore is 85.
                if (speechEvalSize != 0) {
                    speechAvgScore = speechEvalSize > 0 ? (int) (speechEvalTotalScore / speechEvalSize) : 0;
                }
                //自选练习
                if (customItem.size() > 0) {        //自选练习放到最后（可能有多个）
                    // Each custom row's unit name is replaced by its sysCustomHomework title when
                    // that exists. Every custom row, not only the first, is titled with the alias
                    // of "41".
                    for (int i = 0; i < customItem.size(); i++) {
                        ZybDetailItem zybDetailItem = customItem.get(i);
                        ZybKfItem sysCustomHomework = zybDetailItem.getSysCustomHomework();
                        if (sysCustomHomework != null) {
                            customItem.get(i).setUnitName(sysCustomHomework.getTitle());
                        }
                        listData.add(new StuHomeworkItem().setZybDetailItem(customItem.get(i)).setTitle(getNameByModelId("41")));
                    }
                }
            }

            // listData_temp becomes the first list. adapterListData2 is recreated empty on every
            // load, so the "more" list never keeps old rows.
            List<StuHomeworkItem> listData_temp = new ArrayList<>();
            adapterListData2 = new ArrayList<>();
            // On a reload the old "more" adapter is dropped and its list is hidden and reset to
            // "查看更多", so the next tap builds an adapter for the new rows.
            if (moreDataAdapter != null) {
                moreDataAdapter = null;
                mRecyclerView2.setVisibility(View.GONE);
                ivOpen.setImageResource(R.drawable.stu_report_up);
                TextViewUtils.setText(mCheckMoreTV, "查看更多");
            }
            // With more than two groups, rows are kept while at most two titled rows have been
            // seen. For example, titles at rows 0, 3 and 5 keep rows 0–4 and send row 5 onward to
            // the "more" list.
            if (groupCount > 2) {
                getLinearLayout(R.id.ll_check_more).setVisibility(View.VISIBLE);
                int headNum = 0;//头条数，只能两条

                for (int i = 0; i < listData.size(); i++) {
                    if (!TextUtils.isEmpty(listData.get(i).getTitle())) {
                        headNum++;
                    }
                    if (headNum <= 2) {
                        listData_temp.add(listData.get(i));
                    }
                }

                // The kept rows are always a prefix, because headNum only grows, so copying from
                // listData_temp.size() onward moves exactly the remaining rows.
                for (int i = listData_temp.size(); i < listData.size(); i++) {
                    adapterListData2.add(listData.get(i));
                }

                listData.clear();
                listData.addAll(listData_temp);
            } else {
                listData_temp.addAll(listData);
            }
            createListView(listData_temp, speechAvgScore);
            // For an item with status 0 and a 100 finish rate, the progress is reset and the
            // summed counts are stored on the list item. A missing student name or photo is filled
            // from the current user.
            if (mHomeworkListItem.getStatus() == 0 && mZybPackageItem.getFinishRate() == 100) {
                mHomeworkListItem.setProgress(0);
                mHomeworkListItem.setTrueCount(trueCount);
                mHomeworkListItem.setFalseCount(falseCount);

                if (TextUtils.isEmpty(mHomeworkListItem.getStudentName())) {
                    mHomeworkListItem.setStudentName(GloableParams.getCurrUser().getStudentName());
                }
                if (TextUtils.isEmpty(mHomeworkListItem.getPhoto())) {
                    mHomeworkListItem.setPhoto(GloableParams.getCurrUser().getPhoto());
                }
            }
            // The header is drawn after the lists because it reads mZybPackageItem, which now
            // holds this load's package.
            initHeaderView();
        } else {
            showToast("练习不存在，请刷新后重试");
        }
    }

    /**
     * Stops the repeating scale animation that showUserData starts on tvCheck for consult status
     * 1.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tvCheck != null) {
            tvCheck.clearAnimation();
        }
    }

    /**
     * Fills the score ring, time labels and the one-time dialogs. It then calls loadRecommentData,
     * so recommendations load only after a package has been shown.
     */
    private void initHeaderView() {

        //进度条默认
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));

        // A non-empty true-false rate puts the header in accuracy mode with a rank name and the
        // level-rule link. Otherwise it shows the finish rate as "完成率" over a full ring.
        if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
            View tvLevelRule = getTextView(R.id.tv_level_rule);
            tvLevelRule.setVisibility(View.VISIBLE);
            // The first tap queries the rank rules, caches them with a blank LevelRuleBean at
            // index 0, and shows the dialog. On error the cache stays null, so the next tap
            // queries again; later taps after a success reuse the cache.
            tvLevelRule.setOnClickListener((v) -> {
                if (levelRuleBeans == null) {
                    showLoading();
                    zzyModel.querytfraterank(new BaseHttpModelListener<LevelRuleBean>() {
                        @Override
                        public void setListData(List<LevelRuleBean> result, int operation) {
                            hideLoading();
                            levelRuleBeans = result;
                            LevelRuleBean levelRuleBean = new LevelRuleBean();
                            if (levelRuleBeans != null) {
                                levelRuleBeans.add(0, levelRuleBean);
                            }
                            LevelRuleDialog.showDialog(StuHomeworkReportActivity.this, levelRuleBeans);
                        }

                        @Override
                        public void setItem(LevelRuleBean result) {
                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            hideLoading();
                            showToast(error.getMsg());
                        }

                        @Override
                        public void setMsg(String result) {

                        }
                    });
                } else {
                    LevelRuleDialog.showDialog(StuHomeworkReportActivity.this, levelRuleBeans);
                }
            });

            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getRankName());
            getTextView(R.id.tv_rate).setVisibility(View.GONE);
            // The rate text is cut at the first "%" and parsed. For example "87.5%" sets the ring
            // to 87 after truncation and gives grade 2, because 80 ≤ 87.5 < 95.
            double rate = Double.parseDouble(mZybPackageItem.getTfRate().split("%")[0]);
            circleProgressView.setProgress((int) rate);
            //等级  优秀（>=95）、良好（>=80 <95）、一般（>=60 <80）、不及格（<60）
            int grade = 0;  //0不及格，1一般，2良好，3优秀，4恭喜您完成全部练习。
            // Grades run 0 below 60, 1 from 60, 2 from 80, and 3 from 95 up. For example, 95 gives
            // 3 and 59.9 gives 0.
            if (rate < 60) {
                grade = 0;
            } else if (rate < 80) {
                grade = 1;
            } else if (rate < 95) {
                grade = 2;
            } else {
                grade = 3;
            }
            // Student entry shows StuReportDialog. Otherwise a holiday entry that has not yet
            // visited the lottery opens it. Neither fires after result 663, and onActivityResult
            // clears isFromStuHomework for other results so the dialog does not come back on
            // reload.
            if (isFromStuHomework && !isFromChangeHomework)//更换作业进来不需要弹报告
                StuReportDialog.showDialog(this, grade, mZybPackageItem.getTfRate(), Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            else if (isFromHoliday && !isFromChangeHomework && !isCheckHoliday)//更换作业进来不需要弹报告
                openLottery();
        } else {
            getTextView(R.id.tv_level_rule).setVisibility(View.GONE);
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getFinishRate() + "%");
            getTextView(R.id.tv_rate).setText("完成率");

            circleProgressView.setProgress(100);
            // Completion mode passes grade 4 and an empty rate to the same dialog.
            if (isFromStuHomework && !isFromChangeHomework)//更换作业进来不需要弹报告
                StuReportDialog.showDialog(this, 4, "", Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            else if (isFromHoliday && !isFromChangeHomework && !isCheckHoliday)//更换作业进来不需要弹报告
                openLottery();
        }

        // mMenu is assigned only in onCreateOptionsMenu. If it is still null after 200 ms, the
        // share item keeps its inflated visibility. getItem(0) is taken to be the share item of
        // menu_share_holiday.
        new Handler().postDelayed(() -> {
            if (mMenu != null) {
                mMenu.getItem(0).setVisible(isFromHoliday && !mHomeworkListItem.isOpenHomework());
            }
        }, 200);

        // Only the first detail decides whether the time label is hidden. A "53" or "41" first row
        // hides it, even when other modules follow.
        String moduleId = mZybPackageItem.getHomeworkdetailList().get(0).getModuleId();
        if ("53".equals(moduleId) || "41".equals(moduleId)) {
            getTextView(R.id.tv_const_time).setVisibility(View.GONE);
        } else {
            getTextView(R.id.tv_const_time).setText("用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond()));
        }
        // An empty completion time clears the label so a value from an earlier load does not stay
        // visible.
        if (!TextUtils.isEmpty(mZybPackageItem.getCompletionTimeStr())) {
            getTextView(R.id.tv_complete_time).setText("完成于：" + mZybPackageItem.getCompletionTimeStr());
        } else {
            getTextView(R.id.tv_complete_time).setText("");
        }

        loadRecommentData();
    }

    /**
     * Shared by both report adapters' callbacks. The date is formatted the same way as in
     * loadStuData, and the stats event is logged after the plan screen is started. A
     * ParseException opens nothing.
     */
    private void openIceBreak() {
        try {
            String studyTimeDesc = Utils.longToString(mHomeworkListItem.getPublishTime(), "yyyy-MM-dd");
            startActivity(SpeechIceBreakPlanMainActivity.newIntent(this, mHomeworkListItem.getClazzId(), mHomeworkListItem.getId(), studyTimeDesc, true,mHomeworkListItem.getName()));
            StatsMgr.addClickEvent("english", "10006", "作业日报（学生端）", "10016", "作业报告", "1001601", "破冰计划");
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * isCheckHoliday is set before the dialog shows, so initHeaderView runs caused by later
     * reloads do not open the lottery again.
     */
    private void openLottery() {
        isCheckHoliday = true;
        FinishHolidayWorkLotteryDialog.showDialog(this, new FinishHolidayWorkLotteryDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // The web page opens only when the list item carries an activity id. It passes a
                // one-entry map with holidayId "1" and that activity id.
                if (!TextUtils.isEmpty(mHomeworkListItem.getActivityId())) {
                    Map<String, String> map = new HashMap<>(1);
                    map.put("holidayId", "1");
                    SerializableMap mSerializableMap = new SerializableMap();
                    mSerializableMap.setMap(map);
                    startActivity(WebActivity.newIntent(StuHomeworkReportActivity.this, "", "16", false, true, true, false, false, mSerializableMap, mHomeworkListItem.getActivityId(), ""));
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
     * The book id is preferred, and the grade is used only when the book id is empty. With
     * neither, the recommend layout is hidden and the method returns before reaching its
     * loadSyylRecommendAd call.
     */
    private void loadRecommentData() {
        String bookId = "";
        String gradeId = "";

        if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
            bookId = mHomeworkListItem.getBookId();
        } else if (!TextUtils.isEmpty(mHomeworkListItem.getGrade())) {
            gradeId = mHomeworkListItem.getGrade();
        }

        if (TextUtils.isEmpty(bookId) && TextUtils.isEmpty(gradeId)) {
            ViewUtils.setVisibility(mRecommendLayout, View.GONE);
            return;
        }
        zzyModel.queryrecommendList(subjectType, bookId, gradeId, "hk", new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setListData(List<StuHomeworkRecBean> result, int operation) {
                // A new adapter is built for every load, with the unit names of the current
                // package. Its click handler works out the book id for each tap.
                stuReportRecAdapter = new StuReportRecAdapter(StuHomeworkReportActivity.this, result, mZybPackageItem.getUnitNames(), new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int index, int position) {
                        // Math and Chinese take the book id from the global book info for that
                        // subject. Any other subject uses the list item's book id and falls back
                        // to the global book info; if none is found the id stays "".
                        StuHomeworkRecBean item = stuReportRecAdapter.getItem(index);
                        String bookId = "";
                        if ("math".equals(subjectType)) {
                            if (GloableParams.getMathBookInfoItem() != null) {
                                bookId = GloableParams.getMathBookInfoItem().getId();
                            }
                        } else if ("chinese".equals(subjectType)) {
                            if (GloableParams.getCnBookInfoItem() != null) {
                                bookId = GloableParams.getCnBookInfoItem().getId();
                            }
                        } else {
                            if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                bookId = mHomeworkListItem.getBookId();
                            } else {
                                if (GloableParams.getBookInfoItem() != null) {
                                    bookId = GloableParams.getBookInfoItem().getId();
                                }
                            }
                        }
                        // An H5 link wins over an Android link. Only the Android path shows the
                        // wrong-type toast when no intent comes back.
                        if (!TextUtils.isEmpty(item.getH5LinkUrl())) {
                            Intent intent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(), StuHomeworkReportActivity.this, bookId, item.getVersion(), item.getGrade(), item.getFascicule());
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(), StuHomeworkReportActivity.this, bookId, item.getName());
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                showToast("错误的类型跳转！");
                            }
                        }
                        // The click is reported to the server whether or not a screen was opened,
                        // and every callback of that report is ignored.
                        zzyModel.clickRecommend(item, "hk", new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setListData(List<Boolean> result, int operation) {
                            }

                            @Override
                            public void setItem(Boolean result) {
                            }

                            @Override
                            public void onError(HttpErrorItem error) {
                            }

                            @Override
                            public void setMsg(String result) {
                            }
                        });
                    }
                });
                recommentRecyclerview.setAdapter(stuReportRecAdapter);
            }

            @Override
            public void setItem(StuHomeworkRecBean result) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                showToast(error.getMsg());
            }

            @Override
            public void setMsg(String result) {
            }
        });

        loadSyylRecommendAd();
    }

    /**
     * Bound in initView; referenced here because loadRecommentData and loadSyylRecommendAd change
     * their visibility.
     */
    private ImageView mRecommendAdIV;
    private View mRecommendLayout;

    /**
     * 显示推荐广告
     */
    private void showRecommendAd(List<AdListBean> list) {
        // A null or empty list, or a list arriving before the view is bound, leaves the ad layout
        // in its current visibility.
        if (TextTools.isEmpty(list) || mRecommendAdRV == null) {
            return;
        }
        ViewUtils.setVisibility(mRecommendAdLayout, View.VISIBLE);
        StuReportAdAdapter stuReportAdAdapter = new StuReportAdAdapter(getApplicationContext(), list);

        stuReportAdAdapter.setOnItemClickListener((view, position) -> {
            AdListBean item = stuReportAdAdapter.getItem(position);
            if (item == null) {
                return;
            }
            AdListBean mainAdItem = item;
            // Ad type "3" opens the image-text screen. Otherwise an H5 link is used if present,
            // else the Android link. A null intent on either path is ignored without a message.
            if ("3".equals(mainAdItem.getAdvType())) {
                startActivity(ImageTextAdActivity.newIntent(StuHomeworkReportActivity.this, mainAdItem.getContent(), mainAdItem.getShareUrl(), mainAdItem.getShareType(), mainAdItem.getName()));
            } else if (!TextUtils.isEmpty(mainAdItem.getH5LinkUrl())) {
                Intent intent = BannerPageUtils.adJumpToWebPage(mainAdItem.getH5LinkUrl(), mainAdItem.getParamSet(), this);
                if (intent != null) {
                    startActivity(intent);
                }
            } else {
                Intent intent = BannerPageUtils.adJumpToActPage(mainAdItem.getAndroidLinkUrl(), this);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        mRecommendAdRV.setAdapter(stuReportAdAdapter);
    }

    /**
     * Builds the first list's adapter with the speech average and the package's getDsSumNum value.
     * The ice-break callback opens the plan screen, and taps on rows without a ZybDetailItem, such
     * as missing rows, are ignored.
     */
    private void createListView(List<StuHomeworkItem> listData_temp, int speechAvgScore) {
        final StuHomeworkReportAdapter mAdapter = new StuHomeworkReportAdapter(this, listData_temp, speechAvgScore, mZybPackageItem.getDsSumNum(), (first, second) -> {
            openIceBreak();
        });
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                ZybDetailItem zybDetailItem = mAdapter.getItem(position).getZybDetailItem();
                if (zybDetailItem == null) {
                    return;
                }
                openHomeworkActivity(zybDetailItem);
            }
        });
        mRecyclerView1.setAdapter(mAdapter);
    }

    /**
     * 作业模块判断
     * 跳转对应的作业模块
     */
    private void openHomeworkActivity(ZybDetailItem zybDetailItem) {
        // Opens the screen for one report row. The network is checked first, because some modules
        // fetch questions or word lists before navigating.
        if (zybDetailItem == null) {
            return;
        }
        if (!GloableParams.getNetConnect()) {
            Utils.showNetErrorToast("网络连接失败,请检查后重试");
            return;
        }

        // Listed modules with questions expected (subjectCount above 0) but none loaded go to
        // getQuestionList. That call stores the fetched list on the item and calls this method
        // again, which then passes this check.
        if (homeworkModuleList.contains(zybDetailItem.getModuleId())) {
            // "51" rows are considered loaded once their exam question list is filled. All other
            // listed modules, including the "70" branch, test the plain question list.
            if ("51".equals(zybDetailItem.getModuleId())) {        //教辅练习题目不同了
                if (zybDetailItem.getSubjectCount() > 0 && (zybDetailItem.getExamQuestionList() == null || zybDetailItem.getExamQuestionList().isEmpty())) {
                    getQuestionList(zybDetailItem);
                    return;
                }
            } else if ("70".equals(zybDetailItem.getModuleId()) || "7011".equals(zybDetailItem.getModuleId())) {
                if (zybDetailItem.getSubjectCount() > 0 && (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().isEmpty())) {
                    getQuestionList(zybDetailItem);
                    return;
                }
            } else {
                if (zybDetailItem.getSubjectCount() > 0 && (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().isEmpty())) {
                    getQuestionList(zybDetailItem);
                    return;
                }
            }
        }
        // Flattens exam groups into one list, tagging each question with its group's type name.
        // For example, groups with 3 and 2 entries give 5 questions. Only the "51" case uses this
        // list.
        List<QuestionItem> questionItemList = new ArrayList<>();
        if (zybDetailItem.getExamQuestionList() != null && zybDetailItem.getExamQuestionList().size() > 0) {
            for (int i = 0; i < zybDetailItem.getExamQuestionList().size(); i++) {
                if (zybDetailItem.getExamQuestionList().get(i).getExList() != null) {
                    for (int j = 0; j < zybDetailItem.getExamQuestionList().get(i).getExList().size(); j++) {
                        QuestionItem question = zybDetailItem.getExamQuestionList().get(i).getExList().get(j).getQuestion();
                        question.setQuestionTypeName(zybDetailItem.getExamQuestionList().get(i).getQuestionTypeName());
                        questionItemList.add(question);
                    }
                }
            }
        }
        // Routing uses the original module id, not the "4321" grouping id. Ids with no case here
        // open nothing.
        switch (zybDetailItem.getModuleId()) {
            case "25"://课文跟读
                // Rows that need an uploaded resource return without any message when it is
                // missing.
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                startActivity(PractiseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getUnitId(),
                        zybDetailItem.getUploadResource().getId(), zybDetailItem.getUploadResource().getOssFilePath(),
                        zybDetailItem.getUploadResource().getUpdateDate(), false));
                break;
            case "13": //点读机
            case "29": //自由跟读
            case "1311": //自由跟读
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                startActivity(VideoPlayActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        zybDetailItem.getUploadResource().getName(), zybDetailItem.getUploadResource().getOssFilePath(), false));
                break;
            case "24"://双语课文
            case "2411"://双语课文
                startActivity(BilingualActivity.newIntent(this, zybDetailItem.getResourceId(), true, (ArrayList<QuestionItem>) zybDetailItem.getQuestionList(), mHomeworkListItem.getBookId(), zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getResourceName()));
                break;
            case "32" ://听力文章
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                // An empty file path shows an alert instead of opening the listening screen.
                if (TextUtils.isEmpty(zybDetailItem.getUploadResource().getOssFilePath())) {
                    AlertDialog.showDialog(this, "", "下载地址不存在");
                    return;
                }
                startActivity(ListenTextActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getUploadResource().getId(), zybDetailItem.getUploadResource().getName(),
                        zybDetailItem.getUploadResource().getOssFilePath(), zybDetailItem.getUploadResource().getUpdateDate(),
                        zybDetailItem.getChapterNos(), zybDetailItem.getListenTimes(), false));
                break;

            case "31"://随堂完成--补充阅读
            case "3131"://教辅专区
                // The class, student and user ids are copied onto the detail before it is passed
                // on. The screen is started for result with request code 0.
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                startActivityForResult(GroundingHomeworkActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem.getBookId(),
                        zybDetailItem.getUnitName(), zybDetailItem.getModuleName(), zybDetailItem.getModuleId(), zybDetailItem.getQuestionList(),
                        zybDetailItem.getImageLists(), zybDetailItem), 0);
                break;
            case "20"://朗读测评
                // Builds a sub-unit from the row's resource: the resource name, language "0", the
                // resource id as parent and the chapter number. "71" below builds the same object.
                ModuleSubUnitItem subUnitItem = new ModuleSubUnitItem();
                subUnitItem.setName(zybDetailItem.getResourceName());
                subUnitItem.setLanguage("0");
                subUnitItem.setParentId(zybDetailItem.getResourceId());
                subUnitItem.setChapterNo(zybDetailItem.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, subUnitItem, zybDetailItem.getPyMoreJson(), zybDetailItem.getStudentResults(), zybDetailItem.getAudioLists(), "homework"));
                break;

            case "71"://朗读测评
                ModuleSubUnitItem subItem = new ModuleSubUnitItem();
                subItem.setName(zybDetailItem.getResourceName());
                subItem.setLanguage("0");
                subItem.setParentId(zybDetailItem.getResourceId());
                subItem.setChapterNo(zybDetailItem.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, subItem, zybDetailItem.getPyMoreJson(), zybDetailItem.getStudentResults(), zybDetailItem.getAudioLists(), "homework"));
                break;
            case "47"://趣配音
            case "4711"://趣配音
                // Only the video, result and dubbing fields are copied into a fresh
                // HomeworkDetailFinishItem for the dubbing detail screen.
                HomeworkDetailFinishItem homeworkDetailFinishItem = new HomeworkDetailFinishItem();
                homeworkDetailFinishItem.setVedioLists(zybDetailItem.getVedioLists());
                homeworkDetailFinishItem.setStudentResults(zybDetailItem.getStudentResults());
                homeworkDetailFinishItem.setPyMessage(zybDetailItem.getPyMessage());
                homeworkDetailFinishItem.setPyAudios(zybDetailItem.getPyAudios());
                homeworkDetailFinishItem.setPyAudioLists(zybDetailItem.getPyAudioLists());
                startActivity(TextDubbingDetailActivity.newIntent(this, homeworkDetailFinishItem));
                break;
            case "54"://视听说习题
            case "5411"://视听说习题
                // A missing video or a null question list shows an alert. An empty, non-null list
                // still opens the screen.
                if (zybDetailItem.getBkVedio() == null || zybDetailItem.getQuestionList() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                    return;
                }
                startActivity(BaseQuestionActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(),
                        zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(),
                        true, false, getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getBkVedio().getVedioUrl(), zybDetailItem.getBkVedio().getImageUrl()));
                break;

            case "55"://单项选择
            case "56"://完型填空
            case "5611"://完型填空
            case "26"://教材同步
                // title is declared in this case and reused by later cases, which is allowed
                // because a switch shares one scope.
                String title = getNameByModelId(zybDetailItem.getModuleId());
                startActivity(ListenExerciseActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem.getBookId(),
                        zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, title));
                break;

            case "51"://教辅练习
                // Unlike the neighboring cases, "51" passes the flattened questionItemList and an
                // extra true flag.
                title = getNameByModelId(zybDetailItem.getModuleId());
                startActivity(ListenExerciseActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem.getBookId(),
                        zybDetailItem.getResourceId(), questionItemList, false, zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, title, true));
                break;

            case "57"://情景运用
            case "59"://三维听说
            case "60"://三维阅读
            case "1111"://词汇识记
            case "3333"://句型巩固
            case "2222"://同步强化
            case "61"://分类练习
            case "58"://基础提升
            case "62"://语音评测
            case "63"://文章音频
            case "64"://情景听说
            case "65"://绘本跟读
            case "66"://文章测试
            case "2224"://阅读理解提升
            case "2223"://口语习题
                title = getNameByModelId(zybDetailItem.getModuleId());
                startActivity(ListenExerciseActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem.getBookId(),
                        zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, title));
                break;

            case "41"://自选练习(自选作业)
                // The row is marked ended when the list item's now time is past its end time. The
                // screen is started with request code 1.
                zybDetailItem.setEnd(mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime() ? true : false);
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setSubjectType(subjectType);
                zybDetailItem.setModuleId("41");
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                zybDetailItem.setHomeworkId(mHomeworkListItem.getId());
                startActivityForResult(NewDoCustomHomeworkActivity.newIntent(this, zybDetailItem, null), 1);
                break;

            case "53":
                // The package's subject type is copied only when the row has none of its own.
                if (!TextUtils.isEmpty(subjectType) && TextUtils.isEmpty(zybDetailItem.getSubjectType())) {
                    zybDetailItem.setSubjectType(subjectType);
                }
                zybDetailItem.setModuleId("53");
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                zybDetailItem.setHomeworkId(mHomeworkListItem.getId());
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                startActivityForResult(NewDoCustomHomeworkActivity.newIntent(this, true, zybDetailItem, null), 1);
                break;

            case "52": //老师布置 配音
            case "5211": //老师布置 配音
                KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                kanTuPeiYinListItem.setId(zybDetailItem.getResourceId());
                // The screen format is set only when the chapter page text is non-empty; it is
                // parsed with Integer.valueOf.
                if (!TextUtils.isEmpty(zybDetailItem.getChapterPage())) {
                    kanTuPeiYinListItem.setScreenFormat(Integer.valueOf(zybDetailItem.getChapterPage()));
                }
                startActivity(DubbingDetailsActivity.newInstance(StuHomeworkReportActivity.this, true, true, kanTuPeiYinListItem, null, zybDetailItem.getQuestionList(),
                        null, false, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(), getNameByModelId(zybDetailItem.getModuleId())));
                break;

            case "70": //老师布置 教材视听说
            case "7011": //老师布置 教材视听说
                // No video shows an alert. A video without questions opens plain playback, and a
                // video with questions opens the question screen.
                if (zybDetailItem.getBkVedio() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                    return;
                }
                if (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().size() <= 0) {
                    startActivity(VideoPlayActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getBkVedio().getName(), zybDetailItem.getBkVedio().getVedioUrl(), false, true));
                } else {
                    startActivity(BaseQuestionActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(),
                            zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(),
                            true, false, getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getBkVedio().getVedioUrl(), zybDetailItem.getBkVedio().getImageUrl()));
                }
                break;
            case "2225"://扩展阅读（碟片课程）
                startActivity(ExtendReadDiscActivity.newIntent(this, zybDetailItem.getQuestionList(), zybDetailItem.getDisCourseBean(), zybDetailItem.getResourceName(), zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults()));
                break;

            case "23"://每日一词听写
                // Dictation rows need a unit word, because its id forms the download path. Without
                // one the tap does nothing.
                if (zybDetailItem.getUnitWord() == null) {
                    return;
                }
                showLoading();
                zzyModel.gethomeworkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
                    @Override
                    public void setListData(List<HomeworkQuestionBean> result, int operation) {
                    }

                    @Override
                    public void setItem(HomeworkQuestionBean result) {
                        hideLoading();
                        // Only a non-empty word list opens the test screen; anything else shows a
                        // retry toast.
                        if (result != null && result.getWordList() != null && result.getWordList().size() > 0) {
                            List<WordDictationItem> list = result.getWordList();
                            List<WordDictationShowItem> listData = new ArrayList<>();
                            // Each word gets its own save path, the unit's download directory
                            // followed by the word id. Every row uses item view type 2.
                            String filepath = DownLoadFileDefine.getSaveDownLoadPathByName(mHomeworkListItem.getBookId(),
                                    DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, zybDetailItem.getModuleId(),
                                    zybDetailItem.getUnitWord().getId());                            //视图显示赋值
                            for (int i = 0; i < list.size(); i++) {
                                WordDictationItem item = new WordDictationItem();
                                item.setId(list.get(i).getId());
                                item.setAudio(list.get(i).getAudio());
                                item.setAudioFile(list.get(i).getAudioFile());
                                item.setName(list.get(i).getName());
                                item.setParaphrase(list.get(i).getParaphrase());
                                String saveFilePath = filepath + item.getId();
                                listData.add(new WordDictationShowItem().setItemViewType(2).setItem(item).setSavePath(saveFilePath));
                            }
                            startActivity(HomeworkWordTestActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem.getBookId(),
                                    "", zybDetailItem.getUnitWord().getId(), zybDetailItem.getUnitName(),
                                    listData, false, zybDetailItem.getStudentResult(), true));
                        } else {
                            showToast("加载失败请重试");
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        showToast(error.getMsg());
                    }

                    @Override
                    public void setMsg(String result) {

                    }
                });

                break;

            case "2000"://第四单元语音评测-生词和中文
                // Reuses the subUnitItem variable declared in case "20". Java lets a later case
                // see that declaration but needs it assigned here first.
                subUnitItem = new ModuleSubUnitItem();
                subUnitItem.setName(zybDetailItem.getModuleName());
                subUnitItem.setLanguage("0");
                subUnitItem.setTypeStr(zybDetailItem.getTypeStr());
                subUnitItem.setParentId(zybDetailItem.getResourceId());
                subUnitItem.setChapterNo(zybDetailItem.getChapterNo());
                subUnitItem.setOralunitId(zybDetailItem.getUnitId());
                subUnitItem.setId(zybDetailItem.getId());
                startActivity(NewHomeworkSpeechActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem.getBookId(), subUnitItem,
                        zybDetailItem.getStudentResults(), zybDetailItem.getAudioLists(), zybDetailItem.getPyMoreJson(), false, true, zybDetailItem.getResourceName()));
                break;

            case "521": //老师布置 绘本
                // The book id falls back to "" when the list item is null.
                startActivity(BzzyPictureBookDetailsActivity.newIntent(this, mHomeworkListItem != null ? TextTools.toString(mHomeworkListItem.getBookId()) : "", zybDetailItem));
                break;
        }
    }

    /**
     * 教材练习、自动批改习题,拿到ID去请求数据
     */
    private void getQuestionList(ZybDetailItem zybDetailItem) {
        // Fetches a row's questions and re-enters openHomeworkActivity. Exam questions are stored
        // when present; otherwise the plain question list is stored.
        showLoading("加载题目...");
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        zzyModel.gethomeworkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setListData(List<HomeworkQuestionBean> result, int operation) {

            }

            @Override
            public void setItem(HomeworkQuestionBean result) {
                hideLoading();
                // A response with neither list shows a retry toast and leaves the row unchanged.
                if (result != null && ((result.getExamQuestionList() != null && result.getExamQuestionList().size() > 0) || (result.getQuestionList() != null && result.getQuestionList().size() > 0))) {
                    if (result.getExamQuestionList() != null && result.getExamQuestionList().size() > 0) {
                        zybDetailItem.setExamQuestionList(result.getExamQuestionList());
                    } else {
                        zybDetailItem.setQuestionList(result.getQuestionList());
                    }
                    // "2225" rows also need their disc-course bean before opening. Loading is
                    // already hidden, so no indicator shows during that second request, and on its
                    // error the fetched questions stay stored on the row.
                    if ("2225".equals(zybDetailItem.getModuleId())) {//扩展阅读（碟片课程）
                        zzyModel.onehkdiscourse(zybDetailItem.getResourceId(), new BaseHttpModelListener<DisCourseBean>() {
                            @Override
                            public void setListData(List<DisCourseBean> result, int operation) {

                            }

                            @Override
                            public void setItem(DisCourseBean result) {
                                zybDetailItem.setDisCourseBean(result);
                                openHomeworkActivity(zybDetailItem);
                            }

                            @Override
                            public void onError(HttpErrorItem error) {
                                showToast(error.getMsg());
                            }

                            @Override
                            public void setMsg(String result) {

                            }
                        });
                    } else {
                        openHomeworkActivity(zybDetailItem);
                    }
                } else {
                    showToast("加载失败请重试");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }

            @Override
            public void setMsg(String result) {

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The package's date name and type are copied onto the list item before it is handed
            // to the revision screen with request code 0.
            case R.id.ll_complete_revision:
            case R.id.again_revision:
            case R.id.tv_go_revision:
                mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                startActivityForResult(RevisionMainActivity.newIntent(this, mHomeworkListItem), 0);
                break;
            case R.id.ll_check_more:
                // The "more" adapter is built on the first tap after each load, from adapterListData2.
                // Later taps only toggle visibility.
                if (moreDataAdapter == null) {
                    moreDataAdapter = new StuHomeworkReportAdapter(this, adapterListData2, speechAvgScore, mZybPackageItem.getDsSumNum(), (first, second) -> {
                        openIceBreak();
                    });
                    moreDataAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            if (moreDataAdapter.getItem(position) == null) {
                                return;
                            }
                            ZybDetailItem zybDetailItem = moreDataAdapter.getItem(position).getZybDetailItem();
                            if (zybDetailItem == null) {
                                return;
                            }
                            openHomeworkActivity(zybDetailItem);
                        }
                    });
                    mRecyclerView2.setAdapter(moreDataAdapter);
                }

                // Each tap flips the "more" list and its arrow and label. Built on an empty
                // adapterListData2, the list just shows nothing.
                if (mRecyclerView2.getVisibility() == View.VISIBLE) {
                    mRecyclerView2.setVisibility(View.GONE);
                    ivOpen.setImageResource(R.drawable.stu_report_up);
                    TextViewUtils.setText(mCheckMoreTV, "查看更多");
                } else {
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    ivOpen.setImageResource(R.drawable.stu_report_down);
                    TextViewUtils.setText(mCheckMoreTV, "收起更多");
                }

                break;
            case R.id.ll_comment:
                // After the reward is received, the button turns gray, the list item is marked
                // with state "2", and RESULT_OK is set so the calling screen can see the change.
                ReceivePointDialog.showDialog(this, mHomeworkListItem, () -> {
                    SoundPoolUtils.playSpeciesOpen();
                    getTextView(R.id.tv_get_gift).setBackgroundResource(R.drawable.btn_gray_round);
                    getTextView(R.id.tv_get_gift).setText("已领取奖励");
                    mHomeworkListItem.setRePointState("2");//已领取激励
                    setResult(RESULT_OK);
                });
                break;
            // The package's date name, type and readed state are copied onto the list item first.
            // The parent-check screen reads them together with the package.
            case R.id.tv_check:
                mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                mHomeworkListItem.setReaded(mZybPackageItem.getReaded());
                // Readed 0 goes straight to the parent check. Each path into the parent check
                // reports a click with "100" first, but only when the consult status is 1. Other
                // readed values open nothing.
                switch (mZybPackageItem.getReaded()) {
                    case 0://未生成
                        if (mZybPackageItem.getConsultStatus() == 1) {
                            mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                        }
                        startActivityForResult(ParentCheckActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                        break;
                    case 1://待订正
                        // Readed 1 always asks first. The left button still opens the parent
                        // check, and the right button opens revision.
                        ConfirmDialog.showDialog(this, "温馨提示", "您的孩子有错题待订正，请您督导孩子及时完成。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {

                            @Override
                            public boolean doLeftBtn() {
                                if (mZybPackageItem.getConsultStatus() == 1) {
                                    mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                }
                                startActivityForResult(ParentCheckActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem
                                        , mZybPackageItem), 0);
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                startActivityForResult(RevisionMainActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem), 0);
                                return true;
                            }
                        });
                        break;
                    case 2://查看订正
                        // Readed 2 parses the revision rate as in showUserData. Exactly 100, or an
                        // empty rate, goes straight to the parent check; any other rate asks
                        // first, as readed 1 does.
                        String revisionTfRate = mZybPackageItem.getRevisionTfRate();
                        if (!TextUtils.isEmpty(revisionTfRate)) {
                            String aa = revisionTfRate.split("%")[0];
                            double revisionTfRate2 = Double.parseDouble(aa);
                            if (revisionTfRate2 == 100) {
                                if (mZybPackageItem.getConsultStatus() == 1) {
                                    mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                }
                                startActivityForResult(ParentCheckActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                            } else {
                                ConfirmDialog.showDialog(this, "温馨提示", "您的孩子还有错题未订正正确，请您督导孩子再次订正。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {

                                    @Override
                                    public boolean doLeftBtn() {
                                        if (mZybPackageItem.getConsultStatus() == 1) {
                                            mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                        }
                                        startActivityForResult(ParentCheckActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        startActivityForResult(RevisionMainActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem), 0);
                                        return true;
                                    }
                                });
                            }
                        } else {
                            if (mZybPackageItem.getConsultStatus() == 1) {
                                mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                            }
                            startActivityForResult(ParentCheckActivity.newIntent(StuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                        }
                        break;
                }
                break;
            case R.id.ll_parent_subscribe:
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch only
                    // covers the checked exception the encode signature declares.
                    WXHelper.getInstance(this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatsMgr.addUserActionEventForBtn(
                        "", "10103"
                        , "练习报告"
                        , "100103"
                        , "请家长关注公众号"
                        , "100203"
                        , "家长订阅");
                break;
            case R.id.recommend_ad_iv:
                // Returning here has the same effect as break, since nothing follows the switch.
                if(mSyylRecommendAdInfo==null){
                    return;
                }
                try {
                    BannerPageUtils.openBannerAd(this, mSyylRecommendAdInfo);
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
                break;
        }
    }

    /**
     * Returns the alias for a module id, or "" when the id is not in the map. The map is loaded
     * once per activity on first use.
     */
    private String getNameByModelId(String mbId) {
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(mbId)) {
            return dicModels.get(mbId).getAliasName();
        } else {
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 663 marks a homework change, so the next header shows no dialog. RESULT_OK and 482 clear
        // isFromStuHomework so the student report dialog is not shown again. Each of these results
        // reloads the report.
        if (resultCode == 663) {
            isFromChangeHomework = true;
            initData();
        } else if (resultCode == RESULT_OK) {
            isFromStuHomework = false;
            initData();
        } else if (resultCode == 482) {    //家长评阅完成，弹窗提示
            isFromStuHomework = false;
            initData();
            // initData only starts a request, so the fields here still hold the previous package.
            // The button is restyled at once, and the consult status of that old package object is
            // set to 2.
            if (data != null) {
                String count = data.getStringExtra("count");
                tvCheck.setBackgroundResource(R.drawable.translucent);
                tvCheck.setText("查阅学情");
                tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
                ViewUtils.setVisibility(mCheckFingerIV, View.GONE);

                // The subject label stays "英语" when no package has been loaded. With a package,
                // "english" and "chinese" map to their labels, and every other value, including
                // "math", becomes "数学".
                String subject = "英语";  //数学 语文  英语
                if (mZybPackageItem != null) {
                    mZybPackageItem.setConsultStatus(2);
                    String subjectTemp = mZybPackageItem.getSubjectType();
                    switch (subjectTemp) {
                        case "english":
                            subject = "英语";
                            break;
                        case "chinese":
                            subject = "语文";
                            break;
                        default:
                            subject = "数学";
                            break;
                    }
                }
                CheckSuccessDialog.showDialog(this, "家长您好，这是您第" + count + "次进行【" + subject + "】作业评阅。孩子的进步离不开您的持续关注哦~");
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存Fragment状态
        if (outState != null) {
            // Removing this support-library key keeps saved fragments from being restored when the
            // activity is recreated.
            outState.remove("android:support:fragments");
        }
    }


    /**
     * 获取推荐位广告信息
     */
    private void loadSyylRecommendAd() {
        // Requests the "daycontent" ad. A missing bean or an empty image leaves the image view as
        // it was, and errors are ignored.
        AdManager.getInstance().loadSyylAdInfo("daycontent", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(@Nullable SyYrbxqAdInfo adInfoBean, @Nullable List<SyYrbxqAdInfo> adListBeans, int i, Object... objArgs) {

                if (adInfoBean == null || TextUtils.isEmpty(adInfoBean.getPeImg())) {
                    return;
                }
                ViewUtils.setVisibility(mRecommendAdIV, View.VISIBLE);
                ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(adInfoBean.getPeImg()), mRecommendAdIV);

                // The ad fields onClick needs are copied into an AdListBean so
                // BannerPageUtils.openBannerAd can open it like other ads. The name is not copied.
                mSyylRecommendAdInfo = new AdListBean();
                mSyylRecommendAdInfo.setAdvType(adInfoBean.getAdvType());
                mSyylRecommendAdInfo.setAndroidLinkUrl(adInfoBean.getAndroidLinkUrl());
                mSyylRecommendAdInfo.setH5LinkUrl(adInfoBean.getH5LinkUrl());
                mSyylRecommendAdInfo.setParamSet(adInfoBean.getParamSet());
                mSyylRecommendAdInfo.setShareUrl(adInfoBean.getShareUrl());
                mSyylRecommendAdInfo.setShareType(adInfoBean.getShareType());
                mSyylRecommendAdInfo.setContent(adInfoBean.getContent());
            }

            @Override
            public void setError(HttpErrorItem error, Object... objArgs) {

            }
        });
    }

    /**
     * 假期练习分享
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so initHeaderView can set the share item's visibility 200 ms after each
        // load.
        getMenuInflater().inflate(R.menu.menu_share_holiday, menu);
        this.mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_item_share) {    //假期练习分享
            User currUser = GloableParams.getCurrUser();
            String photo = currUser.getPhoto();
            String name = currUser.getName();
            // The share request uses the package's holiday id, with type and plan number sent as
            // strings, an empty fourth argument, the class id, and the current user's name and
            // photo.
            mPresenter.shareholidayplandata(mZybPackageItem.getHolidayId(), mZybPackageItem.getType() + "", mZybPackageItem.getPlanNum() + "", "", mHomeworkListItem.getClazzId(), name, photo, new BaseHttpViewListener<ShareHolidayPlanDataBean>() {
                @Override
                public void setSuccess(@Nullable ShareHolidayPlanDataBean bean, @Nullable List<ShareHolidayPlanDataBean> adListBeans, int i, Object... objArgs) {
                    if (bean == null) {
                        showToast("参数异常！");
                        return;
                    }

                    // The share URL is built from the returned plan id and "2". The dialog text
                    // uses the returned day count and plan name.
                    HolidayReportShareDialog.showDialog(StuHomeworkReportActivity.this, name + "同学已坚持完成" + bean.getDaysVal() + "天假期练习", "我正在打卡【" + bean.getPlanVal() + "】，做假期练习抽丰厚大奖，你也来参与吧~", String.format(Constants.COMPLETE_HOMEWORK_SHARE_URL, bean.getId(), "2"), GloableParams.getBaseConstants().getQQShareImageUrl(), bean);

                }

                @Override
                public void setError(HttpErrorItem error, Object... objArgs) {
                    showToast(error.getMsg());
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
