/*
 * Shows a grid of homework photos together with an upload-method row. Type 8 items show the method
 * text and button. Type 7 items are photo cells: a non-null path shows the image with an optional
 * remove button, and a null path is the add slot. Removing a photo can re-append an add slot and
 * notifies the host, including when only the empty slot remains. getImagePathList gathers the
 * paths of the photos currently shown.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业的图片适配器
 */
public class ClazzHomeworkPhotoAdapter extends MRecyclerAdapter<PublicHomeworkPhotoItem> {
    /**
     * Host callbacks. The remove handler calls them without a null check, so this must be set
     * before a photo can be removed.
     */
    private PhotoItemClickListener listener;
    private boolean mIsCouldEdit;
    private int itemWhide;

    public ClazzHomeworkPhotoAdapter(Context context, List<PublicHomeworkPhotoItem> data, boolean isCouldEdit) {
        super(context, data);
        mIsCouldEdit = isCouldEdit;
        itemWhide = Utils.scaling(Utils.getScreenWidth(mContext) - Utils.dip2px(mContext, 40), 3.0, 1.0);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to the base type. Otherwise each item's own type decides its
        // layout.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 7 uses the photo cell layout. Every other type, including 8, uses the method row
        // layout.
        if (viewType == 7) {
            return R.layout.public_homework_detail_method_photo_item;
        }else {
            return R.layout.public_homework_detail_method;
        }
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, PublicHomeworkPhotoItem item) {
        int itemType = getItemViewType(position);
        // Types other than 7 and 8 are inflated but left unbound.
        switch (itemType) {
            case 8:
                holder.getTextView(R.id.text_method).setText(Utils.formatStringIntoHtml(mContext.getString(R.string.commit_mode_photos) ));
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
            case 7:
                // A null path marks the add slot rather than a photo.
                if (item.getImagePath() != null) {
                    // An imageType of 1 loads the path as a network address with a placeholder.
                    // Any other value treats it as a local file.
                    if (item.getImageType() == 1) {//1netImage
                        Glide.with(mContext).load(item.getImagePath()).
                                apply(new RequestOptions()
                                        .placeholder(R.drawable.pic_default))
                                .into(holder.getImageView(R.id.photo));
                    }else { // 2 loodImage
                        Glide.with(mContext)
                                .load(new File(item.getImagePath()))
                                .into(holder.getImageView(R.id.photo));
                    }
                    // A photo cell never shows the add button, and shows the minus button only in
                    // edit mode. Setting both on every bind also resets recycled cells.
                    if (mIsCouldEdit) {
                        holder.getImageButton(R.id.btn_add).setVisibility(View.GONE);
                        holder.getImageView(R.id.btn_minus).setVisibility(View.VISIBLE);
                    } else {
                        holder.getImageButton(R.id.btn_add).setVisibility(View.GONE);
                        holder.getImageView(R.id.btn_minus).setVisibility(View.GONE);
                    }
                    holder.getImageView(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes at the cell's current layout position, read at tap time
                            // rather than at bind time.
                            delete(holder.getLayoutPosition());
                            // Example: with six photos and no add slot, removing one leaves five,
                            // and the last still has a path. An empty type-7 item is then
                            // appended, so the add button comes back.
                            if (mData.size() == 5 && mData.get(mData.size()-1).getImagePath() != null) {
                                add(mData.size(), new PublicHomeworkPhotoItem().setItemType(7).setImagePath(null));
                            }
                            // If only the add slot remains, the host is told there are no photos
                            // left.
                            if (mData.size() == 1 && mData.get(0).getImagePath() == null) {
                                listener.noPhoto();
                            }
                            // Reports the position captured when the cell was bound.
                            listener.onMinusBtnClcik(position);
                        }
                    });
                    holder.getImageView(R.id.photo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the photo at the position captured when the cell was bound.
                            if (listener != null) {
                                //查看大图
                                listener.onImageClick(position);
                            }
                        }
                    });
                }else {
                    // The add slot shows only the add button, and its tap is forwarded to the
                    // host.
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
        }
    }

    /**
     * Returns a new list of photo paths in display order, skipping the add slot's null path. It is
     * empty when no photos are shown.
     */
    public ArrayList<String> getImagePathList() {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getImagePath() != null) {
                imageUrls.add(mData.get(i).getImagePath());
            }
        }
        return imageUrls;
    }


    public void setListener(PhotoItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the method button, the add slot, photo removal, photo viewing, and the list
     * becoming empty of photos.
     */
    public interface PhotoItemClickListener{
        void onAddBtnClick();
        void onBtnMethodClick();
        void onMinusBtnClcik(int positon);
        void onImageClick(int position);
        void noPhoto();
    }
}
