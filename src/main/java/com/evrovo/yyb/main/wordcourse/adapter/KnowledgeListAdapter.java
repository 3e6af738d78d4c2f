/*
 * Binds each knowledge entry to a list row that shows its one-based order, name and description,
 * plus a study-status badge whose text and background are chosen from the entry's study state
 * string.
 */
package com.evrovo.yyb.main.wordcourse.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.PeriodKnowledgeListBean;

import java.util.List;

public class KnowledgeListAdapter extends MRecyclerAdapter<PeriodKnowledgeListBean> {

    public KnowledgeListAdapter(Context mContext, List<PeriodKnowledgeListBean> mData) {
        super(mContext, mData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.knowledge_list_dialog_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PeriodKnowledgeListBean item) {
        // The order number is the adapter position plus one, so the first row shows 1; it follows
        // list order, not any field of the entry.
        holder.getTextView(R.id.tv_sort).setText((position + 1) + "");
        holder.getTextView(R.id.tv_name).setText(item.getName());
        holder.getTextView(R.id.tv_content).setText(item.getDescribe());

        // The state is compared as a string, so null or any value other than "1" or "2" falls to
        // the last branch.
        TextView tvStatus = holder.getTextView(R.id.tv_status);

        //学习状态，1学习中，2已学习，其他未学习

        if ("1".equals(item.getStudyState())){
            tvStatus.setText("学习中");
            tvStatus.setBackgroundResource(R.drawable.knowledge_status_bg2);
        }else if ("2".equals(item.getStudyState())){
            tvStatus.setText("已学习");
            tvStatus.setBackgroundResource(R.drawable.knowledge_status_bg1);
        }else {
            tvStatus.setText("未学习");
            tvStatus.setBackgroundResource(R.drawable.knowledge_status_bg3);
        }

    }
}
