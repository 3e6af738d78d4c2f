/*
 * Shows a teacher-invite task's detail (invite times, invited teachers and the points for each)
 * and lets the user share an invite link. The invite button uses the inviter code cached in
 * GloableParams. If there is none, it asks the presenter for a code first. Either path formats
 * Constants.TCH_INVITE_MISSION with the code and opens a ShareDialog with this activity as its
 * listener. Cancel, complete and error all report the same "invite" share task to the presenter.
 * mShareDialog keeps the latest dialog so that onActivityResult can forward activity results to
 * it.
 */
package com.evrovo.yyb.me.mission;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;
import com.evrovo.yyb.me.mission.model.MissionPresenter;

import java.util.List;

public class InviteTeacherActivity extends BaseActivity<MissionPresenter> implements ShareDialog.OnShareListener {

    private String id;

    private UserTaskDetailBean detailBean;

    /**
     * Replaced on each successful inviteTeacher call; onActivityResult forwards results to
     * whichever dialog was shown last.
     */
    private ShareDialog mShareDialog;

    public static Intent newIntent(Context context, String id) {
        Intent itn = new Intent(context, InviteTeacherActivity.class);
        itn.putExtra("id", id);
        return itn;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_teacher;
    }

    @Override
    protected void initView() {
        setToolBarTitle("邀请老师加入");
        // Read before the presenter is created; initData sends this id in its findTaskInfo
        // request.
        id = getIntent().getStringExtra("id");
        setStatusBarColor(R.color.inviteOrange);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        $(R.id.btn_invite).setOnClickListener(this);
        mPresenter = new MissionPresenter(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.findTaskInfo(id, new BaseHttpViewListener<UserTaskDetailBean>() {

            @Override
            public void setSuccess(@Nullable UserTaskDetailBean userTaskDetailBean, @Nullable List<UserTaskDetailBean> list, int i, Object... objects) {
                hideLoading();
                if (userTaskDetailBean != null) {
                    detailBean = userTaskDetailBean;
                    // The HTML remarks are set whether or not invite info exists; only the four
                    // counters depend on it.
                    getTextView(R.id.tv_mission_des1).setText(Html.fromHtml(userTaskDetailBean.getRemarks()));
                    if (userTaskDetailBean.getInviteInfo() != null) {
                        getTextView(R.id.tv_invite_time).setText(userTaskDetailBean.getInviteInfo().getInviteTeacherTimes());
                        getTextView(R.id.tv_invite_time_acquire_score).setText(userTaskDetailBean.getInviteInfo().getInviteTeacherTimesPoint());
                        getTextView(R.id.tv_invite_member_num).setText(userTaskDetailBean.getInviteInfo().getInviteTeacherCount());
                        getTextView(R.id.tv_invite_member_acquire_score).setText(userTaskDetailBean.getInviteInfo().getInviteTeacherCountPoint());
                    } else {
                        getTextView(R.id.tv_invite_time).setText("0");
                        getTextView(R.id.tv_invite_time_acquire_score).setText("0");
                        getTextView(R.id.tv_invite_member_num).setText("0");
                        getTextView(R.id.tv_invite_member_acquire_score).setText("0");
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                hideLoading();
                ConfirmDialog.showDialog(InviteTeacherActivity.this, "", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        // Retry calls initData again, which shows the loading view and sends a new
                        // request.
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite) {
            // When the cached info bean is absent, null is passed, which inviteTeacher treats like
            // an empty code and fetches one from the server.
            if (GloableParams.getOtherInfoBean() != null) {
                inviteTeacher(GloableParams.getOtherInfoBean().getInviterCode());
            } else {
                inviteTeacher(null);
            }
        }
    }

    /**
     * A non-empty code builds the share at once, and a null or empty one triggers getInviteCode
     * first. Both paths use the same title and content text. The cached-code path passes the QQ
     * share image URL from the base constants, while the fetched-code path passes an empty image
     * string.
     */
    private void inviteTeacher(String code) {
        String url;
        if (!TextUtils.isEmpty(code)) {
            // The code fills the placeholder in the invite-link format constant.
            url = String.format(Constants.TCH_INVITE_MISSION, code);
            String title = String.format("%s，专业英语教学助手！", GloableParams.getShowName(false));
            // The teacher's name is joined into the format string before formatting, so the only
            // argument fills the remaining %s with the app's show name.
            String content = String.format("我是老师" + GloableParams.getCurrUser().getName() + "，邀您来%s一起体验更智能、更高效的教学！", GloableParams.getShowName(false));
            // The final argument 1 is passed to ShareDialog.showDialog as is; its result is kept
            // for forwarding activity results.
            mShareDialog = ShareDialog.showDialog(this, title, content, url, GloableParams.getBaseConstants().getQQShareImageUrl(),1);

        } else {
            // No invite code cached yet: fetch one before sharing
            showLoading();
            mPresenter.getInviteCode(new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String s, @Nullable List<String> list, int i, Object... objects) {
                    hideLoading();
                    // An empty code from the server shows a toast and opens no share dialog.
                    if (!TextUtils.isEmpty(s)) {
                        String shareUrl = String.format(Constants.TCH_INVITE_MISSION, s);
                        String title = String.format("%s，专业英语教学助手！", GloableParams.getShowName(false));
                        String content = String.format("我是老师" + GloableParams.getCurrUser().getName() + "，邀您来%s一起体验更智能、更高效的教学！", GloableParams.getShowName(false));

                        // Same share text as the cached-code branch, but with an empty image URL.
                        mShareDialog = ShareDialog.showDialog(InviteTeacherActivity.this, title, content, shareUrl, "",1);
                    }else {
                        showToast("获取邀请码失败,请稍后重试");
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objects) {
                    hideLoading();
                    showToast(item.getMsg());
                }
            });
        }
    }


    /**
     * Reports the "invite" share task with a null second argument even when the user cancels.
     * Success is ignored and a failure only shows a toast.
     */
    @Override
    public void onCancel() {
        mPresenter.shareTask("invite", null, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                showToast(item.getMsg());
            }
        });
    }

    /**
     * Sends the same "invite" report as onCancel; the result object o is not used.
     */
    @Override
    public void onComplete(Object o) {
        mPresenter.shareTask("invite", null, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                showToast(item.getMsg());
            }
        });
    }

    /**
     * The share error message s is not shown. The same "invite" report is still sent, so every
     * share outcome is reported the same way.
     */
    @Override
    public void onError(String s) {
        mPresenter.shareTask("invite", null, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                showToast(item.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share dialog after the base handling so it can finish its
        // share flow.
        mShareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
