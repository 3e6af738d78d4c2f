/*
 * Shows how students did on one homework. Students are grouped into five rate bands, or shown as a
 * flat list when no student has a positive rate, and the teacher can select students and send them
 * on to AwardFinishActivity. initData is the hub: it buckets the argument list by accuracy
 * (showType "0") or completion rate ("1"). It then either builds header, child and separator rows
 * for QuestionAccuracyAdapter2 or falls back to SubmitHomeworkTimeAdapter, and records which mode
 * is live in isHasRightPercent. onClick reads that flag to gather selected students, toggle
 * select-all or switch the rate menu, and both the menu and the uncheck path call initData again.
 * Per-band selection counts arrive as QuestionAccuracyItemEvent over EventBus, and tapping a
 * flat-list student opens a stage-test report or that student's homework screen.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.QuestionAccuracyAdapter2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.SubmitHomeworkTimeAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.WholeMenuItemAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItemEvent;
import com.evrovo.yyb.framework.utils.Utils;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.webpager.model.IWebPagerView;
import com.evrovo.yyb.webpager.model.WebPagerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two list modes share one RecyclerView; isHasRightPercent tells which adapter, mAdapter or
 * mSubmitHomeworkTimeAdapter, initData set last.
 */
public class QuestionWholeAccuracyFragment extends BaseFragment<WebPagerPresenter> implements IWebPagerView {
    /**
     * Built on the first arrow tap and kept; its ids "0" and "1" are passed straight to initData
     * as showType.
     */
    private List<MenuItem> menuList = null;
    private TextView tvTitle;
    private WholeMenuItemAdapter textItemAdapter;
    /**
     * Whether the rate-switch menu is showing; flipped on each arrow tap and cleared when a menu
     * row is chosen.
     */
    private boolean isExpand;
    private MRecyclerView mChangeRecyclerView;
    private MRecyclerView mMRecyclerView;
    private QuestionAccuracyAdapter2 mAdapter;
    /**
     * Band lists rebuilt by each initData call: rates of 90 and up, 80 to 89, 70 to 79, 60 to 69,
     * and 1 to 59 plus zero rates when any band is non-empty.
     */
    private List<StudentHomeworkCompleteItem> mFirst; //第一
    private List<StudentHomeworkCompleteItem> mSecond;
    private List<StudentHomeworkCompleteItem> mThird;
    private List<StudentHomeworkCompleteItem> mFourth;
    private List<StudentHomeworkCompleteItem> mFive;
    /**
     * Child rows, one per band, made by disposeGroupData; the same objects are re-inserted when a
     * header is expanded again, so any state they hold survives a collapse.
     */
    private QuestionAccuracyItem mFirstQuestionAccuracyItem; // 第一
    private QuestionAccuracyItem mSecondQuestionAccuracyItem;
    private QuestionAccuracyItem mThirdQuestionAccuracyItem;
    private QuestionAccuracyItem mFourthQuestionAccuracyItem;
    private QuestionAccuracyItem mFiveQuestionAccuracyItem;

    /**
     * Computed once from the homework's module ids and handed only to SubmitHomeworkTimeAdapter.
     */
    private boolean mINoScore;
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems;
    private SubmitHomeworkTimeAdapter mSubmitHomeworkTimeAdapter;
    private CheckBox checkBox;
    private HomeworkListItem homeworkListItem;
    /**
     * Reused buffer for the bottom button: cleared and refilled on each press, and also cleared
     * when select-all is unchecked or clearSelected runs.
     */
    List<StudentHomeworkCompleteItem> selectedStudentList = new ArrayList<>();
    /**
     * True when initData built the band view, false when it fell back to the flat list; onClick
     * branches on it.
     */
    private boolean isHasRightPercent;
    private boolean isFromHoliday;
    /**
     * "0" ranks by tfRate accuracy and "1" by completion rate; initData may force "1", and the
     * value is passed to QuestionAccuracyAdapter2 and read by the title tap.
     */
    private String showType = "0";

