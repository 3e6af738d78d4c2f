/*
 * Binds a student completion list: photo, reward and comment markers, completion rate, and
 * completion or late-submission time. It keeps a Vector of checked students. A checkbox tap is
 * only forwarded to the caller's callback as (position, 0). The stored selection changes only
 * through the two setChecked overloads, which update the item flag and the Vector and then rebind
 * that row. getStudentHomeworkCompleteItems returns the live Vector.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Description: 学生作业完成情况列表 Adapter
 */
public class SubmitHomeworkTimeAdapter extends MRecyclerAdapter<StudentHomeworkCompleteItem> {

    // 标记角标
    private boolean mINoScore;
    /**
     * Checked students, kept in the order they were checked.
     */
    private Vector<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems = new Vector<>();
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * When bool is true, the percent marker tracks whether progress is exactly 100.
     */
    public SubmitHomeworkTimeAdapter(Context context, List<StudentHomeworkCompleteItem> adapterList, boolean bool, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, adapterList);
        mINoScore = bool;
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_submit_homework_time;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final StudentHomeworkCompleteItem item) {

        // When mINoScore is false, the percent view's visibility is left untouched here.
        if (mINoScore) {
            // 如果完成进度是100就显示对号
            holder.getTextView(R.id.percent).setVisibility(item.getProgress() == 100 ? View.VISIBLE : View.GONE);
        }
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_img_iv), Common.getOssUrl(item.getStudentPhoto()));
        holder.getTextView(R.id.tv_award).setVisibility(item.getPoint() > 0 ? View.VISIBLE : View.GONE);
        holder.getTextView(R.id.tv_comment).setVisibility(TextUtils.isEmpty(item.getLeaveMessage()) ? View.GONE : View.VISIBLE);

        String time = Utils.dateToString(new Date(item.getCompletionTime()), "MM.dd HH:mm");

        TextView tvTime = holder.getTextView(R.id.tv_completeTf);
        if (!TextUtils.isEmpty(item.getFinishRate())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("完成率：" + item.getFinishRate() + "%");
        } else {
            tvTime.setVisibility(View.GONE);
        }
        // Holiday mode shows updateDate as given and does not change the view's visibility.
        if (GloableParams.isHolidayHomework()) {
            holder.getTextView(R.id.tv_time).setText("完成时间：" + item.getUpdateDate());
        } else {
            // Same rule as the rate: the time is visible only when finishRate parses to 100.0, and
            // status "2" marks a late submission.
            if (TextUtils.isEmpty(item.getFinishRate()) || !(Double.parseDouble(item.getFinishRate()) == 100.0)) {
                holder.getTextView(R.id.tv_time).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
                if ("2".equals(item.getStatus())) {
                    holder.getTextView(R.id.tv_time).setText("补交时间：" + time);
                } else {
                    holder.getTextView(R.id.tv_time).setText("完成时间：" + time);
                }
            }
        }
        CheckBox checkBox = holder.getCheckBox(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position, 0);
            }
        });

        TextView tvName = holder.getTextView(R.id.tv_name);
        tvName.setText(item.getStudentName());
        // Set from the item flag, so after setChecked calls notifyItemChanged the rebind shows the
        // stored state.
        checkBox.setChecked(item.isSelected());

        TextView tvNumber = holder.getTextView(R.id.tv_number);
        // A student number of -1 is displayed as "--".
        if (item.getStudentNumber() != -1) {
            tvNumber.setText("学号 " + item.getStudentNumber());
        } else {
            tvNumber.setText("学号 --");
        }

    }

    /**
     * Flips the flag. An unselected item becomes selected and is appended to the Vector; a
     * selected one is removed.
     */
    public void setChecked(int position, StudentHomeworkCompleteItem item) {
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            mStudentHomeworkCompleteItems.add(item);
        } else {
            mStudentHomeworkCompleteItems.remove(item);
        }
        notifyItemChanged(position);
    }

    /**
     * The contains check keeps an item from being added twice when it is set to true repeatedly.
     * Removing an item that is absent does nothing.
     */
    public void setChecked(int position, StudentHomeworkCompleteItem item, boolean isChecked) {
        item.setSelected(isChecked);
        if (isChecked) {
            if (!mStudentHomeworkCompleteItems.contains(item)) {
                mStudentHomeworkCompleteItems.add(item);
            }
        } else {
            mStudentHomeworkCompleteItems.remove(item);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the internal Vector itself, so later setChecked calls show up in what the caller
     * holds.
     */
    public Vector<StudentHomeworkCompleteItem> getStudentHomeworkCompleteItems() {
        return mStudentHomeworkCompleteItems;
    }

}
