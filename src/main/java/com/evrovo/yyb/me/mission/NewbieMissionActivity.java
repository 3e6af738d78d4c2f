package com.evrovo.yyb.me.mission;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.NscrollLinearManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.mission.adapter.MissionDetailSimpleAdapter;
import com.evrovo.yyb.me.mission.bean.ReceivedTaskBean;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;
import com.evrovo.yyb.me.mission.model.MissionPresenter;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.me.vip.VipActivity;

import java.util.List;

/**
 * 新人任务
 */
public class NewbieMissionActivity extends BaseActivity<MissionPresenter> implements ShareDialog.OnShareListener {
    /**
     * Task id taken from the "id" extra in initView and used by initData for every full load;
     * refreshInfo uses detailBean.getId() instead.
     */
    private String id;
    private RecyclerView recyclerView;
    private MissionDetailSimpleAdapter mAdapter;
    /**
     * Index of the first unfinished action, and the only row a click acts on. It is reset to 100
     * before each search, and the search changes it only when an unfinished action exists, so if
     * every action is finished, no ordinary row index matches it.
     */
    private int currentPos = 100;
    private boolean isDoTask = false;//进入任务
    /**
     * Set only in onStop after an action was started, and cleared in onResume just before the
     * single refreshInfo call it triggers.
     */
    private boolean isNeedRefresh = false;
    /**
     * Set to "invite" only by inviteTeacher and never cleared, so once an invite share has
     * started, every later onComplete in this activity reports it again.
     */
    private String shareActionCode;
    /**
     * 详情bean
     */
    private UserTaskDetailBean detailBean;


    /**
     * The id passed here comes back in initView as the "id" extra, so callers must supply the task
     * id the presenter can look up.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, NewbieMissionActivity.class);
        intent.putExtra("id", id);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_newbie_mission;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        setStatusBarColor(R.color.newbieMissionStatusBarColor);
        id = getIntent().getStringExtra("id");
        recyclerView = getRecyclerView(R.id.recycleview);
        // The presenter is created here, so initData, which uses it, must run after initView.
        mPresenter = new MissionPresenter(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // If the call succeeds with null data, the loading view is hidden and nothing else
        // changes. On error, "退出" closes the screen and "重试" calls initData again, which shows the
        // loading view and repeats the fetch.
        mPresenter.findTaskInfo(id, new BaseHttpViewListener<UserTaskDetailBean>() {
            @Override
            public void setSuccess(@Nullable UserTaskDetailBean data, @Nullable List<UserTaskDetailBean> list, int totalCount, Object... objects) {
                hideLoading();
                if (data != null) {
                    detailBean = data;
                    setViewByDate();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                ConfirmDialog.showDialog(NewbieMissionActivity.this, "", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 根据获取的详情,设置界面
     */
    private void setViewByDate() {
        /**标题**/
        setToolBarTitle(detailBean.getName());


        // The task counts as unclaimed only when needPull is "1" and pullDate is empty. For
        // example, needPull "1" with a pull date set, or needPull "0", both take the else branch
        // and show the action list.
        if ("1".equals(detailBean.getNeedPull()) && TextUtils.isEmpty(detailBean.getPullDate())) {//未领取

            $(R.id.tv_mission_award).setVisibility(View.VISIBLE);
            $(R.id.tv_received_award).setVisibility(View.GONE);

            $(R.id.fl_bg).setBackground(ContextCompat.getDrawable(this, R.drawable.icon_newbie_unclaimed_bg));
            recyclerView.setVisibility(View.GONE);
            $(R.id.btn_received).setVisibility(View.VISIBLE);
            $(R.id.iv_received).setVisibility(View.GONE);
            // The click goes to onClick, which acts only on this button id.
            $(R.id.btn_received).setOnClickListener(this);

            getTextView(R.id.tv_mission_award).setText(Html.fromHtml(detailBean.getInspiritRemarks()));
        } else {
            $(R.id.iv_received).setVisibility(View.VISIBLE);
            $(R.id.tv_mission_award).setVisibility(View.GONE);
            $(R.id.tv_received_award).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_received_award).setText(Html.fromHtml(detailBean.getInspiritRemarks()));
            recyclerView.setVisibility(View.VISIBLE);
            $(R.id.btn_received).setVisibility(View.GONE);
            $(R.id.fl_bg).setBackground(ContextCompat.getDrawable(this, R.drawable.newbie_mission_detail_bg));


        }


