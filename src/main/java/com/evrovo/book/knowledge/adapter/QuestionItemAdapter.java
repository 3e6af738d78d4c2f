/*
 * Shows each question of a list as a numbered circle whose colour reports how the question was
 * answered, and passes taps on the circle to the listener given at construction. bindData first
 * sets the number, then the click handler, then picks the background: green, red or yellow.
 * Questions of type "question_type_con" are judged by their list of user answers, and all other
 * types by their tf value. Either way, the item's isRight flag is used when that data is empty.
 */
package com.evrovo.book.knowledge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class QuestionItemAdapter extends MRecyclerAdapter<QuestionItem> {
    private  boolean isFromAdaptrer2 = false;

    public QuestionItemAdapter(Context activity, List<QuestionItem> data, boolean isFromAdaptrer2, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(activity, data);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;
        this.isFromAdaptrer2 = isFromAdaptrer2;
    }

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, QuestionItem t) {
        // With the flag set, numbering starts at 7 rather than 1: position 0 shows "7" and
        // position 2 shows "9". Otherwise position 0 shows "1".
        if(isFromAdaptrer2){
            viewHolder.getTextView(R.id.tv_sort).setText(""+(7+position));
        }else{
            viewHolder.getTextView(R.id.tv_sort).setText(""+(1+position));
        }


        // The click reports the adapter position with child index 0 to the listener passed in the
        // constructor.
        viewHolder.getTextView(R.id.tv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position,0);
            }
        });


        // A list with both "1" and "0" gives yellow, and a list containing "1" only gives green.
        // Any other non-empty list gives red, for example ["0"] or ["2"].
        if("question_type_con".equals(t.getQuestionType())){
            List<String> usersAnswers = t.getUserAnswers();
            if(!TextTools.isEmpty(usersAnswers)){
                if(usersAnswers.contains("1")&&usersAnswers.contains("0")){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.yellow_circle_shape);
                }else  if(usersAnswers.contains("1")){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
                }else{
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
                }
            }else{
                if(t.isRight()){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
                }else{
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
                }
            }
        }else{

            // tf "1" gives green, "0" gives red, and any other non-empty value gives yellow. A
            // null or empty tf falls back to isRight.
            if(!TextUtils.isEmpty(t.getTf())){
                if("1".equals(t.getTf())){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
                }else  if("0".equals(t.getTf())){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
                }else{
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.yellow_circle_shape);
                }
            }else {
                if(t.isRight()){
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_green_shape);
                }else{
                    viewHolder.getTextView(R.id.tv_sort).setBackgroundResource(R.drawable.circle_red_shape);
                }

            }
        }


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.question_answer_item;
    }
}
