/*
 * Shows a user's reading records in the book-list row layout: article name, audio length as mm:ss,
 * and word count. The separator line is hidden in every row.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderReadUserRecordBean;

import java.text.DecimalFormat;
import java.util.List;

public class ReadSingRecordAdapter extends MRecyclerAdapter<LadderReadUserRecordBean> {

    public ReadSingRecordAdapter(Context context, List<LadderReadUserRecordBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.sync_read_book_list_fragment_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LadderReadUserRecordBean item) {
        // The separator is hidden in every row of this list.
        holder.getImageView(R.id.iv_line).setVisibility(View.GONE);
        holder.getTextView(R.id.tv_title).setText(item.getArticleName());
        // A zero duration hides both time views. Otherwise the seconds are split into two-digit
        // parts, e.g. 125 gives "02" and "05", shown as "02:05".
        if(item.getMp3Time() != 0){
            DecimalFormat decimalFormat = new DecimalFormat("00");
            String minute = decimalFormat.format(item.getMp3Time()/60);
            String second = decimalFormat.format(item.getMp3Time()%60);
            holder.getTextView(R.id.tv_time).setText(minute + ":" + second);
            holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_time).setVisibility(View.VISIBLE);
        }else {
            holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_time).setVisibility(View.GONE);
        }
        // The word count is followed by the character 字.
        holder.getTextView(R.id.tv_count).setText( item.getWordNum() + "字");
    }
}
