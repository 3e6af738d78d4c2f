/*
 * Binds the top-level mistake modules into module_list_item rows, each showing an icon, the module
 * name and its count.
 */
package com.evrovo.yyb.book.mistakes.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.mistakes.bean.MistakesListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 错题巩固模块一级列表adapter
 */

public class MistakesListAdapter extends MRecyclerAdapter<MistakesListItem>{

    public MistakesListAdapter(Context context, List<MistakesListItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MistakesListItem item) {

        // Every row gets the same card styling: FitUtils margins of 10, 5, 10, 5, a minimum height
        // of FitUtils.getRealSize(60) and the bordered white box.
        FitUtils.setMargin(holder.getView(R.id.simple_list) , 10, 5, 10, 5);
        holder.getView(R.id.simple_list).setMinimumHeight(FitUtils.getRealSize(60));
        holder.getView(R.id.simple_list).setBackgroundResource(R.drawable.box_x2_white);
        ImageView ivBookIcon = holder.getImageView(R.id.list_left_image);
        // getIconPath holds a drawable resource id, and 0 means none is set. In that case the
        // generic mistake icon is used, so every row shows an image.
        if(item.getIconPath() != 0){
            ivBookIcon.setImageResource(item.getIconPath());
        }else{
            ivBookIcon.setImageResource(R.drawable.mistake_other_icon);
        }

        ivBookIcon.setVisibility(View.VISIBLE);
        holder.getTextView(R.id.list_content).setText(item.getModuleName());
        // The count is concatenated with an empty string so setText receives a String. A bare int
        // would be taken as a string resource id.
        holder.getTextView(R.id.list_sub).setText(item.getCount()+"");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.module_list_item;
    }
}
