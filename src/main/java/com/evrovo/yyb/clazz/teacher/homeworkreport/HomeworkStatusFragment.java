/*
 * Shows one homework's per-student completion list and the bottom actions that go with it.
 * newInstance packs the list, the homework and the mode into arguments, and initViewsAndEvents
 * unpacks them. loadData then builds the adapter, picks which bottom bar to show and, for mode 2,
 * may turn on paging. Load-more runs loadBigData, and disposeData appends only rows not already
 * shown. The host activity is captured in onAttach and told when grading finishes or when the
 * student detail screen returns code 10.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStatusAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;
import com.evrovo.yyb.message.model.MessagePresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The int type selects behaviour throughout: 0 and 1 each reveal a different bottom box, while 2
 * shows the reminder button, sends messages and is the only mode that can page.
 */
public class HomeworkStatusFragment extends BaseFragment<MessagePresenter> {
    private LinearLayout mLLBox;
    /**
     * Read without null checks by item clicks, every button and loadBigData, and in loadData
     * whenever type is 2, so it must be present in the arguments.
     */
    private CheckHolidayHomeworkListData.ListBean mHomeworkListItem;
    private int type;
    private String homeworkType;
    private LinearLayout mLLBox2;
    private Button btnSendMessage;
    /**
     * Filled once in loadData from the initial list and not touched by disposeData, so it holds
     * only the recipients that were first passed in.
     */
    private String[] unCompleteIds;
    /**
     * Stays null when the host does not implement the interface; every callback to it is guarded.
     */
    private IHomeworkStatusView mainView;
    private String className;

    /**
     * These keys must match the reads in initViewsAndEvents; totalNum is read later in loadData,
     * only to decide whether paging starts.
     */
    public static Fragment newInstance(ArrayList<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList,
                                       int type, CheckHolidayHomeworkListData.ListBean bean, String homeworkType, int totalNum, String className) {
        Fragment fragment = new HomeworkStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("studentHomeworkCompleteItemList", studentHomeworkCompleteItemList);
        bundle.putParcelable("homeworkListItem", bean);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        bundle.putInt("totalNum", totalNum);
        bundle.putString("className", className);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MRecyclerView mMyRecyclerView;
    private HomeworkCompleteStatusAdapter mHomeworkCompleteStatusAdapter;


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
    protected void initViewsAndEvents(View view) {
        mMyRecyclerView = getMRecyclerView(R.id.recyclerview);

        ArrayList<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList = null;

        if (getArguments() != null) {
            studentHomeworkCompleteItemList = getArguments().getParcelableArrayList("studentHomeworkCompleteItemList");
            // After this, the arguments no longer hold the list, so a later rebuild of the view
            // reads null here and loadData starts from an empty list.
            getArguments().putParcelableArrayList("studentHomeworkCompleteItemList", null);
            mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
            // A missing type falls back to 0, the first visibility branch.
            type = getArguments().getInt("type", 0);
            homeworkType = getArguments().getString("homeworkType");
            className=getArguments().getString("className");
        }
        mLLBox2 = getLinearLayout(R.id.bottom_box2);
        mLLBox = getLinearLayout(R.id.bottom_box);
        getButton(R.id.bottom_btn_comment).setOnClickListener(this);
        btnSendMessage = getButton(R.id.bottom_btn_comment2);
        btnSendMessage.setOnClickListener(this);
        getButton(R.id.bottom_btn).setOnClickListener(this);
        // Created before any button can be clicked, because the reminder branch of onClick calls
        // it.
        mPresenter = new MessagePresenter(this);
        loadData(studentHomeworkCompleteItemList);


        mMyRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onLoadMore() {
                // The only active callback: refresh and tips taps do nothing.
                loadBigData();
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });
    }

