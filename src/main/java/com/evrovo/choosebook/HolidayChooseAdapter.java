/*
 * Adapter for holiday book options; it binds each HolidayBookData's value into the shared
 * choose_book_item row and styles the row by its checked flag.
 */
package com.evrovo.choosebook;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.bean.HolidayBookData;
import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class HolidayChooseAdapter extends MRecyclerAdapter<HolidayBookData> {

    public HolidayChooseAdapter(Context context, List<HolidayBookData> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.choose_book_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HolidayBookData chooseBookItem) {
        // The text comes from getValue, whereas ChooseBookAdapter shows the title; the colour
        // rules are the same, so both lists look alike.
        holder.getTextView(R.id.title_tv).setText(chooseBookItem.getValue());
        // Checked rows get green5 on white, unchecked rows get textPrimary on transparent.
        if (chooseBookItem.isChecked()) {
            holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.green5));
            holder.getTextView(R.id.title_tv).setBackgroundResource(R.color.white);
        } else {
            holder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            holder.getTextView(R.id.title_tv).setBackgroundResource(R.color.transparent);
        }
    }
}
