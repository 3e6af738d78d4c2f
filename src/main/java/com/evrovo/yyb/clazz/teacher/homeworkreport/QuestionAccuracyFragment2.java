/*
 * Shows a teacher's per-student homework report in one of two list modes and lets the teacher pick
 * students for an award. initData sorts students into five buckets by the accuracy parsed from
 * tfRate. If any student lands in a bucket, it builds five collapsible accuracy headers on
 * QuestionAccuracyAdapter2; otherwise it falls back to SubmitHomeworkTimeAdapter, which lists
 * submission times. isHasRightPercent records which mode is live, and the award button, the
 * select-all box and the EventBus handler all branch on it. In submit-time mode, tapping a student
 * opens StuHomeworkActivity, or for type "5" homework chains two presenter requests through
 * StageReportCallback and StageQuestionCallback before opening StageTestActivity.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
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
 * Builds its own WebPagerPresenter in initViewsAndEvents and takes every input from the arguments
 * written by newFragment.
 */
public class QuestionAccuracyFragment2 extends BaseFragment<WebPagerPresenter> implements IWebPagerView {

    /**
     * The students passed in through the arguments. initData clears their selected flags and sorts
     * them into the five buckets, and submit-time row taps read from this list by adapter
     * position.
     */
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems;

    /**
     * Single list view for both modes; initData swaps the adapter on it each time it runs.
     */
    private MRecyclerView mMRecyclerView;

    /**
     * Adapter for accuracy mode; onClick and the select-all branch check it for null before
     * reading its rows.
     */
    private QuestionAccuracyAdapter2 mAdapter;

    /**
     * Child rows for the five buckets, made fresh by disposeGroupData on each initData run. They
     * are kept here so that expanding a collapsed header reinserts the same object, with its
     * state, below it.
     */
    private QuestionAccuracyItem mFirstQuestionAccuracyItem;
    private QuestionAccuracyItem mSecondQuestionAccuracyItem;
    private QuestionAccuracyItem mThirdQuestionAccuracyItem;
    private QuestionAccuracyItem mFourthQuestionAccuracyItem;
    private QuestionAccuracyItem mFiveQuestionAccuracyItem;

    /**
     * Select-all indicator. onClick flips it by hand when check_all_box is tapped, and childClick
     * keeps it in step with the submit-time selection.
     */
    private CheckBox checkBox;

    /**
     * Students grouped by truncated accuracy: at least 90, at least 80, at least 70, at least 60,
     * and below 60 together with unfinished students. All five are recreated on every initData
     * call.
     */
    private List<StudentHomeworkCompleteItem> mFirst, mSecond, mThird, mFourth, mFive;

    /**
     * Adapter for submit-time mode; onClick checks it for null before reading its selection.
     */
    private SubmitHomeworkTimeAdapter mSubmitHomeworkTimeAdapter;

    /**
     * Result of Utils.homeworkHasScore on the module ids; it is passed only to
     * SubmitHomeworkTimeAdapter.
     */
    private boolean mINoScore;
    /**
     * Read from the arguments and forwarded to StuHomeworkActivity when a student row is opened.
     */
    private boolean isFromHoliday;
    /**
     * True when initData built the accuracy headers, false for the submit-time list.
     */
    private boolean isHasRightPercent;
    /**
     * Homework being reported on. Its ids, class, type and subject fields feed the award intent
     * and the per-student homework bean.
     */
    private HomeworkListItem homeworkListItem;

    /**
     * Students gathered for the award on each bottom-button tap; cleared at the start of each
     * gathering and by clearSelected.
     */
    List<StudentHomeworkCompleteItem> selectedStudentList = new ArrayList<>();

    /**
     * Chooses the fragment by homework type: type "6" gets QuestionWholeAccuracyFragment and any
     * other type gets this class, both with the same three argument keys. The student list is cast
     * to ArrayList for putParcelableArrayList, so callers must pass an ArrayList or the cast
     * throws ClassCastException. homeworkListItem must be non-null because getType is called on it
     * first.
     */
    public static Fragment newFragment(List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems, HomeworkListItem homeworkListItem
            , boolean isFromHoliday) {
        if ("6".equals(homeworkListItem.getType())) {
            Fragment fragment = new QuestionWholeAccuracyFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("studentHomeworkCompleteItems", (ArrayList<StudentHomeworkCompleteItem>) studentHomeworkCompleteItems);
            args.putParcelable("homeworkListItem", homeworkListItem);
            args.putBoolean("isFromHoliday", isFromHoliday);
            fragment.setArguments(args);

            return  fragment;
        }

        Fragment fragment = new QuestionAccuracyFragment2();
        Bundle args = new Bundle();
        args.putParcelableArrayList("studentHomeworkCompleteItems", (ArrayList<StudentHomeworkCompleteItem>) studentHomeworkCompleteItems);
        args.putParcelable("homeworkListItem", homeworkListItem);
        args.putBoolean("isFromHoliday", isFromHoliday);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout holding bottom_btn, checkbox, check_all_box and recyclerview, all looked up in
     * initViewsAndEvents.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_question_accuracy;
    }

