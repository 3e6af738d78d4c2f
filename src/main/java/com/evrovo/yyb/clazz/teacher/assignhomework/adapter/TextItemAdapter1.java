/*
 * Binds each string to the tv_title view of a row, like TextItemAdapter, but inflates the
 * text_bzzy_detail_item1 layout, so only the row layout differs.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class TextItemAdapter1 extends MRecyclerAdapter<String> {


    public TextItemAdapter1(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        holder.getTextView(R.id.tv_title).setText(item);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.text_bzzy_detail_item1;
    }
}
