/*
 * Binds each weekly or monthly practice report row with its class, subject title, date range,
 * notice state and viewer count, and passes taps to the OnBaseRecyclerViewChildClick as
 * childClick(position, code).
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeWeeklyInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;

import java.util.List;

public class PracticeWeeklyAdapter extends MRecyclerAdapter<PracticeWeeklyInfo> {

    private OnBaseRecyclerViewChildClick mChildClickListener;

    public PracticeWeeklyAdapter(Context context, List<PracticeWeeklyInfo> itemList, OnBaseRecyclerViewChildClick itemListener) {
        super(context, itemList);
        mChildClickListener = itemListener;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final PracticeWeeklyInfo info) {

        ImageView _imageView = holder.getImageView(R.id.new_imageview);
        // The new badge shows only when getNewest is 1.
        _imageView.setVisibility(info.getNewest() == 1 ? View.VISIBLE : View.GONE);

        holder.setText(R.id.class_textview, String.format("%s-%s", TextTools.toString(info.getGradeName()), TextTools.toString(info.getClazzName())));

        TextView _statusText = holder.getTextView(R.id.notice_status_textview);
        // Notice 0 shows the pending label in the primary colour and sends code 2 on tap; any
        // other value shows the notified label in gray and sends code 1.
        if (info.getNotice() == 0) {
            _statusText.setText("待通知");
            _statusText.setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
            _statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChildClickListener != null) {
                        mChildClickListener.childClick(position, 2);
                    }
                }
            });
        } else {
            _statusText.setText("已通知");
            _statusText.setTextColor(mContext.getResources().getColor(R.color.textGray));
            _statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChildClickListener != null) {
                        mChildClickListener.childClick(position, 1);
                    }
                }
            });
        }

        String _type;
        String _text;
        // qryType "1" picks the weekly title and count string; any other value is treated as
        // monthly, with the start date's year and month in the title.
        if ("1".equals(info.getQryType())) {
            _type = "练习周报";
            _text = mContext.getResources().getString(R.string.viewed_weekly_count, info.getSeeNumber());
        } else {
            _type = "练习月报（" + TimeUtils.formatTime(info.getStartDate(), "yyyy年MM月") + "）";
            _text = mContext.getResources().getString(R.string.viewed_monthly_count, info.getSeeNumber());
        }

        // _type is appended to the format string itself, and the subject name from
        // PracticeReportPresenter fills the leading %s.
        holder.setText(R.id.title_textview, String.format("%s" + _type, PracticeReportPresenter.getSubjectName(mContext, info.getSubject())));

        // Both ends of the range use the full year, month and day format.
        holder.setText(R.id.date_textview, String.format("%s-%s", TimeUtils.formatTime(info.getStartDate(), "yyyy年MM月dd日"), TimeUtils.formatTime(info.getEndDate(), "yyyy年MM月dd日")));

        // The unread mark shows only when seeStatus is 0.
        holder.getView(R.id.unread_mark_imageview).setVisibility(info.getSeeStatus() == 0 ? View.VISIBLE : View.GONE);

        SpannableString _spanText = new SpannableString(_text);
        // Highlights as many leading characters as seeNumber has digits, e.g. 3 for 125, so the
        // colour falls on the count only when the formatted string starts with it.
        _spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), 0, String.valueOf(info.getSeeNumber()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.viewed_weekly_count_textview).setText(_spanText);

        // A tap anywhere on the row sends code 1, the same code as tapping a notified status.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildClickListener != null) {
                    mChildClickListener.childClick(position, 1);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tch_item_practice_weekly;
    }
}
