/*
 * Binds a list of image strings into picture rows, each with a delete button. Strings starting
 * with http load as remote images, and any other non-empty string loads as a local file path. Taps
 * on the picture and on the delete button go to one shared child-click listener, told apart by a
 * second argument of 0 or 1. The isSubmit flag hides the delete button.
 */
package com.evrovo.yyb.clazz.student.homework.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.io.File;
import java.util.List;

public class CustomImageAdapter extends MRecyclerAdapter<String> {

    /**
     * When true, each row bound afterwards hides its delete button. setSubmit does not rebind
     * rows, so rows already on screen keep their old visibility until they are bound again.
     */
    private boolean isSubmit;

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public CustomImageAdapter(Context context, List<String> data, boolean isSubmit, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.isSubmit = isSubmit;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_pic_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {

        holder.getImageView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    // Passes the position captured at bind time, with 0 to mark a picture tap
                    // rather than a delete tap.
                    onBaseRecyclerViewChildClick.childClick(position, 0);
                }
            }
        });

        if (!TextUtils.isEmpty(item)) {
            if(item.startsWith("http")) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), item);
            } else {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pic_iv), new File(item));
            }
        }
        holder.getImageView(R.id.del_iv).setVisibility(isSubmit ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    onBaseRecyclerViewChildClick.childClick(position, 1);
                }

            }
        });

    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}