    /**
     * Wires the views and reads the arguments before calling initFirstData, because initData needs
     * the student list, homeworkListItem and mINoScore. Pull-to-refresh is off, and the empty view
     * shows until initData sets an adapter.
     */
    @Override
    protected void initViewsAndEvents(View rootView) {
        // Created here rather than injected; openStageReport and StageReportCallback use it for
        // both network requests.
        mPresenter = new WebPagerPresenter(this);

        getButton(R.id.bottom_btn).setOnClickListener(this);
        checkBox = (CheckBox) $(R.id.checkbox);
        // check_all_box is the click target, while the checkbox beside it only displays the state
        // that onClick flips.
        $(R.id.check_all_box).setOnClickListener(this);

        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mStudentHomeworkCompleteItems = getArguments().getParcelableArrayList("studentHomeworkCompleteItems");
        mMRecyclerView.getItemAnimator().setChangeDuration(0);
        mMRecyclerView.setPullRefreshEnabled(false);
        mMRecyclerView.showEmpty();

        // Read before initData runs, since both the submit-time row taps and the accuracy adapter
        // use it.
        homeworkListItem = getArguments().getParcelable("homeworkListItem");
        isFromHoliday = getArguments().getBoolean("isFromHoliday", false);
        // Computed before initData so the submit-time adapter receives it.
        mINoScore = Utils.homeworkHasScore(homeworkListItem.getModuleIds());

        initFirstData();

        // 防止Item频繁刷新动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mMRecyclerView.getItemAnimator();
        //不要闪烁
        itemAnimator.setSupportsChangeAnimations(false);

    }

    /**
     * Entry point for building the list, used on first load and again by clearSelected to rebuild
     * everything from the stored students.
     */
    private void initFirstData() {
        initData();
    }

    /**
     * Rebuilds the buckets and creates a new adapter each time it runs, so expanded headers and
     * checked rows return to their initial state. The first header starts expanded and the rest
     * start collapsed.
     */
    private void initData() {
        List<QuestionAccuracyItem> list = new ArrayList<>();
        //重置选中状态的学生
        for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : mStudentHomeworkCompleteItems) {
            // Clearing every student's selected flag stops the isSelected scan in onClick from
            // picking up choices made before a rebuild.
            studentHomeworkCompleteItem.setSelected(false);
        }

