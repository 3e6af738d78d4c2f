/*
 * Shows a grid of submitted photos plus a header row for the photo submission method, using item
 * type 7 for photo slots and 8 for the header. A type-7 item with a null image path is the add
 * slot; one with a path is a photo, loaded from its OSS URL with add and minus hidden when the
 * user is a teacher or VIP or the work is complete, and otherwise loaded from the local file with
 * both buttons shown. Taps on the header button, a photo or the add slot go to the optional
 * PhotoItemClickListener, while the minus button removes the slot itself and restores the add slot
 * when needed. getImagePathList returns paths in the same form bindData loads them.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.adapter;

import android.content.Context;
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
 * 提交方式-图片 Adapter
 */

public class PublicHomeworkPhotoAdapter extends MRecyclerAdapter<PublicHomeworkPhotoItem> {

    private PhotoItemClickListener listener;
    /**
     * Set once in the constructor; together with Common.isTeacherOrVip it selects read-only OSS
     * display over editable local files, both in bindData and getImagePathList.
     */
    private final boolean mIsComplete;

    public PublicHomeworkPhotoAdapter(Context context, List<PublicHomeworkPhotoItem> list, boolean isComplete) {
        super(context, list);
        mIsComplete = isComplete;
        itemWhide =  Utils.scaling(Utils.getScreenWidth(mContext),3.0,1.0);

    }
    private int itemWhide ;

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 7:     // 添加的图片
                return R.layout.public_homework_detail_method_photo_item;
            default:
                break;
        }
        return R.layout.public_homework_detail_method;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, PublicHomeworkPhotoItem item) {
        // The type is read from the item itself, so it matches the layout chosen in
        // getItemLayoutId.
        switch (getItemViewType(position)) {
            case 7:     // 添加的图片
                if (item.getImagePath() != null) {
                    if (Common.isTeacherOrVip() || mIsComplete) {
                        String imageUrl = Common.getOssUrl(item.getImagePath());
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.photo), imageUrl);
                        holder.getView(R.id.btn_minus).setVisibility(View.GONE);
                        holder.getView(R.id.btn_add).setVisibility(View.GONE);
                    } else {
                        Glide.with(mContext).load(new File(item.getImagePath())).into(holder.getImageView(R.id.photo));
                        holder.getView(R.id.btn_minus).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btn_add).setVisibility(View.VISIBLE);
                    }
                    // Passes the holder's current layout position to delete, so a slot shifted by
                    // earlier deletions removes its own item.
                    holder.getView(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(holder.getLayoutPosition());
                            // Example: after a deletion leaves 5 items whose last still holds an
                            // image, no add slot is present, so a null-path type-7 item is
                            // appended at the end to bring it back.
                            if (mData.size() == 5 && mData.get(mData.size()-1).getImagePath() != null) {
                                PublicHomeworkPhotoItem photoItem = new PublicHomeworkPhotoItem().setItemType(7).setImagePath(null);
                                add(mData.size(), photoItem);
                            }
                        }
                    });
                    holder.getView(R.id.photo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // This passes the current layout position, not the position
                                // captured at bind time.
                                listener.onImageClick(holder.getLayoutPosition());
                            }
                        }
                    });
                } else {
                    // Clears any photo a recycled view still shows and drops its photo tap
                    // handler, since an add slot has no image.
                    Glide.with(mContext).clear(holder.getImageView(R.id.photo));
                    holder.getView(R.id.photo).setOnClickListener(null);
                    holder.getView(R.id.btn_add).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_minus).setVisibility(View.GONE);
                    holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAddBtnClick();
                            }
                        }
                    });
                }
                break;
            case 8:     // 根据提交方式设置item的标题
                // Header text is formatted as HTML from the photo submission string, with the
                // photo-style button background.
                holder.getTextView(R.id.text_method).setText(Utils.formatStringIntoHtml(mContext.getString(R.string.commit_mode_photos)));
                holder.getButton(R.id.btn_method).setBackgroundResource(R.drawable.public_homework_detail_btn_photo_bg);
                holder.getView(R.id.btn_method).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBtnMethodClick();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Walks mData in order and skips null-path add slots, so the list holds one entry per real
     * photo.
     */
    public ArrayList<String> getImagePathList() {
        ArrayList<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getImagePath() != null) {
                // 教师/VIP 或已完成时用 OSS 地址，否则用本地路径
                if (Common.isTeacherOrVip() || mIsComplete) {
                    imagePathList.add(Common.getOssUrl(mData.get(i).getImagePath()));
                } else {
                    imagePathList.add(mData.get(i).getImagePath());
                }
            }
        }
        return imagePathList;
    }

    public void setListener(PhotoItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps in this adapter; the listener may be unset, so each call site checks it
     * for null first.
     */
    public interface PhotoItemClickListener {
        void onBtnMethodClick();

        void onImageClick(int position);

        void onAddBtnClick();

        void onMinusBtnClcik(int position);
    }
}
