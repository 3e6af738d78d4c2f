/*
 * Binds the inner list shown inside the main screens' activity row. Type 3 rows show one activity
 * with its dates, title, entrant count, cover image and two status badges, and type 4 rows show a
 * total-versus-held period count. Badge colors are reset to the view's original colors, cached by
 * defaultTextColors, before each bind, because a recycled row may carry the highlighted color from
 * a previous item.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.bean.DubbingShowMainItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.text.ParseException;
import java.util.List;

/**
 * 配音约见主页面二级列表adapter
 */

public class DubbingShowMainSecondAdapter extends MRecyclerAdapter<DubbingShowMainItem> {

    public DubbingShowMainSecondAdapter(Context context, List<DubbingShowMainItem> data) {
        super(context, data);

    }

    @Override
    public int getItemViewType(int position) {
        if(mData.size()>0)
            return mData.get(position).getItemType();
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type other than 4 inflates the activity layout.
        switch (viewType){
            case 3: // 活动
                return R.layout.item_dubbing_show_main_second;
            case 4: // 期数统计
                return R.layout.item_dubbing_show_main_child_count;
            default:
                return R.layout.item_dubbing_show_main_second;

        }

    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final DubbingShowMainItem item) {

        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case 3: // 活动
                // Type 3 items must carry activity info, since it is dereferenced here without a
                // null check.
                ActivityInfoItemBean itemBean = item.getActivityInfoItem();
                String startTime = "开始时间";
                try {
                    startTime = Utils.longToString(itemBean.getStartTime(), "yyyy.MM.dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String endTime = "结束时间";
                try {
                    endTime = Utils.longToString(itemBean.getEndTime(), "yyyy.MM.dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                TextView tvStatus = holder.getTextView(R.id.tv_status);
                tvStatus.setVisibility(View.VISIBLE);
                // Restore the original color first. Only the in-progress branch sets the primary
                // color, so without this reset a recycled badge would stay highlighted.
                tvStatus.setTextColor(defaultTextColors(tvStatus));
                // Phase is decided by server time: a start after systime means not started, an end
                // before systime means ended, and anything else is in progress. With start 100,
                // end 200 and systime 200, neither test holds, so both bounds count as in
                // progress.
                if(itemBean.getStartTime() > itemBean.getSystime()){
                    tvStatus.setText("未开始");

                    tvStatus.setBackgroundResource(R.drawable.shape_border_gray);
                }else if(itemBean.getEndTime() < itemBean.getSystime()){
                    tvStatus.setText("已结束");

                    tvStatus.setBackgroundResource(R.drawable.shape_border_gray);
                }else{
                    tvStatus.setText("进行中");
                    tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));

                    tvStatus.setBackgroundResource(R.drawable.shape_border_green);
                }


                // Teachers and VIP users get no personal enrollment badge. For other users,
                // applied and dubbed is highlighted, while applied but not dubbed and not applied
                // stay gray.
                if(Common.isTeacherOrVip()){
                    holder.getTextView(R.id.tv_people_status).setVisibility(View.GONE);
                }else{
                    TextView tvStatusPeople = holder.getTextView(R.id.tv_people_status);
                    tvStatusPeople.setVisibility(View.VISIBLE);
                    tvStatusPeople.setTextColor(defaultTextColors(tvStatusPeople));
                    if(item.isApply()){
                        if(item.isHasDubbing()){
                            tvStatusPeople.setText("已配音");
                            tvStatusPeople.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));

                            tvStatusPeople.setBackgroundResource(R.drawable.shape_border_green);
                        }else{
                            tvStatusPeople.setText("未配音");

                            tvStatusPeople.setBackgroundResource(R.drawable.shape_border_gray);
                        }
                    }else{
                        tvStatusPeople.setText("未报名");

                        tvStatusPeople.setBackgroundResource(R.drawable.shape_border_gray);
                    }
                }

                holder.getTextView(R.id.tv_time).setText(startTime+" - "+endTime);
                holder.getTextView(R.id.tv_title).setText(itemBean.getTitle());
                holder.getTextView(R.id.tv_people).setText(itemBean.getEntersNumber()+"");


                ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.image), Common.getOssUrl(itemBean.getImage()));
                break;
            case 4: // 期数统计
                // With a total of 12 and 5 already held, this reads 共12期，已上5期 (12 periods in all,
                // 5 held).
                holder.getTextView(R.id.tv_count).setText("共"+item.getTotalCount()+"期，已上"+item.getAlreadyCount()+"期");
                break;
        }

    }

    /**
     * Caches the view's text colors the first time it is seen, in a tag keyed by the view's id,
     * and returns that cached list afterwards. Later binds therefore get the original colors even
     * after setTextColor has changed them.
     */
    private ColorStateList defaultTextColors(TextView tv) {
        Object colors = tv.getTag(tv.getId());
        if (!(colors instanceof ColorStateList)) {
            colors = tv.getTextColors();
            tv.setTag(tv.getId(), colors);
        }
        return (ColorStateList) colors;
    }




}
