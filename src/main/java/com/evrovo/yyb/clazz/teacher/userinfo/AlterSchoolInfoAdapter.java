/*
 * Shows schools in a grouped list for the school picker and reports row taps back to a callback.
 * Each row shows a letter header only when its initial differs from the row above, which relies on
 * the caller's list being sorted by initials. The last row also shows a spacer view.
 */
package com.evrovo.yyb.clazz.teacher.userinfo;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class AlterSchoolInfoAdapter extends MRecyclerAdapter<AlterSchoolBean> {

    /**
     * Receives the bound position and child id 0 when a school name is tapped.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public AlterSchoolInfoAdapter(Context mContext, List<AlterSchoolBean> mData, OnBaseRecyclerViewChildClick onChildClick) {
        super(mContext, mData);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.alter_school_info_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final AlterSchoolBean item) {
        String firstInit = item.getInitials();
        // The last row always shows the spacer, and a header when it starts a new letter.
        if (position == this.mData.size() - 1) {
            holder.getView(R.id.intervalView).setVisibility(View.VISIBLE);
            // The position > 0 check covers a one-item list, whose only row shows both the header
            // and the spacer.
            holder.getTextView(R.id.indexTv).setVisibility(position > 0 && firstInit.equals(mData.get(position - 1).getInitials() + "") ? View.GONE : View.VISIBLE);
        } else {
            holder.getView(R.id.intervalView).setVisibility(View.GONE);
            if (position > 0) {
                String upInit = mData.get(position - 1).getInitials() + "";
                holder.getTextView(R.id.indexTv).setVisibility(firstInit.equals(upInit) ? View.GONE : View.VISIBLE);
            } else {
                holder.getTextView(R.id.indexTv).setVisibility(View.VISIBLE);
            }
        }
        holder.getTextView(R.id.indexTv).setText(firstInit);
        holder.getTextView(R.id.userNameTv).setText(item.getSchoolName());
        holder.getTextView(R.id.userNameTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, so it indexes mData as
                // it was at that time.
                onChildClick.childClick(position, 0);
            }
        });
    }
}
