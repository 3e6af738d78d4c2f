/*
 * Shows a student's report for one whole homework: it fetches the report package, fills the header
 * (accuracy or completion ring, time spent, revision state, parent-check button), builds module
 * rows grouped per package, and then loads recommended resources. Control runs initView, then
 * initData, then showUserData, which calls createListView and initHeaderView; initHeaderView then
 * calls loadRecommentData. The fields mHomeworkListItem and mZybPackageItem are shared by every
 * step and are changed in place, so click handlers read whatever the latest load left there.
 * Tapping a row opens a review-mode viewer chosen by module id. If the questions are not loaded
 * yet, they are fetched first. Results from launched screens come back through onActivityResult,
 * which calls initData again.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbingshow.TextDubbingDetailActivity;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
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
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.HomeworkWordTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.grouphomework.group.GroundingHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.custom.NewDoCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ChapterNoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ExListBean;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.UnitTestBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.news.BilingualActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Report screen on a RevisionPresenter. It keeps all report state in fields, because network
 * callbacks, click handlers and activity results all need the same homework and package objects.
 */
public class StuWholeHomeworkReportActivity extends BaseActivity<RevisionPresenter> {

    /**
     * Read from the "listItem" extra. Nearly every method dereferences it, so callers must build
     * the intent with newIntent. Loads change it in place (merged finish details, create date,
     * subject type, progress), and it is then passed on to revision and parent-check screens.
     */
    private HomeworkListItem mHomeworkListItem;

    /**
     * The first list shows the rows of the first package. The second list holds the rows of any
     * later packages and stays hidden until the "check more" row expands it.
     */
    private MRecyclerView mRecyclerView1, mRecyclerView2;

    private ImageView ivOpen;

    /**
     * Created lazily in initData or getQuestionList. initHeaderView, loadRecommentData and
     * openHomeworkActivity use it without a null check, so they rely on initData having run first.
     */
    private ZzyModel zzyModel;

    /**
     * Null until the first successful load; showUserData assigns it. The tv_check handler guards
     * against null. openKindDetails and the revision buttons are only wired after a load, so they
     * assume the field is set.
     */
    private ZybPackageItem mZybPackageItem;

    /**
     * True when the screen was opened from the student's own homework flow. Together with
     * isFromChangeHomework it decides whether the score dialog pops up after a load.
     * onActivityResult clears it on RESULT_OK and on result code 482, so later reloads stay quiet.
     */
    private boolean isFromStuHomework;

    /**
     * Set only by onActivityResult for result code 663. It stays true for the rest of the
     * activity's life and suppresses the score dialog on every later load.
     */
    private boolean isFromChangeHomework;

    /**
     * Module ids whose question data may have to be fetched before the viewer can open.
     * openHomeworkActivity tests membership with contains, so the order of entries does not
     * matter.
     */
    private List<String> homeworkModuleList;

    /**
     * Built lazily on the first expand after each load. showUserData resets it to null so that the
     * next expand wraps the freshly built adapterListData2 instead of the old list.
     */
    private StuWholeHomeworkReportAdapter moreDataAdapter;

    /**
     * Rows that belong to the second and later packages. It is replaced with a new list on every
     * load and stays empty when there is at most one package.
     */
    private List<StuHomeworkItem> adapterListData2;

    private TextView tvCheck;

    /**
     * Copied from the package on each load. It picks the subject icon, goes into the
     * recommendation query, picks the book id for recommendation clicks, and fills a missing
     * subject on custom homework items. A null value is treated like "english" for the icon.
     */
    private String subjectType;//学科类型

    /**
     * Cached result of the level-rule query, with a blank LevelRuleBean inserted at index 0. It
     * stays null if the query returns null, so the next tap queries again.
     */
    private List<LevelRuleBean> levelRuleBeans;

    private LinearLayout llComment;

    private CircleProgressView circleProgressView;

    private MRecyclerView recommentRecyclerview;

    private StuReportRecAdapter stuReportRecAdapter;

    /**
     * Module dictionary loaded once from BookPresenter on the first getNameByModelId call. After
     * that it is reused for the life of the activity.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    /**
     * Created lazily in getFunExerciseData and kept for later calls.
     */
    private ModulePresenter modulePresenter;

