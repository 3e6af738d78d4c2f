/*
 * Shows a class's homework results either as five expandable accuracy bands (90–100, 80–90, 70–80,
 * 60–70, below 60) or, when no student falls into any band, as a flat submission-time list with a
 * checkbox per student. initViewsAndEvents reads the arguments stored by newFragment and calls
 * initData, which sorts students into the band lists and builds one of two adapters;
 * isHasRightPercent records which one is active. The teacher picks whole bands, single students or
 * everyone, and the bottom button passes the picks to AwardFinishActivity. EventBus events from a
 * band's detail row update that band's header check state and count.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.QuestionAccuracyAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.SubmitHomeworkTimeAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItemEvent;
import com.evrovo.yyb.framework.utils.Utils;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 题目正确率/交练习时间fragment
 */

public class QuestionAccuracyFragment extends BaseFragment {

    private MRecyclerView mMRecyclerView;
    private QuestionAccuracyAdapter mAdapter; // 题目正确率adapter
    /**
     * Band lists filled by initData from getProgress: mFirst >= 90, mSecond 80–89, mThird 70–79,
     * mFourth 60–69, mFive 1–59, plus progress 0 or below when the homework has score modules. All
     * five are rebuilt on each initData call.
     */
    private List<StudentHomeworkCompleteItem> mFirst;
    private List<StudentHomeworkCompleteItem> mSecond;
    private List<StudentHomeworkCompleteItem> mThird;
    private List<StudentHomeworkCompleteItem> mFourth;
    private List<StudentHomeworkCompleteItem> mFive;

    /**
     * Detail rows built by disposeGroupData and inserted right below a header when it expands.
     * Each is type 1 holding its band's students, or type 2 when that band is empty.
     */
    private QuestionAccuracyItem mFirstQuestionAccuracyItem;
    private QuestionAccuracyItem mSecondQuestionAccuracyItem;
    private QuestionAccuracyItem mThirdQuestionAccuracyItem;
    private QuestionAccuracyItem mFourthQuestionAccuracyItem;
    private QuestionAccuracyItem mFiveQuestionAccuracyItem;

    private SubmitHomeworkTimeAdapter mSubmitHomeworkTimeAdapter; // 交练习时间adapter。

    /**
     * Student list read from the arguments. In submit-time mode, adapter positions index straight
     * into this list, so the adapter's list must keep the same order.
     */
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems;

    private CheckHolidayHomeworkListData.ListBean homeworkListItem; // 作业
    private String homeWorkId; // 作业Id
    private String className;
    /**
     * Result of Utils.homeworkHasScore for the homework's module ids. It is passed only to
     * SubmitHomeworkTimeAdapter.
     */
    private boolean mINoScore;

    /**
     * Adapter position of the header whose detail row is shown, or -1 when none. The detail row
     * always sits at mClickPosition + 1, and every insert and delete below relies on that.
     */
    private int mClickPosition = -1; // 点击的题目位置

    /**
     * Set by initData to true when at least one student landed in a band. onClick uses it to
     * choose between mAdapter and mSubmitHomeworkTimeAdapter.
     */
    private boolean isHasRightPercent; // 是否是正确率模式
    private CheckBox checkBox;

    /**
     * Filled by the bottom button in accuracy mode. It is cleared at the start of each fill and by
     * clearSelected.
     */
    List<StudentHomeworkCompleteItem> selectedStudentList = new ArrayList<>();


