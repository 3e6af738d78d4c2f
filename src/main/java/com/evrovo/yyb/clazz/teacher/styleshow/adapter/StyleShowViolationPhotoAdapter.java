/*
 * Backs the screenshot grid on the violation page: photo tiles that hold local file paths, plus a
 * trailing add tile whose path is empty. handleAddBtn adds the add tile while fewer than two
 * photos exist, both for the initial data and for each picker result. Tiles report taps through
 * PhotoItemClickListener. The remove button edits the list in place, restores the add tile when
 * needed and signals when no photo is left. getImagePathList hands the non-empty paths back to the
 * page for preview, picking and upload.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowViolationPhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 风采秀违规原因截图
 */
public class StyleShowViolationPhotoAdapter extends MRecyclerAdapter<StyleShowViolationPhotoInfo> {
    public static final int ITEM_TYPE_ADD = 1;
    public static final int ITEM_TYPE_PHOTO = 2;

    /**
     * When true, every photo tile shows its remove button.
     */
    private boolean mIsCouldEdit;
    private PhotoItemClickListener mItemClickListener;

    public StyleShowViolationPhotoAdapter(Context context, List<StyleShowViolationPhotoInfo> data, boolean isCouldEdit, PhotoItemClickListener listener) {
        // The initial data always passes through handleAddBtn, so a null list starts as a single
        // add tile.
        super(context, handleAddBtn(data));
        mIsCouldEdit = isCouldEdit;
        mItemClickListener = listener;
    }

    @Override
    public int getItemLayoutId(int position) {
        if (position != ITEM_TYPE_ADD) {
            return R.layout.item_style_show_violation_photo;
        } else {
            return R.layout.item_style_show_add_photo;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type decides its view type; the base type is used only while the list is
        // empty.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StyleShowViolationPhotoInfo data) {
        if (getItemViewType(position) != ITEM_TYPE_ADD) {
            ImageView imageView = holder.getImageView(R.id.photo_imageview);
            // Paths are local files, so Glide loads each image from a File.
            Glide.with(mContext)
                    .load(new File(data.getPhotoPath()))
                    .into(imageView);
            imageView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onClickImage(position);
                }
            });
            if (mIsCouldEdit) {
                ImageView minusBtn = holder.getImageView(R.id.minus_btn);
                minusBtn.setVisibility(View.VISIBLE);
                minusBtn.setOnClickListener(v -> {
                    // Deletes at the holder's current position rather than the bound position,
                    // because earlier removals shift items without rebinding them.
                    this.delete(holder.getLayoutPosition());
                    //添加"+"号
                    if (mData.size() == 1 && !TextUtils.isEmpty(mData.get(mData.size() - 1).getPhotoPath())) {
                        // Trace: removing B from [A, B] leaves [A], one item with a path, so an
                        // add tile is appended to give [A, add].
                        this.add(mData.size(), new StyleShowViolationPhotoInfo(ITEM_TYPE_ADD));
                    }
                    // Removing A from [A, add] leaves only the add tile, whose path is empty, so
                    // onNoPhoto fires.
                    if (mData.size() == 1 && (TextUtils.isEmpty(mData.get(0).getPhotoPath()))) {
                        mItemClickListener.onNoPhoto();
                    }
                    // Receives the position captured at bind time, which can differ from the
                    // position that was actually deleted.
                    mItemClickListener.onClickMinusBtn(position);
                });
            }

        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onClickAddBtn();
                }
            });
        }
    }

    /**
     * Mutates and returns the given list, or a new list for null. An empty list becomes [add] and
     * one photo becomes [photo, add]. Two items are left unchanged, as is a single item with an
     * empty path.
     */
    public static List<StyleShowViolationPhotoInfo> handleAddBtn(List<StyleShowViolationPhotoInfo> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (TextTools.isEmpty(data) || (data.size() < 2 && !TextUtils.isEmpty(data.get(data.size() - 1).getPhotoPath()))) {
            data.add(data.size(), new StyleShowViolationPhotoInfo(ITEM_TYPE_ADD));
        }

        return data;
    }

    public ArrayList<String> getImagePathList() {
        // Returns null only for an empty list; a list holding only the add tile gives an empty
        // list, because items with empty paths are skipped.
        if (TextTools.isEmpty(mData)) {
            return null;
        }
        ArrayList<String> photoList = new ArrayList<>();
        for (StyleShowViolationPhotoInfo item : mData) {
            if (item != null && !TextUtils.isEmpty(item.getPhotoPath())) {
                photoList.add(item.getPhotoPath());
            }
        }

        return photoList;
    }

    public interface PhotoItemClickListener{
        void onClickAddBtn();
        void onClickImage(int position);
        void onClickMinusBtn(int position);
        void onNoPhoto();
    }
}
