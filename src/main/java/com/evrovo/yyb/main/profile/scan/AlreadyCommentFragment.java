/*
 * Shows the students of one exercise unit and opens a read-only answer report for whichever
 * student is tapped. newInstance packs the students and unit details into arguments, and
 * initViewsAndEvents turns each student into a StudentHomeworkCompleteItem row for the adapter. A
 * tap stores the student's id and name, sets a pending flag and asks ExerciseBookViewModel for
 * that student's progress. The progress observer runs only while the flag is set; it splits the
 * packed answer strings, marks fill-in blanks and starts ExerciseBookQuestionActivity. The grading
 * button and onActivityResult tell the host activity about grading success when it implements
 * IHomeworkStatusView.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.GradingAssignmentDialog;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStatusAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlreadyCommentFragment extends BaseFragment<MessagePresenter> {

    private MRecyclerView mMyRecyclerView;
    private HomeworkCompleteStatusAdapter mHomeworkCompleteStatusAdapter;
    /**
     * Set in onAttach only when the host context implements IHomeworkStatusView; otherwise it
     * stays null, which is why each caller checks it first.
     */
    private IHomeworkStatusView mainView;

    /**
     * Filled by loadData with each row's user id in list order, so its length always equals the
     * row count at load time.
     */
    private String[] unCompleteIds;

    private Button btnSendMessage;
    private ExerciseBookViewModel exerciseBookViewModel;
    private String exerciseUnitId;
    private String unitName;
    private String unitTitle;
    private boolean isFromMulti;
    private String gradeClazzName;
    private String currentStuUserId;
    private String currentStuName;
    /**
     * True from openReport until the next progress value reaches the observer. LiveData replays
     * its last value to a new observer, for example after the view is recreated, and this flag
     * keeps such a replay from reopening an old report.
     */
    private boolean isReportPending;


    /**
     * The bundle keys here must match the keys read back in initViewsAndEvents; a key spelled
     * differently there would silently read null or false.
     */
    public static Fragment newInstance(ArrayList<ExerciseClazzsBean.UserBean> userBeans, String exerciseUnitId, String unitName, String unitTitle,boolean isFromMulti,String gradeClazzName){
        Fragment fragment = new AlreadyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("userBeans",userBeans);
        bundle.putString("exerciseUnitId",exerciseUnitId);
        bundle.putString("unitName",unitName);
        bundle.putString("unitTitle",unitTitle);
        bundle.putBoolean("isFromMulti",isFromMulti);
        bundle.putString("gradeClazzName",gradeClazzName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_status;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        //布局
        mMyRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Scoped to this fragment, so the view model and its LiveData are shared only by this
        // fragment's observers.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        ArrayList<StudentHomeworkCompleteItem> list = new ArrayList<>();

        if(getArguments() != null){
            ArrayList<ExerciseClazzsBean.UserBean> userBeans = getArguments().getParcelableArrayList("userBeans");
            exerciseUnitId = getArguments().getString("exerciseUnitId");
            unitName = getArguments().getString("unitName");
            unitTitle = getArguments().getString("unitTitle");
            isFromMulti = getArguments().getBoolean("isFromMulti",false);
            gradeClazzName = getArguments().getString("gradeClazzName");
            // Each UserBean becomes one row in the same order; string concatenation turns the rate
            // into its text form for the row.
            if(userBeans != null && userBeans.size()>0){
                for (int i = 0; i < userBeans.size(); i++) {
                    ExerciseClazzsBean.UserBean userBean = userBeans.get(i);
                    StudentHomeworkCompleteItem item = new StudentHomeworkCompleteItem();
                    item.setUserId(userBean.getUserId());
                    item.setTfRate(userBean.getTfRate()+"");
                    item.setStudentName(userBean.getStudentName());
                    item.setMark(userBean.getMark());
                    item.setStudentPhoto(userBean.getStudentPhoto());
                    list.add(item);
                }
            }
        }
        getLinearLayout(R.id.bottom_box2).setVisibility(View.GONE);

        getButton(R.id.bottom_btn_comment).setOnClickListener(this);
        btnSendMessage = getButton(R.id.bottom_btn_comment2);
        btnSendMessage.setOnClickListener(this);
        getButton(R.id.bottom_btn).setOnClickListener(this);

        // Created after the views are looked up and before the list is loaded.
        mPresenter = new MessagePresenter(this);

        // Creates the adapter that both the row click handler and onClick rely on, so it must run
        // before any click can arrive.
        loadData(list);

        addDataObserve();


    }

    private void loadData(ArrayList<StudentHomeworkCompleteItem> list) {

        // A null list becomes an empty adapter, and the id array then has length zero.
        if(list == null) list = new ArrayList<StudentHomeworkCompleteItem>();

        mHomeworkCompleteStatusAdapter = new HomeworkCompleteStatusAdapter(getActivity(),list);
        mMyRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mMyRecyclerView.setAdapter(mHomeworkCompleteStatusAdapter);
        mHomeworkCompleteStatusAdapter.setOnItemClickListener((view, position) -> {
            // The clicked student's id and name are stored before the query. The observer reads
            // currentStuName when the result arrives, so clicks are ignored while a query is
            // pending and the title belongs to the queried student.
            if(Boolean.TRUE.equals(exerciseBookViewModel.getUC().getIsLoading().getValue())) return;
            currentStuUserId = mHomeworkCompleteStatusAdapter.getItem(position).getUserId();
            currentStuName = mHomeworkCompleteStatusAdapter.getItem(position).getStudentName();
            openReport();
        });


        unCompleteIds = new String[list.size()];
        for(int i=0;i<list.size();i++){
            unCompleteIds[i] = list.get(i).getUserId();
        }

    }

    /**
     * The flag is set before the query is sent, so a result that is delivered straight away is
     * still accepted by the observer.
     */
    private void openReport() {
        isReportPending = true;
        exerciseBookViewModel.queryexerciseunitpro(currentStuUserId,exerciseUnitId, GloableParams.getCurrUserId());
    }

    private void addDataObserve() {
        // Both observers are tied to the view's lifecycle, so results stop arriving once it
        // is destroyed.
        exerciseBookViewModel.getUC().getIsLoading().observe(getViewLifecycleOwner(), this::isShowLoading);
        exerciseBookViewModel.getExerciseUnitProLiveData().observe(getViewLifecycleOwner(), bean -> {
            if (!isReportPending) {
                return;
            }
            // Cleared before the value is handled, so one query opens at most one report.
            isReportPending = false;
            if(bean != null){
                // Answers are packed one per question with "#@" between them, and index i lines up
                // with bean.getQuestion().get(i); for example "A#@B" becomes ["A","B"]. The
                // isEmpty check leaves the list empty instead of holding a single "" entry.
                String studentResult = bean.getProgress().getStudentResult();
                List<String> studentResults = new ArrayList<>();
                if(!TextUtils.isEmpty(studentResult)){
                    studentResults.addAll(Arrays.asList(studentResult.split("#@")));
                }
                String sysResult = bean.getProgress().getSysResult();
                List<String> sysResults = new ArrayList<>();
                if(!TextUtils.isEmpty(sysResult)){
                    sysResults.addAll(Arrays.asList(sysResult.split("#@")));
                }
                // The correctness flags and the per-question scores are comma separated rather
                // than "#@" separated.
                String tf = bean.getProgress().getTf();
                List<String> tfs = new ArrayList<>();
                if(!TextUtils.isEmpty(tf)){
                    tfs.addAll(Arrays.asList(tf.split(",")));
                }
                String answerScore = bean.getProgress().getAnswerScore();
                List<String> answerScores = new ArrayList<>();
                if(!TextUtils.isEmpty(answerScore)){
                    answerScores.addAll(Arrays.asList(answerScore.split(",")));
                }
                for(int i = 0;i < bean.getQuestion().size();i++) {
                    // Only questions of type "question_type_con" that have a student answer at the
                    // same index get blank marks; other questions keep their existing userAnswers.
                    if ("question_type_con".equals(bean.getQuestion().get(i).getQuestionType()) && i < studentResults.size()){
                        String stuAnswer = studentResults.get(i);
                        String[] studentPart = new String[]{};
                        if(!TextUtils.isEmpty(stuAnswer)){
                            studentPart = stuAnswer.split(";");
                        }
                        String[] sysPart= new String[]{};
                        if(i < sysResults.size()){
                            String sysAnswer = sysResults.get(i);
                            if(!TextUtils.isEmpty(sysAnswer)){
                                sysPart = sysAnswer.split(";");
                            }
                        }
                        // Mark each blank "1" when the student's part matches the system answer, otherwise "0"
                        List<String> userAnswers = new ArrayList<>();
                        // The mark list follows the length of the system answer. For example,
                        // system "a;b;c" and student "a;x" give ["1","0","0"]. Extra student parts
                        // are ignored, and an empty system answer gives an empty list.
                        for(int m = 0;m < sysPart.length;m++){
                            if(m < studentPart.length){
                                if(sysPart[m].equals(studentPart[m])){
                                    userAnswers.add("1");
                                }else{
                                    userAnswers.add("0");
                                }
                            }else{
                                userAnswers.add("0");
                            }
                        }
                        bean.getQuestion().get(i).setUserAnswers(userAnswers);
                    }
                }
                // Collects the header data for the report screen; the rate and score are turned
                // into text by concatenation.
                AppExamPaperBean paper = new AppExamPaperBean();
                paper.setTfRate(bean.getProgress().getTfRate()+"");
                paper.setScore(bean.getProgress().getScore()+"");
                paper.setUpdateData(bean.getProgress().getCreateDate());
                paper.setExamName(unitName+unitTitle);
                if(bean.getMarkObj() != null ){
                    paper.setMarkObj(bean.getMarkObj());
                }

                // Reports opened from the multi-class view show only the student name; otherwise
                // the class name is prefixed, as in "Class 2-Name".
                if(isFromMulti){
                    paper.setTitleName(currentStuName);
                }else{
                    paper.setTitleName(gradeClazzName+"-"+currentStuName);
                }

                // Passes the four parallel per-question lists and the questions whose userAnswers
                // were just filled in.
                startActivity(ExerciseBookQuestionActivity.newIntent(mActivity,studentResults,tfs,
                        sysResults,answerScores,bean.getQuestion(),bean.getProgress().getExamCard(),
                        paper,bean.getProgress().getCostSecond(),true,null));
            }else{
                // A null result still clears the pending flag and shows an error toast instead of
                // opening the report.
                showToast("数据异常！");
            }
        });
    }


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    public void onClick(View v) {
        // Only bottom_btn has an action; bottom_btn_comment2 reaches the default branch and does
        // nothing here.
        switch (v.getId()) {
            case R.id.bottom_btn_comment:
                break;
            case R.id.bottom_btn:
                // The dialog gets the adapter's current rows, and its success callback reaches the
                // host only when the host implements the interface.
                GradingAssignmentDialog.showDialog(getActivity(), mHomeworkCompleteStatusAdapter.getListData(), () -> {
                    if(mainView != null) mainView.OnGradingAssignmentSuccess();
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }


    /**
     * Appends rows from listData, starting at the index equal to the adapter's current item count.
     * Rows with status "1" or "2" are skipped, and at most 500 rows are added per call. For
     * example, with 3 rows already shown and 10 in listData, indices 3 to 9 are examined.
     */
    private void disposeData(List<StudentHomeworkCompleteItem> listData) {

        int count=0;

        for (int i = mHomeworkCompleteStatusAdapter.getItemCount(); i < listData.size(); i++) {
            StudentHomeworkCompleteItem item = listData.get(i);
            boolean isFinish = (TextUtils.equals(item.getStatus(), "1") || TextUtils.equals("2",item.getStatus()));
            if(isFinish) continue;
            mHomeworkCompleteStatusAdapter.add(listData.get(i));
            count++;
            if(count >= 500) break;
        }

        // Load-more stays on only while listData still holds more entries than the adapter shows.
        mMyRecyclerView.setLoadingMoreEnabled(listData.size() > mHomeworkCompleteStatusAdapter.getItemCount());
        mMyRecyclerView.setHasMore(listData.size() > mHomeworkCompleteStatusAdapter.getItemCount() ? true : false);
    }

    @Override
    public void onAttach(Context context) {
        try {

            // A host that doesn't implement the interface only causes a log entry, and mainView
            // stays null.
            mainView = (IHomeworkStatusView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IHomeworkStatusView");
        }
        // The cast is attempted before super.onAttach runs.
        super.onAttach(context);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success is forwarded only when both the request code and the result code are 10.
        if (requestCode == 10 && resultCode == 10) {
            if (null != mainView) {
                mainView.OnGradingAssignmentSuccess();
            }
        }

    }
}
