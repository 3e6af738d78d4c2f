/*
 * Drives a mixed homework-history list in which each item chooses its own view type. `bindData`
 * fills rows by that type. Type 2 is a time-segment header, type 6 is a homework entry with status
 * and counts, and type 7 is a teacher message. Type -1 and any other type only get a layout from
 * `getItemLayoutId` and no binding. Taps are forwarded to a single `OnBaseRecyclerViewChildClick`
 * as `(position, code)`, with codes 0 to 5 naming which control was tapped.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkHistoryItem;

import java.util.Date;
import java.util.List;

public class HomeworkHistoryAdapter extends MRecyclerAdapter<HomeworkHistoryItem> {

    /**
     * May be null. Every click handler checks it before calling, so a null listener simply ignores
     * taps.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Class name placed in square brackets in front of each homework title.
     */
    private final String name;

    public HomeworkHistoryAdapter(Context context, String name, List<HomeworkHistoryItem> data,
                                  OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.name = name;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, which lets headers, entries and messages share
        // one list. The base type is used only when the data list is empty.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, HomeworkHistoryItem item) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // segment header
            case 2: {
                holder.getTextView(R.id.classname_tv).setText(item.getStartTime() + " - " + item.getEndTime());
                // The adjust button is hidden only for finished segments. This branch sets it
                // back to visible for unfinished ones.
                if (item.isFinish()) {
                    holder.getView(R.id.tv_adjust).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_adjust).setVisibility(View.VISIBLE);
                }
                // Set again on every bind, so a recycled header reports its current position with
                // code 0.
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
                // An entry with no nested homework item stops here and leaves the rest of the
                // row's views as they were.
                if (item.getItem() == null) return;
                holder.getView(R.id.head);
                // A failure to parse a date is caught and logged. That skips the time text and the
                // status icon, but the title and counts below still get bound.
                try {
                    long time = Utils.stringToDate(item.getItem().getEndTime()).getTime();
                    if (time != 0) {
                        Utils.dateToString(new Date(time), "MM月dd日 HH:mm");
                    }
                    holder.getTextView(R.id.tv_time).setText(item.getItem().getPublishTime() + " - " + item.getItem().getEndTime());
                    LogUtils.e("学生数:" + item.getItem().getStudentCount());
                    holder.getTextView(R.id.tv_stu_count).setText("学生数 " + item.getItem().getStudentCount());
                    // "now" is read from the item's own time string, not the device clock, so the
                    // status follows the supplied time.
                    long now = Utils.stringToDate(item.getItem().getNowTime()).getTime();
                    View iv_status = holder.getImageView(R.id.iv_status);
                    // An end time of zero or less always counts as underway. Otherwise the row is
                    // marked ended once now passes the end time, and not started before the
                    // publish time. Example: publish 100, end 200, now 150 gives underway.
                    if (time > 0) {
                        if (now > time) {
                            iv_status.setBackgroundResource(R.drawable.homework_history_end);
                        } else {
                            if (now < Utils.stringToDate(item.getItem().getPublishTime()).getTime()) {
                                iv_status.setBackgroundResource(R.drawable.homework_history_unstart);
                            } else {
                                iv_status.setBackgroundResource(R.drawable.tag_underway);
                            }
                        }
                    } else {
                        iv_status.setBackgroundResource(R.drawable.tag_underway);
                    }
                } catch (Exception e) {
                    Log.e("tag22", "异常:" + e.getMessage());
                }
                holder.getTextView(R.id.tv_clazz_name).setText("[" + name + "]" + item.getItem().getName());
                // `readOver` is `min(markCount, finishedCount)`. Marked 8 with finished 5 gives 5,
                // and marked 3 with finished 5 gives 3.
                int readOver;
                if (item.getItem().getMarkCount() > item.getItem().getFinishedCount()) {
                    readOver = item.getItem().getFinishedCount();
                } else {
                    readOver = item.getItem().getMarkCount();
                }
                // Unread is finished minus marked-and-finished. Finished 5 with `readOver` 3 gives
                // 2. The clamp keeps it from going below zero.
                int nRead = item.getItem().getFinishedCount() - readOver;
                if (nRead < 0) {
                    nRead = 0;
                }
                // Not completed is the student count minus the finished count, clamped at zero. 30
                // students with 28 finished gives 2.
                int nComplete = item.getItem().getStudentCount() - item.getItem().getFinishedCount();
                if (nComplete < 0) {
                    nComplete = 0;
                }
                // Numbers are turned into strings before `setText`, because
                // `TextView.setText(int)` would treat an int as a string resource id.
                holder.getTextView(R.id.tv_complete).setText(item.getItem().getFinishedCount() + "");
                holder.getTextView(R.id.tv_not_complete).setText(nComplete + "");
                holder.getTextView(R.id.tv_readover).setText(readOver + "");
                holder.getTextView(R.id.tv_not_readover).setText(nRead + "");
                // Codes 1 to 5 tell the listener which control was tapped: the not-completed
                // block, the not-read block, content, report, or honor ranking. Each handler uses
                // the position captured at bind time.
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
                holder.getView(R.id.btn_look_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 3);
                        }
                    }
                });
                holder.getView(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 4);
                        }
                    }
                });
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
                // Message rows hide their title. When the message is empty, a fixed placeholder is
                // shown after the label instead.
                holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                holder.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(item.getMessage()) ? "暂无留言" : item.getMessage()));
                break;
        }
    }

    /**
     * Maps each view type to a row layout. Any type not listed, including one the base class
     * returns for empty data, falls back to the horizontal-line layout.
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


}
