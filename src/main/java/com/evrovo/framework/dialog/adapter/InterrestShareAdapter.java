/*
 * Shows share targets as rows with a name and an icon; each icon is loaded from its ShareBean's
 * resource through ImageLoaderUtil without a placeholder.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class InterrestShareAdapter extends MRecyclerAdapter<ShareBean> {

    public InterrestShareAdapter(Context context,List<ShareBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.interrest_share_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ShareBean item) {
        // The name and the icon are both set on every bind, so a recycled row carries nothing over
        // from its previous item.
        holder.getTextView(R.id.tv_name).setText(item.getName());
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_icon),item.getRes());
    }

}
