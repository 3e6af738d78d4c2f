/*
 * Binds one video entry per list row, showing a thumbnail, name, remarks, a play count and an
 * episode count, each from the row's ModelThemeItem.
 */
package com.evrovo.yyb.expand;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.List;

public class VideoListAdapter extends MRecyclerAdapter<ModelThemeItem> {

    public VideoListAdapter(Context context, List<ModelThemeItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ModelThemeItem item) {
        FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
        // Resets the thumbnail to the default picture first so a recycled row does not show the
        // previous row's image; a remote image is loaded only when the item has a background-image
        // URL.
        holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
        if (TextUtils.isEmpty(item.getBgkImg()) == false) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getBgkImg());
        }

        holder.getTextView(R.id.group_title).setText(item.getName());
        holder.getTextView(R.id.expand_remark).setText(item.getRemarks());
        // The play count uses the item's formatted text, followed by a fixed suffix.
        holder.getTextView(R.id.expand_playnum).setText(item.getPlayTimesZh() + "次播放");
        holder.getTextView(R.id.expand_size).setText(item.getEntryNum()+"集全");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_directory_item;
    }
}
