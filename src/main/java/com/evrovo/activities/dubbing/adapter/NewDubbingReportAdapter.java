/*
 * Shows each dubbing item's text as one row; every row uses one layout and nothing here handles
 * taps.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class NewDubbingReportAdapter extends MRecyclerAdapter<VideoDubbingItem> {

    public NewDubbingReportAdapter(Context context,  List<VideoDubbingItem> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, VideoDubbingItem data) {
        // Appends a space after each item's text. getItem() must return a value, or binding the
        // row fails.
        holder.getTextView(R.id.tv_text).setText(data.getItem().getText()+" ");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.newdubbingreport_item;
    }
}
