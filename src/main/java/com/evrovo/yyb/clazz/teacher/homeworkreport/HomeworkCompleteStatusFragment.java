/*
 * Shows, in a four-column grid, each student's completion status for one homework in a teacher's
 * homework report. newInstance packs the arguments, initViewsAndEvents reads them and wires the
 * buttons, and loadData builds the adapter and picks the bottom bar from type and the homework's
 * time window. For type 2, scrolling to the end calls loadBigData, whose response disposeData
 * filters so that only entries not yet in the grid are appended. Tapping a student opens that
 * student's homework with request code 10, and grading success is passed to the host through
 * IHomeworkStatusView, which onAttach takes from the context.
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
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Constants;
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
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkCompleteStateAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkStatusView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业报告-学生完成情况列表
 */

public class HomeworkCompleteStatusFragment extends BaseFragment<MessagePresenter> {
    private MRecyclerView mMyRecyclerView;
    private HomeworkCompleteStateAdapter mHomeworkCompleteStatusAdapter;
    /**
     * Kept after the arguments are cleared; loadData gives the adapter a copy, so rows added by
     * load-more never reach this list.
     */
    private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItemList;
    /**
     * Bottom bars; loadData decides which one becomes visible.
     */
    private LinearLayout mLLBox2,mLLBox;
    /**
     * User ids of the list passed to loadData, filled once there; the one-tap reminder sends
     * exactly these ids.
     */
    private String[] unCompleteIds;
    private HomeworkListItem mHomeworkListItem;
    /**
     * Besides 2, values 0 and 1 each select a different bottom bar in loadData; 0 is the default
     * when the argument is absent.
     */
    private int type;//类型 2未完成
    private String homeworkType;
    /**
     * Only forwarded to StuHomeworkActivity when a student is opened.
     */
    private boolean isFromHoliday;

    /**
     * Set in onAttach; stays null when the host does not implement IHomeworkStatusView, so every
     * call through it is null-checked.
     */
    private IHomeworkStatusView mainView;
    /**
     * Its label becomes the reminder text for type 2, and it is disabled after a successful send.
     */
    private Button btnSendMessage;

