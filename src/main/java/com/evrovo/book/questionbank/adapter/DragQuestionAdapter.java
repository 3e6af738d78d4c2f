/*
 * Supplies a RecyclerView with drag-question rows, picking each row's layout from the view-type
 * value stored on that row's DragQuestionItem. getItemViewType reads the value, getItemLayoutId
 * maps it to one of three layouts, and bindData measures the draggable image's rectangle in window
 * coordinates for movable-picture rows.
 */
package com.evrovo.book.questionbank.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.DragQuestionItem;
import com.evrovo.book.questionbank.bean.DragQuestionItemType;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.DragMoveBean;
import com.evrovo.framework.widget.DragMoveView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

/**
 * 问题 适配器
 */

public class DragQuestionAdapter extends MRecyclerAdapter<DragQuestionItem> {
    public DragQuestionAdapter(Context context, List<DragQuestionItem> data, OnBaseRecyclerViewChildClick click) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list there is no item to read, so the base adapter's type is returned
        // instead.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DragQuestionItem item) {

        int itemViewType = getItemViewType(position);

        if (itemViewType == DragQuestionItemType.CAN_MOVE_PICTURE) {
            // With a location of (100, 200) and a 50×80 view, the bean gets left 100, top 200,
            // right 150 and bottom 280. Before layout, width and height are 0, so right equals
            // left and bottom equals top.
            DragMoveView view = holder.getView(R.id.dmv_img);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            DragMoveBean bean = new DragMoveBean();
            bean.setLeft(location[0]);
            bean.setTop(location[1]);
            bean.setRight(location[0] + view.getWidth());
            bean.setBottom(location[1] + view.getHeight());
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The cases follow DragQuestionItemType: 0 is a movable picture, 1 a fixed picture and 2
        // fixed text. Any other value gets the movable-picture layout.
        switch (viewType) {
            case 0:
                return R.layout.can_move_picture_item;
            case 1:
                return R.layout.no_move_picture_item;
            case 2:
                return R.layout.no_move_text_item;
            default:
                return R.layout.can_move_picture_item;
        }
    }
}
