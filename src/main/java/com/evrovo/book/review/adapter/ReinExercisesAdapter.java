/*
 * Shows a list of strings, each as the tv_title text of a rein_exercises_item row, with no click
 * handling and no per-row state beyond the string itself.
 */
package com.evrovo.book.review.adapter;

import android.content.Context;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 巩固练习
 */
public class ReinExercisesAdapter extends MRecyclerAdapter<String> {

    public ReinExercisesAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final String mItem) {
        holder.getTextView(R.id.tv_title).setText(mItem);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.rein_exercises_item;
    }

}
