/*
 * Shows a teacher a student list split into five accuracy bands, built from the fragment
 * arguments. The teacher can expand bands, pick students one by one or all at once, and send the
 * picked students to an award screen. Tapping a student asks the view model for that student's
 * exercise progress and opens a question-by-question answer screen. newFragment packs the
 * arguments; initViewsAndEvents reads them, builds the adapter through initData, then attaches the
 * observers. openReport sets a pending flag before querying, and the observer only acts while that
 * flag is set. EventBus events from the child rows keep each band header's check state and count
 * in step with the students picked inside it.
 */
package com.evrovo.yyb.main.profile.scan;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.QuestionAccuracyAdapter2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItemEvent;
import com.evrovo.yyb.main.profile.scan.bean.CommentParamsBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shares its band lists and band child items between initData, the click handlers and the EventBus
 * handler, so a change to one path usually affects the others.
 */
public class NoCommentFragment extends BaseFragment {

    /**
     * Created with this fragment as owner, so it outlives view recreation while its observers are
     * tied to the view lifecycle; its loading LiveData drives the loading indicator and also
     * blocks student taps.
     */
    private ExerciseBookViewModel exerciseBookViewModel;


    private MRecyclerView mMRecyclerView;
    private QuestionAccuracyAdapter2 mAdapter;

    /**
     * Filled by initData by tfRate: mFirst 90 and up, mSecond 80 to 89, mThird 70 to 79, mFourth
     * 60 to 69, mFive below 60. They stay null until initData runs with at least one student,
     * which is why onClick checks them for null.
     */
    private List<StudentHomeworkCompleteItem> mFirst, mSecond, mThird, mFourth, mFive;
    /**
     * The students that get bucketed into bands.
     */
    private ArrayList<ExerciseClazzsBean.UserBean> userBeans;//学生数据
    /**
     * Not read here beyond being handed on unchanged to the comment parameters and the award
     * screen.
     */
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    private String exerciseUnitId;
    private String unitId;
    private String unitName;
    private String unitTitle;
    private boolean isFromMulti;//从多章训练评讲传递过来
    private String gradeClazzName;
    /**
     * Set together with currentStuUserId by the adapter's student callback just before openReport,
     * and read later by the observer to build the title and comment parameters.
     */
    private String currentStuName;
    private String currentStuUserId;

    /**
     * One child row per band, built by disposeGroupData; collapsing a band removes its row and
     * expanding inserts this same object again, so the row is not rebuilt on each toggle.
     */
    private QuestionAccuracyItem mFirstQuestionAccuracyItem,
            mSecondQuestionAccuracyItem,
            mThirdQuestionAccuracyItem,
            mFourthQuestionAccuracyItem,
            mFiveQuestionAccuracyItem;

    private CheckBox checkBox;//全选按钮
    private boolean isHasRightPercent;//是否有正确率的人员访问

    /**
     * Cleared and rebuilt on every bottom-button click, and cleared by clearSelected.
     */
    List<StudentHomeworkCompleteItem> selectedStudentList = new ArrayList<>();
    /**
     * Set by openReport and cleared by the first result after it, so a value the LiveData hands to
     * a newly attached observer cannot open the report screen without a tap.
     */
    private boolean isReportPending;

    /**
     * putParcelableArrayList needs an ArrayList, so both lists are cast; a caller passing another
     * List type gets a ClassCastException here, and the elements must be Parcelable.
     */
    public static Fragment newFragment(List<ExerciseClazzsBean.UserBean> userBeans,
                                       String exerciseUnitId,
                                       String unitId,
                                       String unitName,
                                       String unitTitle,
                                       List<ExerciseClazzsBean.UserBean> users,
                                       boolean isFromMulti,
                                       String gradeClazzName) {
        Fragment fragment = new NoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("userBeans", (ArrayList<? extends Parcelable>) userBeans);
        bundle.putParcelableArrayList("users", (ArrayList<? extends Parcelable>) users);
        bundle.putString("exerciseUnitId", exerciseUnitId);
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitName);
        bundle.putString("unitTitle", unitTitle);
        bundle.putBoolean("isFromMulti", isFromMulti);
        bundle.putString("gradeClazzName", gradeClazzName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_question_accuracy;
    }

