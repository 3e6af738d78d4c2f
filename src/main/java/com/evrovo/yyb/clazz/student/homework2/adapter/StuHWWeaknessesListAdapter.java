/*
 * Binds a RecyclerView list that mixes weakness rows with expand-more rows, using each item's own
 * view type to tell them apart. A weakness row shows finished/total counts for the vocabulary,
 * sentence and knowledge sections, a free tag and a points area. mType picks the row layout and
 * how the points area behaves. mFreeExperienceIdList controls the free tag and can be replaced
 * later through setFreeExperienceIdList. Every tap goes to the shared OnBaseRecyclerViewChildClick
 * as (position, code): codes 1–3 for the sections, 4 for points and 5 for expand-more, while the
 * overcome button picks 1–3 when it is clicked.
 */
package com.evrovo.yyb.clazz.student.homework2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesInfo;

import java.util.List;

/**
 * 学生布置作业 薄弱点列表Adapter
 */
public class StuHWWeaknessesListAdapter extends MRecyclerAdapter<MHWWeaknessesInfo> {
    /**
     * Compared with "2" in two places: choosing the row layout, and deciding whether the points
     * area switches between claimed and unclaimed states.
     */
    private String mType;
    /**
     * Ids of the items that show the free tag; when this is null or empty, no row shows it.
     */
    private List<String> mFreeExperienceIdList;
    /**
     * May be null; every listener checks it before calling, so in that case taps only record
     * statistics or do nothing.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    public StuHWWeaknessesListAdapter(Context context, String type, List<MHWWeaknessesInfo> data, List<String> freeExperienceIdList, OnBaseRecyclerViewChildClick childClick) {
        super(context, data);
        mType = type;
        mFreeExperienceIdList = freeExperienceIdList;
        mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // View type 1 is the expand-more row; every other type uses one of the two weakness
        // layouts, chosen by mType.
        if (viewType == 1) {
            return R.layout.item_stu_hw_expand_more;
        }
        return "2".equals(mType) ? R.layout.item_stu_hw_weaknesses_list_overcome : R.layout.item_stu_hw_weaknesses_list;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own type, so one list can hold both weakness rows and type-1
        // expand-more rows; with no data the base type is used.
        if (!TextTools.isEmpty(mData)) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFreeExperienceIdList(List<String> freeExperienceIdList) {
        mFreeExperienceIdList = freeExperienceIdList;
        notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MHWWeaknessesInfo itemData) {
        // Any Throwable thrown while binding is only logged, so a bad item leaves its row partly
        // bound instead of stopping the list.
        try {
            // An expand-more row needs only its one listener, which reports code 5, and returns
            // before any of the weakness binding below.
            if (getItemViewType(position) == 1) {
                holder.setClickListener(R.id.expand_more_tv, v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 5);
                    }
                });
                return;
            }

            TextView summaryTitleTv = holder.getTextView(R.id.summary_title_tv);
            TextViewUtils.setText(summaryTitleTv, String.format("%s (%s)", TextTools.toString(itemData.getName()), TextTools.toString(itemData.getDateStr())));
            ViewUtils.setVisibility(holder.getView(R.id.new_iv), "1".equals(itemData.getHavNew()) ? View.VISIBLE : View.GONE);

            TextView vocabularyNumTv = holder.getTextView(R.id.vocabulary_num_tv);
            // Shows the finished count in red followed by the total; for example, 2 of 5 renders
            // as a red "2" then "/5". The other two sections repeat this pattern.
            TextViewUtils.setTextFromHtml(vocabularyNumTv, String.format("<font color='#FE3B14'>%d</font>/%d", itemData.getDcdyFinshNum(), itemData.getDcdyNum()));

            TextView vocabularyOvercomeTv = holder.getTextView(R.id.vocabulary_overcome_tv);
            // The finished label appears only when the finished count equals the total, so a 0/0
            // section also counts as finished.
            TextViewUtils.setText(vocabularyOvercomeTv, itemData.getDcdyFinshNum() == itemData.getDcdyNum() ? "已攻克" : "去攻克");

            TextView sentenceNumTv = holder.getTextView(R.id.sentence_num_tv);
            TextViewUtils.setTextFromHtml(sentenceNumTv, String.format("<font color='#FE3B14'>%d</font>/%d", itemData.getWeakFinshNum(), itemData.getWeakNum()));

            TextView sentenceOvercomeTv = holder.getTextView(R.id.sentence_overcome_tv);
            TextViewUtils.setText(sentenceOvercomeTv, itemData.getWeakFinshNum() == itemData.getWeakNum() ? "已攻克" : "去攻克");

            TextView knowledgeNumTv = holder.getTextView(R.id.knowledge_num_tv);
            TextViewUtils.setTextFromHtml(knowledgeNumTv, String.format("<font color='#FE3B14'>%d</font>/%d", itemData.getHighfyFinishNum(), itemData.getHighfyNum()));

            TextView knowledgeOvercomeTv = holder.getTextView(R.id.knowledge_overcome_tv);
            TextViewUtils.setText(knowledgeOvercomeTv, itemData.getHighfyFinishNum() == itemData.getHighfyNum() ? "已攻克" : "去攻克");
            // Shown only when the id list is non-empty and contains this item's id; otherwise the
            // tag is removed from the layout with GONE.
            ViewUtils.setVisibility(holder.getView(R.id.free_tv), !TextTools.isEmpty(mFreeExperienceIdList) && mFreeExperienceIdList.contains(itemData.getId()) ? View.VISIBLE : View.GONE);

            /** 攻克状态 增加领取积分按钮 **/
            if ("2".equals(mType)) {
                ImageView pointsRewardIv = holder.getImageView(R.id.points_reward_iv);
                // A minePoint above zero counts as claimed, and the icon, text color and label all
                // switch together on this test.
                pointsRewardIv.setImageResource(itemData.getMinePoint() > 0 ? R.mipmap.points_icon2 : R.drawable.sync_study_icon4);
                TextView pointsRewardTv = holder.getTextView(R.id.points_reward_tv);
                pointsRewardTv.setTextColor(Color.parseColor(itemData.getMinePoint() > 0 ? "#F3AD9F" : "#FE3B14"));
                TextView pointsReceiveTv = holder.getTextView(R.id.points_receive_tv);
                TextViewUtils.setText(pointsReceiveTv, itemData.getMinePoint() > 0 ? "已领取" : "领取积分");
                /** 用户未领取积分 点击事件 **/
                if (itemData.getMinePoint() <= 0) {
                    holder.setClickListener(R.id.points_reward_layout, v -> {
                        if (mChildClick != null) {
                            mChildClick.childClick(position, 4);
                        }
                    });
                } else {
                    // Rows are recycled, so a claim listener set while binding an earlier
                    // unclaimed item would otherwise stay on this claimed one.
                    holder.getView(R.id.points_reward_layout).setOnClickListener(null);
                }
            } else {
                // For any other mType the points area always reports code 4, whatever minePoint
                // is.
                holder.setClickListener(R.id.points_reward_layout, v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 4);
                    }
                });
            }

            ConstraintLayout vocabularyLayout = holder.itemView.findViewById(R.id.vocabulary_layout);
            // A section with a total of zero is set to GONE; its listener is still attached, but a
            // GONE view gets no taps.
            ViewUtils.setVisibility(vocabularyLayout, itemData.getDcdyNum() > 0 ? View.VISIBLE : View.GONE);
            vocabularyLayout.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
                StatsMgr.addClickEvent("english", "34", "我的练习",  "34004", "我的薄弱点", "34004002", "去攻克_单词");
            });

            ConstraintLayout sentenceLayout = holder.itemView.findViewById(R.id.sentence_layout);
            ViewUtils.setVisibility(sentenceLayout, itemData.getWeakNum() > 0 ? View.VISIBLE : View.GONE);
            sentenceLayout.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 2);
                }
                StatsMgr.addClickEvent("english", "34", "我的练习",  "34004", "我的薄弱点", "34004002", "去攻克_发音");
            });

            ConstraintLayout knowledgeLayout = holder.itemView.findViewById(R.id.knowledge_layout);
            ViewUtils.setVisibility(knowledgeLayout, itemData.getHighfyNum() > 0 ? View.VISIBLE : View.GONE);
            knowledgeLayout.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 3);
                }
                StatsMgr.addClickEvent("english", "34", "我的练习",  "34004", "我的薄弱点", "34004002", "去攻克_语法");
            });

            holder.setClickListener(R.id.overcome_tv, v -> {
                if (mChildClick != null) {
                    int overcomeState = 0;
                    // The code is chosen at click time from the visibility set above, checking the
                    // first visible section that still has unfinished items, in the order
                    // vocabulary, sentence, knowledge. For example, vocabulary 3/3 and sentence
                    // 2/5 give code 2.
                    if (vocabularyLayout.getVisibility() == View.VISIBLE && itemData.getDcdyNum() > itemData.getDcdyFinshNum()) {
                        overcomeState = 1;
                    } else if (sentenceLayout.getVisibility() == View.VISIBLE && itemData.getWeakNum() > itemData.getWeakFinshNum()) {
                        overcomeState = 2;
                    } else if (knowledgeLayout.getVisibility() == View.VISIBLE && itemData.getHighfyNum() > itemData.getHighfyFinishNum()) {
                        overcomeState = 3;
                    } else {
                        // When every visible section is finished, the sentence section is
                        // preferred, then knowledge, then code 1. For example, vocabulary 3/3 and
                        // sentence 4/4 give code 2, not 1.
                        if (sentenceLayout.getVisibility() == View.VISIBLE) {
                            overcomeState = 2;
                        } else if (knowledgeLayout.getVisibility() == View.VISIBLE) {
                            overcomeState = 3;
                        } else {
                            overcomeState = 1;
                        }
                    }
                    mChildClick.childClick(position, overcomeState);
                }
                // This statistics event is recorded on every tap, even when mChildClick is null.
                StatsMgr.addClickEvent("english", "34", "我的练习",  "34004", "我的薄弱点", "34004002", "去攻克_通用");
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
