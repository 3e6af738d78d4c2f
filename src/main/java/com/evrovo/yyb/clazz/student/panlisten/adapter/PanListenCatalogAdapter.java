/*
 * Lists an album's audio tracks with a one-based index, title, duration and play count. Play, free
 * and lock markers depend on whether the track is locked and whether the user is VIP. The VIP flag
 * is set at construction and can be changed later by updateUserType, which rebinds all rows.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;

import java.util.List;

public class PanListenCatalogAdapter extends MRecyclerAdapter<PanListenAudioResInfo> {

    private boolean isVipUser;

    public PanListenCatalogAdapter(Context context, List<PanListenAudioResInfo> data, boolean isVipUser) {
        super(context, data);

        this.isVipUser = isVipUser;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_pan_listen_catalog_layout;
    }

    public void updateUserType(boolean vip){
        // No refresh when the flag is unchanged.
        if (isVipUser == vip) return;

        this.isVipUser = vip;
        notifyDataSetChanged();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenAudioResInfo item) {
        holder.setText(R.id.position_textview, String.valueOf(position + 1));
        holder.setText(R.id.title_textview, item.getTitle());

        // Duration is taken as seconds and multiplied by 1000L into a long, so 90 becomes 90000
        // and the product cannot overflow int arithmetic.
        holder.setText(R.id.time_textivew, TimeUtils.parseDuration(item.getAudioDuration() * 1000L, true));
        holder.setText(R.id.number_people_textivew, String.valueOf(item.getPlayCount()));


        // Markers: a locked track for a non-VIP user shows only the lock. An unlocked track for a
        // non-VIP user shows play and free. For a VIP user only play shows, locked or not.
        holder.itemView.findViewById(R.id.play_imageview).setVisibility((item.isLock() && !isVipUser) ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.free_textview).setVisibility((item.isLock() || isVipUser) ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.lock_imageview).setVisibility((item.isLock() && !isVipUser) ? View.VISIBLE : View.GONE);
    }
}
