/*
 * Binds each VipRightItem into an item_vip row: the title and description go into the two text
 * views, and the picture path is expanded by Common.getOssUrl into a full address before
 * ImageLoaderUtil loads it into the title image. Rows are supplied through the list handed to the
 * MRecyclerAdapter constructor.
 */
package com.evrovo.yyb.me.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.vip.model.item.VipRightItem;

import java.util.List;

public class VipAdapter extends MRecyclerAdapter<VipRightItem> {

    public VipAdapter(Context context, List<VipRightItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, VipRightItem o) {

        TextView tvTitle = holder.getTextView(R.id.tv_title);
        tvTitle.setText(o.getTitle());
        TextView tvDec = holder.getTextView(R.id.tv_des);
        tvDec.setText(o.getDescr());

        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_title),
                Common.getOssUrl(o.getOssPicUrl()));

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip;
    }
}
