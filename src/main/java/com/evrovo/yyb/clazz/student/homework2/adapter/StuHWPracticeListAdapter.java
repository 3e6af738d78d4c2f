/*
 * Binds a student's homework and practice list into a RecyclerView, choosing one of three row
 * layouts per item: a section tag row, a holiday-work row or a regular row. getItemViewType
 * classifies each item, getItemLayoutId maps that type to a layout, and bindData fills the
 * recycled holder from the item's status, deadline, type code and progress fields. Taps on the
 * action button, the ice-break strip, the speech strip and the progress area are forwarded to the
 * shared child-click callback with the row position and an action code of 0, 1 or 2. Because rows
 * are recycled, bindData resets each optional view on every bind before deciding what to show.
 */
package com.evrovo.yyb.clazz.student.homework2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 学生端-练习列表数据源适配器
 *
 */
public class StuHWPracticeListAdapter extends MRecyclerAdapter<HomeworkListItem> {

    /**
     * Receives row taps as (position, code): 0 for the action button or the progress area, 1 for
     * the ice-break strip, 2 for the speech strip; each listener checks it for null before
     * calling.
     */
    private OnBaseRecyclerViewChildClick2 mChildClick;

    /**
     * When true, the action button starts each bind INVISIBLE, so it keeps its layout space; later
     * branches can still set it GONE or, for the "查看" case, VISIBLE.
     */
    private boolean isHistory;
    private String mClazzName;

    public StuHWPracticeListAdapter(Context context,
                                    List<HomeworkListItem> dataList,
                                    String clazzName,
                                    OnBaseRecyclerViewChildClick2 childClick) {
        super(context, dataList);
        mChildClick = childClick;
        mClazzName = clazzName;
    }

    /**
     * Type 2 is any item whose id is exactly "HAV_UPPER", checked before the holiday flag, so such
     * an item gets the tag layout even if it is holiday work; otherwise holiday work is 1 and
     * everything else is 0. A null item falls back to the base adapter's type.
     */
    public int getItemViewType(int position) {
        HomeworkListItem item = getItem(position);
        if (item != null) {
            if ("HAV_UPPER".equals(item.getId())) return 2;
            return item.isHolidayWork() ? 1 : 0;
        }
        return super.getItemViewType(position);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkListItem item) {
        // Tag rows carry no bound data, so binding stops here; getItemViewType gives them type 2,
        // which getItemLayoutId maps to the tag layout.
        if ("HAV_UPPER".equals(item.getId())) return;
        boolean isHoliday = getItemViewType(position) == 1;
        TextViewUtils.setText(holder.getTextView(R.id.name_tv), TextTools.toString(item.getName()));
        TextView statusTv = holder.getTextView(R.id.status_tv);
        TextViewUtils.setText(holder.getTextView(R.id.unit_name_tv), item.getUnitNames());

        TextView doExercisesTv = holder.getTextView(R.id.do_exercises_tv);
        // Set on every bind because a recycled holder may still hold GONE from a previous item.
        ViewUtils.setVisibility(doExercisesTv, isHistory ? View.INVISIBLE : View.VISIBLE);
        doExercisesTv.setOnClickListener(v -> {
            if (mChildClick != null) mChildClick.childClick(position, 0);
        });

        // Holiday rows use their own status rules and finish with a return, so none of the
        // regular-row code below runs for them.
        if (isHoliday) {
            TextViewUtils.setText(holder.getTextView(R.id.holiday_mark_tv), item.getTypeName());
            // Shows publish-to-end as month-day hour:minute on both sides, separated by a tilde.
            TextViewUtils.setText(holder.getTextView(R.id.time_tv), String.format("%s~%s",
                    TimeUtils.formatTime(item.getPublishTime(), "MM-dd HH:mm"),
                    TimeUtils.formatTime(item.getEndTime(), "MM-dd HH:mm")));
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.num_tv),
                    String.format("共<font color='#FE6D50'>%d</font>个练习包", item.getSubjectCount()));

