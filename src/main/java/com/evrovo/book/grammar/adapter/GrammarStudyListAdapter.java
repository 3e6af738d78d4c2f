/*
 * Binds one grammar topic row inside a category: image, status badge, title, remarks and
 * participant count. It also holds two optional action buttons, explain and exercise, each with
 * its own completion mark. Button clicks go to the supplied listener as the row position plus a
 * type code, 0 for explain and 1 for exercise.
 */
package com.evrovo.book.grammar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.GrammarMainBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class GrammarStudyListAdapter extends MRecyclerAdapter<GrammarMainBean.GoryVoListBean.GoryVoBean> {

    /**
     * Receives button clicks as (row position, type), where type is 0 for explain and 1 for
     * exercise.
     */
    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public GrammarStudyListAdapter(Context mContext, List<GrammarMainBean.GoryVoListBean.GoryVoBean> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GrammarMainBean.GoryVoListBean.GoryVoBean bean) {

        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), bean.getImagePath());

        ImageView ivTag = holder.getImageView(R.id.iv_tag);

        // 根据状态显示标签
        switch (bean.getStatus()) {
            // Status 0 shows the free badge and status 1 hides the badge. Status 2 picks its icon
            // from `Common.isTeacherOrVip()`.
            case 0:
                //免费
                ivTag.setImageResource(R.drawable.book_module_free_icon);
                ivTag.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivTag.setVisibility(View.GONE);
                break;
            case 2:
                if (Common.isTeacherOrVip()) {
                    //老师或Vip
                    ivTag.setImageResource(R.drawable.dubbing_lv1_icon);
                } else {
                    ivTag.setImageResource(R.drawable.dubbing_tag_vip);
                }
                ivTag.setVisibility(View.VISIBLE);
                break;
        }

        holder.getTextView(R.id.tv_title).setText(bean.getFirstName());

        holder.getTextView(R.id.tv_introduce).setText(bean.getRemarks());

        // For example, `peopleNum` 35 shows "35人参与".
        holder.getTextView(R.id.tv_count).setText(bean.getPeopleNum() + "人参与");

        TextView tvExplain = holder.getTextView(R.id.tv_explain);

        // The explain button shows only when `specialState` is "0". The click listener is set
        // again on every bind, so it always reports the position this view is currently bound to.
        if ("0".equals(bean.getSpecialState())) {
            tvExplain.setVisibility(View.VISIBLE);

            tvExplain.setOnClickListener(v -> {
                onBaseRecyclerViewChildClick.childClick(position, 0);
            });
        } else {
            tvExplain.setVisibility(View.GONE);
        }

        //是否显示完成标识
        holder.getImageView(R.id.iv_complete1).setVisibility("1".equals(bean.getIsSpecialFlag()) ? View.VISIBLE : View.GONE);

        TextView tvExercise = holder.getTextView(R.id.tv_exercise);
        // The exercise button follows the same rule using `projectState`, and reports type 1.
        if ("0".equals(bean.getProjectState())) {
            tvExercise.setVisibility(View.VISIBLE);
            tvExercise.setOnClickListener(v -> {
                onBaseRecyclerViewChildClick.childClick(position, 1);
            });
        } else {
            tvExercise.setVisibility(View.GONE);
        }

        // The exercise completion mark shows only when `isProjectFlag` is "1".
        holder.getImageView(R.id.iv_complete2).setVisibility("1".equals(bean.getIsProjectFlag()) ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.grammar_study_list_item;
    }

}
