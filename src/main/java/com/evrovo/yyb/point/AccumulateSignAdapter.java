/*
 * Binds each two-string row from AccumulateSignActivity into one item layout, with element 0 in
 * the first text view and element 1 in the second, so every array must hold at least two entries.
 */
package com.evrovo.yyb.point;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class AccumulateSignAdapter extends MRecyclerAdapter<String[]> {

    public AccumulateSignAdapter(Context context, List<String[]> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String[] strings) {
        holder.getTextView(R.id.accumlate_tv1).setText(strings[0]);
        holder.getTextView(R.id.accumlate_tv2).setText(strings[1]);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.accumulate_sign_item;
    }
}
