/*
 * Binds each recycler row to a group of up to ten poetry levels, where the row's data is a list of
 * level beans and each bean fills one of ten fixed slots in poetry_list_item. For each bean,
 * bindData sets the slot's point image and a click handler on the level view that passes the bean
 * to the ItemClickListener given at construction. It also shows a position marker with an animated
 * icon only on the level that matches the bean's current progress. Slots past the end of the list
 * are cleared first. The row position times ten plus the slot number gives the absolute level
 * number that is compared with progress.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryLevelListBean;

import java.util.List;

public class PoetryListAdapter extends MRecyclerAdapter<List<PoetryLevelListBean.ListBean>> {

    /**
     * Set once in the constructor and shared by every row; each level view's click lambda calls it
     * with the bean bound to that slot.
     */
    private final ItemClickListener itemClickListener;

    public PoetryListAdapter(Context context, List<List<PoetryLevelListBean.ListBean>> dataList,ItemClickListener itemClickListener) {
        super(context, dataList);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.poetry_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, List<PoetryLevelListBean.ListBean> items) {

        // The container height is reset through FitUtils on every bind, before any slot is filled.
        FitUtils.setHeight(holder.getView(R.id.fl_container),1000);
        // The three arrays are parallel: index k holds the point, level and marker ids of slot
        // k+1, so the clearing loop below can address any slot by index.
        int[] pointIds = {R.id.iv_point1, R.id.iv_point2, R.id.iv_point3, R.id.iv_point4, R.id.iv_point5,
                R.id.iv_point6, R.id.iv_point7, R.id.iv_point8, R.id.iv_point9, R.id.iv_point10};
        int[] levelIds = {R.id.iv_level1, R.id.iv_level2, R.id.iv_level3, R.id.iv_level4, R.id.iv_level5,
                R.id.iv_level6, R.id.iv_level7, R.id.iv_level8, R.id.iv_level9, R.id.iv_level10};
        int[] positionIds = {R.id.iv_position1, R.id.iv_position2, R.id.iv_position3, R.id.iv_position4, R.id.iv_position5,
                R.id.iv_position6, R.id.iv_position7, R.id.iv_position8, R.id.iv_position9, R.id.iv_position10};
        // Clears slots from items.size() up to the tenth so a recycled holder keeps no image,
        // click handler or marker from an earlier row. With 7 items, indices 7, 8 and 9 (slots
        // 8–10) are cleared; with 10 or more items the loop does not run.
        for (int j = items.size(); j < 10; j++) {
            holder.getImageView(pointIds[j]).setImageDrawable(null);
            holder.getImageView(levelIds[j]).setOnClickListener(null);
            holder.getImageView(positionIds[j]).setVisibility(View.GONE);
        }
        for (int i = 0, size = items.size(); i < size; i++) {

            PoetryLevelListBean.ListBean item = items.get(i);

            // Maps the item index to a slot number: i=0 gives 1, i=8 gives 9, and i=9 gives 0,
            // which the switch treats as slot ten. An index of 10 would wrap back to slot 1.
            int viewIndex = (i + 1) % 10;

            // Every case runs the same four steps against its own slot's ids; only the ids differ
            // between cases.
            switch (viewIndex){
                case 1:
                    holder.getImageView(R.id.iv_point1).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level1).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint1 = holder.getImageView(R.id.iv_position1);
                    // The marker is visible only when the absolute level number equals this bean's
                    // progress. For row 2 and i=3, 3+1+2*10 = 24, so it shows only when
                    // getCurrentProgress() returns 24; otherwise GONE also hides a marker left by
                    // a recycled row.
                    ivPoint1.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    // The animated icon is loaded into the marker whether it is visible or hidden.
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint1,R.drawable.poetry_list_point_icon);
                    break;
                case 2:
                    holder.getImageView(R.id.iv_point2).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level2).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint2 = holder.getImageView(R.id.iv_position2);
                    ivPoint2.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint2,R.drawable.poetry_list_point_icon);
                    break;
                case 3:
                    holder.getImageView(R.id.iv_point3).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level3).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint3 = holder.getImageView(R.id.iv_position3);
                    ivPoint3.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint3,R.drawable.poetry_list_point_icon);
                    break;
                case 4:
                    holder.getImageView(R.id.iv_point4).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level4).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint4 = holder.getImageView(R.id.iv_position4);
                    ivPoint4.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint4,R.drawable.poetry_list_point_icon);
                    break;
                case 5:
                    holder.getImageView(R.id.iv_point5).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level5).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint5 = holder.getImageView(R.id.iv_position5);
                    ivPoint5.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint5,R.drawable.poetry_list_point_icon);
                    break;
                case 6:
                    holder.getImageView(R.id.iv_point6).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level6).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint6 = holder.getImageView(R.id.iv_position6);
                    ivPoint6.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint6,R.drawable.poetry_list_point_icon);
                    break;
                case 7:
                    holder.getImageView(R.id.iv_point7).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level7).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint7 = holder.getImageView(R.id.iv_position7);
                    ivPoint7.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint7,R.drawable.poetry_list_point_icon);
                    break;
                case 8:
                    holder.getImageView(R.id.iv_point8).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level8).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint8 = holder.getImageView(R.id.iv_position8);
                    ivPoint8.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint8,R.drawable.poetry_list_point_icon);
                    break;
                case 9:
                    holder.getImageView(R.id.iv_point9).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level9).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint9 = holder.getImageView(R.id.iv_position9);
                    ivPoint9.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint9,R.drawable.poetry_list_point_icon);
                    break;
                case 0:
                    holder.getImageView(R.id.iv_point10).setImageResource(item.getPointImage());
                    holder.getImageView(R.id.iv_level10).setOnClickListener(v -> itemClickListener.start(item));
                    ImageView ivPoint10 = holder.getImageView(R.id.iv_position10);
                    ivPoint10.setVisibility(i + 1 + position * 10 == item.getCurrentProgress() ? View.VISIBLE : View.GONE);
                    ImageLoaderUtil.getGifBitmap(mContext,ivPoint10,R.drawable.poetry_list_point_icon);
                    break;
            }
        }
    }

    /**
     * Receives the bean of the tapped level; it is the only path from this adapter back to its
     * caller.
     */
    public interface ItemClickListener{
        void start(PoetryLevelListBean.ListBean item);
    }
}
