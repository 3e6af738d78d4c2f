/*
 * Shows a row of numbered circles, one per string in the list, numbered by position starting at 1.
 * Each circle is green when its string is exactly "1" and red otherwise. A tap on a circle reports
 * its position to the listener given to the constructor.
 */
package com.evrovo.book.refinement.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class MoorQuestionAdapter extends MRecyclerAdapter<String> {

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public MoorQuestionAdapter(Context context, List<String> mListData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, mListData);
        this.onBaseRecyclerViewChildClick= onBaseRecyclerViewChildClick;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.question_answer_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, String item) {
        // Numbers start at 1, so the item at position 0 shows "1". The listener must not be null,
        // because the click calls it without a check and always passes 0 as its second argument.
        holder.getTextView(R.id.tv_sort).setText((position + 1) + "");
        holder.getTextView(R.id.tv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,0);
            }
        });
        // Comparing from the literal side means a null item falls into the red case instead of
        // throwing.
        if ("1".equals(item)){
            holder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
        }else{
            holder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
        }
    }
}
