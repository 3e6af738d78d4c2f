/*
 * Shows a student's English unit practice plan for one semester. initData fetches the semester's
 * units, progress and package ids, then picks the default unit. queryUnitPackages loads that
 * unit's homework, and initAdapter merges per-homework completion results into it and hands the
 * list to a reused adapter. The chapter dialog and both previous/next button pairs all move the
 * shared currentUnitPos and reload through the same queryUnitPackages path, each time passing the
 * previous unit's package ids too. The gift and lottery panel loads once packageIds is known and
 * again on every resume, and time spent on each unit is saved as a study event when the unit
 * changes or the screen is destroyed.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.bean.FinishDrawBean;
import com.evrovo.book.bean.ReceiveDatasBean;
import com.evrovo.book.bean.ReceivePackageBean;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.BottomCopyWritingDialog;
import com.evrovo.framework.dialog.UnitSyncShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.UnitSyncGiftAdapter;
import com.evrovo.yyb.clazz.student.homework.adapter.UnitSyncListAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.me.update.UpdateDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步练习概览
 */
public class UnitSyncExerciseMainActivity extends BaseActivity<BookPresenter> {

    /**
     * Request code used for both the report screen and the homework screen. onActivityResult does
     * not check it: any RESULT_OK result reloads the current unit.
     */
    public static int RESULT_STU_HOMEWORK = 99;

    /**
     * Normal entry. With no isFromCheckHistory extra, initView reads false and enables the change,
     * history and share actions.
     */
    public static Intent newIntent(Context context, SemesterBean.SemesterDataBean semesterDataBean) {
        Intent intent = new Intent(context, UnitSyncExerciseMainActivity.class);
        intent.putExtra("semesterDataBean", semesterDataBean);
        return intent;
    }

    /**
     * Entry used by the tv_check_history click, which passes true together with a semester bean
     * built from the server's history fields, so the opened screen runs in read-only history mode.
     */
    public static Intent newIntent(Context context, SemesterBean.SemesterDataBean semesterDataBean, boolean isFromCheckHistory) {
        Intent intent = new Intent(context, UnitSyncExerciseMainActivity.class);
        intent.putExtra("semesterDataBean", semesterDataBean);
        intent.putExtra("isFromCheckHistory", isFromCheckHistory);
        return intent;
    }

    private TextView tvChange;

    private TextView tvHistory;

    private ProgressBar completeProgress;

    private TextView tvCompleteProgress;

    private TextView tvExerciseCount;

    private TextView tvUnitTitle;

    /**
     * Both pairs share the same onClick cases, and changeUnitStatus enables or disables them
     * together by position.
     */
    private TextView tvLastUnit1, tvNextUnit1, tvLastUnit2, tvNextUnit2;

    private MRecyclerView mRecyclerView;

    private UnitSyncListAdapter unitSyncListAdapter;

    private HomeworkListItem currentAdItem;

    private TextView tvGrade;

    /**
     * Last successful response from queryreceivedatas. The draw, record and history clicks read
     * version, grade and history fields from it, so they rely on initData having succeeded first.
     */
    private ReceiveDatasBean receiveDatasBean;

    private View llClickRead;

    /**
     * The list that currentUnitPos indexes and that the previous/next buttons walk through.
     */
    private List<ReceiveDatasBean.ListBean> unitLists;//所有单元数据

    /**
     * Semester package ids from the same response. While this is null or empty, loadGiftInfo sends
     * no request.
     */
    private List<String> packageIds;

    /**
     * Kept after the first non-empty fetch so later taps open the dialog without asking the server
     * again.
     */
    private String ruleInfo;//抽奖规则

    private boolean isFromCheckHistory; //是否为查看历史数据

    private SemesterBean.SemesterDataBean semesterDataBean;

    /**
     * Set to the default unit's index on load, then moved by the dialog and the buttons. It stays
     * at its starting 0 when no unit matches the default id.
     */
    private int currentUnitPos = 0;//当前单元编号

    /**
     * Names appended only to the chapter dialog's copy of the unit list; unitLists never holds
     * them.
     */
    private List<String> chapterNames;

    //原当前作业
    private List<String> currentPackageHomeworkIds;

    /**
     * Previous unit's ids that were sent with currentPackageHomeworkIds. Both are kept so
     * onActivityResult can repeat exactly the last query.
     */
    private List<String> currentUpPackageHomeworkIds;

    /**
     * Unit whose viewing time is being measured since eventStartTime. addUseTimeStatic reports it
     * and then replaces it with the newly shown unit.
     */
    private String mLastUnitId;

    private String mLastUnitName;

    private BzzyModulePresenter bzzyModulePresenter;

