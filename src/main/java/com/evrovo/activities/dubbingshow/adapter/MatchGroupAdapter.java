/*
 * Shows a set of text options. The option at the base adapter's selected position gets a filled
 * green background with white text, and the others get a bordered white background with
 * primary-color text. A tap only reports its position with code 0 to the callback. This class
 * never changes the selected position, so the highlight moves only when the selection is updated
 * elsewhere and the rows are rebound.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class MatchGroupAdapter extends MRecyclerAdapter<String> {

    private OnBaseRecyclerViewChildClick onChildClick;

    public MatchGroupAdapter(Context context, List<String> mData,OnBaseRecyclerViewChildClick onChildClick) {
        super(context, mData);
        this.onChildClick=onChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position,  String bean) {

        holder.getTextView(R.id.tv_content).setText(bean);

        holder.getTextView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position,0);
            }
        });

        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight from a previous position.
        if(position==getSelectedPos()){
            holder.getTextView(R.id.tv_content).setBackgroundResource(R.drawable.btn_green_round);
            holder.getTextView(R.id.tv_content).setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.getTextView(R.id.tv_content).setBackgroundResource(R.drawable.btn_whiteround_greenborder);
            holder.getTextView(R.id.tv_content).setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_match_group;
    }
}
