/*
 * Shows one image per string item and forwards a tap on an image to the click listener as
 * `(position, 0)`.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class HomeworkImageAdapter extends MRecyclerAdapter<String> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public HomeworkImageAdapter(Context context, List<String> data, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, String item) {
        // Replaced on every bind, so a recycled image reports its current position. Code 0 is the
        // only code this adapter sends.
        holder.getImageView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 0);
                }
            }
        });
        // The item string is passed as-is to the shared image loader, which fills the same
        // `ImageView` that carries the click listener.
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_pic), item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.homework_image_item;
    }
}
