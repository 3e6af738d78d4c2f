/*
 * Binds each HeadInfoBean.VosBean avatar to a row showing its image, name and point cost. Some
 * levels also get a details link. The row background depends on whether the avatar is in use and
 * which membership flag GloableParams reports. A tap on the details link goes to the constructor's
 * click handler with action 0.
 */
package com.evrovo.yyb.me.user.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;

import java.util.List;

public class MyUserImageAdapter extends MRecyclerAdapter<HeadInfoBean.VosBean> {

    /**
     * This may be null, because the details click checks it before calling.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public MyUserImageAdapter(Context context, List<HeadInfoBean.VosBean> dataItem, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, dataItem);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_user_image_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, HeadInfoBean.VosBean item) {
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_img_iv), item.getImage());

        holder.getTextView(R.id.tv_name).setText(item.getName());
        holder.getTextView(R.id.tv_point).setText(item.getPoint() + "积分");

        // Rows are recycled, so each branch sets the link's visibility explicitly to stop a row
        // keeping a stale state from an earlier bind.
        View tv_details = holder.getTextView(R.id.tv_details);
        String level = TextTools.toString(item.getUserLevel());
        // This is a substring test: a level text of exactly "v0" or "v1", or any longer text
        // containing either, shows the link.
        if (level.contains("v0") || level.contains("v1")) {
            tv_details.setVisibility(View.VISIBLE);
            tv_details.setOnClickListener(view -> {
                if (onChildClick != null) {
                    onChildClick.childClick(position, 0);
                }
            });
        } else {
            tv_details.setVisibility(View.GONE);
        }
        // Only the avatar in use (used == 1) gets a colored frame. Platinum is checked before
        // gold, so a user flagged as both gets the purple frame; every other row is reset to
        // white.
        if (item.getUsed() == 1) {
            /// 铂金、黄金和其他会员的背景不同
            if (GloableParams.isIsPtMember()) {
                holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.box_x20_purple);
            } else if (GloableParams.isIsGlodMember()) {
                holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.box_x20_yellow);
            } else {
                holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.box_x20_green);
            }
        } else {
            holder.getView(R.id.ll_container).setBackgroundResource(R.drawable.box_x2_white);
        }
    }
}