        /**任务操作**/
        /**
         * 设置任务操作
         */
        if (recyclerView.getVisibility() == View.VISIBLE) {
            // Trace: with actions finished, finished, unfinished, the loop stops at i = 2, so
            // currentPos becomes 2; if all three are finished, it stays at 100 and no row is
            // clickable.
            currentPos = 100;
            for (int i = 0; i < detailBean.getActionList().size(); i++) {
                if (!detailBean.getActionList().get(i).isHasFinish()) {
                    currentPos = i;
                    break;
                }
            }
            // A new adapter and layout manager are built on every call, so each reload replaces
            // the list instead of updating it; the adapter also receives currentPos.
            mAdapter = new MissionDetailSimpleAdapter(this, detailBean.getActionList(), currentPos);
            LinearLayoutManager manager = new NscrollLinearManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Only the first unfinished action starts anything; clicks on finished rows
                    // and on later unfinished rows are ignored.
                    if (position == currentPos) {
                        toDoMission(mAdapter.getItem(position));
                    }
                }
            });
        }
        /**任务描述**/
        getTextView(R.id.tv_mission_desc).setText(Html.fromHtml(detailBean.getRemarks()));
    }


    private void toDoMission(UserTaskDetailBean.ActionListEntity item) {
        isDoTask = true;
        // Each action code opens its own screen or dialog; "sharework" and "checkwork" both open
        // the same practice-check screen. A code that matches no case does nothing here, but
        // isDoTask is already true, so leaving and returning still triggers a refresh.
        switch (item.getActionCode()) {
            case "sharework"://分享作业
            case "checkwork"://批改作业
                startActivity(CheckPracticeActivity.newIntent(this, "english"));
                break;
            case "certification": //vip
                startActivity(VipActivity.newIntent(this));
                break;
            case "avatar"://头像个性签名
                startActivity(UserInfoActivity.newIntent(this, 0));
                break;
            case "createclazz"://创建班级
                startActivity(CreateClazzActivity2.newIntent(this));
                break;
            case "invite_student_join"://邀请学生
                startActivity(MainActivity.newIntent(this, "1"));
                break;
            case "invite": //邀请老师
                // Uses the cached inviter code when the other-info bean exists; passing null makes
                // inviteTeacher fetch a code from the server first.
                if (GloableParams.getOtherInfoBean() != null) {
                    inviteTeacher(GloableParams.getOtherInfoBean().getInviterCode());
                } else {
                    inviteTeacher(null);
                }
                break;
            case "share_eyyb": //分享app
                startActivity(ShareActivity.newIntent(this));
                break;
            case "sign": //签到
                MissionSignDialog.showDialog(this);
                break;
            case "assignwork"://布置作业
                startActivity(SelectCreateHomewordActivity.newIntent(this));
                break;
        }
    }

    //邀请老师的任务单独处理是因为处理分享任务事件.
    private void inviteTeacher(String inviteCode) {
        shareActionCode = "invite";
        // An empty or null code is fetched from the server first, and the share is built in the
        // callback; if the server returns an empty string, only a toast is shown.
        if (TextUtils.isEmpty(inviteCode)) {
            mPresenter.getInviteCode(new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String data, @Nullable List<String> list, int totalCount, Object... objects) {
                    if (!TextUtils.isEmpty(data)) {
                        String ptarget;
                        String ptitle;
                        String pcontent;
                        String pimg;
                        // The invite code is inserted into the TCH_INVITE_MISSION format string to
                        // build the share target.
                        ptarget = String.format(Constants.TCH_INVITE_MISSION, data);
                        ptitle = String.format("%s，专业英语教学助手！", GloableParams.getShowName(false));
                        pcontent = String.format("我是老师" + GloableParams.getCurrUser().getName() + "，邀您来%s一起体验更智能、更高效的教学！", GloableParams.getShowName(false));
                        pimg = "";
                        ShareDialog.showDialog(NewbieMissionActivity.this, ptitle, pcontent, ptarget, pimg, 1);
                    } else {
                        showToast("获取邀请码失败,请稍后重试");
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        } else {
            String ptarget;
            String ptitle;
            String pcontent;
            String pimg;
            ptarget = String.format(Constants.TCH_INVITE_MISSION, inviteCode);
            ptitle = String.format("%s，专业英语教学助手！", GloableParams.getShowName(false));
            pcontent = String.format("我是老师" + GloableParams.getCurrUser().getName() + "，邀您来%s一起体验更智能、更高效的教学！", GloableParams.getShowName(false));
            // This branch takes the share image from the base constants, while the fetched-code
            // branch passes an empty image string.
            pimg = GloableParams.getBaseConstants().getQQShareImageUrl();
            ShareDialog.showDialog(this, ptitle, pcontent, ptarget, pimg, 1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_received) {
            showLoading();
            // On success, initData reloads the detail, and setViewByDate switches to the claimed
            // layout once the server reports a pull date; on failure, only the error message is
            // shown.
            mPresenter.receivetask(detailBean.getId(), new BaseHttpViewListener<ReceivedTaskBean>() {
                @Override
                public void setSuccess(@Nullable ReceivedTaskBean data, @Nullable List<ReceivedTaskBean> list, int totalCount, Object... objects) {
                    hideLoading();
                    initData();
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        }
    }
    /**
     * 以下接口方法在分享结束后会回调
     */
    @Override
    public void onComplete(Object o) {
        // Reports the completed share to the server under the stored action code; a successful
        // result is ignored, and a failure shows the error message.
        if (!TextUtils.isEmpty(shareActionCode)) {
            mPresenter.shareTask(shareActionCode, null, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int totalCount, Object... objects) {
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(String s) {

    }

    /**
     * Does nothing if detailBean is still null because the first load has not finished. On success
     * it stores the new detail and then calls initData, which fetches again by the intent id and
     * redraws the screen; errors are ignored.
     */
    private void refreshInfo(){
        if (detailBean!=null) {
            mPresenter.findTaskInfo(detailBean.getId(), new BaseHttpViewListener<UserTaskDetailBean>() {
                @Override
                public void setSuccess(@Nullable UserTaskDetailBean data, @Nullable List<UserTaskDetailBean> list, int totalCount, Object... objects) {
                    if (data != null) {
                        detailBean = data;
                        initData();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                }
            });
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs when the opened action screen covers this one, so the refresh flag is set
        // only after the user has actually left.
        if (isDoTask){
            isNeedRefresh=true;
            isDoTask=false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means each return from an action triggers exactly one refresh.
        if (isNeedRefresh){
            isNeedRefresh=false;
            refreshInfo();
        }
    }
}
