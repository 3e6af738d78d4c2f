/*
 * Sorts a class's students into five accuracy bands by their true/false rate and shows them as an
 * expandable grouped list. From this list a teacher can pick students, by whole band or one at a
 * time, and send them to an award screen. newFragment packs the student rows, unit info and user
 * list into arguments, which initViewsAndEvents reads before initData buckets each student, builds
 * header, child and divider rows, and wires row clicks. onClick gathers the picked students for
 * the bottom button or toggles every row for the check-all box. An EventBus subscription,
 * registered on first visibility and released on teardown, keeps each band header's check state
 * and chosen count in step with picks made inside that band's child list. The band lists mFirst to
 * mFive and the five child items built by disposeGroupData are shared by the expand toggle and by
 * student gathering.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.TeacherUnitHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.UnitSyncAwardActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.QuestionAccuracyAdapter2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItemEvent;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnitNoCommentFragment extends BaseFragment {
    /**
     * Raw per-student rows from the arguments; when null or empty, initData builds no rows and no
     * adapter.
     */
    private ArrayList<UserSemesterDataBean.ListBean> userBeans;
    private MRecyclerView mMRecyclerView;
    /**
     * Rebuilt from scratch on every bottom-button press and emptied again by clearSelected.
     */
    List<StudentHomeworkCompleteItem> selectedStudentList = new ArrayList<>();
    private BookAndUnitBean bookAndUnitBean;
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    /**
     * Child rows, one per band, recreated on each initData pass; the expand toggle re-inserts
     * these same objects rather than new ones.
     */
    private QuestionAccuracyItem mFirstQuestionAccuracyItem;
    private QuestionAccuracyItem mSecondQuestionAccuracyItem;
    private QuestionAccuracyItem mThirdQuestionAccuracyItem;
    private QuestionAccuracyItem mFourthQuestionAccuracyItem;
    private QuestionAccuracyItem mFiveQuestionAccuracyItem;
    /**
     * Visual check-all state only; clicks land on check_all_box, and onClick flips this box by
     * hand.
     */
    private CheckBox checkBox;
    private QuestionAccuracyAdapter2 mAdapter;

    /**
     * Each list must really be an ArrayList or the cast throws ClassCastException; the keys must
     * match the ones read back in initViewsAndEvents.
     */
    public static Fragment newFragment(List<UserSemesterDataBean.ListBean> userBeanList, BookAndUnitBean bookAndUnitBean, List<ExerciseClazzsBean.UserBean> user) {
        Fragment mFragment = new UnitNoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("userBeans", (ArrayList) userBeanList);
        bundle.putParcelable("bookAndUnitBean", bookAndUnitBean);
        bundle.putParcelableArrayList("users", (ArrayList) user);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_question_accuracy;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The fragment itself listens for both the bottom button and check_all_box, and onClick
        // branches on the view id.
        getButton(R.id.bottom_btn).setOnClickListener(this);
        checkBox = (CheckBox) $(R.id.checkbox);
        $(R.id.check_all_box).setOnClickListener(this);
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getArguments is only non-null when the fragment was made through newFragment.
        userBeans = getArguments().getParcelableArrayList("userBeans");
        users = getArguments().getParcelableArrayList("users");
        bookAndUnitBean = getArguments().getParcelable("bookAndUnitBean");
        // Zero change duration together with the disabled change animations below stops header
        // rows from flashing on each update call.
        mMRecyclerView.getItemAnimator().setChangeDuration(0);
        mMRecyclerView.setPullRefreshEnabled(false);
        // Set before data loads; with no students initData attaches no adapter, so this state is
        // left as is.
        mMRecyclerView.showEmpty();
        initFirstData();
        ((SimpleItemAnimator) mMRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Becomes true once the bands are built; until then both click branches in onClick do nothing.
     */
    private boolean isHasRightPercent;

    /**
     * Students per band, highest accuracy first; onClick reads them to collect whole bands or
     * single picks.
     */
    private List<StudentHomeworkCompleteItem> mFirst;
    private List<StudentHomeworkCompleteItem> mSecond;
    private List<StudentHomeworkCompleteItem> mThird;
    private List<StudentHomeworkCompleteItem> mFourth;
    private List<StudentHomeworkCompleteItem> mFive;

    /**
     * Also the reset path used by clearSelected: every call rebuilds all items with selected set
     * to false and attaches a fresh adapter.
     */
    private void initFirstData() {
        initData();
    }


    /**
     * Buckets each student by accuracy, lays out the list rows, then installs the adapter with a
     * student-tap callback and a header expand or collapse handler.
     */
    private void initData() {
        List<QuestionAccuracyItem> mData = new ArrayList<>();
        if (null != userBeans && userBeans.size() > 0) {
            mFirst = new ArrayList<>();
            mSecond = new ArrayList<>();
            mThird = new ArrayList<>();
            mFourth = new ArrayList<>();
            mFive = new ArrayList<>();
            for (UserSemesterDataBean.ListBean listBean : userBeans) {
                StudentHomeworkCompleteItem mStudentHomeworkCompleteItem = new StudentHomeworkCompleteItem();
                mStudentHomeworkCompleteItem.setSelected(false);
                // The rate is stored on the item without its percent sign.
                if (!TextUtils.isEmpty(listBean.getTfRate())) {
                    mStudentHomeworkCompleteItem.setTfRate(listBean.getTfRate().replace("%", ""));
                }
                mStudentHomeworkCompleteItem.setUserId(listBean.getUserId());
                mStudentHomeworkCompleteItem.setStudentName(listBean.getStudentName());
                mStudentHomeworkCompleteItem.setMark(listBean.getMark());
                // Concatenating with an empty string turns upMark into the String the item
                // expects.
                mStudentHomeworkCompleteItem.setUpMark(listBean.getUpMark() + "");
                mStudentHomeworkCompleteItem.setStudentPhoto(listBean.getStudentPhoto());
                mStudentHomeworkCompleteItem.setHomeworkId(listBean.getHomeworkId());
                mStudentHomeworkCompleteItem.setTrueCount(listBean.getTrueCount());
                mStudentHomeworkCompleteItem.setFalseCount(listBean.getFalseCount());
                mStudentHomeworkCompleteItem.setCompletionTime(listBean.getCompletionTime());
                mStudentHomeworkCompleteItem.setPhoto(listBean.getStudentPhoto());
                mStudentHomeworkCompleteItem.setPoint(listBean.getPoint());
                mStudentHomeworkCompleteItem.setLeaveMessage(listBean.getComment());
                mStudentHomeworkCompleteItem.setAudios(listBean.getAudios());
                mStudentHomeworkCompleteItem.setPics(listBean.getPics());
                mStudentHomeworkCompleteItem.setCostSecond(listBean.getCostSecond());
                mStudentHomeworkCompleteItem.setReaded(listBean.getReaded());
                // The item's id and homeworkId both hold the student's homework id.
                mStudentHomeworkCompleteItem.setId(listBean.getHomeworkId());
                mStudentHomeworkCompleteItem.setStatus("1");
                // A missing rate stays 0, so that student lands in the lowest band. "85.5%"
                // becomes "85.5" and then 85.5, which is the second band. Text that is not numeric
                // makes parseDouble throw NumberFormatException.
                double mRightPercent = 0;
                String mTfRate1 = listBean.getTfRate();
                String tfRate;
                if (!TextUtils.isEmpty(mTfRate1)) {
                    tfRate = mTfRate1.replace("%", "");
                    mRightPercent = Double.parseDouble(tfRate);
                }

                // Lower bounds are inclusive: exactly 90 goes to the first band, 89.9 to the
                // second, 60 to the fourth and 59.9 to the fifth.
                if (mRightPercent >= 90) {
                    mFirst.add(mStudentHomeworkCompleteItem);
                } else if (mRightPercent >= 80) {
                    mSecond.add(mStudentHomeworkCompleteItem);
                } else if (mRightPercent >= 70) {
                    mThird.add(mStudentHomeworkCompleteItem);
                } else if (mRightPercent >= 60) {
                    mFourth.add(mStudentHomeworkCompleteItem);
                } else {
                    mFive.add(mStudentHomeworkCompleteItem);
                }
            }
            isHasRightPercent=true;
            // Must run before the rows below are added, because it creates the child items they
            // reference.
            disposeGroupData(mFirst, mSecond, mThird, mFourth, mFive);
            // The starting list has 11 rows: band 1's header, expanded, then its child row and a
            // type 3 divider, followed by the four collapsed headers, each with only a divider.
            // pos ties a header to its band, and childSize is the band's student count that
            // check-all copies into chooseNum.
            mData.add(new QuestionAccuracyItem().setItemType(0).setAccuracy("90%-100%").setPos(1).setExpansion(true).setChildSize(mFirst.size()));
            mData.add(mFirstQuestionAccuracyItem);
            mData.add(new QuestionAccuracyItem().setItemType(3));
            mData.add(new QuestionAccuracyItem().setItemType(0).setAccuracy("80%-90%").setPos(2).setExpansion(false).setChildSize(mSecond.size()));
            mData.add(new QuestionAccuracyItem().setItemType(3));
            mData.add(new QuestionAccuracyItem().setItemType(0).setAccuracy("70%-80%").setPos(3).setExpansion(false).setChildSize(mThird.size()));
            mData.add(new QuestionAccuracyItem().setItemType(3));
            mData.add(new QuestionAccuracyItem().setItemType(0).setAccuracy("60%-70%").setPos(4).setExpansion(false).setChildSize(mFourth.size()));
            mData.add(new QuestionAccuracyItem().setItemType(3));
            mData.add(new QuestionAccuracyItem().setItemType(0).setAccuracy("低于60%").setPos(5).setExpansion(false).setChildSize(mFive.size()));
            mData.add(new QuestionAccuracyItem().setItemType(3));
            // Fired for a single student row. It copies that student's result and the unit details
            // into a HomeworkListItem and opens TeacherUnitHomeworkActivity with the student item
            // and the class users.
            mAdapter = new QuestionAccuracyAdapter2(getActivity(), mData, null, (item, pos, mStudentHomeworkCompleteItem1) -> {
                HomeworkListItem mHomeworkListItem = new HomeworkListItem();
                mHomeworkListItem.setStudentName(mStudentHomeworkCompleteItem1.getStudentName());
                mHomeworkListItem.setName(bookAndUnitBean.getPeriodName());
                mHomeworkListItem.setClazzName(bookAndUnitBean.getClazzName());
                mHomeworkListItem.setId(mStudentHomeworkCompleteItem1.getHomeworkId());
                // Subject and status are fixed values, with the status matching the "1" set on
                // every student item.
                mHomeworkListItem.setSubjectType("english");
                mHomeworkListItem.setStatus("1");
                mHomeworkListItem.setTrueCount(mStudentHomeworkCompleteItem1.getTrueCount());
                mHomeworkListItem.setFalseCount(mStudentHomeworkCompleteItem1.getFalseCount());
                mHomeworkListItem.setCompletionTime(mStudentHomeworkCompleteItem1.getCompletionTime());
                mHomeworkListItem.setUserId(mStudentHomeworkCompleteItem1.getUserId());
                mHomeworkListItem.setPhoto(mStudentHomeworkCompleteItem1.getStudentPhoto());
                mHomeworkListItem.setPoint(mStudentHomeworkCompleteItem1.getPoint());
                mHomeworkListItem.setComment(mStudentHomeworkCompleteItem1.getLeaveMessage());
                mHomeworkListItem.setAudios(mStudentHomeworkCompleteItem1.getAudios());
                mHomeworkListItem.setPics(mStudentHomeworkCompleteItem1.getPics());
                mHomeworkListItem.setCostSecond(mStudentHomeworkCompleteItem1.getCostSecond());
                mHomeworkListItem.setReaded(mStudentHomeworkCompleteItem1.getReaded());
                mHomeworkListItem.setAcademicYear(bookAndUnitBean.getAcademicYear());
                mHomeworkListItem.setFascicule(bookAndUnitBean.getFascicule());
                // homeworkId here takes the unit's gear id, while id above carries the student's
                // own homework id.
                mHomeworkListItem.setHomeworkId(bookAndUnitBean.getHomeworkGearId());
                mHomeworkListItem.setHolidayId(bookAndUnitBean.getPeriodId());
                startActivity(TeacherUnitHomeworkActivity.newIntent(mActivity, mHomeworkListItem, mStudentHomeworkCompleteItem1, users));
            });
            mMRecyclerView.setAdapter(mAdapter);
            // Toggling depends on an expanded header's child row sitting directly below it.
            // Collapse deletes position+1 and expand inserts the band's stored child item there.
            // Expanding band 2's header at position 3 puts its child at 4 and pushes its divider
            // to 5.
            mAdapter.setOnItemClickListener((view, position) -> {
                // Clicks on positions with no item are ignored.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                // Only header rows (type 0) react; child, empty and divider rows fall through.
                if (mAdapter.getItemViewType(position) == 0) {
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
            });
        }
    }


    /**
     * 将5个正确率分段的学生列表分别放入对应的分组项，空分段显示为空分组
     */
    private void disposeGroupData(List<StudentHomeworkCompleteItem> item1,
                                  List<StudentHomeworkCompleteItem> item2,
                                  List<StudentHomeworkCompleteItem> item3,
                                  List<StudentHomeworkCompleteItem> item4,
                                  List<StudentHomeworkCompleteItem> item5) {
        // Fresh objects on every call, so earlier list rows keep pointing at the old items while
        // the rebuilt adapter uses these.
        mFirstQuestionAccuracyItem = new QuestionAccuracyItem();
        mSecondQuestionAccuracyItem = new QuestionAccuracyItem();
        mThirdQuestionAccuracyItem = new QuestionAccuracyItem();
        mFourthQuestionAccuracyItem = new QuestionAccuracyItem();
        mFiveQuestionAccuracyItem = new QuestionAccuracyItem();
        // Type 1 carries the band's students; type 2 is the placeholder shown when a band has
        // none.
        if (item1.size() > 0) {
            mFirstQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(item1);
        } else {
            mFirstQuestionAccuracyItem.setItemType(2);
        }
        if (item2.size() > 0) {
            mSecondQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(item2);
        } else {
            mSecondQuestionAccuracyItem.setItemType(2);
        }
        if (item3.size() > 0) {
            mThirdQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(item3);
        } else {
            mThirdQuestionAccuracyItem.setItemType(2);
        }
        if (item4.size() > 0) {
            mFourthQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(item4);
        } else {
            mFourthQuestionAccuracyItem.setItemType(2);
        }

        if (item5.size() > 0) {
            mFiveQuestionAccuracyItem.setItemType(1).setStudentHomeworkCompleteItems(item5);
        } else {
            mFiveQuestionAccuracyItem.setItemType(2);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_btn) {
            // The bottom button does nothing until initData has built the bands.
            if (isHasRightPercent) {
                if (mAdapter == null) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                // Cleared first so repeated presses don't pile up duplicates.
                selectedStudentList.clear();

                // Walks every adapter row; a checked row whose pos is 1 to 5 adds its whole band
                // and marks that band as already taken.
                int count = mAdapter.getItemCount();
                boolean isAllfirst = false;
                boolean isAllsecond = false;
                boolean isAllthird = false;
                boolean isAllthour = false;
                boolean isAllfive = false;
                for (int i2 = 0; i2 < count; i2++) {
                    QuestionAccuracyItem item = mAdapter.getItem(i2);
                    switch (item.getPos()) {
                        case 1:
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mFirst);
                                isAllfirst = true;
                            }
                            break;
                        case 2:
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mSecond);
                                isAllsecond = true;
                            }
                            break;
                        case 3:
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mThird);
                                isAllthird = true;
                            }
                            break;
                        case 4:
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mFourth);
                                isAllthour = true;
                            }
                            break;
                        case 5:
                            if (item.isCheck()) {
                                selectedStudentList.addAll(mFive);
                                isAllfive = true;
                            }
                            break;
                    }
                }
                // For each band not taken whole, only individually selected students are added, so
                // no student is added twice. Band 1 checked with 3 students plus one selected
                // student in band 2 gives 4 entries.
                if (!isAllfirst) {
                    if (null != mFirst && mFirst.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mFirst) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                if (!isAllsecond) {
                    if (null != mSecond && mSecond.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mSecond) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                if (!isAllthird) {
                    if (null != mThird && mThird.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mThird) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                if (!isAllthour) {
                    if (null != mFourth && mFourth.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mFourth) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }

                if (!isAllfive) {
                    if (null != mFive && mFive.size() > 0) {
                        for (StudentHomeworkCompleteItem item : mFive) {
                            if (item.isSelected()) {
                                selectedStudentList.add(item);
                            }
                        }
                    }
                }
                // With nobody chosen, a prompt is shown and nothing is opened.
                if (selectedStudentList.size() == 0) {
                    showToast("请先选择学生！");
                    return;
                }
                // This item carries only the unit details; the students travel in
                // selectedStudentList.
                HomeworkListItem mHomeworkListItem = new HomeworkListItem();
                mHomeworkListItem.setAcademicYear(bookAndUnitBean.getAcademicYear());
                mHomeworkListItem.setFascicule(bookAndUnitBean.getFascicule());
                mHomeworkListItem.setHomeworkId(bookAndUnitBean.getHomeworkGearId());
                mHomeworkListItem.setHolidayId(bookAndUnitBean.getPeriodId());
                mHomeworkListItem.setName(bookAndUnitBean.getPeriodName());
                mHomeworkListItem.setClazzName(bookAndUnitBean.getClazzName());
                // Request code 0; the boolean passed here is false.
                startActivityForResult(UnitSyncAwardActivity.newIntent(getContext(),
                        selectedStudentList, false, users, mHomeworkListItem), 0);

            }
        } else if (v.getId() == R.id.check_all_box) {
            // The click lands on the surrounding view, so the box's state is flipped here by hand.
            checkBox.setChecked(!checkBox.isChecked());
            if (isHasRightPercent) {// 全选
                if (mAdapter == null) {
                    return;
                }
                // listData holds every row, including children and dividers, and each one gets the
                // same check flag. Checking sets chooseNum to the row's childSize, and unchecking
                // sets it to 0.
                List<QuestionAccuracyItem> listData = mAdapter.getListData();
                if (checkBox.isChecked()) {
                    for (int i = 0; i < listData.size(); i++) {
                        listData.get(i).setCheck(true);
                        listData.get(i).setChooseNum(listData.get(i).getChildSize());
                        // Passes each row index and the new state on to the adapter's child
                        // handling.
                        mAdapter.notifyChildAdapter(i, true);
                    }
                    checkBox.setChecked(true);
                } else {

                    for (int i = 0; i < listData.size(); i++) {
                        listData.get(i).setCheck(false);
                        listData.get(i).setChooseNum(0);
                        mAdapter.notifyChildAdapter(i, false);
                    }
                    checkBox.setChecked(false);
                    // Unchecking also rebuilds everything through clearSelected, which replaces
                    // mAdapter. The notifyDataSetChanged below therefore runs on the new adapter,
                    // with band 1 expanded again.
                    clearSelected();
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The subscription lasts from first visibility until detoryViewAndThing unregisters it.
     */
    @Override
    protected void onFirstUserVisible() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event brings the students picked in one band's child list and that list's row position;
     * the header is taken to be the row just above it. If every student in the band is picked, the
     * header is checked with the full count, otherwise it is unchecked with the partial count. A
     * child row at 1 with 4 students: 4 picked checks header 0 with 4, while 3 picked unchecks it
     * with 3.
     */
    @Subscribe
    public void onMessageEvent(QuestionAccuracyItemEvent event) {
        List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = event.studentHomeworkCompleteItems;
        int parentPosition = event.parentPosition;
        if (mAdapter.getItem(parentPosition).getStudentHomeworkCompleteItems().size() == studentHomeworkCompleteItems.size()) {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setCheck(true).setChooseNum(studentHomeworkCompleteItems.size()));
        } else {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setChooseNum(studentHomeworkCompleteItems.size()).setCheck(false));
        }
    }

    /**
     * Besides emptying the chosen list, it rebuilds all rows and the adapter, so every individual
     * pick is reset to unselected.
     */
    public void clearSelected() {
        selectedStudentList.clear();
        initFirstData();// 清除选中后重新更新数据
    }

}
