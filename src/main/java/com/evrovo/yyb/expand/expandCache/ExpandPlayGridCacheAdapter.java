/*
 * Shows one grid cell per video item. Each cell shows the item's sort number and a play marker,
 * which appears only on the cell at playingPosition. A download icon shows whether a download id
 * is set or a saved file path exists.
 */
package com.evrovo.yyb.expand.expandCache;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;

import java.util.List;

public class ExpandPlayGridCacheAdapter extends RecyclerAdapter<ExpandVideoItem> {
    private int playingPosition;
    public ExpandPlayGridCacheAdapter(Context context, List<ExpandVideoItem> data,int playingPosition) {
        super(context,data);
        this.playingPosition = playingPosition;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final ExpandVideoItem itemData) {
        holder.getTextView(R.id.cache_title).setText((itemData.getSort() + ""));
        holder.getImageView(R.id.cache_play).setVisibility(playingPosition == position?View.VISIBLE:View.GONE);
        // A download id other than -1 shows the in-progress download icon.
        if(itemData.getDownLoadId() != -1){
            holder.getImageView(R.id.cache_download).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.cache_download).setImageResource(R.drawable.icon_download);
        }else{
            holder.getImageView(R.id.cache_download).setVisibility(View.GONE);
        }
        // This check runs after the id check, so a non-empty saved path replaces the in-progress
        // icon with the done icon even when an id is also set.
        if(!TextUtils.isEmpty(itemData.getSaveFilePath())){
            holder.getImageView(R.id.cache_download).setImageResource(R.drawable.icon_download_done);
            holder.getImageView(R.id.cache_download).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_play_grid_cache_item;
    }

    /**
     * Does not rebind anything; the caller must refresh the old and new positions for the marker
     * to move.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
}
