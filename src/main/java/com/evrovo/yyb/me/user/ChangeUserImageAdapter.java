/*
 * Binds each UserRealItem row to item_change_user_image by loading Common.getOssUrl of the item's
 * image into user_img_iv, setting tv_name to its name, and drawing a border behind the image of a
 * selected item.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class ChangeUserImageAdapter extends MRecyclerAdapter<UserRealItem> {


    public ChangeUserImageAdapter(Context context, List<UserRealItem> listData) {
        super(context, listData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserRealItem item) {
        ImageLoaderUtil.getUserBitmap(mContext,holder.getImageView(R.id.user_img_iv), Common.getOssUrl(item.getImage()));

        // The select flag is cleared as soon as it is drawn, so the border appears on this bind
        // only; a later rebind of the same row paints the translucent background unless the flag
        // is set again.
        if (item.isSelect()) {
            item.setSelect(false);
            holder.getImageView(R.id.user_img_iv).setBackgroundResource(R.drawable.tch_head_img_border_bg);
        } else {
            holder.getImageView(R.id.user_img_iv).setBackgroundResource(R.drawable.translucent);
        }
        holder.getTextView(R.id.tv_name).setText(item.getName());
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        return R.layout.item_change_user_image;
    }

}
