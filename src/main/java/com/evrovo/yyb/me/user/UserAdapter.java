/*
 * Binds UserInfoItem rows into a settings-style list in which each item reports its own view type.
 * Types -2 and -1 get a line layout and a segment layout, and all other types share one row
 * layout. Within that row layout, type 0 is an avatar row and type 1 is a text row. When the
 * version is 1, the right-hand image in both rows is set to an arrow icon.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class UserAdapter extends MRecyclerAdapter<UserInfoItem> {

    /**
     * When this is 1, both row types show an arrow icon as their right-hand image.
     */
    private final int mVersion;

    public UserAdapter(Context context, @Common.YYBVERSION int version, List<UserInfoItem> data) {
        super(context, data);
        this.mVersion = version;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the type comes from the base class instead of indexing an empty list.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserInfoItem item) {

        int viewType = getItemViewType(position);
        // Types other than 0 and 1, such as the -2 and -1 separators, get no binding.
        switch (viewType) {
            // 头像行
            case 0:
                holder.getTextView(R.id.list_name).setText(item.getTitle());
                holder.getImageView(R.id.list_sub_image).setVisibility(View.VISIBLE);

                ImageLoaderUtil.getUserBitmap(mContext,holder.getImageView(R.id.list_sub_image),item.getHeadImage());
                holder.getImageView(R.id.list_right_image).setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);

                if (mVersion == 1) {
                    holder.getImageView(R.id.list_right_image).setImageResource(R.drawable.icon_right_arrow);
                }

                break;

            // 普通文本行
            case 1:

                // Types 0 and 1 share one layout, so a recycled holder may still show an avatar;
                // hiding the image keeps it out of text rows.
                holder.getImageView(R.id.list_sub_image).setVisibility(View.GONE);
                holder.getTextView(R.id.list_name).setText(item.getTitle());
                holder.getTextView(R.id.list_content).setText(item.getValue());

                holder.getImageView(R.id.list_right_image).setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);
                if (mVersion == 1) {
                    holder.getImageView(R.id.list_right_image).setImageResource(R.drawable.icon_right_arrow);
                }
                break;

        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -2:
                return R.layout.list_horizontal_line_item;
            case -1:
                return R.layout.list_segment_item;
        }

        // Shared by type 0, type 1 and any other type not listed above.
        return R.layout.simple_list_item_4;
    }
}
