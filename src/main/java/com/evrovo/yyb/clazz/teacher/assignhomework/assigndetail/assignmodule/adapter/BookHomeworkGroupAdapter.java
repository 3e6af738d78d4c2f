/*
 * Renders a flat list of BookHomeworkListItem rows, picking each row's layout from the item's own
 * view type. Group rows can expand to show a nested AssignModuleAdapter list of module items.
 * Every tap on a group header, the select-all box or a nested child is sent to the single
 * OnBookHomeworkGroupListener.childClick callback, and sentinel index pairs tell the cases apart:
 * (-1,-1) for the header, (-2,-2) for select-all, and non-negative child indexes for nested items.
 * The adapter keeps no expansion or selection state of its own. It reads isExpand, isShowArrow and
 * the counts from each item, so a change shows only after the item is updated and rebound.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.AssignModuleItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkListItem;

import java.util.List;

public class BookHomeworkGroupAdapter extends MRecyclerAdapter<BookHomeworkListItem> {

    /**
     * May be null. Every call site checks it first, so a null listener silently drops all taps
     * instead of crashing.
     */
    private OnBookHomeworkGroupListener onBookHomeworkGroupListener;

    public BookHomeworkGroupAdapter(Context context, List<BookHomeworkListItem> data, OnBookHomeworkGroupListener onBookHomeworkGroupListener) {
        super(context, data);
        this.onBookHomeworkGroupListener = onBookHomeworkGroupListener;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list has items, the layout is decided by the data itself rather than by
        // position.
        if(mData.size() > 0){
            return mData.get(position).getItemViewType();
        }else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // View type -1 is a segment header, 0 a plain title row and 1 an expandable group. Any
        // other value falls through to the separator layout, so an item with type 5 renders as a
        // horizontal line.
        switch (viewType){
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.item_knhomework_list;
            case 1:
                return R.layout.book_homework_item;
        }
        return R.layout.list_horizontal_line_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookHomeworkListItem item) {
        // Only types 0 and 1 carry data. Type -1 and the separator rows bind nothing.
        switch (getItemViewType(position)){
            case 0:
                holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.list_sub_tv).setText(item.getRightStr());
                break;
            case 1:
                holder.getView(R.id.select_all_box).setVisibility(item.isAllSelectBtn()?View.VISIBLE:View.GONE);
                // A zero or negative count shows the "please select" placeholder. Otherwise the
                // item's list content string is used as a format pattern with the count as its
                // argument, so a pattern holding %d with count 3 shows 3.
                if (item.getDoHomeworkCount() <= 0)
                    holder.getTextView(R.id.select_all_tv).setText("请选择");
                else
                    holder.getTextView(R.id.select_all_tv).setText(String.format(item.getDoHomeworkCountListContent(), item.getDoHomeworkCount()));

                ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_icon),item.getModuleImage());
                holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.list_sub_tv).setText(item.getRightStr());
                MRecyclerView recyclerView = (MRecyclerView) holder.getView(R.id.recyclerview);

                if(item.isShowArrow()){//显示
                    holder.getImageView(R.id.group_iv).setVisibility(View.VISIBLE);

                    // The right-pointing arrow (-90°) takes priority over the expand state.
                    // Without it, the arrow points down (180°) when expanded and up (0°) when
                    // collapsed.
                    if(item.isShowRightArrow()){
                        holder.getImageView(R.id.group_iv).setRotation(-90);
                    }else{
                        holder.getImageView(R.id.group_iv).setRotation(item.isExpand() ? 180 : 0);
                    }
                    // The adapter position is captured here, so the header reports
                    // (position,-1,-1).
                    holder.getView(R.id.group_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onBookHomeworkGroupListener!=null){
                                onBookHomeworkGroupListener.childClick(position,-1,-1);
                            }
                        }
                    });

                }else{
                    holder.getImageView(R.id.group_iv).setVisibility(View.GONE);
                    // Clearing the listener matters because holders are recycled. A row without an
                    // arrow would otherwise keep the header click of a previously bound group.
                    holder.getView(R.id.group_box).setOnClickListener(null);
                }
                if(item.isExpand()){
                    recyclerView.setVisibility(View.VISIBLE);
                    holder.getView(R.id.group_box).setBackgroundResource(R.drawable.top_round_square_white_x2_bg);
                    // A fresh nested adapter is built on every bind over this item's module list.
                    // Child callbacks are re-tagged with the outer position, so the listener
                    // receives (group, child, type).
                    MRecyclerAdapter<AssignModuleItem> adapter = new AssignModuleAdapter(mContext, item.getAssignModuleItems(), new AssignModuleAdapter.OnAssignModuleListener() {
                        @Override
                        public void doItemChildClick(int childPosition, int type) {
                            if(onBookHomeworkGroupListener!=null){
                                onBookHomeworkGroupListener.childClick(position,childPosition,type);
                            }
                        }
                    });
                    // A plain item tap inside the nested list is reported with type 1, alongside
                    // the child index.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position1) {
                            if(onBookHomeworkGroupListener!=null){
                                onBookHomeworkGroupListener.childClick(position,position1,1);
                            }
                        }
                    });
                    recyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                    // Turns off the nested list's item animations.
                    recyclerView.setItemAnimator(null);
                    recyclerView.setAdapter(adapter);
                }else{
                    // The background is set in both branches. Otherwise a recycled holder could
                    // keep the expanded-state drawable on a collapsed row.
                    holder.getView(R.id.group_box).setBackgroundResource(R.drawable.box_x2_white);
                    recyclerView.setVisibility(View.GONE);
                }
                // Attached even when the select-all box is hidden. It only fires while the box is
                // visible, and it reports (position,-2,-2).
                holder.getView(R.id.select_all_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onBookHomeworkGroupListener!=null){
                            onBookHomeworkGroupListener.childClick(position,-2,-2);
                        }
                    }
                });
                break;
        }
    }

    /**
     * childIndex -1 means the group header and -2 means select-all. Otherwise childIndex is a
     * position in the nested module list, and type carries the nested adapter's action code.
     */
    public interface OnBookHomeworkGroupListener{
        public void childClick(int position, int childIndex, int type);

    }
}
