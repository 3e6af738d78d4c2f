/*
 * Shows the practice report for one homework package. It takes a HomeworkListItem and two flags
 * from the intent, loads the package detail through ZzyModel, and fills a header (rate ring, time,
 * subject icon, parent-review and correction panels) and two lists of per-module items, the second
 * revealed by a "more" toggle. Tapping an item routes by module id to a viewer activity; for some
 * modules it first fetches questions through getQuestionList, which calls openHomeworkActivity
 * again. Recommendations and an ad banner load only after the header is drawn. Results from child
 * activities rerun initData, which rebuilds the screen and replaces mZybPackageItem, the state
 * that the click handlers read.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbingshow.TextDubbingDetailActivity;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeechassessment.StuLookSpeechActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.HomeworkWordTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.grouphomework.group.GroundingHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.custom.NewDoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ExListBean;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.UnitTestBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.message.FinishHolidayWorkLotteryDialog;
import com.evrovo.yyb.news.BilingualActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mPresenter is not created by the base class here; initView builds the RevisionPresenter itself,
 * and the review handler calls it to report clicks.
 */
public class UnitSyncHomeworkReportActivity extends BaseActivity<RevisionPresenter> {
    private MRecyclerView recommentRecyclerview;
    private StuReportRecAdapter stuReportRecAdapter;

    private MRecyclerView mRecyclerView1;
    private MRecyclerView mRecyclerView2;
    private CircleProgressView circleProgressView;
    /**
     * Built lazily on the first "more" tap from adapterListData2 as it is at that moment.
     * showUserData sets it back to null on every successful load, so the next tap builds it again
     * from the new list.
     */
    private StuHomeworkReportAdapter moreDataAdapter;
    /**
     * Holds the report items that follow the first two titled module groups. It is reassigned on
     * each load and stays empty when there are two groups or fewer.
     */
    private List<StuHomeworkItem> adapterListData2;
    /**
     * Read from the intent in initView and changed in place: showUserData sets its subject and
     * counts, and the click handlers set date, type, read state and clazz id before passing it to
     * child activities.
     */
    private HomeworkListItem mHomeworkListItem;
    private static final String PARAM_LISTITEM = "listItem";
    private static final String PARAM_ISFROMSTUHOMEWORK = "isFromStuHomework";
    private static final String PARAM_ISFROMUNITSYNC = "isFromUnitSync";
    //新作业详情返回的列表
    private ZybPackageItem mZybPackageItem;
    private TextView mCheckMoreTV;
    private ImageView ivOpen;
    private LinearLayout llComment;
    private String subjectType;
    /**
     * Created lazily by initData or getQuestionList. The level-rule menu and the recommendation
     * loader use it without creating it, so they depend on initData having run first.
     */
    private ZzyModel zzyModel;
    private TextView tvCheck;
    /**
     * Taken from the intent. onActivityResult sets it to false after a correction returns
     * RESULT_OK.
     */
    private boolean isFromStuHomework;
    private boolean isCheckHoliday;
    //是否是更换作业
    private boolean isFromChangeHomework;
    /**
     * When true, initHeaderView opens UnitSyncCompleteDialog after each load. onActivityResult
     * clears it after a correction or a parent review, so the reload that follows does not show
     * the dialog again.
     */
    private boolean isFromUnitSync;
    //需要先加载题目的模块
    private List<String> homeworkModuleList;
    /**
     * Cache of module permission items by module id. getNameByModelId loads it once from
     * BookPresenter.getBzzyModelItem.
     */
    private Map<String, BookModelPermissionItem> dicModels;
    private ImageView ivVipAd;
    /**
     * First ad returned by the ad query, or null. While it is null, tapping the ad image opens the
     * membership web page instead.
     */
    private AdListBean adListBean;
    /**
     * Kept so initHeaderView can hide the level-rule item when the package has no correct rate.
     * The hiding is skipped if the menu has not been created yet when the header is drawn.
     */
    private Menu mMenu;
    /**
     * Cached level rules, with an empty LevelRuleBean inserted at index 0. Once set, later menu
     * taps show the dialog without another request.
     */
    private List<LevelRuleBean> levelRuleBeans;

