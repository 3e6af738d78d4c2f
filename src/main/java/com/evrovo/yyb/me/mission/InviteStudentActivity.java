/*
 * Loads one task's detail by the id passed in the launch intent and shows how many students joined
 * through invites, the points earned from them, and the task's remarks. initView reads the id and
 * creates the presenter, and initData relies on both. On success the counters are filled from the
 * invite info, or set to "0" when it is absent. A failed load opens a dialog whose left button
 * closes the screen and whose right button repeats the load. The invite button opens MainActivity.
 */
package com.evrovo.yyb.me.mission;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;
import com.evrovo.yyb.me.mission.model.MissionPresenter;

import java.util.List;

public class InviteStudentActivity extends BaseActivity<MissionPresenter> {

    private String id;
    private UserTaskDetailBean detailBean;

    /**
     * Stores the id under the "id" key, which initView reads back with getStringExtra.
     */
    public static Intent newIntent(Context context, String id) {
        Intent itn = new Intent(context, InviteStudentActivity.class);
        itn.putExtra("id", id);
        return itn;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_student;
    }

    @Override
    protected void initView() {
        setToolBarTitle("邀请学生加入班级");
        setStatusBarColor(R.color.inviteOrange);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        id = getIntent().getStringExtra("id");
        $(R.id.btn_invite).setOnClickListener(this);
        // Created after the id is read because initData passes that id to this presenter.
        mPresenter = new MissionPresenter(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.findTaskInfo(id, new BaseHttpViewListener<UserTaskDetailBean>() {

            @Override
            public void setSuccess(@Nullable UserTaskDetailBean userTaskDetailBean, @Nullable List<UserTaskDetailBean> list, int i, Object... objects) {
                hideLoading();
                // A null result only hides the loading view and leaves every text unchanged.
                if (userTaskDetailBean != null) {
                    detailBean = userTaskDetailBean;
                    if (userTaskDetailBean.getInviteInfo() != null) {
                        getTextView(R.id.tv_invite_time).setText(userTaskDetailBean.getInviteInfo().getInviteStudentJoinCount());
                        getTextView(R.id.tv_invite_acquire_score).setText(userTaskDetailBean.getInviteInfo().getInviteStudentJoinCountPoint());
                    } else {
                        getTextView(R.id.tv_invite_time).setText("0");
                        getTextView(R.id.tv_invite_acquire_score).setText("0");
                    }
                    // Remarks arrive as HTML markup and go through Html.fromHtml, so their tags
                    // are rendered rather than shown as text.
                    getTextView(R.id.tv_mission_des1).setText(Html.fromHtml(userTaskDetailBean.getRemarks()));
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                hideLoading();
                ConfirmDialog.showDialog(InviteStudentActivity.this, "", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        // Retry runs the whole load again, so the loading view shows and a new
                        // request is sent on each press.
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
            // This screen does no sharing itself; the button opens MainActivity through its
            // newIntent, passing "1" and true.
            startActivity(MainActivity.newIntent(this, "1", true));
        }
    }
}
