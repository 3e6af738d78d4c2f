/*
 * Binds AlterSchoolBean search results to rows that show only the school name. A tap on the name
 * is reported to the listener supplied at construction, together with the row position.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 搜索学校列表的展示
 *
 *
 */
public class SearchSchoolInfoAdapter extends MRecyclerAdapter<AlterSchoolBean> {
    private OnBaseRecyclerViewChildClick onChildClick;

    public SearchSchoolInfoAdapter(Context context, List<AlterSchoolBean> datalist, OnBaseRecyclerViewChildClick recyclerViewChildClick) {
        super(context, datalist);
        onChildClick = recyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.alter_school_info_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, AlterSchoolBean item) {
        // The shared item layout has an index label, which this list hides.
        holder.getTextView(R.id.indexTv).setVisibility(View.GONE);
        holder.getTextView(R.id.userNameTv).setText(item.getSchoolName());
        holder.getTextView(R.id.userNameTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always 0, so the listener tells taps apart only by
                // position. That is the position captured when this row was last bound.
                onChildClick.childClick(position, 0);
            }
        });
    }
}
