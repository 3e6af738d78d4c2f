/*
 * Shows a list of images in which each Integer element is a drawable resource id set directly on
 * the row's image view.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * @desc Unit Sync —— 礼物列表
 */
public class UnitSyncGiftAdapter extends MRecyclerAdapter<Integer> {

    public UnitSyncGiftAdapter(Context context, List<Integer> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Integer item) {
        ImageView ivImage = holder.getImageView(R.id.iv_image);
        // The Integer is unboxed here, so each element must be a non-null, valid drawable resource
        // id.
        ivImage.setImageResource(item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.unit_sync_gift_item;
    }
}