            int state = item.getStatus();
            // Status 0 means not yet submitted. An end time of 0 is treated as having no deadline,
            // so the item always reads as in progress.
            if (state == 0) {
                if (item.getEndTime() == 0) {
                    doExercisesTv.setSelected(false);
                    doExercisesTv.setEnabled(true);
                    TextViewUtils.setText(doExercisesTv, "做练习");
                    statusTv.setSelected(false);
                    statusTv.setEnabled(true);
                    TextViewUtils.setText(statusTv, "进行中");
                } else {
                    if (item.getEndTime() < item.getNowTime()) {
                        // The threshold is 30 days in milliseconds: 30*24*60*60 is 2,592,000 in
                        // int range, and multiplying by 1000L makes the product the long
                        // 2,592,000,000 before it is compared. Past that, the button is hidden;
                        // within it, make-up type 0 offers "补做".
                        if(item.getNowTime() - item.getEndTime() > 30 * 24 * 60 * 60 * 1000L) {
                            ViewUtils.setVisibility(doExercisesTv, View.GONE);
                        }else{
                            if (item.getMakeUpType() == 0) {
                                doExercisesTv.setSelected(true);
                                doExercisesTv.setEnabled(true);
                                TextViewUtils.setText(doExercisesTv, "补做");
                            } else {
                                ViewUtils.setVisibility(doExercisesTv, View.GONE);
                            }
                        }
                        statusTv.setEnabled(false);
                        TextViewUtils.setText(statusTv, "已截止");
                    } else {
                        statusTv.setEnabled(true);
                        statusTv.setSelected(false);
                        TextViewUtils.setText(statusTv, "进行中");
                        doExercisesTv.setEnabled(true);

                        // A resit value of exactly the string "1" switches the button to the
                        // selected "重做练习" style; any other value, including null, shows plain
                        // "做练习".
                        if ("1".equals(item.getResitVal())) {
                            doExercisesTv.setSelected(true);
                            TextViewUtils.setText(doExercisesTv, "重做练习");
                        } else {
                            doExercisesTv.setSelected(false);
                            TextViewUtils.setText(doExercisesTv, "做练习");
                        }
                    }
                }
            } else if (state == 1 || state == 2) {
                statusTv.setSelected(true);
                statusTv.setEnabled(true);
                TextViewUtils.setText(statusTv, "已完成");
                ViewUtils.setVisibility(doExercisesTv, View.GONE);
            }

