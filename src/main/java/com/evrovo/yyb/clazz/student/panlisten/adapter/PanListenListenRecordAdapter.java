/*
 * Binds each listening-record entry into an item_pan_listen_listen_record row showing its title
 * and when it was heard, with the listen time formatted as yyyy-MM-dd HH:mm.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;

import java.util.List;

/**
 * <p>
 * 收听记录列表适配器
 * </p>
 *
 */

public class PanListenListenRecordAdapter extends MRecyclerAdapter<PanListenAudioResInfo> {
    public PanListenListenRecordAdapter(Context context, List<PanListenAudioResInfo> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_pan_listen_listen_record;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenAudioResInfo info) {
        holder.setText(R.id.title_textview, info.getTitle());
        // The formatted time is placed before the 听过 suffix, so a record heard at 14:05 shows its
        // date, then 14:05听过.
        holder.setText(R.id.listen_time_textview, String.format("%s听过", TimeUtils.formatTime(info.getListenTime(), "yyyy-MM-dd HH:mm")));
    }
}
