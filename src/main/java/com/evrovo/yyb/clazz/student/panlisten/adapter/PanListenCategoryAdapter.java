/*
 * Lists sub-categories, each with a title and a nested album list driven by PanListenAlbumAdapter.
 * The expand flag lives on each PanListenSubCategoryInfo, so a rebound row rebuilds its nested
 * adapter in the same state. Album taps and continue-listening taps from the nested lists go to
 * the single OnCategoryListener given here. updateAlbumPlayRecord copies the player's current
 * audio into the matching album and rebinds that row, which makes its continue-listening strip
 * appear.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAlbumInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSubCategoryInfo;

import java.util.List;

public class PanListenCategoryAdapter extends MRecyclerAdapter<PanListenSubCategoryInfo> {

    /**
     * Shared with every nested album adapter.
     */
    private OnCategoryListener mCategoryListener;

    public PanListenCategoryAdapter(Context context, List<PanListenSubCategoryInfo> data, OnCategoryListener categoryListener) {
        super(context, data);

        this.mCategoryListener = categoryListener;
    }

    /**
     * onClickRecord gets the category position, the album's index within it and the album.
     * onClickAlbum gets the category name and the album.
     */
    public interface OnCategoryListener{
        void onClickRecord(int position, int idx, PanListenAlbumInfo albumInfo);
        void onClickAlbum(String title, PanListenAlbumInfo albumInfo);
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_pan_listen_category_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenSubCategoryInfo item) {
        holder.setText(R.id.title_textview, item.getName());

        MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.album_recyclerview);
        /* Recycled holders already carry the divider */
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new MyDecoration(mContext, 0, FitUtils.getRealSize(1.0), Color.parseColor("#FFFFFF")));
        }
        // A new layout manager and adapter are set on every bind, so the nested list always
        // reflects the current item and its expand flag.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setNestedScrollingEnabled(false);

        PanListenAlbumAdapter adapter = new PanListenAlbumAdapter(mContext, position, item.isExpandStatus(), item.getCompilationList(), mCategoryListener);
        mRecyclerView.setAdapter(adapter);

        // pos is the position within the nested list, and the category name is sent with the
        // album.
        adapter.setOnItemClickListener((view, pos) -> {
            if (mCategoryListener != null){
                mCategoryListener.onClickAlbum(item.getName(), adapter.getItem(pos));
            }
        });

        // A null or empty album list counts as 0 and hides the toggle.
        int totalSize = (!TextTools.isEmpty(item.getCompilationList()) ? item.getCompilationList().size() : 0);
        View expandCollapseLayout = holder.getView(R.id.expand_collapse_layout);
        // The toggle appears only above 4 albums, matching the collapsed cap in
        // PanListenAlbumAdapter. With 6 albums collapsed it shows the count 6 and a down arrow.
        if (totalSize <= 4){
            expandCollapseLayout.setVisibility(View.GONE);
        }else {
            expandCollapseLayout.setVisibility(View.VISIBLE);

            holder.setText(R.id.tips_textview, String.format("共%d个专辑, 点击%s", totalSize, item.isExpandStatus() ? "收起" : "展开"));
            holder.getImageView(R.id.arrow_imageview).setImageResource(item.isExpandStatus() ? R.drawable.round_arrow_up_gray :
                    R.drawable.round_arrow_down_gray);

            expandCollapseLayout.setOnClickListener(v -> {
                if (adapter != null){
                    // Order matters here. The nested adapter gets the negated flag before the item
                    // itself is flipped, so both end on the same new value. Flipping the item
                    // first would hand the old value back and leave the list unchanged.
                    adapter.setExpandStatus(!item.isExpandStatus());
                }

                if (item != null){
                    item.setExpandStatus(!item.isExpandStatus());
                }

                // Text and arrow are redrawn from the flipped flag without rebinding the row.
                holder.setText(R.id.tips_textview, String.format("共%d个专辑, 点击%s", totalSize, item.isExpandStatus() ? "收起" : "展开"));
                holder.getImageView(R.id.arrow_imageview).setImageResource(item.isExpandStatus() ? R.drawable.round_arrow_up_gray :
                        R.drawable.round_arrow_down_gray);
            });
        }
    }

    /* Marks the album of the currently playing audio with its last played resource */
    public void updateAlbumPlayRecord(){
        if (TextTools.isEmpty(mData)) return;

        AudioInfo currAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        // The album id comes from the current audio's "ALBUM_ID" extra parameter. Nothing is done
        // when no audio is playing or the id is empty.
        String playAlbumId = (currAudioInfo != null ? currAudioInfo.getExpandParam("ALBUM_ID") : null);

        if (TextUtils.isEmpty(playAlbumId)) return;

        for (int pos = 0; pos < mData.size(); pos++){
            PanListenSubCategoryInfo subCategoryInfo = mData.get(pos);
            List<PanListenAlbumInfo> albumList = (subCategoryInfo != null ? subCategoryInfo.getCompilationList() : null);
            if (TextTools.isEmpty(albumList)) continue;

            for (PanListenAlbumInfo album : albumList){
                // Ids compare case-insensitively. A null album compares against an empty string
                // and is skipped, because the id here is non-empty.
                if (!playAlbumId.equalsIgnoreCase((album != null ? album.getId() : ""))) continue;

                album.setLastResourceId(currAudioInfo.getId());
                album.setLastResourceName(currAudioInfo.getTitle());
                // Rebinding the category row builds a new nested adapter that shows the record
                // strip. The break stops at the first match within a category, but the outer loop
                // continues, so an album listed in several categories is updated in each.
                notifyItemChanged(pos);
                break;
            }
        }
    }
}
