/*
 * Like QuestionItemAdapter, shows each question as a numbered, colour-coded circle and forwards
 * taps on it. It also shows a required or optional label beneath. Colours here come only from the
 * user answers and tf, never from isRight, so missing data shows yellow rather than red. The label
 * is driven by isMust and is removed from the layout when that value is empty.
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

public class QuestionItemAdapter2 extends MRecyclerAdapter<QuestionItem> {
    private  boolean isFromAdaptrer2 = false;

    public QuestionItemAdapter2(Context activity, List<QuestionItem> data, boolean isFromAdaptrer2, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(activity, data);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;
        this.isFromAdaptrer2 = isFromAdaptrer2;
    }

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, QuestionItem t) {
        // When the flag is set, position 0 is numbered "7"; otherwise it is numbered "1".
        if(isFromAdaptrer2){
            viewHolder.getTextView(R.id.tv_sort).setText(""+(7+position));
        }else{
            viewHolder.getTextView(R.id.tv_sort).setText(""+(1+position));
        }


        // The listener is invoked with the position captured at bind time and child index 0.
        viewHolder.getTextView(R.id.tv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,0);
            }
        });


        if("question_type_con".equals(t.getQuestionType())){
            List<String> usersAnswers = t.getUserAnswers();
            // The answer list is used only when it is non-null and has at least one entry. Both
            // "1" and "0" give yellow, "1" alone gives green, and anything else gives red.
            if(usersAnswers!=null&&usersAnswers.size()>0){
                if(usersAnswers.contains("1")&&usersAnswers.contains("0")){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.yellow_circle_shape);
                }else  if(usersAnswers.contains("1")){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
                }else{
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
                }
            }else{
                // With no answers, tf decides: "1" gives green and "0" gives red. Any other value,
                // including null, gives yellow.
                if("1".equals(t.getTf())){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
                }else if("0".equals(t.getTf())){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
                }else{
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.yellow_circle_shape);
                }
            }
        }else{
            // Non-"question_type_con" items use the same tf mapping, so an item with no tf shows
            // yellow.
            if("1".equals(t.getTf())){
                viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
            }else  if("0".equals(t.getTf())){
                viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
            }else{
                viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.yellow_circle_shape);
            }
        }

        // Visibility is set in both branches because a recycled holder may still carry the
        // previous item's state. isMust "1" shows 必做 in gray, and any other non-empty value shows
        // 选做 in the primary colour. Null or empty uses GONE, so the label takes no space.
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
