/*
 * Binds a student's check-in homework items to list rows. Each row shows a subject icon, the name,
 * progress in days, the creation time, and a status with a matching button. Only the button's tap
 * is forwarded, as the row position with type 0, to the OnStuHomeworkListener given at
 * construction.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;

import java.util.List;

/**
 * 学生打卡作业列表
 */
public class StuClockListAdapter extends MRecyclerAdapter<MHWClockinInfo> {
    private OnStuHomeworkListener onStuHomeworkListener;
    private int padding;

    public StuClockListAdapter(Context context, List<MHWClockinInfo> list, OnStuHomeworkListener onStuHomeworkListener) {
        super(context, list);
        this.onStuHomeworkListener = onStuHomeworkListener;
        // The 10dp margin is converted to pixels once here and reused on every bind of the first
        // row.
        padding = Utils.dip2px(mContext, 10);
    }

    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, final int position, MHWClockinInfo data) {
        // The first row gets a 10dp margin on all four sides; other rows get none, as in the layout.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerViewHolder.getView(R.id.homework_box).getLayoutParams();
        // Rows are recycled, so the else branch must reset margins; otherwise a holder that once
        // showed row 0 would keep its margin elsewhere.
        if (position == 0) {
            layoutParams.setMargins(padding, padding, padding, padding);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Visibility is restored before choosing the icon because a recycled row may have hidden
        // it. Subject types other than english, chinese and math hide the icon.
        recyclerViewHolder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
        if ("english".equals(data.getSubjectType())) {
            ImageLoaderUtil.getBitmap(mContext, recyclerViewHolder.getImageView(R.id.iv_subject), R.drawable.ic_subject_english);
        } else if ("chinese".equals(data.getSubjectType())) {
            ImageLoaderUtil.getBitmap(mContext, recyclerViewHolder.getImageView(R.id.iv_subject), R.drawable.ic_subject_chinese);
        } else if ("math".equals(data.getSubjectType())) {
            ImageLoaderUtil.getBitmap(mContext, recyclerViewHolder.getImageView(R.id.iv_subject), R.drawable.ic_subject_math);
        } else {
            recyclerViewHolder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
        }
        recyclerViewHolder.getTextView(R.id.tv_title_name).setText(data.getName());
        // A report day of 3 with a plan of 21 reads "打卡进度  第3/21天".
        recyclerViewHolder.getTextView(R.id.remark_tv).setText("打卡进度  第" + data.getReportDay() + "/" + data.getPlanDay() + "天");
        recyclerViewHolder.getTextView(R.id.endtime_tv).setText(TimeUtils.formatTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        TextView status = recyclerViewHolder.getTextView(R.id.tv_status);
        // Status 1 means in progress, with a green "去打卡" button. Statuses 2 and 3 share the blue
        // "去查看" button and differ only in label and color. Any other status changes none of these
        // views, so a recycled row keeps its previous status text and button.
        switch (data.getStatus()) {
            case 1:
                status.setText("进行中");
                status.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                recyclerViewHolder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_stuworkgreen_round);
                recyclerViewHolder.getButton(R.id.homework_btn).setText("去打卡");
                break;
            case 2:
                status.setText("未开始");
                status.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                recyclerViewHolder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_blue_button);
                recyclerViewHolder.getButton(R.id.homework_btn).setText("去查看");
                break;
            case 3:
                status.setText("已截止");
                status.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                recyclerViewHolder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_blue_button);
                recyclerViewHolder.getButton(R.id.homework_btn).setText("去查看");
                break;
        }

        // The listener gets the position captured at bind time, always with type 0.
        recyclerViewHolder.getView(R.id.homework_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStuHomeworkListener!=null){
                    onStuHomeworkListener.childClick(position,0);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_clock_list_item;
    }

    public interface OnStuHomeworkListener {
        void childClick(int position, int type);
    }
}
