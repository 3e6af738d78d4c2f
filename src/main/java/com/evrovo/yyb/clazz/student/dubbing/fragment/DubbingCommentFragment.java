/*
 * Shows the comment list of one dubbing work, with pull-to-refresh and load-more paging, and lets
 * the user publish a new comment. Every load goes through DubbingPresenter with the current
 * dubbing id. Results come back to onSuccess or onFailure, told apart by the tag in the first
 * extra argument: "D_COMMENT" for a list page and "D_SUBMIT_COMMENT" for a submission. The input
 * box and publish button belong to the host and are attached with setCommentView, so publishing
 * reads its text from there. After a successful submit the total is raised by one, pushed to the
 * host activity, and a locally built comment is put at the top without a reload.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingOthersWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingSingleWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingCommentAdapter;
import com.evrovo.yyb.clazz.student.dubbing.dialog.DubbingCommentDialog;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音评论
 */

public class DubbingCommentFragment extends BaseFragment<DubbingPresenter> implements DubbingView<DubbingViewBean> {

    private MRecyclerView mCommentRecyclerView;
    private TextView mCommentTextView;
    private Button mPublishBtn;
    private String mDubbingId;
    private String mDubbingName;
    /**
     * Last known comment total. onSuccess uses it to skip pushing an unchanged total, and a
     * successful submit adds one to it.
     */
    private int mTotal;
    private DubbingCommentAdapter mCommentAdapter;

    /**
     * The id and name are stored as arguments and read back in initViewsAndEvents, so the fragment
     * must be created through this method.
     */
    public static DubbingCommentFragment newInstance(String dubbingId, String dubbingName) {
        DubbingCommentFragment fragment = new DubbingCommentFragment();
        Bundle args = new Bundle();
        args.putString("dubbing_id", dubbingId);
        args.putString("dubbing_name", dubbingName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_comment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        //presenter
        mPresenter = new DubbingPresenter(this);
        mDubbingId = getArguments().getString("dubbing_id");
        mDubbingName = getArguments().getString("dubbing_name");
        mCommentRecyclerView = view.findViewById(R.id.comment_recyclerview);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mCommentRecyclerView.addItemDecoration(new MyDecoration(mActivity, LinearLayout.HORIZONTAL, FitUtils.getRealSize(15.0), ContextCompat.getColor(mActivity, R.color.white)));
        //加载更多
        mCommentRecyclerView.setLoadingMoreEnabled(true);
        //刷新
        mCommentRecyclerView.setPullRefreshEnabled(true);
        //下拉刷新
        mCommentRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                //刷新
                loadDubbingComment(true);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                loadDubbingComment(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping the tips item retries as a refresh, so the list starts again from its
                // first page.
                loadDubbingComment(true);
            }
        });