    /**
     * totalNum is stored only so loadData can decide whether load-more starts enabled for type 2.
     */
    public static Fragment newInstance(ArrayList<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList, int type, HomeworkListItem homeworkListItem,String homeworkType, int totalNum, boolean isFromHoliday) {
        Fragment fragment = new HomeworkCompleteStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("studentHomeworkCompleteItemList", studentHomeworkCompleteItemList);
        bundle.putParcelable("homeworkListItem", homeworkListItem);
        bundle.putInt("type", type);
        bundle.putString("homeworkType", homeworkType);
        bundle.putInt("totalNum", totalNum);
        bundle.putBoolean("isFromHoliday", isFromHoliday);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_status;
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        mMyRecyclerView = getMRecyclerView(R.id.recyclerview);
        if (getArguments() != null) {
            ArrayList<StudentHomeworkCompleteItem> argItemList = getArguments().getParcelableArrayList("studentHomeworkCompleteItemList");
            if (argItemList != null) {
                mStudentHomeworkCompleteItemList = argItemList;
            }
            // The list is removed from the arguments once read, so the saved state does not carry
            // it. If the view of this instance is rebuilt, the list kept from the first read is
            // shown again; a fragment recreated from saved state shows an empty grid.
            getArguments().putParcelableArrayList("studentHomeworkCompleteItemList", null);
            mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
            type = getArguments().getInt("type", 0);
            homeworkType = getArguments().getString("homeworkType");
            isFromHoliday = getArguments().getBoolean("isFromHoliday");
        }
        mLLBox2 = getLinearLayout(R.id.bottom_box2);
        mLLBox = getLinearLayout(R.id.bottom_box);

        // The fragment itself receives the clicks of all three buttons, and onClick tells them
        // apart by view id.
        getButton(R.id.bottom_btn_comment).setOnClickListener(this);
        btnSendMessage=getButton(R.id.bottom_btn_comment2);
        btnSendMessage.setOnClickListener(this);
        getButton(R.id.bottom_btn).setOnClickListener(this);
        // Created before any click can call it; the reminder request goes through this presenter.
        mPresenter = new MessagePresenter(this);

        // Builds the grid before the listener is set; only onLoadMore does anything, refresh and
        // tip clicks are ignored.
        loadData(mStudentHomeworkCompleteItemList);
        mMyRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() { }
            @Override
            public void onLoadMore() {
                loadBigData();
            }
            @Override
            public void tipsClick(MRecyclerTipsItem markType) { }
        });
    }
    /**
     * Treats a null list as empty, so a fragment recreated without the list still shows an empty
     * grid and builds a zero-length id array.
     */
    private void loadData(ArrayList<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList) {

        if (studentHomeworkCompleteItemList == null) {
            studentHomeworkCompleteItemList = new ArrayList<>();
        }
        // The copy keeps adapter additions separate from the caller's list.
        mHomeworkCompleteStatusAdapter = new HomeworkCompleteStateAdapter(getActivity(), new ArrayList<>(studentHomeworkCompleteItemList));
        mMyRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mMyRecyclerView.setAdapter(mHomeworkCompleteStatusAdapter);
        mHomeworkCompleteStatusAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mHomeworkCompleteStatusAdapter.getItem(position) == null) return;
                StudentHomeworkCompleteItem item = mHomeworkCompleteStatusAdapter.getItem(position);


                // Converts the report's homework and the tapped student's row into the homework
                // module's bean expected by StuHomeworkActivity.
                com.evrovo.homework.bean.HomeworkListItem homeworkItem = new com.evrovo.homework.bean.HomeworkListItem();
                homeworkItem.setBookId(mHomeworkListItem.getBookId());
                homeworkItem.setClazzId(mHomeworkListItem.getClazzId());
                homeworkItem.setClazzName(mHomeworkListItem.getClazzName());
                homeworkItem.setId(mHomeworkListItem.getId());
                homeworkItem.setName(mHomeworkListItem.getName());
                homeworkItem.setModuleIds(mHomeworkListItem.getModuleIds());
                homeworkItem.setEndTime(mHomeworkListItem.getEndTime());

                // A non-numeric status is not set, leaving the bean's default, instead of throwing
                // from parseInt.
                if(Utils.isNumber(item.getStatus())) {
                    homeworkItem.setStatus(Integer.parseInt(item.getStatus()));
                }
                homeworkItem.setTrueCount(item.getTrueCount());
                homeworkItem.setFalseCount(item.getFalseCount());
                homeworkItem.setCompletionTime(item.getCompletionTime());
                homeworkItem.setUserId(item.getUserId());
                homeworkItem.setStudentName(item.getStudentName());
                homeworkItem.setPhoto(item.getPhoto());
                homeworkItem.setComment(item.getLeaveMessage());
                homeworkItem.setPoint(item.getPoint());
                homeworkItem.setAudios(item.getAudios());
                homeworkItem.setPics(item.getPics());
                // Uses the part before the percent sign and truncates it, e.g. "85.5%" gives 85.5
                // and then progress 85.
                if(!TextUtils.isEmpty(item.getTfRate())){
                    homeworkItem.setProgress((int) Double.parseDouble(item.getTfRate().split("%")[0]));
                }

                // Request code 10 is what onActivityResult checks for.
                Intent intent = StuHomeworkActivity.newIntent(getActivity(), homeworkItem, item,isFromHoliday);
                startActivityForResult(intent, 10);

            }
        });

        // Types 0 and 1 show their bar only when the list is non-empty. Type 2 needs the current
        // time strictly between publish and end time; outside that window no bar is touched.
        if (studentHomeworkCompleteItemList.size() > 0 && type == 0) {
            mLLBox2.setVisibility(View.VISIBLE);
        } else if (studentHomeworkCompleteItemList.size() > 0 && type == 1) {
            mLLBox.setVisibility(View.VISIBLE);
        } else if (type == 2 && mHomeworkListItem.getNowTime() < mHomeworkListItem.getEndTime() && mHomeworkListItem.getNowTime() > mHomeworkListItem.getPublishTime()){
            if (studentHomeworkCompleteItemList.size() == 0) {
                mLLBox2.setVisibility(View.GONE);
            } else {
                mLLBox2.setVisibility(View.VISIBLE);
                btnSendMessage.setText("一键提醒");
                getLinearLayout(R.id.ll_remarks).setVisibility(View.VISIBLE);
            }
        }

        // One slot per initial row, e.g. three rows give three ids in list order.
        unCompleteIds = new String[studentHomeworkCompleteItemList.size()];
        for (int i = 0; i < studentHomeworkCompleteItemList.size(); i++) {
            unCompleteIds[i] = studentHomeworkCompleteItemList.get(i).getUserId();
        }

        // Example: totalNum 30 with 20 rows turns load-more on; 20 of 20 leaves it as the view had
        // it.
        if(getArguments() != null && type==2 && getArguments().getInt("totalNum", 0) > studentHomeworkCompleteItemList.size()){
            mMyRecyclerView.setLoadingMoreEnabled(true);
            mMyRecyclerView.setHasMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn_comment) { //点评并评奖
            // Passes the adapter's current rows, so entries added by load-more are included.
            startActivity(AwardActivity.newIntent(getContext(), mHomeworkCompleteStatusAdapter.getListData(), mHomeworkListItem));
        } else if (v.getId() == R.id.bottom_btn_comment2) { //未完成一键提醒，否则分享
            if(type == 2){
                // Sends the ids collected in loadData for this homework id and homework type.
                mPresenter.sendSubmitCommentsOrAwards(unCompleteIds, mHomeworkListItem.getId(), homeworkType, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> lists, int code, Object... params) {
                        showToast("发送成功");
                        // The button is disabled after success so the same reminder cannot be sent
                        // twice from this screen.
                        btnSendMessage.setText("已发送");
                        btnSendMessage.setEnabled(false);
                        btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
                    }

                    @Override
                    public void setError(HttpErrorItem message, Object... params) {
                        // On failure the button stays enabled, so the teacher can retry.
                        showToast(message.getMsg());
                    }
                });
            }else {
                // Any type other than 2 shares instead; the link is built from the homework id,
                // class id, current user id and subject type.
                ShareDialog.showDialog(getActivity(),
                        mHomeworkListItem.getClazzName() + "同学的练习",
                        " 加油哦！再接再厉！争做按时、优质完成练习的好好学生哦！！",
                        String.format(Constants.TCH_HOMEWORK_PINYUE_SHARE,mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(),
                                GloableParams.getCurrUserId(),mHomeworkListItem.getSubjectType()),
                        "",
                        1);
            }
        } else if (v.getId() == R.id.bottom_btn) {//批改作业
            // The grading dialog gets the adapter's current rows; its success is forwarded to the
            // host when one is attached.
            GradingAssignmentDialog.showDialog(getActivity(), mHomeworkCompleteStatusAdapter.getListData(),
                    new GradingAssignmentDialog.OnGradingAssignmentListener() {
                        @Override
                        public void onGraingAssignmentSuccess() {
                            if(mainView != null){
                                mainView.OnGradingAssignmentSuccess();
                            }
                        }
                    });
        }
    }

    /**
     * loadmore作业列表
     */
    private void loadBigData() {
        // Asks for the finish list of this single homework in this class for the current user;
        // every outcome ends the load-more spinner.
        HttpUtil.createV2Req()
                .queryFinishByTeacher2(new String[]{mHomeworkListItem.getId()}, mHomeworkListItem.getClazzId(), GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem baseCallModelItem) {
                        hideLoading();
                        mMyRecyclerView.refreshComplete();
                        List<StudentHomeworkCompleteItem> list;
                        // A null payload becomes an empty list, which disposeData treats as
                        // nothing left to load.
                        if (baseCallModelItem.obj != null) {
                            list = JSON.parseArray(baseCallModelItem.obj, StudentHomeworkCompleteItem.class);
                        } else {
                            list = new ArrayList<>();
                        }
                        disposeData(list);
                    }
                    @Override
                    public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                        hideLoading();
                        mMyRecyclerView.refreshComplete();
                        showToast(baseCallModelItem.msg);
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
     * Skips entries with status "1" or "2" and appends at most 500 per response.
     */
    private void disposeData(List<StudentHomeworkCompleteItem> studentHomeworkCompleteItemList) {
        int loaded = 0;
        int shown = mHomeworkCompleteStatusAdapter.getItemCount();
        int eligible = 0;
        // Each response is treated as the full list: eligible entries below the current adapter
        // count count as already shown and are skipped.
        for(int i = 0; i < studentHomeworkCompleteItemList.size(); i++){
            StudentHomeworkCompleteItem item = studentHomeworkCompleteItemList.get(i);
            if(TextUtils.equals(item.getStatus(), "1") || TextUtils.equals("2", item.getStatus())){
                continue;
            }
            // eligible is incremented on every pass before the comparison. Example: 20 shown and
            // 40 eligible entries, so eligible entries 0–19 are skipped and 20–39 are added. The
            // count becomes 40, and load-more turns off because 40 is not greater than 40.
            if(eligible++ < shown || loaded >= 500){
                continue;
            }
            mHomeworkCompleteStatusAdapter.add(studentHomeworkCompleteItemList.get(i));
            ++loaded;
        }
        // Load-more stays on only while the response holds more eligible entries than the grid. An
        // empty or null response therefore turns it off.
        mMyRecyclerView.setLoadingMoreEnabled(eligible > mHomeworkCompleteStatusAdapter.getItemCount());
        mMyRecyclerView.setHasMore(eligible > mHomeworkCompleteStatusAdapter.getItemCount());
    }

    /**
     * The visibility and teardown hooks are empty; all setup happens in initViewsAndEvents.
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
    }

    /**
     * A failed cast is only logged, so a host without the interface still works but gets no
     * grading callbacks.
     */
    @Override
    public void onAttach(Context context){
        try{
            mainView=(IHomeworkStatusView)context;
        }catch (ClassCastException e){
            LogUtils.e("没有实现IHomeworkStatusView");
        }

        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only when both the request code and the result code are 10 is the host told that grading
        // succeeded; any other result is ignored.
        if(requestCode == 10 && resultCode == 10){
            if(mainView != null){
                mainView.OnGradingAssignmentSuccess();
            }
        }
    }

}
