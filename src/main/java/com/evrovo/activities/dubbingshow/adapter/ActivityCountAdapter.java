/*
 * Shows activity titles as tappable labels and highlights the row at the base adapter's selected
 * position. Taps go to the caller's callback as (row position, 0). The adapter only reads
 * getSelectedPos, so the highlight moves only when that position changes and the rows are bound
 * again.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.ActivityCountBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class ActivityCountAdapter extends MRecyclerAdapter<ActivityCountBean> {

    /**
     * Called on every label tap without a null check, so it must be non-null.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public ActivityCountAdapter(Context context, List<ActivityCountBean> datas, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, datas);
        this.onChildClick=onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_activity_count;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ActivityCountBean item) {
        holder.getTextView(R.id.tv_content).setText(item.getTitle());
        holder.getTextView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time, along with a fixed type of 0.
                onChildClick.childClick(position,0);
            }
        });

        // Both branches set the text color and the background, because recycled views would
        // otherwise keep the previous row's highlight.
        if(position == getSelectedPos()){
            //设置选中
            holder.getTextView(R.id.tv_content).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getTextView(R.id.tv_content).setBackgroundResource(R.drawable.btn_green_round);
        }else {
            //设置未选中
            holder.getTextView(R.id.tv_content).setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
            holder.getTextView(R.id.tv_content).setBackgroundResource(R.drawable.btn_whiteround_greenborder);
        }
    }
}
