/*
 * Shows article rows with title, state labels, audio length and word count. A read state of "1"
 * shows the complete label only. For unread rows, when GloableParams.isChineseMathUsable(false,"")
 * is true, neither the free label nor the lock is shown. Otherwise the position is checked against
 * freeCount, the same rule SyncReadBookExerciseAdapter uses on tap, to choose between the free
 * label and the lock.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.text.DecimalFormat;
import java.util.List;

public class SyncReadBookListFragmentAdapter extends MRecyclerAdapter<LadderArticleListBean> {

    /**
     * Number of leading rows shown as free; with 0, every unread row shows the free label and none
     * shows the lock.
     */
    private int freeCount;

    public SyncReadBookListFragmentAdapter(Context context, List<LadderArticleListBean> dataList, int freeCount) {
        super(context, dataList);
        this.freeCount = freeCount;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.sync_read_book_list_fragment_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LadderArticleListBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getName());
        // Read rows show the complete label only, hiding both the free label and the lock.
        if("1".equals(item.getReadState())){
            holder.getTextView(R.id.tv_complete).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_free).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_lock).setVisibility(View.GONE);
        }else {
            holder.getTextView(R.id.tv_complete).setVisibility(View.GONE);
            // With access, neither the free label nor the lock appears on an unread row.
            if(GloableParams.isChineseMathUsable(false,"")){
                holder.getTextView(R.id.tv_free).setVisibility(View.GONE);
                holder.getImageView(R.id.iv_lock).setVisibility(View.GONE);
            }else {
                if(freeCount == 0){
                    holder.getImageView(R.id.iv_lock).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_free).setVisibility(View.VISIBLE);
                }else {
                    // With freeCount 2, positions 0 and 1 show the free label and position 2
                    // onward shows the lock, because 2 > 1.
                    if(position > freeCount - 1){
                        holder.getImageView(R.id.iv_lock).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_free).setVisibility(View.GONE);
                    }else {
                        holder.getImageView(R.id.iv_lock).setVisibility(View.GONE);
                        holder.getTextView(R.id.tv_free).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Same duration format as the record list: zero hides the time views, and 59 seconds gives
        // "00:59".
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
        // The word count is followed by the character 字, as in the record list.
        holder.getTextView(R.id.tv_count).setText( item.getWordNum() + "字");
    }
}
