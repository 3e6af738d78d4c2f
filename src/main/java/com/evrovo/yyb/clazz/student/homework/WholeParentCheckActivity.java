/*
 * Builds a parent-facing study report for one finished homework: a greeting chosen from the
 * accuracy or completion rate, time spent, rank, a summary of wrong knowledge points, and a list
 * of weak pronunciation items with playable audio. newIntent packs a HomeworkListItem and a
 * ZybPackageItem. initView reads them and draws the parts that need no network. initData then asks
 * RevisionPresenter for a consult summary, and its callback fills in the rank and both lists.
 * Clicks on every view registered with this activity go to the onClick switch, and one AudioPlayer
 * is shared by playAudio and onDestroy.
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

import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ConsultSumBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mPresenter is typed by the generic parameter but is only assigned inside initData, so every
 * presenter call in the click handlers assumes initData has already run.
 */
public class WholeParentCheckActivity extends BaseActivity<RevisionPresenter> {

    /**
     * The bundle keys "listItem" and "mZybPackageItem" must match the keys initView reads back
     * with getParcelableExtra, or both fields come back null.
     */
    public static Intent newIntent(Context mContext, HomeworkListItem listItem, ZybPackageItem mZybPackageItem) {
        Intent intent = new Intent(mContext, WholeParentCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", listItem);
        bundle.putParcelable("mZybPackageItem", mZybPackageItem);
        intent.putExtras(bundle);
        return intent;

    }

    private HomeworkListItem mHomeworkListItem;
    private ZybPackageItem mZybPackageItem;
    /**
     * Result code sent back to the caller, with the server's reply in the "count" extra, once the
     * parent-checked status has been updated; it is separate from the RESULT_OK passed on by
     * onActivityResult.
     */
    public static final int CHECK_SUCCESS = 482;
    /**
     * Holds the knowledge-point rows (grammar, vocabulary, letters and "nothing" items) built in
     * the initData callback.
     */
    private MRecyclerView errorKnowRecyclerView;
    /**
     * Holds the pronunciation rows from "ws" entries; its adapter is wsAdapter.
     */
    private MRecyclerView spokeErrorRecyclerView;
    /**
     * Kept as a field because its own click callback reads rows back through getItem.
     */
    private ParentCheckAdapter mCcAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.whole_parent_check_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("学情报告");
        // Both extras are read here and dereferenced later without null checks, so callers must
        // start this screen through newIntent.
        mHomeworkListItem = getIntent().getParcelableExtra("listItem");
        mZybPackageItem = getIntent().getParcelableExtra("mZybPackageItem");

        View ll_vip_ad = getLinearLayout(R.id.ll_vip_ad);
        // The VIP advert and its click handler are set up only for users who are neither kind of
        // member; otherwise it keeps its layout visibility and never reaches onClick.
        if (!GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember()) {
            ll_vip_ad.setVisibility(View.VISIBLE);
            ll_vip_ad.setOnClickListener(this);
        }

        errorKnowRecyclerView = getMRecyclerView(R.id.error_know_recyclerview);
        // Turns off nested scrolling for this list, so scrolling is left to the layout that
        // contains it.
        errorKnowRecyclerView.setNestedScrollingEnabled(false);

        spokeErrorRecyclerView = getMRecyclerView(R.id.spoke_error_recyclerview);
        spokeErrorRecyclerView.setNestedScrollingEnabled(false);

        // Must run after the extras are read, because it formats text straight from
        // mZybPackageItem.
        showHomeworkInfo();
        // Created up front, but playAudio recreates it if onDestroy has already cleared it.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);

        TextView tv_revision = getTextView(R.id.tv_revision);
        TextView tv_check_error = getTextView(R.id.tv_check_error);
        // When readed is 1 the wrong-question button is always shown. The revision button is
        // hidden only when the revision rate is exactly 100. For example, "85%" splits on '%' into
        // ["85"], 85.0 is not 100, so the button is shown, while "100%" hides it. An empty rate
        // also shows it. The text before the first '%' must parse as a double.
        if (mZybPackageItem.getReaded() == 1) {
            tv_check_error.setVisibility(View.VISIBLE);
            tv_check_error.setOnClickListener(this);
            String rate = mZybPackageItem.getRevisionTfRate();
            if (!TextUtils.isEmpty(rate)) {
                String[] rates = rate.split("%");
                double revisionTfRate = Double.parseDouble(rates[0]);
                if (revisionTfRate != 100) {
                    tv_revision.setVisibility(View.VISIBLE);
                    tv_revision.setOnClickListener(this);
                }
            } else {
                tv_revision.setVisibility(View.VISIBLE);
                tv_revision.setOnClickListener(this);
            }


        } else {
            // For homework that is not read, the whole wrong-question section is removed.
            getLinearLayout(R.id.ll_error_question).setVisibility(View.GONE);
        }
        // The click listener is attached only when consultStatus is 1; any other status gets the
        // grey background and no listener from this code.
        if (mZybPackageItem.getConsultStatus() != 1) {
            getButton(R.id.btn_already_check).setBackgroundResource(R.drawable.btn_gray_round);
        } else {
            getButton(R.id.btn_already_check).setOnClickListener(this);
        }


    }

