/*
 * Builds a word-ranking list from mixed rows: the current user's own rank, other users' ranks, a
 * class header, and plain separator and segment rows. Each item reports its own view type.
 * getItemLayoutId turns that type into a layout, and bindData fills only the own-rank, other-rank
 * and class-header rows. totalCount marks which rank is the last row so it can get a rounded
 * bottom background. Class-switch taps go out through the nested callback interface, which also
 * passes the tapped ImageView.
 */
package com.evrovo.book.easywords.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.EasyWordRankingBean;
import com.evrovo.book.easywords.bean.EasyWordRankingItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.List;

/**
 * 单词排行适配器
 */
public class EasyWordsRankingAdapter extends MRecyclerAdapter<EasyWordRankingItem> {

    /**
     * These values must match what EasyWordRankingItem.getItemViewType returns, since both
     * getItemLayoutId and bindData compare against them.
     */
    private int MY_RANKING = 0;
    private int OTHER_RANKING = 1;
    private int HORIZONTAL_LINE = 2;
    private int SEGMENT = 3;
    private int CLAZZ_LIST = 4;

    /**
     * The number of ranked entries. A row whose rank equals this value is treated as the last row
     * when picking its background.
     */
    private int totalCount;

    private OnBaseRecyclerViewChildClick onChildClick;

    public EasyWordsRankingAdapter(Context context, List<EasyWordRankingItem> list, int totalCount, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, list);
        this.totalCount = totalCount;
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemViewType(int position) {
        // On an empty list the base class's view type is used, so mData.get is never called with
        // no data.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, EasyWordRankingItem item) {
        int itemType = getItemViewType(position);
        if (itemType == MY_RANKING) {
            EasyWordRankingBean easyWordRankingBean = item.getEasyWordRankingBean();
            // The own-rank row takes its photo and nickname from the logged-in user in
            // GloableParams, while the counts, rate, time and rank come from the bean.
            ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), GloableParams.getCurrUser().getPhoto());
            holder.getTextView(R.id.tv_name).setText(GloableParams.getCurrUser().getNickName());
            holder.getTextView(R.id.tv_master_count).setText(easyWordRankingBean.getTotalMaster() + "");
            // The rate is multiplied by 100 before formatting, so 0.85 becomes 85.0 and is shown
            // with a "%" sign.
            holder.getTextView(R.id.tv_right_rate).setText(Utils.formatDouble(easyWordRankingBean.getSvgRate() * 100.0) + "%");
            holder.getTextView(R.id.tv_time).setText(Utils.secToTime(easyWordRankingBean.getSvgSeconds()));
            holder.getTextView(R.id.tv_ranking).setText("" + easyWordRankingBean.getRanking());
        } else if (itemType == OTHER_RANKING) {
            ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), item.getEasyWordRankingBean().getUserPhoto());
            holder.getTextView(R.id.tv_name).setText(item.getEasyWordRankingBean().getUsername());
            holder.getTextView(R.id.tv_master_count).setText("" + item.getEasyWordRankingBean().getTotalMaster());
            holder.getTextView(R.id.tv_right_rate).setText(Utils.formatDouble(item.getEasyWordRankingBean().getSvgRate() * 100.0) + "%");
            holder.getTextView(R.id.tv_time).setText(Utils.secToTime(item.getEasyWordRankingBean().getSvgSeconds()));
            holder.getTextView(R.id.tv_clazz_name).setText(item.getEasyWordRankingBean().getClazzName());

            //显示排名
            if (item.getEasyWordRankingBean().getRanking() > 3) {
                holder.getImageView(R.id.iv_ranking).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_ranking).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_ranking).setText("" + item.getEasyWordRankingBean().getRanking());

                if (totalCount == item.getEasyWordRankingBean().getRanking()) {
                    holder.getView(R.id.ll_bg).setBackgroundResource(R.drawable.ll_border_bottom_round);
                } else {
                    holder.getView(R.id.ll_bg).setBackgroundResource(R.color.white);
                }


            } else {
                holder.getImageView(R.id.iv_ranking).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_ranking).setVisibility(View.GONE);

                // Ranks 1 to 3 show a medal icon instead of text. Rank 1 also gets a top-rounded
                // background so it can start the list.
                switch (item.getEasyWordRankingBean().getRanking()) {
                    case 1:
                        holder.getView(R.id.ll_bg).setBackgroundResource(R.drawable.top_round_square_white_x2_bg);
                        holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.first_icon);
                        break;
                    case 2:
                        holder.getView(R.id.ll_bg).setBackgroundResource(R.color.white);
                        holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.second_icon);
                        break;

                    case 3:
                        holder.getView(R.id.ll_bg).setBackgroundResource(R.color.white);
                        holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.third_icon);
                        break;


                }

                // This runs after the switch, so when the last rank is also in the top three it
                // overrides that background. With totalCount 1, rank 1 gets the fully boxed
                // background; with totalCount 3, rank 3 gets the rounded bottom.
                if (totalCount == item.getEasyWordRankingBean().getRanking()) {
                    if (totalCount == 1) {
                        holder.getView(R.id.ll_bg).setBackgroundResource(R.drawable.box_x2_white);

                    } else {
                        holder.getView(R.id.ll_bg).setBackgroundResource(R.drawable.ll_border_bottom_round);
                    }
                }

            }


        } else if (itemType == CLAZZ_LIST) {

            //如果是老师账户或VIP可以切换班级
            if (Common.isTeacherOrVip()) {
                if (item.getClazzItems() != null) {
                    holder.getView(R.id.title_box).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getCurrentClazzName())) {
                        holder.getTextView(R.id.title_tv).setText("当前班级: " + item.getCurrentClazzName());
                    } else {
                        holder.getTextView(R.id.title_tv).setText("当前班级: " + item.getClazzItems().get(0).getTitle());
                    }
                    holder.getImageView(R.id.iv_clazz_list).setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_clazz_list).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped ImageView is passed along with position and type 0.
                            onChildClick.childClick(position, 0, (ImageView) v);
                        }
                    });
                } else {
                    holder.getView(R.id.title_box).setVisibility(View.GONE);
                }
            } else {
                // Other users see the title only when the item has a class id and the global class
                // name of the current user is not empty.
                if (!TextUtils.isEmpty(item.getClazzId())) {
                    if (!TextUtils.isEmpty(GloableParams.getCurrUserClazzName())) {
                        holder.getView(R.id.title_box).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.title_tv).setText("当前班级: " + GloableParams.getCurrUserClazzName());

                    } else {
                        holder.getView(R.id.title_box).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.title_box).setVisibility(View.GONE);
                }
            }

        }


    }

    @Override
    public int getItemLayoutId(int viewType) {

        // HORIZONTAL_LINE and SEGMENT rows are only inflated; bindData has no branch for them.
        if (viewType == HORIZONTAL_LINE) {
            return R.layout.list_horizontal_line_item;
        } else if (viewType == SEGMENT) {
            return R.layout.list_segment_item;

        } else if (viewType == CLAZZ_LIST) {
            return R.layout.easy_word_clazz_item;
        } else {
            if (viewType == MY_RANKING) {
                return R.layout.easy_word_my_ranking_item;

            } else if (viewType == OTHER_RANKING) {
                return R.layout.easy_word_ranking_item;

            } else {
                // Any unknown view type falls back to the other-user ranking layout.
                return R.layout.easy_word_ranking_item;
            }
        }


    }


    /**
     * Unlike the framework's click interface, this callback also receives the tapped view.
     */
    public interface OnBaseRecyclerViewChildClick {

        public void childClick(int childPosition, int type, ImageView imageView);
    }

}
