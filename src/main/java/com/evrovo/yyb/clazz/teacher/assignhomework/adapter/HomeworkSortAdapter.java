/*
 * Binds each homework item to a row showing its module name, a pair of up and down sort arrows,
 * and a nested list of its child entries. The arrow icons depend on the row's position: the first
 * row's up arrow and the last row's down arrow get gray icons, with extra handling when the list
 * holds a custom task. Taps on either arrow go to the callback passed to the constructor, with 0
 * for up and 1 for down. The adapter never reorders mData itself.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;

import java.util.List;

public class HomeworkSortAdapter extends MRecyclerAdapter<ZybSubmitDetailItem> {
    /**
     * When true, every row hides its sort controls.
     */
    private boolean isFromDetail;

    private boolean isContainsCustom;    //排序的集合中是否还有自定义的任务；

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;//0: 向上移动 1：向下移动

    public HomeworkSortAdapter(Context context, List<ZybSubmitDetailItem> datas, boolean isFromDetail, boolean isContainsCustom,OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, datas);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.isFromDetail = isFromDetail;
        this.isContainsCustom = isContainsCustom;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ZybSubmitDetailItem bean) {
        holder.getTextView(R.id.homework_title_tv).setText(bean.getModuleName());

        if (isFromDetail) {
            holder.getView(R.id.ll_sort).setVisibility(View.GONE);
        } else {
            if ("41".equals(bean.getModuleId())){
                holder.getView(R.id.ll_sort).setVisibility(View.GONE);
            }else {
                // Example with four rows: row 0 gets the gray up icon, row 3 gets the gray down
                // icon, and rows 1 and 2 get active icons on both arrows.
                if (position == 0) {
                    holder.getImageView(R.id.iv_sort_up).setImageResource(R.drawable.icon_sort_gray_up);
                    holder.getImageView(R.id.iv_sort_down).setImageResource(R.drawable.clazz_sort_up);
                } else if (position == mData.size() - 1) {
                    holder.getImageView(R.id.iv_sort_up).setImageResource(R.drawable.clazz_sort_down);
                    holder.getImageView(R.id.iv_sort_down).setImageResource(R.drawable.iv_sort_gray_down);
                } else {
                    holder.getImageView(R.id.iv_sort_up).setImageResource(R.drawable.clazz_sort_down);
                    holder.getImageView(R.id.iv_sort_down).setImageResource(R.drawable.clazz_sort_up);
                }

                // With a custom task and four rows, row 2 also gets the end-of-list icons. Because
                // this runs after the position checks, it overrides them.
                if (isContainsCustom&&position==mData.size()-2){
                    holder.getImageView(R.id.iv_sort_up).setImageResource(R.drawable.clazz_sort_down);
                    holder.getImageView(R.id.iv_sort_down).setImageResource(R.drawable.iv_sort_gray_down);
                }
                // With a custom task and only two rows, both arrows on every row turn gray.
                if (isContainsCustom&&mData.size()==2){
                    holder.getImageView(R.id.iv_sort_up).setImageResource(R.drawable.icon_sort_gray_up);
                    holder.getImageView(R.id.iv_sort_down).setImageResource(R.drawable.iv_sort_gray_down);
                }
                holder.getView(R.id.ll_sort).setVisibility(View.VISIBLE);
            }
            // A single-row list hides the controls whatever the module id.
            if (mData.size()==1){
                holder.getView(R.id.ll_sort).setVisibility(View.GONE);
            }
        }

        // Listeners are attached even on rows whose controls are hidden.
        holder.getImageView(R.id.iv_sort_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBaseRecyclerViewChildClick.childClick(position,0);
            }
        });
        holder.getImageView(R.id.iv_sort_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBaseRecyclerViewChildClick.childClick(position,1);
            }
        });
        // A new child adapter is built on every bind, over the item's own child list.
        holder.getMRecyclerView(R.id.recyclerview).setAdapter(new HomeworkSortChildAdapter(mContext, bean.getZybDetailChildBeans()));
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.homework_sort_item;
    }
}
