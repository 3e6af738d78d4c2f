/*
 * Binds advert items to rows with an image, a title and a description, sizing the image view
 * before any image is loaded into it.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.activities.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class AdvAdapter extends MRecyclerAdapter<AdvItem> {

    public AdvAdapter(Context context, List<AdvItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AdvItem item) {
        // The size is set first, so the default picture and the loaded image both fill the same
        // fixed box.
        FitUtils.setVideoImageSize(holder.getView(R.id.adv_iv));
        // A null or empty image URL falls back to the bundled default drawable instead of
        // requesting an image.
        if (TextUtils.isEmpty(item.getImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.adv_iv), R.drawable.pic_default);
        } else {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.adv_iv), item.getImage());
        }
        holder.getTextView(R.id.title_tv).setText(item.getTitle());
        holder.getTextView(R.id.remark_tv).setText(item.getDescription());
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adv_item;
    }
}
