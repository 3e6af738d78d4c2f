/*
 * Shows a history of dubbing-ticket changes, with one fixed row layout per DubbingTicketDetailBean
 * showing a signed amount, the creation date and a usage description.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.DubbingTicketDetailBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 配音券明细
 */

public class DubbingTicketDetailAdapter extends MRecyclerAdapter<DubbingTicketDetailBean> {

    public DubbingTicketDetailAdapter(Context context, List<DubbingTicketDetailBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dubbing_ticket_detail;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingTicketDetailBean item) {
        // Status 0 shows the amount as a gain and any other status as a deduction. For example,
        // num 3 with status 0 reads +3, and with status 1 reads -3.
        if(item.getStatus() == 0){
            holder.getTextView(R.id.tv_dubbing_ticket_count).setText("+"+item.getNum());
        }else{
            holder.getTextView(R.id.tv_dubbing_ticket_count).setText("-"+item.getNum());
        }
        holder.getTextView(R.id.tv_date).setText(item.getCreateDate());
        holder.getTextView(R.id.tv_desc).setText(item.getUsedesc());
    }


}
