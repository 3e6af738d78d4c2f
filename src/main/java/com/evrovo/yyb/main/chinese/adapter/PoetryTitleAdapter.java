/*
 * Shows a list of title strings and highlights the one equal to the current level in bold brown2,
 * while every other title uses normal-weight brown3.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class PoetryTitleAdapter extends MRecyclerAdapter<String> {

    /**
     * Set only in the constructor and compared by equals against each item; a null value makes
     * bindData throw NullPointerException.
     */
    private String currentLevel;

    public PoetryTitleAdapter(Context context, List<String> dataList,String currentLevel) {
        super(context, dataList);
        this.currentLevel = currentLevel;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.poetry_explain_title_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        TextView textView = holder.getTextView(R.id.tv_name);
        // Both branches set color and typeface, because a recycled TextView would otherwise keep
        // the highlight of the row it last showed.
        if(currentLevel.equals(item)){
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_brown2));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_brown3));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        textView.setText(item);
    }
}
