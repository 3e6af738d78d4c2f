/*
 * Binds advertisement items into adv_item rows for a RecyclerView list: each row gets a resized
 * image, a title and a description taken from the AdvItem.
 */
package com.evrovo.yyb.base.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 广告适配器
 */
public class AdvAdapter extends MRecyclerAdapter<AdvItem> {

    public AdvAdapter(Context context, List<AdvItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AdvItem item) {
        // The image view's size is set through FitUtils before any image is loaded into it.
        FitUtils.setVideoImageSize(holder.getView(R.id.adv_iv));
        // TextUtils.isEmpty covers both null and "", so items without an image URL show the
        // bundled pic_default drawable instead.
        if (TextUtils.isEmpty(item.getImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.adv_iv), R.drawable.pic_default);
        } else {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.adv_iv), item.getImage());
        }
        holder.getTextView(R.id.title_tv).setText(item.getTitle());
        holder.getTextView(R.id.remark_tv).setText(item.getDescription());
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.adv_item;
    }

}
