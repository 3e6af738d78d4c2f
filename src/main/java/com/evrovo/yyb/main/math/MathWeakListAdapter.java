/*
 * Binds one knowledge point row: its name, its wrong-question count, a mastery badge with a
 * matching action button, and two star images chosen by difficulty.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.UserQuestionBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * description:列表
 */
public class MathWeakListAdapter extends MRecyclerAdapter<UserQuestionBean.QuestionBean> {

    public MathWeakListAdapter(Context context, List<UserQuestionBean.QuestionBean> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UserQuestionBean.QuestionBean questionBean) {
        TextView tvStatus = holder.getTextView(R.id.tv_status);
        TextView tvExercise = holder.getTextView(R.id.tv_exercise);
        holder.getTextView(R.id.tv_name).setText(questionBean.getName());
        // A fail count of 3 shows as "知识点错题 3个".
        holder.getTextView(R.id.tv_count).setText("知识点错题 " + questionBean.getFailCount() + "个");

        // Only "1" counts as mastered; any other value, null included, falls to the unmastered
        // styling.
        if ("1".equals(questionBean.getIsMaster())) {
            tvStatus.setText("已掌握");
            tvExercise.setText("再练习");
            tvExercise.setBackgroundResource(R.drawable.math_blue_solid_bg);
            tvStatus.setBackgroundResource(R.drawable.math_green_border_bg);
        } else {
            tvStatus.setText("未掌握");
            tvExercise.setText("错题巩固");
            tvExercise.setBackgroundResource(R.drawable.math_orange_solid_bg);
            tvStatus.setBackgroundResource(R.drawable.math_orange_border_bg);
        }

        ImageView iv_star1 = holder.getImageView(R.id.iv_star_1);
        ImageView iv_star2 = holder.getImageView(R.id.iv_star_2);
        // Difficulty "1" puts star1 on both images, "2" puts star1 then star2, and any other value
        // puts star2 on both.
        if ("1".equals(questionBean.getDifficulty())) {
            iv_star1.setImageResource(R.drawable.math_level_star1);
            iv_star2.setImageResource(R.drawable.math_level_star1);
        } else if ("2".equals(questionBean.getDifficulty())) {
            iv_star1.setImageResource(R.drawable.math_level_star1);
            iv_star2.setImageResource(R.drawable.math_level_star2);
        } else {
            iv_star1.setImageResource(R.drawable.math_level_star2);
            iv_star2.setImageResource(R.drawable.math_level_star2);
        }


    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.math_weak_list_item;
    }


}