    /**
     * Epoch milliseconds when timing of mLastUnitId began. Set when the first unit loads and reset
     * after each report.
     */
    private long eventStartTime;
    private UpdateDialog updateDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.unit_sync_exercise_main_activity;
    }

    @Override
    protected void initView() {
        getTextView(R.id.tv_list).setOnClickListener(this);
        getImageView(R.id.iv_back).setOnClickListener(this);
        ImageView ivShare = getImageView(R.id.iv_share);
        ivShare.setOnClickListener(this);
        tvChange = getTextView(R.id.tv_change);
        getTextView(R.id.tv_bind_teacher).setOnClickListener(this);
        tvHistory = getTextView(R.id.tv_check_history);
        completeProgress = $(R.id.progress);
        tvCompleteProgress = getTextView(R.id.tv_progress);
        tvExerciseCount = getTextView(R.id.tv_exercise_count);
        tvUnitTitle = getTextView(R.id.tv_title);
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        // The list neither takes focus nor joins nested scrolling, so it moves with the
        // surrounding layout instead of scrolling on its own.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        getTextView(R.id.tv_list).setOnClickListener(this);
        tvLastUnit1 = getTextView(R.id.tv_last_unit1);
        tvLastUnit1.setOnClickListener(this);
        tvNextUnit1 = getTextView(R.id.tv_next_unit1);
        tvNextUnit1.setOnClickListener(this);
        tvLastUnit2 = getTextView(R.id.tv_last_unit2);
        tvLastUnit2.setOnClickListener(this);
        tvNextUnit2 = getTextView(R.id.tv_next_unit2);
        tvNextUnit2.setOnClickListener(this);
        tvGrade = getTextView(R.id.tv_grade);

        // In history mode, change and history get no click listener, share and the exercise count
        // are hidden, and the texts switch to a past-semester summary. onResume also skips the
        // gift panel in this mode.
        isFromCheckHistory = getIntent().getBooleanExtra("isFromCheckHistory", false);
        if (!isFromCheckHistory) {
            tvHistory.setOnClickListener(this);
            tvChange.setOnClickListener(this);
        } else {
            tvChange.setVisibility(View.GONE);
            $(R.id.view).setVisibility(View.GONE);
            tvHistory.setText("（历史记录）");
            tvHistory.setCompoundDrawables(null, null, null, null);
            getTextView(R.id.tv_finish_status).setText("我的完成情况");
            tvExerciseCount.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            getTextView(R.id.tv_remarks).setVisibility(View.GONE);
            getTextView(R.id.tv_remarks2).setText("为你保存最近一学期的练习数据\n已过期练习不可补交");
        }

        // Both presenters and semesterDataBean must be ready before initData, because every
        // request below reads academic year, semester and gear id from the bean.
        mPresenter = new BookPresenter(this);
        bzzyModulePresenter = new BzzyModulePresenter(this);
        semesterDataBean = getIntent().getParcelableExtra("semesterDataBean");

        llClickRead = $(R.id.fl_clickRead);

        // When GloableParams.isAiZhi() is true the click-read banner is hidden and gets no
        // listeners. Otherwise the close icon hides it and a tap on the banner opens the current
        // book.
        if (GloableParams.isAiZhi()) {
            ViewUtils.setVisibility(llClickRead,View.GONE);
        } else {
            getImageView(R.id.iv_close).setOnClickListener(view -> {
                llClickRead.setVisibility(View.GONE);
            });
            llClickRead.setOnClickListener(view -> {
                // Nothing happens, and nothing is counted, until a current book is set globally.
                // Books accepted by isRJTextbook open through RJClickReadMgr, all others through
                // EnClickReadMainActivity, and both paths record the click.
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return;
                }

                if (GloableParams.isRJTextbook(bookInfoItem.getVersion())) {
                    RJClickReadMgr.getInstance().openBook(this, bookInfoItem.getId(),bookInfoItem.getRelationBookId(), "150", null);
                } else {
                    startActivity(EnClickReadMainActivity.newIntent(this,
                            bookInfoItem.getId(),
                            bookInfoItem.getVersion(),
                            bookInfoItem.getVersion(),bookInfoItem.getSegment(),bookInfoItem.getFascicule()));
                }
                StatsMgr.clickSyncUnitAdEvent();
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, for example after the draw screen, so the lottery
        // status is fetched again. Before initData's response arrives packageIds is unset and no
        // request goes out; initData calls loadGiftInfo itself once the ids are known.
        if (!isFromCheckHistory) {
            loadGiftInfo();
        }
    }

    /**
     * Requests the lottery summary for the semester's packages and builds the gift panel from it.
     * The container becomes visible only for non-null data, and errors are ignored, so a failed
     * refresh leaves the panel as it was.
     */
    private void loadGiftInfo() {
        if (packageIds != null && packageIds.size() > 0) {
            mPresenter.ptfindfinishdraw(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), semesterDataBean.getHomeworkGearId(), packageIds, new BaseHttpViewListener<FinishDrawBean>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable FinishDrawBean data, @Nullable @org.jetbrains.annotations.Nullable List<FinishDrawBean> list, int code, Object... object) {
                    if (data != null) {
                        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_record).setOnClickListener(v -> {
                            startActivity(UnitSyncDrawRecordActivity.newIntent(UnitSyncExerciseMainActivity.this, receiveDatasBean.getVersion(), receiveDatasBean.getGrade(), semesterDataBean));
                        });

                        TextView tvCompleteCount = getTextView(R.id.tv_complete_count);

                        // Example: unitNum 4 and howNum 2 give the text 完成4个单元，可获第2次抽奖.
                        tvCompleteCount.setText("完成" + data.getUnitNum() + "个单元，可获第" + data.getHowNum() + "次抽奖");

                        tvCompleteCount.setOnClickListener(v -> {
                            openTextInfo();
                        });
                        // Status codes: 0 shows a gray button that cannot be pressed, 1 enables
                        // the draw, 2 shows the already-drawn text on gray, and any other value
                        // hides the gift row and replaces the count text.
                        int status = data.getStatus();
                        TextView tvDraw = getTextView(R.id.tv_to_award);
                        tvDraw.setText("去抽奖");
                        // Text and clickability are reset before the branches, so each refresh
                        // decides them again from the current status.
                        tvDraw.setClickable(false);
                        if (status == 0) {
                            //不能抽奖
                            tvDraw.setBackgroundResource(R.drawable.btn_gray_round);
                        } else if (status == 1) {
                            //去抽奖
                            tvDraw.setClickable(true);
                            tvDraw.setOnClickListener(v -> {
                                // The draw screen gets the draw number, unit count, semester,
                                // package ids and the book's version and grade from
                                // receiveDatasBean.
                                startActivity(UnitSyncDrawActivity.newIntent(UnitSyncExerciseMainActivity.this, data.getHowNum(), data.getUnitNum(), semesterDataBean, packageIds, receiveDatasBean.getVersion(), receiveDatasBean.getGrade()));
                            });
                            tvDraw.setBackgroundResource(R.drawable.btn_yellow_round3);
                        } else if (status == 2) {
                            //已抽奖
                            tvDraw.setText("已抽奖");
                            tvDraw.setBackgroundResource(R.drawable.btn_gray_round);
                        } else {
                            //已达到最大抽奖次数
                            getLinearLayout(R.id.ll_gift_container).setVisibility(View.GONE);
                            tvCompleteCount.setText("本学期已达到最大抽奖次数。");
                        }

                        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview_unit);

                        // Builds one icon per unit in unitNum: the first getCount() entries get
                        // the right icon and the rest get the error icon. With unitNum 8 and count
                        // 3 that is 3 right and 5 error icons, shown 6 per row, so 2 rows. A
                        // unitNum of 0 gives an empty grid.
                        List<Integer> giftStatuses = new ArrayList<>();
                        for (int i = 0; i < data.getUnitNum(); i++) {
                            if (i < data.getCount()) {
                                giftStatuses.add(R.drawable.unit_sync_gift_right_icon);
                            } else {
                                giftStatuses.add(R.drawable.unit_sync_gift_error_icon);
                            }
                        }
                        // A new layout manager and adapter are set on each refresh instead of
                        // updating the old ones.
                        mRecyclerView.setLayoutManager(new GridLayoutManager(UnitSyncExerciseMainActivity.this, 6));
                        UnitSyncGiftAdapter adapter = new UnitSyncGiftAdapter(UnitSyncExerciseMainActivity.this, giftStatuses);
                        mRecyclerView.setAdapter(adapter);

                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... object) {

                }
            });
        }
    }

    /**
     * Shows the lottery rules in a bottom dialog. The cached text is used when present; otherwise
     * it is fetched first.
     */
    private void openTextInfo() {
        if (!TextUtils.isEmpty(ruleInfo)) {
            BottomCopyWritingDialog.showDialog(this, "抽奖规则", ruleInfo);
            return;
        }
        mPresenter.querysemestercontent(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), semesterDataBean.getHomeworkGearId(), new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String data, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int code, Object... object) {
                if (!TextUtils.isEmpty(data)) {
                    ruleInfo = data;
                    BottomCopyWritingDialog.showDialog(UnitSyncExerciseMainActivity.this, "抽奖规则", ruleInfo);
                } else {
                    // Empty text is not cached, so the next tap requests it again.
                    showToast("未配置文案！");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void initData() {
        // Without a network connection only a toast is shown and no request is sent, so every
        // later step that needs receiveDatasBean or unitLists has no data.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showCenterToast(this, "网络连接失败，请检查后重试");
            return;
        }

        // History mode sends "0" and "1" as the last two query arguments. Normal mode sends the
        // semester's adjNum as text and an empty string.
        mPresenter.queryreceivedatas(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), "english", semesterDataBean.getHomeworkGearId(), isFromCheckHistory ? "0" : "" + semesterDataBean.getAdjNum(), isFromCheckHistory ? "1" : "", new BaseHttpViewListener<ReceiveDatasBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable ReceiveDatasBean data, @Nullable @org.jetbrains.annotations.Nullable List<ReceiveDatasBean> d, int code, Object... object) {
                if (data == null) {
                    showToast("数据异常！");
                    return;
                }

                receiveDatasBean = data;
                packageIds = receiveDatasBean.getPackageIds();


                tvGrade.setText(data.getBookName());
                tvChange.setVisibility(("1".equals(data.getHavAdj()) ? View.VISIBLE : View.GONE));
                // Example: hkNum 20 and finishNum 7 fill the bar to 7 of 20 and show the label
                // 7/20, with 7 in the highlight color.
                completeProgress.setMax(data.getHkNum());
                completeProgress.setProgress(data.getFinishNum());
                tvCompleteProgress.setText(Utils.fromHtml("<font color='#F6FE17'>" + data.getFinishNum() + "</font>/" + data.getHkNum()));
                tvExerciseCount.setText(Utils.fromHtml("练习人次<font color='#EFFB18'>" + data.getNumLg() + "</font>"));
                unitLists = data.getList();
                chapterNames = data.getChapterNames();

                // The history link appears only when the server names a past academic year. Its
                // click builds the history bean from these same fields.
                tvHistory.setVisibility(!TextUtils.isEmpty(data.getHisAcademicYear()) ? View.VISIBLE : View.GONE);

                ImageLoaderUtil.getBitmap(UnitSyncExerciseMainActivity.this, getImageView(R.id.iv_image), data.getImage());

                // With no units, nothing further loads: no homework list, no unit title and no
                // gift panel.
                if (unitLists != null && unitLists.size() > 0) {
                    ReceiveDatasBean.ListBean unitBean = unitLists.get(0);
                    // The first unit whose id equals getDefaultId() becomes the shown unit. If
                    // none matches, the first unit is shown and currentUnitPos keeps its current
                    // value.
                    for (int i = 0; i < unitLists.size(); i++) {
                        if (unitLists.get(i).getId().equals(data.getDefaultId())) {
                            unitBean = unitLists.get(i);
                            currentUnitPos = i;
                            break;
                        }
                    }

                    tvUnitTitle.setText(unitBean.getName());

                    // Starts timing this unit. A later unit change or onDestroy reports it through
                    // addUseTimeStatic.
                    mLastUnitId = unitBean.getId();
                    mLastUnitName = unitBean.getName();

                    eventStartTime = Calendar.getInstance().getTimeInMillis();
                    List<String> currentPackageHomeworkIds = unitBean.getPackageHomeworkIds();
                    // Ids of the unit before currentUnitPos, which is null when the default unit
                    // is the first one.
                    List<String> upPackageHomeworkIds = getUpPackageHomeworkIds();
                    queryUnitPackages(currentPackageHomeworkIds, upPackageHomeworkIds);
                    // Must run after the search above, because changeUnitStatus reads
                    // currentUnitPos to choose which buttons to disable.
                    changeUnitStatus();
                    loadGiftInfo();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * 根据单元位置显示按钮颜色
     */
    private void changeUnitStatus() {
        // Three cases are checked in order. At index 0 both previous controls are disabled and
        // dimmed. At the last index both next controls are disabled. At any other index all four
        // controls use the active colors, backgrounds and arrows.
        if (currentUnitPos == 0) {
            Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.sync_unit_last_un_icon);
            tvLastUnit1.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_un_orange));
            tvLastUnit1.setBackgroundResource(R.drawable.unit_sync_main_list_un_bg);
            tvLastUnit1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvLastUnit1.setEnabled(false);

            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.sync_unit_next_icon);
            tvNextUnit1.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_orange));
            tvNextUnit1.setBackgroundResource(R.drawable.unit_sync_main_list_bg);
            tvNextUnit1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            tvNextUnit1.setEnabled(true);


            tvLastUnit2.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_btn_green));
            tvLastUnit2.setBackgroundResource(R.drawable.btn_border_green_round5);
            tvLastUnit2.setEnabled(false);
            tvNextUnit2.setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
            tvNextUnit2.setBackgroundResource(R.drawable.btn_border_green_round);
            tvNextUnit2.setEnabled(true);

        } else if (currentUnitPos == (unitLists.size() - 1)) {
            Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.sync_unit_last_icon);
            tvLastUnit1.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_orange));
            tvLastUnit1.setBackgroundResource(R.drawable.unit_sync_main_list_bg);
            tvLastUnit1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvLastUnit1.setEnabled(true);

            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.sync_unit_next_un_icon);
            tvNextUnit1.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_un_orange));
            tvNextUnit1.setBackgroundResource(R.drawable.unit_sync_main_list_un_bg);
            tvNextUnit1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            tvNextUnit1.setEnabled(false);


            tvLastUnit2.setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
            tvLastUnit2.setBackgroundResource(R.drawable.btn_border_green_round);
            tvLastUnit2.setEnabled(true);
            tvNextUnit2.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_btn_green));
            tvNextUnit2.setBackgroundResource(R.drawable.btn_border_green_round5);
            tvNextUnit2.setEnabled(false);
        } else {
            Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.sync_unit_last_icon);
            tvLastUnit1.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_orange));
            tvLastUnit1.setBackgroundResource(R.drawable.unit_sync_main_list_bg);
            tvLastUnit1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvLastUnit1.setEnabled(true);

            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.sync_unit_next_icon);
            tvNextUnit1.setTextColor(ContextCompat.getColor(this, R.color.unit_sync_orange));
            tvNextUnit1.setBackgroundResource(R.drawable.unit_sync_main_list_bg);
            tvNextUnit1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
            tvNextUnit1.setEnabled(true);


            tvLastUnit2.setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
            tvLastUnit2.setBackgroundResource(R.drawable.btn_border_green_round);
            tvLastUnit2.setEnabled(true);
            tvNextUnit2.setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
            tvNextUnit2.setBackgroundResource(R.drawable.btn_border_green_round);
            tvNextUnit2.setEnabled(true);
        }
    }

    /**
     * Loads one unit's homework and completion data. Null or empty ids hide loading and return
     * without a request and without updating the stored ids, so the list keeps its earlier
     * contents.
     */
    private void queryUnitPackages(List<String> homeworkPackageId, List<String> homeworkUpPackageId) {
        if (homeworkPackageId == null || homeworkPackageId.size() == 0) {
            hideLoading();
            return;
        }
        // Stored before the request so that onActivityResult repeats the last unit that was asked
        // for, even if this response fails.
        currentPackageHomeworkIds = homeworkPackageId;
        currentUpPackageHomeworkIds = homeworkUpPackageId;
        mPresenter.queryreceivesrpackage(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), "english", semesterDataBean.getHomeworkGearId(), homeworkPackageId, homeworkUpPackageId, new BaseHttpViewListener<ReceivePackageBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable ReceivePackageBean data, @Nullable @org.jetbrains.annotations.Nullable List<ReceivePackageBean> packageBeans, int code, Object... object) {
                if (data == null) {
                    hideLoading();
                    showToast("数据异常！");
                    return;
                }

                // The server's tip replaces the remark text on every load, including the
                // history-mode text set in initView.
                getTextView(R.id.tv_remarks2).setText(data.getUpTips());


                List<HomeworkListItem> homeworkFinish = data.getHomeworkFinish();

                HomeworkListItem currentNoComplete = null;


                // Only the first homework with status 0 gets its package details fetched before
                // the list is built. If there is none, the list is built directly from this
                // response.
                if (!TextTools.isEmpty(homeworkFinish)) {
                    for (int i = 0; i < homeworkFinish.size(); i++) {
                        if (homeworkFinish.get(i).getStatus() == 0) {
                            currentNoComplete = homeworkFinish.get(i);
                            break;
                        }
                    }
                }

                if (currentNoComplete != null) {
                    getSemesterDetails(currentNoComplete, data);
                } else {
                    initAdapter(data);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                hideLoading();
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Fetches package details for the unfinished homework and stores the returned list as JSON on
     * that finish entry; initAdapter then copies it to the matching list item. On error the list
     * is not rebuilt: loading is hidden and a toast is shown.
     */
    private void getSemesterDetails(HomeworkListItem currentNoComplete, ReceivePackageBean data) {
        bzzyModulePresenter.querysemestersharedetail(currentNoComplete.getHomeworkId(), new BaseHttpViewListener<PackageDetailsBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PackageDetailsBean packageDetailsBean, @Nullable @org.jetbrains.annotations.Nullable List<PackageDetailsBean> detailsBeans, int code, Object... object) {
                // The list argument is serialized, not the single bean.
                currentNoComplete.setPackageDetailBean(com.alibaba.fastjson.JSON.toJSONString(detailsBeans));
                initAdapter(data);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                hideLoading();
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Merges completion results into the homework list by id. homeworkFinish is indexed by
     * homeworkId, and each list item whose getId() is found takes the entry's status, counts,
     * time, media, score, rank and package details, plus the semester and the current unit title.
     * Items without an entry keep their own values. Items are changed in place, so homeworkItems
     * and listItems hold the same objects in the same order.
     */
    private void initAdapter(ReceivePackageBean data) {
        List<HomeworkListItem> homeworkFinish = data.getHomeworkFinish();
        List<HomeworkListItem> homeworkItems = data.getHomeworkList();
        // Keyed by homeworkId. If two entries share an id, the later one wins.
        Map<String, HomeworkListItem> itemMap = new HashMap<>(homeworkFinish.size());
        for (int i = 0; i < homeworkFinish.size(); i++) {
            itemMap.put(homeworkFinish.get(i).getHomeworkId(), homeworkFinish.get(i));
        }

        List<HomeworkListItem> listItems = new ArrayList<>();

        // With no homework list the adapter is left unchanged and loading is not hidden here.
        if (homeworkItems != null) {
            for (int i = 0; i < homeworkItems.size(); i++) {
                HomeworkListItem item = homeworkItems.get(i);
                HomeworkListItem finishItem = itemMap.get(item.getId());
                if (finishItem != null) {
                    item.setStatus(finishItem.getStatus());
                    item.setTrueCount(finishItem.getTrueCount());
                    item.setFalseCount(finishItem.getFalseCount());
                    item.setCompletionTime(finishItem.getCompletionTime());
                    item.setUserId(finishItem.getUserId());
                    item.setStudentName(finishItem.getStudentName());
                    item.setPhoto(finishItem.getPhoto());
                    item.setPoint(finishItem.getPoint());
                    item.setComment(finishItem.getLeaveMessage());
                    item.setAudios(finishItem.getAudios());
                    item.setPics(finishItem.getPics());
                    item.setCostSecond(finishItem.getCostSecond());
                    item.setRankName(finishItem.getRankName());
                    item.setReaded(finishItem.getReaded());
                    item.setPackageDetailBean(finishItem.getPackageDetailBean());
                    item.setAcademicYear(semesterDataBean.getAcademicYear());
                    item.setFascicule(semesterDataBean.getSemester());
                    // The unit name is taken from the title view. Every caller sets the title
                    // before queryUnitPackages, so it names the unit being loaded.
                    item.setUnitNames(tvUnitTitle.getText().toString());
                }

                listItems.add(item);
            }

            // The adapter is created once and reused, so later loads only replace its data.
            if (unitSyncListAdapter != null) {
                unitSyncListAdapter.setListData(homeworkItems);
            } else {
                // The row callback and the item click behave the same way. A homework with status
                // other than 0 opens its report. An unfinished one goes through isCheckUpdate,
                // except in history mode, where the tap does nothing.
                unitSyncListAdapter = new UnitSyncListAdapter(UnitSyncExerciseMainActivity.this, bzzyModulePresenter, listItems, isFromCheckHistory, (item, integer) -> {
                    HomeworkListItem homeworkListItem = unitSyncListAdapter.getItem(item);
                    if (homeworkListItem.getStatus() != 0) {
                        startActivityForResult(UnitSyncHomeworkReportActivity.newIntent(UnitSyncExerciseMainActivity.this, homeworkListItem, false, false), RESULT_STU_HOMEWORK);
                    } else if (!isFromCheckHistory) {
                        this.isCheckUpdate(homeworkListItem);
                    }
                });

                unitSyncListAdapter.setOnItemClickListener((view, position) -> {
                    HomeworkListItem homeworkListItem = unitSyncListAdapter.getItem(position);
                    if (homeworkListItem.getStatus() != 0) {
                        startActivityForResult(UnitSyncHomeworkReportActivity.newIntent(UnitSyncExerciseMainActivity.this, homeworkListItem, false, false), RESULT_STU_HOMEWORK);
                    } else if (!isFromCheckHistory) {
                        this.isCheckUpdate(homeworkListItem);
                    }
                });
            }


            // Reattached on every load, whether the adapter was just created or only updated.
            mRecyclerView.setAdapter(unitSyncListAdapter);

            // Loading is hidden one second after the list is set, through a Handler on the calling
            // thread's looper.
            new Handler().postDelayed(this::hideLoading, 1000);
        }

    }

    /**
     * Decides whether an update prompt comes before opening an unfinished homework. Without system
     * settings the homework opens at once. If the app's version code is below the homework's
     * version, a non-forced dialog is shown. Otherwise, if it is below getVersionTips(), a second
     * dialog variant is shown, and if not, the homework opens directly. Example: code 120 with
     * homework 125 gives the first dialog; homework 110 with tips 130 gives the second; tips 100
     * opens directly.
     */
    private void isCheckUpdate(HomeworkListItem homeworkListItem) {
        int versionCode = Utils.getVersionCode(BaseApp.getInstance());

        SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();
        UpdateItem updateItem = new UpdateItem();

        if (sysSet != null) {
            updateItem.setDesc("作业增加了新功能，需要更新版本才能完成本次作业。");
            updateItem.setRemoteurl(sysSet.getRemoteUrl());
            updateItem.setPhoneModelData(sysSet.getPhoneModelData());
            updateItem.setVersionNum(sysSet.getVersionNum());

            if (versionCode < homeworkListItem.getVersion()) {
                updateItem.setIsneedupdate(true);
                updateItem.setMustUpdate(false);
                // Kept in the field so the dialog callback can close it after starting the
                // homework screen.
                updateDialog = UpdateDialog.showDialog(UnitSyncExerciseMainActivity.this, updateItem, false, () -> {
                    startActivityForResult(UnitSyncHomeworkActivity.newIntent(UnitSyncExerciseMainActivity.this, homeworkListItem, true), RESULT_STU_HOMEWORK);
                    updateDialog.closeDialog();
                });
            } else {
                updateItem.setDesc("需要更新版本才能使用作业新功能，是否进行更新。");
                updateItem.setRemoteurl(sysSet.getRemoteUrl());
                updateItem.setPhoneModelData(sysSet.getPhoneModelData());
                updateItem.setVersionNum(sysSet.getVersionNum());
                if (versionCode < sysSet.getVersionTips()) {
                    updateItem.setIsneedupdate(true);
                    updateItem.setMustUpdate(false);
                    updateDialog = UpdateDialog.showDialog(UnitSyncExerciseMainActivity.this, updateItem, false, true, () -> {
                        startActivityForResult(UnitSyncHomeworkActivity.newIntent(UnitSyncExerciseMainActivity.this, homeworkListItem, true), RESULT_STU_HOMEWORK);
                        updateDialog.closeDialog();
                    });
                } else {
                    startActivityForResult(UnitSyncHomeworkActivity.newIntent(UnitSyncExerciseMainActivity.this, homeworkListItem, true), RESULT_STU_HOMEWORK);
                }
            }
        } else {
            startActivityForResult(UnitSyncHomeworkActivity.newIntent(UnitSyncExerciseMainActivity.this, homeworkListItem, true), RESULT_STU_HOMEWORK);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Opens the share dialog. Only a completed share is reported to the server, and
                // that request's result is ignored; cancel and error do nothing.
                UnitSyncShareDialog.showDialog(this, "我正在参加“英语—单元练习计划”，邀请你一起加入哦~。",
                        "每次10分钟，培养学习好习惯。", Constants.UNIT_SYNC_SHARE2, GloableParams.getBaseConstants().getQQShareImageUrl(), true).setListener(new UnitSyncShareDialog.OnShareListener() {
                    @Override
                    public void onComplete(Object o) {
                        mPresenter.addsharenum(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean data, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> list, int code, Object... object) {

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... object) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
                break;
            case R.id.tv_bind_teacher:
                // The teacher binding screen gets the book name from tvGrade, followed by a second
                // line with the plan title.
                String teacherHomework = tvGrade.getText().toString();
                startActivity(UnitExerciseBindTeacherActivity.newIntent(this, semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), teacherHomework + "\n单元练习计划"));
                break;
            case R.id.tv_change:
                startActivity(UnitSyncExerciseReceiveActivity.newIntent(this, semesterDataBean, true, tvGrade.getText().toString()));
                break;
            case R.id.tv_check_history://查看往期记录
                // Builds a semester bean from the history fields of the last response, keeps the
                // current adjNum, and opens a new instance of this screen in history mode.
                SemesterBean.SemesterDataBean bean = new SemesterBean.SemesterDataBean();
                bean.setAcademicYear(receiveDatasBean.getHisAcademicYear());
                bean.setHomeworkGearId(receiveDatasBean.getHisHomeworkGearId());
                bean.setSemester(receiveDatasBean.getHisFascicule());
                bean.setAdjNum(semesterDataBean.getAdjNum());
                startActivity(newIntent(this, bean, true));
                break;
            case R.id.tv_list:
                if (unitLists == null || unitLists.size() == 0) {
                    showToast("单元数据不存在！");
                    return;
                }

                // A copy is made so the chapter entries below are not added to unitLists. Those
                // entries carry only a name.
                List<ReceiveDatasBean.ListBean> listBeans = new ArrayList<>(unitLists);
                if (chapterNames != null && chapterNames.size() > 0) {
                    for (int i = 0; i < chapterNames.size(); i++) {
                        ReceiveDatasBean.ListBean listBean = new ReceiveDatasBean.ListBean();
                        listBean.setName(chapterNames.get(i));
                        listBeans.add(listBean);
                    }
                }

                String unitName = tvUnitTitle.getText().toString();
                // Marks as selected every entry whose name equals the shown title, so duplicate
                // names are all marked.
                for (int i = 0; i < listBeans.size(); i++) {
                    ReceiveDatasBean.ListBean indexBean = listBeans.get(i);
                    indexBean.setSelect(indexBean.getName().equals(unitName));
                }


                // pos indexes listBeans, which starts with the units in unitLists order. Picking
                // an entry reports the old unit's time and then reloads through the same path as
                // the buttons.
                UnitSyncChapterDialog.showDialog(this, listBeans, (view1, pos, unitBean) -> {
                    tvUnitTitle.setText(unitBean.getName());
                    currentUnitPos = pos;

                    addUseTimeStatic(unitBean.getId(), unitBean.getName());

                    List<String> currentPackageHomeworkIds = listBeans.get(currentUnitPos).getPackageHomeworkIds();
                    List<String> upPackageHomeworkIds = getUpPackageHomeworkIds();
                    queryUnitPackages(currentPackageHomeworkIds, upPackageHomeworkIds);
                    changeUnitStatus();
                });

                break;
            case R.id.tv_last_unit1:
            case R.id.tv_last_unit2:
                if (unitLists == null || unitLists.size() == 0) {
                    showToast("单元数据不存在！");
                    return;
                }
                // Steps back one unit. At the first unit the index is restored and a toast shown,
                // but that unit is still reloaded. Example: 0 becomes -1, goes back to 0, and unit
                // 0 is queried again.
                currentUnitPos--;
                if (currentUnitPos >= 0) {
                    ReceiveDatasBean.ListBean unitBean = unitLists.get(currentUnitPos);
                    tvUnitTitle.setText(unitBean != null ? unitBean.getName() : "");
                    if (unitBean != null) {
                        addUseTimeStatic(unitBean.getId(), unitBean.getName());
                    }
                } else {
                    currentUnitPos++;
                    showToast("没有上一单元了");
                }
                // The loading view shown here is hidden by initAdapter's delay or by the error and
                // empty-id paths of the query.
                showLoading();
                List<String> currentPackageHomeworkIds = unitLists.get(currentUnitPos).getPackageHomeworkIds();
                List<String> upPackageHomeworkIds = getUpPackageHomeworkIds();
                queryUnitPackages(currentPackageHomeworkIds, upPackageHomeworkIds);
                changeUnitStatus();
                break;
            case R.id.tv_next_unit1:
            case R.id.tv_next_unit2:
                if (unitLists == null || unitLists.size() == 0) {
                    showToast("单元数据不存在！");
                    return;
                }
                // Steps forward one unit. Past the last unit the index is restored and a toast
                // shown, and the last unit is still reloaded.
                currentUnitPos++;
                if (currentUnitPos < unitLists.size()) {
                    ReceiveDatasBean.ListBean unitBean = unitLists.get(currentUnitPos);
                    tvUnitTitle.setText(unitBean != null ? unitBean.getName() : "");
                    if (unitBean != null) {
                        addUseTimeStatic(unitBean.getId(), unitBean.getName());
                    }
                } else {
                    currentUnitPos--;
                    showToast("没有下一单元了");
                }
                showLoading();
                List<String> currentPackageHomeworkIds2 = unitLists.get(currentUnitPos).getPackageHomeworkIds();
                List<String> upPackageHomeworkIds2 = getUpPackageHomeworkIds();
                queryUnitPackages(currentPackageHomeworkIds2, upPackageHomeworkIds2);
                changeUnitStatus();
                break;
        }
    }

    /**
     * Returns the package ids of the unit just before currentUnitPos, or null at the first unit.
     * Example: at position 3 it returns unit 2's ids. Callers update currentUnitPos before calling
     * it.
     */
    public List<String> getUpPackageHomeworkIds() {
        List<String> strings = null;
        if (currentUnitPos - 1 >= 0) {
            strings = unitLists.get(currentUnitPos - 1).getPackageHomeworkIds();
        }
        return strings;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Repeats the last unit query so that status and results from the homework or report
        // screen show in the list.
        if (resultCode == RESULT_OK) {
            queryUnitPackages(currentPackageHomeworkIds, currentUpPackageHomeworkIds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null id never equals the tracked id, so the unit on screen is reported when the screen
        // is destroyed.
        addUseTimeStatic(null, null);
    }

    /**
     * 添加埋点
     */
    private void addUseTimeStatic(String newUnitId, String newUnitName) {
        // Saves a study event for the previously shown unit and starts timing the new one. Nothing
        // happens when no unit is tracked or when the new id matches it ignoring case, so choosing
        // the same unit again keeps the timer running.
        if (!TextUtils.isEmpty(mLastUnitId) && !mLastUnitId.equalsIgnoreCase(newUnitId)) {
            EventsBean.KvBean item = new EventsBean.KvBean();
            item.setSubject("english");
            item.setColumnName("单元练习计划");
            item.setCatalog("1");
            item.setCatalogId("376");
            item.setCatalogName("单元练习计划");
            item.setContentId(mLastUnitId);
            item.setContent(mLastUnitName);
            item.setAction("1");
            item.setcType("0");
            item.setEn("study");
            // The start time is sent raw in milliseconds here and again formatted as begin time
            // below.
            item.setEnTime(eventStartTime + "");

            if (GloableParams.getBookInfoItem() != null) {
                item.setBookVersion(GloableParams.getBookInfoItem().getVersion());
                item.setGrade(GloableParams.getBookInfoItem().getGrade());
                item.setFascicule(GloableParams.getBookInfoItem().getFascicule());
            }

            try {
                item.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
                long currentTime = Calendar.getInstance().getTimeInMillis();
                item.setEndTime(Utils.longToString(currentTime, "yyyy-MM-dd HH:mm:ss"));
                long viewIntervalTime = currentTime - eventStartTime;

                // Whole seconds, rounded down. Example: 95,400 ms gives "95".
                int exit = (int) (viewIntervalTime / 1000);
                item.setStudyTime(exit + "");
                Utils.saveActionData(com.alibaba.fastjson.JSON.toJSONString(item));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Replaced after saving, so the next interval starts now. After onDestroy the tracked
            // id becomes null.
            mLastUnitId = newUnitId;
            mLastUnitName = newUnitName;
            eventStartTime = Calendar.getInstance().getTimeInMillis();
        }
    }
}
