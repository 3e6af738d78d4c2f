/*
 * Drives a homework-history list like the other history adapter. Here times arrive as epoch
 * milliseconds, and entries gain a selection checkbox, a subject icon, and counts for completed,
 * partly completed and not completed. Three flags change how entries look. `isFromHoliday` hides
 * the completion counts, `isCourse` relabels the buttons and affects the ranking block, and
 * `isSort` (set through `setSort`) shows the checkboxes. Checked states are held by the adapter in
 * a position-keyed map, so they survive row recycling. Taps go to one
 * `OnBaseRecyclerViewChildClick` as `(position, code)`, with codes 0 to 5.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkHistoryItem2;

import java.util.Date;
import java.util.List;

public class HomeworkHistoryAdapter2 extends MRecyclerAdapter<HomeworkHistoryItem2> {

    /**
     * May be null. Every click handler checks it before calling.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    private boolean isFromHoliday;
    private boolean isCourse;
    /**
     * Holds only the checked positions. Keys are adapter positions, not items, so inserting or
     * moving items changes which row a stored check belongs to.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Adapter-wide sort mode. A checkbox shows when either this flag or the item's own sort flag
     * is true.
     */
    private boolean isSort;

    public HomeworkHistoryAdapter2(Context context, List<HomeworkHistoryItem2> data, boolean isFromHoliday, boolean isCourse, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.isFromHoliday = isFromHoliday;
        this.isCourse = isCourse;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, HomeworkHistoryItem2 item) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // segment header
            case 2: {
                holder.getTextView(R.id.classname_tv).setText(item.getStartTime() + " - " + item.getEndTime());
                // The adjust button is hidden only for finished segments. This branch sets it
                // back to visible for unfinished ones.
                holder.getView(R.id.tv_adjust).setVisibility(item.isFinish() ? View.GONE : View.VISIBLE);
                holder.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    }
                });
                break;
            }
            // homework entry
            case 6:
                CheckBox checkbox = holder.getCheckBox(R.id.checkbox);
                // The tag holds the current position. The listener reads the position from the
                // view it fires on rather than from a captured value.
                checkbox.setTag(position);
                Log.e("isSort", "bindData: " + this.isSort + " " + item.isSort());
                if (!this.isSort && !item.isSort()) {
                    checkbox.setVisibility(View.GONE);
                } else {
                    checkbox.setVisibility(View.VISIBLE);
                }
                // The new listener must be installed before `setChecked` below. Otherwise
                // restoring the state of a recycled checkbox would fire the previous item's
                // listener and call `setChecked` on that old item.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        int position = (int) compoundButton.getTag();
                        if (b) {
                            mCheckStates.put(position, true);
                        } else {
                            mCheckStates.delete(position);
                        }
                        item.setChecked(b);
                    }
                });
                // Restores this position's state from the map, defaulting to unchecked. If the
                // state changes, the listener just set writes the same value back and updates the
                // item.
                checkbox.setChecked(mCheckStates.get(position, false));

                // The checkbox is already bound at this point, so an entry without a nested item
                // still shows its selection state, while everything else is left untouched.
                if (item.getItem() == null) return;
                holder.getView(R.id.head);

                holder.getView(R.id.ll_complete_conut).setVisibility(isFromHoliday ? View.GONE : View.VISIBLE);

                String endTime = "";
                // An end time of 0 means there is no deadline, and a fixed no-deadline label is
                // shown in place of a date.
                long time = item.getItem().getEndTime();
                if (time != 0) {
                    endTime = Utils.dateToString(new Date(time), "MM月dd日 HH:mm");
                } else {
                    endTime = "永不截止";
                }

                // English shows the ranking block unless this is a course. Chinese and math hide
                // it with `INVISIBLE`, which keeps its space in the layout. Any other subject
                // leaves the ranking and icon as the recycled row had them. A null subject type
                // would throw a `NullPointerException`, because switching on a null String does.
                switch (item.getItem().getSubjectType()) {
                    case "english":
                        holder.getLinearLayout(R.id.ll_ranking).setVisibility(isCourse ? View.INVISIBLE : View.VISIBLE);
                        holder.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                        break;
                    case "chinese":
                        holder.getLinearLayout(R.id.ll_ranking).setVisibility(View.INVISIBLE);
                        holder.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_chinese);
                        break;
                    case "math":
                        holder.getLinearLayout(R.id.ll_ranking).setVisibility(View.INVISIBLE);
                        holder.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_math);
                        break;
                }
                String startTime = Utils.dateToString(new Date(item.getItem().getPublishTime()), "yyyy年MM月dd日 HH:mm");
                holder.getTextView(R.id.tv_time).setText(startTime + " - " + endTime);
                holder.getTextView(R.id.tv_stu_count).setText("学生数 " + item.getItem().getStudentCount());
                // Same status rule as the other adapter but on milliseconds. An end time of 0 or
                // less is underway, now after the end time is ended, and now before the publish
                // time is not started.
                long now = item.getItem().getNowTime();
                View iv_status = holder.getImageView(R.id.iv_status);
                if (time > 0) {
                    if (now > time) {
                        iv_status.setBackgroundResource(R.drawable.homework_history_end);
                    } else {
                        if (now < item.getItem().getPublishTime()) {
                            iv_status.setBackgroundResource(R.drawable.homework_history_unstart);
                        } else {
                            iv_status.setBackgroundResource(R.drawable.tag_underway);
                        }
                    }
                } else {
                    iv_status.setBackgroundResource(R.drawable.tag_underway);
                }
                String grade = item.getItem().getGrade();
                // The grade and a bar appear only when the grade is non-empty. Grade G3, class A
                // and name H give 【G3|A】H, and an empty grade gives 【A】H.
                holder.getTextView(R.id.tv_clazz_name).setText("【" + (TextUtils.isEmpty(grade) ? "" : (grade + "|")) + item.getItem().getClazzName() + "】" + item.getItem().getName());
                // `readOver` is `min(markCount, finishedCount)`. Unread below is finished minus
                // that value, clamped at zero.
                int readOver;
                if (item.getItem().getMarkCount() > item.getItem().getFinishedCount()) {
                    readOver = item.getItem().getFinishedCount();
                } else {
                    readOver = item.getItem().getMarkCount();
                }
                int nRead = item.getItem().getFinishedCount() - readOver;
                if (nRead < 0) {
                    nRead = 0;
                }
                // Not completed subtracts both the fully and partly completed counts from the
                // student count. 30 students, 20 complete and 4 partial gives 6. The result is
                // clamped at zero.
                int nComplete = item.getItem().getStudentCount() - item.getItem().getCompleteCount() - item.getItem().getPartCount();
                if (nComplete < 0) {
                    nComplete = 0;
                }
                holder.getTextView(R.id.tv_complete).setText(item.getItem().getCompleteCount() + "");
                holder.getTextView(R.id.tv_not_complete).setText(nComplete + "");
                holder.getTextView(R.id.tv_part_complete).setText(item.getItem().getPartCount() + "");
                holder.getTextView(R.id.tv_readover).setText(readOver + "");
                holder.getTextView(R.id.tv_not_readover).setText(nRead + "");
                holder.getView(R.id.ll_no_complete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 1);
                        }
                    }
                });
                holder.getView(R.id.ll_no_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 2);
                        }
                    }
                });
                TextView btn_look_content = holder.getTextView(R.id.btn_look_content);
                TextView btn_report = holder.getTextView(R.id.btn_report);
                // Only the labels change for courses. The click codes 3 and 4 stay the same either
                // way.
                if (isCourse) {
                    btn_look_content.setText("视频详情");
                    btn_report.setText("学习报告");
                } else {
                    btn_look_content.setText("练习详情");
                    btn_report.setText("练习报告");
                }
                btn_look_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 3);
                        }
                    }
                });
                btn_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 4);
                        }
                    }
                });
                // Code 5 reports the honor-ranking button, whether or not the ranking block is
                // visible.
                holder.getView(R.id.btn_honor_ranking).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 5);
                        }
                    }
                });
                break;

            // teacher message
            case 7:
                holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                holder.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(item.getMessage()) ? "暂无留言" : item.getMessage()));
                break;
        }
    }

    /**
     * Same type-to-layout map as the other history adapter. Unknown types get the horizontal-line
     * layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 6:
                return R.layout.item_homework_history;
            case 2:
                return R.layout.teacher_homework_info_item;
            case 7:
                return R.layout.stu_homework_message_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }


    /**
     * Only stores the flag. Checkbox visibility updates as rows are bound again, so the caller has
     * to refresh the list to see the change at once.
     */
    public void setSort(boolean sort) {
        isSort = sort;
    }
}
