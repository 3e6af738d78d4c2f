/*
 * Binds the items of one unit: a name, an optional HTML sub text and, when the item has a score,
 * two star images in place of a next arrow. Taps on the top area or the sub text report code 0,
 * and taps on the star group report code 1, each with the item position. Each optional view is
 * first set to its empty look and changed only if the item has the data, so a reused holder never
 * keeps another item's state.
 */
package com.evrovo.book.newspeech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class UnitReviewListDetailsAdapter extends MRecyclerAdapter<UnitReviewListBean.ListBean> {

    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public UnitReviewListDetailsAdapter(Context context, List<UnitReviewListBean.ListBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.unit_review_list_details_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitReviewListBean.ListBean item) {
        holder.getTextView(R.id.tv_name).setText(item.getName());
        // When the listener is null, taps on this area and on the sub text are ignored.
        holder.getView(R.id.cl_top_container).setOnClickListener(v -> {
            if (null != onBaseRecyclerViewChildClick) {
                onBaseRecyclerViewChildClick.childClick(position, 0);
            }
        });
        View llStar = holder.getLinearLayout(R.id.ll_star);
        ImageView ivNext = holder.getImageView(R.id.iv_next);
        TextView tvSubContent = holder.getTextView(R.id.tv_sub_content);
        tvSubContent.setOnClickListener(v -> {
            if (null != onBaseRecyclerViewChildClick) {
                onBaseRecyclerViewChildClick.childClick(position, 0);
            }
        });
        // Hidden first and shown only for a non-empty getVocalSituation, which is rendered from
        // HTML.
        tvSubContent.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getVocalSituation())) {
            tvSubContent.setVisibility(View.VISIBLE);
            tvSubContent.setText(Utils.fromHtml(item.getVocalSituation()));
        }
        // The default is for unscored items: stars hidden and the next arrow shown. An unscored
        // row's star group is GONE, so a click listener left from an earlier scored bind can't be
        // tapped.
        llStar.setVisibility(View.GONE);
        ivNext.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getScore())) {
            llStar.setVisibility(View.VISIBLE);
            // Only scored rows set the star click, which reports code 1.
            llStar.setOnClickListener(v -> {
                onBaseRecyclerViewChildClick.childClick(position, 1);
            });
            ivNext.setVisibility(View.GONE);
            ImageView ivStar2 = holder.getImageView(R.id.iv_star_2);
            ImageView ivStar3 = holder.getImageView(R.id.iv_star_3);
            // getScore must parse as a number; Double.parseDouble throws NumberFormatException
            // otherwise.
            double score = Double.parseDouble(item.getScore());
            // Bands below 60, 60–70, 70–80, 80–90 and 90 or more pick the drawables for iv_star_2
            // and iv_star_3. For example, 75 falls in 70–80 and gives star1 and star2; no other
            // star image is set here.
            if (score < 60) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star2);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 70) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 80) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star2);
            } else if (score < 90) {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
            } else {
                ivStar2.setImageResource(R.drawable.question_spoke_score_star1);
                ivStar3.setImageResource(R.drawable.question_spoke_score_star1);
            }

        }
    }
}