        // The first load is a refresh, so its result replaces the list rather than appending to
        // it.
        loadDubbingComment(true);
    }

    /**
     * 设置评论
     *
     * @param commentTextView
     */
    public void setCommentView(View commentTextView) {
        // A null view is ignored, and any input views attached earlier stay in use.
        if (commentTextView == null) {
            return;
        }
        mCommentTextView = commentTextView.findViewById(R.id.comment_textview);
        // The dialog opens with the current draft, and mCommentListener writes the edited text
        // back into this view.
        mCommentTextView.setOnClickListener(view -> DubbingCommentDialog.showDialog(requireActivity(), TextTools.toString(mCommentTextView.getText()), mCommentListener));
        mPublishBtn = commentTextView.findViewById(R.id.publish_btn);
        mPublishBtn.setOnClickListener(v -> publishComment());
    }

    /**
     * 根据Id重新加载评论
     *
     * @param dubbingId
     */
    public void updateDubbingComment(String dubbingId) {
        // Later pages, refreshes and submissions all use the new id, and the refresh replaces the
        // old work's comments.
        mDubbingId = dubbingId;
        loadDubbingComment(true);
    }

    /**
     * 加载评论
     *
     * @param isRefresh
     */
    private void loadDubbingComment(boolean isRefresh) {
        if (mPresenter != null) {
            mPresenter.loadDubbingComment(isRefresh, mDubbingId);
        }
    }

    @Override
    public void onSuccess(DubbingViewBean bean, List<DubbingViewBean> listData, Object... object) {
        String tag = null;
        // The extras carry the tag first; for list pages the refresh flag and the has-more flag
        // follow.
        if (object != null && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("D_COMMENT".equalsIgnoreCase(tag)) {
            //获取评论信息
            int mTotal = 0;//总数
            if (bean != null) {
                mTotal = bean.getTotal();
            }
            // The local total shadows the field. For example, if the field is 5 and the response
            // says 5, nothing is pushed; if it says 6, updateCommentTotal(6) runs.
            if (mTotal != this.mTotal) {
                updateCommentTotal(mTotal);
            }
            // Flags that are missing default to false, so such a page is treated as an appended
            // page with nothing more to load.
            onRefreshView(object.length > 1 ? TextTools.toBoolean(object[1]) : false, object.length > 2 ? TextTools.toBoolean(object[2]) : false, bean != null ? bean.getCommentInfoList() : null, null);
        } else if ("D_SUBMIT_COMMENT".equalsIgnoreCase(tag)) {
            //提交评论
            if (bean != null && bean.isSuccess()) {
                // The new comment is built from the input text before the box is cleared below;
                // clearing first would add an empty comment.
                showToast("评论成功");
                //更新评论
                updateCommentTotal(mTotal + 1);
                //添加到列表
                addCommentToView(TextTools.toString(mCommentTextView.getText()));
                if (mCommentTextView != null) {
                    mCommentTextView.setText("");
                }
            } else {
                showToast("评论失败, 请稍后再试");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String tag = null;
        if (object != null && object.length > 0) {
            tag = TextTools.toString(object[0]);
        }
        if ("D_COMMENT".equals(tag)) {
            // On a failed page has-more is passed as false, which turns loading more off until the
            // next refresh.
            onRefreshView(object.length > 1 ? TextTools.toBoolean(object[1]) : false, false, null, errorItem);
        } else if ("D_SUBMIT_COMMENT".equalsIgnoreCase(tag)) {
            // A message containing "连接超时" becomes a weak-network hint, one containing "请连接网络"
            // becomes a no-network hint, any other non-empty message is shown as it is, and a
            // missing or empty one becomes "请稍后再试".
            showToast("评论失败, " + (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()) ? (errorItem.getMsg().contains("连接超时") ? "网络不给力, 请稍后再试" : errorItem.getMsg().contains("请连接网络") ? "没有连接到网络" : errorItem.getMsg()) : "请稍后再试"));
        }
    }

    /**
     * 刷新数据
     *
     * @param isRefresh
     * @param hasMore
     * @param listData
     * @param errorItem
     */
    private void onRefreshView(boolean isRefresh, boolean hasMore, List<DubbingCommentInfo> listData, HttpErrorItem errorItem) {
        if (mCommentRecyclerView == null) {
            return;
        }
        mCommentRecyclerView.refreshComplete();
        // The no-more footer is shown exactly when the server says there is no further page.
        mCommentRecyclerView.setShowNoMore(!hasMore);
        // A refresh replaces the adapter's data; any other page is appended to it.
        if (isRefresh) {
            if (!TextTools.isEmpty(listData)) {
                if (mCommentAdapter == null) {
                    mCommentAdapter = new DubbingCommentAdapter(requireContext(), listData);
                    mCommentRecyclerView.setAdapter(mCommentAdapter);
                } else {
                    mCommentAdapter.setListData(listData);
                }
                mCommentRecyclerView.setAdapter(mCommentAdapter);
            } else {
                // An empty refresh clears the old rows first, then shows the error state if there
                // was a failure, otherwise the empty state.
                if (mCommentAdapter != null) {
                    mCommentAdapter.setListData(null);
                }
                if (errorItem != null) {
                    mCommentRecyclerView.handleHttpError(errorItem);
                } else {
                    mCommentRecyclerView.showEmpty();
                }
            }
        } else {
            // Appended items are dropped when no adapter exists yet, since there is nothing to add
            // them to.
            if (mCommentAdapter != null && !TextTools.isEmpty(listData)) {
                for (DubbingCommentInfo info : listData) {
                    mCommentAdapter.add(info);
                }
            }
        }
        // When rows are still showing, the error is reported through the presenter's tip instead
        // of replacing the list.
        if (errorItem != null && mCommentAdapter != null && mCommentAdapter.getItemCount() > 0) {
            if (mPresenter != null) {
                mPresenter.showErrorTips(errorItem);
            }
        }
        // The has-more flag is applied last, after the data for this page is in place.
        mCommentRecyclerView.setHasMore(hasMore);
    }

    /**
     * 更新总评论数
     *
     * @param total
     */
    private void updateCommentTotal(int total) {
        // The host is told of every new total, including a drop to 0. Hosts of other types are
        // never told.
        mTotal = total;
        //更新所在页面的评论数量
        if (requireActivity() instanceof DubbingSingleWorksDetailsActivity) {
            ((DubbingSingleWorksDetailsActivity) requireActivity()).updateCommentTotal(mTotal);
        } else if (requireActivity() instanceof DubbingOthersWorksDetailsActivity) {
            ((DubbingOthersWorksDetailsActivity) requireActivity()).updateCommentTotal(mTotal);
        }
    }

    /**
     * 添加到视图
     *
     * @param content
     */
    private void addCommentToView(String content) {
        if (mCommentRecyclerView == null) {
            return;
        }
        // The local entry uses the current user's name and photo, with blanks when there is no
        // user, and the current time, so it can be shown before any reload.
        User user = GloableParams.getCurrUser();
        DubbingCommentInfo commentInfo = new DubbingCommentInfo();
        commentInfo.setName(user != null ? user.getName() : "");
        commentInfo.setUserPhoto(user != null ? user.getPhoto() : "");
        commentInfo.setCreateDate(TimeUtils.currentTimeMillis());
        commentInfo.setContent(content);
        // Inserting at index 0 puts the newest comment at the top; with no adapter yet, a one-item
        // list is created.
        if (mCommentAdapter == null) {
            List<DubbingCommentInfo> listData = new ArrayList<>();
            listData.add(commentInfo);
            mCommentAdapter = new DubbingCommentAdapter(requireContext(), listData);
        } else {
            mCommentAdapter.add(0, commentInfo);
        }
        // The adapter is set again so that a newly created adapter is attached to the list.
        mCommentRecyclerView.setAdapter(mCommentAdapter);
    }

    /**
     * 发布评论
     */
    private void publishComment() {
        String content = null;
        if (mCommentTextView != null) {
            content = TextTools.toString(mCommentTextView.getText());
        }
        // A missing input view gives null content, which is treated like empty text: a toast is
        // shown and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("评论不能为空");
            return;
        }
        //提交评论
        if (mPresenter != null) {
            // The box is not cleared here; it is read again and emptied only when the
            // "D_SUBMIT_COMMENT" success arrives.
            mPresenter.submitDubbingReview(mDubbingId, mDubbingName, content);
        }
    }

    //评论窗口监听事件
    private DubbingCommentDialog.OnCommentListener mCommentListener = new DubbingCommentDialog.OnCommentListener() {
        @Override
        public void onClose(String content) {
            // Closing the dialog keeps the edited text as a draft in the input box.
            if (mCommentTextView != null) {
                mCommentTextView.setText(TextTools.toString(content));
            }
        }

        @Override
        public boolean onPublish(String content) {
            // The dialog text is copied into the input box first, because publishComment reads its
            // content from there.
            if (mCommentTextView != null) {
                mCommentTextView.setText(TextTools.toString(content));
            }
            //发布评论
            publishComment();
            // true is returned even when publishComment rejected empty text.
            return true;
        }
    };

    @Override
    protected void detoryViewAndThing() {

    }
}