    /**
     * Packs the list item and both flags into a bundle. The "isCheckHoliday" extra read in
     * initView is not set here, so it defaults to false.
     */
    public static Intent newIntent(Context context, HomeworkListItem homeworkListItem, boolean isFromStuHomework, boolean isFromUnitSync) {
        Intent intent = new Intent(context, UnitSyncHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_LISTITEM, homeworkListItem);
        bundle.putBoolean(PARAM_ISFROMSTUHOMEWORK, isFromStuHomework);
        bundle.putBoolean(PARAM_ISFROMUNITSYNC, isFromUnitSync);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stu_homework_report_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("练习报告");
        // The item must be present: the next lines read its name with no null check.
        mHomeworkListItem = getIntent().getParcelableExtra(PARAM_LISTITEM);
        isFromStuHomework = getIntent().getBooleanExtra(PARAM_ISFROMSTUHOMEWORK, false);
        isCheckHoliday = getIntent().getBooleanExtra("isCheckHoliday", false);
        isFromUnitSync = getIntent().getBooleanExtra(PARAM_ISFROMUNITSYNC, false);
        getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName());
        circleProgressView = $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(this, R.color.bg3));
        mRecyclerView1 = getMRecyclerView(R.id.question_details_recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.question_details_recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);

        mCheckMoreTV = findViewById(R.id.check_more_tv);
        ivOpen = getImageView(R.id.iv_open);
        getLinearLayout(R.id.ll_check_more).setOnClickListener(this);
        llComment = getLinearLayout(R.id.ll_comment);
        llComment.setOnClickListener(this);
        recommentRecyclerview = getMRecyclerView(R.id.recommend_recyclerview);
        recommentRecyclerview.setNestedScrollingEnabled(false);
        tvCheck = getTextView(R.id.tv_check);
        tvCheck.setText("学情查阅");
        tvCheck.setOnClickListener(this);
        getLinearLayout(R.id.ll_parent_subscribe).setVisibility(View.GONE);

        // Module ids whose items may need their questions fetched from the server before they can
        // be opened. openHomeworkActivity checks this list before it routes by module id.
        homeworkModuleList = new ArrayList<>();
        homeworkModuleList.add("24");
        homeworkModuleList.add("2411");
        homeworkModuleList.add("26");
        homeworkModuleList.add("51");
        homeworkModuleList.add("52");
        homeworkModuleList.add("5211");
        homeworkModuleList.add("54");
        homeworkModuleList.add("5411");
        homeworkModuleList.add("55");
        homeworkModuleList.add("56");
        homeworkModuleList.add("5611");
        homeworkModuleList.add("57");
        homeworkModuleList.add("58");
        homeworkModuleList.add("59");
        homeworkModuleList.add("60");
        homeworkModuleList.add("61");
        homeworkModuleList.add("62");
        homeworkModuleList.add("63");
        homeworkModuleList.add("64");
        homeworkModuleList.add("65");
        homeworkModuleList.add("66");
        homeworkModuleList.add("70");
        homeworkModuleList.add("7011");
        homeworkModuleList.add("1111");
        homeworkModuleList.add("2222");

        // Created here because the review handler calls addconsultmoduleclicknum on mPresenter.
        mPresenter = new RevisionPresenter(this);
        ivVipAd = getImageView(R.id.iv_vip_ad);
        // Shown before any ad has loaded. A tap before an ad arrives goes to the membership web
        // page, as handled in onClick.
        ivVipAd.setVisibility(View.VISIBLE);
        ivVipAd.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_honorroll, menu);
        mMenu = menu;
        MenuItem mRightMenuItem = mMenu.findItem(R.id.menu_item_honorroll);
        mRightMenuItem.setTitle("等级规则");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the first tap the rules come from the server; later taps reuse levelRuleBeans. If the
        // server returns a null list, the cache stays null and the next tap fetches again.
        if (item.getItemId() == R.id.menu_item_honorroll) {
            //等级规则
            if (levelRuleBeans == null) {
                showLoading();
                zzyModel.querytfraterank(new BaseHttpModelListener<LevelRuleBean>() {
                    @Override
                    public void setItem(LevelRuleBean item) {

                    }

                    @Override
                    public void setListData(List<LevelRuleBean> dataList, int pageType) {
                        hideLoading();
                        levelRuleBeans = dataList;
                        // An empty entry is inserted at the front of the list before it is cached
                        // and shown. Because the cache keeps that entry, later taps show the same
                        // list without adding a second one.
                        LevelRuleBean levelRuleBean = new LevelRuleBean();
                        if (levelRuleBeans != null) {
                            levelRuleBeans.add(0, levelRuleBean);
                        }
                        // On the first fetch this is reached only from the success callback;
                        // hideLoading runs before the dialog opens.
                        LevelRuleDialog.showDialog(UnitSyncHomeworkReportActivity.this, levelRuleBeans);
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        showToast(error.getMsg());
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
            } else {
                LevelRuleDialog.showDialog(this, levelRuleBeans);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check://学情查阅
                // Copies date, type and read state from the loaded package into the list item, and
                // sets clazz id "semester", before ParentCheckActivity gets it. That activity
                // reports back with result code 482, which onActivityResult handles.
                mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                mHomeworkListItem.setReaded(mZybPackageItem.getReaded());
                mHomeworkListItem.setClazzId("semester");
                //用户行为：成就报告--单元练习--手动点击【学情查阅】
                if (mZybPackageItem.getConsultStatus() == 1) {
                    // The click count is reported only while the consult status is 1, the state in
                    // which showUserData shows the plain review button. Status 2 shows the
                    // already-reviewed label instead.
                    String subject = mZybPackageItem.getSubjectType();
                    mPresenter.addconsultmoduleclicknum("100", subject);
                }
                saveUserAction();
                // Request code 0. onActivityResult ignores the request code and checks only the
                // result code.
                startActivityForResult(ParentCheckActivity.newIntent(this, mHomeworkListItem, mZybPackageItem, true), 0);
                break;
            case R.id.ll_parent_subscribe://请家长关注公众号
                // The inner link is URL-encoded so it survives as one query value inside the
                // mini-program path. URLEncoder declares UnsupportedEncodingException even for
                // "utf-8", which is why it is caught here.
                try {
                    WXHelper.getInstance(this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" +
                            URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Records a button event through StatsMgr. Its arguments are fixed ids and labels
                // for this report page.
                StatsMgr.addUserActionEventForBtn("", "10103", "练习报告", "100103", "请家长关注公众号", "100203", "家长订阅");
                break;
            case R.id.ll_check_more://查看更多
                // The "more" adapter is built on the first tap after each load, from adapterListData2
                // as it is at that moment. Later taps only toggle visibility, the arrow icon and the label.
                if (moreDataAdapter == null) {
                    // Item taps in the second list follow the same path as the first list: a null
                    // item or a null detail is ignored; otherwise openHomeworkActivity is called.
                    moreDataAdapter = new StuHomeworkReportAdapter(this, adapterListData2);
                    moreDataAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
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
                // Toggles the second list. Collapsed shows the up arrow and the "view more" label;
                // expanded shows the down arrow and the "collapse" label.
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
            // All three correction controls open RevisionMainActivity with the same list-item
            // changes as the review path, except that the read state is not copied. A RESULT_OK
            // return reloads the report.
            case R.id.again_revision:
            case R.id.tv_go_revision:
            case R.id.ll_complete_revision://完成订正 or去订正
                mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                mHomeworkListItem.setClazzId("semester");
                startActivityForResult(RevisionMainActivity.newIntent(this, mHomeworkListItem), 0);
                break;
            case R.id.ll_comment://查看评论和奖励
                // Started without a request code, so returning from the comment page does not
                // reload the report.
                startActivity(CommentAndAwardActivity.newIntent(this, mHomeworkListItem, true));
                break;
            case R.id.iv_vip_ad:
                // With an ad loaded: advType "3" opens an image-text page. Any other type uses the
                // H5 link when it is not empty, and otherwise the Android link. A null intent from
                // BannerPageUtils is ignored with no message.
                if (adListBean != null) {
                    if ("3".equals(adListBean.getAdvType())) {
                        startActivity(ImageTextAdActivity.newIntent(this, adListBean.getContent(), adListBean.getShareUrl(), adListBean.getShareType(), adListBean.getName()));
                    } else {
                        if (!TextUtils.isEmpty(adListBean.getH5LinkUrl())) {
                            Intent intent = BannerPageUtils.adJumpToWebPage(adListBean.getH5LinkUrl(), adListBean.getParamSet(), this);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = BannerPageUtils.adJumpToActPage(adListBean.getAndroidLinkUrl(), this);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    // With no ad loaded, opens the membership center web page with fixed promotion
                    // parameters packed into a SerializableMap.
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("moduleConfigId", "376");
                    hashMap.put("type", Utils.getVipType("english"));
                    hashMap.put("channel", GloableParams.getChannel());
                    hashMap.put("promote_group", "376");
                    hashMap.put("promote_plan", "5");
                    // Sends "1" when the "aivip" module is enabled in AppManager, otherwise "0".
                    hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                    serializableMap.setMap(hashMap);
                    startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
                }
                break;
        }
    }

    /**
     * Builds a user-action record for the review button, with this homework's id as catalog id and
     * the current time in milliseconds as a string. It is serialized to JSON and handed to
     * Utils.saveActionData.
     */
    private void saveUserAction() {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName("单元练习计划");
        kvBean.setColumnId("10028");
        kvBean.setCatalogName("学情查阅次数");
        kvBean.setCatalogId(mHomeworkListItem.getId());
        kvBean.setContent("学情查阅按钮");
        kvBean.setContentId("100037");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void initData() {
        showLoading();
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }

        // The package is identified by the list item's id, academic year and fascicule. setItem
        // passes the result, which may be null, to showUserData; an error only shows the server
        // message.
        zzyModel.getsemesterdatabystudent2(mHomeworkListItem.getId(), mHomeworkListItem.getAcademicYear(), mHomeworkListItem.getFascicule(), new BaseHttpModelListener<ZybPackageItem>() {
            @Override
            public void setItem(ZybPackageItem item) {
                hideLoading();
                showUserData(item);
            }

            @Override
            public void setListData(List<ZybPackageItem> dataList, int pageType) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Applies one package response: review button, correction panel, subject icon, grouped item
     * lists and header. It is the only method that sets mZybPackageItem.
     */
    private void showUserData(ZybPackageItem zybPackageItem) {
        // Set before the null check, so the unit name shows even when the package is missing.
        getTextView(R.id.tv_unitname).setText(mHomeworkListItem.getUnitNames());
        if (zybPackageItem == null) {
            showToast("练习不存在，请刷新后重试");
            return;
        }
        mZybPackageItem = zybPackageItem;
        // The consult status has three cases: 0 hides the review button, 1 shows it as it is, and
        // any other value shows it with a transparent background, the reviewed label and orange
        // text.
        if (mZybPackageItem.getConsultStatus() == 0) {
            tvCheck.setVisibility(View.GONE);
        } else if (mZybPackageItem.getConsultStatus() == (1)) {
            tvCheck.setVisibility(View.VISIBLE);
        } else {
            tvCheck.setVisibility(View.VISIBLE);
            tvCheck.setBackgroundResource(R.color.transparent);
            tvCheck.setText("学情已查阅");
            tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
        }

        //是否显示订正窗口
        switch (mZybPackageItem.getReaded()) {
            // The read state decides the correction panel: 0 hides the whole container, 1 shows
            // the "go correct" row, 2 shows a result row. Any other value leaves the layout
            // untouched.
            case 0://不显示订正窗口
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
                    // The rate arrives with a percent sign. For example, "85.5%" splits to "85.5",
                    // which is not 100, so the retry row shows the text with "85.5%". "100%"
                    // parses to 100.0 and shows the completed row. A value that is not a number
                    // throws NumberFormatException.
                    String[] tfRateSplit = revisionTfRate.split("%");
                    double rate = Double.parseDouble(tfRateSplit[0]);
                    if (rate == 100) {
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

        subjectType = mZybPackageItem.getSubjectType();
        // A null subjectType is switched as "". Unknown subjects fall through to the English
        // icon.
        switch (subjectType == null ? "" : subjectType) {
            case "math":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subjec_math_icon);
                break;
            case "chinese":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subject_chinese_icon);
                break;
            case "english":
            default:
                getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                break;
        }

        // One pass over the details sums true and false counts across every item and separates
        // module "41" items from the rest. Only the other items go into the grouped lists below.
        List<ZybDetailItem> randomList = new ArrayList<>();
        List<ZybDetailItem> recommendList = new ArrayList<>();
        int trueNum = 0, falseNum = 0;
        for (int i = 0; i < mZybPackageItem.getHomeworkdetailList().size(); i++) {
            trueNum = trueNum + mZybPackageItem.getHomeworkdetailList().get(i).getTrueCount();
            falseNum = falseNum + mZybPackageItem.getHomeworkdetailList().get(i).getFalseCount();
            if ("41".equals(mZybPackageItem.getHomeworkdetailList().get(i).getModuleId())) {
                recommendList.add(mZybPackageItem.getHomeworkdetailList().get(i));
            } else {
                randomList.add(mZybPackageItem.getHomeworkdetailList().get(i));
            }
        }
        // Flat list for the adapters. A title is set only on the first item of each module group,
        // as the loop below shows.
        List<StuHomeworkItem> stuHomeworkItems = new ArrayList<>();

        if (mZybPackageItem != null) {
            mHomeworkListItem.setSubjectType(mZybPackageItem.getSubjectType());//设置学科
            // Opens the comment panel when there is any comment text, points above zero, audio or
            // pictures. Nothing here hides it again, so after a reload it stays as it was.
            if (!TextUtils.isEmpty(mHomeworkListItem.getComment()) || mHomeworkListItem.getPoint() > 0 || !TextUtils.isEmpty(mHomeworkListItem.getAudios()) || !TextUtils.isEmpty(mHomeworkListItem.getPics())) {
                llComment.setVisibility(View.VISIBLE);
            }
            // LinkedHashMap keeps groups in the order their packageModuleId first appears. Putting
            // the same list again under an existing key does not change that order.
            Map<String, List<ZybDetailItem>> groupHomeworkDetailItems = new LinkedHashMap<>();
            Map<String, String> moduleNames = new LinkedHashMap<>();//为了保留service传过来的数据顺序
            for (int i = 0; i < randomList.size(); i++) {
                ZybDetailItem item = randomList.get(i);
                String id = item.getPackageModuleId();
                List<ZybDetailItem> items;
                if (groupHomeworkDetailItems.containsKey(id)) {
                    items = groupHomeworkDetailItems.get(id);
                } else {
                    items = new ArrayList<>();
                }
                items.add(item);
                groupHomeworkDetailItems.put(id, items);
                String packgeModuleName = item.getModuleName();
                // When several items share a group id, the module name of the last one wins.
                moduleNames.put(id, packgeModuleName);
            }
            // Counts distinct module groups. More than two turns on the split into a first list
            // and a "more" list.
            int groupCount = 0;
            for (String id : groupHomeworkDetailItems.keySet()) {
                List<ZybDetailItem> items = groupHomeworkDetailItems.get(id);
                groupCount++;
                // Both trackers restart for each group, so titles and unit-name deduplication
                // never carry over from one group to the next.
                String formerdefaultModuleNmae = "";
                String formerUnitName = "";
                for (int j = 0; j < items.size(); j++) {
                    String nowResourceName = items.get(j).getResourceName();
                    String nowUnitName = items.get(j).getUnitName();
                    // An item with no unit name takes its resource name and leaves formerUnitName
                    // unchanged. So in "U1", (empty), "U1" the second "U1" still compares against
                    // the first and is blanked.
                    if(TextUtils.isEmpty(nowUnitName)){
                        if(!TextUtils.isEmpty(nowResourceName)){
                            items.get(j).setUnitName(nowResourceName);//将resourceName赋值给unitName
                        }
                    }else {
                        String originalUnitName = items.get(j).getUnitName();
                        // Repeated unit names inside a group are blanked, but the tracker keeps
                        // the original name. So "U1","U1","U1" becomes "U1","","", and
                        // "U1","U1","U2" becomes "U1","","U2".
                        if(!TextUtils.isEmpty(formerUnitName) && formerUnitName.equals(nowUnitName)){
                            nowUnitName = "";
                        }
                        items.get(j).setUnitName(nowUnitName);
                        formerUnitName = originalUnitName;
                    }
                    // Only the first item of a group gets the module name as its title, because
                    // the tracker starts as "" and then equals the name. A group whose name is ""
                    // gets no title at all.
                    if (formerdefaultModuleNmae.equals(moduleNames.get(id))){
                        stuHomeworkItems.add(new StuHomeworkItem().setZybDetailItem(items.get(j)));
                    }else {
                        stuHomeworkItems.add(new StuHomeworkItem().setZybDetailItem(items.get(j)).setTitle(moduleNames.get(id)));
                    }
                    formerdefaultModuleNmae = moduleNames.get(id);
                }
            }
            List<StuHomeworkItem> adapterListData1 = new ArrayList<>();
            adapterListData2 = new ArrayList<>();
            // Only in the more-than-two case is the "more" row made visible. It is never hidden
            // here, so it keeps whatever visibility it had before.
            if (groupCount > 2) {
                getLinearLayout(R.id.ll_check_more).setVisibility(View.VISIBLE);
                // Items go to the first list while at most two titles have been seen. For example,
                // groups A(2), B(1), C(3) give running title counts 1,1,2,3,3,3, so indices 0–2 go
                // to the first list and 3–5 to the second.
                int titleCount = 0;
                for (int j = 0; j < stuHomeworkItems.size(); j++) {
                    if(!TextUtils.isEmpty(stuHomeworkItems.get(j).getTitle())){
                        titleCount += 1;
                    }
                    if (titleCount <= 2) {
                        adapterListData1.add(stuHomeworkItems.get(j));
                    }
                }
                // Because the title count only grows, the first list is always a prefix of
                // stuHomeworkItems, so the rest start at its size.
                for (int j = adapterListData1.size(); j < stuHomeworkItems.size(); j++) {
                    adapterListData2.add(stuHomeworkItems.get(j));
                }
            } else {
                // With two groups or fewer, every item is in the first list and adapterListData2
                // stays empty.
                adapterListData1 = stuHomeworkItems;
            }
            // On a reload, the stale "more" adapter is dropped and the section is collapsed with
            // its label restored, so the next tap builds the list from the new data.
            if (moreDataAdapter != null) {
                moreDataAdapter = null;
                mRecyclerView2.setVisibility(View.GONE);
                ivOpen.setImageResource(R.drawable.stu_report_up);
                TextViewUtils.setText(mCheckMoreTV, "查看更多");
            }
            createListView(adapterListData1);
            // Applies only when the list item's status is 0 and the package is fully finished. It
            // then stores the summed counts, sets progress to 0, and falls back to the current
            // user's name and photo when the item has none.
            if (mHomeworkListItem.getStatus() == 0 && mZybPackageItem.getFinishRate() == 100) {
                mHomeworkListItem.setProgress(0);
                mHomeworkListItem.setTrueCount(trueNum);
                mHomeworkListItem.setFalseCount(falseNum);
                if (TextUtils.isEmpty(mHomeworkListItem.getStudentName())) {
                    mHomeworkListItem.setStudentName(GloableParams.getCurrUser().getStudentName());
                }
                if (TextUtils.isEmpty(mHomeworkListItem.getPhoto())) {
                    mHomeworkListItem.setPhoto(GloableParams.getCurrUser().getPhoto());
                }
            }
            // Drawn last, after mZybPackageItem is set and the lists are built, because the header
            // reads only the package.
            initHeaderView();
        } else {
            showToast("练习不存在，请刷新后重试");
        }
    }

    private void initHeaderView() {
        // The ring runs from 0 to 100 and shows a whole percent.
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        // With a correct rate, the header shows the rank name and fills the ring to the integer
        // part of the rate, so "87.6%" gives 87. Without one, it shows the finish rate as text,
        // fills the ring to 100 and hides the level-rule menu item.
        if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getRankName());//等级
            getTextView(R.id.tv_rate).setVisibility(View.GONE);
            String[] tfRateSplit = mZybPackageItem.getTfRate().split("%");
            double rate = Double.parseDouble(tfRateSplit[0]);
            int percent = (int) rate;
            circleProgressView.setProgress(percent);
            // Both branches show the completion dialog when isFromUnitSync is still set.
            // onActivityResult clears that flag before the reloads that follow a correction or a
            // review.
            if (isFromUnitSync) {
                UnitSyncCompleteDialog.showDialog(this);
            }
        } else {
            if (mMenu != null) {
                MenuItem mRightMenuItem = mMenu.getItem(0);
                mRightMenuItem.setVisible(false);
            }
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getFinishRate() + "%");
            getTextView(R.id.tv_rate).setText("完成率");
            circleProgressView.setProgress(100);
            if (isFromUnitSync) {
                UnitSyncCompleteDialog.showDialog(this);
            }
        }

        // The time row depends only on the first detail item's module id; for "53" or "41" it is
        // hidden.
        String moduleId = mZybPackageItem.getHomeworkdetailList().get(0).getModuleId();
        if ("53".equals(moduleId) || "41".equals(moduleId)) {
            getTextView(R.id.tv_const_time).setVisibility(View.GONE);
        } else {
            // The cost in seconds is formatted by Utils.getTimeStr.
            String times = "用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond());
            getTextView(R.id.tv_const_time).setText(times);
        }

        // An empty completion time clears the text, so a value from an earlier load does not stay
        // on screen.
        if (!TextUtils.isEmpty(mZybPackageItem.getCompletionTimeStr())) {
            String completeTime = "完成于：" + mZybPackageItem.getCompletionTimeStr();
            getTextView(R.id.tv_complete_time).setText(completeTime);
        } else {
            getTextView(R.id.tv_complete_time).setText("");
        }
        // Recommendations, and the ad query nested inside their callback, start only once the
        // header is drawn.
        loadRecommentData();
    }

    private void openLottery() {
        // Both buttons return true. The right button opens the activity web page with holidayId
        // "1" only when the list item carries an activity id.
        FinishHolidayWorkLotteryDialog.showDialog(this, new FinishHolidayWorkLotteryDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                if (!TextUtils.isEmpty(mHomeworkListItem.getActivityId())) {
                    Map<String, String> map = new HashMap<>(1);
                    map.put("holidayId", "1");
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    startActivity(WebActivity.newIntent(UnitSyncHomeworkReportActivity.this, "", "16", false, true, true, false, false, serializableMap, mHomeworkListItem.getActivityId(), ""));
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
     * 加载推荐列表数据
     */
    private void loadRecommentData() {
        // The book id is used when present. The grade is read only when there is no book id, so
        // the query sends one or the other.
        String bookId = "";
        String grade = "";
        if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
            bookId = mHomeworkListItem.getBookId();
        } else if (!TextUtils.isEmpty(mHomeworkListItem.getGrade())) {
            grade = mHomeworkListItem.getGrade();
        }
        // With neither value, the whole recommendation section is hidden. Because the ad query
        // runs inside the list callback, no ad is requested either.
        if (TextUtils.isEmpty(bookId) && TextUtils.isEmpty(grade)) {
            getLinearLayout(R.id.ll_recommend).setVisibility(View.GONE);
            return;
        }

        // The tag "xstblx" identifies this page both here and in clickRecommend.
        zzyModel.queryrecommendList(subjectType, bookId, grade, "xstblx", new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setItem(StuHomeworkRecBean item) {

            }

            @Override
            public void setListData(List<StuHomeworkRecBean> dataList, int pageType) {
                // A new adapter is built on every successful load. The click callback reads
                // subjectType and mHomeworkListItem when the tap happens, not when the list loads.
                stuReportRecAdapter = new StuReportRecAdapter(UnitSyncHomeworkReportActivity.this, dataList, mZybPackageItem.getUnitNames(), new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int viewType) {
                        StuHomeworkRecBean item = stuReportRecAdapter.getItem(position);
                        // Math and Chinese take the book id from the global book info for that
                        // subject. Any other subject prefers the list item's book id, then the
                        // global book.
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
                            } else if (GloableParams.getBookInfoItem() != null) {
                                bookId = GloableParams.getBookInfoItem().getId();
                            }
                        }

                        // A non-empty H5 link wins over the Android link. Only the Android branch
                        // shows a toast when no intent can be built.
                        if (!TextUtils.isEmpty(item.getH5LinkUrl())) {
                            Intent intent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(), UnitSyncHomeworkReportActivity.this, bookId, item.getVersion(), item.getGrade(), item.getFascicule());
                            if (intent != null) {
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(), UnitSyncHomeworkReportActivity.this, bookId, item.getName());
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                showToast("错误的类型跳转！");
                            }
                        }
                        // Reports the click after the jump starts. Every callback is empty, so the
                        // result is ignored.
                        zzyModel.clickRecommend(item, "xstblx", new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setItem(Boolean item) {

                            }

                            @Override
                            public void setListData(List<Boolean> dataList, int pageType) {

                            }

                            @Override
                            public void onError(HttpErrorItem error) {

                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                    }
                });
                // Set before the ad query, so the list shows even if the ad request fails.
                recommentRecyclerview.setAdapter(stuReportRecAdapter);
                // The ad position id comes from the base constants key for this exercise page.
                // Only the first ad in the result is kept.
                AdManager.getInstance().queryAdList(UnitSyncHomeworkReportActivity.this, GloableParams.getBaseConstants().getAdPositionId("unit_synchronization_exercise"), new BaseHttpViewListener<AdListBean>() {
                    @Override
                    public void setSuccess(@Nullable AdListBean item, @Nullable List<AdListBean> resultList, int total, Object... connects) {
                        // When the result is empty or null, adListBean keeps its earlier value, so
                        // the ad image keeps its earlier behavior.
                        if (resultList != null && resultList.size() > 0) {
                            adListBean = resultList.get(0);
                            String imageUrl = adListBean.getImageUrl();
                            imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
                            // A URL containing ".gif" goes to the GIF loader; any other URL,
                            // including an empty one, goes through getOssUrl to the plain loader.
                            if (imageUrl.contains(".gif")) {
                                ImageLoaderUtil.getGifBitmap(UnitSyncHomeworkReportActivity.this, ivVipAd, Common.getOssUrl(imageUrl));
                            } else {
                                ImageLoaderUtil.getBitmap(UnitSyncHomeworkReportActivity.this, ivVipAd, Common.getOssUrl(imageUrl));
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... connects) {

                    }
                });
            }

            @Override
            public void onError(HttpErrorItem error) {
                // On failure only a toast shows: no adapter is set and no ad is requested.
                showToast(error.getMsg());
            }

            @Override
            public void setMsg(String msg) {

            }
        });


    }

    private void createListView(final List<StuHomeworkItem> stuHomeworkItems) {
        // The first list gets a new adapter on every load. Taps on null items or items without a
        // detail are ignored.
        final StuHomeworkReportAdapter mAdapter = new StuHomeworkReportAdapter(this, stuHomeworkItems);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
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
        // Replaces any previous adapter, so a reload fully redraws the first list.
        mRecyclerView1.setAdapter(mAdapter);
    }

    private void openHomeworkActivity(ZybDetailItem homeworkDetail) {
        // Steps run in order: null and network checks, a question fetch when needed, flattening of
        // exam questions, then routing by module id.
        if (homeworkDetail == null) {
            return;
        }
        // Returns before any request or navigation when offline, with only a toast.
        if (!GloableParams.getNetConnect()) {
            Utils.showNetErrorToast("网络连接失败,请检查后重试");
            return;
        }
        //题目未加载时先加载题目
        if (homeworkModuleList.contains(homeworkDetail.getModuleId())) {
            // Module "51" is checked on its exam question list; the other listed modules are
            // checked on the plain question list. When subjectCount is above zero and the checked
            // list is empty, the questions are fetched and this method runs again from the
            // callback. Once the checked list is filled, that second pass goes on to the switch.
            if ("51".equals(homeworkDetail.getModuleId())) {
                if (homeworkDetail.getSubjectCount() > 0 &&
                        (homeworkDetail.getExamQuestionList() == null || homeworkDetail.getExamQuestionList().isEmpty())) {
                    getQuestionList(homeworkDetail);
                    return;
                }
            } else if ("70".equals(homeworkDetail.getModuleId()) || "7011".equals(homeworkDetail.getModuleId())) {
                if (homeworkDetail.getSubjectCount() > 0 &&
                        (homeworkDetail.getQuestionList() == null || homeworkDetail.getQuestionList().isEmpty())) {
                    getQuestionList(homeworkDetail);
                    return;
                }
            } else {
                if (homeworkDetail.getSubjectCount() > 0 &&
                        (homeworkDetail.getQuestionList() == null || homeworkDetail.getQuestionList().isEmpty())) {
                    getQuestionList(homeworkDetail);
                    return;
                }
            }
        }

        // Flattens exam groups in order. For example, groups with 3 and 2 entries give 5
        // questions, each tagged with its group's type name. The tags are written onto the
        // question objects held by homeworkDetail. Only case "51" uses this list.
        List<QuestionItem> questionItems = new ArrayList<>();
        // A null inner entry list is skipped; an entry whose question is null would fail at the
        // type-name call.
        if (homeworkDetail.getExamQuestionList() != null && homeworkDetail.getExamQuestionList().size() > 0) {
            for (int i = 0; i < homeworkDetail.getExamQuestionList().size(); i++) {
                if (homeworkDetail.getExamQuestionList().get(i).getExList() != null) {
                    for (int j = 0; j < homeworkDetail.getExamQuestionList().get(i).getExList().size(); j++) {
                        QuestionItem questionItem = homeworkDetail.getExamQuestionList().get(i).getExList().get(j).getQuestion();
                        questionItem.setQuestionTypeName(homeworkDetail.getExamQuestionList().get(i).getQuestionTypeName());
                        questionItems.add(questionItem);
                    }
                }
            }
        }
        // Routes to one viewer per module id. Cases that return early with no message need an
        // upload resource or a word unit.
        switch (homeworkDetail.getModuleId()) {
            case "13":
            case "29":
            case "1311":
            case "7111":
                // These video modules need an upload resource; without one, the tap does nothing.
                if (homeworkDetail.getUploadResource() == null) {
                    return;
                }
                startActivity(VideoPlayActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        homeworkDetail.getUploadResource().getName(), homeworkDetail.getUploadResource().getOssFilePath(), false));
                break;
            case "20": {
                // Cases "20" and "71" build the same speech item, with language "0" and the
                // resource id as parent id.
                ModuleSubUnitItem moduleSubUnitItem = new ModuleSubUnitItem();
                moduleSubUnitItem.setName(homeworkDetail.getResourceName());
                moduleSubUnitItem.setLanguage("0");
                moduleSubUnitItem.setParentId(homeworkDetail.getResourceId());
                moduleSubUnitItem.setChapterNo(homeworkDetail.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, moduleSubUnitItem,
                        homeworkDetail.getPyMoreJson(), homeworkDetail.getStudentResults(), homeworkDetail.getAudioLists()));
                break;
            }
            case "23":
                if (homeworkDetail.getUnitWord() == null) {
                    return;
                }
                // Each open fetches the word list again. An empty list shows a failure toast and
                // nothing opens.
                showLoading();
                zzyModel.getsemesterhkdetaildata(homeworkDetail.getId(), homeworkDetail.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
                    @Override
                    public void setItem(HomeworkQuestionBean item) {
                        hideLoading();
                        if (item == null || item.getWordList() == null ||
                                item.getWordList().size() <= 0) {
                            showToast("加载失败请重试");
                            return;
                        }
                        List<WordDictationItem> moduleItemList = item.getWordList();
                        List<WordDictationShowItem> showItems = new ArrayList<>();
                        // Local path prefix for this word unit. Each word's path is this prefix
                        // with the word id appended.
                        String savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mHomeworkListItem.getBookId(), DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, "23", homeworkDetail.getUnitWord().getId());
                        for (int i = 0; i < moduleItemList.size(); i++) {
                            WordDictationItem wordDictationItem = new WordDictationItem();
                            wordDictationItem.setId(moduleItemList.get(i).getId());
                            wordDictationItem.setAudio(moduleItemList.get(i).getAudio());
                            wordDictationItem.setAudioFile(moduleItemList.get(i).getAudioFile());
                            wordDictationItem.setName(moduleItemList.get(i).getName());
                            wordDictationItem.setParaphrase(moduleItemList.get(i).getParaphrase());
                            // Every word becomes a show item of view type 2 with its own local
                            // audio path.
                            String wordLocalPath = savePath + wordDictationItem.getId();
                            final WordDictationShowItem wordDictationShowItem = new WordDictationShowItem()
                                    .setItemViewType(2).setItem(wordDictationItem).setSavePath(wordLocalPath);
                            showItems.add(wordDictationShowItem);
                        }
                        startActivity(HomeworkWordTestActivity.newIntent(UnitSyncHomeworkReportActivity.this, mHomeworkListItem.getBookId(), "",
                                homeworkDetail.getUnitWord().getId(), homeworkDetail.getUnitName(), showItems,
                                false, homeworkDetail.getStudentResult(), true));
                    }

                    @Override
                    public void setListData(List<HomeworkQuestionBean> dataList, int pageType) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        showToast(error.getMsg());
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
                break;
            case "24":
            case "2411":
                // The question list is cast to a raw ArrayList because the target factory method
                // takes that type.
                startActivity(BilingualActivity.newIntent(this, homeworkDetail.getResourceId(), true,
                        (ArrayList) homeworkDetail.getQuestionList(), mHomeworkListItem.getBookId(),
                        homeworkDetail.getStudentResults(), homeworkDetail.getTfs(), homeworkDetail.getSysResults(),
                        getNameByModelId(homeworkDetail.getModuleId()), homeworkDetail.getResourceName()));
                break;
            case "25":
                // The practice module also needs an upload resource and does nothing without one.
                if (homeworkDetail.getUploadResource() == null) {
                    return;
                }
                startActivity(PractiseActivity.newIntent(this, mHomeworkListItem.getBookId(), homeworkDetail.getUnitId(), homeworkDetail.getUploadResource().getId(),
                        homeworkDetail.getUploadResource().getOssFilePath(), homeworkDetail.getUploadResource().getUpdateDate(), false));
                break;
            case "26":
            case "55":
            case "56":
            case "5611": {
                // The alias name from the module dictionary, or "" when the id is missing, is
                // passed as the title.
                String moduleName = getNameByModelId(homeworkDetail.getModuleId());
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        homeworkDetail.getResourceId(),
                        homeworkDetail.getQuestionList(),
                        false, homeworkDetail.getStudentResults(), homeworkDetail.getTfs(),
                        homeworkDetail.getSysResults(), true, false, moduleName));
                break;
            }
            case "31":
            case "3131":
                // Copies clazz, student and user from the list item onto the detail before it is
                // passed along. Request code 0.
                homeworkDetail.setClazzId(mHomeworkListItem.getClazzId());
                homeworkDetail.setStudentName(mHomeworkListItem.getStudentName());
                homeworkDetail.setUserId(mHomeworkListItem.getUserId());
                startActivityForResult(GroundingHomeworkActivity.newIntent(this, mHomeworkListItem.getBookId(), homeworkDetail.getUnitName(),
                        homeworkDetail.getModuleName(), homeworkDetail.getModuleId(),
                        homeworkDetail.getQuestionList(),
                        homeworkDetail.getImageLists(), homeworkDetail),0);
                break;
            case "32":
            case "3211":
                if (homeworkDetail.getUploadResource() == null) {
                    return;
                }
                if (TextUtils.isEmpty(homeworkDetail.getUploadResource().getOssFilePath())) {
                    AlertDialog.showDialog(this, "", "下载地址不存在");
                    return;
                }
                startActivity(ListenTextActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        homeworkDetail.getUploadResource().getId(),
                        homeworkDetail.getUploadResource().getName(),
                        homeworkDetail.getUploadResource().getOssFilePath(),
                        homeworkDetail.getUploadResource().getUpdateDate(),
                        homeworkDetail.getChapterNos(),
                        homeworkDetail.getListenTimes(),
                        false, true));
                break;
            case "41":
                // Marks the detail as ended when the list item's now time is past its end time.
                homeworkDetail.setEnd(mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime());
                homeworkDetail.setClazzId(mHomeworkListItem.getClazzId());
                homeworkDetail.setSubjectType(subjectType);
                homeworkDetail.setModuleId("41");
                homeworkDetail.setStudentName(mHomeworkListItem.getStudentName());
                homeworkDetail.setUserId(mHomeworkListItem.getUserId());
                homeworkDetail.setHomeworkId(mHomeworkListItem.getId());
                // Request code 1. Only the result code decides what onActivityResult does.
                startActivityForResult(NewDoCustomHomeworkActivity.newIntent(this, homeworkDetail, null), 1);
                break;
            case "47":
            case "4711": {
                // Copies the dubbing fields from the detail into a new finish item for the dubbing
                // detail page.
                HomeworkDetailFinishItem finishItem = new HomeworkDetailFinishItem();
                finishItem.setVedioLists(homeworkDetail.getVedioLists());
                finishItem.setStudentResults(homeworkDetail.getStudentResults());
                finishItem.setPyMessage(homeworkDetail.getPyMessage());
                finishItem.setPyAudios(homeworkDetail.getPyAudios());
                finishItem.setPyAudioLists(homeworkDetail.getPyAudioLists());
                startActivity(TextDubbingDetailActivity.newIntent(this, finishItem));
                break;
            }
            case "51":
                // Unlike the other listening cases, this one passes the flattened exam questions
                // and an extra true flag.
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        homeworkDetail.getResourceId(),
                        questionItems,
                        false, homeworkDetail.getStudentResults(), homeworkDetail.getTfs(),
                        homeworkDetail.getSysResults(), true, false, getNameByModelId(homeworkDetail.getModuleId()), true));
                break;
            case "52":
            case "5211": {
                KanTuPeiYinListItem kanTuPeiYinListItem = new KanTuPeiYinListItem();
                kanTuPeiYinListItem.setId(homeworkDetail.getResourceId());
                // Screen format is parsed from chapterPage with Integer.valueOf when it is not
                // empty; a non-numeric value throws NumberFormatException.
                if (!TextUtils.isEmpty(homeworkDetail.getChapterPage())) {
                    kanTuPeiYinListItem.setScreenFormat(Integer.valueOf(homeworkDetail.getChapterPage()));
                }
                startActivity(DubbingDetailsActivity.newInstance(this, true, true, kanTuPeiYinListItem, null, homeworkDetail.getQuestionList(), null, false,
                        mHomeworkListItem.getBookId(), homeworkDetail.getResourceId(), homeworkDetail.getStudentResults(),
                        homeworkDetail.getTfs(), homeworkDetail.getSysResults(), getNameByModelId(homeworkDetail.getModuleId())));
                break;
            }
            case "53":
                // The page's subject fills in only when the detail has none of its own.
                if (!TextUtils.isEmpty(subjectType) && TextUtils.isEmpty(homeworkDetail.getSubjectType())) {
                    homeworkDetail.setSubjectType(subjectType);
                }
                homeworkDetail.setModuleId("53");
                homeworkDetail.setClazzId(mHomeworkListItem.getClazzId());
                homeworkDetail.setUserId(mHomeworkListItem.getUserId());
                homeworkDetail.setHomeworkId(mHomeworkListItem.getId());
                homeworkDetail.setStudentName(mHomeworkListItem.getStudentName());
                startActivityForResult(NewDoCustomHomeworkActivity.newIntent(this, true, homeworkDetail, null), 1);
                break;
            case "54":
            case "5411":
                // Needs both a video and a question list; if either is missing, an alert asks the
                // user to retry.
                if (homeworkDetail.getBkVedio() == null ||
                        homeworkDetail.getQuestionList() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                    return;
                }
                startActivity(BaseQuestionActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        homeworkDetail.getResourceId(),
                        homeworkDetail.getQuestionList(),
                        false, homeworkDetail.getStudentResults(), homeworkDetail.getTfs(),
                        homeworkDetail.getSysResults(), true, false,
                        getNameByModelId(homeworkDetail.getModuleId()),
                        homeworkDetail.getBkVedio().getVedioUrl(), homeworkDetail.getBkVedio().getImageUrl()));
                break;
            case "57":
            case "58":
            case "59":
            case "60":
            case "61":
            case "62":
            case "63":
            case "64":
            case "65":
            case "66":
            case "1111":
            case "2222":
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(),
                        homeworkDetail.getResourceId(),
                        homeworkDetail.getQuestionList(),
                        false, homeworkDetail.getStudentResults(), homeworkDetail.getTfs(),
                        homeworkDetail.getSysResults(), true, false,
                        getNameByModelId(homeworkDetail.getModuleId())));
                break;
            case "70":
            case "7011":
                // A video is required. With questions, the question activity opens with that
                // video; with none, only the video plays.
                if (homeworkDetail.getBkVedio() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                    return;
                }
                // For these ids the preload pass only fetches when subjectCount is above zero, so
                // a list can still be empty here and the video branch covers that case.
                if (homeworkDetail.getQuestionList() != null &&
                        homeworkDetail.getQuestionList().size() > 0) {
                    startActivity(BaseQuestionActivity.newIntent(this, mHomeworkListItem.getBookId(),
                            homeworkDetail.getResourceId(),
                            homeworkDetail.getQuestionList(),
                            false, homeworkDetail.getStudentResults(), homeworkDetail.getTfs(),
                            homeworkDetail.getSysResults(), true, false,
                            getNameByModelId(homeworkDetail.getModuleId()),
                            homeworkDetail.getBkVedio().getVedioUrl(), homeworkDetail.getBkVedio().getImageUrl()));
                } else {
                    startActivity(VideoPlayActivity.newIntent(this, mHomeworkListItem.getBookId(),
                            homeworkDetail.getBkVedio().getName(), homeworkDetail.getBkVedio().getVedioUrl(), false, true));
                }
                break;
            case "71": {
                ModuleSubUnitItem moduleSubUnitItem = new ModuleSubUnitItem();
                moduleSubUnitItem.setName(homeworkDetail.getResourceName());
                moduleSubUnitItem.setLanguage("0");
                moduleSubUnitItem.setParentId(homeworkDetail.getResourceId());
                moduleSubUnitItem.setChapterNo(homeworkDetail.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, moduleSubUnitItem,
                        homeworkDetail.getPyMoreJson(), homeworkDetail.getStudentResults(), homeworkDetail.getAudioLists()));
                break;
            }
            default:
                // Module ids not listed above do nothing on tap.
                break;
        }
    }

    private void getQuestionList(ZybDetailItem homeworkDetail) {
        // The loading dialog stays until setItem or onError hides it.
        showLoading("加载题目...");
        // Created here as well, so the fetch works even if initData has not created the model.
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        zzyModel.getsemesterhkdetaildata(homeworkDetail.getId(), homeworkDetail.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setItem(HomeworkQuestionBean item) {
                // Fails with a toast when both the exam list and the plain list are missing or
                // empty. With && binding tighter than ||, the condition reads: item is null, or
                // both lists are empty.
                hideLoading();
                if (item == null ||
                        (item.getExamQuestionList() == null || item.getExamQuestionList().size() <= 0) &&
                                (item.getQuestionList() == null || item.getQuestionList().size() <= 0)
                ) {
                    showToast("加载失败请重试");
                    return;
                }
                // When the server sends both lists, a non-empty exam question list is stored and
                // the plain list is ignored. The check before this requires at least one of the
                // two to be non-empty.
                if (item.getExamQuestionList() != null && !item.getExamQuestionList().isEmpty()) {
                    homeworkDetail.setExamQuestionList(item.getExamQuestionList());
                } else {
                    homeworkDetail.setQuestionList(item.getQuestionList());
                }
                // Calls openHomeworkActivity again with the filled detail. That call runs the
                // network and preload checks once more before routing.
                openHomeworkActivity(homeworkDetail);
            }

            @Override
            public void setListData(List<HomeworkQuestionBean> dataList, int pageType) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    private String getNameByModelId(String id) {
        // Loaded on first use and kept for the activity's lifetime.
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        // Missing ids give "", which the viewer activities receive as the module name.
        return dicModels.containsKey(id) ? dicModels.get(id).getAliasName() : "";
    }

    @Override
    protected void onActivityResult(int requestcode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestcode, resultCode, data);
        // Result codes decide the reload: 663 marks a homework change, RESULT_OK follows a
        // correction, and 482 follows a parent review. Any other code, including a cancel, leaves
        // the report as it is.
        if (resultCode == 663) {
            //更换作业
            isFromChangeHomework = true;
            initData();
        } else if (resultCode == RESULT_OK) {
            //订正完成
            isFromStuHomework = false;
            // Cleared before the reload so initHeaderView does not show the completion dialog
            // again.
            isFromUnitSync = false;
            initData();
        } else if (resultCode == 482) {
            //学情查阅
            isFromUnitSync = false;
            // initData is asynchronous, so the button changes below show at once. When the
            // response arrives, showUserData redraws the button from the server's consult status
            // and replaces mZybPackageItem.
            initData();
            if (data != null) {
                String count = data.getStringExtra("count");
                // Only updates the button when the review page returned data; the count extra is
                // shown as it was sent.
                tvCheck.setBackgroundResource(R.drawable.translucent);
                tvCheck.setText("学情已查阅");
                tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
                // Until the reload replaces the package, status 2 keeps the review tap from
                // reporting another click count.
                mZybPackageItem.setConsultStatus(2);
                String subject = mZybPackageItem.getSubjectType();
                String subjectText = "";
                // English and Chinese map to their own labels; every other subject is labeled as
                // math in the message.
                switch (subject) {
                    case "english":
                        subjectText = "英语";
                        break;
                    case "chinese":
                        subjectText = "语文";
                        break;
                    default:
                        subjectText = "数学";
                        break;
                }
                // The message puts in the review count from the result and the subject label.
                CheckSuccessDialog.showDialog(UnitSyncHomeworkReportActivity.this,
                        "家长您好，这是您第" + count + "次进行【" + subjectText + "】作业评阅。孩子的进步离不开您的持续关注哦~");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The base state is saved first; then the support fragments entry is removed, so fragment
        // state is not restored from it when the activity is recreated.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Removing a key that is absent has no effect, so this is harmless when no fragment
            // state was saved.
            outState.remove("android:support:fragments");
        }
    }

}
