/*
 * Shows a list of images, one per row of simple_image_item. Each row's image view is set from the
 * drawable resource id returned by the item's getSrc.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.SimpleImageBean;

import java.util.List;

public class SimpleImageAdapter extends MRecyclerAdapter<SimpleImageBean> {
    public SimpleImageAdapter(Context context, List<SimpleImageBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SimpleImageBean item) {
        holder.getImageView(R.id.iv_image).setImageResource(item.getSrc());
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.simple_image_item;
    }
}
