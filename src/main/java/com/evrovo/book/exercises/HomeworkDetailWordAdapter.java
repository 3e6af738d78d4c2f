/*
 * Binds each AnswerDetailsBean into a simple_list_item_4 row showing the student's name and a
 * whole-number score followed by 分.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.AnswerDetailsBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class HomeworkDetailWordAdapter extends MRecyclerAdapter<AnswerDetailsBean> {

    public HomeworkDetailWordAdapter(Context context, List<AnswerDetailsBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AnswerDetailsBean item) {
        holder.getTextView(R.id.list_name).setText(item.getName());
        String score = item.getScore();
        String sc;
        // The score is checked as non-empty and numeric before parsing, so malformed text shows 0分
        // instead of throwing.
        if (!TextUtils.isEmpty(score)&& Utils.isAnyNumeric(score)) {
            double  dScore = Double.parseDouble(score);
            // The cast drops the fraction toward zero: "87.9" shows as 87分 and "59.99" as 59分,
            // although the activity placed "59.99" in the low tab.
            int intScore = (int) dScore;
            sc = intScore+"分";
        }else {
           sc = "0分";
        }
        holder.getTextView(R.id.list_content).setText(sc);
        holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_item_4;
    }
}
