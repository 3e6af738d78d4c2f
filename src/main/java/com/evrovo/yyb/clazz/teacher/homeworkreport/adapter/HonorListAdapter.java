/*
 * Renders a ranking list in which each item supplies its own view type. Type -1 is a segment, 1 is
 * a header, 2 is a ranked student, 3 uses honor_ranking_my_ranking_item, and any other value is a
 * divider. Only types 2 and 3 get data bound. Student rows show photo, name and rank, plus a
 * subtitle chosen by isPositiveRanking. That subtitle is a completion or late-submission time when
 * the finish rate is exactly 100, the finish rate otherwise, or a grade label for the other
 * ranking. Type 2 rows also set a medal for the top three, a background and a membership badge.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListItem;

import java.text.ParseException;
import java.util.List;

/**
 * 排行榜列表
 */

public class HonorListAdapter extends MRecyclerAdapter<HonorListItem> {

    /**
     * Set at construction. When true the subtitle shows time or finish rate; when false it shows
     * the grade from getRankName().
     */
    private boolean isPositiveRanking;
    private boolean isFromHoliday;

    /**
     * @param isPositiveRanking 是否是正排名
     * @param isFromHoliday 是否是假期作业榜单 true 是 false 否
     */
    public HonorListAdapter(Context context, List<HonorListItem> data, boolean isPositiveRanking, OnBaseRecyclerViewChildClick onChildClick, boolean isFromHoliday) {
        super(context, data);
        this.isPositiveRanking = isPositiveRanking;
        this.isFromHoliday = isFromHoliday;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty this returns the framework's default type instead of indexing
        // into mData.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HonorListItem item) {
        HonorListDetailItem honorListDetailItem;
        // Rows whose type is not 2 or 3 keep their inflated layout with nothing bound.
        switch (getItemViewType(position)) {
            case 2:
                honorListDetailItem = item.getHonorListDetailItem();
                ImageView iv_rank = holder.getImageView(R.id.iv_rank);
                TextView tv_rank = holder.getTextView(R.id.tv_rank);
                LinearLayout ll_bg = holder.getLinearLayout(R.id.ll_bg);
                //去横向中空颜色

                if (item.getBgResource() != 0) {
                    ll_bg.setBackgroundResource(item.getBgResource());
                } else {
                    ll_bg.setBackgroundResource(R.color.white);
                }

                // Ranks 1 to 3 swap the number for a medal drawable. Any other rank, for example
                // 4, hides the image and shows the text "4".
                switch (honorListDetailItem.getRank()) {
                    case 1:
                        iv_rank.setVisibility(View.VISIBLE);
                        tv_rank.setVisibility(View.GONE);
                        ImageLoaderUtil.getBitmap(mContext, iv_rank, R.drawable.ranking_first_icon);
                        break;
                    case 2:
                        iv_rank.setVisibility(View.VISIBLE);
                        tv_rank.setVisibility(View.GONE);
                        ImageLoaderUtil.getBitmap(mContext, iv_rank, R.drawable.ranking_second_icon);
                        break;
                    case 3:
                        iv_rank.setVisibility(View.VISIBLE);
                        tv_rank.setVisibility(View.GONE);
                        ImageLoaderUtil.getBitmap(mContext, iv_rank, R.drawable.ranking_third_icon);
                        break;
                    default:
                        iv_rank.setVisibility(View.GONE);
                        tv_rank.setVisibility(View.VISIBLE);
                        tv_rank.setText(honorListDetailItem.getRank() + "");
                        break;
                }

                // An empty photo falls back to the default avatar, so a recycled view does not
                // keep another student's picture.
                if (!TextUtils.isEmpty(honorListDetailItem.getPhoto())) {
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_photo), honorListDetailItem.getPhoto());
                } else {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_user_photo), R.drawable.user_default);
                }
                holder.getTextView(R.id.tv_name).setText(honorListDetailItem.getStudentName());
                if (isPositiveRanking) {
                    try {
                        // Only a parsed value equal to 100 counts as complete. "100" and "100.0"
                        // take the time branch, while "99.5" shows "完成率: 99.5%".
                        if (!TextUtils.isEmpty(honorListDetailItem.getFinishRate()) && Double.parseDouble(honorListDetailItem.getFinishRate()) == 100) {
                            // Here status is compared as the string "2" and selects the
                            // late-submission label for the same completion time.
                            if ("2".equals(honorListDetailItem.getStatus())) {
                                holder.getTextView(R.id.tv_time).setText("补交时间: " + Utils.longToString(honorListDetailItem.getCompletionTime(), "yyyy-MM-dd HH:mm:ss"));

                            } else {
                                holder.getTextView(R.id.tv_time).setText("完成时间: " + Utils.longToString(honorListDetailItem.getCompletionTime(), "yyyy-MM-dd HH:mm:ss"));

                            }
                        } else {
                            holder.getTextView(R.id.tv_time).setText("完成率: " + honorListDetailItem.getFinishRate() + "%");

                        }
                    } catch (ParseException e) {
                        // The checked ParseException comes from Utils.longToString. When it is
                        // thrown, the trace is printed and tv_time keeps whatever text it had.
                        e.printStackTrace();
                    }
                } else {

                    if (isFromHoliday) {
                        holder.getTextView(R.id.tv_time).setText("等级 " + honorListDetailItem.getRankName());
                    } else {
                        holder.getTextView(R.id.tv_time).setText("等级 " + honorListDetailItem.getRankName());
                    }
                }

                // The badge is chosen by substring, and "v0" is tested first. An id containing
                // "v0" gets glod_vip, otherwise "v1" gets pt_vip, and an empty or other id hides
                // the badge.
                if (TextUtils.isEmpty(honorListDetailItem.getMemberId())) {
                    holder.getImageView(R.id.tv_is_vip).setVisibility(View.GONE);
                }else {
                    if (honorListDetailItem.getMemberId().contains("v0")) {
                        holder.getImageView(R.id.tv_is_vip).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.tv_is_vip).setImageResource(R.drawable.glod_vip);
                    } else if (honorListDetailItem.getMemberId().contains("v1")) {
                        holder.getImageView(R.id.tv_is_vip).setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.tv_is_vip).setImageResource(R.drawable.pt_vip);
                    } else {
                        holder.getImageView(R.id.tv_is_vip).setVisibility(View.GONE);
                    }
                }

                break;
            // Type 3 always shows the rank as a number. It sets no medal, background or badge, and
            // passes the photo to the loader without the empty check.
            case 3:
                honorListDetailItem = item.getHonorListDetailItem();
                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), honorListDetailItem.getPhoto());
                holder.getTextView(R.id.tv_name).setText(honorListDetailItem.getStudentName());
                holder.getTextView(R.id.tv_ranking).setText(honorListDetailItem.getRank() + "");

                if (isPositiveRanking) {
                    try {
                        if (!TextUtils.isEmpty(honorListDetailItem.getFinishRate()) && Double.parseDouble(honorListDetailItem.getFinishRate()) == 100) {
                            if ("2".equals(honorListDetailItem.getStatus())) {
                                holder.getTextView(R.id.tv_time).setText("补交时间: " + Utils.longToString(honorListDetailItem.getCompletionTime(), "yyyy-MM-dd HH:mm:ss"));

                            } else {
                                holder.getTextView(R.id.tv_time).setText("完成时间: " + Utils.longToString(honorListDetailItem.getCompletionTime(), "yyyy-MM-dd HH:mm:ss"));

                            }
                        } else {
                            holder.getTextView(R.id.tv_time).setText("完成率: " + honorListDetailItem.getFinishRate() + "%");

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // This row type shows the grade no matter what isFromHoliday is.
                    holder.getTextView(R.id.tv_time).setText("等级 " + honorListDetailItem.getRankName());
                }
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // viewType is the value getItemViewType took from the item. Any value outside -1, 1, 2 and
        // 3, for example 0, gets the divider layout.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 1://头部
                return R.layout.hornor_list_title_item;
            case 2:
                return R.layout.hornor_list_list_item;
            case 3:
                return R.layout.honor_ranking_my_ranking_item;
            default://分割线
                return R.layout.list_horizontal_line_item;
        }
    }
}