    /**
     * Puts the list item under "listItem" and the origin flag under "isFromStuHomework". initView
     * reads exactly these keys.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromStuHomework) {
        Intent intent = new Intent(context, StuWholeHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same bundle as the three-argument form, plus an "isFromSubmit" boolean.
     */
    public static Intent newIntent(Context context, HomeworkListItem item, boolean isFromStuHomework, boolean isFromSubmit) {
        Intent intent = new Intent(context, StuWholeHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        bundle.putBoolean("isFromSubmit", isFromSubmit);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stu_whole_homework_report_activity;
    }

    @Override
    protected void initView() {
        // Every later step dereferences this item without a null check, so an intent that lacks
        // "listItem" cannot show the report.
        mHomeworkListItem = getIntent().getParcelableExtra("listItem");
        isFromStuHomework = getIntent().getBooleanExtra("isFromStuHomework", false);
        TextView tvName = getTextView(com.evrovo.yyb.R.id.tv_homework_name);
        tvName.setText(mHomeworkListItem.getName());
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(this, R.color.bg3));
        mRecyclerView1 = getMRecyclerView(R.id.question_details_recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);//禁用滑动
        mRecyclerView2 = getMRecyclerView(R.id.question_details_recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);//禁用滑动
        ivOpen = getImageView(R.id.iv_open);
        getLinearLayout(R.id.ll_check_more).setOnClickListener(this);
        llComment = getLinearLayout(R.id.ll_comment);
        llComment.setOnClickListener(this);
        recommentRecyclerview = getMRecyclerView(R.id.recommend_recyclerview);
        recommentRecyclerview.setNestedScrollingEnabled(false);//禁用滚动
        tvCheck = getTextView(R.id.tv_check);
        tvCheck.setOnClickListener(this);
        // The parent-subscribe entry is hidden when GloableParams.isAiZhi() is true. Otherwise its
        // tap is handled by the ll_parent_subscribe case in onClick.
        if (GloableParams.isAiZhi()) {
            ViewUtils.setVisibility(getLinearLayout(R.id.ll_parent_subscribe), View.GONE);
        } else {
            getLinearLayout(R.id.ll_parent_subscribe).setOnClickListener(this);
        }
        // These ids decide which modules get a lazy question fetch in openHomeworkActivity. Ids
        // missing here, such as "20" or "74", open straight away with whatever data the detail
        // item already holds.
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
        homeworkModuleList.add("2223");
        homeworkModuleList.add("2224");
        homeworkModuleList.add("721");
        homeworkModuleList.add("2225");
        homeworkModuleList.add("73");
        homeworkModuleList.add("3333");
        // Created before any load. The tv_check paths call mPresenter.addconsultmoduleclicknum,
        // and they can only run after data arrives.
        mPresenter = new RevisionPresenter(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only reachable when the package's daObj has both must and non-must counts other than
            // -1. Only then does showUserData make the button visible and clickable.
            case R.id.tv_details:
                WholeHomeworkDetailsDialog.showDialog(this, mHomeworkListItem.getUnitNames(), mHomeworkListItem.getResourceName(), mZybPackageItem);
                break;
            case R.id.tv_comment_details:
                // An empty title is passed. Row clicks instead pass the row's module name.
                openKindDetails("");
                break;
            case com.evrovo.yyb.R.id.ll_check_more:
                // The more-data adapter is built on the first expand after each load, over the
                // list current at that moment. Its child click opens kind details titled with that
                // row's module name.
                if (moreDataAdapter == null) {
                    moreDataAdapter = new StuWholeHomeworkReportAdapter(this, adapterListData2, (position, childPosition) -> {
                        openKindDetails(moreDataAdapter.getItem(position).getZybDetailItem().getModuleName());
                    });
                    moreDataAdapter.setOnItemClickListener((view, position) -> {
                        if (moreDataAdapter.getItem(position) == null)
                            return;
                        ZybDetailItem zybDetailItem = moreDataAdapter.getItem(position).getZybDetailItem();
                        if (zybDetailItem == null) {
                            return;
                        }
                        openHomeworkActivity(zybDetailItem);
                    });
                    mRecyclerView2.setAdapter(moreDataAdapter);
                }
                // The arrow image follows visibility: the up image while collapsed and the down
                // image while expanded. showUserData resets it to the up image when it collapses
                // the list on reload.
                if (mRecyclerView2.getVisibility() == View.VISIBLE) {
                    mRecyclerView2.setVisibility(View.GONE);
                    ivOpen.setImageResource(R.drawable.stu_report_up);
                } else {
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    ivOpen.setImageResource(R.drawable.stu_report_down);
                }
                break;
            // All three revision entry points share one path. Before the list item goes to the
            // revision screen with request code 0, the package's date name and type are copied
            // onto it.
            case com.evrovo.yyb.R.id.ll_complete_revision:
            case com.evrovo.yyb.R.id.again_revision:
            case com.evrovo.yyb.R.id.tv_go_revision: {
                // If no package has loaded yet, the list item is passed on unchanged.
                if (mZybPackageItem != null && mHomeworkListItem != null) {
                    mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                    mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                }
                startActivityForResult(RevisionMainActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem), 0);
                break;
            }
            case R.id.ll_parent_subscribe:
                try {
                    // The applet path carries a link as a query value, so the link is URL-encoded
                    // to keep its own separators from breaking the outer query. "utf-8" is always
                    // supported, so the catch only logs.
                    WXHelper.getInstance(StuWholeHomeworkReportActivity.this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The stats event is recorded even if opening the applet throws.
                StatsMgr.addUserActionEventForBtn("", "10103", "练习报告", "100103", "请家长关注公众号", "100203", "家长订阅");
                break;
            //查看作业整体批改报告
            case R.id.tv_check: {
                // The dialogs and screens below all read the package, so this case stops with a
                // toast until a load has succeeded.
                if (mZybPackageItem == null) {
                    showToast("数据错误，请退出后重进~");
                    return;
                }
                // Type, read state and date are synced from the package onto the list item,
                // because the next screens get the list item.
                if (mHomeworkListItem != null) {
                    mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                    mHomeworkListItem.setReaded(mZybPackageItem.getReaded());
                    mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                }
                //查看学情
                StatsMgr.addClickEvent("english", "10006", "作业日报(学生端)", "1000601", "单元整体作业报告", "查看学情", "10060101");
                // The package's read state picks the route. 0 opens the parent-check page
                // directly. 1 asks first and offers revision. 2 depends on the revision accuracy.
                // Any other value does nothing.
                switch (mZybPackageItem.getReaded()) {
                    case 0:
                        //没有错题的
                        if (mZybPackageItem.getConsultStatus() == 1) {//未查看
                            mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                        }
                        //家长查看页面
                        startActivityForResult(WholeParentCheckActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                        break;
                    case 1:
                        //有错题待订正弹出订正对话框
                        ConfirmDialog.showDialog(StuWholeHomeworkReportActivity.this, "温馨提示", "您的孩子有错题待订正，请您督导孩子及时完成。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                if (mZybPackageItem.getConsultStatus() == 1) {//未查看
                                    mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                }
                                //家长查看页面
                                startActivityForResult(WholeParentCheckActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                //订正页面
                                startActivityForResult(RevisionMainActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem), 0);
                                return true;
                            }
                        });
                        break;
                    case 2:
                        // The rate is parsed from the text before the first "%". For example,
                        // "85%" gives 85.0 and "100%" gives 100.0. Only exactly 100 counts as all
                        // revisions correct. Text without a number before "%" cannot be parsed by
                        // Double.parseDouble.
                        String accurRate = mZybPackageItem.getRevisionTfRate();
                        if (!TextUtils.isEmpty(accurRate)) {
                            double rate = Double.parseDouble(accurRate.split("%")[0]);
                            if (rate == 100) {
                                //家长查看页面
                                if (mZybPackageItem.getConsultStatus() == 1) {//未查看
                                    mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                }
                                startActivityForResult(WholeParentCheckActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                            } else {//正确率
                                ConfirmDialog.showDialog(StuWholeHomeworkReportActivity.this, "温馨提示", "您的孩子还有错题未订正正确，请您督导孩子再次订正。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        if (mZybPackageItem.getConsultStatus() == 1) {//未查看
                                            mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                        }
                                        //家长查看页面
                                        startActivityForResult(WholeParentCheckActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        //订正页面
                                        startActivityForResult(RevisionMainActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem), 0);
                                        return true;
                                    }
                                });
                            }
                        } else {
                            //家长查看页面
                            if (mZybPackageItem.getConsultStatus() == 1) {//未查看
                                mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                            }
                            startActivityForResult(WholeParentCheckActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                        }
                        break;
                }
                break;
            }
            case R.id.ll_comment:
                // The dialog callback runs after the reward is claimed. It updates the gift button
                // in place, marks the item's reward state as "2" (showUserData shows the unclaimed
                // style only for "1"), and sets RESULT_OK so the caller can refresh its list.
                ReceivePointDialog.showDialog(this, mHomeworkListItem, () -> {
                    SoundPoolUtils.playSpeciesOpen();
                    getTextView(R.id.tv_get_gift).setBackgroundResource(R.drawable.btn_gray_round);
                    getTextView(R.id.tv_get_gift).setText("已领取奖励");
                    mHomeworkListItem.setRePointState("2");
                    setResult(RESULT_OK);
                });
                break;


        }
    }

    /**
     * Opens the web page querySubjectiveUserExam.html with a parameter map describing this
     * student, class and homework. The studentName argument becomes the page's second intent
     * argument. Callers pass either a module name or an empty string. It reads
     * mZybPackageItem.getCreateDate(), so it needs a loaded package.
     */
    private void openKindDetails(String studentName) {
        SerializableMap serializableMap = new SerializableMap();
        // Text fields go through Utils.getUTF8XMLString before being placed in the map. The ids
        // are put in as they are.
        HashMap<String, String> map = new HashMap<>(12);
        map.put("userId", GloableParams.getCurrUserId());
        map.put("userName", Utils.getUTF8XMLString(mHomeworkListItem.getStudentName()));
        map.put("clazzId", mHomeworkListItem.getClazzId());
        map.put("clazzName", Utils.getUTF8XMLString(mHomeworkListItem.getClazzName()));
        map.put("gradeName", Utils.getUTF8XMLString(mHomeworkListItem.getGradeName()));
        map.put("homeworkId", mHomeworkListItem.getId());
        map.put("homeworkName", Utils.getUTF8XMLString(mHomeworkListItem.getName()));
        map.put("classHourName", Utils.getUTF8XMLString(mHomeworkListItem.getResourceName()));
        map.put("createDate", Utils.getUTF8XMLString(mZybPackageItem.getCreateDate()));
        try {
            // The range runs from nowTime to endTime, both formatted "MM-dd HH:mm", for example
            // "03-01 08:00~03-05 20:00". If formatting throws ParseException, "phAndEnd" is simply
            // left out of the map.
            String statusStr = Utils.longToString(mHomeworkListItem.getNowTime(), "MM-dd HH:mm") + "~" + Utils.longToString(mHomeworkListItem.getEndTime(), "MM-dd HH:mm");
            map.put("phAndEnd", statusStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The status text is the ended label when endTime < nowTime and the in-progress label
        // otherwise. For example, end 1000 and now 2000 give the ended label. Equal times count as
        // in progress.
        map.put("status", Utils.getUTF8XMLString(mHomeworkListItem.getEndTime() < mHomeworkListItem.getNowTime() ? "已截止" : "进行中"));
        map.put("unitNames", mHomeworkListItem.getUnitNames());

        serializableMap.setMap(map);
        startActivity(WebActivity.newIntent(this, studentName, "38", false, true, true, false, false, serializableMap, "", "querySubjectiveUserExam.html"));
    }

    @Override
    protected void initData() {
        showLoading();
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        //查看作业报告
        Log.e("查看作业报告作业id", mHomeworkListItem.getId());
        zzyModel.getDataByStudent2(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getUserId(), new BaseHttpModelListener<ZybPackageItem>() {
            @Override
            public void setItem(ZybPackageItem item) {
                // The list item's student name replaces the server's name on the package, so the
                // toolbar title matches the list the user came from.
                if (item != null && mHomeworkListItem != null && !TextUtils.isEmpty(mHomeworkListItem.getStudentName())) {
                    item.setStudentName(mHomeworkListItem.getStudentName());
                }
                showUserData(item);
            }

            @Override
            public void setListData(List<ZybPackageItem> items, int count) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                hideLoading();
                showToast(item.getMsg());
            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * The parameter shadows the field of the same name. Everything before the assignment below
     * works on the new object, while click handlers still see the previous load's package until
     * that line runs.
     */
    private void showUserData(ZybPackageItem mZybPackageItem) {
        // A null package leaves the field and every view as the previous load left them.
        if (mZybPackageItem == null) {
            hideLoading();
            showToast("练习不存在，请刷新后重试");
            return;
        }
        //合并作业完成详情返回的数据到作业列表item中
        com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(mZybPackageItem, mHomeworkListItem);
        // The package's create date is copied to the list item after merging, so it wins over any
        // merged value.
        mHomeworkListItem.setCreateDate(mZybPackageItem.getCreateDate());
        setToolBarTitle(mZybPackageItem.getStudentName() + "的" + "练习报告");
        hideLoading();
        getTextView(R.id.tv_unitname).setText(mHomeworkListItem.getUnitNames());
        getTextView(R.id.tv_hour_name).setText(mHomeworkListItem.getResourceName());
        // From here on, click handlers and initHeaderView see the new package.
        this.mZybPackageItem = mZybPackageItem;
        ZybPackageItem.DaObjBean daObjBean = mZybPackageItem.getDaObj();
        if (daObjBean != null && daObjBean.getMustCm() != -1 && daObjBean.getNomustCm() != -1) {
            getTextView(R.id.tv_details).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_details).setOnClickListener(this);
        }
        if (mZybPackageItem.getKindNum() > 0) {
            getTextView(R.id.tv_comment_details).setOnClickListener(this);
            getTextView(R.id.tv_comment_details).setVisibility(View.VISIBLE);
        }
        // Consult status 0 hides the check button, and 1 shows it in its default look. Any other
        // value shows it with a transparent background and the "parent has read" text in orange.
        // Views are not reset between loads, so this styling stays once applied.
        if (mZybPackageItem.getConsultStatus() == 0) {
            tvCheck.setVisibility(View.GONE);
        } else if (mZybPackageItem.getConsultStatus() == 1) {
            tvCheck.setVisibility(View.VISIBLE);
        } else {
            tvCheck.setVisibility(View.VISIBLE);
            tvCheck.setBackgroundResource(R.color.transparent);
            tvCheck.setText("家长已查阅");
            tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
        }
        //根据错题状态显示重新订正或者 恭喜全部正确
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
                String accurRate = mZybPackageItem.getRevisionTfRate();
                if (!TextUtils.isEmpty(accurRate)) {
                    // The parsing is the same as in onClick. For "80%", the revise-again row shows
                    // and the rate text embeds "80%" as received.
                    double rate = Double.parseDouble(accurRate.split("%")[0]);
                    if (rate == 100) {
                        getLinearLayout(R.id.ll_complete_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_complete_revision).setOnClickListener(this);
                    } else {
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.again_revision).setOnClickListener(this);
                        //正确率
                        getTextView(R.id.tv_revision_tf).setText("订正正确率" + accurRate + "。");
                    }
                } else {
                    getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                }
                break;

        }

        //设置学科类型图标
        subjectType = mZybPackageItem.getSubjectType();
        // A switch on a null String would throw NullPointerException, so null is mapped to "".
        // Unknown subjects fall through to the English icon, as "english" itself does.
        switch (subjectType == null ? "" : subjectType) {
            case "chinese":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subject_chinese_icon);
                break;
            case "math":
                getImageView(R.id.iv_subject).setImageResource(R.drawable.subjec_math_icon);
                break;
            case "english":
            default:
                getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                break;

        }
        // index is the running sort number across all packages. count becomes the number of rows
        // after the first package that produced rows. total is the package count, which decides
        // whether rows get split into two lists.
        int index = 0;
        int count = 0;
        int total = 0;
        List<StuHomeworkItem> adapterListData1 = new ArrayList<>();
        adapterListData2 = new ArrayList<>();
        // After a reload the old expand adapter would still wrap the discarded list, so it is
        // dropped and the second list is collapsed. The next expand rebuilds it over the new rows.
        if (moreDataAdapter != null) {
            moreDataAdapter = null;
            mRecyclerView2.setVisibility(View.GONE);
            ivOpen.setImageResource(R.drawable.stu_report_up);
        }
        List<StuHomeworkItem> adapterListData = new ArrayList<>();
        ZybPackageItem zybPackageItem = mZybPackageItem;
        if (zybPackageItem == null) {
            showToast("练习不存在，请刷新后重试");
            return;
        }
        mHomeworkListItem.setSubjectType(mZybPackageItem.getSubjectType());
        //批阅详情
        if (!TextUtils.isEmpty(mHomeworkListItem.getComment()) || mHomeworkListItem.getRePoint() > 0 || !TextUtils.isEmpty(mHomeworkListItem.getAudios()) || !TextUtils.isEmpty(mHomeworkListItem.getPics())) {
            llComment.setVisibility(View.VISIBLE);
            //是否领取过奖励
            TextView tvGetGift = getTextView(R.id.tv_get_gift);
            // Only state "1" gets the orange unclaimed style. Any other value, including null,
            // shows the gray claimed style.
            if ("1".equals(mHomeworkListItem.getRePointState())) {
                //未领取
                tvGetGift.setBackgroundResource(R.drawable.btn_orange_round);
                tvGetGift.setText("限时领奖励");
            } else {
                tvGetGift.setBackgroundResource(R.drawable.btn_gray_round);
                tvGetGift.setText("已领取奖励");
            }
        }
        // For each package, details are grouped by module id in a LinkedHashMap, so groups keep
        // the order in which their module was first seen. Details of one module become adjacent.
        // For example, modules A, B, A give the groups A:[1st, 3rd] and B:[2nd].
        if (mZybPackageItem.getPackages() != null && mZybPackageItem.getPackages().size() > 0) {
            total = mZybPackageItem.getPackages().size();
            for (int i = 0; i < mZybPackageItem.getPackages().size(); i++) {
                List<ZybDetailItem> list = mZybPackageItem.getPackages().get(i).getHomeworkdetailList();
                String name = mZybPackageItem.getPackages().get(i).getPackageName();
                Map<String, List<ZybDetailItem>> map = new LinkedHashMap<>();
                for (int j = 0; j < list.size(); j++) {
                    ZybDetailItem homeWorkDetailItem = list.get(j);
                    List<ZybDetailItem> tmpList = new ArrayList<>();
                    String key = homeWorkDetailItem.getModuleId();
                    // If the module is already a key, the new detail is appended to the existing
                    // list. Otherwise a fresh list starts. A null module id is a valid key here.
                    if (map.containsKey(key)) {
                        tmpList = map.get(key);
                    }
                    tmpList.add(homeWorkDetailItem);
                    map.put(key, tmpList);
                }
                //增加排序索引
                String lastPackageName = "";
                // Within one module group, repeated unit and module names are blanked so only the
                // first row of a run shows them. cunIndex tracks the last non-empty unit and
                // cunName the last non-empty module name.
                for (String key : map.keySet()) {
                    List<ZybDetailItem> list1 = map.get(key);
                    String cunIndex = "";
                    String cunName = "";
                    for (int j = 0; j < list1.size(); j++) {
                        // newUnit is what gets displayed and may be blanked. oldUnit keeps the
                        // real unit for tracking, falling back to cunIndex when empty. Example:
                        // units U1, U1, "", U2 display as U1, "", "", U2, and the empty row still
                        // counts as U1, so the next U1 would also be blanked.
                        String newUnit = list1.get(j).getUnitName();
                        String oldUnit = list1.get(j).getUnitName();
                        String moduleName = list1.get(j).getModuleName();
                        if (cunIndex.equals(newUnit)) {
                            newUnit = "";
                        }
                        if (cunName.equals(moduleName)) {
                            moduleName = "";
                        }
                        // This overwrites the detail item's own unit name, so the blanked value is
                        // also what openHomeworkActivity later passes on for that row.
                        list1.get(j).setUnitName(newUnit);
                        if (TextUtils.isEmpty(oldUnit)) {
                            oldUnit = cunIndex;
                        }
                        // The sort number is cumulative. Modules other than "73" and "74" advance
                        // it by the number of entries in their chapterNo JSON array, and those two
                        // advance it by one. Example: starting at 0, rows with 3 and 2 chapters
                        // get sorts 3 and 5, and a following "73" row gets 6.
                        if (!"73".equals(key) && !"74".equals(key)) {
                            List<ChapterNoBean> itemList1 = JSON.parseArray(list1.get(j).getChapterNo(), ChapterNoBean.class);
                            index += itemList1.size();
                        } else {
                            index++;
                        }
                        if (lastPackageName != null && lastPackageName.equals(name)) {
                            name = "";
                        }
                        adapterListData.add(new StuHomeworkItem().setZybDetailItem(list1.get(j)).setTitle(moduleName).setSort(index).setMainTitle(name));

                        // Only a non-empty module name updates cunName, so a row with an empty
                        // name does not break the blanking of the next matching row.
                        if (!TextUtils.isEmpty(list1.get(j).getModuleName())) {
                            cunName = list1.get(j).getModuleName();
                        }
                        lastPackageName = mZybPackageItem.getPackages().get(i).getPackageName();
                        cunIndex = oldUnit;
                    }
                }
                // Captured once, after the first package that yields rows. If the first package
                // has 4 rows, count is 4. If it has none, count becomes the row total after the
                // next package.
                if (count == 0) {
                    count = adapterListData.size();
                }

            }
        }
        // With more than one package, the first count rows stay in the main list and the rest move
        // to the expandable list. Example: 7 rows with count 4 give rows 0–3 in the first list and
        // 4–6 in the second. With one package, every row stays in the first list.
        if (total > 1) {
            getLinearLayout(R.id.ll_check_more).setVisibility(View.VISIBLE);
            for (int i = 0; i < adapterListData.size(); i++) {
                if (i < count) {
                    adapterListData1.add(adapterListData.get(i));
                }
            }
            for (int i = adapterListData1.size(); i < adapterListData.size(); i++) {
                adapterListData2.add(adapterListData.get(i));
            }
            // The main list is refilled in place rather than replaced, because createListView
            // receives this same list.
            adapterListData.clear();
            adapterListData.addAll(adapterListData1);
        }
        createListView(adapterListData);
        // For status 0 with a 100% finish rate, the progress and the true and false counts are
        // zeroed. A missing student name or photo is filled from the current user.
        if (mHomeworkListItem.getStatus() == 0) {
            if (mZybPackageItem.getFinishRate() == 100) {
                //未批阅但提交的作业显示完成率
                mHomeworkListItem.setProgress(0);
                mHomeworkListItem.setTrueCount(0);
                mHomeworkListItem.setFalseCount(0);
                if (TextUtils.isEmpty(mHomeworkListItem.getStudentName())) {
                    mHomeworkListItem.setStudentName(GloableParams.getCurrUser().getStudentName());
                }
                if (TextUtils.isEmpty(mHomeworkListItem.getPhoto())) {
                    mHomeworkListItem.setPhoto(GloableParams.getCurrUser().getPhoto());
                }
            }
        }

        // This must run after the field assignment above, because initHeaderView reads the field,
        // not the parameter.
        initHeaderView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tvCheck != null) {
            tvCheck.clearAnimation();
        }
    }

    /**
     * Header mode depends on the accuracy text. With a tfRate, the ring shows accuracy, the rank
     * name and the level-rule button. Without one, it shows a full ring with the finish rate. Time
     * spent and completion time are filled in either case, and then recommendations load.
     */
    private void initHeaderView() {
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        //有正确率显示正确率
        if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
            View tvLevel = getTextView(R.id.tv_level_rule);
            tvLevel.setVisibility(View.VISIBLE);
            // The first tap queries the rules, inserts one blank LevelRuleBean at index 0 and
            // caches that padded list, so the blank is added only once. Later taps reuse the
            // cache.
            tvLevel.setOnClickListener(v -> {
                if (levelRuleBeans == null) {
                    showLoading();
                    zzyModel.querytfraterank(new BaseHttpModelListener<LevelRuleBean>() {
                        @Override
                        public void setItem(LevelRuleBean item) {

                        }

                        @Override
                        public void setListData(List<LevelRuleBean> items, int count) {
                            hideLoading();
                            levelRuleBeans = items;
                            LevelRuleBean levelRuleBean = new LevelRuleBean();
                            if (levelRuleBeans != null) {
                                levelRuleBeans.add(0, levelRuleBean);
                            }
                            LevelRuleDialog.showDialog(StuWholeHomeworkReportActivity.this, levelRuleBeans);
                        }

                        @Override
                        public void onError(HttpErrorItem item) {
                            hideLoading();
                            showToast(item.getMsg());
                        }

                        @Override
                        public void setMsg(String msg) {

                        }
                    });
                } else {
                    LevelRuleDialog.showDialog(StuWholeHomeworkReportActivity.this, levelRuleBeans);
                }
            });
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getRankName());
            getTextView(R.id.tv_rate).setVisibility(View.GONE);
            // The rate is truncated to an int, so "92.5%" gives 92. Buckets: below 60 is 0, 60–79
            // is 1, 80–94 is 2, and 95 or more is 3. The no-accuracy branch below passes 4 with an
            // empty rate text.
            int rate = (int) Double.parseDouble(mZybPackageItem.getTfRate().split("%")[0]);
            circleProgressView.setProgress(rate);
            int progress;
            if (rate < 60) {
                progress = 0;
            } else if (rate < 80) {
                progress = 1;
            } else if (rate < 95) {
                progress = 2;
            } else {
                progress = 3;
            }
            // The score dialog shows only when the screen came from the student's homework flow
            // and no 663 result has been received. Reloads after RESULT_OK or 482 clear
            // isFromStuHomework, so they do not show it again.
            if (isFromStuHomework && !isFromChangeHomework) {
                StuReportDialog.showDialog(StuWholeHomeworkReportActivity.this, progress, mZybPackageItem.getTfRate(), Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            }
        } else {
            getTextView(R.id.tv_level_rule).setVisibility(View.GONE);
            // Without accuracy, the ring is drawn full and the number shown is the finish rate,
            // for example "80%".
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getFinishRate() + "%");
            getTextView(R.id.tv_rate).setText("完成率");
            circleProgressView.setProgress(100);
            if (isFromStuHomework && !isFromChangeHomework) {
                StuReportDialog.showDialog(StuWholeHomeworkReportActivity.this, 4, "", Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            }
        }
        //用时
        getTextView(R.id.tv_const_time).setText("用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond()));
        //完成时间
        if (!TextUtils.isEmpty(mZybPackageItem.getCompletionTimeStr())) {
            getTextView(R.id.tv_complete_time).setText("完成于：" + mZybPackageItem.getCompletionTimeStr());
        } else {
            getTextView(R.id.tv_complete_time).setText("");
        }

        //推荐资源
        loadRecommentData();

    }

    /**
     * 加载推荐资源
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

        // The "hk" tag is sent here and again with clickRecommend below.
        zzyModel.queryrecommendList(subjectType, bookId, grade, "hk", new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setItem(StuHomeworkRecBean item) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                showToast(item.getMsg());
            }

            @Override
            public void setListData(List<StuHomeworkRecBean> items, int count) {
                // Each successful query builds a new adapter, and a reload replaces the previous
                // one. The adapter gets the package's unit names, read when the results arrive.
                stuReportRecAdapter = new StuReportRecAdapter(StuWholeHomeworkReportActivity.this, items, mZybPackageItem.getUnitNames(), new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childId) {
                        // The book id passed to the jump helpers depends on the subject. For math
                        // and chinese it is the id of the global book for that subject, or "" when
                        // none is set. Otherwise it is the homework's book id, falling back to the
                        // global book.
                        StuHomeworkRecBean stuHomeworkRecBean = stuReportRecAdapter.getItem(position);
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
                        // An H5 link takes precedence over the in-app link. A null intent from the
                        // H5 helper is ignored silently, while a null from the activity helper
                        // shows an error toast.
                        if (!TextUtils.isEmpty(stuHomeworkRecBean.getH5LinkUrl())) {
                            Intent intentH5 = BannerPageUtils.adJumpToWebPage(stuHomeworkRecBean.getH5LinkUrl(), stuHomeworkRecBean.getParamSet(), StuWholeHomeworkReportActivity.this, bookId, stuHomeworkRecBean.getVersion(), stuHomeworkRecBean.getGrade(), stuHomeworkRecBean.getFascicule());
                            if (intentH5 != null) {
                                startActivity(intentH5);
                            }
                        } else {

                            Intent intent = BannerPageUtils.adJumpToActPage(stuHomeworkRecBean.getAndroidLinkUrl(), StuWholeHomeworkReportActivity.this, bookId, stuHomeworkRecBean.getName());
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                showToast("错误的类型跳转！");
                            }
                        }

                        //使用此资源
                        zzyModel.clickRecommend(stuHomeworkRecBean, "hk", new BaseHttpModelListener<Boolean>() {
                            @Override
                            public void setItem(Boolean item) {

                            }

                            @Override
                            public void setListData(List<Boolean> items, int count) {

                            }

                            @Override
                            public void onError(HttpErrorItem item) {
                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                    }
                });
                recommentRecyclerview.setAdapter(stuReportRecAdapter);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * Wraps the given rows in a new adapter for the first list, replacing the previous one. A
     * child click opens kind details titled with that row's module name. A row click opens the
     * row's viewer after null checks on the row and its detail item.
     */
    private void createListView(List<StuHomeworkItem> adapterListData) {
        StuWholeHomeworkReportAdapter adapter = new StuWholeHomeworkReportAdapter(StuWholeHomeworkReportActivity.this, adapterListData, (position, id) -> {
            openKindDetails(adapterListData.get(position).getZybDetailItem().getModuleName());
        });
        adapter.setOnItemClickListener((view, position) -> {
            if (adapter.getItem(position) == null) {
                return;
            }
            ZybDetailItem zybDetailItem = adapter.getItem(position).getZybDetailItem();
            if (zybDetailItem == null) {
                return;
            }
            openHomeworkActivity(zybDetailItem);
        });
        mRecyclerView1.setAdapter(adapter);
    }

    /**
     * Opens the review viewer for one detail. It checks the network, fetches the questions first
     * if needed, flattens any exam-grouped questions, and then dispatches on the module id. Ids
     * that match no case fall into an empty default and nothing happens.
     */
    private void openHomeworkActivity(ZybDetailItem zybDetailItem) {
        if (zybDetailItem == null) {
            return;
        }
        if (!GloableParams.getNetConnect()) {
            Utils.showNetErrorToast("网络连接失败,请检查后重试");
            return;
        }
        // Lazy loading: module "51" needs its exam list, and the other listed ids need their flat
        // question list. A fetch only happens when the subject count is positive and the list is
        // empty. getQuestionList stores the result and calls this method again, so the second pass
        // finds data and goes on to the switch.
        if (homeworkModuleList.contains(zybDetailItem.getModuleId())) {
            //题目未加载时先获取题目
            if ("51".equals(zybDetailItem.getModuleId())) {
                if (zybDetailItem.getSubjectCount() > 0) {
                    if (zybDetailItem.getExamQuestionList() == null || zybDetailItem.getExamQuestionList().isEmpty()) {
                        getQuestionList(zybDetailItem);
                        return;
                    }
                }
            } else if ("70".equals(zybDetailItem.getModuleId()) || "7011".equals(zybDetailItem.getModuleId())) {
                if (zybDetailItem.getSubjectCount() > 0) {
                    if (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().isEmpty()) {
                        getQuestionList(zybDetailItem);
                        return;
                    }
                }
            } else {
                if ("721".equals(zybDetailItem.getModuleId()) || "73".equals(zybDetailItem.getModuleId())) {
                    // Modules "721" and "73" get their subject count forced to 1 on the item
                    // itself. That makes an empty question list always trigger a fetch for them.
                    zybDetailItem.setSubjectCount(1);
                }
                if (zybDetailItem.getSubjectCount() > 0) {
                    if (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().isEmpty()) {
                        getQuestionList(zybDetailItem);
                        return;
                    }
                }
            }
        }

        // Exam groups are flattened into one list in order, and each question is tagged with its
        // group's type name. Example: groups of 3 and 2 questions give 5 questions. Only case "51"
        // uses this list, but the tagging changes the shared QuestionItem objects for every
        // module.
        List<QuestionItem> myQuestionList = new ArrayList<>();
        if (zybDetailItem.getExamQuestionList() != null && zybDetailItem.getExamQuestionList().size() > 0) {
            for (int j = 0; j < zybDetailItem.getExamQuestionList().size(); j++) {
                if (zybDetailItem.getExamQuestionList().get(j).getExList() != null) {
                    for (int i = 0; i < zybDetailItem.getExamQuestionList().get(j).getExList().size(); i++) {
                        QuestionItem questionItem = zybDetailItem.getExamQuestionList().get(j).getExList().get(i).getQuestion();
                        questionItem.setQuestionTypeName(zybDetailItem.getExamQuestionList().get(j).getQuestionTypeName());
                        myQuestionList.add(questionItem);
                    }
                }
            }
        }
        String requestModuleId = zybDetailItem.getModuleId();
        // Most cases open a review viewer with the stored student answers, correctness list and
        // system answers. The trailing flags and the title come from getNameByModelId, which gives
        // "" for ids missing from the dictionary.
        switch (requestModuleId) {
            case "26":
            case "56":
            case "55":
            case "5611":
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId())));
                break;
            case "54":
            case "5411":
                // Both the explanation video and the questions are needed. If either is missing,
                // an alert shows and nothing opens.
                if (zybDetailItem.getBkVedio() == null || zybDetailItem.getQuestionList() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                    return;
                }
                startActivity(BaseQuestionActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getBkVedio().getVedioUrl(), zybDetailItem.getBkVedio().getImageUrl()));
                break;
            case "51":
                // Module "51" passes the flattened exam questions, not getQuestionList(), plus one
                // extra trailing flag.
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), myQuestionList, false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId()), true));
                break;
            case "24":
            case "2411":
                // The question list is cast to ArrayList, so the list the detail item holds must
                // really be an ArrayList at runtime.
                startActivity(BilingualActivity.newIntent(this, zybDetailItem.getResourceId(), true, (ArrayList<QuestionItem>) zybDetailItem.getQuestionList(), mHomeworkListItem.getBookId(), zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getResourceName()));
                break;
            // These ids are not in homeworkModuleList, so the speech viewer gets only what the
            // detail item already holds. The sub-unit is built with language "0" and the resource
            // id as parent.
            case "20":
            case "71":
                ModuleSubUnitItem moduleSubUnitItem20 = new ModuleSubUnitItem();
                moduleSubUnitItem20.setName(zybDetailItem.getResourceName());
                moduleSubUnitItem20.setLanguage("0");
                moduleSubUnitItem20.setParentId(zybDetailItem.getResourceId());
                moduleSubUnitItem20.setChapterNo(zybDetailItem.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, moduleSubUnitItem20, zybDetailItem.getPyMoreJson(), zybDetailItem.getStudentResults(), zybDetailItem.getAudioLists()));
                break;
            case "2000":
                ModuleSubUnitItem moduleSubUnitItem2000 = new ModuleSubUnitItem();
                moduleSubUnitItem2000.setName(zybDetailItem.getModuleName());
                moduleSubUnitItem2000.setLanguage("0");
                moduleSubUnitItem2000.setTypeStr(zybDetailItem.getTypeStr());
                moduleSubUnitItem2000.setParentId(zybDetailItem.getResourceId());
                moduleSubUnitItem2000.setChapterNo(zybDetailItem.getChapterNo());
                moduleSubUnitItem2000.setOralunitId(zybDetailItem.getUnitId());
                moduleSubUnitItem2000.setId(zybDetailItem.getId());
                startActivity(NewHomeworkSpeechActivity.newIntent(this, mHomeworkListItem.getBookId(), moduleSubUnitItem2000, zybDetailItem.getStudentResults(), zybDetailItem.getAudioLists(), zybDetailItem.getPyMoreJson(), false, true, zybDetailItem.getResourceName()));
                break;
            // Module "74" opens the queryUserExam.html web page. The map carries module, homework,
            // class and detail ids, the encoded student name and chapter data, and type "6".
            // stuUserId is added only when the list item has a user id.
            case "74":
                SerializableMap serializableMap74 = new SerializableMap();
                HashMap<String, String> map74 = new HashMap<>(10);
                map74.put("moduleName", zybDetailItem.getModuleName());
                map74.put("moduleId", zybDetailItem.getModuleId());
                if (!TextUtils.isEmpty(mHomeworkListItem.getUserId())) {
                    map74.put("stuUserId", mHomeworkListItem.getUserId());
                }
                map74.put("homeworkId", mHomeworkListItem.getId());
                map74.put("clazzId", mHomeworkListItem.getClazzId());
                map74.put("detailId", zybDetailItem.getId());
                map74.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getStudentName())));
                map74.put("chapterNo", Utils.getUTF8XMLString(zybDetailItem.getChapterNo()));
                map74.put("chapterPage", zybDetailItem.getChapterPage());
                map74.put("type", "6");
                serializableMap74.setMap(map74);
                startActivity(WebActivity.newIntent(StuWholeHomeworkReportActivity.this, zybDetailItem.getModuleName(), "38", false, true, true, false, false, serializableMap74, "", "queryUserExam.html"));
                break;
            case "23"://单词默写
                // Without a unit word there is no id for the save path, so the tap does nothing.
                if (zybDetailItem.getUnitWord() == null) {
                    return;
                }
                //默写
                showLoading();
                // This fetch is separate from the lazy fetch, because "23" is not in
                // homeworkModuleList. Each word becomes a view-type-2 show item whose audio path
                // is the word save directory plus the word id. An empty word list shows a retry
                // toast.
                zzyModel.gethomeworkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
                    @Override
                    public void setItem(HomeworkQuestionBean item) {
                        hideLoading();
                        if (item != null && item.getWordList() != null && item.getWordList().size() > 0) {
                            List<WordDictationItem> mWordsList = item.getWordList();

                            List<WordDictationShowItem> mShowList = new ArrayList<>();
                            String savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mHomeworkListItem.getBookId(), DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, "23", zybDetailItem.getUnitWord().getId());
                            for (int i = 0; i < mWordsList.size(); i++) {
                                WordDictationItem dictationItem = new WordDictationItem();
                                dictationItem.setId(mWordsList.get(i).getId());
                                dictationItem.setAudio(mWordsList.get(i).getAudio());
                                dictationItem.setAudioFile(mWordsList.get(i).getAudioFile());
                                dictationItem.setName(mWordsList.get(i).getName());
                                dictationItem.setParaphrase(mWordsList.get(i).getParaphrase());
                                String path = savePath + dictationItem.getId();
                                mShowList.add(new WordDictationShowItem().setItemViewType(2).setItem(dictationItem).setSavePath(path));
                            }
                            startActivity(HomeworkWordTestActivity.newIntent(StuWholeHomeworkReportActivity.this, mHomeworkListItem.getBookId(), "", zybDetailItem.getUnitWord().getId(), zybDetailItem.getUnitName(), mShowList, false, zybDetailItem.getStudentResult(), true));
                        } else {
                            StuWholeHomeworkReportActivity.this.showToast("加载失败请重试");
                        }
                    }

                    @Override
                    public void setListData(List<HomeworkQuestionBean> items, int count) {

                    }

                    @Override
                    public void onError(HttpErrorItem item) {
                        hideLoading();
                        showToast(item.getMsg());
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });

                break;
            case "73"://课本拓展延伸
            case "2225"://课文拓展延伸
                // When the detail has no correctness list, one "0" per question is built so the
                // viewer gets a value for every question. Example: 4 questions give
                // ["0","0","0","0"]. Otherwise the stored list is passed unchanged.
                List<String> myResult1 = new ArrayList<>();
                if (zybDetailItem.getTfs() == null || zybDetailItem.getTfs().size() == 0) {
                    List<QuestionItem> mList = zybDetailItem.getQuestionList();
                    for (int i = 0; i < mList.size(); i++) {
                        myResult1.add("0");
                    }
                }

                startActivity(ExtendReadDiscActivity.newIntent(this, zybDetailItem.getQuestionList(), zybDetailItem.getDisCourseBean(), zybDetailItem.getResourceName(), zybDetailItem.getStudentResults(), zybDetailItem.getTfs() == null || zybDetailItem.getTfs().size() == 0 ? myResult1 : zybDetailItem.getTfs(), zybDetailItem.getSysResults()));
                break;
            case "1111":
            case "2222":
            case "2223":
            case "2224":
            case "3333":
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId())));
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
                startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId())));
                break;
            // Class id, student name and user id are copied onto the detail item before it is
            // handed over. The result comes back with request code 0.
            case "31":
            case "3131":
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                startActivityForResult(GroundingHomeworkActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getUnitName(), zybDetailItem.getModuleName(), zybDetailItem.getModuleId(), zybDetailItem.getQuestionList(), zybDetailItem.getImageLists(), zybDetailItem), 0);
                break;
            // isEnd is set when nowTime is past endTime. onActivityResult looks only at the result
            // code, so request code 1 here is handled the same way as 0.
            case "41":
                zybDetailItem.setEnd(mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime());
                //自定义模式直接跳转答题界面
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setSubjectType(subjectType);
                zybDetailItem.setModuleId("41");
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                zybDetailItem.setHomeworkId(mHomeworkListItem.getId());
                startActivityForResult(NewDoCustomHomeworkActivity.newIntent(this, zybDetailItem, null), 1);
                break;
            case "53"://自定义作业
                // The page's subject type fills in only when the detail item has none of its own.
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
            case "32":
                // A missing upload resource does nothing. A resource without a file path shows an
                // alert instead.
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                if (TextUtils.isEmpty(zybDetailItem.getUploadResource().getOssFilePath())) {
                    AlertDialog.showDialog(this, "", "下载地址不存在");
                    return;
                }
                startActivity(ListenTextActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getUploadResource().getId(), zybDetailItem.getUploadResource().getName(), zybDetailItem.getUploadResource().getOssFilePath(), zybDetailItem.getUploadResource().getUpdateDate(), zybDetailItem.getChapterNos(), zybDetailItem.getListenTimes(), false));
                break;
            case "47"://作业配音系列
            case "4711"://作业配音系列
                // The dubbing viewer takes a HomeworkDetailFinishItem, so the video, result,
                // message and audio fields are copied across from the detail.
                HomeworkDetailFinishItem itemFinish47 = new HomeworkDetailFinishItem();
                itemFinish47.setVedioLists(zybDetailItem.getVedioLists());
                itemFinish47.setStudentResults(zybDetailItem.getStudentResults());
                itemFinish47.setPyMessage(zybDetailItem.getPyMessage());
                itemFinish47.setPyAudios(zybDetailItem.getPyAudios());
                itemFinish47.setPyAudioLists(zybDetailItem.getPyAudioLists());
                startActivity(TextDubbingDetailActivity.newIntent(this, itemFinish47));
                break;
            case "70":
            case "7011":
                if (zybDetailItem.getBkVedio() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                    return;
                }
                // With questions, the question viewer opens with the video. Without questions,
                // only the video plays. The lazy fetch above has already run when the subject
                // count was positive.
                if (zybDetailItem.getQuestionList() != null && zybDetailItem.getQuestionList().size() > 0) {
                    startActivity(BaseQuestionActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getBkVedio().getVedioUrl(), zybDetailItem.getBkVedio().getImageUrl()));
                } else {
                    startActivity(VideoPlayActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getBkVedio().getName(), zybDetailItem.getBkVedio().getVedioUrl(), false, true));
                }
                break;
            case "13":
            case "1311":
            case "29":
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                startActivity(VideoPlayActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getUploadResource().getName(), zybDetailItem.getUploadResource().getOssFilePath(), false));
                break;
            case "25":
                if (zybDetailItem.getUploadResource() == null) {
                    return;
                }
                startActivity(PractiseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getUnitId(), zybDetailItem.getUploadResource().getId(), zybDetailItem.getUploadResource().getOssFilePath(), zybDetailItem.getUploadResource().getUpdateDate(), false));
                break;
            case "52"://配音
            case "5211"://配音
                KanTuPeiYinListItem mItem = new KanTuPeiYinListItem();
                mItem.setId(zybDetailItem.getResourceId());
                // A non-empty chapterPage is parsed as the integer screen format, so it must hold
                // digits only. An empty one leaves the default.
                if (!TextUtils.isEmpty(zybDetailItem.getChapterPage())) {
                    mItem.setScreenFormat(Integer.valueOf(zybDetailItem.getChapterPage()));
                }
                startActivity(DubbingDetailsActivity.newInstance(StuWholeHomeworkReportActivity.this, true, true, mItem, null, zybDetailItem.getQuestionList(), null, false, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), getNameByModelId(zybDetailItem.getModuleId())));
                break;
            case "721":
                // Each question takes isMust from the first chapterNo entry with the same id.
                // typeName comes from the first question only.
                List<ChapterNoBean> chapterNoBeans = JSON.parseArray(zybDetailItem.getChapterNo(), ChapterNoBean.class);
                String typeName = "";
                List<QuestionItem> questionItems = zybDetailItem.getQuestionList();
                if (questionItems != null && questionItems.size() > 0) {
                    typeName = questionItems.get(0).getQuestionType();
                    for (int jj = 0; jj < questionItems.size(); jj++) {
                        QuestionItem questionItems1 = questionItems.get(jj);
                        for (int cc = 0; cc < chapterNoBeans.size(); cc++) {
                            ChapterNoBean questionItem = chapterNoBeans.get(cc);
                            if (questionItems1.getId().equals(questionItem.getId())) {
                                questionItems1.setIsMust(questionItem.getIsMust());
                                break;
                            }
                        }
                    }
                }
                // Empty correctness entries become "0", so ["1","","0"] becomes ["1","0","0"]. The
                // new list replaces the one on the item.
                List<String> tmpTfs = zybDetailItem.getTfs();
                if (tmpTfs != null && tmpTfs.size() > 0) {
                    List<String> tmpList = new ArrayList<>();
                    for (int i = 0; i < tmpTfs.size(); i++) {
                        String tf = tmpTfs.get(i);
                        if (TextUtils.isEmpty(tf)) {
                            tf = "0";
                        }
                        tmpList.add(tf);
                    }
                    zybDetailItem.setTfs(tmpList);
                }
                // When the first question's type is "question_type_express", the kind-details web
                // page opens with an empty title instead of the exercise viewer.
                if ("question_type_express".equals(typeName)) {
                    openKindDetails("");
                } else {
                    startActivity(ListenExerciseActivity.newIntent(this, mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(), zybDetailItem.getQuestionList(), false, zybDetailItem.getStudentResults(), zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, zybDetailItem.getModuleName()));
                }
                break;
            default:
        }

    }

    /**
     * Fetches the fun-exercise data for the detail's resource id through a lazily created
     * ModulePresenter. On success it stores the data on the item and reopens the item through
     * openHomeworkActivity. A null result or an error only shows a toast.
     */
    private void getFunExerciseData(ZybDetailItem zybDetailItem) {
        if (modulePresenter == null) {
            modulePresenter = new ModulePresenter(StuWholeHomeworkReportActivity.this);
        }
        modulePresenter.oneinterestdata(zybDetailItem.getResourceId(), new BaseHttpViewListener<FunExerciseBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable FunExerciseBean t, @Nullable @org.jetbrains.annotations.Nullable List<FunExerciseBean> tList, int page_total, Object... args) {
                if (t != null) {
                    zybDetailItem.setFunExerciseBean(t);
                    openHomeworkActivity(zybDetailItem);
                } else {
                    showToast("数据不存在！");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Fetches the questions for one module and reopens it. When the exam list is non-empty, that
     * list is stored and the flat list is left alone. 2225 and 73 also fetch their
     * discourse before reopening. A discourse error only shows a toast.
     */
    private void getQuestionList(ZybDetailItem zybDetailItem) {
        showLoading("加载题目...");
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        zzyModel.gethomeworkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setItem(HomeworkQuestionBean item) {
                hideLoading();
                // Data counts as present if either list is non-empty. The exam list wins when both
                // are filled. The loading indicator is already hidden before any discourse request
                // starts.
                if (item != null && ((item.getExamQuestionList() != null && item.getExamQuestionList().size() > 0) || (item.getQuestionList() != null && item.getQuestionList().size() > 0))) {
                    if (item.getExamQuestionList() != null && item.getExamQuestionList().size() > 0) {
                        zybDetailItem.setExamQuestionList(item.getExamQuestionList());
                    } else {
                        zybDetailItem.setQuestionList(item.getQuestionList());
                    }
                    if ("2225".equals(zybDetailItem.getModuleId()) || "73".equals(zybDetailItem.getModuleId())) {
                        zzyModel.onehkdiscourse(zybDetailItem.getResourceId(), new BaseHttpModelListener<DisCourseBean>() {
                            @Override
                            public void setItem(DisCourseBean item) {
                                zybDetailItem.setDisCourseBean(item);
                                openHomeworkActivity(zybDetailItem);
                            }

                            @Override
                            public void setListData(List<DisCourseBean> items, int count) {

                            }

                            @Override
                            public void onError(HttpErrorItem item) {
                                showToast(item.getMsg());
                            }

                            @Override
                            public void setMsg(String msg) {

                            }
                        });
                    } else {
                        openHomeworkActivity(zybDetailItem);
                    }
                } else {
                    StuWholeHomeworkReportActivity.this.showToast("加载失败请重试");
                }
            }

            @Override
            public void setListData(List<HomeworkQuestionBean> items, int count) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                hideLoading();
                showToast(item.getMsg());
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Returns the alias name for a module id, or "" when the dictionary has no entry for it. The
     * dictionary is loaded once and reused.
     */
    private String getNameByModelId(String modelId) {
        String name = "";
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(modelId)) {
            name = dicModels.get(modelId).getAliasName();
        }
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 663) {
            //重新打开作业 需要重新批阅获取新结果
            isFromChangeHomework = true;
            initData();
        } else if (resultCode == RESULT_OK) {
            isFromStuHomework = false;
            //领取点数后不需要弹窗
            initData();

        } else if (resultCode == 482) {
            //查看作业
            isFromStuHomework = false;
            initData();
            // With data, the old package is marked consulted (status 2) right away, and a dialog
            // shows the "count" extra as it was received. The reload then replaces the package
            // object.
            if (data != null) {
                String count = data.getStringExtra("count");
                tvCheck.setBackgroundResource(R.drawable.translucent);
                tvCheck.setText("家长已查阅");
                tvCheck.setTextColor(ContextCompat.getColor(StuWholeHomeworkReportActivity.this, R.color.subOrange));
                mZybPackageItem.setConsultStatus(2);
                String subject = "";
                // Maps the subject type to its label for the dialog. Any type that is not math,
                // chinese or english gets the math label.
                switch (mZybPackageItem.getSubjectType()) {
                    case "math":
                        subject = "数学";
                        break;
                    case "chinese":
                        subject = "语文";
                        break;
                    case "english":
                        subject = "英语";
                        break;
                    default:
                        subject = "数学";
                        break;
                }
                CheckSuccessDialog.showDialog(StuWholeHomeworkReportActivity.this, "家长您好，这是您第" + count + "次进行【" + subject + "】作业评阅。孩子的进步离不开您的持续关注哦~");
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) /*outState不为空*/
        {
            // Dropping the support library's saved fragment key means fragments are not restored
            // from saved state when the activity is recreated.
            outState.remove("android:support:fragments");
        }
    }
}
