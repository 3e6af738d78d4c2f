/*
 * Binds each lesson period to a dialog row labelled with its one-based lesson number, English name
 * and Chinese name. The row whose English name equals the name given at construction is
 * highlighted. Tapping a row's background reports its position to the callback with type 0.
 */
package com.evrovo.yyb.main.wordcourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePeriodBean;

import java.util.List;

public class WordCourseListDialogAdapter extends MRecyclerAdapter<WordCoursePeriodBean> {
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
/**
 * The English name of the current period; an empty or null value highlights no row, and if several
 * periods share this English name, all of them are highlighted.
 */
private String name;
    public WordCourseListDialogAdapter(Context mContext, List<WordCoursePeriodBean> mData,String name, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.name = name;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.word_course_list_dialog_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordCoursePeriodBean item) {
        // Both branches set every text color and the background, so a recycled row never keeps
        // another period's highlight. item.getEnName() is not null-checked, but equals on the
        // stored name returns false for a null argument.
        if(!TextUtils.isEmpty(name) && name.equals(item.getEnName())){
            holder.getTextView(R.id.tv_english).setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.getTextView(R.id.tv_chinese).setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.getTextView(R.id.tv_sort).setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.getLinearLayout(R.id.ll_bg).setBackgroundResource(R.drawable.word_course_list_dialog_selector);
        }else{
            holder.getTextView(R.id.tv_english).setTextColor(ContextCompat.getColor(mContext,R.color.word_course_green));
            holder.getTextView(R.id.tv_chinese).setTextColor(ContextCompat.getColor(mContext,R.color.word_course_green));
            holder.getTextView(R.id.tv_sort).setTextColor(ContextCompat.getColor(mContext,R.color.word_course_orange));
            holder.getLinearLayout(R.id.ll_bg).setBackgroundResource(R.drawable.word_course_list_dialog_unselector);
        }

        // Position 0 shows 第1课时, so the number tracks list order rather than any field of the
        // period.
        holder.getTextView(R.id.tv_sort).setText("第" + (position + 1) + "课时");
        holder.getTextView(R.id.tv_english).setText(item.getEnName());
        holder.getTextView(R.id.tv_chinese).setText(item.getZhName());

        holder.getLinearLayout(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBaseRecyclerViewChildClick.childClick(position,0);
            }
        });

    }
}
