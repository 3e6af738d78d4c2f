/*
 * Shows questions as circles numbered from 1, coloured green when the item has an added answer and
 * red otherwise. Each circle has the same required or optional label as QuestionItemAdapter2. A
 * tap on the number reports the position to the listener from the constructor.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class QuestionItemAdapter3 extends MRecyclerAdapter<QuestionItem> {


    public QuestionItemAdapter3(Context activity, List<QuestionItem> data,  OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(activity, data);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;

    }

    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, QuestionItem t) {

        // Numbering always starts at 1: position 0 shows "1".
        viewHolder.getTextView(R.id.tv_sort).setText(""+(1+position));



        // Reports the bound position with child index 0.
        viewHolder.getTextView(R.id.tv_sort).setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position,0));


        // Only isAddAnswer decides the colour: true gives green, false gives red. tf and the user
        // answers are not consulted here.
        if( t.isAddAnswer()){
            viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
        }else{
            viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
        }


        // isMust "1" shows 必做 in gray, and any other non-empty value shows 选做 in the primary
        // colour. An empty value hides the label with GONE.
        TextView tv_isMust = viewHolder.getTextView(R.id.tv_isMust);
        if( !TextUtils.isEmpty(t.getIsMust())){
            tv_isMust.setVisibility(View.VISIBLE);
            if("1".equals(t.getIsMust())){
                tv_isMust.setText("必做");
                tv_isMust.setTextColor(ContextCompat.getColor(mContext,R.color.textGray));
            }else{
                tv_isMust.setText("选做");
                tv_isMust.setTextColor(ContextCompat.getColor(mContext,R.color.yybColorPrimary));
            }
        }else{
            tv_isMust.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.question_answer_item;
    }
}
