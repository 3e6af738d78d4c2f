/*
 * Shows quotation entries as plain text rows with the nickname, the creation date and the content,
 * without click handling. SyncReadDetailsAdapter creates it for its type-3 rows.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.QuotationsBean;

import java.util.List;

public class WritingInfoAdapter extends MRecyclerAdapter<QuotationsBean> {
    public WritingInfoAdapter(Context context, List<QuotationsBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sync_read_writing_info_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, QuotationsBean item) {
        holder.getTextView(R.id.tv_nickname).setText(item.getNickName());
        // The date string is shown exactly as the bean holds it, with no formatting.
        holder.getTextView(R.id.tv_time).setText(item.getCreateDate());
        holder.getTextView(R.id.tv_content).setText(item.getContent());

    }
}