    /**
     * Picks one of two message families. With a tfRate, the bands are below 75, 75 to 88, and 89
     * or more. Without one, finishRate uses the bands below 60, 60 to 88, and 89 or more. The text
     * is written into tv_tfRate, then the time-spent line is filled in.
     */
    private void showHomeworkInfo() {
        if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
            String[] rates = mZybPackageItem.getTfRate().split("%");
            // The rate is cut to an int before comparing, so "88.9%" becomes 88 and falls in the
            // middle band, not the top one.
            int tfRate = (int) Double.parseDouble(rates[0]);
            String content;
            if (tfRate < 75) {
                content = "本次" + mZybPackageItem.getStudentName() + "作业正确率不高，请督导订正错题，并关注孩子学习状态哦！";
            } else if (tfRate < 89) {
                content = "本次" + mZybPackageItem.getStudentName() + "作业情况不错，正确率" + tfRate +"%，还有提升空间哦，请再接再厉！";
            } else {
                ZybPackageItem.DaObjBean daObj = mZybPackageItem.getDaObj();
                // -1 stands in for "no daObj". The alternate top-band wording appears only when
                // daObj exists and nomustCm is from 0 to 99; for example, nomustCm 100 or a
                // missing daObj gives the excellent wording.
                int nomustCm = -1;
                if (daObj != null) {
                    nomustCm = daObj.getNomustCm();
                }
                if (daObj == null || !(nomustCm >= 0 && nomustCm < 100)) {
                    content = "本次" + mZybPackageItem.getStudentName() + "作业位于优秀之列，正确率" +tfRate+ "%，非常棒，请继续保持！";
                } else {
                    content = "本次" + mZybPackageItem.getStudentName() + "做作业很积极，正确率" +tfRate+ "%，请继续保持；";
                }
            }
            // The greeting line is followed by a newline and a run of spaces that indents the
            // chosen message.
            getTextView(R.id.tv_tfRate).setText("亲爱的" + mZybPackageItem.getStudentName() + "家长：" + "\n" + "       " + content);
        } else {
            int finishRate = mZybPackageItem.getFinishRate();
            String content;
            if (finishRate < 60) {
                content = "本次" + mZybPackageItem.getStudentName() + "作业完成率不高，请及时督导完成作业并关注孩子学习状态哦！";
            } else if (finishRate < 89) {
                content = "孩子的作业情况不错，还有提升空间哦，请再接再厉！感谢您关注孩子学情，孩子的进步离不开陪伴";
            } else {
                content = "孩子的作业情况不错，请继续保持。";
            }
            getTextView(R.id.tv_tfRate).setText("亲爱的" + mZybPackageItem.getStudentName() + "家长：" + "\n" + "       " + content);
        }