    @Override
    protected void onFirstUserVisible() {
        // Registration happens on first visibility only, so events posted before the fragment is
        // first shown are not received; detoryViewAndThing undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        // The fragment itself is the click listener, and onClick tells the two views apart by id.
        getButton(R.id.bottom_btn).setOnClickListener(this);
        checkBox = (CheckBox) $(R.id.checkbox);
        $(R.id.check_all_box).setOnClickListener(this);
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getArguments is assumed non-null, so the fragment has to be created through newFragment.
        userBeans = getArguments().getParcelableArrayList("userBeans");
        users = getArguments().getParcelableArrayList("users");
        exerciseUnitId = getArguments().getString("exerciseUnitId");
        unitId = getArguments().getString("unitId");
        unitName = getArguments().getString("unitName");
        unitTitle = getArguments().getString("unitTitle");
        // Defaults to false when the key is absent.
        isFromMulti = getArguments().getBoolean("isFromMulti", false);
        gradeClazzName = getArguments().getString("gradeClazzName");

        // Together with turning off change animations below, header rows redraw in place when
        // update() is called on them instead of flashing.
        mMRecyclerView.getItemAnimator().setChangeDuration(0);
        mMRecyclerView.setPullRefreshEnabled(false);
        // Shown before initData; if there are no students, initData returns before setting an
        // adapter, so the empty state stays and mAdapter remains null.
        mMRecyclerView.showEmpty();
        initFirstData();
        ((SimpleItemAnimator) mMRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The observers are attached once per view creation with the view as lifecycle owner.
        // Results of openReport arrive here.
        addDataObserve();
    }


    /**
     * Also called by clearSelected to rebuild everything from userBeans, which drops every
     * selection and every expanded or collapsed state.
     */
    private void initFirstData() {
        initData();
    }

    private void initData() {
        // The finished list has a header for each band and a separator after each band. Only band
        // 1 starts expanded, so its child row sits between its header and separator, and the start
        // has 11 rows. Expanding and collapsing rely on a child row always sitting directly after
        // its header.
        List<QuestionAccuracyItem> mQuestionAccuracyItems = new ArrayList<>();
        // With no students, no band lists, adapter or right-percent flag are set.
        if (userBeans == null || userBeans.size() <= 0) {
            return;
        }
        mFirst = new ArrayList<>();
        mSecond = new ArrayList<>();
        mThird = new ArrayList<>();
        mFourth = new ArrayList<>();
        mFive = new ArrayList<>();

        for (ExerciseClazzsBean.UserBean bean : userBeans) {
            StudentHomeworkCompleteItem studentHomeworkCompleteItem = new StudentHomeworkCompleteItem();
            studentHomeworkCompleteItem.setSelected(false);
            // Stored on the item as text, while the int copy below decides the band.
            studentHomeworkCompleteItem.setTfRate(bean.getTfRate() + "");
            studentHomeworkCompleteItem.setUserId(bean.getUserId());
            studentHomeworkCompleteItem.setStudentName(bean.getStudentName());
            studentHomeworkCompleteItem.setMark(bean.getMark());
            studentHomeworkCompleteItem.setStudentPhoto(bean.getStudentPhoto());
            // Example: 90 goes to mFirst, 85 to mSecond, 60 to mFourth, and 59 or anything lower
            // to mFive.
            int tft = bean.getTfRate();
            if (tft >= 90) {
                mFirst.add(studentHomeworkCompleteItem);
            } else if (tft >= 80) {
                mSecond.add(studentHomeworkCompleteItem);
            } else if (tft >= 70) {
                mThird.add(studentHomeworkCompleteItem);
            } else if (tft >= 60) {
                mFourth.add(studentHomeworkCompleteItem);
            } else {
                mFive.add(studentHomeworkCompleteItem);
            }
        }
        // Turns on the bottom button and select-all, which do nothing while this is false.
        isHasRightPercent = true;
        // Has to run before the rows below are built, because it creates the child items added to
        // them.
        disposeGroupData(mFirst, mSecond, mThird, mFourth, mFive);
        // 条目类型: 0 标题, 3 分隔
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(0)
                .setAccuracy("90%-100%").setPos(1).setExpansion(true).setChildSize(mFirst.size()));
        // Added right after its header because band 1 starts expanded; the childSize set on each
        // header is what select-all copies into chooseNum.
        mQuestionAccuracyItems.add(mFirstQuestionAccuracyItem);
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(0)
                .setAccuracy("80%-90%").setPos(2).setExpansion(false).setChildSize(mSecond.size()));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(0)
                .setAccuracy("70%-80%").setPos(3).setExpansion(false).setChildSize(mThird.size()));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(0)
                .setAccuracy("60%-70%").setPos(4).setExpansion(false).setChildSize(mFourth.size()));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(0)
                .setAccuracy("低于60%").setPos(5).setExpansion(false).setChildSize(mFive.size()));
        mQuestionAccuracyItems.add(new QuestionAccuracyItem().setItemType(3));

        // The lambda's first two parameters share the names of the fields, so they are copied with
        // this. before openReport reads the fields.
        mAdapter = new QuestionAccuracyAdapter2(getActivity(), mQuestionAccuracyItems, null, (currentStuUserId, currentStuName, bean) -> {
            // A tap while a query is pending is ignored, so the report belongs to the student named.
            if (Boolean.TRUE.equals(exerciseBookViewModel.getUC().getIsLoading().getValue())) return;
            this.currentStuUserId = currentStuUserId;
            this.currentStuName = currentStuName;
            openReport();
        });
        mMRecyclerView.setAdapter(mAdapter);
        //父条目点击操作
        mAdapter.setOnItemClickListener((view, position) -> {
            // Guards against a position the adapter holds no item for.
            if (mAdapter.getItem(position) == null) {
                return;
            }
            // Only headers toggle; child, empty and separator rows ignore the tap.
            if (mAdapter.getItemViewType(position) == 0) {
                if (mAdapter.getItem(position).isExpansion()) {
                    // Collapsing marks the header and removes the row right after it, which is its
                    // child row.
                    mAdapter.update(position, mAdapter.getItem(position).setExpansion(false));
                    mAdapter.delete(position + 1);
                } else {
                    mAdapter.update(position, mAdapter.getItem(position).setExpansion(true));
                    // The header's pos, set to 1 to 5 in initData, picks which band's child row to
                    // insert after it.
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

    /**
     * 跳转到答案界面
     */
    private void openReport() {
        // Has to be set before the query, since the observer drops any result that arrives while
        // this is false.
        isReportPending = true;
        // The third argument is the id of the signed-in user, taken from GloableParams.
        exerciseBookViewModel.queryexerciseunitpro(currentStuUserId, exerciseUnitId, GloableParams.getCurrUserId());
    }

    /**
     * 监听回来的数据
     */
    private void addDataObserve() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are attached again with the next view.
        exerciseBookViewModel.getUC().getIsLoading().observe(getViewLifecycleOwner(), this::isShowLoading);
        exerciseBookViewModel.getExerciseUnitProLiveData().observe(getViewLifecycleOwner(), exerciseunitpro -> {
            // Results that no tap asked for are ignored.
            if (!isReportPending) {
                return;
            }
            // Cleared before any handling, so only one screen opens per tap even if more values
            // follow.
            isReportPending = false;
            if (exerciseunitpro != null) {


                // Student and system answers are split on "#@" into one entry per question, while
                // tf and answerScore below are split on commas. The isEmpty checks turn a null or
                // empty string into an empty list rather than a list holding one empty entry.
                String studentResult = exerciseunitpro.getProgress().getStudentResult();
                List<String> studentResult_list = new ArrayList<>();
                if (!TextUtils.isEmpty(studentResult)) {
                    studentResult_list.addAll(Arrays.asList(studentResult.split("#@")));
                }

                String sysResult = exerciseunitpro.getProgress().getSysResult();
                List<String> sysResult_list = new ArrayList<>();
                if (!TextUtils.isEmpty(sysResult)) {
                    sysResult_list.addAll(Arrays.asList(sysResult.split("#@")));
                }
                String tf = exerciseunitpro.getProgress().getTf();
                List<String> tf_list = new ArrayList<>();
                if (!TextUtils.isEmpty(tf)) {
                    tf_list.addAll(Arrays.asList(tf.split(",")));
                }
                String answerScore = exerciseunitpro.getProgress().getAnswerScore();
                List<String> answerScore_list = new ArrayList<>();
                if (!TextUtils.isEmpty(answerScore)) {
                    answerScore_list.addAll(Arrays.asList(answerScore.split(",")));
                }


                // For questions of type "question_type_con", the student's and system's entries at
                // the same index are split on ";" and compared slot by slot, giving "1" for an
                // exact match and "0" otherwise. The system answer sets the length. Example:
                // system "A;B;C" and student "A;C" give ["1","0","0"]: A equals A, B differs from
                // C, and the third slot has no student value.
                for (int i = 0; i < exerciseunitpro.getQuestion().size(); i++) {
                    if ("question_type_con".equals(exerciseunitpro.getQuestion().get(i).getQuestionType())) {
                        // A question with no student entry at its index keeps whatever userAnswers
                        // it already had.
                        if (i < studentResult_list.size()) {
                            String studentOption_array = studentResult_list.get(i);
                            String[] studentOption_array2 = new String[0];
                            if (!TextUtils.isEmpty(studentOption_array)) {
                                studentOption_array2 = studentOption_array.split(";");
                            }
                            // With no system entry, this array stays empty and the question gets
                            // an empty answer list.
                            String[] sysOption_array2 = new String[0];
                            if (i < sysResult_list.size()) {
                                String sysOption_array = sysResult_list.get(i);
                                if (!TextUtils.isEmpty(sysOption_array)) {
                                    sysOption_array2 = sysOption_array.split(";");
                                }
                            }
                            List<String> userAnswerList = new ArrayList<>();
                            for (int j = 0; j < sysOption_array2.length; j++) {
                                if (j < studentOption_array2.length) {
                                    // equals needs an exact, case-sensitive match.
                                    if (sysOption_array2[j].equals(studentOption_array2[j])) {
                                        userAnswerList.add("1");
                                    } else {
                                        userAnswerList.add("0");
                                    }
                                } else {
                                    userAnswerList.add("0");
                                }
                            }
                            exerciseunitpro.getQuestion().get(i).setUserAnswers(userAnswerList);
                        }

                    }
                }

                // Holds the summary the answer screen shows; numbers become text through + "".
                AppExamPaperBean mAppExamPaperBean = new AppExamPaperBean();
                mAppExamPaperBean.setTfRate(exerciseunitpro.getProgress().getTfRate() + "");
                mAppExamPaperBean.setScore(exerciseunitpro.getProgress().getScore() + "");// 成绩
                mAppExamPaperBean.setUpdateData(exerciseunitpro.getProgress().getCreateDate()); // 做题日期

                mAppExamPaperBean.setExamName(unitName + unitTitle);
                // An existing comment object is passed on as is; without one, the parameters
                // needed to write a comment are serialized to JSON with fastjson and carried in
                // obj.
                if (exerciseunitpro.getMarkObj() != null) {
                    // 有评讲内容
                    mAppExamPaperBean.setMarkObj(exerciseunitpro.getMarkObj());
                } else {
                    // 没有评讲内容,把参数带到下一界面
                    CommentParamsBean commentParamsBean = new CommentParamsBean();
                    // The id of the student whose report was opened, not the signed-in user.
                    commentParamsBean.setCurrentStuUserId(currentStuUserId);
                    commentParamsBean.setExerciseUnitId(exerciseUnitId);
                    commentParamsBean.setUnitId(unitId);
                    commentParamsBean.setUnitName(unitName);
                    commentParamsBean.setUnitTitle(unitTitle);
                    commentParamsBean.setUsers(users);
                    commentParamsBean.setFromMulti(isFromMulti);
                    commentParamsBean.setGradeClazzName(gradeClazzName);
                    mAppExamPaperBean.setObj(JSON.toJSONString(commentParamsBean));
                }
                // From a multi-unit review, the title is just the student name; otherwise it is
                // the class name, a dash, then the student name.
                if (isFromMulti) {
                    mAppExamPaperBean.setTitleName(currentStuName);
                } else {
                    mAppExamPaperBean.setTitleName(gradeClazzName + "-" + currentStuName);
                }
                // Hands over the split lists and the question list, now holding the per-slot
                // results computed above for the question_type_con questions.
                startActivity(ExerciseBookQuestionActivity.newIntent(mActivity, studentResult_list,
                        tf_list, sysResult_list, answerScore_list,
                        exerciseunitpro.getQuestion(),
                        exerciseunitpro.getProgress().getExamCard(),
                        mAppExamPaperBean,
                        exerciseunitpro.getProgress().getCostSecond(),
                        true, null));
            } else {
                // A null result shows an error toast and opens nothing.
                showToast("数据异常！");
            }
        });
    }


    /**
     * 按正确率分组生成子条目
     */
    private void disposeGroupData(List<StudentHomeworkCompleteItem> one,
                                  List<StudentHomeworkCompleteItem> two,
                                  List<StudentHomeworkCompleteItem> three,
                                  List<StudentHomeworkCompleteItem> four,
                                  List<StudentHomeworkCompleteItem> five) {
        // New objects are made on each call, so a rebuild through clearSelected replaces the child
        // rows that onItemClick would insert.
        mFirstQuestionAccuracyItem = new QuestionAccuracyItem();
        mSecondQuestionAccuracyItem = new QuestionAccuracyItem();
        mThirdQuestionAccuracyItem = new QuestionAccuracyItem();
        mFourthQuestionAccuracyItem = new QuestionAccuracyItem();
        mFiveQuestionAccuracyItem = new QuestionAccuracyItem();
        // 条目类型: 1 有学生的子条目, 2 无学生的子条目
        if (one.size() > 0) {
            // A band with students gets its student list attached; an empty band gets type 2 and
            // no list.
            mFirstQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(one);
        } else {
            mFirstQuestionAccuracyItem.setItemType(2);
        }
        if (two.size() > 0) {
            mSecondQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(two);
        } else {
            mSecondQuestionAccuracyItem.setItemType(2);
        }
        if (three.size() > 0) {
            mThirdQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(three);
        } else {
            mThirdQuestionAccuracyItem.setItemType(2);
        }
        if (four.size() > 0) {
            mFourthQuestionAccuracyItem.setItemType(1)
                    .setStudentHomeworkCompleteItems(four);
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
    public void onClick(View view) {
        // Gathers the picked students and opens the award screen. It does nothing unless initData
        // has run with students.
        if (view.getId() == R.id.bottom_btn) {
            if (isHasRightPercent) {
                // Guards against the case where no adapter was ever built.
                if (mAdapter == null) {
                    showToast("请切换至交练习时间页面选择学生");
                    return;
                }
                // Cleared first so repeated clicks do not add the same students again.
                selectedStudentList.clear();
                boolean isFiveAll = false, isFourAll = false, isThreeAll = false, isTwoAll = false, isOneAll = false;
                int itemCount = mAdapter.getItemCount();
                QuestionAccuracyItem item;
                // Any row whose pos is 1 to 5 and that is checked adds its whole band; in initData
                // only headers get a pos. Every row index must return a non-null item here.
                for (int i = 0; i < itemCount; i++) {
                    item = mAdapter.getItem(i);
                    switch (item.getPos()) {
                        case 1:
                            if (item.isCheck()) {
                                isOneAll = true;
                                selectedStudentList.addAll(mFirst);
                            }
                            break;
                        case 2:
                            if (item.isCheck()) {
                                isTwoAll = true;
                                selectedStudentList.addAll(mSecond);
                            }
                            break;
                        case 3:
                            if (item.isCheck()) {
                                isThreeAll = true;
                                selectedStudentList.addAll(mThird);
                            }
                            break;
                        case 4:
                            if (item.isCheck()) {
                                isFourAll = true;
                                selectedStudentList.addAll(mFourth);
                            }
                            break;
                        case 5:
                            if (item.isCheck()) {
                                isFiveAll = true;
                                selectedStudentList.addAll(mFive);
                            }
                            break;
                    }
                }
                // A band not taken whole adds only its individually selected students, and the
                // flags keep a fully checked band from being added twice. Example: band 2 checked
                // with 3 students adds those 3 through addAll, and this loop is skipped for
                // mSecond.
                if (!isOneAll && mFirst != null && mFirst.size() > 0) {
                    for (StudentHomeworkCompleteItem homeworkCompleteItem : mFirst) {
                        if (homeworkCompleteItem.isSelected()) {
                            selectedStudentList.add(homeworkCompleteItem);
                        }
                    }
                }
                if (!isTwoAll && mSecond != null && mSecond.size() > 0) {
                    for (StudentHomeworkCompleteItem homeworkCompleteItem : mSecond) {
                        if (homeworkCompleteItem.isSelected()) {
                            selectedStudentList.add(homeworkCompleteItem);
                        }
                    }
                }
                if (!isThreeAll && mThird != null && mThird.size() > 0) {
                    for (StudentHomeworkCompleteItem homeworkCompleteItem : mThird) {
                        if (homeworkCompleteItem.isSelected()) {
                            selectedStudentList.add(homeworkCompleteItem);
                        }
                    }
                }
                if (!isFourAll && mFourth != null && mFourth.size() > 0) {
                    for (StudentHomeworkCompleteItem homeworkCompleteItem : mFourth) {
                        if (homeworkCompleteItem.isSelected()) {
                            selectedStudentList.add(homeworkCompleteItem);
                        }
                    }
                }
                if (!isFiveAll && mFive != null && mFive.size() > 0) {
                    for (StudentHomeworkCompleteItem homeworkCompleteItem : mFive) {
                        if (homeworkCompleteItem.isSelected()) {
                            selectedStudentList.add(homeworkCompleteItem);
                        }
                    }
                }
                // Nothing is opened when no student is picked.
                if (selectedStudentList.size() == 0) {
                    showToast("请先选择学生！");
                    return;
                }
                // Started for a result with request code 0.
                startActivityForResult(ExerciseAwardActivity.newIntent(getContext(),
                        selectedStudentList, false, exerciseUnitId,
                        unitId, unitName, unitTitle, users,
                        isFromMulti, gradeClazzName), 0);
            }
        } else if (view.getId() == R.id.check_all_box) {
            // The click lands on the surrounding check_all_box view, so the checkbox is toggled by
            // hand before its new state is read.
            checkBox.setChecked(!checkBox.isChecked());
            if (isHasRightPercent) {
                if (mAdapter == null) {
                    return;
                }
                int i;
                // Every row in the adapter's list is changed in place, then the adapter is told
                // per index and redrawn once at the end.
                List<QuestionAccuracyItem> mList = mAdapter.getListData();
                if (checkBox.isChecked()) {
                    for (i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(true);
                        // chooseNum takes the row's childSize, so a header shows all its students
                        // chosen.
                        mList.get(i).setChooseNum(mList.get(i).getChildSize());
                        mAdapter.notifyChildAdapter(i, true);
                    }
                    checkBox.setChecked(true);
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        mList.get(i).setCheck(false);
                        mList.get(i).setChooseNum(0);
                        mAdapter.notifyChildAdapter(i, false);
                    }
                    checkBox.setChecked(false);
                    // Rebuilds the adapter from userBeans, which resets individual selections and
                    // collapses bands 2 to 5 again; the loop above acted on the old adapter's
                    // rows.
                    clearSelected();
                }
                // After clearSelected, mAdapter already points to the new adapter built by
                // initData.
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    //接收点击子条目的值
    @Subscribe
    public void onMessageEvent(QuestionAccuracyItemEvent mEvent) {
        // Posted from a band's child row; it carries the students now selected in that band and
        // the child row's position. With no thread mode given, EventBus runs this on the posting
        // thread, and the adapter calls below expect the main thread.
        List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = mEvent.studentHomeworkCompleteItems;
        int parentPosition = mEvent.parentPosition;
        // The header sits at parentPosition - 1 because a child row always follows its header.
        // Example: a band of 4 with 4 selected checks the header and sets chooseNum to 4; with 3
        // selected it unchecks the header and sets chooseNum to 3.
        if (mAdapter.getItem(parentPosition).getStudentHomeworkCompleteItems().size() == studentHomeworkCompleteItems.size()) {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setCheck(true).setChooseNum(studentHomeworkCompleteItems.size()));
        } else {
            mAdapter.update(parentPosition - 1, mAdapter.getItem(parentPosition - 1).setChooseNum(studentHomeworkCompleteItems.size()).setCheck(false));
        }
    }

    /**
     * Empties the selection and rebuilds the list through initFirstData, so all band and student
     * selections go back to their starting state.
     */
    public void clearSelected() {
        selectedStudentList.clear();
        initFirstData();
    }

    @Override
    protected void detoryViewAndThing() {
        // Paired with the registration in onFirstUserVisible.
        EventBus.getDefault().unregister(this);
    }
}
