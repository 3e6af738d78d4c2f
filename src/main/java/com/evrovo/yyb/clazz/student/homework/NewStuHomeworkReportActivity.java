/*
 * Shows a student's report for one received homework package. initData requests the package by the
 * listing item's id. showUserData fills the header, revision and parent-check states and builds
 * titled rows grouped by module, then initHeaderView draws the accuracy or completion circle,
 * shows a report or lottery dialog and starts the recommendation request. Rows are split between
 * an always-visible list and a collapsible one. A tapped row goes through openHomeworkActivity,
 * which may first fetch its questions through getQuestionList and then call itself again to launch
 * the module's screen. The intent's HomeworkListItem and the loaded ZybPackageItem are shared by
 * the click handlers, the share menu and onActivityResult, and certain result codes from child
 * screens reload the data.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.activities.dubbingshow.TextDubbingDetailActivity;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.knowledge.dialog.StuReportDialog;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeechassessment.StuLookSpeechActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.HomeworkWordTestActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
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
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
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
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.message.FinishHolidayWorkLotteryDialog;
import com.evrovo.yyb.news.BilingualActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses RevisionPresenter, created in initView, for the package load, the share request and the
 * parent-check click count; ZzyModel handles the question, level-rule and recommendation requests.
 */
public class NewStuHomeworkReportActivity extends BaseActivity<RevisionPresenter> {
    /**
     * Listing item from the intent extra "listItem". Later steps write subject type, counts, dates
     * and revision fields onto this same object before handing it to other screens.
     */
    private HomeworkListItem mHomeworkListItem;
    /**
     * Always-visible list: the first two titled groups when there are more than two module groups,
     * otherwise every row.
     */
    private MRecyclerView mRecyclerView1;
    /**
     * Collapsible list that holds the rows after the first two titled groups; each load hides it
     * and the check-more row toggles it.
     */
    private MRecyclerView mRecyclerView2;
    private MRecyclerView recommentRecyclerview;
    private StuReportRecAdapter stuReportRecAdapter;
    /**
     * Rows for mRecyclerView2, rebuilt on every showUserData call; empty when there are two module
     * groups or fewer.
     */
    private List<StuHomeworkItem> adapterListData2;
    /**
     * Adapter for mRecyclerView2. Each load sets it to null and the first check-more tap creates
     * it, so it always wraps the latest adapterListData2.
     */
    private StuHomeworkReportAdapter moreDataAdapter;
    /**
     * Arrow next to the check-more label; its image flips with the collapsible list.
     */
    private ImageView ivOpen;
    private TextView mCheckMoreTV;
    /**
     * Shows either the truncated accuracy percent or a full circle when there is no accuracy rate.
     */
    private CircleProgressView circleProgressView;
    /**
     * Module ids whose rows must carry questions before their screen opens; filled in initView and
     * read only by openHomeworkActivity.
     */
    private List<String> homeworkModuleList;
    /**
     * Package from the last successful load; null until showUserData first runs, and read by the
     * revision, parent-check and share handlers.
     */
    private ZybPackageItem mZybPackageItem;
    /**
     * Set only by onActivityResult on result code 663. Once true it stays true and suppresses both
     * the report dialog and the lottery in initHeaderView.
     */
    private boolean isFromChangeHomework;//是否是调整了排期 返回列表重新加载
    private boolean isFromStuHomework;// 是否是来自科目作业列表
    private boolean isFromHoliday;//是否是来自假期作业列表
    /**
     * openLottery also sets this, so the lottery shows at most once per activity instance, even
     * across reloads.
     */
    private boolean isCheckHoliday;//是否是来自假期作业查看列表
    /**
     * showUserData hides it for consult status 0. Any status other than 0 or 1 restyles it with
     * the checked text and colour, while its click listener stays attached.
     */
    private TextView tvCheck;//点击查阅
    /**
     * Comment row; showUserData makes it visible when the listing item has feedback, and nothing
     * in this class hides it again.
     */
    private LinearLayout llComment;
    /**
     * Created lazily in initData and getQuestionList, then reused across reloads.
     */
    private ZzyModel zzyModel;
    /**
     * Subject of the loaded package. A null or unmatched value gets the English icon in
     * showUserData and the generic book branch in recommendation clicks.
     */
    private String subjectType;
    /**
     * Level rules cached after the first fetch, with a blank bean inserted at index 0; later taps
     * reuse the list without another request.
     */
    private List<LevelRuleBean> levelRuleBeans;

    /**
     * Sets only the item and the subject-list flag, so isFromHoliday and isCheckHoliday read as
     * false in initView.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem, boolean isFromStuHomework) {
        Intent intent = new Intent(context, NewStuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", listItem);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Sets all three origin flags explicitly.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem, boolean isFromStuHomework, boolean isFromHoliday, boolean isCheckHoliday) {
        Intent intent = new Intent(context, NewStuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", listItem);
        bundle.putBoolean("isFromStuHomework", isFromStuHomework);
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        bundle.putBoolean("isCheckHoliday", isCheckHoliday);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Holiday variant. The boolean comes before the item, which is what tells this overload apart
     * from the first one; isFromStuHomework reads as false.
     */
    public static Intent newIntent(Context context,boolean isFromHoliday,HomeworkListItem listItem ) {
        Intent intent = new Intent(context, NewStuHomeworkReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        bundle.putParcelable("listItem", listItem);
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
        // Must be present: its name is read a few lines down, and every later step dereferences
        // it.
        mHomeworkListItem = getIntent().getParcelableExtra("listItem");
        isFromStuHomework = getIntent().getBooleanExtra("isFromStuHomework", false);
        isFromHoliday = getIntent().getBooleanExtra("isFromHoliday", false);
        isCheckHoliday = getIntent().getBooleanExtra("isCheckHoliday", false);
        getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName());

        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setBgColor(ContextCompat.getColor(this, R.color.bg3));

        // When GloableParams.isAiZhi() is true the parent-subscribe row is hidden and gets no
        // listener, so its onClick case cannot fire.
        if (GloableParams.isAiZhi())
            ViewUtils.setVisibility(getLinearLayout(R.id.ll_parent_subscribe), View.GONE);
        else
            getLinearLayout(R.id.ll_parent_subscribe).setOnClickListener(this);

        mRecyclerView1 = getMRecyclerView(R.id.question_details_recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.question_details_recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);

        mCheckMoreTV = (TextView) findViewById(R.id.check_more_tv);
        ivOpen = getImageView(R.id.iv_open);
        // The listener is attached once here, while showUserData sets the row's visibility on each
        // load.
        getLinearLayout(R.id.ll_check_more).setOnClickListener(this);
        llComment = getLinearLayout(R.id.ll_comment);
        llComment.setOnClickListener(this);

        recommentRecyclerview = getMRecyclerView(R.id.recommend_recyclerview);
        recommentRecyclerview.setNestedScrollingEnabled(false);

        // The parent-check button gets its listener here, but its visibility and style depend on
        // the consult status read in showUserData.
        tvCheck=getTextView(R.id.tv_check);
        tvCheck.setOnClickListener(this);


        // 需要先加载题目列表的模块
        homeworkModuleList = new ArrayList<>();
        // Every id listed here has a case in openHomeworkActivity's switch. A row with an unlisted
        // id opens straight away with whatever question lists it already holds.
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

        // Created last; initData, the share item and the parent-check clicks all call it.
        mPresenter = new RevisionPresenter(this);
    }

