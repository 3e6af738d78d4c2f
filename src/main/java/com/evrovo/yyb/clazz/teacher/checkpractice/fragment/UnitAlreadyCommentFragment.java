/*
 * Lists students' unit homework results and opens one student's homework screen when a row is
 * tapped. newInstance stores the rows, the shared book/unit bean and the user list as arguments,
 * and initViewsAndEvents reads them back and hands the rows to UnitCompleteStatusAdapter. A tap
 * merges the row with the shared book/unit data into a HomeworkListItem and a
 * StudentHomeworkCompleteItem and starts TeacherUnitHomeworkActivity for a result. A result of
 * code 10 for request 10 is passed to the host through IHomeworkStatusView. The loading flag of a
 * fragment-scoped ExerciseBookViewModel drives the loading indicator.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.TeacherUnitHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.UnitCompleteStatusAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class UnitAlreadyCommentFragment extends BaseFragment<MessagePresenter> {

    private MRecyclerView mMyRecyclerView;

    private UnitCompleteStatusAdapter mHomeworkCompleteStatusAdapter;

    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment; only its loading
     * flag is observed.
     */
    private ExerciseBookViewModel exerciseBookViewModel;
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    private BookAndUnitBean bookAndUnitBean;
    private String[] unCompleteIds;
    /**
     * Set in onAttach only when the host implements IHomeworkStatusView; otherwise it stays null
     * and grading results are not forwarded.
     */
    private IHomeworkStatusView mainView;

    private Button btnSendMessage;
    private String currentStuUserId, currentStuName;

    public UnitAlreadyCommentFragment() {
        // Required empty public constructor
    }


    /**
     * Both lists are stored as parcelable array lists, so their elements must be Parcelable and
     * users must really be an ArrayList for the cast to succeed.
     */
    public static Fragment newInstance(ArrayList<UserSemesterDataBean.ListBean> listBeans,
                                       BookAndUnitBean bookAndUnitBean, List<ExerciseClazzsBean.UserBean> users) {
        Fragment fragment = new UnitAlreadyCommentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("userBeans", (ArrayList<? extends Parcelable>) listBeans);
        args.putParcelable("bookAndUnitBean", bookAndUnitBean);
        args.putParcelableArrayList("users", (ArrayList<? extends Parcelable>) users);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_status;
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
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        mMyRecyclerView = getMRecyclerView(R.id.recyclerview);

        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        // Starts as an empty list so the adapter still receives a list when the fragment has no
        // arguments.
        ArrayList<UserSemesterDataBean.ListBean> listBeans = new ArrayList<>();

        if (getArguments() != null) {
            listBeans = getArguments().getParcelableArrayList("userBeans");
            users = getArguments().getParcelableArrayList("users");
            bookAndUnitBean = getArguments().getParcelable("bookAndUnitBean");
        }

        // The second bottom box is hidden; the three buttons are still wired to onClick.
        getLinearLayout(R.id.bottom_box2).setVisibility(View.GONE);
        getButton(R.id.bottom_btn_comment).setOnClickListener(this);
        btnSendMessage = getButton(R.id.bottom_btn_comment2);
        btnSendMessage.setOnClickListener(this);
        getButton(R.id.bottom_btn).setOnClickListener(this);

        mPresenter = new MessagePresenter(this);

        loadData(listBeans);

        addDataObserve();
    }


    private void loadData(List<UserSemesterDataBean.ListBean> listBeans) {
        // Rows are fixed at creation from the arguments; nothing in this fragment reloads or
        // changes them afterwards.
        mHomeworkCompleteStatusAdapter = new UnitCompleteStatusAdapter(getActivity(), listBeans);
        mMyRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mMyRecyclerView.setAdapter(mHomeworkCompleteStatusAdapter);

        mHomeworkCompleteStatusAdapter.setOnItemClickListener((view, position) -> {

            // Per-student values come from the tapped row, while the period name, class name,
            // academic year, fascicule, gear id and period id come from the shared
            // bookAndUnitBean, which must be present. Subject "english" and status "1" are fixed.
            UserSemesterDataBean.ListBean item = mHomeworkCompleteStatusAdapter.getItem(position);

            HomeworkListItem homeworkListItem = new HomeworkListItem();
            homeworkListItem.setStudentName(item.getStudentName());
            homeworkListItem.setId(item.getHomeworkId());

            homeworkListItem.setSubjectType("english");
            homeworkListItem.setStatus("1");
            homeworkListItem.setName(bookAndUnitBean.getPeriodName());

            homeworkListItem.setClazzName(bookAndUnitBean.getClazzName());

            homeworkListItem.setTrueCount(item.getTrueCount());
            homeworkListItem.setFalseCount(item.getFalseCount());

            homeworkListItem.setCompletionTime(item.getCompletionTime());
            homeworkListItem.setUserId(item.getUserId());
            homeworkListItem.setPhoto(item.getStudentPhoto());
            homeworkListItem.setPoint(item.getPoint());
            homeworkListItem.setComment(item.getLeaveMessage());

            homeworkListItem.setPoint(item.getPoint());
            homeworkListItem.setAudios(item.getAudios());
            homeworkListItem.setPics(item.getPics());
            homeworkListItem.setCostSecond(item.getCostSecond());

            homeworkListItem.setReaded(item.getReaded());

            homeworkListItem.setAcademicYear(bookAndUnitBean.getAcademicYear());
            homeworkListItem.setFascicule(bookAndUnitBean.getFascicule());
            homeworkListItem.setHomeworkId(bookAndUnitBean.getHomeworkGearId());
            homeworkListItem.setHolidayId(bookAndUnitBean.getPeriodId());

            StudentHomeworkCompleteItem completeItem = new StudentHomeworkCompleteItem();
            completeItem.setStatus("1");
            completeItem.setMark(item.getMark());
            // The numeric upMark becomes a string by concatenation, e.g. 5 becomes "5".
            completeItem.setUpMark(item.getUpMark() + "");
            completeItem.setTfRate(item.getTfRate());
            completeItem.setId(item.getHomeworkId());

            completeItem.setAudios(item.getAudios());
            completeItem.setUserId(item.getUserId());
            completeItem.setPics(item.getPics());
            // users is forwarded as read from the arguments and may be null. Request code 10 must
            // match the check in onActivityResult.
            startActivityForResult(TeacherUnitHomeworkActivity.newIntent(mActivity, homeworkListItem, completeItem, users), 10);
        });
    }


    /**
     * 添加数据观察
     */
    private void addDataObserve() {
        // Observed with the fragment as lifecycle owner, so loading updates stop once the fragment
        // is destroyed.
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_btn_comment:
                break;
            case R.id.bottom_btn_comment2:
                break;
            case R.id.bottom_btn:
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        try {
            mainView = (IHomeworkStatusView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IHomeworkStatusView");
        }
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request and result codes must be 10; any other result is ignored.
        if (requestCode == 10 && resultCode == 10) {
            if (mainView != null)
                mainView.OnGradingAssignmentSuccess();
        }
    }

}
