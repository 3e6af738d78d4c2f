/*
 * Shows each recited detail line with a two-image star rating, picked from its score with the same
 * 60/70/80/90 bands as the recitation list.
 */
package com.evrovo.book.recitation.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.bean.TextReciteInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ReciteTextReportAdapter extends MRecyclerAdapter<TextReciteInfoBean.ReciteDetailBean> {

    public ReciteTextReportAdapter(Context context, List<TextReciteInfoBean.ReciteDetailBean> list) {
        super(context,list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TextReciteInfoBean.ReciteDetailBean reciteResultBean) {
        holder.getTextView(R.id.tv_content).setText(reciteResultBean.getContent());
        ImageView ivStar2 = holder.getImageView(R.id.iv_star_2);
        ImageView ivStar3 = holder.getImageView(R.id.iv_star_3);

        // If getScore is fractional, the cast drops the fraction, so 89.9 becomes 89 and gets
        // star1 plus a half star rather than two star1 images.
        int showScore = (int)reciteResultBean.getScore();
        // Bands are checked lowest first and each is an upper bound. Below 60 both images use
        // star2; below 70 iv_star_2 is a half star; below 80 iv_star_2 is star1; below 90
        // iv_star_3 turns half; 90 or more gives star1 on both.
        if(showScore<60){
            ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
        }
        else if(showScore<70){
            ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
        }
        else if(showScore<80){
            ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
        }
        else if(showScore<90){
            ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
            ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
        }
        else {
            ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
            ivStar3.setImageResource(R.drawable.question_spoke_score_star1);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_recite_report_item;
    }
}
