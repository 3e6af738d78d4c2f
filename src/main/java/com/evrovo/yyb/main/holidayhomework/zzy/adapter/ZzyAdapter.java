/*
 * Binds each HomeworkListItem to a numbered day cell in the practice grid that ZzyHomeworkFragment
 * builds. In open-homework mode the cell only switches between a finished and a locked background.
 * Otherwise the item type set by the fragment picks the lock icon, text colour and background.
 * isFromSummer chooses the summer drawables and colours in both modes.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;

import java.text.MessageFormat;
import java.util.List;

/**
 * 描述：每日练Adapter
 */

public class ZzyAdapter extends MRecyclerAdapter<HomeworkListItem> {

    /**
     * Chooses both the cell layout and which bind branch runs; the fragment pairs it with a
     * 2-column grid instead of 4.
     */
    private boolean mIsOpenHomework;

    /**
     * Used only in open mode: a cell shows as finished when this is true and the item's status is
     * non-zero.
     */
    private boolean mIsStartHomework;

    private boolean isFromSummer;
    public ZzyAdapter(Context context, List<HomeworkListItem> data, boolean isOpenHomework, boolean isStartHomework, boolean isFromSummer) {
        super(context, data);
        mIsOpenHomework = isOpenHomework;
        mIsStartHomework = isStartHomework;
        this.isFromSummer = isFromSummer;
    }

    /**
     * Every view type gets the same layout, since the choice depends only on the mode.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        if (mIsOpenHomework)
            return R.layout.zyb_zzy_open_homework_item;
        else
            return R.layout.zyb_zzy_homework_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkListItem item) {
        // Numbers are 1-based and padded to two digits: position 0 shows "01", position 8 shows
        // "09" and position 9 shows "10".
        if (position < 9)
            holder.getTextView(R.id.zyb_zzy_item_tv).setText(MessageFormat.format("0{0}", position + 1));
        else
            holder.getTextView(R.id.zyb_zzy_item_tv).setText(MessageFormat.format("{0}", position + 1));

        // Open mode changes only the number's background and never touches a lock icon.
        if (mIsOpenHomework) {
            if (mIsStartHomework && item.getStatus() != 0) {
                if (isFromSummer) {
                    holder.getTextView(R.id.zyb_zzy_item_tv).setBackgroundResource(R.drawable.holiday_day_finish_bg2);
                } else {
                    holder.getTextView(R.id.zyb_zzy_item_tv).setBackgroundResource(R.drawable.holiday_day_finish_bg);
                }
            } else {
                if (isFromSummer) {
                    holder.getTextView(R.id.zyb_zzy_item_tv).setBackgroundResource(R.drawable.holiday_day_locked2);
                } else {
                    holder.getTextView(R.id.zyb_zzy_item_tv).setBackgroundResource(R.drawable.holiday_day_locked);
                }
            }
        } else {
            TextView textView = holder.getTextView(R.id.zyb_zzy_item_tv);
            ImageView imageView = holder.getImageView(R.id.iv_lock);
            // Each branch sets visibility, colour and background explicitly because a recycled
            // holder keeps whatever the previous item set. Type 0 and any unknown type fall to
            // default and show the lock. Type 2 keeps the locked colours but hides the icon.
            switch (item.getItemType()) {
                default://未解锁显示锁
                    imageView.setVisibility(android.view.View.VISIBLE);
                    if (isFromSummer) {
                        textView.setTextColor(mContext.getResources().getColorStateList(R.color.holidayBlue));
                        textView.setBackgroundResource(R.drawable.holiday_day_locked2);
                    } else {
                        textView.setTextColor(mContext.getResources().getColorStateList(R.color.worklock));
                        textView.setBackgroundResource(R.drawable.holiday_day_locked);
                    }
                    break;
                case 1://已提交
                    imageView.setVisibility(android.view.View.GONE);
                    if (isFromSummer) {
                        textView.setTextColor(mContext.getResources().getColorStateList(R.color.white));
                        textView.setBackgroundResource(R.drawable.holiday_day_finish_bg2);
                    } else {
                        textView.setTextColor(mContext.getResources().getColorStateList(R.color.workFinish));
                        textView.setBackgroundResource(R.drawable.holiday_day_finish_bg);
                    }
                    break;
                case 2:
                    imageView.setVisibility(android.view.View.GONE);
                    if (isFromSummer) {
                        textView.setTextColor(mContext.getResources().getColorStateList(R.color.holidayBlue));
                        textView.setBackgroundResource(R.drawable.holiday_day_locked2);
                    } else {
                        textView.setTextColor(mContext.getResources().getColorStateList(R.color.worklock));
                        textView.setBackgroundResource(R.drawable.holiday_day_locked);
                    }
                    break;
            }
        }
    }
}
