/*
 * Shows a teacher how each student did on one homework. It reads the student list, the homework
 * and a completion summary from the arguments that newInstance writes. loadData fills two
 * four-column grids, where a "全部" tile shows or hides the overflow grid, and it also fills a third
 * list that has a header row. Tapping a student opens StuHomeworkActivity with a mapped homework
 * item. The summary button opens either the unreviewed roster or the uncorrected list, and the
 * reminder button sends reminders through RevisionPresenter. A local broadcast re-queries the
 * unreviewed students, and onActivityResult reports back to the host through IHomeworkStatusView.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.CompletionDataBean;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.details.DetailsStuRosterActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.StuUserInfo;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStateAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStateAdapter2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业完成情况
 */
public class HomeworkCompleteStatusFragment2 extends BaseFragment<MessagePresenter> {
    /**
     * Used only by the reminder button in onClick.
     */
    private RevisionPresenter revisionPresenter;
    /**
     * Holds the students from index 7 onward when there are more than eight, and is empty
     * otherwise; it backs the second grid.
     */
    private ArrayList<StudentHomeworkCompleteItem> completeItemList2;
    private TextView tvNoRevision, tvAlter;
    /**
     * Set in onAttach only when the host activity implements IHomeworkStatusView, so it stays null
     * otherwise.
     */
    private IHomeworkStatusView mainView;
    private HomeworkListItem mHomeworkListItem;
    private MRecyclerView mMyRecyclerView2, mMyRecyclerView1, mMyRecyclerView3;
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItemList;//传进来的数据
    private HomeworkCompleteStateAdapter mHomeworkCompleteStatusAdapter2;//点击之后的数据
    /**
     * Drives the third list and both buttons. When it is null, loadData skips all of that and the
     * buttons keep their layout defaults.
     */
    private CompletionDataBean completionDataBean;
    /**
     * Handed to NoRevisionStuActivity. It becomes true after a successful reminder or after any
     * RESULT_OK returned to this fragment.
     */
    private boolean isSendAlter = false;//是否提醒
    private BroadcastReceiver broadcastReceiver;
    private boolean isFromHoliday;//是否来自假期作业
    /**
     * Set only in loadData, when unreviewed users exist. It decides which screen the
     * tv_no_revision button opens.
     */
    private boolean isShowNoPy = false;//是不是直接跳未批阅界面

