/*
 * Binds the students who completed a clock-in: avatar, nickname, a flower icon that shows whether
 * the entry was liked, and the clock-in time for teacher or VIP users. Tapping a grey flower
 * passes that row's bean to the listener registered with setClockinDoneListener, and red flowers
 * take no taps. Common.isTeacherOrVip() also controls the remarks label: on liked rows it shows
 * only for users who are not teacher or VIP, and it is always hidden on rows that are not liked.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayStatsBean;

import java.util.List;

/**
 *
 * 打卡任务 - 已完成列表
 *
 */
public class ClockinDoneAdapter extends MRecyclerAdapter<ClockinDayStatsBean> {

    /**
     * May be null, and taps are then ignored. It can be set after rows are bound, because the
     * click handler reads the field when the tap happens.
     */
    private OnClockinDoneListener mClockinDoneListener;

    public ClockinDoneAdapter(Context context, List<ClockinDayStatsBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_done;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ClockinDayStatsBean item) {
        Glide.with(mContext).load(Common.getUserImgUrl(item.getPhoto()))
                .apply(new RequestOptions().placeholder(R.drawable.user_head_icon)).into(holder.getImageView(R.id.head_imageview));
        holder.setText(R.id.nick_name_textview, item.getNickName());

        // Only a value of 1 counts as liked. Any other value shows the grey, clickable flower.
        if (item.getLiked() == 1) {
            holder.getTextView(R.id.tv_stu_remarks).setVisibility(Common.isTeacherOrVip()? View.GONE : View.VISIBLE);
            holder.getImageView(R.id.flower_imageview).setImageResource(R.drawable.little_red_flower_icon);
            // 复用的视图可能还带着未点赞项的监听
            holder.getImageView(R.id.flower_imageview).setOnClickListener(null);
        } else {
            holder.getTextView(R.id.tv_stu_remarks).setVisibility(View.GONE);
            holder.getImageView(R.id.flower_imageview).setImageResource(R.drawable.little_grey_flower_icon);
            holder.getImageView(R.id.flower_imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClockinDoneListener != null) {
                        // Looks up the item by the position captured when the row was bound, not
                        // by the bound object itself.
                        mClockinDoneListener.onSendLittleRedFlower(getItem(position));
                    }
                }
            });
        }

        TextView clockinTimeTextView = holder.getTextView(R.id.clockin_time_textview);
        //老师或超级用户可见
        if (Common.isTeacherOrVip()) {
            // createDate is parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp and then
            // formatted as HH:mm, so a time of 08:05:30 shows as 08:05.
            String clockinTime = TimeUtils.formatTime(TimeUtils.dateToStamp(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
            clockinTimeTextView.setText(clockinTime);
            if (clockinTimeTextView.getVisibility() != View.VISIBLE) {
                clockinTimeTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (clockinTimeTextView.getVisibility() != View.GONE) {
                clockinTimeTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Notifies the host when a grey flower is tapped so it can send a flower for that entry.
     */
    public interface OnClockinDoneListener {

        void onSendLittleRedFlower(ClockinDayStatsBean bean);
    }

    public void setClockinDoneListener(OnClockinDoneListener clockinDoneListener) {
        mClockinDoneListener = clockinDoneListener;
    }
}
