/*
 * Shows a teacher's task list. It loads tasks through MissionPresenter, sorts them into newbie,
 * daily-sign, daily and other sections with getResult, and hands the rows to MyMissionAdapter. Row
 * clicks from the adapter open a task's detail screen, start the screen that performs an action,
 * claim a task, or expand the hidden daily tasks. Starting an action sets isDoTask; onStop turns
 * it into isNeedRefresh and onResume then reloads the list so progress shows up. The invite action
 * opens a ShareDialog, and every share outcome reports the stored shareActionCode back to the
 * server.
 */
package com.evrovo.yyb.me.mission;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.mission.adapter.MyMissionAdapter;
import com.evrovo.yyb.me.mission.bean.MyMissionBean;
import com.evrovo.yyb.me.mission.bean.ReceivedTaskBean;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;
import com.evrovo.yyb.me.mission.model.MissionPresenter;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.me.vip.VipActivity;
import com.evrovo.yyb.point.MyPointActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ShareDialog.OnShareListener so the invite share dialog can call back here on cancel,
 * completion or error.
 */
public class MyMissionActivity extends BaseActivity<MissionPresenter> implements ShareDialog.OnShareListener {

    private MRecyclerView recyclerView;
    private MyMissionAdapter mAdapter;
    /**
     * Action code reported to the server after a share; only inviteTeacher sets it, so share
     * callbacks before that send nothing.
     */
    private String shareActionCode;
    /**
     * Daily tasks beyond the third, held back by getResult and appended to the list when the
     * show-more row is pressed. It is a field, so it outlives getResult and is reused across
     * reloads.
     */
    private List<MyMissionBean> moreList;
    /**
     * Set whenever a task action screen is started; onStop consumes it.
     */
    private boolean isDoTask;
    private ShareDialog mShareDialog;
    /**
     * Once true, each onResume reloads the tasks; nothing in this class sets it back to false.
     */
    private boolean isNeedRefresh = false;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyMissionActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_mission;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.missionOrange);
        recyclerView = getMRecyclerView(R.id.recyclerview);
        TextView tv_score = getTextView(R.id.tv_my_score);
        $(R.id.fl_close).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        // Pull refresh and load-more are both off, so onRefresh and onLoadMore below are left
        // empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // The score line prefers the sign-point info and falls back to the other-info point count
        // when no sign info is held.
        if (GloableParams.getSignPointInfo() != null) {
            tv_score.setText(MessageFormat.format("我的积分 {0}", GloableParams.getSignPointInfo().getUserPoint()));
        } else {
            tv_score.setText(MessageFormat.format("我的积分 {0}", GloableParams.getOtherInfoBean().getPoint()));
        }
        $(R.id.ll_my_score).setOnClickListener(this);
        String havCmPoint = GloableParams.getCurrUser().getHavCmPoint();
        // The points mall entry is hidden for the AiZhi variant or when havCmPoint is "1".
        // Otherwise the Common flag decides, and only in that branch does the entry get a click
        // listener.
        if (GloableParams.isAiZhi() || "1".equals(havCmPoint)) {
            ViewUtils.setVisibility(findViewById(R.id.ll_score_mall), View.GONE);
        } else {
            ViewUtils.setVisibility($(R.id.ll_score_mall), Common.isShowPointsMallByTeacher() ? View.VISIBLE : View.GONE);
            $(R.id.ll_score_mall).setOnClickListener(this);
        }
        // initData, the row click handler and the share callbacks all call mPresenter, so it has
        // to exist before any of them run.
        mPresenter = new MissionPresenter(this);
        recyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping the network or error tips item shown by setError retries the whole load.
                initData();
            }
        });
    }


    @Override
    protected void initData() {
        showLoading();
        mPresenter.findUserTasks(new BaseHttpViewListener<UserTaskDetailBean>() {
            @Override
            public void setSuccess(@Nullable UserTaskDetailBean data, @Nullable List<UserTaskDetailBean> datas, int total, Object... arg) {
                hideLoading();
                // An empty or null list shows the empty tip instead of building an adapter.
                if (datas != null && !datas.isEmpty()) {
                    // Clearing first keeps a reload from adding the hidden daily tasks a second
                    // time, since getResult appends to this field.
                    if (moreList != null) {
                        moreList.clear();
                    }
                    // A fresh adapter is built for each successful load rather than updating the
                    // old one, and the click listener is attached to it anew.
                    mAdapter = new MyMissionAdapter(MyMissionActivity.this, getResult(datas));
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setItemChildClickListener(new MyMissionAdapter.ItemChildClickListener() {
                        @Override
                        public void onitemChildClick(int id, int position, UserTaskDetailBean.ActionListEntity entity) {
                            UserTaskDetailBean userTaskDetailBean = mAdapter.getItem(position).getDetailBean();
                            // view type 2 is the "show more" item, which has no detail bean
                            if (userTaskDetailBean == null && mAdapter.getItem(position).getItemViewType() != 2) {
                                return;
                            }
                            switch (id) {
                                case 1:
                                    goMissionDetail(userTaskDetailBean);
                                    break;
                                case 0:
                                    // Category "1" acts on the exact action the row passed in.
                                    // Category "2" is the sign-in task and opens the sign dialog.
                                    // Any other category picks an action from the bean itself.
                                    if ("1".equals(userTaskDetailBean.getCategory())) {
                                        // A missing or finished action does nothing when pressed.
                                        if (entity == null || entity.isHasFinish()) {
                                            return;
                                        } else {
                                            toDoMission(entity);
                                        }
                                    } else if ("2".equals(userTaskDetailBean.getCategory())) {
                                        MissionSignDialog.showDialog(MyMissionActivity.this);
                                    } else {
                                        UserTaskDetailBean.ActionListEntity action = null;
                                        // With jumpType "1" the first action is used even if it is
                                        // finished. Otherwise the first unfinished one is chosen;
                                        // for example, actions [done, open, open] pick index 1. If
                                        // none qualifies, nothing happens.
                                        if ("1".equals(userTaskDetailBean.getJumpType())) {
                                            if (userTaskDetailBean.getActionList() == null || userTaskDetailBean.getActionList().isEmpty()) {
                                                return;
                                            } else {
                                                action = userTaskDetailBean.getActionList().get(0);
                                            }
                                        } else if (userTaskDetailBean.getActionList() != null) {
                                            for (int i = 0; i < userTaskDetailBean.getActionList().size(); i++) {
                                                if (!userTaskDetailBean.getActionList().get(i).isHasFinish()) {
                                                    action = userTaskDetailBean.getActionList().get(i);
                                                    break;
                                                }
                                            }
                                        }
                                        if (action == null) {
                                            return;
                                        } else {
                                            toDoMission(action);
                                        }
                                    }
                                    break;
                                case 2:
                                    // Claims the task; the row at this position is updated in
                                    // place when the server answers.
                                    receivetask(position, userTaskDetailBean.getId());
                                    break;
                                case 3:
                                    // Removes the show-more marker at position and appends the
                                    // hidden entries at the end of the list. It then redraws
                                    // everything, because rows after the marker shift.
                                    mAdapter.getListData().remove(position);
                                    mAdapter.getListData().addAll(moreList);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                } else {
                    recyclerView.setTipsEmpty("暂无数据");
                    recyclerView.showEmpty();
                }

            }

            @Override
            public void setError(HttpErrorItem error, Object... arg) {
                hideLoading();
                //根据有否item数鞥确定显示提示页还是toast
                if (mAdapter != null) {
                    // The kind of failure is recognised by text inside the error message, either a
                    // timeout or a no-network message; anything else is shown as given.
                    if (error.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (error.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(error.getMsg());
                    }
                } else {
                    if (error.getMsg().contains("连接超时")) {
                        // The tips item gets a fixed 118 by 98 dp image; tapping it reaches
                        // tipsClick and reloads.
                        recyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(MyMissionActivity.this, 118)).setImageHeight(Utils.dip2px(MyMissionActivity.this, 98)).setTipsText("网络不给力点击重试"));
                        recyclerView.showNoNetwork();
                    } else if (error.getMsg().contains("请连接网络")) {
                        recyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(MyMissionActivity.this, 118)).setImageHeight(Utils.dip2px(MyMissionActivity.this, 98)).setTipsText("没有连接到网络"));
                        recyclerView.showNoNetwork();
                    } else {
                        recyclerView.setTipsError(error.getMsg());
                        recyclerView.showError();
                    }
                }
            }
        });
    }

    /**
     * Builds the adapter rows in a fixed order: unfinished newbie tasks, then a header row of view
     * type -1, then the daily tasks with an optional show-more marker, then series "4" tasks.
     * Series types outside "1" to "4" are dropped. The header carries the daily-sign task if one
     * came back; if several arrive, the last one wins.
     */
    private List<MyMissionBean> getResult(List<UserTaskDetailBean> datas) {
        List<MyMissionBean> listNewbie = new ArrayList<>();//新手任务
        List<MyMissionBean> listDay = new ArrayList<>();//日常任务
        List<MyMissionBean> listFile = new ArrayList<>();
        UserTaskDetailBean dailysignBean = null;
        // Counts the series "3" tasks seen so far, which decides whether each is shown or hidden.
        int i = 0;
        for (UserTaskDetailBean data : datas) {
            switch (data.getSeriesType()) {
                case "1":
                    // Finished newbie tasks are left out entirely; a creation date that fails to
                    // parse also drops that task.
                    if (!data.isHasFinish()) {
                        try {
                            long startTime = Utils.stringToLong(GloableParams.getOtherInfoBean().getCreateDate(), "yyyy-MM-dd hh:mm:ss");
                            // The end is the account's creation time plus finishDay whole days;
                            // for finishDay 7 that adds 7*24*60*60*1000 = 604800000 ms.
                            long endTime = data.getFinishDay() * 24 * 60 * 60 * 1000L + startTime;
                            // The shown range joins both dates as start~end, at day precision.
                            String time = Utils.longToString(startTime, "yyyy-MM-dd") + "~" + Utils.longToString(endTime, "yyyy-MM-dd");
                            listNewbie.add(new MyMissionBean().setItemViewType(-2).setDetailBean(data).setMissionTime(time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "2":
                    dailysignBean = data;
                    break;
                case "3":
                    // only the first three are shown, the rest go behind a "show more" item
                    if (i > 3) {
                        if (moreList == null) {
                            moreList = new ArrayList<>();
                        }
                        moreList.add(new MyMissionBean().setItemViewType(0).setDetailBean(data));
                    } else if (i == 3) {
                        listDay.add(new MyMissionBean().setItemViewType(2));
                        if (moreList == null) {
                            moreList = new ArrayList<>();
                        }
                        moreList.add(new MyMissionBean().setItemViewType(0).setDetailBean(data));
                    } else {
                        listDay.add(new MyMissionBean().setItemViewType(0).setDetailBean(data));
                    }
                    i++;
                    break;
                case "4":
                    // Series "4" rows use view type 1 and always follow the daily section.
                    MyMissionBean bean = new MyMissionBean().setItemViewType(1).setDetailBean(data);
                    listFile.add(bean);
                    break;
            }
        }
        List<MyMissionBean> mDatas = new ArrayList<>(listNewbie);
        if (dailysignBean != null) {
            mDatas.add(new MyMissionBean().setItemViewType(-1).setDetailBean(dailysignBean));
            mDatas.addAll(listDay);
        } else if (!listDay.isEmpty()) {
            mDatas.add(new MyMissionBean().setItemViewType(-1));
            mDatas.addAll(listDay);
        }
        mDatas.addAll(listFile);
        return mDatas;
    }

    @Override
    public void onClick(View v) {
        // Routes the three header controls: the score opens the points screen, the mall opens a
        // web page with code "12", and close finishes this screen.
        if (v.getId() == R.id.ll_my_score) {
            startActivity(MyPointActivity.newIntent(this, "我的积分"));
        } else if (v.getId() == R.id.ll_score_mall) {
            startActivity(WebActivity.newIntent(this, "", "12", false, true, true, false, ""));
        } else if (v.getId() == R.id.fl_close) {
            finish();
        }
    }

    /**
     * Opens the screen that performs one task action, chosen by its action code; checkwork and
     * sharework share the practice check screen, and an unknown code opens nothing. isDoTask is
     * set first in every case, so returning here triggers a reload even when nothing was opened.
     */
    private void toDoMission(UserTaskDetailBean.ActionListEntity userTaskDetailBean) {
        isDoTask = true;
        switch (userTaskDetailBean.getActionCode()) {
            case "avatar"://完善个人信息
                startActivity(UserInfoActivity.newIntent(this, 0));
                break;
            case "createclazz"://创建班级
                startActivity(CreateClazzActivity2.newIntent(this));
                break;
            case "invite"://邀请老师
                // The inviter code stored in the other-info bean is used when that bean exists.
                // With no bean, inviteTeacher gets null and fetches a code from the server.
                if (GloableParams.getOtherInfoBean() != null) {
                    inviteTeacher(GloableParams.getOtherInfoBean().getInviterCode());
                } else {
                    inviteTeacher(null);
                }
                break;
            case "certification"://老师认证
                startActivity(VipActivity.newIntent(this));
                break;
            case "invite_student_join"://邀请学生加入
                startActivity(MainActivity.newIntent(this, "1"));
                break;
            case "assignwork"://布置作业
                startActivity(SelectCreateHomewordActivity.newIntent(this));
                break;
            case "checkwork"://检查作业
            case "sharework"://分享作业
                startActivity(CheckPracticeActivity.newIntent(this, "english"));
                break;
            case "sign"://每日签到
                MissionSignDialog.showDialog(this);
                break;
            case "share_eyyb"://分享
                startActivity(ShareActivity.newIntent(this));
                break;
        }
    }


    /**
     * Newbie tasks always use NewbieMissionActivity. Others branch on jumpType: "0" also uses it,
     * "1" picks a native screen from the jump link, "2" opens the link in a web page titled with
     * the task name, and other jump types do nothing.
     */
    private void goMissionDetail(UserTaskDetailBean detailBean) {
        if ("1".equals(detailBean.getSeriesType())) {
            startActivity(NewbieMissionActivity.newIntent(this, detailBean.getId()));
        } else {
            switch (detailBean.getJumpType()) {
                case "0":
                    startActivity(NewbieMissionActivity.newIntent(this, detailBean.getId()));
                    break;
                case "1":
                    //根据跳转链接打开对应的任务页
                    if (detailBean.getJumpLink().contains("page:inviteStudent")) {
                        startActivity(InviteStudentActivity.newIntent(this, detailBean.getId()));
                    } else if (detailBean.getJumpLink().contains("page:invite")) {
                        startActivity(InviteTeacherActivity.newIntent(this, detailBean.getId()));
                    } else if (detailBean.getJumpLink().contains("page:assignwork")) {
                        startActivity(TaskAssignActivity.newIntent(this, detailBean.getId()));
                    }
                    break;
                case "2":
                    startActivity(WebActivity.newIntent(this, detailBean.getName(), "", false, true, true, false, detailBean.getJumpLink()));
                    break;
            }
        }
    }

    /**
     * Shares a teacher invitation link built by inserting the invite code into the Constants
     * template, with a title and message using the app's display name and the current user's name.
     * Setting shareActionCode first makes every later share callback report the invite task.
     */
    private void inviteTeacher(String inviteCode) {
        shareActionCode = "invite";
        if (!TextUtils.isEmpty(inviteCode)) {
            String inviteUrl = String.format(Constants.TCH_INVITE_MISSION, inviteCode);
            String wxMsg = String.format("我是老师" + GloableParams.getCurrUser().getName() + "，邀您来%s一起体验更智能、更高效的教学！", GloableParams.getShowName(false));
            String ShareTitle = String.format("%s，专业英语教学助手！", GloableParams.getShowName(false));
            mShareDialog = ShareDialog
                    .showDialog(MyMissionActivity.this, ShareTitle,
                            wxMsg, inviteUrl, GloableParams.getBaseConstants().getQQShareImageUrl(), 1);
        } else {
            // With no code at hand it is fetched first, and the dialog then opens with an empty
            // image URL instead of the QQ share image used above. An empty reply shows a failure
            // toast and no dialog.
            showLoading();
            mPresenter.getInviteCode(new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String data, @Nullable List<String> datas, int total, Object... arg) {
                    hideLoading();
                    if (!TextUtils.isEmpty(data)) {
                        String inviteUrl = String.format(Constants.TCH_INVITE_MISSION, data);
                        String ShareTitle = String.format("%s，专业英语教学助手！", GloableParams.getShowName(false));
                        String wxMsg = String.format("我是老师" + GloableParams.getCurrUser().getName() + "，邀您来%s一起体验更智能、更高效的教学！", GloableParams.getShowName(false));
                        mShareDialog = ShareDialog
                                .showDialog(MyMissionActivity.this, ShareTitle, wxMsg, inviteUrl, "", 1);
                    } else {
                        showToast("获取邀请码失败,请稍后重试");
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... arg) {
                    hideLoading();
                    showToast(error.getMsg());
                }
            });
        }
    }


    /**
     * 领取任务
     */
    private void receivetask(int position, String userTaskId) {
        // On success the row at the captured position receives the returned action list and a pull
        // date of now, and only that row is redrawn. A null reply or a date formatting failure
        // leaves the row unchanged.
        showLoading();
        mPresenter.receivetask(userTaskId, new BaseHttpViewListener<ReceivedTaskBean>() {
            @Override
            public void setSuccess(@Nullable ReceivedTaskBean data, @Nullable List<ReceivedTaskBean> datas, int total, Object... arg) {
                hideLoading();
                if (data != null) {
                    try {
                        mAdapter.getItem(position).getDetailBean().setActionList(data.getTaskUserActionList());
                        mAdapter.getItem(position).getDetailBean().setPullDate(Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        mAdapter.notifyItemChanged(position);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... arg) {
                hideLoading();
                showToast(error.getMsg());
            }
        });
    }

    @Override
    public void onCancel() {
        // Cancel, completion and failure all report the same share task, so the server hears of
        // the share attempt whatever its outcome. Only a failure of that report is shown to the
        // user.
        if (!TextUtils.isEmpty(shareActionCode)) {
            mPresenter.shareTask(shareActionCode, null, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas, int total, Object... arg) {
                }

                @Override
                public void setError(HttpErrorItem error, Object... arg) {
                    showToast(error.getMsg());
                }
            });
        }
    }


    @Override
    public void onComplete(Object platform) {
        if (!TextUtils.isEmpty(shareActionCode)) {
            mPresenter.shareTask(shareActionCode, null, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas, int total, Object... arg) {
                }

                @Override
                public void setError(HttpErrorItem error, Object... arg) {
                    showToast(error.getMsg());
                }
            });
        }
    }

    @Override
    public void onError(String error) {
        if (!TextUtils.isEmpty(shareActionCode)) {
            mPresenter.shareTask(shareActionCode, null, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas, int total, Object... arg) {
                }

                @Override
                public void setError(HttpErrorItem error, Object... arg) {
                    showToast(error.getMsg());
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving for a task screen stops this activity, so the pending task flag becomes a reload
        // request that onResume acts on when the user comes back.
        if (isDoTask) {
            isDoTask = false;
            isNeedRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up progress made on the task screen the user just left.
        if (isNeedRefresh) {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned to this activity are passed on to the share dialog so it can finish its
        // share flow.
        mShareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
