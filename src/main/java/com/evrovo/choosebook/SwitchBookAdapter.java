/*
 * A multi-type list adapter in which each SwitchBookItem carries its own view type, using the
 * SwitchBookItemType codes. getItemLayoutId turns that type into a layout. bindData fills title
 * rows with title and segment text, and book rows with a cover, name and "new" tag. Segment and
 * line rows get no data.
 */
package com.evrovo.choosebook;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class SwitchBookAdapter extends MRecyclerAdapter<SwitchBookItem> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public SwitchBookAdapter(Context context, List<SwitchBookItem> mDatas, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, mDatas);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // The size check falls back to the base type on an empty list instead of indexing into it.
        return mData.size() > 0 ? mData.get(position).getItemViewType() : super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder baseHolder, int position, final SwitchBookItem item) {
        int viewType = getItemViewType(position);

        switch (viewType){
            case -1:

                break;
            case -2:

                break;
            case 0:
                baseHolder.getTextView(R.id.title_tv).setText(item.getTitle());
                TextViewUtils.setText(baseHolder.getTextView(R.id.segment_tv),item.getSegment());
                break;
            case 1:
                // The cover is sized to 101 by 139 fit units before the image loads.
                FitUtils.setWidthAndHeight(baseHolder.getView(R.id.book_iv),101,139);
                if (item.getBookInfoItem() != null) {
                    ImageLoaderUtil.getBitmap(mContext, baseHolder.getImageView(R.id.book_iv), item.getBookInfoItem().getImage());
                    baseHolder.getTextView(R.id.book_tv).setText(item.getTitle());
                }
                // The tag shows only when the book's HavNew equals "1". It is set on every bind so
                // a recycled row never keeps a previous visibility.
                ViewUtils.setVisibility(baseHolder.getView(R.id.new_tag_tv), item.getBookInfoItem() != null && "1".equals(item.getBookInfoItem().getHavNew()) ? View.VISIBLE : View.GONE);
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
            case 0:
                return R.layout.item_switch_book_title;
            case 1:
                return R.layout.switch_book_item;
        }
        // Unknown types fall back to the segment layout, and bindData draws nothing into them.
        return R.layout.list_segment_item;

    }
}
