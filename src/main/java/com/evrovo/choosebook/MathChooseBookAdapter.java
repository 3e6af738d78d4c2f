/*
 * Binds each ChooseBookItem's title into a one-layout row and colors it mathBlue2 when checked,
 * otherwise textPrimary.
 */
package com.evrovo.choosebook;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class MathChooseBookAdapter extends MRecyclerAdapter<ChooseBookItem> {
    public MathChooseBookAdapter(Context context, List<ChooseBookItem> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.math_choose_book_item;
    }

    @Override
    public void bindData(RecyclerViewHolder baseHolder, int position, ChooseBookItem item) {
        baseHolder.getTextView(R.id.title_tv).setText(item.getTitle());
        // Both branches set a color because rows are recycled; without the else branch, a reused
        // row would keep the checked color.
        if (item.isChecked()) {
            baseHolder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.mathBlue2));
        } else {
            baseHolder.getTextView(R.id.title_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));

        }
    }
}
