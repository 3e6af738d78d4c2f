/*
 * Fills one item_feedback_list row per FeedbackItem, showing the entry's content and the reply to
 * it. The context and list go straight to MRecyclerAdapter, and bindData sets the two text views
 * for each row.
 */
package com.evrovo.yyb.me.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class FeedbackListAdapter extends MRecyclerAdapter<FeedbackItem> {

    public FeedbackListAdapter(Context mContext, List<FeedbackItem> mDataset) {
        super(mContext, mDataset);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_feedback_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, FeedbackItem item) {
        holder.getTextView(R.id.feedback_content).setText(item.getContent());
        // An empty or null reply shows the placeholder text instead of leaving the reply line
        // blank.
        holder.getTextView(R.id.feedback_reply_content).setText(TextUtils.isEmpty(item.getReContent()) ? "暂无回复" : item.getReContent());
    }

}