        if (mStudentHomeworkCompleteItems != null) {
            mFirst = new ArrayList<>();
            mSecond = new ArrayList<>();
            mThird = new ArrayList<>();
            mFourth = new ArrayList<>();
            mFive = new ArrayList<>();
            // Unfinished students seen while every bucket is still empty wait here. A list made
            // only of unfinished students therefore leaves every bucket empty and selects
            // submit-time mode.
            List<StudentHomeworkCompleteItem> pendingUnfinished = new ArrayList<>();

            //根据正确率分类,已经完成的
            for (StudentHomeworkCompleteItem item : mStudentHomeworkCompleteItems) {
                // Stays 0 when tfRate is empty, so such a student is treated like an unfinished
                // one.
                int trueRate = 0;
                if (!TextUtils.isEmpty(item.getTfRate())) {
                    String[] split = item.getTfRate().split("%");
                    // The text before the first percent sign is parsed and truncated toward zero.
                    // For example, "85.5%" gives 85 and lands in mSecond, "100%" gives 100 and
                    // lands in mFirst, and "0.5%" gives 0 and counts as unfinished. Text that is
                    // not a number throws NumberFormatException.
                    trueRate = (int) Double.parseDouble(split[0]);
                    // progress is written only when a rate is present; an empty rate leaves the
                    // item's progress as it was.
                    item.setProgress(trueRate);

                }
                // Each bound is an inclusive lower limit, so exactly 90 goes to mFirst and exactly
                // 60 goes to mFourth.
                if (trueRate >= 90) {
                    mFirst.add(item);
                } else if (trueRate >= 80) {
                    mSecond.add(item);
                } else if (trueRate >= 70) {
                    mThird.add(item);
                } else if (trueRate >= 60) {
                    mFourth.add(item);
                } else {
                    // A rate of 0 means the student has not finished. Such a student joins the
                    // lowest bucket only if some student in the list sits in a bucket. One seen
                    // before any scored student is held back and added after the loop.
                    if (trueRate > 0) {
                        mFive.add(item);
                        continue;
                    }

                    //未完成
                    if (mFirst.size() + mSecond.size() + mThird.size() + mFourth.size() + mFive.size() > 0) {
                        mFive.add(item);
                    } else {
                        pendingUnfinished.add(item);
                    }
                }
            }
            // Appends the held-back students to the end of mFive once any bucket is non-empty.
            if (mFirst.size() + mSecond.size() + mThird.size() + mFourth.size() + mFive.size() > 0) {
                mFive.addAll(pendingUnfinished);
            }

            // Every bucket is empty only when every rate was missing or truncated to 0.
            if (mFirst.size() + mSecond.size() + mThird.size() + mFourth.size() + mFive.size() == 0) {//没分数情况，显示交练习时间的
                isHasRightPercent = false;
                // The adapter keeps its own set of checked students, which onClick later reads
                // back as a Vector.
                mSubmitHomeworkTimeAdapter = new SubmitHomeworkTimeAdapter(getActivity(), mStudentHomeworkCompleteItems,
                        mINoScore, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int childPosition) {
                        // setChecked toggles the tapped student in the adapter's selection. The
                        // size comparison then keeps the select-all box in step: for example, 3 of
                        // 3 checked ticks it and 2 of 3 clears it.
                        StudentHomeworkCompleteItem item = mSubmitHomeworkTimeAdapter.getItem(position);
                        mSubmitHomeworkTimeAdapter.setChecked(position, item);
                        //判断是否全选
                        if (mSubmitHomeworkTimeAdapter.getStudentHomeworkCompleteItems().size() ==
                                mSubmitHomeworkTimeAdapter.getListData().size()) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                });
                mSubmitHomeworkTimeAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Builds a homework bean for the tapped student. Homework fields come from
                        // this fragment's item and student fields come from
                        // mStudentHomeworkCompleteItems at the same position, which relies on the
                        // adapter listing students in that list's order.
                        if (mSubmitHomeworkTimeAdapter.getItem(position) == null) return;
                        com.evrovo.homework.bean.HomeworkListItem homeworkListItem1 = new com.evrovo.homework.bean.HomeworkListItem();
                        homeworkListItem1.setBookId(QuestionAccuracyFragment2.this.homeworkListItem.getBookId());
                        homeworkListItem1.setClazzId(QuestionAccuracyFragment2.this.homeworkListItem.getClazzId());
                        homeworkListItem1.setClazzName(QuestionAccuracyFragment2.this.homeworkListItem.getClazzName());
                        homeworkListItem1.setId(QuestionAccuracyFragment2.this.homeworkListItem.getId());
                        homeworkListItem1.setName(QuestionAccuracyFragment2.this.homeworkListItem.getName());
                        homeworkListItem1.setResourceName(QuestionAccuracyFragment2.this.homeworkListItem.getResourceName());
                        homeworkListItem1.setUnitNames(QuestionAccuracyFragment2.this.homeworkListItem.getUnitNames());
                        homeworkListItem1.setModuleIds(QuestionAccuracyFragment2.this.homeworkListItem.getModuleIds());
                        homeworkListItem1.setEndTime(QuestionAccuracyFragment2.this.homeworkListItem.getEndTime());
                        homeworkListItem1.setType(QuestionAccuracyFragment2.this.homeworkListItem.getType());


                        // status is copied only when it passes the isNumber check, which keeps
                        // Integer.parseInt from seeing a non-numeric status.
                        if (com.evrovo.framework.utils.Utils.isNumber(mStudentHomeworkCompleteItems.get(position).getStatus())) {
                            homeworkListItem1.setStatus(Integer.parseInt(mStudentHomeworkCompleteItems.get(position).getStatus()));
                        }

                        homeworkListItem1.setTrueCount(mStudentHomeworkCompleteItems.get(position).getTrueCount());
                        homeworkListItem1.setFalseCount(mStudentHomeworkCompleteItems.get(position).getFalseCount());
                        homeworkListItem1.setCompletionTime(mStudentHomeworkCompleteItems.get(position).getCompletionTime());
                        homeworkListItem1.setUserId(mStudentHomeworkCompleteItems.get(position).getUserId());
                        homeworkListItem1.setStudentName(mStudentHomeworkCompleteItems.get(position).getStudentName());
                        homeworkListItem1.setPhoto(mStudentHomeworkCompleteItems.get(position).getPhoto());
                        homeworkListItem1.setComment(mStudentHomeworkCompleteItems.get(position).getLeaveMessage());
                        homeworkListItem1.setPoint(mStudentHomeworkCompleteItems.get(position).getPoint());
                        homeworkListItem1.setGrade(QuestionAccuracyFragment2.this.homeworkListItem.getGrade());
                        homeworkListItem1.setNowTime(QuestionAccuracyFragment2.this.homeworkListItem.getNowTime());
                        //跳转关卡报告
                        if ("5".equals(QuestionAccuracyFragment2.this.homeworkListItem.getType())) {
                            // Type "5" takes the asynchronous stage-report path; every other type
                            // opens StuHomeworkActivity at once with request code 0.
                            openStageReport(homeworkListItem1, mStudentHomeworkCompleteItems.get(position));
                        } else {
                            startActivityForResult(StuHomeworkActivity.newIntent(getActivity()
                                    , homeworkListItem1, mStudentHomeworkCompleteItems.get(position), isFromHoliday), 0);
                        }

                    }
                });
                mMRecyclerView.setAdapter(mSubmitHomeworkTimeAdapter);
            } else {
                // Reached when at least one student's rate truncated to more than 0.
                isHasRightPercent = true;
                // Builds the five child rows before the list, because the first header is added
                // already expanded with its child row beneath it.
                disposeGroupData(mFirst, mSecond, mThird, mFourth, mFive);

                // Each header is followed by a type 3 row, and the first, expanded header by its
                // child item too, so at build time the headers sit at 0, 3, 5, 7 and 9. The pos
                // values 1 to 5 tie each header to its bucket, its prebuilt child item and its case
                // in onClick.
                list.add(new QuestionAccuracyItem().setItemType(0).
                        setAccuracy("90%-100%").setPos(1).setExpansion(true).setChildSize(mFirst.size()));
                list.add(mFirstQuestionAccuracyItem);
                list.add(new QuestionAccuracyItem().setItemType(3));
                list.add(new QuestionAccuracyItem().setItemType(0).
                        setAccuracy("80%-90%").setPos(2).setExpansion(false).setChildSize(mSecond.size()));
                list.add(new QuestionAccuracyItem().setItemType(3));
                list.add(new QuestionAccuracyItem().setItemType(0).
                        setAccuracy("70%-80%").setPos(3).setExpansion(false).setChildSize(mThird.size()));
                list.add(new QuestionAccuracyItem().setItemType(3));
                list.add(new QuestionAccuracyItem().setItemType(0).
                        setAccuracy("60%-70%").setPos(4).setExpansion(false).setChildSize(mFourth.size()));
                list.add(new QuestionAccuracyItem().setItemType(3));
                list.add(new QuestionAccuracyItem().setItemType(0).
                        setAccuracy("低于60%").setPos(5).setExpansion(false).setChildSize(mFive.size()));
                list.add(new QuestionAccuracyItem().setItemType(3));

                // The adapter receives homeworkListItem as well as the rows.
                mAdapter = new QuestionAccuracyAdapter2(getActivity(), list, homeworkListItem);
                mMRecyclerView.setAdapter(mAdapter);
                // Only view type 0, the headers, reacts to taps here; taps on other view types do
                // nothing in this listener.
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        if (mAdapter.getItem(position) == null) return;
                        //看看一级的是不是点击的展开，要不然显示展开的列表
                        switch (mAdapter.getItemViewType(position)) {
                            //组
                            case 0:
                                // Collapsing deletes the row at position + 1, which has to be this
                                // header's child row. It is there because expanding inserts the
                                // child at exactly that spot, and the first header starts with its
                                // child already in place.
                                if (mAdapter.getItem(position).isExpansion()) {
                                    mAdapter.update(position, mAdapter.getItem(position).setExpansion(false));
                                    mAdapter.delete(position + 1);
                                } else {
                                    mAdapter.update(position, mAdapter.getItem(position).setExpansion(true));
                                    //:位置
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
                                break;
                        }
                    }
                });
            }
        }

    }

    /**
     * 打开关卡报告
     *
     * @param item               homeworkListItem1
     * @param completeItemSample 一个完成对象
     */
    private void openStageReport(com.evrovo.homework.bean.HomeworkListItem item, StudentHomeworkCompleteItem completeItemSample) {
        // Takes the ids from the bean built by onItemClick. The loading indicator shown below
        // stays up across both requests and is hidden by whichever callback ends the chain.
        String homeworkId = item.getId();
        String clazzId = item.getClazzId();
        String studentId = item.getUserId();
        //作业包ID 作业详情,班级，学生,
        String clazzName = item.getClazzName();
        String grade = item.getGrade();
        showLoading();
        // StageReportCallback keeps the ids, class name, grade and tapped student, so the second
        // request's callback can build the stage-test intent.
        mPresenter.getDataByStudent(homeworkId, clazzId, studentId,
                new StageReportCallback(this, homeworkId, clazzId, clazzName, grade, completeItemSample));

    }

    /**
     * Makes fresh child rows for the five buckets. A non-empty bucket becomes a type 1 row holding
     * that bucket's list, and an empty one becomes a type 2 row with no list. The parameters
     * shadow the fields of the same names, and initData passes those same fields.
     */
    private void disposeGroupData(List<StudentHomeworkCompleteItem> mFirst,
                                  List<StudentHomeworkCompleteItem> mSecond,
                                  List<StudentHomeworkCompleteItem> mThird,
                                  List<StudentHomeworkCompleteItem> mFourth,
                                  List<StudentHomeworkCompleteItem> mFive) {
        mFirstQuestionAccuracyItem = new QuestionAccuracyItem();
        mSecondQuestionAccuracyItem = new QuestionAccuracyItem();
        mThirdQuestionAccuracyItem = new QuestionAccuracyItem();
        mFourthQuestionAccuracyItem = new QuestionAccuracyItem();
        mFiveQuestionAccuracyItem = new QuestionAccuracyItem();
        if (mFirst.size() > 0) {
            mFirstQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(mFirst);
        } else {
            mFirstQuestionAccuracyItem.setItemType(2);
        }
        if (mSecond.size() > 0) {
            mSecondQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(mSecond);
        } else {
            mSecondQuestionAccuracyItem.setItemType(2);
        }
        if (mThird.size() > 0) {
            mThirdQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(mThird);
        } else {
            mThirdQuestionAccuracyItem.setItemType(2);
        }
        if (mFourth.size() > 0) {
            mFourthQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(mFourth);
        } else {
            mFourthQuestionAccuracyItem.setItemType(2);
        }
        if (mFive.size() > 0) {
            mFiveQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(mFive);
        } else {
            mFiveQuestionAccuracyItem.setItemType(2);
        }
    }

    /**
     * Handles the award button and the select-all box. Both branch on isHasRightPercent to work
     * with whichever adapter initData built.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bottom_btn) {

            if (isHasRightPercent) {//有正确率
                //班级荣誉点
                if (mAdapter == null) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                selectedStudentList.clear();
                // Walks every row currently in the adapter. Headers get pos 1 to 5 in initData,
                // and rows whose pos matches none of these fall through the switch. A checked
                // header adds its whole bucket and sets its flag, so the isSelected scan below
                // skips that bucket.
                int i = mAdapter.getItemCount();
                boolean isFirst = false, isSecond = false, isThird = false, isFourth = false, isFive = false;
                for (int j = 0; j < i; j++) {
                    QuestionAccuracyItem item = mAdapter.getItem(j);
                    switch (item.getPos()) {
                        case 1:
                            // 90%-100,反向检查，加入没有的，防止重复因为那边有两种模式所以需要两种方式（一种按正确率）（交练习时间）',
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mFirst);
                                isFirst = true;
                            }
                            break;
                        case 2:
                            // '80%-90...',
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mSecond);
                                isSecond = true;
                            }
                            break;
                        case 3:
                            // '70%-80',
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mThird);
                                isThird = true;
                            }
                            break;
                        case 4:
                            // '60%-70',
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mFourth);
                                isFourth = true;
                            }
                            break;
                        case 5:
                            //'低于60',
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mFive);
                                isFive = true;
                            }
                            break;
                    }

                }
                //反向检查
                if (!isFirst && mFirst != null && mFirst.size() > 0) {
                    for (StudentHomeworkCompleteItem item : mFirst) {
                        if (item.isSelected()) {
                            selectedStudentList.add(item);
                        }
                    }
                }
                if (!isSecond && mSecond != null && mSecond.size() > 0) {
                    for (StudentHomeworkCompleteItem item : mSecond) {
                        if (item.isSelected()) {
                            selectedStudentList.add(item);
                        }
                    }
                }
                if (!isThird && mThird != null && mThird.size() > 0) {
                    for (StudentHomeworkCompleteItem item : mThird) {
                        if (item.isSelected()) {
                            selectedStudentList.add(item);
                        }
                    }
                }
                if (!isFourth && mFourth != null && mFourth.size() > 0) {
                    for (StudentHomeworkCompleteItem item : mFourth) {
                        if (item.isSelected()) {
                            selectedStudentList.add(item);
                        }
                    }
                }
                if (!isFive && mFive != null && mFive.size() > 0) {
                    for (StudentHomeworkCompleteItem item : mFive) {
                        if (item.isSelected()) {
                            selectedStudentList.add(item);
                        }
                    }
                }

                if (selectedStudentList.size() == 0) {
                    showToast("请先选择学生！");
                    return;
                }
                // Opens the award screen with request code 0, passing the gathered students and
                // the homework's id, class id, subject type and class name; the submit-time path
                // passes the same arguments.
                startActivityForResult(AwardFinishActivity.newIntent(getContext(), selectedStudentList,
                        homeworkListItem.getId(), homeworkListItem.getClazzId(), false, homeworkListItem.getSubjectType(), homeworkListItem.getClazzName()), 0);


            } else {//没有正确率（交练习时间）
                if (mSubmitHomeworkTimeAdapter == null) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                // In this mode the adapter's own checked set is the selection; it is copied into
                // an ArrayList for the intent.
                Vector<StudentHomeworkCompleteItem> localList = mSubmitHomeworkTimeAdapter.getStudentHomeworkCompleteItems();
                ArrayList<StudentHomeworkCompleteItem> submitList = new ArrayList<>();
                for (StudentHomeworkCompleteItem student : localList) {
                    submitList.add(student);
                }
                LogUtils.e(submitList.size() + "");

                if (localList.size() > 0) {
                    startActivityForResult(AwardFinishActivity.newIntent(getContext(), submitList, homeworkListItem.getId(),
                            homeworkListItem.getClazzId(), false, homeworkListItem.getSubjectType(), homeworkListItem.getClazzName()), 0);
                } else {
                    showToast("请选择学生！");
                }

            }
        } else if (v.getId() == R.id.check_all_box) {

            // The box is flipped by hand because the click lands on check_all_box, and its new
            // state decides whether to select or to clear.
            checkBox.setChecked(!checkBox.isChecked());

            if (isHasRightPercent) {//有正确率
                if (mAdapter == null) return;
                List listData = mAdapter.getListData();
                if (checkBox.isChecked()) {
                    // Selecting all marks every row checked with chooseNum set to its childSize,
                    // so a header over 4 students shows 4 chosen; notifyChildAdapter is told each
                    // row's new state.
                    for (int i = 0; i < listData.size(); i++) {
                        ((QuestionAccuracyItem) listData.get(i)).setCheck(true);
                        ((QuestionAccuracyItem) listData.get(i)).setChooseNum(((QuestionAccuracyItem) listData.get(i)).getChildSize());
                        mAdapter.notifyChildAdapter(i, true);
                    }
                    checkBox.setChecked(true);
                } else {
                    for (int i = 0; i < listData.size(); i++) {
                        ((QuestionAccuracyItem) listData.get(i)).setCheck(false);
                        ((QuestionAccuracyItem) listData.get(i)).setChooseNum(0);
                        mAdapter.notifyChildAdapter(i, false);
                    }
                    checkBox.setChecked(false);
                    // clearSelected reruns initData, which clears every student's selected flag
                    // and replaces mAdapter. The rows just updated are discarded along with any
                    // expanded headers.
                    clearSelected();
                }
                // Runs on whatever mAdapter holds at this point, which after clearSelected is the
                // newly built adapter.
                mAdapter.notifyDataSetChanged();

            } else {//没有正确率（交练习时间）
                if (mSubmitHomeworkTimeAdapter != null) {
                    for (int i = 0; i < mSubmitHomeworkTimeAdapter.getListData().size(); i++) {
                        // Each index in the adapter's list is paired with the student at the same
                        // index in mStudentHomeworkCompleteItems and given the box's current
                        // state.
                        mSubmitHomeworkTimeAdapter.setChecked(i, mStudentHomeworkCompleteItems.get(i),
                                checkBox.isChecked());
                    }
                }
            }

        }

    }

    /**
     * IWebPagerView callbacks with nothing to do here; the presenter calls this fragment makes are
     * getDataByStudent and listexampaperqns.
     */
    @Override
    public void loadWebUrl(String url) {

    }

    @Override
    public void loadHtmlUrl() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

        // The subscription starts on first visibility, so onMessageEvent receives nothing posted
        // before then.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unzipErrpor(Exception e) {

    }

    @Override
    protected void detoryViewAndThing() {
        // Ends the EventBus subscription when the view is torn down.
        EventBus.getDefault().unregister(this);
    }

    // Called when a QuestionAccuracyItemEvent is posted
    @Subscribe
    public void onMessageEvent(QuestionAccuracyItemEvent event) {
        // Updates the header directly above the row at parentPosition. That row supplies the
        // bucket's full student list, and the event supplies the students picked. Equal sizes
        // check the header: 4 of 4 gives check true and chooseNum 4, while 2 of 4 gives check
        // false and chooseNum 2. mAdapter must be non-null, so this relies on accuracy mode.
        List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = event.studentHomeworkCompleteItems;
        int parentPosition = event.parentPosition;//父item位置--1就是在数据里面判断的位置
        //取消原有的选中，增加新的选择
        if (mAdapter.getItem(parentPosition).getStudentHomeworkCompleteItems().size() == studentHomeworkCompleteItems.size()) {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setCheck(true).setChooseNum(studentHomeworkCompleteItems.size()));
        } else {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setChooseNum(studentHomeworkCompleteItems.size()).setCheck(false));
        }
    }

    /**
     * Empties the award selection and rebuilds the whole list from the stored students.
     */
    public void clearSelected() {
        //清空选中的积累列表
        selectedStudentList.clear();
        initFirstData();
    }

    /**
     * 关卡报告使用的回调
     */
    private class StageReportCallback implements BaseHttpViewListener<ZybPackageItem> {

        /**
         * Fragment the callback reports to, used for the loading state, toasts, and the presenter
         * for the second request.
         */
        final QuestionAccuracyFragment2 fragment;
        /**
         * Ids and labels captured in openStageReport and read by StageQuestionCallback to fill the
         * stage-test bean.
         */
        final String homeworkId;
        final String clazzId;
        final String clazzName;
        final String grade;
        /**
         * The tapped student; StageQuestionCallback checks it for null before opening the stage
         * test.
         */
        final StudentHomeworkCompleteItem studentInfo;

        StageReportCallback(final QuestionAccuracyFragment2 fragment, final String homeworkId,
                            final String clazzId, final String clazzName,
                            final String grade, final StudentHomeworkCompleteItem studentInfo) {
            this.fragment = fragment;
            this.homeworkId = homeworkId;
            this.clazzId = clazzId;
            this.clazzName = clazzName;
            this.grade = grade;
            this.studentInfo = studentInfo;
        }

        /**
         * First step of the stage report. It checks that the package and its detail list exist,
         * hiding loading and showing a toast on either failure, and otherwise uses only the first
         * detail.
         */
        @Override
        public void setSuccess(@Nullable ZybPackageItem zybPackageItem, @Nullable List<ZybPackageItem> list2, int status, Object... objects) {

            if (zybPackageItem == null) {
                fragment.hideLoading();
                fragment.showToast("作业包数据不存在！");
                return;
            }
            List<ZybDetailItem> homeworkdetailList = zybPackageItem.getHomeworkdetailList();
            if (homeworkdetailList == null || homeworkdetailList.size() <= 0) {
                fragment.hideLoading();
                fragment.showToast("详情数据不存在！");
                return;
            }

            final ZybDetailItem zybDetailItem = homeworkdetailList.get(0);

            // Each field is split only when non-empty, because String.split on an empty string
            // returns one empty element; an absent field therefore becomes an empty list. Student
            // and system results split on "#@", while tf and answer scores split on commas.
            List<String> results = new ArrayList<>();
            String studentResultStr = zybDetailItem.getStudentResult();
            if (!TextUtils.isEmpty(studentResultStr)) {
                results.addAll(Arrays.asList(studentResultStr.split("#@")));
            }
            List<String> tfs = new ArrayList<>();
            String tfStr = zybDetailItem.getTf();
            if (!TextUtils.isEmpty(tfStr)) {
                tfs.addAll(Arrays.asList(tfStr.split(",")));
            }
            List<String> sysResults = new ArrayList<>();
            String sysResultStr = zybDetailItem.getSysResult();
            if (!TextUtils.isEmpty(sysResultStr)) {
                sysResults.addAll(Arrays.asList(sysResultStr.split("#@")));
            }
            List<String> answers = new ArrayList<>();
            String answerStr = zybDetailItem.getAnswerScore();
            if (!TextUtils.isEmpty(answerStr)) {
                answers.addAll(Arrays.asList(answerStr.split(",")));
            }
            //1.获取题目
            fragment.mPresenter.listexampaperqns(zybDetailItem.getResourceId(), zybDetailItem.getOpenStatus(),
                    new StageQuestionCallback(this, zybDetailItem, zybPackageItem,
                            results, tfs, sysResults, answers));
        }

        @Override
        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
            // Ends the chain on a failed package request with the server's message.
            fragment.hideLoading();
            fragment.showToast(httpErrorItem.getMsg());
        }


    }

    /**
     * 题目回调
     */
    private class StageQuestionCallback implements BaseHttpViewListener<QuestionItem> {
        /**
         * Link back to the first callback, giving access to the fragment, the stored ids and the
         * tapped student.
         */
        final StageReportCallback parent;
        final ZybDetailItem zybDetailItem;
        final ZybPackageItem zybPackageItem;
        /**
         * Lists split from the detail's fields, forwarded unchanged to StageTestActivity.
         */
        final List results;
        final List tfs;
        final List sysResults;
        final List answers;


        StageQuestionCallback(final StageReportCallback parent, final ZybDetailItem zybDetailItem,
                              final ZybPackageItem zybPackageItem, final List results,
                              final List tfs, final List sysResults, final List answers) {
            this.parent = parent;
            this.zybDetailItem = zybDetailItem;
            this.zybPackageItem = zybPackageItem;
            this.results = results;
            this.tfs = tfs;
            this.sysResults = sysResults;
            this.answers = answers;
        }

        @Override
        public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> list, int status, Object... objects) {
            // Second step. With at least one question, it builds a homework bean from the detail,
            // the package and the stored ids, then opens StageTestActivity; a null or empty
            // question list only shows a toast.
            parent.fragment.hideLoading();
            if (list != null && list.size() > 0) {
                //2.开始跳转

                com.evrovo.homework.bean.HomeworkListItem homeworkListItem = new com.evrovo.homework.bean.HomeworkListItem();
                homeworkListItem.setName(zybDetailItem.getUnitName());
                homeworkListItem.setResourceId(zybDetailItem.getResourceId());
                homeworkListItem.setCompletionTime(zybPackageItem.getCompletionTimeStr());
                homeworkListItem.setHomeworkName(zybDetailItem.getResourceName());
                homeworkListItem.setId(parent.homeworkId);
                homeworkListItem.setClazzId(parent.clazzId);
                homeworkListItem.setSubjectType(zybPackageItem.getSubjectType());
                homeworkListItem.setClazzName(parent.clazzName);
                homeworkListItem.setRankName(zybPackageItem.getRankName());
                homeworkListItem.setGrade(parent.grade);
                homeworkListItem.setEndTime(zybPackageItem.getEndTime());
                homeworkListItem.setBookId(zybDetailItem.getId());
                // Checked after loading has been hidden, so a missing student ends with a toast
                // and no navigation.
                if (parent.studentInfo == null) {
                    parent.fragment.showToast("缺少学生完成信息！");
                    return;
                }
                // Starts the stage test and then finishes the host activity, so leaving the test
                // does not return to this report.
                parent.fragment.startActivity(StageTestActivity.newIntent(parent.fragment.mActivity,
                        results, tfs, sysResults, answers, list, zybPackageItem.getTotalScore(),
                        "" + zybDetailItem.getScoreDou(), zybDetailItem.getExamCard(),
                        zybDetailItem.getCostSecond(), homeworkListItem, parent.studentInfo));
                //退出当前
                parent.fragment.mActivity.finish();
            } else {
                parent.fragment.showToast("题目不存在！");
            }
        }

        @Override
        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
            // Hides loading and shows the server's message when the question request fails.
            parent.fragment.hideLoading();
            parent.fragment.showToast(httpErrorItem.getMsg());
        }
    }

}