        try {
            // Reformats the completion time from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; for
            // example, "2020-03-05 18:40:12" would show as "03-05 18:40".
            String time = Utils.longToString(Utils.stringToLong(mZybPackageItem.getCompletionTimeStr(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm");
            // costSecond is multiplied by 1000L so the milliseconds are computed as a long; for
            // example, 95 seconds becomes 95000 ms before parseDuration formats it.
            String createTime = "<font color='#FE3B14'>" + TimeUtils.parseDuration(mZybPackageItem.getCostSecond() * 1000L, true) + "</font>";
            getTextView(R.id.tv_const_time).setText(Utils.fromHtml("作业用时  " + createTime + " <br>" + time + " 完成"));
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    /**
     * Opened from the rank image set up in showRankInfo. It passes homework details to the
     * querySubjectiveUserExam.html web page; text fields go through Utils.getUTF8XMLString while
     * ids are passed unchanged.
     */
    private void openKindDetails() {
        SerializableMap serializableMap = new SerializableMap();
        Map<String, String> stringMap = new HashMap<>(12);
        stringMap.put("userId", GloableParams.getCurrUserId());
        stringMap.put("userName", Utils.getUTF8XMLString(mHomeworkListItem.getStudentName()));
        stringMap.put("clazzId", mHomeworkListItem.getClazzId());
        stringMap.put("clazzName", Utils.getUTF8XMLString(mHomeworkListItem.getClazzName()));
        stringMap.put("gradeName", Utils.getUTF8XMLString(mHomeworkListItem.getGradeName()));
        stringMap.put("homeworkId", mHomeworkListItem.getId());
        stringMap.put("homeworkName", Utils.getUTF8XMLString(mHomeworkListItem.getName()));
        stringMap.put("classHourName", Utils.getUTF8XMLString(mHomeworkListItem.getResourceName()));
        stringMap.put("createDate", Utils.getUTF8XMLString(mHomeworkListItem.getCreateDate()));
        try {
            // Builds a "start~end" range from nowTime and endTime; if formatting throws
            // ParseException, the phAndEnd key is simply left out of the map.
            String phAndEnd = Utils.longToString(mHomeworkListItem.getNowTime(), "MM-dd HH:mm") + "~" + Utils.longToString(mHomeworkListItem.getEndTime(), "MM-dd HH:mm");
            stringMap.put("phAndEnd", phAndEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String status = "进行中";
        // The status becomes the closed label only when endTime is strictly before nowTime; equal
        // times keep the in-progress label.
        if (mHomeworkListItem.getEndTime() < mHomeworkListItem.getNowTime()) {
            status = "已截止";
        }
        stringMap.put("status", Utils.getUTF8XMLString(status));
        stringMap.put("unitNames", mHomeworkListItem.getUnitNames());
        serializableMap.setMap(stringMap);
        startActivity(WebActivity.newIntent(this, "", "38", false, true, true, false, false, serializableMap, "", "querySubjectiveUserExam.html"));

    }

    /**
     * Handles clicks for every view that registered this activity as its listener: the buttons
     * from initView, the VIP advert, the recommend container set up in the initData callback, and
     * the subscribe entry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_revision:
                // Request code 0; when the revision screen returns RESULT_OK, onActivityResult
                // passes it on to this screen's caller.
                startActivityForResult(RevisionMainActivity.newIntent(this, mHomeworkListItem), 0);
                break;
            case R.id.tv_check_error:
                // Opens the wrong-question web page using the current student id from
                // GloableParams rather than the homework's own user fields.
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> stringMap = new HashMap<>(5);
                stringMap.put("stuUserId", GloableParams.getStudentId());
                stringMap.put("homeworkId", mHomeworkListItem.getId());
                stringMap.put("clazzId", mHomeworkListItem.getClazzId());
                stringMap.put("dateName", mHomeworkListItem.getCreateDate());
                stringMap.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                serializableMap.setMap(stringMap);
                startActivity(WebActivity.newIntent(this, "错题详情", "38", false, true, true, false, false, serializableMap, "", "queryUserWrongExam.html"));
                break;
            case R.id.ll_vip_ad:
                SerializableMap serializableMap1 = new SerializableMap();
                Map<String, String> stringMap1 = new HashMap<>();
                // These fixed values are sent as-is to the member-centre page.
                stringMap1.put("moduleConfigId", "376");
                stringMap1.put("type", Utils.getVipType("english"));
                stringMap1.put("channel", GloableParams.getChannel());
                stringMap1.put("promote_group", "376");
                stringMap1.put("promote_plan", "6");
                // moduleType is "1" when the "aivip" module is enabled in AppManager, else "0".
                stringMap1.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                serializableMap1.setMap(stringMap1);
                startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true, true, false, false, serializableMap1, "", ""));
                break;
            case R.id.btn_already_check:
                // Status 2 only closes the screen without a result. Any other status asks the
                // server to mark the homework as checked, and the screen waits for the callback
                // before it finishes.
                if (mZybPackageItem.getConsultStatus() == 2) {
                    finish();
                } else {
                    mPresenter.updateconsultstatus(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getType(), mZybPackageItem.getSubjectType(), mHomeworkListItem.getAcademicYear(), mHomeworkListItem.getFascicule(), "", new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(@Nullable String data, @Nullable List<String> list, int code, Object... args) {
                            Intent intent = new Intent();
                            intent.putExtra("count", data);
                            setResult(CHECK_SUCCESS, intent);
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            // On failure the screen stays open with a toast, so the parent can
                            // press again.
                            showToast(errorItem.getMsg());
                        }
                    });

                    // The stats event is logged as soon as the request is sent, whether or not it
                    // later succeeds.
                    StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)", "1000602", "单元整体作业学情查看", "100060205", "家长已查阅");
                }
                break;
            case R.id.ll_recommend_container:

                // Reads the globally selected textbook; with none selected the click does nothing.
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return;
                }
                String courseBookId = "";
                String bookCode = "";
                String bookGrade = "";
                String bookSegment = "";
                String bookVolume = "";
                // Book fields are copied only for textbooks that are not junior high school. For
                // junior high, courseBookId stays empty, so the non-RJ branch below falls back to
                // the fixed defaults.
                if (!GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    courseBookId = GloableParams.getBookInfoItem().getId();
                    GloableParams.getBookInfoItem().getName();
                    bookCode = GloableParams.getBookInfoItem().getVersion();
                    bookGrade = GloableParams.getBookInfoItem().getGrade();
                    bookSegment = GloableParams.getBookInfoItem().getSegment();
                    bookVolume = GloableParams.getBookInfoItem().getFascicule();
                }

                // RJ textbooks open through RJClickReadMgr. A missing relation id is filled with a
                // fixed one written straight into the shared global book object, so it stays set
                // afterwards.
                if (GloableParams.isRJTextbook(bookInfoItem.getVersion())) {
                    if (TextUtils.isEmpty(bookInfoItem.getRelationBookId())) {
                        bookInfoItem.setRelationBookId("1212001301125");
                    }
                    RJClickReadMgr.getInstance().openBook(this, bookInfoItem.getId(), bookInfoItem.getRelationBookId(), "150", null);
                } else {
                    // Fall back to a default book when none is selected
                    if (TextUtils.isEmpty(courseBookId)) {
                        courseBookId = "4241caaa912a44d09fd2831d91b328ea";
                        bookCode = "xsb2";
                        bookGrade = "threeGrade";
                        bookSegment = "primary";
                        bookVolume = "up";
                    }

                    startActivity(EnClickReadMainActivity.newIntent(this, courseBookId, bookCode, bookGrade, bookSegment, bookVolume));

                }
                break;
            case R.id.ll_parent_subscribe:
                try {
                    // The target link is URL-encoded as UTF-8 before it is added as a query
                    // parameter. Java platforms must support UTF-8, so the catch below is not
                    // reached in practice.
                    WXHelper.getInstance(this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StatsMgr.addUserActionEventForBtn("", "10104", "家长查阅", "100104", "请家长关注公众号", "100204", "家长订阅");

                break;
            default:
                break;
        }

    }

    /**
     * Shared by playAudio and onDestroy; null after onDestroy, which is why the delayed play
     * callbacks check for null.
     */
    private AudioPlayer audioPlayer;
    /**
     * Every callback is empty, so player progress, buffering and errors have no effect on the
     * screen.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }
    };
    /**
     * Kept as a field because its own click callback reads rows back through getItem.
     */
    private ParentCheckAdapter wsAdapter;

    @Override
    protected void initData() {
        // The presenter is created here, so it does not exist until initData has run; the request
        // relies on both extras that initView has already read.
        mPresenter = new RevisionPresenter(this);
        mPresenter.getconsultsum(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mZybPackageItem.getDateName(), mHomeworkListItem.getType(), mHomeworkListItem.getReaded() + "", mHomeworkListItem.getAcademicYear(), mHomeworkListItem.getFascicule(), mHomeworkListItem.getCreateDate(), "", new BaseHttpViewListener<ConsultBean>() {
            @Override
            public void setSuccess(@Nullable ConsultBean data, @Nullable List<ConsultBean> list, int code, Object... args) {
                // A null summary still shows the rank name, without the class percentage, and then
                // shows the recommend container instead of the error lists.
                if (data == null) {
                    if (!TextUtils.isEmpty(mZybPackageItem.getRankName())) {
                        String rank = "<font color='#FE3B14'>" + mZybPackageItem.getRankName() + "</font>";
                        TextView tv_ranking = getTextView(R.id.tv_ranking);
                        tv_ranking.setVisibility(View.VISIBLE);
                        $(R.id.view).setVisibility(View.VISIBLE);
                        tv_ranking.setText(Utils.fromHtml("本次评级  " + rank));
                    }
                    // 暂无消息提醒,为你推荐页面
                    View ll_recommend_container = getLinearLayout(R.id.ll_recommend_container);
                    ll_recommend_container.setOnClickListener(WholeParentCheckActivity.this);
                    ll_recommend_container.setVisibility(View.VISIBLE);
                    return;
                }

                // exceedNum and pyRank feed the rank line and the result image before the lists
                // are built.
                List<ConsultSumBean> top = data.getList();
                int rateNum = data.getExceedNum();
                String pyRank = data.getPyRank();
                showRankInfo(rateNum, pyRank);

                // Both containers are made visible first; each is hidden again below if its own
                // list ends up empty.
                if (top != null && top.size() > 0) {
                    getLinearLayout(R.id.ll_error_container).setVisibility(View.VISIBLE);
                    getLinearLayout(R.id.ll_spoke_container).setVisibility(View.VISIBLE);
                    List<ConsultSumBean.UnListBean> wsAllList = new ArrayList<>();
                    List<ConsultSumBean.UnListBean> unListBeans = new ArrayList<>();
                    boolean isWs = false;
                    StringBuilder errorKnowledge = new StringBuilder();
                    int wsCount = 0;
                    // -1 means no numeric score has been seen yet. The first score replaces it and
                    // later lower ones replace it again. For example, scores "72.5", "60", "59.5"
                    // give 72, then 60, then 59, because each value is cut to an int.
                    int minScore = -1;
                    for (int i = 0; i < top.size(); i++) {
                        // A "ws" entry counts only if its wsList is not null. wsCount is set from
                        // each such entry in turn, so it holds the size of the last one processed.
                        if ("ws".equals(top.get(i).getType()) && top.get(i).getWsList() != null) {
                            isWs = true;
                            wsCount = top.get(i).getWsList().size();
                            for (int j = 0; j < top.get(i).getWsList().size(); j++) {
                                ConsultSumBean.UnListBean unListBean = top.get(i).getWsList().get(j);
                                // The last row of each ws list is tagged with linkType "2".
                                if (j == top.get(i).getWsList().size() - 1) {
                                    unListBean.setLinkType("2");
                                }

                                List<ConsultSumBean.ListBean> wsScoreList = unListBean.getList();
                                // Each ws row's score list must be non-null. Only non-empty values
                                // that pass Utils.isAnyNumeric2 take part in the minimum.
                                for (int k = 0; k < wsScoreList.size(); k++) {
                                    String scoreVal = wsScoreList.get(k).getScoreVal();
                                    if (!TextUtils.isEmpty(scoreVal) && Utils.isAnyNumeric2(scoreVal)) {
                                        double vasl = Double.parseDouble(scoreVal);
                                        if (minScore == -1) {
                                            minScore = (int) vasl;
                                        } else {
                                            if (vasl < minScore) {
                                                minScore = (int) vasl;
                                            }
                                        }
                                    }
                                }

                                wsAllList.add(unListBean);
                            }
                        } else if ("nothing".equals(top.get(i).getType())) {
                            // "nothing" rows are added as they are, with no title or linkType set
                            // here.
                            unListBeans.addAll(top.get(i).getUnList());
                        } else {
                            String type = top.get(i).getType();
                            // Any other type must be non-null to reach this string switch; unknown
                            // types add nothing.
                            switch (type) {
                                case "jxyf"://句型语法

                                    errorKnowledge.append("句型语法");
                                    for (int j = 0; j < top.get(i).getUnList().size(); j++) {
                                        // 最后一项做标记
                                        ConsultSumBean.UnListBean unListBean = top.get(i).getUnList().get(j);
                                        if (j == top.get(i).getUnList().size() - 1) {
                                            // linkType "1" on the last grammar row routes a click
                                            // to the grammar lessons in childClick.
                                            unListBean.setLinkType("1");
                                        }
                                        if (j == 0) {// 第一项显示标题
                                            unListBean.setTitle("句型语法");
                                        }
                                        unListBeans.add(unListBean);
                                    }
                                    break;
                                case "chdy"://词汇短语

                                    errorKnowledge.append("词汇短语");
                                    for (int j = 0; j < top.get(i).getUnList().size(); j++) {
                                        // 最后一项做标记
                                        ConsultSumBean.UnListBean unListBean = top.get(i).getUnList().get(j);
                                        if (j == 0) {// 第一项显示标题
                                            // Only the first row of each group gets the group
                                            // title, so the adapter shows one heading per group.
                                            unListBean.setTitle("词汇短语");
                                        }
                                        if (j == top.get(i).getUnList().size() - 1) {
                                            // linkType "0" on the last vocabulary row routes a
                                            // click to the word-learning screen in childClick.
                                            unListBean.setLinkType("0");
                                        }
                                        unListBeans.add(unListBean);
                                    }
                                    break;
                                case "zmyy"://字母语音

                                    errorKnowledge.append("字母语音");
                                    // Letter and sound rows get a title but no linkType, so their
                                    // clicks match neither case in childClick.
                                    for (int j = 0; j < top.get(i).getUnList().size(); j++) {
                                        ConsultSumBean.UnListBean unListBean = top.get(i).getUnList().get(j);
                                        if (j == 0) {// 第一项显示标题
                                            unListBean.setTitle("字母语音");
                                        }
                                        unListBeans.add(unListBean);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    }

                    TextView tv_count = getTextView(R.id.tv_count);
                    tv_count.setVisibility(View.VISIBLE);

                    // Group names are appended with no separator; for example, grammar then
                    // vocabulary gives "句型语法词汇短语".
                    String errorKnowledgeStr = "";
                    if (!TextUtils.isEmpty(errorKnowledge)) {
                        errorKnowledgeStr = "主要集中在" + errorKnowledge;
                    }
                    StringBuilder content = new StringBuilder();
                    // The count is the number of top-level entries, including "ws" and "nothing"
                    // ones; for example, three entries give "作业存在出错知识点3 个".
                    content.append("作业存在出错知识点").append(top.size()).append(" 个");
                    if (!TextUtils.isEmpty(errorKnowledgeStr)) {
                        content.append("，").append(errorKnowledgeStr);
                    }
                    if (isWs) {
                        // If no ws score was numeric, minScore is still -1 and is printed as it
                        // stands.
                        content.append(" 发音薄弱点有").append(wsCount).append("个，最低只有").append(minScore).append(" 分");
                    }
                    content.append("。");
                    TextViewUtils.setText(tv_count, TextTools.toString(content));
                    // The knowledge list is shown only when it has rows; otherwise its container
                    // is removed.
                    if (unListBeans.size() > 0) {
                        mCcAdapter = new ParentCheckAdapter(WholeParentCheckActivity.this, unListBeans, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int i, int j) {
                                // The clicked row's linkType decides the target: "0" opens the
                                // word-learning home, and "1" opens the grammar-lesson list. Each
                                // of these first reports a module click to the presenter and logs
                                // a stats event.
                                String titleType = mCcAdapter.getItem(i).getLinkType();
                                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                                switch (titleType) {
                                    case "0":
                                        mPresenter.addconsultmoduleclicknum("46", mZybPackageItem.getSubjectType());
                                        // 单元整体作业学情查看 引导入口
                                        StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)", "1000602", "单元整体作业学情查看", "引导入巧记单词", "100060201");
                                        startActivity(EasyWordHomeActivity.newIntent(WholeParentCheckActivity.this, 1));

                                        break;
                                    case "1":
                                        mPresenter.addconsultmoduleclicknum("112", mZybPackageItem.getSubjectType());
                                        String bookId = "";
                                        // The homework's own bookId wins; the globally selected
                                        // book is used only when it is empty, and the id stays ""
                                        // if neither exists.
                                        if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                            bookId = mHomeworkListItem.getBookId();
                                        } else {
                                            if (bookInfoItem != null) {
                                                bookId = bookInfoItem.getId();
                                            }

                                        }
                                        StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)", "1000602", "单元整体作业学情查看", "引导入语法讲解", "100060202");

                                        startActivity(NewListenListActivity.newIntent(WholeParentCheckActivity.this, GloableParams.getCurrUserId(), bookId, "", "112", "语法讲解", null, null, 2));
                                        break;

                                    default:
                                        break;
                                }

                            }
                        });
                        errorKnowRecyclerView.setAdapter(mCcAdapter);
                        errorKnowRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        getLinearLayout(R.id.ll_error_container).setVisibility(View.GONE);
                    }

                    if (wsAllList.size() > 0) {
                        // A j of -1 opens speech evaluation for the book; any other j is an index
                        // into the row's score list, and that item's audio is played.
                        wsAdapter = new ParentCheckAdapter(WholeParentCheckActivity.this, wsAllList, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int i, int j) {
                                ConsultSumBean.UnListBean unListBean = wsAdapter.getItem(i);
                                if (j == -1) {
                                    String bookId = "";
                                    if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                        bookId = mHomeworkListItem.getBookId();
                                    } else {
                                        if (GloableParams.getBookInfoItem() != null) {
                                            bookId = GloableParams.getBookInfoItem().getId();
                                        }

                                    }
                                    // Module click "20" is reported before the speech screen
                                    // opens, with the book name taken from the global book when
                                    // one is selected.
                                    mPresenter.addconsultmoduleclicknum("20", mZybPackageItem.getSubjectType());
                                    StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)", "1000602", "单元整体作业学情查看", "引导入语音评测", "100060203");
                                    String bookName = "";
                                    if (GloableParams.getBookInfoItem() != null) {
                                        bookName = GloableParams.getBookInfoItem().getName();
                                    }
                                    startActivity(NewSpeechMainActivity.newIntent(WholeParentCheckActivity.this, bookId, "2000", bookName));
                                } else {
                                    ConsultSumBean.ListBean listBean = unListBean.getList().get(j);
                                    // playAudio toggles or switches tracks depending on whether
                                    // this path is already loaded.
                                    playAudio(listBean.getAudio());
                                }
                            }

                        });
                        spokeErrorRecyclerView.setAdapter(wsAdapter);
                        spokeErrorRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        getLinearLayout(R.id.ll_spoke_container).setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty summary list hides both sections and shows the recommend
                    // entry instead.
                    getLinearLayout(R.id.ll_error_container).setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_spoke_container).setVisibility(View.GONE);
                    // 暂无消息提醒,为你推荐页面
                    View ll_recommend_container = getLinearLayout(R.id.ll_recommend_container);
                    ll_recommend_container.setOnClickListener(WholeParentCheckActivity.this);
                    ll_recommend_container.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                // A failed summary request only shows a toast; the lists keep their layout state.
                showToast(errorItem.getMsg());
            }
        });

    }

    /**
     * Shows the rank name in red, adding the green "beat N% of the class" line only when rateNum
     * is above 0; for example, a rateNum of 0 shows just the rank. pyRank "1" to "4" each pick
     * their own image, and any other non-empty value picks icon4.
     */
    private void showRankInfo(int rateNum, String pyRank) {
        TextView tv_ranking;
        if (!TextUtils.isEmpty(mZybPackageItem.getRankName())) {
            String rank = "<font color='#FE3B14'>" + mZybPackageItem.getRankName() + "</font>";
            String percent = "<font color='#37CE8D'>" + rateNum + "%" + "</font>";
            tv_ranking = getTextView(R.id.tv_ranking);
            tv_ranking.setVisibility(View.VISIBLE);
            // The separator view is shown together with the rank line.
            $(R.id.view).setVisibility(View.VISIBLE);
            if (rateNum > 0) {
                tv_ranking.setText(Utils.fromHtml("本次评级  " + rank + "<br>超过班级" + percent + "同学"));
            } else {
                tv_ranking.setText(Utils.fromHtml("本次评级  " + rank));
            }
        }
        ImageView iv_result = getImageView(R.id.iv_result);
        // An empty pyRank leaves the result image and tips as the layout has them, and no link to
        // the details page is set.
        if (!TextUtils.isEmpty(pyRank)) {
            iv_result.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_tips).setVisibility(View.VISIBLE);
            switch (pyRank) {
                case "1":
                    iv_result.setImageResource(R.drawable.whole_parent_check_bg2);
                    break;
                case "2":
                    iv_result.setImageResource(R.drawable.whole_result_icon1);
                    break;
                case "3":
                    iv_result.setImageResource(R.drawable.whole_result_icon2);
                    break;
                case "4":
                    iv_result.setImageResource(R.drawable.whole_result_icon3);
                    break;
                default:
                    iv_result.setImageResource(R.drawable.whole_result_icon4);
                    break;
            }
            // Tapping the result image opens the subjective-exam details page built by
            // openKindDetails.
            iv_result.setOnClickListener(v -> openKindDetails());

        }

    }


