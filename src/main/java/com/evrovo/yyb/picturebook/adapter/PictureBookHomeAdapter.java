/*
 * Builds a mixed home list from AdapterItem entries, each carrying its own view type: a category
 * title row, a row that nests a three-column grid of picture books, or a single series card.
 * getItemViewType reads the type from the item, getItemLayoutId maps it to a layout, and bindData
 * fills the matching fields. Taps are forwarded to the single OnBaseRecyclerViewChildClick2 passed
 * in, with the outer row position and action 1; grid taps also pass the book that was tapped.
 */
package com.evrovo.yyb.picturebook.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookSeriesInfo;

import java.util.List;

public class PictureBookHomeAdapter extends MRecyclerAdapter<PictureBookHomeAdapter.AdapterItem> {

    public static final int VIEW_TYPE_CATEGORY_TITLE = 1;
    public static final int VIEW_TYPE_PICTURE_BOOK_RES = 2;
    public static final int VIEW_TYPE_PICTURE_BOOK_SERIES = 3;

    public static final int MAX_SPAN_SIZE = 12;

    /**
     * May be null; every click handler checks it before calling.
     */
    private OnBaseRecyclerViewChildClick2 mChildClick;

    public PictureBookHomeAdapter(Context context, List<AdapterItem> list, OnBaseRecyclerViewChildClick2 childClick) {
        super(context, list);
        mChildClick = childClick;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position goes to the base class instead of throwing from mData.get.
        if (position < 0 || mData.size() <= position)
            return super.getItemViewType(position);
        return mData.get(position).getViewType();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(RecyclerViewHolder holder, int position, AdapterItem item) {
        // The type is read again from the item at this position, so it always matches the layout
        // that getItemLayoutId chose for it.
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_CATEGORY_TITLE) {
            ListTitleItem titleItem = item.getCategoryTitleInfo();
            ImageView leftImageView = holder.getImageView(R.id.left_img_iv);
            // A left image id of zero hides the icon; any other id shows the icon and sets it.
            ViewUtils.setVisibility(leftImageView, titleItem.getLeftImage() != 0 ? View.VISIBLE : View.GONE);
            if (titleItem.getLeftImage() != 0) {
                leftImageView.setImageResource(titleItem.getLeftImage());
            }
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), titleItem.getTitle());
            // Only tag type 1 shows the hot marker.
            ViewUtils.setVisibility(holder.getView(R.id.hot_iv), titleItem.getTagType() == 1 ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(holder.getView(R.id.right_layout), TextUtils.isEmpty(titleItem.getRightText()) ? View.GONE : View.VISIBLE);
            TextViewUtils.setText(holder.getTextView(R.id.right_text_tv), titleItem.getRightText());
            // The right link is clickable only when it has text, and a tap reports this title
            // row's position with action 1.
            if (!TextUtils.isEmpty(titleItem.getRightText())) {
                holder.setClickListener(R.id.right_layout, v -> {
                    if (mChildClick != null)
                        mChildClick.childClick(position, 1);
                });
            }
        } else if (type == VIEW_TYPE_PICTURE_BOOK_RES) {
            RecyclerView recyclerView = holder.itemView.findViewById(R.id.res_rv);
            // A new three-column vertical GridLayoutManager and PictureBookResAdapter are created
            // on each bind, so the nested grid always shows the item's current list; for example,
            // 7 books lay out as rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL,
                    false));
            PictureBookResAdapter adapter = new PictureBookResAdapter(mContext, item.getPictureBookInfoList());
            // pos is the index inside the nested grid, while position is the outer row; both reach
            // the callback, with the book taken from adapter.getItem(pos).
            adapter.setOnItemClickListener((v, pos) -> {
                if (mChildClick != null)
                    mChildClick.childClick(position, 1, adapter.getItem(pos));
            });
            recyclerView.setAdapter(adapter);
        } else if (type == VIEW_TYPE_PICTURE_BOOK_SERIES) {
            // The whole card is clickable and reports action 1, the same as the title link, so the
            // callback tells rows apart by position.
            holder.itemView.setOnClickListener(v -> {
                if (mChildClick != null)
                    mChildClick.childClick(position, 1);
            });
            PictureBookSeriesInfo seriesInfo = item.getSeriesInfo();
            ImageView coverImageView = holder.getImageView(R.id.cover_iv);
            // A null series or an empty cover path falls back to the default drawable; otherwise
            // Common.getImgUrl builds the address that Glide loads.
            if (seriesInfo != null && !TextUtils.isEmpty(seriesInfo.getFrontCoverImage())) {
                Glide.with(mContext).load(Common.getImgUrl(seriesInfo.getFrontCoverImage())).into(coverImageView);
            } else {
                coverImageView.setImageResource(R.drawable.pic_default_1x7);
            }
            // A null series shows "0本" and leaves the name and popularize text empty.
            TextViewUtils.setText(holder.getTextView(R.id.num_tv), String.format("%d本", seriesInfo != null ? seriesInfo.getBookReadNum() : 0));
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), seriesInfo != null ? seriesInfo.getName() : "");
            TextViewUtils.setText(holder.getTextView(R.id.popularize_tv), seriesInfo != null ? seriesInfo.getPopularize() : "");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_PICTURE_BOOK_RES) {
            return R.layout.item_picturebook_home_res;
        } else if (viewType == VIEW_TYPE_PICTURE_BOOK_SERIES) {
            return R.layout.item_picturebook_home_series;
        }
        // The title layout serves VIEW_TYPE_CATEGORY_TITLE and also any unknown type.
        return R.layout.item_picturebook_home_category_title;
    }

    /**
     * One row of the home list, built with chained setters. The view type decides which of the
     * three payload fields bindData reads, and the others may stay null. A title item must carry
     * non-null title info because bindData calls it directly, while series info may be null.
     */
    public static class AdapterItem {

        private int mViewType;
        private int mSpanSize;

        private ListTitleItem mCategoryTitleInfo;
        private List<PictureBookInfo> mPictureBookInfoList;
        private PictureBookSeriesInfo mSeriesInfo;

        public ListTitleItem getCategoryTitleInfo() {
            return mCategoryTitleInfo;
        }

        public List<PictureBookInfo> getPictureBookInfoList() {
            return mPictureBookInfoList;
        }

        public PictureBookSeriesInfo getSeriesInfo() {
            return mSeriesInfo;
        }

        public int getSpanSize() {
            return mSpanSize;
        }

        public int getViewType() {
            return mViewType;
        }

        public AdapterItem setCategoryTitleInfo(ListTitleItem categoryTitleInfo) {
            mCategoryTitleInfo = categoryTitleInfo;
            return this;
        }

        public AdapterItem setPictureBookInfoList(List<PictureBookInfo> pictureBookInfoList) {
            mPictureBookInfoList = pictureBookInfoList;
            return this;
        }

        public AdapterItem setSeriesInfo(PictureBookSeriesInfo seriesInfo) {
            mSeriesInfo = seriesInfo;
            return this;
        }

        public AdapterItem setSpanSize(int spanSize) {
            mSpanSize = spanSize;
            return this;
        }

        public AdapterItem setViewType(int viewType) {
            mViewType = viewType;
            return this;
        }

    }

}
