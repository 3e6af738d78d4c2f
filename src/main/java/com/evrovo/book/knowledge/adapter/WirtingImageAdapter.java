/*
 * Shows a grid of images, each with a delete button, and forwards taps to the listener from the
 * constructor. A tap on the picture is child index 0 and a tap on delete is child index 1. Entries
 * starting with "http" load from a remote address built by Common.getOssUrl, and any other entry
 * loads as a local file path. The isSubmit flag hides the delete buttons.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.io.File;
import java.util.List;

public class WirtingImageAdapter extends MRecyclerAdapter<String> {

    public WirtingImageAdapter(Context activity, List<String> data, boolean isSubmit, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(activity, data);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;


        this.isSubmit=isSubmit;
    }

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    private boolean isSubmit= false;

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, String t) {


        // Taps are ignored when no listener was given.
        viewHolder.getImageView(R.id.pic_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBaseRecyclerViewChildClick!=null){
                    onBaseRecyclerViewChildClick.childClick(position,0);
                }
            }
        });

        // An entry such as "http..." is resolved through Common.getOssUrl before loading. Anything
        // else, for example an absolute path from the device, is wrapped in a File.
        if(t.startsWith("http")){
            ImageLoaderUtil.getBitmap(mContext,viewHolder.getImageView(R.id.pic_iv), Common.getOssUrl(t));

        }else{
            ImageLoaderUtil.getBitmap(mContext,viewHolder.getImageView(R.id.pic_iv), new File(t));

        }



        // Delete is hidden once submitted. setSubmit only changes the field, so already bound rows
        // keep their old state until the adapter rebinds them.
        viewHolder.getImageView(R.id.del_iv).setVisibility(isSubmit?View.GONE:View.VISIBLE);
        // Reports the bound position with child index 1, so the listener can tell a delete from a
        // preview tap.
        viewHolder.getImageView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBaseRecyclerViewChildClick!=null){
                    onBaseRecyclerViewChildClick.childClick(position,1);
                }
            }
        });

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_pic_item;
    }


    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}
