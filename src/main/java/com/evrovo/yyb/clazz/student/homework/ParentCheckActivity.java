/*
 * Shows a parent review report for one finished homework package. initView reads the
 * HomeworkListItem and ZybPackageItem extras and fills in the header, score ring and review-state
 * labels. initData then creates the RevisionPresenter and requests a consultation summary.
 * initData reads mHomeworkListItem, which only initView assigns, so initView must run first. The
 * summary is sorted into an error-point list and a spoken-sentence list, each bound to a
 * ParentCheckAdapter, and then either an SyYrbxqAdInfo panel or a recommendation list is loaded.
 * Marking the report as read goes through updateconsultstatus and returns CHECK_SUCCESS, and one
 * shared AudioPlayer plays sentence audio until onDestroy releases it.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultSumBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Activity whose mPresenter is a RevisionPresenter. Every presenter call made from clicks or
 * callbacks depends on initData having created it.
 */
public class ParentCheckActivity extends BaseActivity<RevisionPresenter> {

    /**
     * Result code passed to setResult once the consult status update succeeds. The caller compares
     * resultCode against this value and reads the reply text from the "count" extra.
     */
    public static final int CHECK_SUCCESS = 482;
    /**
     * Holds the error-point rows, which are grouped by type with titles and link rows. Nested
     * scrolling is turned off in initView for this view and the other two recycler views.
     */
    private MRecyclerView errorKnowRecyclerView;
    /**
     * Holds the spoken-sentence rows. Tapping a sentence plays its audio, and tapping the final
     * row opens speech practice.
     */
    private MRecyclerView spokeErrorRecyclerView;
    private MRecyclerView recommentRecyclerview;
    /**
     * Kept in a field because its own click lambda calls mCcAdapter.getItem to read the linkType
     * of the tapped row.
     */
    private ParentCheckAdapter mCcAdapter;
    /**
     * Kept in a field for the same reason: its click lambda looks up the tapped row through
     * wsAdapter.getItem.
     */
    private ParentCheckAdapter wsAdapter;
    private StuReportRecAdapter stuReportRecAdapter;
    /**
     * Created in initView, recreated lazily in playAudio if it is null, and set to null in
     * onDestroy. The delayed play callbacks check for null because of that last step.
     */
    private AudioPlayer audioPlayer;
    /**
     * Must be present in the intent. initView and showHomeworkInfo dereference it without a null
     * check.
     */
    private ZybPackageItem mZybPackageItem;
    private CircleProgressView circleProgressView;
    /**
     * Set from the package in showHomeworkInfo. loadRecommentData and the recommendation click
     * handler later branch on it ("math", "chinese" or anything else).
     */
    private String subjectType;
    private boolean isFromUnitSync;//是否来自单元练习
    /**
     * Made visible only in unit-sync mode. Its image is filled in after a recommendation click
     * loads the ad list.
     */
    private ImageView ivVipAd;
    /**
     * Stays null until the unit-sync ad query succeeds. The iv_vip_ad click opens this ad when it
     * is set and falls back to the member-centre web page when it is not.
     */
    private AdListBean adListBean;
    private HomeworkListItem mHomeworkListItem;

