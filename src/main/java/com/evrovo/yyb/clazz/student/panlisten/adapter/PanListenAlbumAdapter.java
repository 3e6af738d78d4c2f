/*
 * Lists the albums of one category inside a row of PanListenCategoryAdapter and caps the visible
 * count unless the row is expanded. Each row shows name, introduction, cover and a free label,
 * plus a continue-listening strip when the album has a last-played resource. Taps on that strip go
 * to the shared OnCategoryListener with the owning category's position. Taps on the album row
 * itself are wired by the outer adapter.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAlbumInfo;

import java.util.List;

public class PanListenAlbumAdapter extends MRecyclerAdapter<PanListenAlbumInfo> {

    /**
     * Position of the owning category row in the outer list, passed back in onClickRecord.
     */
    private int mCategoryPos;
    private PanListenCategoryAdapter.OnCategoryListener mCategoryListener;

    /**
     * Mirrors the category's expand flag and is read by getItemCount.
     */
    private boolean isExpandStatus;

    public PanListenAlbumAdapter(Context context, int categoryPos, boolean isExpand, List<PanListenAlbumInfo> data,
                                 PanListenCategoryAdapter.OnCategoryListener categoryListener) {
        super(context, data);

        mCategoryPos = categoryPos;
        this.isExpandStatus = isExpand;
        this.mCategoryListener = categoryListener;
    }

    public void setExpandStatus(boolean isExpandStatus) {
        // Skips the full refresh when the state is unchanged.
        if (this.isExpandStatus == isExpandStatus) return;

        this.isExpandStatus = isExpandStatus;
        notifyDataSetChanged();
    }

    /* Collapsed lists show at most 4 albums */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example: 7 albums show 4 when collapsed and 7 when expanded, while 3 albums show 3
        // either way.
        return (isExpandStatus || count <= 4) ? super.getItemCount() : 4;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_pan_listen_album_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenAlbumInfo item) {

        holder.setText(R.id.title_textview, item.getName());
        holder.setText(R.id.desc_textview, item.getIntroduction());

        ImageView freeLabelImageView = holder.getImageView(R.id.free_imageview);
        // The free label shows only when getFreeChapter() is exactly 0.
        freeLabelImageView.setVisibility(item.getFreeChapter() == 0 ? View.VISIBLE : View.GONE);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.pic_default);

        // The cover path goes through Common.getOssUrl, and the placeholder fills the image until
        // loading finishes.
        Glide.with(mContext).load(Common.getOssUrl(item.getCoverUrl())).apply(requestOptions)
                .into(holder.getImageView(R.id.pic_imageview));

        View recordLayout = holder.getView(R.id.record_layout);
        // Both branches set visibility because holders are recycled and may still show another
        // album's record strip.
        if (!TextUtils.isEmpty(item.getLastResourceId())){
            if (recordLayout.getVisibility() != View.VISIBLE){
                recordLayout.setVisibility(View.VISIBLE);
            }

            // The last resource name goes through TextTools.toString before formatting.
            holder.setText(R.id.record_textview, String.format("继续听: %s", TextTools.toString(item.getLastResourceName())));
            // Reports the category position, the position in this list and the album at that
            // position.
            recordLayout.setOnClickListener(v -> {
                if (mCategoryListener != null){
                    mCategoryListener.onClickRecord(mCategoryPos, position, getItem(position));
                }
            });
        }else{
            if (recordLayout.getVisibility() != View.GONE){
                recordLayout.setVisibility(View.GONE);
            }
        }
    }
}