    /**
     * Packs the arguments that initViewsAndEvents reads back under the same keys; because of the
     * cast, items must be an ArrayList at runtime or a ClassCastException is thrown.
     */
    public static Fragment newFragment(List<StudentHomeworkCompleteItem> items, HomeworkListItem homeworkListItem, boolean isFromHoliday) {
        Fragment fragment = new QuestionWholeAccuracyFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("studentHomeworkCompleteItems", (ArrayList) items);
        args.putParcelable("homeworkListItem", homeworkListItem);
        args.putBoolean("isFromHoliday", isFromHoliday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_question_accuracy;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is created here; openStageReport relies on it for both of its network
        // calls.
        mPresenter = new WebPagerPresenter(this);

        getButton(R.id.bottom_btn).setOnClickListener(this);
        // The checkbox itself gets no listener; taps land on check_all_box, and onClick flips this
        // box by hand.
        checkBox = (CheckBox) $(R.id.checkbox);
        $(R.id.check_all_box).setOnClickListener(this);

        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tvTitle = getTextView(R.id.tv_title);
        // The hint text follows showType, which initData may have switched to completion mode.
        tvTitle.setOnClickListener(v -> {
            if ("0".equals(showType)) {
                showToast("此处正确率指课时练习综合正确率（含必做题和选做题）");
            } else {
                showToast("此处完成率指课时练习综合完成率（含必做题和选做题）");
            }

        });
        getImageView(R.id.iv_arrow).setOnClickListener(this);
        mChangeRecyclerView = getMRecyclerView(R.id.change_recyclerview);

        // Must be read before initData runs, since initData iterates this list to reset selection
        // and build the bands.
        mStudentHomeworkCompleteItems = getArguments().getParcelableArrayList("studentHomeworkCompleteItems");

        // A zero change duration and, further down, disabled change animations keep the update()
        // calls in the click handlers from cross-fading rows.
        mMRecyclerView.getItemAnimator().setChangeDuration(0);
        mMRecyclerView.setPullRefreshEnabled(false);
        // The empty state shows until initData sets an adapter.
        mMRecyclerView.showEmpty();

        homeworkListItem = getArguments().getParcelable("homeworkListItem");
        isFromHoliday = getArguments().getBoolean("isFromHoliday", false);
        mINoScore = Utils.homeworkHasScore(homeworkListItem.getModuleIds());
        // Always starts by asking for accuracy mode; initData may still switch to completion mode.
        initFirstData();
        ((SimpleItemAnimator) mMRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initFirstData() {
        initData("0");
    }

    /**
     * Rebuilds the whole list for the given showType. In accuracy mode, a tfRate of "85.5%" is cut
     * at the '%' to "85.5", truncated to 85 and placed in mSecond, while "100%" goes to mFirst.
     * When every student ends with rate 0, the method switches to the flat list and returns early;
     * otherwise it builds the band rows.
     */
    private void initData(String showTyp) {
        // Stored first because the loop may override it, and the adapters read the final value.
        showType = showTyp;
        List<QuestionAccuracyItem> questionAccuracyItems = new ArrayList<>();

        // 优先清空现有选中
        for (StudentHomeworkCompleteItem item : mStudentHomeworkCompleteItems) {
            // Clears flags left by earlier selections so individual picks do not carry over when
            // the view is rebuilt.
            item.setSelected(false);
        }

        //为各个集合初始化
        if (mStudentHomeworkCompleteItems != null) {
            mFirst = new ArrayList<>();
            mSecond = new ArrayList<>();
            mThird = new ArrayList<>();
            mFourth = new ArrayList<>();
            mFive = new ArrayList<>();
            List<StudentHomeworkCompleteItem> zeroRate = new ArrayList<>();
            for (StudentHomeworkCompleteItem item : mStudentHomeworkCompleteItems) {
                int trueRate = 0;
                // Progress is set from tfRate even in completion mode.
                if (!TextUtils.isEmpty(item.getTfRate())) {
                    trueRate = (int) Double.parseDouble(item.getTfRate().split("%")[0]);
                    item.setProgress(trueRate);
                } else {
                    // An item without tfRate forces completion mode; the field keeps "1" for every
                    // later item in this pass and for the adapter, while earlier items stay
                    // bucketed by accuracy.
                    showType = "1";
                }
                // Completion rate replaces the accuracy just parsed, so a student with tfRate
                // "95%" but completion 50 goes to mFive.
                if ("1".equals(showType)) {
                    trueRate = item.getCompletionRate();
                }

                // Bands are tested from high to low, so 80 falls in mSecond rather than mThird,
                // and 59 falls in mFive.
                if (trueRate >= 90) {
                    mFirst.add(item);
                } else if (trueRate >= 80) {
                    mSecond.add(item);
                } else if (trueRate >= 70) {
                    mThird.add(item);
                } else if (trueRate >= 60) {
                    mFourth.add(item);
                } else if (trueRate > 0) {
                    mFive.add(item);
                } else {
                    // A zero rate goes into the lowest bucket once any item has landed in a
                    // bucket; such items are added after the loop.
                    zeroRate.add(item);
                }
            }
            // Zero-rate students join the lowest band only when at least one other student has a
            // positive rate.
            if (mFirst.size() + mSecond.size() + mThird.size() + mFourth.size() + mFive.size() > 0) {
                mFive.addAll(zeroRate);
            }
            // If every rate was zero, the sum is still 0 here, and the flat submit-time list is
            // used instead.
            if (mFirst.size() + mSecond.size() + mThird.size() + mFourth.size() + mFive.size() == 0) {
                isHasRightPercent = false;

                // The flat list shows the full argument list; the click handlers below index
                // mStudentHomeworkCompleteItems with the adapter position, which relies on both
                // lists sharing the same order.
                mSubmitHomeworkTimeAdapter =
                        new SubmitHomeworkTimeAdapter(getActivity(),
                                mStudentHomeworkCompleteItems, mINoScore, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int childPosition) {
                                // Toggles one student; select-all is ticked only when the selected
                                // count equals the list size, for example 3 of 3.
                                StudentHomeworkCompleteItem item = mSubmitHomeworkTimeAdapter.getItem(position);
                                mSubmitHomeworkTimeAdapter.setChecked(position, item);
                                checkBox.setChecked(mSubmitHomeworkTimeAdapter.getStudentHomeworkCompleteItems().size() == mSubmitHomeworkTimeAdapter.getListData().size());
                            }
                        });
                mSubmitHomeworkTimeAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mSubmitHomeworkTimeAdapter.getItem(position) == null) {
                            return;
                        }

                        // Copies the class-level homework fields into the bean type that
                        // StuHomeworkActivity and the stage report take, then adds the tapped
                        // student's result fields.
                        com.evrovo.homework.bean.HomeworkListItem item = new com.evrovo.homework.bean.HomeworkListItem();
                        item.setBookId(homeworkListItem.getBookId());
                        item.setClazzId(homeworkListItem.getClazzId());
                        item.setClazzName(homeworkListItem.getClazzName());
                        item.setGradeName(homeworkListItem.getGrade());
                        item.setResourceName(homeworkListItem.getResourceName());
                        item.setId(homeworkListItem.getId());
                        item.setName(homeworkListItem.getName());
                        item.setModuleIds(homeworkListItem.getModuleIds());
                        item.setEndTime(homeworkListItem.getEndTime());
                        item.setType(homeworkListItem.getType());


                        // Status is a string here; it is copied only when numeric so parseInt
                        // cannot throw, otherwise the bean keeps its default.
                        if (com.evrovo.framework.utils.Utils.isNumber(mStudentHomeworkCompleteItems.get(position).getStatus())) {
                            item.setStatus(Integer.parseInt(mStudentHomeworkCompleteItems.get(position).getStatus()));
                        }
                        // Counts, completion time, identity, comment and points come from the
                        // tapped student; grade, times and unit names come from the homework.
                        item.setTrueCount(mStudentHomeworkCompleteItems.get(position).getTrueCount());
                        item.setFalseCount(mStudentHomeworkCompleteItems.get(position).getFalseCount());
                        item.setCompletionTime(mStudentHomeworkCompleteItems.get(position).getCompletionTime());
                        item.setUserId(mStudentHomeworkCompleteItems.get(position).getUserId());
                        item.setStudentName(mStudentHomeworkCompleteItems.get(position).getStudentName());
                        item.setPhoto(mStudentHomeworkCompleteItems.get(position).getPhoto());
                        item.setComment(mStudentHomeworkCompleteItems.get(position).getLeaveMessage());
                        item.setPoint(mStudentHomeworkCompleteItems.get(position).getPoint());
                        item.setGrade(homeworkListItem.getGrade());
                        item.setNowTime(homeworkListItem.getNowTime());
                        item.setEndTime(homeworkListItem.getEndTime());
                        item.setUnitNames(homeworkListItem.getUnitNames());

                        // Type "5" homework opens the stage-test report through two network calls;
                        // any other type opens the student's homework screen for a result with
                        // request code 0.
                        if ("5".equals(homeworkListItem.getType())) {
                            openStageReport(item, mStudentHomeworkCompleteItems.get(position));
                        } else {
                            startActivityForResult(StuHomeworkActivity.newIntent(getActivity(), item, mStudentHomeworkCompleteItems.get(position), isFromHoliday), 0);
                        }

                    }
                });
                mMRecyclerView.setAdapter(mSubmitHomeworkTimeAdapter);
                // Returning here skips the band setup, so mAdapter keeps whatever it held before
                // this call.
                return;
            }

            // The container is shown only in band mode.
            getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
            isHasRightPercent = true;
            // Must run before the rows are built, because the first header's child row is the
            // freshly made mFirstQuestionAccuracyItem.
            disposeGroupData(mFirst, mSecond, mThird, mFourth, mFive);

            // Rows alternate between a header (type 0, pos 1 to 5) and a separator (type 3). Only
            // the first header starts expanded, with its child item below it.
            questionAccuracyItems.add(new QuestionAccuracyItem().
                    setItemType(0).setAccuracy("90%-100%")
                    .setPos(1).setExpansion(true)
                    .setChildSize(mFirst.size()));
            // The resulting list has 11 rows: 0 is the 90-100 header, 1 its child, 2 a separator,
            // 3 the 80-90 header, 4 a separator, and so on up to 9, the below-60 header, and 10,
            // the last separator.
            questionAccuracyItems.add(mFirstQuestionAccuracyItem);
            questionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
            questionAccuracyItems.add(new QuestionAccuracyItem().
                    setItemType(0).setAccuracy("80%-90%")
                    .setPos(2).setExpansion(false).setChildSize(mSecond.size()));
            questionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
            questionAccuracyItems.add(new QuestionAccuracyItem().
                    setItemType(0).setAccuracy("70%-80%")
                    .setPos(3).setExpansion(false).setChildSize(mThird.size()));
            questionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
            questionAccuracyItems.add(new QuestionAccuracyItem().
                    setItemType(0).setAccuracy("60%-70%")
                    .setPos(4).setExpansion(false).setChildSize(mFourth.size()));
            questionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
            questionAccuracyItems.add(new QuestionAccuracyItem().
                    setItemType(0).setAccuracy("低于60%")
                    .setPos(5).setExpansion(false).setChildSize(mFive.size()));
            questionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
            // The adapter gets showType after the loop, so it sees "1" if any item forced
            // completion mode.
            mAdapter = new QuestionAccuracyAdapter2(getActivity(), questionAccuracyItems, showType, homeworkListItem);
            mMRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }
                    // Only header rows (type 0) react; taps on child and separator rows fall
                    // through.
                    int itemType = mAdapter.getItemViewType(position);
                    if (itemType == 0) {
                        // Collapsing removes the row right below, which is always this header's
                        // child because expanding inserts it there. Expanding re-adds the cached
                        // band item chosen by the header's pos: tapping the 80-90 header at
                        // position 3 inserts mSecondQuestionAccuracyItem at 4 and shifts later
                        // rows down.
                        if (mAdapter.getItem(position).isExpansion()) {
                            mAdapter.update(position, mAdapter.getItem(position).setExpansion(false));
                            mAdapter.delete(position + 1);
                        } else {
                            mAdapter.update(position, mAdapter.getItem(position).setExpansion(true));
                            switch (mAdapter.getItem(position).getPos()) {
                                case 1:
                                    mAdapter.add(position + 1, mFirstQuestionAccuracyItem);
                                    break;
                                case 2:
                                    mAdapter.add(position + 1, mSecondQuestionAccuracyItem);
                                    break;
                                case 3:
                                    mAdapter.add(position + 1, mThirdQuestionAccuracyItem);
                                    break;
                                case 4:
                                    mAdapter.add(position + 1, mFourthQuestionAccuracyItem);
                                    break;
                                case 5:
                                    mAdapter.add(position + 1, mFiveQuestionAccuracyItem);
                                    break;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Fetches the student's package with getDataByStudent, then the exam questions with
     * listexampaperqns. Only after both succeed does it open StageTestActivity and finish the host
     * activity. The loading indicator shown here is hidden in the inner callbacks.
     */
    private void openStageReport(com.evrovo.homework.bean.HomeworkListItem item, StudentHomeworkCompleteItem studentItem) {
        String homeworkId = item.getId();
        String clazzId = item.getClazzId();
        String studentId = item.getUserId();
        String clazzName = item.getClazzName();
        String grade = item.getGrade();
        showLoading();
        mPresenter.getDataByStudent(homeworkId, clazzId, studentId, new BaseHttpViewListener<ZybPackageItem>() {
            @Override
            public void setSuccess(@Nullable ZybPackageItem data, @Nullable List<ZybPackageItem> listData, int status, Object... args) {
                // Each missing level, package or detail list, shows its own toast and opens
                // nothing.
                if (data != null) {
                    List<ZybDetailItem> detailList = data.getHomeworkdetailList();
                    if (detailList != null && detailList.size() > 0) {
                        // Only the first detail entry is used.
                        ZybDetailItem detailItem = detailList.get(0);

                        // Answer and system-result strings are split on "#@", tf and score strings
                        // on commas, so "A#@B" gives ["A", "B"] and "1,0" gives ["1", "0"]; an
                        // empty string gives an empty list rather than one empty entry.
                        String studentResult = detailItem.getStudentResult();
                        List<String> answerList = new ArrayList<>();
                        if (!TextUtils.isEmpty(studentResult)) {
                            answerList.addAll(Arrays.asList(studentResult.split("#@")));
                        }
                        String tf = detailItem.getTf();
                        List<String> trueOrFalseList = new ArrayList<>();
                        if (!TextUtils.isEmpty(tf)) {
                            trueOrFalseList.addAll(Arrays.asList(tf.split(",")));
                        }
                        String sysResult = detailItem.getSysResult();
                        List<String> rightAnswerList = new ArrayList<>();
                        if (!TextUtils.isEmpty(sysResult)) {
                            rightAnswerList.addAll(Arrays.asList(sysResult.split("#@")));
                        }
                        String answerScore = detailItem.getAnswerScore();
                        List<String> answerScoreList = new ArrayList<>();
                        if (!TextUtils.isEmpty(answerScore)) {
                            answerScoreList.addAll(Arrays.asList(answerScore.split(",")));
                        }
                        // The question request uses the detail's resource id and open status; the
                        // lists built above are captured for the launch.
                        mPresenter.listexampaperqns(detailItem.getResourceId(), detailItem.getOpenStatus(), new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> listData, int status, Object... args) {
                                hideLoading();
                                if (listData != null && listData.size() > 0) {
                                    // Builds the header bean for the report from the package, the
                                    // detail and the ids captured at the start of openStageReport.
                                    com.evrovo.homework.bean.HomeworkListItem mHomeworkListItem = new com.evrovo.homework.bean.HomeworkListItem();
                                    mHomeworkListItem.setName(detailItem.getUnitName());
                                    mHomeworkListItem.setResourceId(detailItem.getResourceId());
                                    mHomeworkListItem.setCompletionTime(data.getCompletionTimeStr());
                                    mHomeworkListItem.setHomeworkName(detailItem.getResourceName());
                                    mHomeworkListItem.setId(homeworkId);
                                    mHomeworkListItem.setClazzId(clazzId);
                                    mHomeworkListItem.setSubjectType(data.getSubjectType());
                                    mHomeworkListItem.setClazzName(clazzName);
                                    mHomeworkListItem.setRankName(data.getRankName());
                                    mHomeworkListItem.setGrade(grade);
                                    mHomeworkListItem.setEndTime(data.getEndTime());
                                    mHomeworkListItem.setBookId(detailItem.getId());

                                    // Checked after the bean is built; with no student, the report
                                    // is not opened.
                                    if (studentItem == null) {
                                        showToast("缺少学生完成信息！");
                                        return;
                                    }

                                    // getCostSecond() is unboxed with intValue(), and the score is
                                    // turned into a string by concatenation.
                                    startActivity(StageTestActivity.newIntent(mActivity,
                                            answerList,
                                            trueOrFalseList, rightAnswerList, answerScoreList, listData, data.getTotalScore(),
                                            detailItem.getScoreDou() + "", detailItem.getExamCard(),
                                            detailItem.getCostSecond().intValue(), mHomeworkListItem, studentItem));
                                    // Finishing the host activity leaves the report screen in its
                                    // place.
                                    mActivity.finish();
                                } else {
                                    showToast("题目不存在！");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... args) {
                                hideLoading();
                                showToast(error.getMsg());
                            }
                        });
                    } else {
                        showToast("详情数据不存在！");
                    }
                } else {
                    showToast("作业包数据不存在！");
                }

            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }

    // 将数据分类
    private void disposeGroupData(List<StudentHomeworkCompleteItem> first,
                                  List<StudentHomeworkCompleteItem> second, List<StudentHomeworkCompleteItem> three,
                                  List<StudentHomeworkCompleteItem> fours, List<StudentHomeworkCompleteItem> five) {

        // 初始化各个组
        mFirstQuestionAccuracyItem = new QuestionAccuracyItem();
        mSecondQuestionAccuracyItem = new QuestionAccuracyItem();
        mThirdQuestionAccuracyItem = new QuestionAccuracyItem();
        mFourthQuestionAccuracyItem = new QuestionAccuracyItem();
        mFiveQuestionAccuracyItem = new QuestionAccuracyItem();

        // Each band gets a type 1 row carrying its student list when non-empty, or a type 2 row
        // with no list, so every header always has a child row to insert on expand.
        if (first.size() > 0) {
            mFirstQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(first);
        } else {
            mFirstQuestionAccuracyItem.setItemType(2);
        }

        if (second.size() > 0) {
            mSecondQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(second);
        } else {
            mSecondQuestionAccuracyItem.setItemType(2);
        }

        if (three.size() > 0) {
            mThirdQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(three);
        } else {
            mThirdQuestionAccuracyItem.setItemType(2);
        }

        if (fours.size() > 0) {
            mFourthQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(fours);
        } else {
            mFourthQuestionAccuracyItem.setItemType(2);
        }

        if (five.size() > 0) {
            mFiveQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(five);
        } else {
            mFiveQuestionAccuracyItem.setItemType(2);
        }
    }


    /**
     * IWebPagerView callbacks this screen does nothing with.
     */
    @Override
    public void unzipErrpor(Exception e) {

    }

    @Override
    public void loadHtmlUrl() {

    }

    @Override
    public void loadWebUrl(String htmlStr) {

    }

    @Override
    public void onClick(View v) {
        // The bottom button collects selected students for AwardFinishActivity; the path taken
        // depends on which list mode initData left.
        if (v.getId() == R.id.bottom_btn) {
            if (isHasRightPercent) {
                // mAdapter is null when the band view has never been built in this fragment.
                if (null == mAdapter) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                selectedStudentList.clear();
                // Scans every row; only header rows get a pos from initData, and a checked header
                // stands for its whole band.
                int count = mAdapter.getItemCount();
                boolean firstHasCheck = false;
                boolean secondHasCheck = false;
                boolean threeHasCheck = false;
                boolean fourHasCheck = false;
                boolean fiveHasCheck = false;
                for (int i = 0; i < count; i++) {
                    QuestionAccuracyItem childAccuracyItem = mAdapter.getItem(i);
                    switch (childAccuracyItem.getPos()) {
                        case 1:
                            if (childAccuracyItem.isCheck()) {
                                selectedStudentList.addAll(mFirst);
                                firstHasCheck = true;
                            }
                            break;
                        case 2:
                            if (childAccuracyItem.isCheck()) {
                                selectedStudentList.addAll(mSecond);
                                secondHasCheck = true;
                            }
                            break;
                        case 3:
                            if (childAccuracyItem.isCheck()) {
                                selectedStudentList.addAll(mThird);
                                threeHasCheck = true;
                            }
                            break;
                        case 4:
                            if (childAccuracyItem.isCheck()) {
                                selectedStudentList.addAll(mFourth);
                                fourHasCheck = true;
                            }
                            break;
                        case 5:
                            if (childAccuracyItem.isCheck()) {
                                selectedStudentList.addAll(mFive);
                                fiveHasCheck = true;
                            }
                            break;
                    }
                }
                // Bands that are not wholly checked add only their individually selected students,
                // so a wholly checked band is not added again student by student.
                if (!firstHasCheck) {
                    if (null != mFirst && mFirst.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mFirst) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                if (!secondHasCheck) {
                    if (null != mSecond && mSecond.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mSecond) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }

                }

                if (!threeHasCheck) {
                    if (null != mThird && mThird.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mThird) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                if (!fourHasCheck) {
                    if (null != mFourth && mFourth.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mFourth) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }

                }

                if (!fiveHasCheck) {
                    if (null != mFive && mFive.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mFive) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                // Stops here if nothing was chosen by either path.
                if (selectedStudentList.size() == 0) {
                    showToast("请先选择学生！");
                    return;
                }

                // Uses request code 0, the same as the homework screen launch.
                startActivityForResult(AwardFinishActivity.newIntent(getContext(), selectedStudentList,
                        this.homeworkListItem.getId(),
                        this.homeworkListItem.getClazzId(), false, homeworkListItem.getSubjectType(),
                        homeworkListItem.getClazzName()), 0);
            } else {
                if (null == mSubmitHomeworkTimeAdapter) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                // The flat adapter keeps its selection in a Vector; it is copied to an ArrayList
                // before being passed on.
                Vector<StudentHomeworkCompleteItem> selectStudents = mSubmitHomeworkTimeAdapter.getStudentHomeworkCompleteItems();
                ArrayList<StudentHomeworkCompleteItem> list = new ArrayList<>();
                for (StudentHomeworkCompleteItem selectStudent : selectStudents) {
                    list.add(selectStudent);
                }
                LogUtils.e(list.size() + "");
                if (selectStudents.size() > 0) {
                    startActivityForResult(AwardFinishActivity.newIntent(getContext(), list, this.homeworkListItem.getId(),
                            this.homeworkListItem.getClazzId(), false, homeworkListItem.getSubjectType(),
                            homeworkListItem.getClazzName()), 0);
                } else {
                    showToast("请选择学生！");
                }
            }
        } else if (v.getId() == R.id.check_all_box) {
            // The box is flipped first, so the branches below act on its new state.
            checkBox.setChecked(!checkBox.isChecked());
            if (isHasRightPercent) {
                if (mAdapter == null) return;
                List<QuestionAccuracyItem> list = mAdapter.getListData();
                if (checkBox.isChecked()) {
                    // Check-all marks every row and sets each row's chooseNum to its childSize,
                    // then tells the child adapter at that index.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(true);
                        list.get(i).setChooseNum(list.get(i).getChildSize());
                        mAdapter.notifyChildAdapter(i, true);
                    }
                    checkBox.setChecked(true);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                        list.get(i).setChooseNum(0);
                        mAdapter.notifyChildAdapter(i, false);
                    }
                    checkBox.setChecked(false);
                    // Unchecking also rebuilds the whole list in the current view. That resets
                    // every student's selection.
                    selectedStudentList.clear();
                    initData(showType);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                if (null == mSubmitHomeworkTimeAdapter) return;
                // Applies the new box state to every flat-list student, pairing adapter index i
                // with the argument-list entry at i.
                for (int i = 0; i < mSubmitHomeworkTimeAdapter.getListData().size(); i++) {
                    mSubmitHomeworkTimeAdapter.setChecked(i, mStudentHomeworkCompleteItems.get(i), checkBox.isChecked());
                }
            }

        } else if (v.getId() == R.id.iv_arrow) {
            // Menu ids "0" and "1" are the showType values initData expects.
            if (null == menuList || menuList.isEmpty()) {
                menuList = new ArrayList<>();
                MenuItem item = new MenuItem();
                item.setTitle("按正确率显示");
                item.setId("0");
                menuList.add(item);

                MenuItem item2 = new MenuItem();
                item2.setTitle("按完成率显示");
                item2.setId("1");
                menuList.add(item2);
            }
            if (textItemAdapter == null) {
                // Choosing an entry renames the title, closes the menu and rebuilds the list in
                // that mode.
                textItemAdapter = new WholeMenuItemAdapter(mActivity, menuList, (itemView, position, rowItem) -> {
                    MenuItem menuItem = textItemAdapter.getItem(position);
                    tvTitle.setText(menuItem.getTitle());
                    //关闭菜单
                    mChangeRecyclerView.setVisibility(View.GONE);
                    isExpand = false;

                    initData(menuItem.getId());
                });
                mChangeRecyclerView.setAdapter(textItemAdapter);
            }
            // Each arrow tap toggles the menu open or closed.
            isExpand = !isExpand;
            mChangeRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Registered on first visibility and unregistered on destroy, so events reach
        // onMessageEvent only after the page has first been shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(QuestionAccuracyItemEvent event) {
        List<StudentHomeworkCompleteItem> replays = event.studentHomeworkCompleteItems;
        int parentPosition = event.parentPosition;
        // parentPosition is the position of a band's child row, and its header sits one row above.
        // When the event's list matches the band's size, the header is checked: 4 of 4 gives check
        // true and chooseNum 4, while 3 of 4 gives chooseNum 3 and check false.
        if (mAdapter.getItem(parentPosition).getStudentHomeworkCompleteItems().size() == replays.size()) {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setCheck(true).setChooseNum(replays.size()));
        } else {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setChooseNum(replays.size()).setCheck(false));
        }
    }

    // 清空筛选后重新初始化列表
    public void clearSelected() {
        // Public reset: drops collected students and rebuilds the list, asking for accuracy mode
        // whatever mode was showing.
        selectedStudentList.clear();
        initFirstData();
    }
}
