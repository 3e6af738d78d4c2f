/*
 * Binds each listening item to a numbered list row showing its title, audio length, play count and
 * a play or lock icon.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.RefinementListBean;

import java.util.List;

public class MoorListenAdapter extends MRecyclerAdapter<RefinementListBean> {
    public MoorListenAdapter(Context context, List<RefinementListBean> dataList) {
        super(context, dataList);
    }

    public void bindData(RecyclerViewHolder holder, int position, RefinementListBean item) {
        // The rank label is one-based: position 0 shows "1".
        holder.setText(R.id.tv_sort,position+1+"");
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_time, Utils.secToTime(item.getAudioDuration()));
        holder.setText(R.id.tv_count,item.getPlayCount()+"");
        // An isLock of 0 shows the play icon; any other value shows the lock icon.
        holder.getImageView(R.id.iv_play).setImageResource(item.getIsLock()==0?R.drawable.moor_listen_play_icon:R.drawable.sync_read_book_fragment_lock);
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_item;
    }
}