    //题型正确率页面
    public static Fragment newFragment(List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList,
                                       HomeworkListItem item) {
        // The cast to ArrayList throws ClassCastException if the caller passes another List type,
        // so callers must hand in an ArrayList of Parcelable items.
        QuestionAccuracyFragment fragment = new QuestionAccuracyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("studentHomeworkCompleteItems" , (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemList);
        // Stored as the holiday ListBean that initViewsAndEvents reads.
        bundle.putParcelable("homeworkListItem" , new CheckHolidayHomeworkListData.ListBean(item));
        fragment.setArguments(bundle);
        return fragment;
    }

    // 节日作业题型正确率
    public static Fragment newFragment(List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList,
                                       CheckHolidayHomeworkListData.ListBean item, String className) {
        // Unlike the other factory, this one stores className. When the other factory is used,
        // getString returns null, so the student detail page gets a null class name.
        QuestionAccuracyFragment fragment = new QuestionAccuracyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("studentHomeworkCompleteItems" , (ArrayList<? extends Parcelable>) studentHomeworkCompleteItemList);
        bundle.putParcelable("homeworkListItem" , item);
        bundle.putString("className", className);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_question_accuracy;
    }




    @Override
    protected void initViewsAndEvents(View rootView) {
        // Arguments must be read before initFirstData, because initData dereferences both
        // mStudentHomeworkCompleteItems and homeworkListItem. Both click listeners route into
        // onClick.
        getButton(R.id.bottom_btn).setOnClickListener(this);
        checkBox = (CheckBox) $(R.id.checkbox);
        $(R.id.check_all_box).setOnClickListener(this);
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mStudentHomeworkCompleteItems =  getArguments().getParcelableArrayList("studentHomeworkCompleteItems");
        // A zero change duration, together with disabling change animations at the end of this
        // method, makes the update calls during expand and collapse redraw rows without a
        // crossfade. The later cast needs the animator to be a SimpleItemAnimator.
        mMRecyclerView.getItemAnimator().setChangeDuration( 0 );
        mMRecyclerView.setPullRefreshEnabled(false);
        mMRecyclerView.showEmpty();
        homeworkListItem = (CheckHolidayHomeworkListData.ListBean) getArguments().getParcelable("homeworkListItem");
        // homeworkListItem must be present in the arguments; its id, class id and module ids are
        // used throughout.
        homeWorkId = homeworkListItem.getId();
        className = getArguments().getString("className");
        mINoScore = Utils.homeworkHasScore(homeworkListItem.getModuleIds());
        initFirstData();
        ((SimpleItemAnimator) mMRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    /**
     * 初始化列表数据：有正确率时按正确率分组显示，否则按交练习时间显示
     */
    private void initFirstData(){
        // Used both at startup and by clearSelected, so each call rebuilds the bands, the adapter
        // and the expansion state from scratch.
        initData();
    }




    private void initData() {
        List<QuestionAccuracyItem> questionAccuracyItems = new ArrayList<>();
        // Resetting every student's selected flag means a rebuild drops any single-student choices
        // made before it.
        for (StudentHomeworkCompleteItem student : mStudentHomeworkCompleteItems){
            student.setSelected(false);
        }
        if (mStudentHomeworkCompleteItems == null) {
            return;
        }
        mFirst = new ArrayList<>();
        mSecond = new ArrayList<>();
        mThird = new ArrayList<>();
        mFourth = new ArrayList<>();
        mFive = new ArrayList<>();
        // Example: progress 95 goes to mFirst, 90 to mFirst, 85 to mSecond, and 59 to mFive.
        // Progress 0 or below skips every branch and reaches the score check below. The continue
        // statements stop an item from being added twice.
        for (StudentHomeworkCompleteItem item : mStudentHomeworkCompleteItems) {

            int progress = item.getProgress();
            if (progress >= 90) {
                mFirst.add(item);
                continue;
            } else if (progress >= 80) {
                mSecond.add(item);
                continue;
            } else if (progress >= 70) {
                mThird.add(item);
                continue;
            } else if (progress >= 60) {
                mFourth.add(item);
                continue;
            } else if (progress > 0) {
                mFive.add(item);
                continue;
            }
            // 进度为0时，仅在作业有得分题型时归入低于60%一组
           if (Utils.homeworkHasScore(homeworkListItem.getModuleIds())){
                mFive.add(item);
            }
        }
        int all = mFirst.size() + mSecond.size()
                + mThird.size() + mFourth.size() + mFive.size();

        // No banded students means the accuracy view would be empty, so the whole list is shown by
        // submission time instead. mAdapter stays null in this mode.
        if (all == 0) {
            isHasRightPercent = false;
            mSubmitHomeworkTimeAdapter = new SubmitHomeworkTimeAdapter(getActivity(), mStudentHomeworkCompleteItems, mINoScore,
                    new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int view) {
                            // Toggles one student, then syncs the select-all box. Example: with 30
                            // rows and 30 selected, the box is checked; unticking one gives 29
                            // against 30, so the box clears.
                            StudentHomeworkCompleteItem item = mSubmitHomeworkTimeAdapter.getItem(position);
                            mSubmitHomeworkTimeAdapter.setChecked(position, item);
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
                    // The tapped row is read from the adapter, but the student fields below come
                    // from mStudentHomeworkCompleteItems at the same position. This works only
                    // while both lists share one order.
                    StudentHomeworkCompleteItem data = mSubmitHomeworkTimeAdapter.getItem(position);
                    if (data == null) {
                        return;
                    }
                    com.evrovo.homework.bean.HomeworkListItem homeworkListItem1 = new com.evrovo.homework.bean.HomeworkListItem();
                    homeworkListItem1.setBookId("");
                    homeworkListItem1.setClazzId(homeworkListItem.getClazzId());
                    homeworkListItem1.setClazzName(className);
                    homeworkListItem1.setId(homeworkListItem.getId());
                    homeworkListItem1.setName(homeworkListItem.getName());
                    homeworkListItem1.setModuleIds(homeworkListItem.getModuleIds());
                    // Converts the homework's end-time string to epoch milliseconds for the bean.
                    homeworkListItem1.setEndTime(com.evrovo.framework.utils.Utils.stringToDate(homeworkListItem.getEndTime()).getTime());
                    // Status is copied only when it parses as a number. Otherwise the bean keeps
                    // its default status.
                    if (com.evrovo.framework.utils.Utils.isNumber(mStudentHomeworkCompleteItems.get(position).getStatus())){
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
                    startActivityForResult(StuHomeworkActivity.newIntent(getActivity(), homeworkListItem1, mStudentHomeworkCompleteItems.get(position), true), 0);
                }
            });
            mMRecyclerView.setAdapter(mSubmitHomeworkTimeAdapter);
            // Returning here skips the accuracy list entirely, leaving mAdapter and the band
            // detail rows unbuilt.
            return;
        } else {
            isHasRightPercent = true;
        }

        // The detail rows must exist before the click handler and the delayed runnable below
        // insert them.
        disposeGroupData(mFirst, mSecond, mThird, mFourth, mFive);

        // 1
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(0)
                .setAccuracy("90%-100%")
                .setPos(1)
                .setExpansion(true)
                .setChildSize(mFirst.size()));
        // A type-3 row follows each header. Before any expansion, headers sit at 0, 2, 4, 6 and 8,
        // with type-3 rows at the odd positions. setPos 1–5 names the band for the click switch
        // and for onClick, and setChildSize feeds the select-all count.
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(3));

        // 2
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(0)
                .setAccuracy("80%-90%")
                .setPos(2)
                .setExpansion(false)
                .setChildSize(mSecond.size()));
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(3));
        // 3
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(0)
                .setAccuracy("70%-80%")
                .setPos(3)
                .setExpansion(false)
                .setChildSize(mThird.size()));
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(3));
        // 4
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(0)
                .setAccuracy("60%-70%")
                .setPos(4)
                .setExpansion(false)
                .setChildSize(mFourth.size()));
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(3));
        // 5
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(0)
                .setAccuracy("低于60%")
                .setPos(5)
                .setExpansion(false)
                .setChildSize(mFive.size()));
        questionAccuracyItems.add(new QuestionAccuracyItem()
                .setItemType(3));
        // The adapter also receives the homework and class name for its own rows.
        mAdapter = new QuestionAccuracyAdapter(getActivity(), questionAccuracyItems, homeworkListItem, className);
        mMRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only type-0 headers react. Clicking the header that is already open does
                // nothing, so a band is closed only by opening another one.
                QuestionAccuracyItem item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (mAdapter.getItemViewType(position) != 0) {
                    return;
                }
                if (position == mClickPosition) { // 两次点击是同一个展开项
                    return;
                }
                if (mClickPosition != -1) { // 已有展开项，将其折叠
                    // Collapses the open band by clearing its header flag and deleting its detail
                    // row. Example: with header 0 open (detail row at 1), clicking the header at 5
                    // deletes row 1, which moves that header to 4. position becomes 4, and the new
                    // detail row goes in at 5.
                    mAdapter.update(mClickPosition, mAdapter.getItem(mClickPosition).setExpansion(false));
                    mAdapter.delete(mClickPosition+1);
                    // 删除展开的数据后，其后的位置前移一位
                    if (position > mClickPosition) {
                        position -= 1;
                    }
                    mClickPosition = -1;
                }
                mClickPosition = position;

                mAdapter.update(mClickPosition, mAdapter.getItem(mClickPosition).setExpansion(true));
                // getPos picks the prebuilt detail row for the band. That row's type (1 or 2) was
                // already set in disposeGroupData.
                switch (mAdapter.getItem(position).getPos()) {
                    case 1:
                        mAdapter.add(mClickPosition + 1, mFirstQuestionAccuracyItem);
                        break;
                    case 2:
                        mAdapter.add(mClickPosition + 1, mSecondQuestionAccuracyItem);
                        break;
                    case 3:
                        mAdapter.add(mClickPosition + 1, mThirdQuestionAccuracyItem);
                        break;
                    case 4:
                        mAdapter.add(mClickPosition + 1, mFourthQuestionAccuracyItem);
                        break;
                    case 5:
                        mAdapter.add(mClickPosition + 1, mFiveQuestionAccuracyItem);
                        break;

                }
            }
        });
        // Group 1 starts expanded (setExpansion(true) above), but header 0 is only recorded as the
        // open one when its detail row is inserted at position 1 after the 400 ms delay.
        mClickPosition = -1;

        // 初始化展开
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a header was opened within the 400 ms, the runnable leaves it alone. When
                // that header is not 0, header 0 loses the expanded flag set at build time,
                // because its detail row was never inserted. Otherwise header 0 is recorded as
                // open and its detail row goes in at position 1.
                if (mClickPosition != -1) {
                    if (mClickPosition != 0) {
                        mAdapter.update(0, mAdapter.getItem(0).setExpansion(false));
                    }
                    return;
                }
                mClickPosition = 0;
                // Repeats the choice disposeGroupData made: type 1 carrying mFirst, or type 2 when
                // mFirst is empty.
                if (mFirst.size() > 0) {
                    mAdapter.add(mClickPosition+1,
                            mFirstQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(mFirst));
                } else {
                    mAdapter.add(mClickPosition+1, mFirstQuestionAccuracyItem.setItemType(2));
                }
            }
        }, 400);
    }

    /**
     * 分组处理题型正确率列表数据
     */
    private void disposeGroupData(List<StudentHomeworkCompleteItem> first,
                                  List<StudentHomeworkCompleteItem> second,
                                  List<StudentHomeworkCompleteItem> third,
                                  List<StudentHomeworkCompleteItem> fourth,
                                  List<StudentHomeworkCompleteItem> five) {
        // Fresh items on every call, so a rebuild from clearSelected never reuses detail rows held
        // by the previous adapter. Example: when mThird is empty, mThirdQuestionAccuracyItem
        // becomes type 2 with no student list.
        mFirstQuestionAccuracyItem = new QuestionAccuracyItem();
        mSecondQuestionAccuracyItem = new QuestionAccuracyItem();
        mThirdQuestionAccuracyItem = new QuestionAccuracyItem();
        mFourthQuestionAccuracyItem = new QuestionAccuracyItem();
        mFiveQuestionAccuracyItem = new QuestionAccuracyItem();
        if (first.size() > 0) {
            mFirstQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(first);
        } else {
            mFirstQuestionAccuracyItem.setItemType(2);
        }

        if (second.size() > 0) {
            mSecondQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(second);
        } else {
            mSecondQuestionAccuracyItem.setItemType(2);
        }

        if (third.size() > 0) {
            mThirdQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(third);
        } else {
            mThirdQuestionAccuracyItem.setItemType(2);
        }

        if (fourth.size() > 0) {
            mFourthQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(fourth);
        } else {
            mFourthQuestionAccuracyItem.setItemType(2);
        }

        if (five.size() > 0) {
            mFiveQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(five);
        } else {
            mFiveQuestionAccuracyItem.setItemType(2);

        }
    }

    @Override
    public void onClick(View v) {
        // bottom_btn gathers the chosen students and opens AwardFinishActivity. check_all_box
        // flips selection for the whole active list.
        int id = v.getId();
        if (id == R.id.bottom_btn) {
            if (isHasRightPercent) {
                // A null mAdapter here would mean accuracy mode without a built list; the toast is
                // shown instead of collecting.
                if (mAdapter == null) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                selectedStudentList.clear();
                int size = mAdapter.getItemCount();
                boolean firstBool = false;
                boolean secondBool = false;
                boolean thirdBool = false;
                boolean fourthBool = false;
                boolean fiveBool = false;
                // Scans every adapter row. A checked row whose getPos is 1–5 adds its whole band
                // and marks that band as taken, so the loops below skip it.
                for (int a = 0; a < size; a++) {
                    QuestionAccuracyItem item = mAdapter.getItem(a);

                    switch (item.getPos()) {
                        case 1:
                            if (item.isCheck()) {
                                firstBool = true;
                                // Entries appended to selectedStudentList stay there until
                                // the next press of the bottom button or clearSelected.
                                selectedStudentList.addAll(mFirst);
                            }
                            break;
                        case 2:
                            if (item.isCheck()) {
                                secondBool = true;
                                selectedStudentList.addAll(mSecond);
                            }
                            break;
                        case 3:
                            if (item.isCheck()) {
                                thirdBool = true;
                                selectedStudentList.addAll(mThird);
                            }
                            break;
                        case 4:
                            if (item.isCheck()) {
                                fourthBool = true;
                                selectedStudentList.addAll(mFourth);
                            }
                            break;
                        case 5:
                            if (item.isCheck()) {
                                fiveBool = true;
                                selectedStudentList.addAll(mFive);
                            }
                            break;
                    }
                }


                // For bands whose header is not checked, only students flagged isSelected are
                // added. Example: band 2 checked with 5 students and 2 students ticked in band 4
                // gives a list of 7, with no duplicates from band 2.
                if (!firstBool && mFirst != null && mFirst.size() > 0) {
                    for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : mFirst){
                        if (studentHomeworkCompleteItem.isSelected()){
                            selectedStudentList.add(studentHomeworkCompleteItem);
                        }
                    }
                }

                if (!secondBool && mSecond != null && mSecond.size() > 0) {
                    for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : mSecond){
                        if (studentHomeworkCompleteItem.isSelected()){
                            selectedStudentList.add(studentHomeworkCompleteItem);
                        }
                    }
                }

                if (!thirdBool && mThird != null && mThird.size() > 0) {
                    for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : mThird){
                        if (studentHomeworkCompleteItem.isSelected()){
                            selectedStudentList.add(studentHomeworkCompleteItem);
                        }
                    }
                }

                if (!fourthBool && mFourth != null && mFourth.size() > 0) {
                    for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : mFourth){
                        if (studentHomeworkCompleteItem.isSelected()){
                            selectedStudentList.add(studentHomeworkCompleteItem);
                        }
                    }
                }

                if (!fiveBool && mFive != null && mFive.size() > 0) {
                    for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : mFive){
                        if (studentHomeworkCompleteItem.isSelected()){
                            selectedStudentList.add(studentHomeworkCompleteItem);
                        }
                    }
                }

                // Nothing picked, either by band or by student, means the toast is shown and no
                // activity starts.
                if (selectedStudentList.size() == 0) {
                    showToast("请先选择学生！");
                    return;
                }
                if (GloableParams.isHolidayHomework()) {
                    startActivity(AwardFinishActivity.newIntent(getContext(), selectedStudentList, homeWorkId, homeworkListItem.getClazzId(),false, "english", ""));
                } else {
                    startActivity(AwardFinishActivity.newIntent(getContext(), selectedStudentList, homeWorkId, homeworkListItem.getClazzId(),false, "english", ""));
                }
            } else {
                if (mSubmitHomeworkTimeAdapter == null) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                // Holds the students ticked in the submission-time list. They are copied into an
                // ArrayList for AwardFinishActivity.newIntent.
                Vector<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = mSubmitHomeworkTimeAdapter.getStudentHomeworkCompleteItems();

                ArrayList<StudentHomeworkCompleteItem> studentHomeworkCompleteItemArrayList = new ArrayList<>();
                for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : studentHomeworkCompleteItems){
                    studentHomeworkCompleteItemArrayList.add(studentHomeworkCompleteItem);
                }

                LogUtils.e(studentHomeworkCompleteItemArrayList.size()+"");

                // The size check uses the Vector, which always equals the copy's size.
                if (studentHomeworkCompleteItems.size() > 0) {
                    if (GloableParams.isHolidayHomework()) {
                        startActivity(AwardFinishActivity.newIntent(getContext(), studentHomeworkCompleteItemArrayList, homeWorkId, homeworkListItem.getClazzId(),false, "english", ""));
                    } else {
                        startActivity(AwardFinishActivity.newIntent(getContext(), studentHomeworkCompleteItemArrayList, homeWorkId, homeworkListItem.getClazzId(),false, "english", ""));
                    }
                } else {
                    showToast("请选择学生！");
                }
            }
        } else if (v.getId() == R.id.check_all_box) {

            // The box is flipped first, and both branches below act on its new state.
            checkBox.setChecked(!checkBox.isChecked());

            if (isHasRightPercent) {

                if (mAdapter == null){
                    return;
                }
                List<QuestionAccuracyItem> list = mAdapter.getListData();
                // Checking marks every row and sets its chosen count to getChildSize.
                // notifyChildAdapter then pushes the same state down to row i's children.
                if (checkBox.isChecked()) {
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
                    // Unchecking also calls clearSelected, which rebuilds the whole list. Every
                    // band collapses, student flags reset, and the first band reopens after 400
                    // ms.
                    clearSelected();
                }
                mAdapter.notifyDataSetChanged();
            } else {
                if (mSubmitHomeworkTimeAdapter == null){
                    return;
                }
                // Each row gets the box's state. It indexes mStudentHomeworkCompleteItems by
                // adapter position, under the same shared-order rule as the row click.
                for (int i = 0; i < mSubmitHomeworkTimeAdapter.getListData().size(); i++) {
                    mSubmitHomeworkTimeAdapter.setChecked(i, mStudentHomeworkCompleteItems.get(i), checkBox.isChecked());
                }
            }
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
        // Registration waits for the first visible moment and is undone in detoryViewAndThing, so
        // events posted before then are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(QuestionAccuracyItemEvent event) {
        // parentPosition is the detail row's adapter position, so its header sits at
        // parentPosition - 1. Example: band of 4 with all 4 selected gives check true and count 4;
        // with 3 selected, check false and count 3. This needs mAdapter, so it applies only in
        // accuracy mode.
        List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = event.studentHomeworkCompleteItems;
        int parentPosition = event.parentPosition;
        QuestionAccuracyItem questionAccuracyItem = mAdapter.getItem(parentPosition);
        int childSize = questionAccuracyItem.getStudentHomeworkCompleteItems().size();
        int selectSize = studentHomeworkCompleteItems.size();
        if (childSize == selectSize) {
            mAdapter.update(parentPosition - 1,
                    mAdapter.getItem(parentPosition - 1)
                            .setCheck(true)
                            .setChooseNum(studentHomeworkCompleteItems.size()));
        } else {
            mAdapter.update(parentPosition - 1,
                    mAdapter.getItem(parentPosition - 1)
                            .setChooseNum(studentHomeworkCompleteItems.size())
                            .setCheck(false));
        }
    }

    /**
     * Public entry for resetting selection. Besides emptying the list, it re-runs initData, which
     * rebuilds the adapter and clears every student's selected flag.
     */
    public void clearSelected(){
        selectedStudentList.clear();
        initFirstData();//重设数据是否选中
    }


}