            // Checked last so a "未开始" publish status overrides whatever the status branch set,
            // disabling both the status label and the button.
            if ("未开始".equals(item.getPublishStatus())) {
                statusTv.setEnabled(false);
                TextViewUtils.setText(statusTv, "未开始");
                doExercisesTv.setEnabled(false);
                TextViewUtils.setText(doExercisesTv, "做练习");
            }
            return;
        }

        //破冰行动和语音讲评
        ConstraintLayout iceBreakLayout = holder.itemView.findViewById(R.id.ice_break_layout);
        ConstraintLayout speechLayout = holder.itemView.findViewById(R.id.speech_layout);

        // The speech strip is hidden first, so it only appears when the ice-break strip is hidden
        // and the item has speech content.
        ViewUtils.setVisibility(speechLayout, View.GONE);
        // An ice-break number of -1 means no ice-break entry. Otherwise the strip text follows the
        // total rate: 0 gives "立即开始", 100 gives "已完成", and any other value such as 45 gives
        // "进度45%".
        if (item.getIcNum() != -1) { //破冰行动不隐藏，语音讲评隐藏
            ViewUtils.setVisibility(iceBreakLayout, View.VISIBLE);
            iceBreakLayout.setOnClickListener(v -> {
                if (mChildClick != null) mChildClick.childClick(position, 1);
            });
            String willFinishText = "进度" + item.getTotalRate() + "%";
            if (item.getTotalRate() == 0) {
                willFinishText = "立即开始";
            } else if (item.getTotalRate() == 100) {
                willFinishText = "已完成";
            }

            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.ice_break_tv),
                    String.format("第<font color='#FE6D50'>%d</font>期 语音破冰行动      %s", item.getIcNum(), TextTools.toString(willFinishText)));
        } else {
            ViewUtils.setVisibility(iceBreakLayout, View.GONE);
            if (!TextUtils.isEmpty(item.getHavNewSpeech())) {
                ViewUtils.setVisibility(speechLayout, View.VISIBLE);
                speechLayout.setOnClickListener(v -> {
                    if (mChildClick != null) mChildClick.childClick(position, 2);
                });
            }
        }


        TextView subjectTv = holder.getTextView(R.id.subject_tv);
        TextView holidayMarkTv = holder.getTextView(R.id.holiday_mark_tv);
        // The outer test is case-sensitive while the inner ones ignore case, so only the exact
        // lowercase names show the badge. The final else is reached only for "english". The
        // holiday mark shares the badge's visibility in this layout.
        if ("english".equals(item.getSubjectType()) || "chinese".equals(item.getSubjectType()) || "math".equals(item.getSubjectType())) {
            ViewUtils.setVisibility(subjectTv, View.VISIBLE);
            ViewUtils.setVisibility(holidayMarkTv, View.VISIBLE);
            if ("chinese".equalsIgnoreCase(item.getSubjectType())) {
                TextViewUtils.setText(subjectTv, "语");
                subjectTv.setSelected(true);
                subjectTv.setEnabled(true);
            } else if ("math".equalsIgnoreCase(item.getSubjectType())) {
                TextViewUtils.setText(subjectTv, "数");
                subjectTv.setSelected(false);
                subjectTv.setEnabled(false);
            } else {
                TextViewUtils.setText(subjectTv, "英");
                subjectTv.setSelected(false);
                subjectTv.setEnabled(true);
            }
        } else {
            ViewUtils.setVisibility(subjectTv, View.GONE);
            ViewUtils.setVisibility(holidayMarkTv, View.GONE);
        }

        // Hidden by default and shown only for submitted items (status 1 or 2); its click reports
        // code 0, the same as the action button.
        ConstraintLayout exerciseProgressLayout = holder.itemView.findViewById(R.id.exercise_progress_layout);
        ViewUtils.setVisibility(exerciseProgressLayout, View.GONE);
        exerciseProgressLayout.setOnClickListener(v -> {
            if (mChildClick != null) mChildClick.childClick(position, 0);
        });

        // Remark visible and unit name hidden are the defaults that the type codes below override.
        TextView remarkTv = holder.getTextView(R.id.remark_tv);
        ViewUtils.setVisibility(remarkTv, View.VISIBLE);
        TextView unitNameTv = holder.getTextView(R.id.tv_unit_name);
        ViewUtils.setVisibility(unitNameTv, View.GONE);

        // Type "3" counts video packages, type "5" swaps the remark for the unit name, types "0",
        // "1" and "6" show the unit name beside the remark, and type "6" counts "题" where the
        // other non-"3", non-"5" types count "大题".
        if ("3".equals(item.getType())) {
            TextViewUtils.setTextFromHtml(remarkTv,
                    String.format("共<font color='#FE6D50'>%d</font>个视频包", item.getSubjectCount()));
        } else if ("5".equals(item.getType())) {
            ViewUtils.setVisibility(remarkTv, View.GONE);
            ViewUtils.setVisibility(unitNameTv, View.VISIBLE);
            TextViewUtils.setText(unitNameTv, item.getUnitNames());
        } else {
            if ("0".equals(item.getType()) || "1".equals(item.getType()) || "6".equals(item.getType())) {
                ViewUtils.setVisibility(unitNameTv, View.VISIBLE);
                TextViewUtils.setText(unitNameTv, item.getUnitNames());
            }
            if ("6".equals(item.getType())) {
                TextViewUtils.setTextFromHtml(remarkTv,
                        String.format("共<font color='#FE6D50'>%d</font>题", item.getSubjectCount()));
            } else {
                TextViewUtils.setTextFromHtml(remarkTv,
                        String.format("共<font color='#FE6D50'>%d</font>大题", item.getSubjectCount()));
            }
        }

        TextView resourceNameTv = holder.getTextView(R.id.resource_name_tv);
        TextViewUtils.setText(resourceNameTv, item.getResourceName());
        // An empty or null resource name hides the line instead of leaving a blank row.
        ViewUtils.setVisibility(resourceNameTv, TextUtils.isEmpty(item.getResourceName()) ? View.GONE : View.VISIBLE);

        TextView finishTimeTv = holder.getTextView(R.id.finish_time_tv);
        // Actual time spent wins over the estimate. For example, a cost of 0 seconds with a finish
        // time of 15 gives "预计15分钟完成"; if both are 0, the line is hidden.
        if (item.getCostSecond() != 0) {
            ViewUtils.setVisibility(finishTimeTv, View.VISIBLE);
            TextViewUtils.setText(finishTimeTv, String.format("用时%s", Utils.secToTime(item.getCostSecond())));
        } else if (item.getFinishTime() != 0) {
            ViewUtils.setVisibility(finishTimeTv, View.VISIBLE);
            TextViewUtils.setText(finishTimeTv, String.format("预计%d分钟完成", item.getFinishTime()));
        } else {
            ViewUtils.setVisibility(finishTimeTv, View.GONE);
        }
        // Only group type 1 shows the group label.
        ViewUtils.setVisibility(holder.getView(R.id.group_tv), item.getGroupType() == 1 ? View.VISIBLE : View.GONE);

        // Reset to a 0-of-100 ring with fixed color and stroke on every bind; it is raised to 100
        // only for a submitted item that has a rank name.
        CircleProgressView progressView = holder.itemView.findViewById(R.id.progress_view);
        progressView.setMaxProgress(100);
        progressView.setProgressColor(ContextCompat.getColor(mContext, R.color.stuworkgreen));
        progressView.setmCircleLineStrokeWidth(5);
        progressView.setProgress(0);

        TextView progressTv = holder.getTextView(R.id.progress_tv);
        TextView tfRateTv = holder.getTextView(R.id.tf_rate_tv);
        TextView redoTv = holder.getTextView(R.id.redo_tv);
        ViewUtils.setVisibility(redoTv, View.GONE);
        TextView reSubmitTv = holder.getTextView(R.id.re_submit_tv);
        ViewUtils.setVisibility(reSubmitTv, View.GONE);

        TextView uncorrectTv = holder.getTextView(R.id.uncorrect_tv);
        ViewUtils.setVisibility(uncorrectTv, View.GONE);
        TextView correctTv = holder.getTextView(R.id.correct_tv);
        ViewUtils.setVisibility(correctTv, View.GONE);

        // Set when the deadline has passed, whether by more or less than 30 days, and read only to
        // append "(已截止)" to the end-time text.
        boolean isExpire = false;
        int state = item.getStatus();
        if (state == 0) {
            if (item.getEndTime() == 0) {
                doExercisesTv.setSelected(false);
                doExercisesTv.setEnabled(true);
                TextViewUtils.setText(doExercisesTv, "做练习");
                statusTv.setSelected(false);
                statusTv.setEnabled(true);
                TextViewUtils.setText(statusTv, "进行中");
            } else {
                if (item.getEndTime() < item.getNowTime()) {
                    statusTv.setEnabled(false);
                    // Past 30 days the status is re-enabled and selected as "已過期"-style "已过期" with
                    // no action button; within 30 days the status text is cleared and make-up type
                    // 0 offers "补做".
                    if(item.getNowTime() - item.getEndTime() > 30 * 24 * 60 * 60 * 1000L) {
                        isExpire = true;
                        ViewUtils.setVisibility(doExercisesTv, View.GONE);
                        statusTv.setEnabled(true);
                        statusTv.setSelected(true);
                        TextViewUtils.setText(statusTv, "已过期");
                    }else{
                        isExpire = true;
                        if (item.getMakeUpType() == 0) {
                            doExercisesTv.setSelected(true);
                            doExercisesTv.setEnabled(true);
                            TextViewUtils.setText(doExercisesTv, "补做");
                            TextViewUtils.setText(statusTv, "");
                        } else {
                            ViewUtils.setVisibility(doExercisesTv, View.GONE);
                            TextViewUtils.setText(statusTv, "");
                        }
                    }
                } else {
                    statusTv.setEnabled(true);
                    statusTv.setSelected(false);
                    TextViewUtils.setText(statusTv, "进行中");
                    doExercisesTv.setEnabled(true);

                    // Unlike holiday rows, a resit here also reveals the redo badge.
                    if ("1".equals(item.getResitVal())) {
                        ViewUtils.setVisibility(redoTv, View.VISIBLE);
                        doExercisesTv.setSelected(true);
                        TextViewUtils.setText(doExercisesTv, "重做练习");
                    } else {
                        doExercisesTv.setSelected(false);
                        TextViewUtils.setText(doExercisesTv, "做练习");
                    }
                }
            }
        } else if (state == 1 || state == 2) {
            statusTv.setSelected(true);
            statusTv.setEnabled(true);
            TextViewUtils.setText(statusTv, "查看报告");

            // Status 2 additionally shows the resubmit badge. A readed value of 1 shows the
            // not-corrected badge, 2 shows the corrected badge, and any other value shows neither.
            ViewUtils.setVisibility(reSubmitTv, item.getStatus() == 2 ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(exerciseProgressLayout, View.VISIBLE);
            ViewUtils.setVisibility(doExercisesTv, View.GONE);

            if (1 == item.getReaded()) {
                ViewUtils.setVisibility(uncorrectTv, View.VISIBLE);
            } else if (2 == item.getReaded()) {
                ViewUtils.setVisibility(correctTv, View.VISIBLE);
            }
        }

        // An end time of 0 reads "永不截止"; otherwise the full date and time is followed by the
        // expired suffix only when isExpire was set above.
        TextViewUtils.setText(holder.getTextView(R.id.end_time_tv),
                item.getEndTime() == 0 ? "永不截止" :
                        String.format("%s截止%s",
                                TimeUtils.formatTime(item.getEndTime(), "yyyy年MM月dd日 HH:mm"),
                                isExpire ? "  (已截止)" : ""));

        // The rate text is kept for unsubmitted items, or whenever no rank name exists.
        ViewUtils.setVisibility(tfRateTv, item.getStatus() == 0 || TextUtils.isEmpty(item.getRankName()) ? View.VISIBLE : View.GONE);
        // Runs after the status branch and can undo it: for any nonzero status without a rank
        // name, the progress area shown for status 1 or 2 is hidden again and the button comes
        // back as "查看", which reports code 0 when tapped.
        if (item.getStatus() != 0) {
            if (!TextUtils.isEmpty(item.getRankName())) {
                progressView.setProgress(100);
                progressTv.setTextSize(14);
                TextViewUtils.setText(progressTv, item.getRankName());
            } else {
                ViewUtils.setVisibility(exerciseProgressLayout, View.GONE);
                ViewUtils.setVisibility(doExercisesTv, View.VISIBLE);
                doExercisesTv.setSelected(false);
                doExercisesTv.setEnabled(true);
                TextViewUtils.setText(doExercisesTv, "查看");
            }
        }

        // Applied last, as in the holiday branch, so a "未开始" publish status overrides every
        // earlier status and button text.
        if ("未开始".equals(item.getPublishStatus())) {
            statusTv.setEnabled(false);
            TextViewUtils.setText(statusTv, "未开始");

            doExercisesTv.setEnabled(false);
            TextViewUtils.setText(doExercisesTv, "做练习");
        }
    }

    /**
     * Must stay in step with getItemViewType: 1 gives the holiday layout, 2 gives the tag layout,
     * and any other type gives the regular layout.
     */
    public int getItemLayoutId(int itemViewType) {
        if (itemViewType == 1) {
            return R.layout.item_stu_hw_practice_list_holiday;
        } else if(itemViewType == 2){
            return R.layout.item_stu_hw_practice_semester_tag;
        }
        return R.layout.item_stu_hw_practice_list;
    }
}