    /**
     * All three callbacks are empty, so player errors, state updates and buffering progress are
     * ignored. Play and pause decisions in playAudio rely only on getPlayPath and isPlaying.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int code, int extra, Object... param) {

        }

        @Override
        public void audioPlayerUpdate(int event, Object... param) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... param) {

        }
    };

    /**
     * Items whose type is "6" are routed to WholeParentCheckActivity, and every other type opens
     * this activity. Both targets get the same "listItem" and "mZybPackageItem" extras. No
     * unit-sync flag is added, so initView reads it as false.
     */
    public static Intent newIntent(Context context, HomeworkListItem bean, ZybPackageItem zybPackageItem) {
        Intent intent;
        if ("6".equals(bean.getType())) {//全班
            intent = new Intent(context, WholeParentCheckActivity.class);
        } else {
            intent = new Intent(context, ParentCheckActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", bean);
        bundle.putParcelable("mZybPackageItem", zybPackageItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Always targets this activity whatever the item type. The boolean extra is what switches
     * initView into unit-sync mode.
     */
    public static Intent newIntent(Context context, HomeworkListItem bean, ZybPackageItem zybPackageItem, boolean isFromUnitSync) {
        Intent intent = new Intent(context, ParentCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", bean);
        bundle.putParcelable("mZybPackageItem", zybPackageItem);
        bundle.putBoolean("isFromUnitSync", isFromUnitSync);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_check_activity;
    }

    @Override
    protected void initView() {
        // Sets the default title here. Unit-sync mode replaces it a few lines below.
        setToolBarTitle("家长查阅");

        // These keys must match the ones the two newIntent methods write.
        mHomeworkListItem = getIntent().getParcelableExtra("listItem");
        mZybPackageItem = getIntent().getParcelableExtra("mZybPackageItem");
        isFromUnitSync = getIntent().getBooleanExtra("isFromUnitSync", false);
        ivVipAd = getImageView(R.id.iv_vip_ad);
        // Unit-sync mode shows and wires the ad image, swaps the toolbar title and hides the
        // remarks text.
        if (isFromUnitSync) {
            ivVipAd.setVisibility(View.VISIBLE);
            ivVipAd.setOnClickListener(this);
            setToolBarTitle("学情查阅");
            getTextView(R.id.tv_remarks).setVisibility(View.GONE);
        }
        getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName());
        circleProgressView = $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(this, R.color.bg3));
        errorKnowRecyclerView = getMRecyclerView(R.id.error_know_recyclerview);
        errorKnowRecyclerView.setNestedScrollingEnabled(false);
        spokeErrorRecyclerView = getMRecyclerView(R.id.spoke_error_recyclerview);
        spokeErrorRecyclerView.setNestedScrollingEnabled(false);
        recommentRecyclerview = getMRecyclerView(R.id.recommend_recyclerview);
        recommentRecyclerview.setNestedScrollingEnabled(false);
        TextView tvCheck = getTextView(R.id.tv_check);
        tvCheck.setOnClickListener(this);
        // Called before the readed and consult-status checks below. It only fills in the header
        // and does not depend on them.
        showHomeworkInfo();
        //播放控制
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        TextView tv_revision = getTextView(R.id.tv_revision);
        TextView tv_check_error = getTextView(R.id.tv_check_error);
        // When readed is above zero, the error-detail link is shown. The revision link is shown
        // unless the revision rate parses to exactly 100. For example, "85.5%" splits to "85.5",
        // parses as 85.5 and shows the link, while "100%" parses as 100.0 and hides it. An empty
        // rate also shows the link. Text before "%" that is not a number makes Double.parseDouble
        // throw NumberFormatException.
        if (mZybPackageItem.getReaded() > 0) {
            tv_check_error.setVisibility(View.VISIBLE);
            tv_check_error.setOnClickListener(this);
            String revisionTfRate = mZybPackageItem.getRevisionTfRate();
            if (!TextUtils.isEmpty(revisionTfRate)) {
                double percent = Double.parseDouble(revisionTfRate.split("%")[0]);
                if (percent != 100) {
                    tv_revision.setVisibility(View.VISIBLE);
                    tv_revision.setOnClickListener(this);
                }
            } else {
                tv_revision.setVisibility(View.VISIBLE);
                tv_revision.setOnClickListener(this);
            }
        } else {
            // If readed is zero or less, the whole error-question block is hidden and neither link
            // gets a listener.
            getLinearLayout(R.id.ll_error_question).setVisibility(View.GONE);
        }
        getButton(R.id.btn_already_check).setOnClickListener(this);
        // Status 1 shows the not-yet-reviewed label and leaves both controls active. Any other
        // status shows the reviewed label, relabels the bottom button and marks tvCheck as
        // selected.
        if (mZybPackageItem.getConsultStatus() == 1) {
            tvCheck.setText(isFromUnitSync ? "学情待查阅" : "家长查阅学情");
        } else {
            tvCheck.setText(isFromUnitSync ? "学情已查阅" : "家长已查阅学情");
            getButton(R.id.btn_already_check).setText("返回");
            tvCheck.setSelected(true);
        }
        // The subscribe row is hidden in unit-sync mode or when GloableParams.isAiZhi() is true.
        // Otherwise clicking it opens the applet handled in onClick.
        if (isFromUnitSync || GloableParams.isAiZhi()) {
            getLinearLayout(R.id.ll_parent_subscribe).setVisibility(View.GONE);
        } else {
            getLinearLayout(R.id.ll_parent_subscribe).setOnClickListener(this);
        }
    }

    /**
     * Fills the header from mZybPackageItem and stores subjectType for later use.
     */
    private void showHomeworkInfo() {
        getTextView(R.id.tv_unitname).setText(mZybPackageItem.getUnitNames());
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        int progress;
        // When a tfRate exists, the ring shows its integer part and the centre text shows the rank
        // name. For example, "92.7%" gives 92.7, which the cast truncates to 92. Without a tfRate,
        // the centre shows the finish rate with a "%" suffix and the ring is drawn full at 100.
        if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getRankName());
            getTextView(R.id.tv_rate).setVisibility(View.GONE);
            progress = (int) Double.parseDouble(mZybPackageItem.getTfRate().split("%")[0]);
            circleProgressView.setProgress(progress);
        } else {
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getFinishRate() + "%");
            getTextView(R.id.tv_rate).setText("完成率");
            circleProgressView.setProgress(100);
        }
        // Utils.getTimeStr formats the cost in seconds for the elapsed-time label.
        getTextView(R.id.tv_const_time).setText("用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond()));
        if (!TextUtils.isEmpty(mZybPackageItem.getCompletionTimeStr())) {
            getTextView(R.id.tv_complete_time).setText("完成于：" + mZybPackageItem.getCompletionTimeStr());
        } else {
            getTextView(R.id.tv_complete_time).setText("");
        }
        subjectType = mZybPackageItem.getSubjectType();
        // A null subjectType is switched as "". Anything other than math or chinese gets the
        // English icon.
        switch (subjectType == null ? "" : subjectType) {
            case "math":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subjec_math_icon);
                break;
            case "chinese":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subject_chinese_icon);
                break;
            default:
                getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both review paths send the same updateconsultstatus request. The last argument is "2" in
        // unit-sync mode and empty otherwise.
        switch (v.getId()) {
            case R.id.btn_already_check:
                // The bottom button only closes the screen when the status is 2. Any other status,
                // including 1, sends the update request.
                if (mZybPackageItem.getConsultStatus() == 2) {
                    finish();
                } else {
                    mPresenter.updateconsultstatus(mHomeworkListItem.getId(),
                            mHomeworkListItem.getClazzId(),
                            mHomeworkListItem.getType(),
                            mZybPackageItem.getSubjectType(),
                            mHomeworkListItem.getAcademicYear(),
                            mHomeworkListItem.getFascicule(),
                            isFromUnitSync ? "2" : "",
                            new BaseHttpViewListener<String>() {
                                @Override
                                public void setSuccess(@Nullable String bean, @Nullable List<String> items, int page, Object... param) {
                                    // On success, the server reply goes back to the caller under
                                    // "count" with CHECK_SUCCESS, and the screen closes. On error,
                                    // a toast shows the message and the screen stays open.
                                    Intent intent = new Intent();
                                    intent.putExtra("count", bean);
                                    setResult(CHECK_SUCCESS, intent);
                                    finish();
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... param) {
                                    showToast(item.getMsg());
                                }
                            });
                    // Logged right after the request is sent, before its result is known, so
                    // failed requests are counted too.
                    StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)",
                            "100016", "作业报告", "100016", "家长点击家长查阅按钮的次数");
                }
                break;
            case R.id.tv_check:
                // Unlike the bottom button, this label only acts when the status is exactly 1. In
                // every other state the click does nothing.
                if (mZybPackageItem.getConsultStatus() == 1) {
                    mPresenter.updateconsultstatus(mHomeworkListItem.getId(),
                            mHomeworkListItem.getClazzId(),
                            mHomeworkListItem.getType(),
                            mZybPackageItem.getSubjectType(),
                            mHomeworkListItem.getAcademicYear(),
                            mHomeworkListItem.getFascicule(),
                            isFromUnitSync ? "2" : "",
                            new BaseHttpViewListener<String>() {
                                @Override
                                public void setSuccess(String bean, List<String> items, int page, Object... param) {
                                    Intent intent = new Intent();
                                    intent.putExtra("count", bean);
                                    setResult(CHECK_SUCCESS, intent);
                                    finish();
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... param) {
                                    showToast(item.getMsg());
                                }
                            });
                    StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)",
                            "100016", "作业报告", "100016", "家长点击家长查阅按钮的次数");
                }
                break;
            case R.id.tv_check_error: //错题详情点击事件
                SerializableMap serializableMap = new SerializableMap();
                // Builds the five query parameters for the wrong-question web page. The student
                // name goes through Utils.getUTF8XMLString twice, one call nested inside the
                // other.
                HashMap<String, String> map = new HashMap<String, String>(5);
                map.put("stuUserId", GloableParams.getStudentId());
                map.put("homeworkId", mHomeworkListItem.getId());
                map.put("clazzId", mHomeworkListItem.getClazzId());
                map.put("dateName", mHomeworkListItem.getCreateDate());
                map.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                serializableMap.setMap(map);
                startActivity(WebActivity.newIntent(this,
                        "错题详情", "38", false, true,
                        true, false, false, serializableMap, "",
                        "queryUserWrongExam.html"));
                break;
            case R.id.tv_revision:
                // Started for a result with request code 0. onActivityResult forwards a RESULT_OK
                // from it to this screen's caller.
                startActivityForResult(RevisionMainActivity.newIntent(this, mHomeworkListItem), 0);
                break;
            case R.id.iv_vip_ad: //跳转广告
                // A loaded ad with advType "3" opens the image-text page. Any other ad prefers its
                // H5 link over its Android link, and a null intent from BannerPageUtils is
                // silently skipped.
                if (adListBean != null) {
                    if ("3".equals(adListBean.getAdvType())) {
                        startActivity(ImageTextAdActivity.newIntent(this, adListBean.getContent(),
                                adListBean.getShareUrl(), adListBean.getShareType(), adListBean.getName()));
                    } else {
                        if (!TextUtils.isEmpty(adListBean.getH5LinkUrl())) { //如果h5的地址不为空
                            Intent intent = BannerPageUtils.adJumpToWebPage(adListBean.getH5LinkUrl(), adListBean.getParamSet(), this);
                            if (intent != null) startActivity(intent);
                        } else {
                            Intent intent = BannerPageUtils.adJumpToActPage(adListBean.getAndroidLinkUrl(), this);
                            if (intent != null) startActivity(intent);
                        }
                    }

                } else {
                    // With no ad loaded, the click opens the member-centre web page instead.
                    // moduleType is "1" when the "aivip" module is enabled and "0" otherwise.
                    SerializableMap s = new SerializableMap();
                    HashMap<String, String> resource_map = new HashMap<>();
                    resource_map.put("moduleConfigId", "376");
                    resource_map.put("type", Utils.getVipType("english"));
                    resource_map.put("channel", GloableParams.getChannel());
                    resource_map.put("promote_group", "376");
                    resource_map.put("promote_plan", "6");
                    resource_map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                    s.setMap(resource_map);
                    startActivity(WebActivity.newIntent(this, "会员中心", "20",
                            false, true, true, false, false, s, "", ""));
                }
                break;
            case R.id.ll_parent_subscribe:  //关注公众号
                try {
                    // APPLET_CHECK_STUDY is URL-encoded before being placed in the link query
                    // parameter of the applet path. UTF-8 is a charset every Java platform must
                    // support, so the catch only prints a stack trace.
                    WXHelper.getInstance(this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatsMgr.addUserActionEventForBtn("", "10104", "家长查阅", "100104", "请家长关注公众号", "100204", "家长订阅");
                break;
        }
    }


    @Override
    protected void initData() {
        // The presenter is created here rather than in initView. The summary request is the first
        // call made on it.
        mPresenter = new RevisionPresenter(this);
        //查询家长查阅汇总
        mPresenter.getconsultsum2(mHomeworkListItem.getId(),
                mHomeworkListItem.getClazzId(),
                mHomeworkListItem.getCreateDate(),
                mHomeworkListItem.getType(),
                mHomeworkListItem.getReaded() + "",
                mHomeworkListItem.getAcademicYear(),
                mHomeworkListItem.getFascicule(),
                "",
                isFromUnitSync ? "2" : "",
                new BaseHttpViewListener<ConsultSumBean>() {
                    @Override
                    public void setSuccess(ConsultSumBean bean, List<ConsultSumBean> items, int page, Object... param) {
                        // An empty or null item list skips the sorting and hides both the error
                        // and spoken containers.
                        if (!TextTools.isEmpty(items)) {
                            // sentenceYfList collects the spoken-sentence rows for wsAdapter.
                            // sentenceErrorList collects the error-point rows for mCcAdapter.
                            List<ConsultSumBean.UnListBean> sentenceYfList = new ArrayList<>();
                            List<ConsultSumBean.UnListBean> sentenceErrorList = new ArrayList<>();
                            for (ConsultSumBean consultSumBean : items) {
                                if (consultSumBean == null) continue;
                                // For "ws" entries, the wsList rows are copied in order and the
                                // last row gets linkType "2". The index is checked against the raw
                                // list size, so if the final entry is null, no row is marked.
                                if ("ws".equals(consultSumBean.getType())) {
                                    if (!TextTools.isEmpty(consultSumBean.getWsList())) {
                                        List<ConsultSumBean.UnListBean> wsList = consultSumBean.getWsList();
                                        for (int i = 0; i < wsList.size(); i++) {
                                            ConsultSumBean.UnListBean unListBean = wsList.get(i);
                                            if (unListBean == null) continue;
                                            if (i == wsList.size() - 1) { //最后一项标记链接类型
                                                unListBean.setLinkType("2");
                                            }
                                            sentenceYfList.add(unListBean);
                                        }
                                    }
                                } else {
                                    // Non-"ws" entries with an empty unList are skipped. "nothing"
                                    // rows are added without titles or link types. Among the
                                    // remaining types, only "zmyy", "chdy" and "jxyf" are added,
                                    // and any other type is dropped.
                                    List<ConsultSumBean.UnListBean> unListBeans = consultSumBean.getUnList();
                                    if (TextTools.isEmpty(unListBeans)) continue;
                                    if ("nothing".equals(consultSumBean.getType())) {//什么都没做过
                                        sentenceErrorList.addAll(unListBeans);
                                    } else {
                                        switch (TextTools.toString(consultSumBean.getType())) {
                                            case "zmyy":
                                                // The first row of the group carries the section
                                                // title. No row in this group gets a link type.
                                                for (int i = 0; i < unListBeans.size(); i++) {
                                                    ConsultSumBean.UnListBean unListBean = unListBeans.get(i);
                                                    if (unListBean == null) continue;
                                                    if (i == 0)
                                                        unListBean.setTitle("字母语音"); //第一个显示标题
                                                    sentenceErrorList.add(unListBean);
                                                }
                                                break;
                                            case "chdy":
                                                // The first row gets the title and the last row gets
                                                // linkType "0". For example, with three rows, index
                                                // 0 is titled and index 2 is linked. A single row
                                                // gets both.
                                                for (int i = 0; i < unListBeans.size(); i++) {
                                                    ConsultSumBean.UnListBean unListBean = unListBeans.get(i);
                                                    if (unListBean == null) continue;
                                                    if (i == 0)
                                                        unListBean.setTitle("词汇短语"); //第一个显示标题
                                                    if (i == unListBeans.size() - 1) {//最后一个标记链接类型
                                                        unListBean.setLinkType("0");
                                                    }
                                                    sentenceErrorList.add(unListBean);
                                                }
                                                break;
                                            case "jxyf":
                                                // Same pattern as "chdy", except the last row is
                                                // marked "1", which the adapter's click handler
                                                // sends to the grammar list.
                                                for (int i = 0; i < unListBeans.size(); i++) {
                                                    ConsultSumBean.UnListBean unListBean = unListBeans.get(i);
                                                    if (unListBean == null) continue;
                                                    if (i == unListBeans.size() - 1) {
                                                        unListBean.setLinkType("1");
                                                    }
                                                    if (i == 0) {
                                                        unListBean.setTitle("句型语法");
                                                    }
                                                    sentenceErrorList.add(unListBean);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                            if (!TextTools.isEmpty(sentenceErrorList)) {
                                mCcAdapter = new ParentCheckAdapter(ParentCheckActivity.this, sentenceErrorList, (position, po2) -> {
                                    // The row's linkType decides where the click goes. "0" opens
                                    // the word trainer, "1" opens the grammar list, and any other
                                    // value does nothing. Both cases first report a module click
                                    // to the presenter.
                                    String linkType = mCcAdapter.getItem(position).getLinkType();
                                    BookInfoItem bookInfoItem1 = GloableParams.getBookInfoItem();
                                    switch (linkType) {
                                        case "0"://点击了短语、单词、语音易错点
                                            mPresenter.addconsultmoduleclicknum("46", mZybPackageItem.getSubjectType());
                                            // In unit-sync mode a different content id is
                                            // recorded. saveUserAction switches the column and
                                            // catalog fields the same way.
                                            saveUserAction("引导巧记单词的点击次数", isFromUnitSync ? "100038" : "100017");
                                            startActivity(EasyWordHomeActivity.newIntent(ParentCheckActivity.this, 1));
                                            break;
                                        case "1": //点击句型语法易错点
                                            mPresenter.addconsultmoduleclicknum("112", mZybPackageItem.getSubjectType());
                                            // bookid falls back from the homework's own bookId to
                                            // the global book, and then to an empty string.
                                            String bookid = "";
                                            if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                                bookid = mHomeworkListItem.getBookId();
                                            } else if (bookInfoItem1 != null) {
                                                bookid = bookInfoItem1.getId();
                                            }
                                            saveUserAction("引导语法讲解的点击次数", isFromUnitSync ? "100039" : "100018");
                                            startActivity(NewListenListActivity.newIntent(ParentCheckActivity.this, GloableParams.getCurrUserId(), bookid,
                                                    "", "112", "语法讲解", null,
                                                    null, 2
                                            ));
                                            break;
                                    }
                                });
                                errorKnowRecyclerView.setAdapter(mCcAdapter);
                            } else {//如果要显示的list为空的时候，隐藏布局  同理下面的
                                // Only the error container is hidden here. The spoken list is
                                // still checked on its own below.
                                getLinearLayout(R.id.ll_error_container).setVisibility(View.GONE);
                            }
                            if (!TextTools.isEmpty(sentenceYfList)) {
                                wsAdapter = new ParentCheckAdapter(ParentCheckActivity.this, sentenceYfList, (position, po2) -> {
                                    ConsultSumBean.UnListBean item = wsAdapter.getItem(position);
                                    // A po2 of -1 is the final row, which opens the
                                    // speech-practice home using the same bookid fallback as the
                                    // grammar link. Any other po2 indexes that row's inner list,
                                    // and that entry's audio is passed to playAudio.
                                    if (po2 == -1) {//在最后一个
                                        String bookid = "";
                                        if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                            bookid = mHomeworkListItem.getBookId();
                                        } else if (GloableParams.getBookInfoItem() != null) {
                                            bookid = GloableParams.getBookInfoItem().getId();
                                        }
                                        mPresenter.addconsultmoduleclicknum("20", mZybPackageItem.getSubjectType());
                                        saveUserAction("引导语音评测的点击次数", isFromUnitSync ? "100040" : "100019");
                                        String bookName = GloableParams.getBookInfoItem() != null ? GloableParams.getBookInfoItem().getName() : "";
                                        startActivity(NewSpeechMainActivity.newIntent(ParentCheckActivity.this, bookid, "2000", bookName));
                                    } else {
                                        ConsultSumBean.ListBean listBean = item.getList().get(po2);
                                        playAudio(listBean.getAudio());
                                    }
                                });
                                spokeErrorRecyclerView.setAdapter(wsAdapter);
                            } else {
                                getLinearLayout(R.id.ll_spoke_container).setVisibility(View.GONE);
                            }
                        } else {
                            getLinearLayout(R.id.ll_error_container).setVisibility(View.GONE);
                            getLinearLayout(R.id.ll_spoke_container).setVisibility(View.GONE);
                        }
                        // Outside learning-machine mode, the recommend section is hidden while the
                        // "referto" ad config loads. A null bean or an error shows it again and
                        // loads the recommendations. A non-null bean shows the ad panel instead,
                        // and the recommend section stays hidden. In learning-machine mode, the
                        // recommendations load directly without changing visibility.
                        if (!GloableParams.isLearningMachine()) {
                            ViewUtils.setVisibility(getLinearLayout(R.id.ll_recommend), View.GONE);
                            AdManager.getInstance().loadSyYrbxqAdConfigInfo("referto", new BaseHttpViewListener<SyYrbxqAdInfo>() {
                                @Override
                                public void setSuccess(SyYrbxqAdInfo bean, List<SyYrbxqAdInfo> items, int page, Object... param) {
                                    if (bean == null) {
                                        ViewUtils.setVisibility(getLinearLayout(R.id.ll_recommend), View.VISIBLE);
                                        loadRecommentData();
                                        return;
                                    }
                                    onRefreshViewBySyYrbxqAd(bean);
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... param) {
                                    ViewUtils.setVisibility(getLinearLayout(R.id.ll_recommend), View.VISIBLE);
                                    loadRecommentData();
                                }
                            });
                        } else {
                            loadRecommentData();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... param) {
                        showToast(item.getMsg());
                    }
                });
    }

    /**
     * Shows the ad panel and hides each of its four HTML text views whose source field is empty.
     * The confirm button text is replaced only when peBn is non-empty, so otherwise the layout's
     * default text stays.
     */
    private void onRefreshViewBySyYrbxqAd(SyYrbxqAdInfo bean) {
        if (bean == null) {
            return;
        }
        ViewUtils.setVisibility(findViewById(R.id.sy_ylbxq_ad_layout), View.VISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.sy_greetings_tv), TextUtils.isEmpty(bean.getPeHonorific()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setTextFromHtml(findViewById(R.id.sy_greetings_tv), TextTools.toString(bean.getPeHonorific()));
        ViewUtils.setVisibility(findViewById(R.id.sy_content_tv), TextUtils.isEmpty(bean.getPeAttractWriting()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setTextFromHtml(findViewById(R.id.sy_content_tv), TextTools.toString(bean.getPeAttractWriting()));
        ViewUtils.setVisibility(findViewById(R.id.sy_signature_tv), TextUtils.isEmpty(bean.getPeOrganize()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setTextFromHtml(findViewById(R.id.sy_signature_tv), TextTools.toString(bean.getPeOrganize()));
        ViewUtils.setVisibility(findViewById(R.id.sy_label_tv), TextUtils.isEmpty(bean.getPeAttractLabel()) ? View.GONE : View.VISIBLE);
        TextViewUtils.setTextFromHtml(findViewById(R.id.sy_label_tv), TextTools.toString(bean.getPeAttractLabel()));
        if (!TextUtils.isEmpty(bean.getPeBn())) {
            TextViewUtils.setText(findViewById(R.id.sy_confirm_tv), TextTools.toString(bean.getPeBn()));
        }
        //点击进入
        findViewById(R.id.sy_ylbxq_ad_layout).setOnClickListener(view -> {
            // This local AdListBean shadows the field of the same name. Tapping the panel does not
            // change the ad used by the iv_vip_ad click.
            AdListBean adListBean = new AdListBean();
            adListBean.setAdvType(bean.getAdvType());
            adListBean.setAndroidLinkUrl(bean.getAndroidLinkUrl());
            adListBean.setH5LinkUrl(bean.getH5LinkUrl());
            adListBean.setParamSet(bean.getParamSet());
            adListBean.setShareUrl(bean.getShareUrl());
            adListBean.setShareType(bean.getShareType());
            adListBean.setContent(bean.getContent());
            BannerPageUtils.openBannerAd(this, adListBean);
            StatsMgr.addClickEvent("通用", "20001", "英语宝家长(小程序)", "2000128", "练习日报查阅学情页面", "200012802", "学习打卡群申请加入");
        });
    }

    /**
     * Builds one button-click record, serialises it with fastjson and hands the JSON string to
     * Utils.saveActionData. In unit-sync mode the catalog id is the homework id; otherwise it is a
     * fixed id. enTime is the current epoch time in milliseconds, written as text.
     */
    private void saveUserAction(String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName(isFromUnitSync ? "单元练习计划" : "作业日报(学生端)");
        kvBean.setColumnId(isFromUnitSync ? "10028" : "10006");
        kvBean.setCatalogName(isFromUnitSync ? "学情查阅" : "家长查阅");
        kvBean.setCatalogId(isFromUnitSync ? mHomeworkListItem.getId() : "100017");
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    /**
     * An empty path or no network shows a toast and plays nothing. With nothing loaded yet, the
     * path is set and play starts after a one-shot 200 ms timer. The same path toggles between
     * pause and play. A different path pauses the current audio, sets the new path and plays it
     * after the same 200 ms delay.
     */
    private void playAudio(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            showToast("音频不存在！");
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The null check covers onDestroy running during the 200 ms wait, since
                    // onDestroy sets audioPlayer to null.
                    if (audioPlayer != null) audioPlayer.play();
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(audioPath)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(audioPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) audioPlayer.play();
                }
            }.start();
        }
    }

    /**
     * Asks for recommendations by book, or by grade only when the homework has no bookId, so at
     * most one of the two is non-empty. If both are empty, or the server returns no items, the
     * section is hidden. The scene argument is "xstblx" in unit-sync mode and "cy" otherwise, and
     * the same value is passed again to clickRecommend.
     */
    private void loadRecommentData() {
        String bookId = "";
        String grade = "";
        if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
            bookId = mHomeworkListItem.getBookId();
        } else if (!TextUtils.isEmpty(mHomeworkListItem.getGrade())) {
            grade = mHomeworkListItem.getGrade();
        }
        if (TextUtils.isEmpty(bookId) && TextUtils.isEmpty(grade)) {
            getLinearLayout(R.id.ll_recommend).setVisibility(View.GONE);
            return;
        }
        mPresenter.queryrecommendList(subjectType, bookId, grade,
                isFromUnitSync ? "xstblx" : "cy",
                new BaseHttpViewListener<StuHomeworkRecBean>() {
                    @Override
                    public void setSuccess(StuHomeworkRecBean bean, List<StuHomeworkRecBean> items, int page, Object... param) {
                        if (TextTools.isEmpty(items)) {
                            getLinearLayout(R.id.ll_recommend).setVisibility(View.GONE);
                            return;
                        }
                        stuReportRecAdapter = new StuReportRecAdapter(ParentCheckActivity.this, items,
                                mZybPackageItem.getUnitNames(), new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int po2) {
                                // Works out the book to open from subjectType. Math and Chinese
                                // use their own global book items. Any other subject uses the
                                // homework's bookId, with bookName left empty, or else the global
                                // book. For example, an English item whose homework has bookId "X"
                                // opens book X under the recommendation's own name.
                                StuHomeworkRecBean item = stuReportRecAdapter.getItem(position);
                                String bookid = "";
                                String bookName = "";
                                if ("math".equals(subjectType)) { //数学
                                    if (GloableParams.getMathBookInfoItem() != null) {
                                        bookid = GloableParams.getMathBookInfoItem().getId();
                                        bookName = GloableParams.getMathBookInfoItem().getName();
                                    }
                                } else if ("chinese".equals(subjectType)) { //语文
                                    if (GloableParams.getCnBookInfoItem() != null) {
                                        bookid = GloableParams.getCnBookInfoItem().getId();
                                        bookName = GloableParams.getCnBookInfoItem().getName();
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                        bookid = mHomeworkListItem.getBookId();
                                    } else {
                                        if (GloableParams.getBookInfoItem() != null) {
                                            bookid = GloableParams.getBookInfoItem().getId();
                                            bookName = GloableParams.getBookInfoItem().getName();
                                        }
                                    }
                                }
                                // An H5 link takes priority over the Android link. Only the
                                // Android path shows a toast when BannerPageUtils returns no
                                // intent.
                                if (!TextUtils.isEmpty(item.getH5LinkUrl())) { //如果h5的地址不为空
                                    Intent intent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(),
                                            ParentCheckActivity.this, bookid, item.getVersion(), item.getGrade(), item.getFascicule());
                                    if (intent != null) startActivity(intent);
                                } else {
                                    Intent intent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(),
                                            ParentCheckActivity.this, bookid, TextUtils.isEmpty(bookName) ? item.getName() : bookName
                                    );
                                    if (intent != null) startActivity(intent);
                                    else showToast("错误的类型跳转！");
                                }
                                // The click is reported whether or not any navigation happened.
                                mPresenter.clickRecommend(item, isFromUnitSync ? "xstblx" : "cy");
                                // In unit-sync mode, each recommendation click reloads the ad
                                // list. The first ad is stored in adListBean, and its image is
                                // drawn into ivVipAd, as a GIF when the URL contains ".gif". An
                                // empty image URL becomes "" first, and query errors are ignored.
                                if (isFromUnitSync) {
                                    AdManager.getInstance().queryAdList(ParentCheckActivity.this,
                                            GloableParams.getBaseConstants().getAdPositionId("unit_synchronization_exercise"),
                                            new BaseHttpViewListener<AdListBean>() {
                                                @Override
                                                public void setSuccess(@Nullable AdListBean bean, @Nullable List<AdListBean> items, int page, Object... param) {
                                                    if (items != null && items.size() > 0) {
                                                        adListBean = items.get(0);
                                                        String tmp = adListBean.getImageUrl();
                                                        if (TextUtils.isEmpty(tmp))
                                                            tmp = "";
                                                        if (tmp.contains(".gif")) {
                                                            ImageLoaderUtil.getGifBitmap(ParentCheckActivity.this, ivVipAd, Common.getOssUrl(tmp));
                                                        } else {
                                                            ImageLoaderUtil.getBitmap(ParentCheckActivity.this, ivVipAd, Common.getOssUrl(tmp));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void setError(HttpErrorItem item, Object... param) {
                                                }
                                            });
                                }
                            }
                        });
                        recommentRecyclerview.setAdapter(stuReportRecAdapter);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... param) {
                        showToast(item.getMsg());
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The entry is removed after super has written the state. A recreated activity then gets
        // no fragment state saved under the support-library key.
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded. A later setResult(CHECK_SUCCESS) from a review request
        // replaces it, because the last setResult before finish is the one the caller receives.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses and releases the player, then clears the field so pending delayed-play timers
        // skip playback.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