    /**
     * Plays, pauses or switches audio for a score row. A new path starts after a 200 ms timer,
     * while the same path toggles between play and pause. The network check applies to every case,
     * even when that path is already loaded.
     */
    private void playAudio(String path) {

        if (TextUtils.isEmpty(path)) {
            showToast("音频不存在！");
            return;
        } else {
            if (audioPlayer == null) {
                // Recreates the player if it is gone, so a click after onDestroy does not
                // dereference null.
                audioPlayer = new AudioPlayer(this, audioPlayerListener);
            }
            if (Utils.isNetworkAvailable(this)) {
                if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                    audioPlayer.setPath(path);
                    new CountDownTimer(200, 200) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The timer can fire after onDestroy has cleared the player, hence the
                            // null check.
                            if (audioPlayer != null) audioPlayer.play();
                        }
                    }.start();
                } else {
                    if (audioPlayer.getPlayPath().equals(path)) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.play();
                        }
                    } else {
                        // The current track is paused before the new path is set, and the new path
                        // then plays after the same 200 ms delay.
                        audioPlayer.pause();
                        audioPlayer.setPath(path);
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
            } else {
                showToast("请连接网络");
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Removes the support library's saved fragment state, so any fragments are not
            // restored from this bundle when the activity is recreated.
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK marks this screen's result as RESULT_OK too,
        // without closing it; a later CHECK_SUCCESS from the checked button replaces it.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused, released and cleared, so pending timers and later playAudio calls
        // see null instead of a released player.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
