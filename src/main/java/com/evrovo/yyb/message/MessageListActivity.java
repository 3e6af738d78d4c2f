/*
 * Shows the messages in a vertical list and opens the target of a tapped one. initView builds the
 * presenter, and the adapter with its click handling. initData then fetches the list through that
 * same presenter, so initView has to run first. A tap on an unread message updates the row and the
 * server before navigating; a tap on a read message navigates straight away.
 */
package com.evrovo.yyb.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.utils.Utils;
import com.evrovo.yyb.message.model.MessageListBean;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: the user's messages, unread ones in bold; a tap marks the message read and opens what it
 * points at (Utils.openMessagePushActivity).
 */
public class MessageListActivity extends BaseActivity<MessagePresenter> {

    /**
     * Created in initView with an empty list, and filled only by the query in initData.
     */
    private MRecyclerAdapter<MessageListBean> mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的消息");
        mPresenter = new MessagePresenter(this);
        RecyclerView recyclerView = getRecyclerView(R.id.message_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MRecyclerAdapter<MessageListBean>(this, new ArrayList<>()) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_message_list;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, MessageListBean item) {
                holder.getTextView(R.id.message_title_tv).setText(item.getTitle());
                // The font weight follows the read flag, so changing the flag and calling
                // notifyItemChanged is enough to unbold a row.
                holder.getTextView(R.id.message_title_tv).setTypeface(null, item.isReadFlag() ? Typeface.NORMAL : Typeface.BOLD);
                holder.getTextView(R.id.message_content_tv).setText(item.getContent());
                holder.getTextView(R.id.message_date_tv).setText(item.getCreateDate());
            }
        };
        mAdapter.setOnItemClickListener((view, position) -> {
            MessageListBean bean = mAdapter.getItem(position);
            // A null item at the tapped position ends the tap with no state change and no
            // navigation.
            if (bean == null) {
                return;
            }
            // The flag is set locally and the row refreshed before the server call, so the row
            // turns normal at once. Both callbacks are empty, so a failed update still leaves the
            // local flag true until the list is loaded again.
            if (!bean.isReadFlag()) {
                bean.setReadFlag(true);
                mAdapter.notifyItemChanged(position);
                mPresenter.updateReadStatus(new String[]{bean.getId()}, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(Boolean item, List<Boolean> list, int total, Object... params) {
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {
                    }
                });
            }
            // Runs for read and unread messages alike, after any read-state change above.
            Utils.openMessagePushActivity(this, null, bean, false);
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.queryMessageList(new BaseHttpViewListener<MessageListBean>() {
            @Override
            public void setSuccess(MessageListBean item, List<MessageListBean> list, int total, Object... params) {
                hideLoading();
                // Uses the list argument, not the single item, and replaces the adapter's data
                // with it.
                mAdapter.setListData(list);
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                hideLoading();
                showToast(error.getMsg());
            }
        });
    }
}