    /**
     * Kept from onCreateOptionsMenu so initHeaderView can toggle the share item after data
     * arrives; it stays null until the menu is created.
     */
    private Menu mMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // initHeaderView later addresses the share item as getItem(0) of this menu.
        getMenuInflater().inflate(R.menu.menu_share_holiday, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builds the share request from the current user's name and photo plus the package's
        // holiday id, type and plan number, so mZybPackageItem must already be loaded.
        if (item.getItemId() == R.id.menu_item_share) {
            User user = GloableParams.getCurrUser();
            String avatar = user.getPhoto();
            String name = user.getName();
            mPresenter.shareholidayplandata(mZybPackageItem.getHolidayId(), String.valueOf(mZybPackageItem.getType()), String.valueOf(mZybPackageItem.getPlanNum()), mHomeworkListItem.getIdType(), mHomeworkListItem.getClazzId(), name, avatar, new BaseHttpViewListener<ShareHolidayPlanDataBean>() {
                @Override
                public void setSuccess(@Nullable ShareHolidayPlanDataBean bean, @Nullable List<ShareHolidayPlanDataBean> list, int typeId, Object... args) {
                    if (bean == null) {
                        showToast("参数异常！");
                        return;
                    }

                    // The share link is Constants.COMPLETE_HOMEWORK_SHARE_URL formatted with the
                    // returned bean's id and the literal "1". The user name read before the
                    // request is reused in the dialog title.
                    HolidayReportShareDialog.showDialog(NewStuHomeworkReportActivity.this,
                            name + "同学已坚持完成" + bean.getDaysVal() + "天假期练习",
                            "我正在打卡【" + bean.getPlanVal() + "】，做假期练习抽丰厚大奖，你也来参与吧~",
                            String.format(Constants.COMPLETE_HOMEWORK_SHARE_URL, bean.getId(), "1"),
                            GloableParams.getBaseConstants().getQQShareImageUrl(),bean);
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    showToast(error.getMsg());
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The three revision buttons copy the package's date name and type onto the listing
            // item and set its clazzId to the literal "receive". They then open the revision
            // screen with request code 0, and a result of RESULT_OK or 663 from it reloads the
            // page.
            case R.id.again_revision:
            case R.id.tv_go_revision:
            case R.id.ll_complete_revision:
                mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                mHomeworkListItem.setClazzId("receive");

                //开始订正
                startActivityForResult(RevisionMainActivity.newIntent(this, mHomeworkListItem), 0);
                break;
            case R.id.ll_check_more:
                //查看更多adapter处理
                if (moreDataAdapter == null) {
                    // Built on the first tap after each load (the load resets it) from
                    // adapterListData2. Later taps only toggle visibility.
                    moreDataAdapter = new StuHomeworkReportAdapter(this, adapterListData2);
                    moreDataAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // Taps on a missing item or on a row without a detail item are
                            // ignored.
                            if (moreDataAdapter.getItem(position) == null) return;
                            ZybDetailItem zybDetailItem = moreDataAdapter.getItem(position).getZybDetailItem();
                            if (zybDetailItem == null) return;
                            openHomeworkActivity(zybDetailItem);
                        }
                    });
                    mRecyclerView2.setAdapter(moreDataAdapter);
                }
                // Toggles the collapsible list, flipping the arrow image and label with it;
                // showUserData resets all three to the collapsed state on every load.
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
                //查看评语
                startActivity(CommentAndAwardActivity.newIntent(this, mHomeworkListItem));
                break;
            case R.id.ll_parent_subscribe:
                try {
                    // Only the link value is URL-encoded as UTF-8; the surrounding path and query
                    // go as written. Java always supports UTF-8, so the catch only satisfies the
                    // checked exception.
                    WXHelper.getInstance(NewStuHomeworkReportActivity.this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Records the tap as a user-action event with fixed codes and labels.
                StatsMgr.addUserActionEventForBtn("", "10103", "练习报告", "100103", "请家长关注公众号", "100203", "家长订阅");
                break;
            case R.id.tv_check:
                // Date name, type and readed state are copied onto the listing item before any
                // branch, so the parent-check and revision screens both receive them.
                mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
                mHomeworkListItem.setType(mZybPackageItem.getType() + "");
                mHomeworkListItem.setReaded(mZybPackageItem.getReaded());
                // Readed 0 opens the parent-check screen directly, 1 asks first, and 2 decides by
                // the revision accuracy; any other value does nothing.
                switch (mZybPackageItem.getReaded()) {
                    case 0:
                        // Consult status 1 sends a click count for module "100" with the subject
                        // before each parent-check launch, and other statuses skip it. The same
                        // check repeats in every branch that opens the parent-check screen.
                        if (mZybPackageItem.getConsultStatus() == 1) {
                            mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                        }
                        startActivityForResult(ParentCheckActivity.newIntent(this, mHomeworkListItem, mZybPackageItem), 0);
                        break;
                    case 1:
                        // The left button continues to the parent-check screen and the right one
                        // starts revision, both with request code 0.
                        ConfirmDialog.showDialog(this, "温馨提示", "您的孩子有错题待订正，请您督导孩子及时完成。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                if (mZybPackageItem.getConsultStatus() == 1) {
                                    mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                }
                                startActivityForResult(ParentCheckActivity.newIntent(NewStuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                //去订正
                                startActivityForResult(RevisionMainActivity.newIntent(NewStuHomeworkReportActivity.this, mHomeworkListItem), 0);
                                return true;
                            }
                        });
                        break;
                    case 2:
                        // The rate is parsed from the text before the first "%": "100%" gives
                        // 100.0 and opens the parent-check screen at once, while "87.5%" gives
                        // 87.5 and shows the reminder dialog. An empty rate skips the dialog and
                        // opens the parent-check screen.
                        String tfRate = mZybPackageItem.getRevisionTfRate();
                        if (!TextUtils.isEmpty(tfRate)) {
                            double tf = Double.parseDouble(tfRate.split("%")[0]);
                            if (tf == 100) {
                                if (mZybPackageItem.getConsultStatus() == 1) {
                                    mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                }
                                startActivityForResult(ParentCheckActivity.newIntent(NewStuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                            } else {
                                ConfirmDialog.showDialog(this, "温馨提示", "您的孩子还有错题未订正正确，请您督导孩子再次订正。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        if (mZybPackageItem.getConsultStatus() == 1) {
                                            mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                                        }
                                        startActivityForResult(ParentCheckActivity.newIntent(NewStuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        //去订正
                                        startActivityForResult(RevisionMainActivity.newIntent(NewStuHomeworkReportActivity.this, mHomeworkListItem), 0);
                                        return true;
                                    }
                                });
                            }
                        } else {
                            if (mZybPackageItem.getConsultStatus() == 1) {
                                mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
                            }
                            startActivityForResult(ParentCheckActivity.newIntent(NewStuHomeworkReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
                        }

                        break;
                }
                break;

        }
    }

    @Override
    protected void initData() {
        // Created once and kept across reloads, so the cached level rules stay with the same
        // model.
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        // A null bean only shows a toast and leaves the page as it was; errors show the server
        // message.
        mPresenter.getreceivedatabystudent(mHomeworkListItem.getId(), new BaseHttpViewListener<ZybPackageItem>() {
            @Override
            public void setSuccess(@Nullable ZybPackageItem bean, @Nullable List<ZybPackageItem> list, int typeId, Object... args) {
                if (bean != null) {
                    showUserData(bean);
                } else {
                    showToast("数据异常！");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Fills the page from one package and rebuilds both row lists. It is the only place that
     * assigns mZybPackageItem.
     */
    private void showUserData(ZybPackageItem zybPackageItem) {
        getTextView(R.id.tv_unitname).setText(zybPackageItem.getUnitNames());
        mZybPackageItem = zybPackageItem;
        // Status 0 hides the parent-check button, 1 shows it, and any other value shows it
        // restyled as already checked. onActivityResult sets 2 after a check, which lands in that
        // last branch on the next reload.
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
        // Readed 0 hides the whole revision area. 1 shows the go-revision row. 2 shows either the
        // completed row (rate exactly 100) or the try-again row with the rate text, and hides the
        // area when the rate is empty. Other values leave these views unchanged.
        switch (mZybPackageItem.getReaded()) {
            case 0:
                getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                break;
            case 1:
                //有错题待订正(去订正)
                getLinearLayout(R.id.ll_go_revision).setVisibility(View.VISIBLE);
                // The go-revision button gets its listener only when this state applies, so it
                // stays inert otherwise.
                getTextView(R.id.tv_go_revision).setOnClickListener(this);
                break;
            case 2:
                getLinearLayout(R.id.ll_go_revision).setVisibility(View.GONE);
                String tfRate = mZybPackageItem.getRevisionTfRate();
                if (!TextUtils.isEmpty(tfRate)) {
                    // Example: "80%" gives 80.0, not 100, so the try-again row shows and its text
                    // includes the rate exactly as received.
                    double tf = Double.parseDouble(tfRate.split("%")[0]);
                    if (tf == 100) {
                        //订正正确率100%
                        getLinearLayout(R.id.ll_complete_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_complete_revision).setOnClickListener(this);
                    } else {
                        //订正正确 低于100%
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.again_revision).setOnClickListener(this);
                        getTextView(R.id.tv_revision_tf).setText("订正正确率" + tfRate + "。");
                    }
                } else {
                    getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                }

                break;
        }
        subjectType = zybPackageItem.getSubjectType();
        // A null subject is mapped to "" so the string switch does not throw and the English icon
        // is used.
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
        // The totals cover every row, custom ones included, and are used only when the finish
        // block near the end copies them onto the listing item.
        int trueCount = 0;
        int failCount = 0;
        List<ZybDetailItem> details = new ArrayList<>();
        List<ZybDetailItem> exDetails=new ArrayList<>();
        // Rows with module id "41" go into exDetails so the non-holiday branch can append them
        // after the grouped rows; the holiday branch does not use them.
        for (int i = 0; i < mZybPackageItem.getHomeworkdetailList().size(); i++) {
            trueCount += mZybPackageItem.getHomeworkdetailList().get(i).getTrueCount();
            failCount += mZybPackageItem.getHomeworkdetailList().get(i).getFalseCount();
            if ("41".equals(mZybPackageItem.getHomeworkdetailList().get(i).getModuleId())) {
                exDetails.add(mZybPackageItem.getHomeworkdetailList().get(i));
            } else {
                details.add(mZybPackageItem.getHomeworkdetailList().get(i));
            }
        }
        List<StuHomeworkItem> adapterList = new ArrayList<>();
        StuHomeworkItem homeworkItem = null;
        ZybPackageItem zybPackageItem2 = mZybPackageItem;
        if (zybPackageItem2 == null) {
            showToast("练习不存在，请刷新后重试");
            return;
        }
        // The subject type is copied so that screens opened with the listing item receive it.
        mHomeworkListItem.setSubjectType(zybPackageItem2.getSubjectType());
        // Any comment text, points above zero, audios or pictures on the listing item reveal the
        // comment row.
        if (!TextUtils.isEmpty(mHomeworkListItem.getComment()) || mHomeworkListItem.getPoint() > 0 ||
                !TextUtils.isEmpty(mHomeworkListItem.getAudios()) || !TextUtils.isEmpty(mHomeworkListItem.getPics())) {
            llComment.setVisibility(View.VISIBLE);
        }
        // Counts module groups, not rows; more than two groups turns on the collapsible list.
        int maxIndex = 0;

        // Holiday packages group by package module id. Each group's title is the module name of
        // its last row, because the name map is overwritten once per row.
        if (isFromHoliday) {
            // 按模块分组
            Map<String, List<ZybDetailItem>> typeNameMap = new LinkedHashMap<>();
            Map<String, String> modelNameType = new LinkedHashMap<>();
            for (int i = 0; i < details.size(); i++) {
                ZybDetailItem zybDetailItem = details.get(i);
                String moduleId = zybDetailItem.getPackageModuleId();
                List<ZybDetailItem> itemList = new ArrayList<>();
                if (typeNameMap.containsKey(moduleId)) {
                    itemList = typeNameMap.get(moduleId);
                }

                itemList.add(zybDetailItem);
                typeNameMap.put(moduleId, itemList);
                modelNameType.put(moduleId, zybDetailItem.getModuleName());
            }

            // LinkedHashMap keeps groups in the order each module first appears, so one module's
            // rows are gathered even when interleaved. Example: modules A, B, A give group A with
            // two rows, then group B.
            for (String key : typeNameMap.keySet()) {
                List<ZybDetailItem> itemList = typeNameMap.get(key);
                maxIndex++;
                String oldResName = "";
                String lastType = "";
                // An empty unit name takes the resource name. A non-empty unit name equal to the
                // previous non-empty one is blanked, so only the first of a run shows, and names
                // copied from resource names do not update oldResName.
                for (int i = 0; i < itemList.size(); i++) {
                    String resName = itemList.get(i).getResourceName();
                    String unitName = itemList.get(i).getUnitName();
                    if (TextUtils.isEmpty(unitName)) {
                        if (!TextUtils.isEmpty(resName)) {
                            itemList.get(i).setUnitName(resName);
                        }
                    } else {
                        unitName = itemList.get(i).getUnitName();
                        if (!TextUtils.isEmpty(oldResName)) {
                            if (oldResName.equals(unitName)) {
                                itemList.get(i).setUnitName("");
                            } else {
                                itemList.get(i).setUnitName(unitName);
                            }
                        } else {
                            itemList.get(i).setUnitName(unitName);
                        }

                        oldResName = unitName;
                    }

                    // lastType starts empty for each group and the title is fixed per group, so
                    // only a group's first row gets the title.
                    if (lastType.equals(modelNameType.get(key))) {
                        homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i));
                        adapterList.add(homeworkItem);
                    } else {
                        homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i)).setTitle(modelNameType.get(key));
                        adapterList.add(homeworkItem);
                    }

                    lastType = modelNameType.get(key);
                }
            }
        } else {
            // 按模块分组
            Map<String, List<ZybDetailItem>> typeNameMap = new LinkedHashMap<>();
            for (int i = 0; i < details.size(); i++) {
                ZybDetailItem zybDetailItem = details.get(i);
                String moduleId = zybDetailItem.getModuleId();
                List<ZybDetailItem> itemList = new ArrayList<>();
                if (typeNameMap.containsKey(moduleId)) {
                    itemList = typeNameMap.get(moduleId);
                }

                itemList.add(zybDetailItem);
                typeNameMap.put(moduleId, itemList);
            }

            // Within a group, the "3131" group blanks repeated module names and every other group
            // blanks repeated unit names. The previous value is tracked unblanked, so "U1", "U1",
            // "U1" becomes "U1", "", "" while "U1", "U2", "U1" stays as is.
            for (String key : typeNameMap.keySet()) {
                List<ZybDetailItem> itemList = typeNameMap.get(key);
                maxIndex++;
                String oldResName = "";
                String lastType = "";
                String oldModuleName = "";
                for (int i = 0; i < itemList.size(); i++) {
                    if ("3131".equals(key)) {
                        String moduleName = itemList.get(i).getModuleName();
                        String resName = itemList.get(i).getModuleName();
                        if (!TextUtils.isEmpty(oldModuleName)) {
                            if (oldModuleName.equals(resName)) {
                                moduleName = "";
                            }
                        }
                        oldModuleName = resName;
                        itemList.get(i).setModuleName(moduleName);
                    } else {
                        String unitName = itemList.get(i).getUnitName();
                        String resName = itemList.get(i).getUnitName();
                        if (!TextUtils.isEmpty(oldResName)) {
                            if (oldResName.equals(resName)) {
                                unitName = "";
                            }
                        }
                        oldResName = resName;
                        itemList.get(i).setUnitName(unitName);
                    }
                    // Keys containing "3131" get a fixed title, and "1111" and "2222" get their
                    // own fixed titles; all other keys use the alias from getNameByModelId. In
                    // every case only the group's first row keeps the title because lastType is
                    // reset per group.
                    if (key.contains("3131")) {
                        if (lastType.equals("教辅专区")) {
                            homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i));
                            adapterList.add(homeworkItem);
                        } else {
                            homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i)).setTitle("教辅专区");
                            adapterList.add(homeworkItem);
                        }
                        lastType = "教辅专区";
                    } else if ("1111".equals(key)) {
                        if (lastType.equals("词汇识记")) {
                            homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i));
                            adapterList.add(homeworkItem);
                        } else {
                            homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i)).setTitle("词汇识记");
                            adapterList.add(homeworkItem);
                        }
                        lastType = "词汇识记";
                    } else if ("2222".equals(key)) {
                        if (lastType.equals("同步强化")) {
                            homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i));
                            adapterList.add(homeworkItem);
                        } else {
                            homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i)).setTitle("同步强化");
                            adapterList.add(homeworkItem);
                        }
                        lastType = "同步强化";
                    } else {
                        // An id with no alias gives every row of its group an empty title, so the
                        // group adds to maxIndex but not to the titled-row count used in the split
                        // below.
                        String moduleName = getNameByModelId(key);
                        if (lastType.equals(moduleName)) {
                            moduleName = "";
                        }
                        homeworkItem = new StuHomeworkItem().setZybDetailItem(itemList.get(i)).setTitle(moduleName);
                        adapterList.add(homeworkItem);
                        lastType = getNameByModelId(key);
                    }
                }
            }
            //自定义
            if (exDetails.size() > 0) {
                for (int i = 0; i < exDetails.size(); i++) {
                    ZybKfItem item = exDetails.get(i).getSysCustomHomework();
                    if (item != null) {
                        exDetails.get(i).setUnitName(item.getTitle());
                    }
                    homeworkItem = new StuHomeworkItem().setZybDetailItem(exDetails.get(i)).setTitle(getNameByModelId("41"));
                    adapterList.add(homeworkItem);
                }
            }

        }
        // Both lists are rebuilt and the more section collapses. Setting moreDataAdapter to null
        // makes the next check-more tap build it from the new data.
        List<StuHomeworkItem> adapterListData1 = new ArrayList<>();
        adapterListData2 = new ArrayList<>();
        moreDataAdapter = null;
        mRecyclerView2.setVisibility(View.GONE);
        ivOpen.setImageResource(R.drawable.stu_report_up);
        TextViewUtils.setText(mCheckMoreTV, "查看更多");
        // Rows stay in the first list while the count of titled rows seen so far is at most 2. The
        // count never drops, so the first list is a prefix of adapterList and the second loop
        // takes the rest. Example: titled groups A (2 rows), B (1), C (3) give counts 1,1,2,3,3,3,
        // so A and B are shown and C's three rows are collapsed.
        if (maxIndex > 2) {
            getLinearLayout(R.id.ll_check_more).setVisibility(View.VISIBLE);

            int showIndex = 0;
            for (int i = 0; i < adapterList.size(); i++) {
                if (!TextUtils.isEmpty(adapterList.get(i).getTitle())) {
                    showIndex++;
                }
                if (showIndex <= 2) {
                    adapterListData1.add(adapterList.get(i));
                }
            }
            for (int i = adapterListData1.size(); i < adapterList.size(); i++) {
                adapterListData2.add(adapterList.get(i));
            }
        } else {
            //分组不超过2个 都显示列表上
            adapterListData1 = adapterList;
        }
        // Rebuilds the visible list now; the collapsible list waits for the first check-more tap.
        createListView(adapterListData1);

        // When the listing says status 0 but the package is fully finished, the listing item gets
        // progress 0, the summed counts and, where missing, the current user's student name and
        // photo.
        if (mHomeworkListItem.getStatus() == 0 && mZybPackageItem.getFinishRate() == 100) {
            mHomeworkListItem.setProgress(0);
            mHomeworkListItem.setTrueCount(trueCount);
            mHomeworkListItem.setFalseCount(failCount);
            if (TextUtils.isEmpty(mHomeworkListItem.getStudentName()))
                mHomeworkListItem.setStudentName(GloableParams.getCurrUser().getStudentName());
            if (TextUtils.isEmpty(mHomeworkListItem.getPhoto()))
                mHomeworkListItem.setPhoto(GloableParams.getCurrUser().getPhoto());
        }
        // Runs after the lists are built; it reads mZybPackageItem and ends by starting the
        // recommendation request.
        initHeaderView();

    }

    /**
     * Chooses between an accuracy header, used when the package has a tfRate, and a completion
     * header, and decides which one-off dialog to show.
     */
    private void initHeaderView() {
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        if (!TextUtils.isEmpty(mZybPackageItem.getTfRate())) {
            View tvLevelRule = getTextView(R.id.tv_level_rule);
            tvLevelRule.setVisibility(View.VISIBLE);
            // Only the first tap requests the rules. A returned list is cached with a blank bean
            // inserted at index 0, so later taps show it as is. A null list is cached as null, so
            // the dialog gets null and the next tap requests again.
            tvLevelRule.setOnClickListener((v) -> {
                if (levelRuleBeans == null) {
                    showLoading();
                    zzyModel.querytfraterank(new BaseHttpModelListener<LevelRuleBean>() {
                        @Override
                        public void setItem(LevelRuleBean item) {

                        }

                        @Override
                        public void setListData(List<LevelRuleBean> list, int typeId) {
                            hideLoading();
                            levelRuleBeans = list;
                            LevelRuleBean bean = new LevelRuleBean();
                            if (levelRuleBeans != null) {
                                levelRuleBeans.add(0, bean);
                            }
                            LevelRuleDialog.showDialog(NewStuHomeworkReportActivity.this, levelRuleBeans);
                        }

                        @Override
                        public void setMsg(String msg) {

                        }

                        @Override
                        public void onError(HttpErrorItem error) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
                } else {
                    LevelRuleDialog.showDialog(NewStuHomeworkReportActivity.this, levelRuleBeans);
                }

            });
            // The rank name replaces the percent text, and the rate label is hidden.
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getRankName());
            getTextView(R.id.tv_rate).setVisibility(View.GONE);
            // Example: "85.5%" parses to 85.5 and truncates to 85, which gives grade 2. Grades are
            // 0 below 60, 1 below 80, 2 below 95, and 3 otherwise.
            int percent = (int) Double.parseDouble(mZybPackageItem.getTfRate().split("%")[0]);
            circleProgressView.setProgress(percent);
            int grade = 0;
            if (percent < 60) {
                grade = 0;
            } else if (percent < 80) {
                grade = 1;
            } else if (percent < 95) {
                grade = 2;
            } else {
                grade = 3;
            }
            // The report dialog shows for entries from the subject list, and the lottery for
            // holiday entries not opened for checking. A reload after result 663 suppresses both,
            // and RESULT_OK clears isFromStuHomework so the report dialog does not return.
            if (isFromStuHomework && !isFromChangeHomework) {
                StuReportDialog.showDialog(NewStuHomeworkReportActivity.this, grade, mZybPackageItem.getTfRate(), Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            } else if (isFromHoliday && !isFromChangeHomework && !isCheckHoliday) {
                openLottery();
            }

        } else {
            getTextView(R.id.tv_level_rule).setVisibility(View.GONE);
            // Without an accuracy rate the header shows the finish rate over a full circle, and
            // the report dialog gets grade 4 with an empty rate.
            getTextView(R.id.accuracy_tv).setText(mZybPackageItem.getFinishRate() + "%");
            getTextView(R.id.tv_rate).setText("完成率");
            circleProgressView.setProgress(100);
            if (isFromStuHomework && !isFromChangeHomework) {
                StuReportDialog.showDialog(NewStuHomeworkReportActivity.this, 4, "", Utils.getTimeStr(mZybPackageItem.getCostSecond()));
            } else if (isFromHoliday && !isFromChangeHomework && !isCheckHoliday) {
                openLottery();
            }
        }
        // Runs 200 ms later and acts only if the options menu exists by then; otherwise the share
        // item keeps its inflated visibility. The item is shown only for holiday entries whose
        // listing item is not an open homework.
        new Handler().postDelayed(() -> {
            if (mMenu != null) {
                mMenu.getItem(0).setVisible(isFromHoliday && !mHomeworkListItem.isOpenHomework());
            }
        }, 200);

        // Only the first detail row's module id decides. "53" or "41" hides the time line;
        // anything else shows the cost seconds formatted by Utils.getTimeStr.
        String moduleId = mZybPackageItem.getHomeworkdetailList().get(0).getModuleId();
        if ("53".equals(moduleId) || "41".equals(moduleId)) {
            getTextView(R.id.tv_const_time).setVisibility(View.GONE);
        } else {
            getTextView(R.id.tv_const_time).setText("用时：" + Utils.getTimeStr(mZybPackageItem.getCostSecond()));
        }

        // Set to an empty string when absent, so text from an earlier load does not remain after a
        // reload.
        if (!TextUtils.isEmpty(mZybPackageItem.getCompletionTimeStr())) {
            getTextView(R.id.tv_complete_time).setText("完成于：" + mZybPackageItem.getCompletionTimeStr());
        } else {
            getTextView(R.id.tv_complete_time).setText("");
        }
        //加载推荐列表
        loadRecommentData();
    }


    /**
     * Sets isCheckHoliday first, so a later reload in this activity skips the lottery. The left
     * button only returns true.
     */
    private void openLottery() {
        isCheckHoliday = true;
        FinishHolidayWorkLotteryDialog.showDialog(this, new FinishHolidayWorkLotteryDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn() {

                // The right button opens a web page only when the listing item has an activity id,
                // passing fixed holidayId and type parameters; otherwise nothing opens.
                if (!TextUtils.isEmpty(mHomeworkListItem.getActivityId())) {
                    Map<String, String> param = new HashMap<>(2);
                    param.put("holidayId", "2");
                    param.put("type", "1");
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(param);
                    startActivity(WebActivity.newIntent(NewStuHomeworkReportActivity.this,
                            "",
                            "16",
                            false,
                            true,
                            true,
                            false,
                            false, serializableMap,
                            mHomeworkListItem.getActivityId(),
                            ""
                    ));
                }


                return true;
            }
        });
    }

    /**
     * 加载推荐数据
     */
    private void loadRecommentData() {
        // The book id wins over the grade: the grade is read only when the book id is empty, and
        // with both empty the section is hidden without a request.
        String fascicule = "";
        String grade = "";
        if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
            fascicule = mHomeworkListItem.getBookId();
        } else if (!TextUtils.isEmpty(mHomeworkListItem.getGrade())) {
            grade = mHomeworkListItem.getGrade();
        }
        if (!TextUtils.isEmpty(fascicule) || !TextUtils.isEmpty(grade)) {

            // Each successful response builds a new adapter using the package's unit names; errors
            // only show a toast and leave the list as it was.
            zzyModel.queryrecommendList(subjectType, fascicule, grade, "hk", new BaseHttpModelListener<StuHomeworkRecBean>() {
                @Override
                public void setItem(StuHomeworkRecBean item) {

                }

                @Override
                public void setListData(List<StuHomeworkRecBean> list, int typeId) {
                    stuReportRecAdapter = new StuReportRecAdapter(NewStuHomeworkReportActivity.this, list, mZybPackageItem.getUnitNames(), new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int id) {
                            // Math and Chinese take the book id from the global book info for that
                            // subject, or an empty string if none is set. Other subjects prefer
                            // the listing item's book id and fall back to the global book.
                            StuHomeworkRecBean bean = stuReportRecAdapter.getItem(position);
                            String ContentZYLibraryListItem = "";
                            if ("math".equals(subjectType)) {
                                ContentZYLibraryListItem = GloableParams.getMathBookInfoItem() == null ? "" : GloableParams.getMathBookInfoItem().getId();
                            } else if ("chinese".equals(subjectType)) {
                                ContentZYLibraryListItem = GloableParams.getCnBookInfoItem() == null ? "" : GloableParams.getCnBookInfoItem().getId();
                            } else {
                                if (!TextUtils.isEmpty(mHomeworkListItem.getBookId())) {
                                    ContentZYLibraryListItem = mHomeworkListItem.getBookId();
                                } else {
                                    ContentZYLibraryListItem = GloableParams.getBookInfoItem() == null ? "" : GloableParams.getBookInfoItem().getId();
                                }
                            }
                            // A non-empty H5 link opens a web page and silently skips a null
                            // intent. Otherwise the Android link is used, and a null intent shows
                            // an error toast.
                            if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {
                                Intent intent = BannerPageUtils.adJumpToWebPage(bean.getH5LinkUrl(), bean.getParamSet(), NewStuHomeworkReportActivity.this, ContentZYLibraryListItem, bean.getVersion(), bean.getGrade(), bean.getFascicule());
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = BannerPageUtils.adJumpToActPage(bean.getAndroidLinkUrl(), NewStuHomeworkReportActivity.this, ContentZYLibraryListItem, bean.getName());
                                if (intent != null) {
                                    startActivity(intent);
                                } else {
                                    showToast("错误的类型跳转！");
                                }
                            }
                            // The click is reported after the navigation attempt whether or not a
                            // page opened, and every callback of the report is empty.
                            zzyModel.clickRecommend(bean, "hk", new BaseHttpModelListener<Boolean>() {
                                @Override
                                public void setItem(Boolean item) {

                                }

                                @Override
                                public void setListData(List<Boolean> list, int typeId) {

                                }

                                @Override
                                public void setMsg(String msg) {

                                }

                                @Override
                                public void onError(HttpErrorItem error) {

                                }
                            });
                        }
                    });
                    recommentRecyclerview.setAdapter(stuReportRecAdapter);
                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem error) {
                    showToast(error.getMsg());
                }
            });

        } else {
            //找不到年级册别
            getLinearLayout(R.id.ll_recommend).setVisibility(View.GONE);
        }
    }

    /**
     * mRecyclerView1
     */
    private void createListView(List<StuHomeworkItem> adapterListData) {
        // Builds a fresh adapter on every call and replaces the previous one on mRecyclerView1.
        StuHomeworkReportAdapter mAdapter = new StuHomeworkReportAdapter(NewStuHomeworkReportActivity.this, adapterListData);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps on a missing item or on a row without a detail item are ignored, matching
                // the collapsible list's handler.
                if (mAdapter.getItem(position) == null) return;
                ZybDetailItem zybDetailItem = mAdapter.getItem(position).getZybDetailItem();
                if (zybDetailItem == null) return;
                openHomeworkActivity(zybDetailItem);
            }
        });
        mRecyclerView1.setAdapter(mAdapter);
    }


    /**
     * Checks the network, makes sure questions are loaded, then launches the screen for the row's
     * module id.
     */
    private void openHomeworkActivity(ZybDetailItem zybDetailItem) {
        if (zybDetailItem == null) return;

        // Offline taps stop here with a toast before any request is made.
        if (!GloableParams.getNetConnect()) {
            Utils.showNetErrorToast("网络连接失败,请检查后重试");
            return;
        }

        //判断题目列表是否存在
        if (this.homeworkModuleList.contains(zybDetailItem.getModuleId())) {
            if ("51".equals(zybDetailItem.getModuleId())) {
                if (zybDetailItem.getSubjectCount() > 0) {
                    if (zybDetailItem.getExamQuestionList() == null || zybDetailItem.getExamQuestionList().isEmpty()) {
                        //获取题目
                        getQuestionList(zybDetailItem);
                        return;
                    }
                }
            } else if ("70".equals(zybDetailItem.getModuleId()) ||
                    "7011".equals(zybDetailItem.getModuleId())) {
                if (zybDetailItem.getSubjectCount() > 0) {
                    if (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().isEmpty()) {
                        //获取题目
                        getQuestionList(zybDetailItem);
                        return;
                    }
                }
            } else {
                if (zybDetailItem.getSubjectCount() > 0) {
                    if (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().isEmpty()) {
                        //获取题目
                        getQuestionList(zybDetailItem);
                        return;
                    }
                }
            }

        }


        // Flattens the exam groups into one list and writes each group's type name onto each of
        // its QuestionItem objects, skipping groups with a null exList. Example: groups of 3 and 2
        // questions give 5 items. Only module "51" uses the result.
        List<QuestionItem> questionItemList = new ArrayList<>();
        if (zybDetailItem.getExamQuestionList() != null && zybDetailItem.getExamQuestionList().size() > 0) {
            for (int i = 0; i < zybDetailItem.getExamQuestionList().size(); i++) {
                if (zybDetailItem.getExamQuestionList().get(i).getExList() == null) continue;
                for (int j = 0; j < zybDetailItem.getExamQuestionList().get(i).getExList().size(); j++) {
                    QuestionItem questionItem = zybDetailItem.getExamQuestionList().get(i).getExList().get(j).getQuestion();
                    questionItem.setQuestionTypeName(zybDetailItem.getExamQuestionList().get(i).getQuestionTypeName());
                    questionItemList.add(questionItem);
                }
            }
        }
        // Ids without a case fall to default and nothing opens.
        switch (zybDetailItem.getModuleId()) {
            case "13":
            case "29":
            case "1311":
                // Returns without any message when the row has no uploaded resource.
                if (zybDetailItem.getUploadResource() == null) return;
                //视频播放
                Intent intent = VideoPlayActivity.newIntent(this,
                        mHomeworkListItem.getBookId(),
                        zybDetailItem.getUploadResource().getName(),
                        zybDetailItem.getUploadResource().getOssFilePath(),
                        false);
                startActivity(intent);

                break;
            // Builds the speech-review unit from the row's resource name, resource id and chapter
            // number, with language fixed to "0"; case "71" does the same.
            case "20": {
                ModuleSubUnitItem subUnitItem = new ModuleSubUnitItem();
                subUnitItem.setName(zybDetailItem.getResourceName());
                subUnitItem.setLanguage("0");
                subUnitItem.setParentId(zybDetailItem.getResourceId());
                subUnitItem.setChapterNo(zybDetailItem.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, subUnitItem,
                        zybDetailItem.getPyMoreJson(),
                        zybDetailItem.getStudentResults(),
                        zybDetailItem.getAudioLists()));
                break;
            }
            case "23":
                // This module fetches its word list on every tap instead of keeping it on the row,
                // and shows a loading indicator until the response.
                if (zybDetailItem.getUnitWord() == null) return;
                showLoading();
                zzyModel.getreceivehkdetaildata(zybDetailItem.getId(), zybDetailItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
                    @Override
                    public void setItem(HomeworkQuestionBean item) {
                        hideLoading();
                        if (item != null && item.getWordList() != null && item.getWordList().size() > 0) {
                            List<WordDictationItem> wordDictationItemList = new ArrayList<>();
                            List<WordDictationShowItem> wordDictationShowItemList = new ArrayList<>();
                            //下载路径
                            String saveRootPath = DownLoadFileDefine.getSaveDownLoadPathByName(mHomeworkListItem.getBookId(), DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, "23", zybDetailItem.getUnitWord().getId());

                            WordDictationItem wordDictationItem = null;
                            wordDictationItemList.addAll(item.getWordList());
                            // Each fetched word is copied into a new WordDictationItem with only
                            // its id, audio, audio file, name and paraphrase, then wrapped as a
                            // show item with view type 2 and its save path.
                            for (int i = 0; i < wordDictationItemList.size(); i++) {
                                wordDictationItem = new WordDictationItem();
                                wordDictationItem.setId(wordDictationItemList.get(i).getId());
                                wordDictationItem.setAudio(wordDictationItemList.get(i).getAudio());
                                wordDictationItem.setAudioFile(wordDictationItemList.get(i).getAudioFile());
                                wordDictationItem.setName(wordDictationItemList.get(i).getName());
                                wordDictationItem.setParaphrase(wordDictationItemList.get(i).getParaphrase());
                                String filepath = saveRootPath + wordDictationItem.getId();
                                WordDictationShowItem wordDictationShowItem = new WordDictationShowItem();
                                wordDictationShowItem.setItemViewType(2);
                                wordDictationShowItem.setItem(wordDictationItem).setSavePath(filepath);
                                wordDictationShowItemList.add(wordDictationShowItem);
                            }


                            startActivity(HomeworkWordTestActivity.newIntent(
                                    NewStuHomeworkReportActivity.this, mHomeworkListItem.getBookId(), "",
                                    zybDetailItem.getUnitWord().getId(),
                                    zybDetailItem.getUnitName(),
                                    wordDictationShowItemList, false, zybDetailItem.getStudentResult(), true));

                        } else {
                            showToast("加载失败请重试");
                        }
                    }

                    @Override
                    public void setListData(List<HomeworkQuestionBean> list, int typeId) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });


                break;
            case "24":
            case "2411":
                // The question list is cast to ArrayList, so the row must hold an ArrayList for
                // this module.
                startActivity(BilingualActivity.newIntent(
                        this,
                        zybDetailItem.getResourceId(),
                        true,
                        (ArrayList<QuestionItem>) zybDetailItem.getQuestionList(),
                        mHomeworkListItem.getBookId(),
                        zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(),
                        zybDetailItem.getSysResults(),
                        getNameByModelId(zybDetailItem.getModuleId()),
                        zybDetailItem.getResourceName()));
                break;
            case "25":
                if (zybDetailItem.getUploadResource() == null) return;
                startActivity(PractiseActivity.newIntent(
                        this,
                        mHomeworkListItem.getBookId(),
                        zybDetailItem.getUnitId(),
                        zybDetailItem.getUploadResource().getId(),
                        zybDetailItem.getUploadResource().getOssFilePath(),
                        zybDetailItem.getUploadResource().getUpdateDate(),
                        false));
                break;
            case "26":
            case "55":
            case "56":
            case "5611":
                // The alias of the module id is passed on as the screen's module name.
                String newModelId = getNameByModelId(zybDetailItem.getModuleId());
                startActivity(ListenExerciseActivity.newIntent(this,
                        mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(),
                        zybDetailItem.getQuestionList(), false,
                        zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, newModelId));
                break;
            case "31":
            case "3131":
                // Copies the class, student and user ids from the listing item onto the row, then
                // opens with request code 0.
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                startActivityForResult(GroundingHomeworkActivity.newIntent(this,
                        mHomeworkListItem.getBookId(),
                        zybDetailItem.getUnitName(),
                        zybDetailItem.getModuleName(),
                        zybDetailItem.getModuleId(),
                        zybDetailItem.getQuestionList(), zybDetailItem.getImageLists(), zybDetailItem), 0);
                break;
            case "32":
                if (zybDetailItem.getUploadResource() == null) return;
                // An empty file path shows an alert instead of opening the listening screen.
                if (TextUtils.isEmpty(zybDetailItem.getUploadResource().getOssFilePath())) {
                    AlertDialog.showDialog(this, "", "下载地址不存在");
                    return;
                }
                startActivity(ListenTextActivity.newIntent(
                        NewStuHomeworkReportActivity.this,
                        mHomeworkListItem.getBookId(),
                        zybDetailItem.getUploadResource().getId(),
                        zybDetailItem.getUploadResource().getName(),
                        zybDetailItem.getUploadResource().getOssFilePath(),
                        zybDetailItem.getUploadResource().getUpdateDate(),
                        zybDetailItem.getChapterNos(),
                        zybDetailItem.getListenTimes(),
                        false));
                break;
            case "41"://自定义
                // Marks the row as ended when the listing's current time is past its end time and
                // fills the ids the custom screen needs. It opens with request code 1, and
                // RESULT_OK from that screen reloads the page.
                zybDetailItem.setEnd(mHomeworkListItem.getNowTime() > mHomeworkListItem.getEndTime());
                zybDetailItem.setClazzId(mHomeworkListItem.getClazzId());
                zybDetailItem.setSubjectType(subjectType);
                zybDetailItem.setModuleId("41");
                zybDetailItem.setStudentName(mHomeworkListItem.getStudentName());
                zybDetailItem.setUserId(mHomeworkListItem.getUserId());
                zybDetailItem.setHomeworkId(mHomeworkListItem.getId());
                startActivityForResult(NewDoCustomHomeworkActivity.newIntent(this, zybDetailItem, null), 1);
                break;
            case "47":
            case "4711": {
                // Only the video lists, student results, dubbing message and dubbing audio fields
                // are copied into the finish item.
                HomeworkDetailFinishItem finishItem = new HomeworkDetailFinishItem();
                finishItem.setVedioLists(zybDetailItem.getVedioLists());
                finishItem.setStudentResults(zybDetailItem.getStudentResults());
                finishItem.setPyMessage(zybDetailItem.getPyMessage());
                finishItem.setPyAudios(zybDetailItem.getPyAudios());
                finishItem.setPyAudioLists(zybDetailItem.getPyAudioLists());
                startActivity(TextDubbingDetailActivity.newIntent(this, finishItem));
                break;
            }
            case "51":
                startActivity(ListenExerciseActivity.newIntent(this,
                        mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(),
                        questionItemList, false,
                        zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(),
                        true, false, getNameByModelId(zybDetailItem.getModuleId()), true));
                break;
            case "52":
            case "5211":
                KanTuPeiYinListItem item = new KanTuPeiYinListItem();
                item.setId(zybDetailItem.getResourceId());
                // When present, the chapter page must be an integer string and becomes the screen
                // format; an empty value leaves the item's default.
                if (!TextUtils.isEmpty(zybDetailItem.getChapterPage())) {
                    item.setScreenFormat(Integer.valueOf(zybDetailItem.getChapterPage()).intValue());
                }
                startActivity(DubbingDetailsActivity.newInstance(
                        this, true, true, item,
                        null, zybDetailItem.getQuestionList(), null, false, mHomeworkListItem.getBookId(),
                        zybDetailItem.getResourceId(), zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(),
                        getNameByModelId(zybDetailItem.getModuleId())));

                break;
            case "53":
                // Fills the row's subject from the package only when the row has none and the
                // package has one.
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
            case "54":
            case "5411":
                // Needs both the video and the question list; if either is missing, an alert
                // shows.
                if (zybDetailItem.getBkVedio() != null && zybDetailItem.getQuestionList() != null) {
                    startActivity(BaseQuestionActivity.newIntent(
                            NewStuHomeworkReportActivity.this,
                            mHomeworkListItem.getBookId(),
                            zybDetailItem.getResourceId(),
                            zybDetailItem.getQuestionList(), false,
                            zybDetailItem.getStudentResults(),
                            zybDetailItem.getTfs(), zybDetailItem.getSysResults(),
                            true, false, getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getBkVedio().getVedioUrl(), zybDetailItem.getBkVedio().getImageUrl()
                    ));
                } else {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                }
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
                startActivity(ListenExerciseActivity.newIntent(this,
                        mHomeworkListItem.getBookId(), zybDetailItem.getResourceId(),
                        zybDetailItem.getQuestionList(), false,
                        zybDetailItem.getStudentResults(),
                        zybDetailItem.getTfs(), zybDetailItem.getSysResults(), true, false, getNameByModelId(zybDetailItem.getModuleId())));
                break;
            case "70":
            case "7011":
                // A missing video shows an alert for this module even when questions exist.
                if (zybDetailItem.getBkVedio() == null) {
                    AlertDialog.showDialog(this, "", "没找到题目，请重试");
                } else {
                    //没有小题时播放视频
                    if (zybDetailItem.getQuestionList() == null || zybDetailItem.getQuestionList().size() <= 0) {
                        Intent videoIntent = VideoPlayActivity.newIntent(this,
                                mHomeworkListItem.getBookId(),
                                zybDetailItem.getBkVedio().getName(),
                                zybDetailItem.getBkVedio().getVedioUrl(),
                                false, true);
                        startActivity(videoIntent);
                    } else {
                        startActivity(BaseQuestionActivity.newIntent(
                                NewStuHomeworkReportActivity.this,
                                mHomeworkListItem.getBookId(),
                                zybDetailItem.getResourceId(),
                                zybDetailItem.getQuestionList(), false,
                                zybDetailItem.getStudentResults(),
                                zybDetailItem.getTfs(), zybDetailItem.getSysResults(),
                                true, false, getNameByModelId(zybDetailItem.getModuleId()), zybDetailItem.getBkVedio().getVedioUrl(), zybDetailItem.getBkVedio().getImageUrl()
                        ));
                    }
                }

                break;
            case "71": {
                ModuleSubUnitItem subUnitItem = new ModuleSubUnitItem();
                subUnitItem.setName(zybDetailItem.getResourceName());
                subUnitItem.setLanguage("0");
                subUnitItem.setParentId(zybDetailItem.getResourceId());
                subUnitItem.setChapterNo(zybDetailItem.getChapterNo());
                startActivity(StuLookSpeechActivity.newIntent(this, subUnitItem,
                        zybDetailItem.getPyMoreJson(),
                        zybDetailItem.getStudentResults(),
                        zybDetailItem.getAudioLists()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads the questions for one row, stores them on the row and reopens it. Module "51" stores
     * the exam list; other modules store the flat list. When the needed list is empty, only a
     * toast shows.
     */
    private void getQuestionList(ZybDetailItem dataItem) {
        showLoading("加载题目...");
        if (zzyModel == null) {
            zzyModel = new ZzyModel();
        }
        // The same endpoint serves both question kinds; the module id in the request decides what
        // comes back.
        zzyModel.getreceivehkdetaildata(dataItem.getId(), dataItem.getModuleId(), new BaseHttpModelListener<HomeworkQuestionBean>() {
            @Override
            public void setItem(HomeworkQuestionBean item) {

                hideLoading();
                // Success needs the list that matches the module kind to be non-empty. The row is
                // then updated in place, so the follow-up call goes straight to launching.
                boolean isExam = "51".equals(dataItem.getModuleId());
                if (item != null && (isExam ? (item.getExamQuestionList() != null && item.getExamQuestionList().size() > 0) : (item.getQuestionList() != null && item.getQuestionList().size() > 0))) {
                    if (isExam) {
                        dataItem.setExamQuestionList(item.getExamQuestionList());
                    } else {
                        dataItem.setQuestionList(item.getQuestionList());
                    }
                    openHomeworkActivity(dataItem);
                } else {
                    showToast("加载失败请重试");

                }
            }

            @Override
            public void setListData(List<HomeworkQuestionBean> list, int typeId) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }
        });

    }

    /**
     * Module alias map, loaded once from BookPresenter.getBzzyModelItem() on first lookup and
     * reused for the life of the activity.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    /**
     * Returns the alias for a module id, or an empty string when the id is absent; an empty alias
     * leaves a group untitled in showUserData.
     */
    private String getNameByModelId(String modelId) {
        if (this.dicModels == null) {
            this.dicModels = BookPresenter.getBzzyModelItem();
        }

        if (this.dicModels.containsKey(modelId))
            return this.dicModels.get(modelId).getAliasName();
        else
            return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 663 marks a schedule change, so the reload shows no dialog. RESULT_OK clears
        // isFromStuHomework so the report dialog is not shown again. Both reload through initData,
        // and request codes are not checked.
        if (resultCode == 663) {
            //作业已被调整 重新加载
            isFromChangeHomework = true;
            initData();
        } else if (resultCode == Activity.RESULT_OK) {
            isFromStuHomework = false;
            initData();
        } else if (resultCode == 482 && data != null) {
            String count = data.getStringExtra("count");
            tvCheck.setBackgroundResource(R.drawable.translucent);
            tvCheck.setText("家长已查阅");
            tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
            mZybPackageItem.setConsultStatus(2);

            String showTitle;
            // "english" and "chinese" map to their subject names; any other subject, including
            // math, shows the math name.
            switch (mZybPackageItem.getSubjectType()) {
                case "english":
                    showTitle = "英语";
                    break;
                case "chinese":
                    showTitle = "语文";
                    break;
                default:
                    showTitle = "数学";
                    break;
            }
            CheckSuccessDialog.showDialog(this, "家长您好，这是您第" + count + "次进行【" + showTitle + "】作业评阅。孩子的进步离不开您的持续关注哦~");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Drops the support library's saved fragment state, so fragments are not restored when the
        // activity is recreated.
        if (bundle != null) {
            bundle.remove("android:support:fragments");
        }
    }
}