    /**
     * The argument keys written here must match the ones initViewsAndEvents reads back.
     */
    public static Fragment newInstance(ArrayList<StudentHomeworkCompleteItem> items, int type, HomeworkListItem item, String homeworkStandardType,int totalNum,CompletionDataBean completionDataBean,boolean isFromHoliday) {
        Fragment fragment = new HomeworkCompleteStatusFragment2();
        Bundle args = new Bundle();
        args.putParcelableArrayList("studentHomeworkCompleteItemList", items);
        args.putParcelable("homeworkListItem", item);
        args.putInt("type", type);
        args.putString("homeworkType", homeworkStandardType);
        args.putInt("totalNum", totalNum);
        args.putParcelable("completionDataBean", completionDataBean);
        args.putBoolean("isFromHoliday", isFromHoliday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_status2;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mMyRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        mMyRecyclerView1.setNestedScrollingEnabled(false);
        mMyRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
        mMyRecyclerView2.setNestedScrollingEnabled(false);
        mMyRecyclerView3 = getMRecyclerView(R.id.complete_recyclerview);
        mMyRecyclerView3.setNestedScrollingEnabled(false);
        tvAlter = getTextView(R.id.tv_alter);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        tvAlter.setOnClickListener(this);
        tvNoRevision = getTextView(R.id.tv_no_revision);
        tvNoRevision.setOnClickListener(this);
        if (getArguments() != null) {
            ArrayList<StudentHomeworkCompleteItem> argItemList = getArguments().getParcelableArrayList("studentHomeworkCompleteItemList");
            if (argItemList != null) {
                mStudentHomeworkCompleteItemList = argItemList;
            }
            // After this, a later read of this key returns null, so the list lives only in the
            // field.
            getArguments().putParcelableArrayList("studentHomeworkCompleteItemList", null);//清空
            mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
            completionDataBean = getArguments().getParcelable("completionDataBean");
            isFromHoliday = getArguments().getBoolean("isFromHoliday");
        }
        // The presenters are created before the receiver below, which calls mPresenter when a
        // broadcast arrives.
        mPresenter = new MessagePresenter(this);
        revisionPresenter = new RevisionPresenter(this);
        // An empty or missing list hides the whole container and shows the no-data view. loadData
        // is then never called, so both buttons and the third list stay unconfigured even when
        // completionDataBean exists.
        if (mStudentHomeworkCompleteItemList == null || mStudentHomeworkCompleteItemList.size() == 0) {
            getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
            getTextView(R.id.tv_no_data).setVisibility(View.VISIBLE);
        } else {
            loadData();
        }


        // Queries completion with type "3". The handler only hides tv_no_revision when no
        // unreviewed users remain; it does not update the count text, and errors are ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //重新查询未批阅人数
                mPresenter.queryStudentCompletion(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), "3", new BaseHttpViewListener<CompletionDataBean>() {
                    @Override
                    public void setSuccess(@Nullable CompletionDataBean result,@Nullable List<CompletionDataBean> data, int pageno, Object... args) {
                        if (result != null) {
                            if (result.getNoPyUsers() == null || result.getNoPyUsers().size() == 0) {
                                tvNoRevision.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {

                    }
                });
            }
        };
        // Registered with the host activity's LocalBroadcastManager, which detoryViewAndThing uses
        // again to unregister.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, new IntentFilter("com.evrovo.yyb.refresh.no.py"));
    }

    /**
     * Splits the students between the grids, builds the click handling, and configures the summary
     * buttons and the third list from completionDataBean.
     */
    private void loadData() {
        if (mStudentHomeworkCompleteItemList == null) {
            mStudentHomeworkCompleteItemList = new ArrayList<>();
        }
        ArrayList<StudentHomeworkCompleteItem> completeItems = new ArrayList<>();
        completeItemList2 = new ArrayList<>();
        // Resetting this makes the overflow grid rebuild lazily against the new completeItemList2
        // on the next "全部" tap.
        mHomeworkCompleteStatusAdapter2 = null;
        // Example with 12 students: grid 1 gets indices 0–6 plus the "全部" tile (8 tiles, two rows
        // of four), and grid 2 gets indices 7–11. With exactly 8 students, all 8 appear directly
        // and there is no tile.
        if (mStudentHomeworkCompleteItemList.size() > 8) {
            for (int i = 0; i < 7; i++) {
                StudentHomeworkCompleteItem item = mStudentHomeworkCompleteItemList.get(i);
                completeItems.add(item);
            }
            // The tile has the name "全部" and no user id. The click handler needs both to match, so
            // a real student with that name and an id still opens details.
            StudentHomeworkCompleteItem item = new StudentHomeworkCompleteItem();
            item.setStudentName("全部");
            completeItems.add(item);
            for (int i = 7; i < mStudentHomeworkCompleteItemList.size(); i++) {
                StudentHomeworkCompleteItem item2 = mStudentHomeworkCompleteItemList.get(i);
                completeItemList2.add(item2);
            }
        } else {
            completeItems.addAll(mStudentHomeworkCompleteItemList);
        }
        HomeworkCompleteStateAdapter mHomeworkCompleteStatusAdapter = new HomeworkCompleteStateAdapter(getActivity(), completeItems);
        mMyRecyclerView1.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mMyRecyclerView1.setAdapter(mHomeworkCompleteStatusAdapter);
        mHomeworkCompleteStatusAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position with no item before the name and id checks dereference
                // it.
                if (mHomeworkCompleteStatusAdapter.getItem(position) == null) return;
                StudentHomeworkCompleteItem item = mHomeworkCompleteStatusAdapter.getItem(position);
                if ("全部".equals(item.getStudentName()) && TextUtils.isEmpty(item.getUserId())) {
                    // Toggles the overflow grid; its first visibility comes from the layout.
                    if (mMyRecyclerView2.getVisibility() == View.VISIBLE) {
                        mMyRecyclerView2.setVisibility(View.GONE);
                    } else {
                        mMyRecyclerView2.setVisibility(View.VISIBLE);
                        // The adapter is built once, on the first expansion, and reused for later
                        // toggles.
                        if (mHomeworkCompleteStatusAdapter2 == null) {
                            mHomeworkCompleteStatusAdapter2 = new HomeworkCompleteStateAdapter(getActivity(), completeItemList2);
                            mMyRecyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                            mMyRecyclerView2.setAdapter(mHomeworkCompleteStatusAdapter2);
                            mHomeworkCompleteStatusAdapter2.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (mHomeworkCompleteStatusAdapter2.getItem(position) == null) return;
                                    openStuDetails(mHomeworkCompleteStatusAdapter2.getItem(position));
                                }
                            });
                        }
                    }
                } else {
                    openStuDetails(item);
                }
            }
        });

        //未订正
        if (completionDataBean != null) {
            // Starts as the number of uncorrected users. The unreviewed branch below may replace
            // it.
            int count = 0;
            if (completionDataBean.getNoRevisionUsers() != null) {
                count = completionDataBean.getNoRevisionUsers().size();
            }
            // Any type other than 2 hides both buttons. However, the unreviewed branch below can
            // still make tv_no_revision visible again.
            if (completionDataBean.getCompletionType() != 2) {//非订正作业,隐藏掉
                tvNoRevision.setVisibility(View.GONE);
                tvAlter.setVisibility(View.GONE);
            } else {
                getTextView(R.id.tv_remarks).setVisibility(View.VISIBLE);//提示
                // The two checks are independent, and each can gray out and disable the reminder
                // button; only the second one also changes its text.
                if (count == 0) {//没有未订正
                    tvAlter.setBackgroundResource(R.drawable.shape_text_gray_15dp_round);
                    tvAlter.setEnabled(false);
                }
                //没有待提醒的学生
                if (completionDataBean.getNoRemindUserIds() == null || completionDataBean.getNoRemindUserIds().size() == 0) {
                    tvAlter.setText("已提醒");
                    tvAlter.setEnabled(false);
                    tvAlter.setBackgroundResource(R.drawable.shape_text_gray_15dp_round);
                }
            }
            String text;
            // Unreviewed users take priority. The label, the count and the target screen of the
            // button all switch to the unreviewed case.
            if (completionDataBean.getNoPyUsers() != null && completionDataBean.getNoPyUsers().size() > 0) {
                isShowNoPy = true;
                text = "未批阅";
                tvNoRevision.setVisibility(View.VISIBLE);
                count = completionDataBean.getNoPyUsers().size();
            } else {
                text = "未订正";
            }
            // Example: text "未批阅" with count 3 gives "未批阅3人", and the span covers 3..4, which is
            // just the digit. With count 12 the span covers 3..5.
            SpannableString spannableString = new SpannableString(text + count + "人");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), text.length(), text.length() + String.valueOf(count).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvNoRevision.setText(spannableString);
            // This inserts a header placeholder at index 0 of a copy of the list, so grids 1 and 2
            // and later calls to loadData never see it.
            ArrayList<StudentHomeworkCompleteItem> stateItemList = new ArrayList<>(mStudentHomeworkCompleteItemList);
            // The placeholder has no user id, so the click handler below ignores taps on it.
            stateItemList.add(0, new StudentHomeworkCompleteItem());//第一行占位
            // The adapter receives the completion type, as the other list setup in loadData also
            // depends on it.
            HomeworkCompleteStateAdapter2 homeworkCompleteStateAdapter2 = new HomeworkCompleteStateAdapter2(mActivity, stateItemList, completionDataBean.getCompletionType());
            homeworkCompleteStateAdapter2.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StudentHomeworkCompleteItem item = homeworkCompleteStateAdapter2.getItem(position);
                    if (!TextUtils.isEmpty(item.getUserId())) {
                        openStuDetails(item);
                    }
                }
            });
            mMyRecyclerView3.setAdapter(homeworkCompleteStateAdapter2);
        }
    }

    /**
     * Copies homework fields from mHomeworkListItem and per-student fields from item into the
     * homework module's HomeworkListItem, then opens StuHomeworkActivity.
     */
    private void openStuDetails(StudentHomeworkCompleteItem item) {
        com.evrovo.homework.bean.HomeworkListItem homeworkListItem = new com.evrovo.homework.bean.HomeworkListItem();
        homeworkListItem.setBookId(mHomeworkListItem.getBookId());
        homeworkListItem.setClazzId(mHomeworkListItem.getClazzId());
        homeworkListItem.setClazzName(mHomeworkListItem.getClazzName());
        homeworkListItem.setId(mHomeworkListItem.getId());
        homeworkListItem.setName(mHomeworkListItem.getName());
        homeworkListItem.setModuleIds(mHomeworkListItem.getModuleIds());
        homeworkListItem.setEndTime(mHomeworkListItem.getEndTime());
        // Status is copied only when the string is numeric; otherwise the target item keeps its
        // default.
        if (Utils.isNumber(item.getStatus())) {
            homeworkListItem.setStatus(Integer.parseInt(item.getStatus()));
        }
        homeworkListItem.setTrueCount(item.getTrueCount());
        homeworkListItem.setFalseCount(item.getFalseCount());
        homeworkListItem.setCompletionTime(item.getCompletionTime());
        homeworkListItem.setUserId(item.getUserId());
        homeworkListItem.setStudentName(item.getStudentName());
        homeworkListItem.setPhoto(item.getPhoto());
        homeworkListItem.setComment(item.getLeaveMessage());
        homeworkListItem.setPoint(item.getPoint());
        homeworkListItem.setAudios(item.getAudios());
        homeworkListItem.setPics(item.getPics());
        // Example: "85.5%" splits to "85.5", which parses to 85.5 and truncates to progress 85;
        // "85%" gives 85.
        if (!TextUtils.isEmpty(item.getTfRate())) {
            homeworkListItem.setProgress((int) Double.parseDouble(item.getTfRate().split("%")[0]));
        }
        // Request code 10 matches the check in onActivityResult that reports grading success.
        startActivityForResult(StuHomeworkActivity.newIntent(getActivity(), homeworkListItem, item,isFromHoliday), 10);
    }

    @Override
    public void onClick(View v) {
        // isShowNoPy, set in loadData, picks the unreviewed roster or the uncorrected-student
        // list.
        if (v.getId() == R.id.tv_no_revision) {//未订正人数
            if (isShowNoPy) {
                // The roster receives the class, the homework id and the subject, along with mode
                // 3 and the unreviewed students.
                com.evrovo.homework.bean.HomeworkListItem homeworkListItem = new com.evrovo.homework.bean.HomeworkListItem();
                homeworkListItem.setClazzId(mHomeworkListItem.getClazzId());
                homeworkListItem.setHomeworkId(mHomeworkListItem.getId());
                homeworkListItem.setSubjectType(mHomeworkListItem.getSubjectType());
                List<StuUserInfo> stuUserInfoList = new ArrayList<>();
                // Each unreviewed user keeps only its name and id when converted to StuUserInfo.
                for (int i = 0; i < completionDataBean.getNoPyUsers().size(); i++) {
                    CompletionDataBean.NoRevisionUsersBean noRevisionUsersBean = completionDataBean.getNoPyUsers().get(i);
                    StuUserInfo studentInfo = new StuUserInfo();
                    studentInfo.setStudentName(noRevisionUsersBean.getStudentName());
                    studentInfo.setUserId(noRevisionUsersBean.getUserId());
                    stuUserInfoList.add(studentInfo);
                }
                startActivityForResult(DetailsStuRosterActivity.newIntent(mActivity, homeworkListItem, 3, stuUserInfoList, null), 0);
            } else {
                // Passing isSendAlter tells the list screen whether reminders were already sent
                // from here.
                startActivityForResult(NoRevisionStuActivity.newIntent(mActivity, completionDataBean.getNoRevisionUsers(), completionDataBean.getNoRemindUserIds(), mHomeworkListItem,isSendAlter), 0);
            }
        } else if (v.getId() == R.id.tv_alter) {//提醒全部人
            // Sends the ids from getNoRemindUserIds. On success the button is grayed out and
            // disabled, and RESULT_OK is set on the host; on failure only the server message is
            // shown.
            revisionPresenter.sendrevisionuserids(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getType(), completionDataBean.getNoRemindUserIds(), new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String result, @Nullable List<String> data, int pageno, Object... args) {
                    showToast("已发送订正提醒");
                    tvAlter.setText("已提醒");
                    tvAlter.setEnabled(false);
                    isSendAlter = true;
                    // Sets RESULT_OK on the host activity, which the host returns to whoever
                    // started it when it finishes.
                    mActivity.setResult(Activity.RESULT_OK);
                    tvAlter.setBackgroundResource(R.drawable.shape_text_gray_15dp_round);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                    showToast(errorItem.getMsg());
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        // If the host does not implement the interface, the failure is only logged. mainView then
        // stays null, and grading success is not reported.
        try {
            mainView = (IHomeworkStatusView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IHomeworkStatusView");
        }
        super.onAttach(context);
    }

    /**
     * The visibility hooks from BaseFragment do nothing here; all loading happens in
     * initViewsAndEvents.
     */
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
        // The receiver is null when initViewsAndEvents never ran, so unregistering is skipped.
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 from the student detail screen (request 10) is forwarded to the host as
        // OnGradingAssignmentSuccess.
        if (requestCode == 10 && resultCode == 10) {
            if (mainView != null) {
                mainView.OnGradingAssignmentSuccess();
            }
        }
        // Checked separately from the block above, so RESULT_OK from any screen started here marks
        // reminders as sent, grays out the button and passes RESULT_OK up to the host activity.
        if (resultCode == Activity.RESULT_OK) {
            isSendAlter = true;
            tvAlter.setText("已提醒");
            tvAlter.setEnabled(false);
            mActivity.setResult(Activity.RESULT_OK);
            tvAlter.setBackgroundResource(R.drawable.shape_text_gray_15dp_round);
        }
    }
}
