/*
 * Binds a list of PublicHomeworkPhotoItem rows for a photo grid. An item of type 7 is either a
 * photo, when its image path is non-null, or an empty slot that offers an add button; any other
 * type shows a single method row with a button. Paths that look remote are loaded through
 * ImageLoaderUtil with an OSS URL, and all other paths are read from a local file by Glide. Taps
 * are reported through PhotoItemClickListener, which callers set with setListener. Removing a
 * photo also edits mData so that the empty slot reappears, and getImagePathList reads the same
 * mData to return the chosen paths.
 */
package com.evrovo.yyb.message;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发回条adapter
 */
public class NewFeedBackPhotoAdapter extends MRecyclerAdapter<PublicHomeworkPhotoItem> {
    /**
     * Receives the row clicks. The minus-button handler calls it directly, so it must be set
     * before a photo row can be removed.
     */
    private PhotoItemClickListener listener;
    private int itemWhide;
    private boolean mIsCouldEdit;

    public NewFeedBackPhotoAdapter(Context context, List<PublicHomeworkPhotoItem> list,boolean isCouldEdit) {
        super(context, list);
        // When false, photo rows show neither the add nor the minus button, so photos cannot be
        // removed from this list.
        mIsCouldEdit = isCouldEdit;
        itemWhide = Utils.scaling((Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 40)), 3, 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the view type falls back to the base adapter. Otherwise each item
        // carries its own type, which getItemLayoutId maps to a layout.
        if (mData.size() > 0) {
            PublicHomeworkPhotoItem item = mData.get(position);
            return item.getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final PublicHomeworkPhotoItem item) {
        int type = getItemViewType(position);
        switch (type) {
            case 7:
                if (item.getImagePath() != null) {
                    Log.e("bindData", "bindData: "+ item.getImagePath());
                    // A path containing either marker is turned into a full URL by
                    // Common.getOssUrl. Any other path is treated as a file on the device.
                    if (item.getImagePath().contains("usertemp")||item.getImagePath().contains("userfiles")) {
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.photo), Common.getOssUrl(item.getImagePath()));
                    }else {
                        Glide.with(mContext)
                                .load(new File(item.getImagePath()))
                                .into(holder.getImageView(R.id.photo));
                    }
                    if (mIsCouldEdit){
                        holder.getImageButton(R.id.btn_add).setVisibility(View.GONE);
                        holder.getImageView(R.id.btn_minus).setVisibility(View.VISIBLE);
                    }else {
                        holder.getImageButton(R.id.btn_add).setVisibility(View.GONE);
                        holder.getImageView(R.id.btn_minus).setVisibility(View.GONE);
                    }

                    holder.getImageView(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the holder's current layout position rather than the captured
                            // position, because earlier deletions shift the rows after this one
                            // was bound.
                            delete(holder.getLayoutPosition());
                            // Restores the empty add slot when two photos remain with no slot at
                            // the end. For example, removing C from [A, B, C] gives [A, B]; the
                            // last path is non-null, so a type 7 item with a null path is
                            // appended, giving [A, B, add].
                            if (mData.size() == 2 && mData.get(mData.size() - 1).getImagePath() != null) {
                                NewFeedBackPhotoAdapter.this.add(mData.size(), new PublicHomeworkPhotoItem().setItemType(7)
                                        .setImagePath(null));
                            }
                            // Only the empty slot remains, so the listener is told there are no
                            // photos left.
                            if (mData.size() == 1 && mData.get(0).getImagePath() == null) {
                                listener.noPhoto();
                            }
                            // Reports the position captured when this row was bound, after mData
                            // has already changed.
                            listener.onMinusBtnClcik(position);

                        }
                    });

                    holder.getImageView(R.id.photo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(position);
                            }
                        }
                    });
                } else {
                    // A null path marks the empty slot. It shows only the add button and hands the
                    // tap to the listener.
                    holder.getImageButton(R.id.btn_add).setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.btn_minus).setVisibility(View.GONE);
                    holder.getImageButton(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAddBtnClick();
                            }
                        }
                    });
                }
                break;
            case 8:
                holder.getTextView(R.id.text_method).setText(Utils.formatStringIntoHtml(mContext.getString(R.string.commit_mode_photos)));
                holder.getButton(R.id.btn_method).setBackgroundResource(R.drawable.public_homework_detail_btn_photo_bg);
                holder.getButton(R.id.btn_method).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBtnMethodClick();
                        }
                    }
                });
                break;
        }
    }

    public ArrayList<String> getImagePathList() {
        ArrayList<String> imagePathList = new ArrayList<String>();
        // Skips null paths so the empty add slot never appears in the result. Order follows mData,
        // and the list is empty when no photo is present.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getImagePath() != null) {
                imagePathList.add(mData.get(i).getImagePath());
            }
        }
        return imagePathList;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Only type 7 uses the photo cell layout. Every other type, including the base adapter's
        // default, gets the method layout that case 8 binds.
        switch (viewType) {
            case 7:
                return R.layout.public_homework_detail_method_photo_item;
            default:
                return R.layout.public_homework_detail_method;
        }
    }

    public void setListener(PhotoItemClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoItemClickListener {
        void onBtnMethodClick();

        void onAddBtnClick();

        void onImageClick(int position);

        void noPhoto();

        void onMinusBtnClcik(int position);

    }
}
