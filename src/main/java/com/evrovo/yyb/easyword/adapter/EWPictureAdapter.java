/*
 * Shows a list of image URLs, resolved through Common.getOssUrl and loaded with Glide, in a mode
 * fixed at construction. Mode 1 inflates the full-picture layout and other modes inflate the
 * thumbnail layout; mode 2 binds thumbnails, dimming every one except the selected index. The
 * selection starts at 0, is moved by setSelectedItemPos, which redraws the affected rows, and is
 * read back with getSelectedItemPos.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class EWPictureAdapter extends MRecyclerAdapter<String> {

    private int mViewType;

    /**
     * Index of the highlighted thumbnail in mode 2; starts on the first item.
     */
    private int mSelectedPos = 0;

    public void setSelectedItemPos(int position) {
        // Redraws the old and new rows only when the selection changes; the old row is redrawn
        // only while its position is still inside the list.
        if (mSelectedPos != position) {
            int lastPos = mSelectedPos;
            mSelectedPos = position;
            if (lastPos < getItemCount()) {
                notifyItemChanged(lastPos);
            }
            notifyItemChanged(mSelectedPos);
        }
    }

    public EWPictureAdapter(Context context, int viewType, List<String> data) {
        super(context, data);
        this.mViewType = viewType;
    }


    @Override
    public void bindData(RecyclerViewHolder mHolder, int position, String url) {
        // Mode 1 loads the URL into the full-size picture view with a default placeholder.
        if (mViewType == 1) {
            ImageView imageView1 = mHolder.getImageView(R.id.picture_imageview);
            Glide.with(mContext)
                    .load(Common.getOssUrl(url))
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                    .fitCenter()
                    .into(imageView1);
        } else if (mViewType == 2) {
            ImageView imageView2 = mHolder.getImageView(R.id.thumbnail_imageview);
            // The selected thumbnail is fully opaque and the others are set to half alpha; the
            // alpha check skips setting it again.
            if (imageView2 != null && position == mSelectedPos) {
                imageView2.setAlpha(1f);
            } else if (imageView2 != null && imageView2.getAlpha() != 0.5f) {
                imageView2.setAlpha(0.5f);
            }
            Glide.with(mContext)
                    .load(Common.getOssUrl(url))
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                    .fitCenter()
                    .into(imageView2);
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        if (mViewType == 1) {
            return R.layout.item_ew_picture;
        }
        // Every mode other than 1 uses the thumbnail layout.
        return R.layout.item_ew_thumbnail;
    }

    public int getSelectedItemPos() {
        return mSelectedPos;
    }

}
