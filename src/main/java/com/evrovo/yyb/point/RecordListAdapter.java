/*
 * Binds each PointRecordItem to the record_list_item2 row, showing its date, its signed point
 * change and a sentence naming the rule. Positive changes get a "+" prefix, the subRed color and
 * the word "获得". Zero and negative changes get no added sign, the primary color and the word "消耗".
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class RecordListAdapter extends MRecyclerAdapter<PointRecordItem> {
    public RecordListAdapter(Context context, List<PointRecordItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.record_list_item2;
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, PointRecordItem item) {

        TextView record_list_date = viewHolder.getTextView(R.id.record_list_date);
        record_list_date.setText(item.getRecordDate());
        TextView point = viewHolder.getTextView(R.id.record_point);
        // For example, 5 shows "+5", -3 keeps its own minus as "-3", and 0 shows "0".
        point.setText((item.getChangePoint() > 0 ? "+" : "") + item.getChangePoint());
        if (item.getChangePoint() > 0) {
            viewHolder.getTextView(R.id.record_point).setTextColor(ContextCompat.getColor(mContext, R.color.subRed));
        } else {
            viewHolder.getTextView(R.id.record_point).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
        }
        TextView title = viewHolder.getTextView(R.id.record_list_content);
        // The sentence has the form "在" + rule name + gain or spend word + "积分". A zero change
        // uses the spend word.
        title.setText("在" + item.getRuleName() + (item.getChangePoint() > 0 ? "获得" : "消耗") + "积分");
    }
}