    /**
     * A null list becomes empty, so the size checks below and the id array work with zero rows.
     */
    private void loadData(ArrayList<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList) {
        if(studentHomeworkCompleteItemList==null){
            studentHomeworkCompleteItemList=new ArrayList<>();
        }
        mHomeworkCompleteStatusAdapter = new HomeworkCompleteStatusAdapter(getActivity(), studentHomeworkCompleteItemList);
        mMyRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mMyRecyclerView.setAdapter(mHomeworkCompleteStatusAdapter);
        mHomeworkCompleteStatusAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position with no item, such as a header or tips row, is ignored.
                if (mHomeworkCompleteStatusAdapter.getItem(position) == null) {
                    return;
                }
                StudentHomeworkCompleteItem studentHomeworkCompleteItem = mHomeworkCompleteStatusAdapter.getItem(position);
                // Merges homework-level fields from mHomeworkListItem with this student's results
                // into the object the detail screen expects; the book id is always blank.
                HomeworkListItem homeworkListItem = new HomeworkListItem();
                homeworkListItem.setBookId("");
                homeworkListItem.setClazzId(mHomeworkListItem.getClazzId());
                homeworkListItem.setClazzName(className);
                homeworkListItem.setId(mHomeworkListItem.getId());
                homeworkListItem.setName(mHomeworkListItem.getName());
                homeworkListItem.setModuleIds(mHomeworkListItem.getModuleIds());
                homeworkListItem.setHomeworkId(mHomeworkListItem.getHomeworkPackageId());
                homeworkListItem.setEndTime(Utils.stringToDate(mHomeworkListItem.getEndTime()).getTime());
                // Only a numeric status string is parsed, so a non-numeric status leaves the
                // object's default status rather than throwing.
                if (Utils.isNumber(studentHomeworkCompleteItem.getStatus())) {
                    homeworkListItem.setStatus(Integer.parseInt(studentHomeworkCompleteItem.getStatus()));
                }
                homeworkListItem.setTrueCount(studentHomeworkCompleteItem.getTrueCount());
                homeworkListItem.setFalseCount(studentHomeworkCompleteItem.getFalseCount());
                homeworkListItem.setCompletionTime(studentHomeworkCompleteItem.getCompletionTime());
                homeworkListItem.setUserId(studentHomeworkCompleteItem.getUserId());
                homeworkListItem.setStudentName(studentHomeworkCompleteItem.getStudentName());
                homeworkListItem.setPhoto(studentHomeworkCompleteItem.getPhoto());
                homeworkListItem.setComment(studentHomeworkCompleteItem.getLeaveMessage());
                homeworkListItem.setPoint(studentHomeworkCompleteItem.getPoint());
                Intent intent = StuHomeworkActivity.newIntent(getActivity(), homeworkListItem, studentHomeworkCompleteItem, true);
                // Request code 10 is the one onActivityResult checks.
                startActivityForResult(intent, 10);
            }
        });


        // Example: type 0 with 3 rows shows box 2 and type 1 with 3 rows shows box 1. Type 2 is
        // judged by time instead, needing now to be strictly after publish and before end. Any
        // other case leaves both boxes as the layout defines them.
        if (studentHomeworkCompleteItemList.size() > 0 && type == 0) {
            mLLBox2.setVisibility(View.VISIBLE);
        } else if (studentHomeworkCompleteItemList.size() > 0 && type == 1) {
            mLLBox.setVisibility(View.VISIBLE);
        } else if (type == 2 && Utils.stringToDate(mHomeworkListItem.getNowTime()).getTime() < Utils.stringToDate(mHomeworkListItem.getEndTime()).getTime() && Utils.stringToDate(mHomeworkListItem.getNowTime()).getTime() > Utils.stringToDate(mHomeworkListItem.getPublishTime()).getTime()) {
            //只在发布时间与截止时间之间显示
            if (studentHomeworkCompleteItemList.size() == 0) {
                mLLBox2.setVisibility(View.GONE);
            } else {
                mLLBox2.setVisibility(View.VISIBLE);
                btnSendMessage.setText("一键提醒");
            }
        }
        // One id per row, in list order, for the reminder request.
        int length = studentHomeworkCompleteItemList.size();
        unCompleteIds = new String[length];
        for (int i = 0; i < studentHomeworkCompleteItemList.size(); i++) {
            unCompleteIds[i] = studentHomeworkCompleteItemList.get(i).getUserId();
        }

        //判断是否需要加载更多
        if (getArguments() != null && type == 2 && getArguments().getInt("totalNum", 0) > studentHomeworkCompleteItemList.size()) {
            mMyRecyclerView.setLoadingMoreEnabled(true);
            mMyRecyclerView.setHasMore(true);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn_comment) {

            // Passes the adapter's current data, so rows appended by paging are included.
            Intent intent = AwardActivity.newIntent(getContext(), mHomeworkCompleteStatusAdapter.getListData(), mHomeworkListItem, className);
            startActivity(intent);
        } else if (v.getId() == R.id.bottom_btn_comment2) {
            // Once sending succeeds, the button is disabled, so the same reminder cannot be sent
            // twice from this view.
            if (type == 2) {//来源于未完成，发送消息
                mPresenter.sendSubmitCommentsOrAwards(unCompleteIds, mHomeworkListItem.getId(), homeworkType, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> data, int page, Object... obj) {
                        showToast("发送成功");
                        btnSendMessage.setText("已发送");
                        btnSendMessage.setEnabled(false);
                        btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... obj) {
                        showToast(item.getMsg());
                    }
                });
            } else {
                // Holiday homework uses the second share format; both fill it with class id,
                // homework id and current user id, and the return stops the second dialog from
                // also opening.
                if(GloableParams.isHolidayHomework()){
                    ShareDialog.showDialog(getActivity(),className+"同学的练习", " 加油哦！再接再厉！争做按时、优质完成练习的好好学生哦！！", String.format(Constants.STU_HOMEWORK_STATUS_SHARE2,mHomeworkListItem.getClazzId(),mHomeworkListItem.getId(),GloableParams.getCurrUserId()),"",1);
                    return;
                }
                ShareDialog.showDialog(getActivity(),className+"同学的练习", " 加油哦！再接再厉！争做按时、优质完成练习的好好学生哦！！", String.format(Constants.STU_HOMEWORK_STATUS_SHARE,mHomeworkListItem.getClazzId(),mHomeworkListItem.getId(),GloableParams.getCurrUserId()),"",1);
            }


        } else if (v.getId() == R.id.bottom_btn) {
            //批阅作业
            GradingAssignmentDialog.showDialog(getActivity(), mHomeworkCompleteStatusAdapter.getListData(), new GradingAssignmentDialog.OnGradingAssignmentListener() {
                @Override
                public void onGraingAssignmentSuccess() {
                        // Grading success is forwarded only if the host implements the interface.
                        if(mainView!=null){
                            mainView.OnGradingAssignmentSuccess();
                        }
                }
            });
        }
    }

    /**
     * The request names only the homework, class and user, with no offset, so each call fetches
     * the full list and disposeData skips what is already shown.
     */
    private void loadBigData() {
        HttpUtil.createV2Req().queryFinishByTeacher2(new String[]{mHomeworkListItem.getId()}, mHomeworkListItem.getClazzId(), GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem bean) {
                        // Every callback ends the load indicator, so a failed request does not
                        // leave the list stuck loading.
                        hideLoading();
                        mMyRecyclerView.refreshComplete();
                        List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = null;

                        // A null payload becomes an empty list, which adds nothing and turns
                        // paging off in disposeData.
                        if (bean.obj != null) {
                            studentHomeworkCompleteItems = JSON.parseArray(bean.obj, StudentHomeworkCompleteItem.class);
                        } else {
                            studentHomeworkCompleteItems = new ArrayList<>();
                        }
                        disposeData(studentHomeworkCompleteItems);
                    }


                    @Override
                    public void onMyFailure(BaseCallModelItem bean) {
                        hideLoading();
                        mMyRecyclerView.refreshComplete();
                        showToast(bean.msg);
                    }

                    @Override
                    public void onMyError(String msg) {
                        showToast(msg);
                        hideLoading();
                        mMyRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Appends the entries after the first getItemCount() entries whose status is not "1" or "2",
     * skipping status "1" or "2" and adding at most 500 per call.
     */
    private void disposeData(List<StudentHomeworkCompleteItem> chatItems) {
        int size = chatItems.size();
        int hasInNum = 0;
        int shown = mHomeworkCompleteStatusAdapter.getItemCount();
        int eligible = 0;
        boolean hasMore = false;
        // Example: 20 shown, 30 returned, none with status 1 or 2, so the first 20 are passed over,
        // 10 are added and the count becomes 30.
        for (int i = 0; i < size; i++) {
            // Rows with status 1 or 2 are skipped before counting, so they never take up a slot of
            // the offset.
            if (TextUtils.equals(chatItems.get(i).getStatus(), "1") || TextUtils.equals("2", chatItems.get(i).getStatus())) {
                continue;
            }
            // This offset assumes the shown rows are exactly the first eligible rows of the
            // response, in the same order.
            if (++eligible <= shown) {
                continue;
            }
            mHomeworkCompleteStatusAdapter.add(chatItems.get(i));
            hasInNum++;
            if (hasInNum >= 500) {
                // Example: 700 new eligible rows stop at the 500th; if response entries remain
                // after it, hasMore is true, even if those remaining entries would all be skipped.
                hasMore = i < size - 1;
                break;
            }
        }
        // Load-more stays on only while the 500 limit left response entries unread; in the
        // example above all were read, so it turns off.
        mMyRecyclerView.setLoadingMoreEnabled(hasMore);
        mMyRecyclerView.setHasMore(hasMore);
    }

    @Override
    public void onAttach(Context context) {
        try {
            // A host that does not implement the interface throws here, which is logged, and
            // mainView stays null.
            mainView=(IHomeworkStatusView) context;
        } catch (ClassCastException E){
            LogUtils.e("没有实现IHomeworkStatusView");
        }
        super.onAttach(context);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 10: the request code set when opening the student detail screen, and
        // a result code that the host treats as a grading change.
        if(requestCode==10&&resultCode==10){
            if(mainView!=null){
                mainView.OnGradingAssignmentSuccess();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
