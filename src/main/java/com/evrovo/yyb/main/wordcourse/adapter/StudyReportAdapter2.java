/*
 * Builds study report rows for knowledge entries, each showing the name, the formatted learning
 * time, a star rating taken from the grade score and a striped background. Taps on the two play
 * icons go to the callback passed at construction, tagged with the row position, and the last row
 * gets a distinct bottom background.
 */
package com.evrovo.yyb.main.wordcourse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.PeriodKnowledgeListBean;

import java.util.List;

public class StudyReportAdapter2 extends MRecyclerAdapter<PeriodKnowledgeListBean> {
    /**
     * Receives play-icon taps; it is set once in the constructor and called with no null check, so
     * it must be non-null.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    public interface OnBaseRecyclerViewChildClick {
        /**
         * viewType is 0 for the system play icon, with ivUserPlay null, and 1 for the user play
         * icon, with that icon's view passed so the caller can change it.
         */
        void childClick(int position,int viewType,ImageView ivUserPlay);
    }

    public StudyReportAdapter2(Context mContext, List<PeriodKnowledgeListBean> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.study_report_item2;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PeriodKnowledgeListBean item) {
        holder.getImageView(R.id.iv_sys_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBaseRecyclerViewChildClick.childClick(position,0,null);

            }
        });
        holder.getTextView(R.id.tv_name).setText(item.getName());
        // getCourseKnowledgeLearn() must be non-null here and in the score lookup below; the learn
        // time is turned into display text by Utils.secToTime2.
        holder.getTextView(R.id.tv_cost_time).setText(Utils.secToTime2(item.getCourseKnowledgeLearn().getLearnTime()));

        ImageView ivUserPlay = holder.getImageView(R.id.iv_user_play);
        ivUserPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBaseRecyclerViewChildClick.childClick(position,1,ivUserPlay);
            }
        });

        // The score picks the second and third star images in 10-point bands: below 60 both are
        // empty, 60-69 gives half and empty, 70-79 full and empty, 80-89 full and half, and 90 or
        // more both full. For example, 85 gives a full second star and a half third star.
        int score = item.getCourseKnowledgeLearn().getGradeScore();
        ImageView iv2 = holder.getImageView(R.id.iv_star_2);
        ImageView iv3 = holder.getImageView(R.id.iv_star_3);
        if (score < 60) {
            iv2.setImageResource(R.drawable.newspeech_empty_star1);
            iv3.setImageResource(R.drawable.newspeech_empty_star1);
        } else if (score < 70) {
            iv2.setImageResource(R.drawable.question_spoke_score_half_star);
            iv3.setImageResource(R.drawable.newspeech_empty_star1);
        } else if (score < 80) {
            iv2.setImageResource(R.drawable.newicon_full_star);
            iv3.setImageResource(R.drawable.newspeech_empty_star1);
        } else if (score < 90) {
            iv2.setImageResource(R.drawable.newicon_full_star);
            iv3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            iv2.setImageResource(R.drawable.newicon_full_star);
            iv3.setImageResource(R.drawable.newicon_full_star);
        }

        LinearLayout llContainer = holder.getLinearLayout(R.id.ll_container);

        // Even positions use study_color1 and odd positions use study_color2, giving striped rows.
        if (position % 2 == 0) {
            llContainer.setBackgroundResource(R.color.study_color1);
        } else {
            llContainer.setBackgroundResource(R.color.study_color2);
        }

        // The last row replaces the stripe with a bottom drawable that still follows parity, so a
        // five-item list ends with study_report_jf_bottom_bg2 at position 4.
        if (position == mData.size() - 1) {
            if (position % 2 == 0) {
                llContainer.setBackgroundResource(R.drawable.study_report_jf_bottom_bg2);
            } else {
                llContainer.setBackgroundResource(R.drawable.study_report_jf_bottom_bg);
            }
        }
    }


}
