/*
 * Binds a ProfileMenuItem list to one horizontal item layout, setting each row's text and loading
 * its image as a thumbnail.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 个人中心下面的通用图片加文字布局
 */
public class ProfileChildAdapter extends MRecyclerAdapter<ProfileMenuItem> {
    public ProfileChildAdapter(Context context, List<ProfileMenuItem> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
       return R.layout.profile_horizontal_item;
    }

  @Override
   public void bindData(RecyclerViewHolder holder, int position, ProfileMenuItem item) {
        // Unlike ProfileChildListAdapter, the icon goes through getThumbnailBitmap rather than
        // getBitmap.
        ImageLoaderUtil.getThumbnailBitmap(mContext, holder.getImageView(R.id.profile_horizontal_iv),item.getImage());
        holder.getTextView(R.id.profile_horizontal_tv).setText(item.getText());
  }
}
