package com.evrovo.yyb.clazz.teacher.assignhomework.choosebook;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.yyb.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ChooseBookAdapter extends MRecyclerAdapter<ChooseBookItem> {

    public ChooseBookAdapter(Context context, List<ChooseBookItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.choose_book_item;
    }

    /**
     * Checked rows get green text on white, and others get primary text on a transparent
     * background. Both branches set both properties, so a recycled holder never keeps the previous
     * row's style.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, ChooseBookItem chooseBookItem) {
        holder.getTextView(R.id.title_tv).setText(chooseBookItem.getTitle());
        if (chooseBookItem.isChecked()) {
            holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.green5));
            holder.getTextView(R.id.title_tv).setBackgroundResource(R.color.white);
        } else {
            holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            holder.getTextView(R.id.title_tv).setBackgroundResource(R.color.transparent);
        }
    }
}
