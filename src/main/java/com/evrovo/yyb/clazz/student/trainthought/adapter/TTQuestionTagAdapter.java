/*
 * Binds tag chips for one question: type 1 shows a fixed free-tag layout, any other type shows a
 * named chip whose three background pieces switch with the highlight flag, and type 2 also shows a
 * difficulty rating.
 */
package com.evrovo.yyb.clazz.student.trainthought.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTQuestionTagInfo;

import java.util.List;

public class TTQuestionTagAdapter extends MRecyclerAdapter<TTQuestionTagInfo> {

    public TTQuestionTagAdapter(Context context, List<TTQuestionTagInfo> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tt_question_tag;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTQuestionTagInfo item) {
        View freeTagLayout = holder.getView(R.id.free_tag_layout);
        View tagLayout = holder.getView(R.id.tag_layout);
        RatingBar difficultyRatingBar = holder.itemView.findViewById(R.id.difficulty_ratingbar);
        if (item.getType() == 1){ // 免费标签
            // Recycled views may hold the other layout, so both layouts are set in every branch;
            // each change is skipped when the visibility already matches.
            if (tagLayout.getVisibility() != View.GONE) tagLayout.setVisibility(View.GONE);
            if (freeTagLayout.getVisibility() != View.VISIBLE) freeTagLayout.setVisibility(View.VISIBLE);
        } else {
            // Type 2 names get one trailing space appended.
            holder.setText(R.id.tag_name_textview, TextTools.toString(item.getName()) + (item.getType() == 2 ? " " : ""));
            if (freeTagLayout.getVisibility() != View.GONE) freeTagLayout.setVisibility(View.GONE);
            if (tagLayout.getVisibility() != View.VISIBLE) tagLayout.setVisibility(View.VISIBLE);

            // The left, middle and right pieces each take the highlighted or plain drawable from
            // the same flag.
            holder.getImageView(R.id.tag_left_imageview).setImageResource(item.isHighlight() ? R.drawable.tt_btn_blue_left_bg2 : R.drawable.tt_btn_blue_left_bg);
            holder.getImageView(R.id.tag_middle_imageview).setImageResource(item.isHighlight() ? R.drawable.tt_btn_blue_middle_bg2 : R.drawable.tt_btn_blue_middle_bg);
            holder.getImageView(R.id.tag_right_imageview).setImageResource(item.isHighlight() ? R.drawable.tt_btn_blue_right_bg2 : R.drawable.tt_btn_blue_right_bg);

            // Only type 2 shows the rating, set from the item's difficulty; other non-free types
            // hide it so a recycled bar does not linger.
            if (item.getType() == 2){
                if (difficultyRatingBar.getVisibility() != View.VISIBLE) difficultyRatingBar.setVisibility(View.VISIBLE);
                difficultyRatingBar.setRating(item.getDifficulty());
            } else if (difficultyRatingBar.getVisibility() != View.GONE) difficultyRatingBar.setVisibility(View.GONE);
        }
    }

}
