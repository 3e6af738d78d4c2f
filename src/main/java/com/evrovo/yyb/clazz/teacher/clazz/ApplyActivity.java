/*
 * Shows the pending join requests for one class and lets the teacher approve or reject each of
 * them. The class comes in through the Intent from newIntent, and ClazzPresenter loads the
 * requests and sends each decision. Only one decision can be pending at a time, and its row is
 * tracked in mPosition. When the server confirms, that row is removed, and the screen closes once
 * only the header row is left.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.MemberAdapter;
import com.evrovo.yyb.clazz.model.ClazzPresenter;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.MemberItem;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseActivity<ClazzPresenter> implements IClazzView {

    MRecyclerView mRecyclerView;

    MemberAdapter mAdapter;

    ClazzInfoBean mClazzInfoBean;
    /**
     * Adapter position of the request waiting for a server answer, or -1 when none is pending.
     */
    int mPosition = -1;

    public static Intent newIntent(Context mContext, ClazzInfoBean item) {
        Intent intent = new Intent(mContext, ApplyActivity.class);
        Bundle bundle = new Bundle();
        // Stored under "item", the key initView reads it back from.
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        mClazzInfoBean = getIntent().getParcelableExtra("item");
        setToolBarTitle("新生申请");
        // initData sends its query through the presenter created here.
        mPresenter = new ClazzPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.queryApplyByTeacher(mClazzInfoBean.getId());
    }

    @Override
    public void setClazzError(HttpErrorItem errorItem) {
        // Clearing the pending position lets the teacher act on rows again after a failure.
        mPosition = -1;
        hideLoading();
        mRecyclerView.refreshComplete();
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
    }

    @Override
    public void setApplyList(List<ApplyStudentBean> list, int page, int total) {
        mPosition = -1;
        mRecyclerView.refreshComplete();
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(ApplyActivity.this));
        List<MemberItem> items = new ArrayList();
        if (list != null && list.size() > 0) {
            // Row 0 is a header with the count, and the requests follow in reverse order. Example:
            // three requests give the header "新申请加入(3人)" and then list[2], list[1], list[0].
            items.add(new MemberItem().setItemViewType(0).setTitle("新申请加入(" + list.size() + "人)"));
            for (int index = list.size() - 1; index >= 0; index--) {
                items.add(new MemberItem().setItemViewType(1).setApplyStudentBean(list.get(index)));
            }
        } else {
            // With no requests, both rows are type 0 headers, so no row can be clicked.
            items.add(new MemberItem().setItemViewType(0).setTitle("新申请加入(0人)"));
            items.add(new MemberItem().setItemViewType(0).setTitle("没有新生加入班级哦~"));
        }
        showListData(items);
    }

    private void showListData(List<MemberItem> items) {
        // A new adapter is built on every load, so adapter positions always refer to the list
        // shown last.
        mAdapter = new MemberAdapter(this, items, new MemberAdapter.OnMemberListener() {
            @Override
            public void childClick(final int position, int code) {
                if (mAdapter.getItemViewType(position) == 1) {
                    final ApplyStudentBean applyStudentBean = mAdapter.getItem(position).getApplyStudentBean();
                    if (applyStudentBean != null && mPosition < 0) {
                        // Only one position is remembered, so clicks are ignored while a request
                        // is pending, and the position is set only when a request is sent.
                        if (code == 0) {  // 同意
                            mPosition = position;
                            mPresenter.agreeApply(mClazzInfoBean.getId(), applyStudentBean.getId());
                        } else if (code == 1) {
                            // A rejection must be confirmed first; mPosition is set only when the
                            // right button is pressed, so cancelling leaves rows clickable.
                            ConfirmDialog.showDialog(ApplyActivity.this, "", "确认拒绝加入班级？", new ConfirmDialog.OnConfirmListener() {

                                @Override
                                public boolean doRightBtn() {
                                    mPosition = position;
                                    mPresenter.refuseApply(mClazzInfoBean.getId(), applyStudentBean.getId());
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                        }

                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        hideLoading();
    }

    @Override
    public void setupdateStudentNameSuccess() {

    }

    @Override
    public void outClazzSuccess() {

    }

    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void agreeApplySuccess() {
//    1.回调删除
//    2.没有人时退出界面
        if (mPosition >= 0) {
            // Removes the handled row and frees the screen for the next action.
            mAdapter.delete(mPosition);
            mPosition = -1;
        }
        // A size of 1 means only the header row remains, so no requests are left and the screen
        // closes.
        if (mAdapter.getListData().size() == 1) {
            finish();
        }
    }

    @Override
    public void refuseApplySuccess() {
        showToast("");
        if (mPosition >= 0) {
            // Same removal and close rule as agreeApplySuccess.
            mAdapter.delete(mPosition);
            mPosition = -1;
        }
        if (mAdapter.getListData().size() == 1) {
            finish();
        }
    }

    @Override
    public void deleteMemberSuccess() {

    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> clazzMemberList, int page, int total, int pageSize, int type, int func) {

    }

    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> listEntities, int total, int page, int pageSize) {

    }

    @Override
    public void studentQueryClazzInfo(ClazzInfoBean bean) {

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> clazzList, String my) {

    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean clazzMemberList, ClazzInfoBean bean) {

    }

}
