/*
 * Binds each HomeworkListItem into one student homework row, covering the voice start bar, subject
 * badge, summary, time, status, action button and progress ring. The constructor stores the
 * history flag and the click listener, and converts a 10 dp margin once. bindData writes every
 * view on each call because holders are reused, and its sections run in a fixed order: the status
 * switch, the completed-row block, the not-started override, then the activity styling. A later
 * section overwrites what an earlier one set. Taps go back through OnStuHomeworkListener as a row
 * position plus a type code.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

/**
 * mContext, used throughout, is inherited from MRecyclerAdapter, which also drives getItemLayoutId
 * and bindData.
 */
public class StuHomeworkListAdapter extends MRecyclerAdapter<HomeworkListItem> {

    /**
     * Only read when the action button's default visibility is set: INVISIBLE keeps its space, and
     * later status branches can still show or hide it.
     */
    private boolean isHistory;
    /**
     * Receives every tap from a row: code 0 for the action button or progress box, 1 for the
     * numbered start bar, 2 for the speech bar.
     */
    OnStuHomeworkListener onStuHomeworkListener;
    /**
     * Margin in pixels, applied on all four sides of the first row only.
     */
    int padding=0;

    public interface OnStuHomeworkListener {
        /**
         * position is the adapter position captured when the row was bound, and type is one of the
         * codes 0, 1 or 2.
         */
        void childClick(int position, int type);
    }

    public StuHomeworkListAdapter(Context context, List<HomeworkListItem> dataList, boolean isHistory, OnStuHomeworkListener onStuHomeworkListener) {
        super(context, dataList);
        this.isHistory = isHistory;
        this.onStuHomeworkListener = onStuHomeworkListener;
        // mContext is assigned by the super constructor, so the dp conversion has to come after
        // it.
        padding= Utils.dip2px(mContext,10);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return R.layout.stu_homework_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, HomeworkListItem item) {

        View llStartContainer=holder.getLinearLayout(R.id.ll_start_container);
        // An icNum other than -1 shows the numbered start bar and always hides the speech bar.
        // With -1, the speech bar appears only when havNewSpeech is non-empty.
        if(item.getIcNum()!=-1){
            llStartContainer.setVisibility(View.VISIBLE);
            holder.getLinearLayout(R.id.ll_speech_container).setVisibility(View.GONE);
            llStartContainer.setOnClickListener(view -> {
                onStuHomeworkListener.childClick(position,1);
            });
            // A totalRate of 0 reads "立即开始" and 100 reads "已完成". Any other value shows as
            // progress, so 45 gives "进度45%".
            String percent= item.getTotalRate()==0?"立即开始":item.getTotalRate()==100?"已完成":"进度"+item.getTotalRate()+"%";
            // Only the issue number is coloured by the HTML font tag, so icNum 3 renders "第3期"
            // with the 3 highlighted, followed by the percent text.
            holder.getTextView(R.id.tv_num).setText(Utils.fromHtml("第<font color='#FE6D50'>"+item.getIcNum()+"</font>期 语音破冰行动      "+percent));
        }else{
            llStartContainer.setVisibility(View.GONE);
            View llSpeechContainer=holder.getLinearLayout(R.id.ll_speech_container);
            // Hidden first so that a recycled row which showed the speech bar does not keep it
            // when havNewSpeech is empty.
            llSpeechContainer.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(item.getHavNewSpeech())){
                llSpeechContainer.setVisibility(View.VISIBLE);
                llSpeechContainer.setOnClickListener(view->onStuHomeworkListener.childClick(position,2));
            }
        }

        // The cast only holds when homework_box sits directly in the RecyclerView, meaning it is
        // the row's root view.
        RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) holder.getView(R.id.homework_box).getLayoutParams();
        // The first row gets 10 dp on every side. All other rows are reset to zero, since a
        // recycled holder may have been row 0 before.
        if(position==0){
            params.setMargins(padding,padding,padding,padding);
        }else{
            params.setMargins(0,0,0,0);
        }

        // For the three known subjects, holiday work swaps the icon for a typeName label and other
        // work loads the subject icon. Any other subject hides both.
        if ("english".equals(item.getSubjectType())) {
            if (item.isHolidayWork()) {
                holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_holiday).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_holiday).setText(item.getTypeName());
            } else {
                holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_holiday).setVisibility(View.GONE);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_english);
            }
        } else if ("chinese".equals(item.getSubjectType())) {
            if (item.isHolidayWork()) {
                holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_holiday).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_holiday).setText(item.getTypeName());
            } else {
                holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_holiday).setVisibility(View.GONE);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_chinese);
            }
        } else if ("math".equals(item.getSubjectType())) {
            if (item.isHolidayWork()) {
                holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_holiday).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_holiday).setText(item.getTypeName());
            } else {
                holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_holiday).setVisibility(View.GONE);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_math);
            }
        } else {
            holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_holiday).setVisibility(View.GONE);
        }

        // Defaults are set before the type and status branches, which may override them.
        holder.getView(R.id.progress_box).setVisibility(View.GONE);
        holder.getView(R.id.homework_btn).setVisibility(isHistory ? View.INVISIBLE : View.VISIBLE);
        holder.getTextView(R.id.remark_tv).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.tv_unit_name).setVisibility(View.GONE);
        // Checked in order: holiday work, then type "3", then "5", then everything else. Type "6"
        // shows the unit name and "共N题". Type "2" shows no unit name and "共N大题".
        if (item.isHolidayWork()) {
            holder.getTextView(R.id.remark_tv).setText(String.format("共%1$s个练习包", item.getSubjectCount()));
        } else if ("3".equals(item.getType())) {
            holder.getTextView(R.id.remark_tv).setText(String.format("共%1$s个视频包", item.getSubjectCount()));
        } else if("5".equals(item.getType())){
            //按单元显示
            holder.getTextView(R.id.remark_tv).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_unit_name).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_unit_name).setText(item.getUnitNames());
        }else {
            if("0".equals(item.getType())||"1".equals(item.getType())||"6".equals(item.getType())){
                holder.getTextView(R.id.tv_unit_name).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_unit_name).setText(item.getUnitNames());
            }
            if("6".equals(item.getType())) {//显示题目数量
                holder.getTextView(R.id.remark_tv).setText(String.format("共%1$s题", item.getSubjectCount()));
            }else{
                holder.getTextView(R.id.remark_tv).setText(String.format("共%1$s大题", item.getSubjectCount()));
            }

        }

        // The resource name line is shown only when the name is non-empty.
        TextView tvHour = holder.getTextView(R.id.tv_hour_name);
        if (!TextUtils.isEmpty(item.getResourceName())) {
            tvHour.setVisibility(View.VISIBLE);
            tvHour.setText(item.getResourceName());
        } else {
            tvHour.setVisibility(View.GONE);
        }
        // Time actually spent wins over the estimate. With costSecond 0 and finishTime 15 the text
        // is "预计15分钟完成". With both at 0 the line is hidden.
        if (item.getCostSecond() != 0) {
            holder.getTextView(R.id.tv_finish_time).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_finish_time).setText("用时" + Utils.secToTime(item.getCostSecond()));
        } else if (item.getFinishTime() != 0) {
            holder.getTextView(R.id.tv_finish_time).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_finish_time).setText("预计" + item.getFinishTime() + "分钟完成");
        } else {
            holder.getTextView(R.id.tv_finish_time).setVisibility(View.GONE);
        }

        holder.getTextView(R.id.tv_clazz_name).setText(item.getGradeName() + "-" + item.getClazzName());

        holder.getTextView(R.id.tv_title).setText(item.getName());

        //显示分组图标
        holder.getTextView(R.id.tv_grouping).setVisibility(item.getGroupType() ==1?View.VISIBLE:View.GONE);
        // An endTime of 0 means no deadline, and that check comes before any holiday formatting.
        if (item.getEndTime() == 0) {
            holder.getTextView(R.id.endtime_tv).setText("永不截止");
        } else {
            // Holiday rows show the publish time and end time as a range, both in MM-dd HH:mm.
            // Other rows use the server-supplied deadline title.
            if (item.isHolidayWork()) {
                try {
                    String startTime = Utils.longToString(item.getPublishTime(), "MM-dd HH:mm");
                    String endTime = Utils.longToString(item.getEndTime(), "MM-dd HH:mm");
                    holder.getTextView(R.id.endtime_tv).setText(startTime + "~" + endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.getTextView(R.id.endtime_tv).setText(item.getHomeworkEndTimeTitle() + "截止");
            }
        }

        // The ring is reset to 0 of 100 on every bind, so a recycled completed row does not show
        // old progress on an unfinished one.
        CircleProgressView progressView = (CircleProgressView) holder.getView(R.id.progress_view);
        progressView.setMaxProgress(100);
        progressView.setProgressColor(ContextCompat.getColor(mContext, R.color.stuworkgreen));
        progressView.setmCircleLineStrokeWidth(5);
        progressView.setProgress(0);
        TextView tvStatus = holder.getTextView(R.id.tv_status);
        TextView tvRedo = holder.getTextView(R.id.tv_redo);
        // Only the in-progress branch of status 0 with resitVal "1" turns this back on.
        tvRedo.setVisibility(View.GONE);
        // Status 0 is unfinished, 1 is completed and 2 is completed with a late-submission note.
        // Any other value matches no case and keeps the defaults set above.
        switch (item.getStatus()) {

            case 0:
                holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
                holder.getTextView(R.id.status_tv).setText("");
                // Without a deadline the row is always open, so the green button is shown.
                if (item.getEndTime() == 0) {//无截止时间
                    holder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_stuworkgreen_round);
                    holder.getButton(R.id.homework_btn).setText("做练习");
                    tvStatus.setText("进行中");
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                } else if (item.getEndTime() < item.getNowTime()) {//作业已经截止
                    // Make-up is offered only within 30 days of the deadline. At 31 days past it
                    // the button is gone. At 10 days past with makeUpType 0 it becomes the orange
                    // "补做" button, and any other makeUpType hides it.
                    if (item.getNowTime() - item.getEndTime() > 30 * DateUtils.DAY_IN_MILLIS) {//补做时限已过不可见
                        holder.getButton(R.id.homework_btn).setVisibility(View.GONE);
                    } else {
                        //根据getMakeUpType区分显示
                        if (item.getMakeUpType() == 0) {
                            holder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_orange_round);
                            holder.getButton(R.id.homework_btn).setText("补做");
                        } else {
                            holder.getButton(R.id.homework_btn).setVisibility(View.GONE);
                        }
                    }
                    tvStatus.setText("已截止");
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                } else{
                    tvStatus.setText("进行中");
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                    holder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_stuworkgreen_round);
                    holder.getButton(R.id.homework_btn).setText("做练习");
                    //可正常显示，显示重作字样
                    if("1".equals(item.getResitVal())){
                        tvRedo.setVisibility(View.VISIBLE);
                        holder.getButton(R.id.homework_btn).setText("重做练习");
                        holder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_orange_round);
                    }
                }
                break;
            // The progress box replaces the action button. The correction tag shows orange "未订正"
            // for readed 1, green "已订正" for readed 2, and is hidden otherwise.
            case 1:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                holder.getTextView(R.id.status_tv).setText("");
                holder.getView(R.id.progress_box).setVisibility(View.VISIBLE);
                holder.getView(R.id.homework_btn).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_revision).setVisibility(View.VISIBLE);
                if (1 == item.getReaded()) {
                    holder.getTextView(R.id.tv_revision).setBackgroundResource(R.drawable.btn_orange_round_corners5);
                    holder.getTextView(R.id.tv_revision).setText("未订正");
                    holder.getTextView(R.id.tv_revision).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                } else if (2 == item.getReaded()) {
                    holder.getTextView(R.id.tv_revision).setBackgroundResource(R.drawable.btn_green_round_corners5);
                    holder.getTextView(R.id.tv_revision).setText("已订正");
                    holder.getTextView(R.id.tv_revision).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                } else {
                    holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
                }
                break;
            // Same as status 1 except that status_tv adds the orange "(已补交)" note.
            case 2:
                tvStatus.setText("已完成");
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                holder.getTextView(R.id.status_tv).setText("(已补交)");
                holder.getTextView(R.id.status_tv).setTextColor(ContextCompat.getColor(mContext, R.color.workOrange));
                holder.getView(R.id.progress_box).setVisibility(View.VISIBLE);
                holder.getView(R.id.homework_btn).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_revision).setVisibility(View.VISIBLE);
                if (1 == item.getReaded()) {
                    holder.getTextView(R.id.tv_revision).setBackgroundResource(R.drawable.btn_orange_round_corners5);
                    holder.getTextView(R.id.tv_revision).setText("未订正");
                    holder.getTextView(R.id.tv_revision).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
                } else if (2 == item.getReaded()) {
                    holder.getTextView(R.id.tv_revision).setBackgroundResource(R.drawable.btn_green_round_corners5);
                    holder.getTextView(R.id.tv_revision).setText("已订正");
                    holder.getTextView(R.id.tv_revision).setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                } else {
                    holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
                }
                break;
        }

        // Shown by default and hidden only when a rankName fills the ring label.
        holder.getTextView(R.id.tv_tfRate).setVisibility(View.VISIBLE);
        //已完成作业的状态显示逻辑
        if (item.getStatus() != 0) {
            //后台返回说明显示说明
            if(!TextUtils.isEmpty(item.getRankName())){
                //假期作业按正确率显示进度
                if(item.isHolidayWork()) {
                    // tfRate is read as a percent string, so "85%" sets the ring to 85.
                    // Non-holiday rows fill it completely.
                    progressView.setProgress(Integer.parseInt(item.getTfRate().replaceAll("%","")));
                }else{
                    progressView.setProgress(100);
                }
                //状态显示
                holder.getTextView(R.id.progress_tv).setText(item.getRankName());
                holder.getTextView(R.id.progress_tv).setTextSize(14);
                holder.getTextView(R.id.tv_tfRate).setVisibility(View.GONE);
            }else { //无说明显示查看
                // Without a rankName the progress box is dropped and the action button returns as
                // a green "查看" button, even on history lists.
                holder.getView(R.id.progress_box).setVisibility(View.GONE);
                holder.getView(R.id.homework_btn).setVisibility(View.VISIBLE);
                holder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_stuworkgreen_round);
                holder.getButton(R.id.homework_btn).setText("查看");
            }
        }

        // A publishStatus of "未开始" overrides the status text and greys the button. The button's
        // visibility is left as set above.
        if ("未开始".equals(item.getPublishStatus())) {
            holder.getTextView(R.id.tv_revision).setVisibility(View.GONE);
            holder.getTextView(R.id.status_tv).setText("");
            tvStatus.setText("未开始");
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            holder.getButton(R.id.homework_btn).setBackgroundResource(R.drawable.btn_gray_round);
            holder.getButton(R.id.homework_btn).setText("做练习");
        }

        // Both the button and the progress box report type 0, and both check the listener for null
        // before calling it.
        holder.getView(R.id.homework_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onStuHomeworkListener!=null)
                    onStuHomeworkListener.childClick(position,0);
            }
        });

        holder.getView(R.id.progress_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onStuHomeworkListener!=null)
                    onStuHomeworkListener.childClick(position,0);
            }
        });

        // The activity styling below changes sizes, colours, icons and visibility, so every one of
        // them is reset here first for recycled rows.
        TextView tvActStutas = holder.getTextView(R.id.tv_status2);
        tvStatus.setVisibility(View.VISIBLE);
        tvActStutas.setVisibility(View.GONE);

        TextView tvActTime = holder.getTextView(R.id.endtime_tv);
        TextView tvDuration = holder.getTextView(R.id.tv_clazz_name);
        tvDuration.setCompoundDrawables(null,null,null,null);
        tvDuration.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        tvDuration.setTextSize(15);
        tvActTime.setTextSize(13);
        tvActTime.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        holder.getTextView(R.id.tv_title).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.remark_tv).setVisibility(View.VISIBLE);
        //显示发起活动样式
        if ("activity".equals(item.getType())) {
            //活动标记
            holder.getView(R.id.activity_mark_tv).setVisibility(View.VISIBLE);

            tvActTime.setVisibility(View.VISIBLE);
            tvActTime.setText(item.getTitle());
            tvActTime.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            tvActTime.setTextSize(15);
            holder.getTextView(R.id.remark_tv).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_title).setVisibility(View.GONE);

            tvDuration.setTextSize(13);
            tvDuration.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
            //活动时间
            String str = String.format("%s-%s", TimeUtils.formatTime(item.getStartTime(),"yyyy.MM.dd"),TimeUtils.formatTime(item.getEndTime(),"yyyy.MM.dd"));
            tvDuration.setText(str);
            //时间icon
            Drawable icon = ContextCompat.getDrawable(mContext,R.mipmap.mhw_duration_icon);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the icon's minimum size first.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tvDuration.setCompoundDrawables(icon,null,null,null);
            tvDuration.setCompoundDrawablePadding(5);
            //参与按钮显示
            TextView btnView = holder.getButton(R.id.homework_btn);
            btnView.setText("去查看");

            long system_time;

            // A non-empty timeStr is parsed as epoch milliseconds and used as the current time.
            // Otherwise the device clock is used.
            if(TextUtils.isEmpty(item.getTimeStr())){
                system_time = Calendar.getInstance().getTimeInMillis();
            }else{
                system_time = Long.parseLong(item.getTimeStr());
            }

            tvStatus.setVisibility(View.GONE);
            tvActStutas.setVisibility(View.VISIBLE);
            tvActStutas.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
            // A start after now reads not started, and an end at or before now reads ended. With
            // start 100, end 200 and now 200, the row is ended. Only the in-progress case relabels
            // the button "去参加".
            if (item.getStartTime() > system_time) {
                tvActStutas.setText("未开始");
            } else if(item.getEndTime() <= system_time) {
                tvActStutas.setText("已结束");
            } else {
                tvActStutas.setText("进行中");
                //只有进行中才显示参加按钮
                btnView.setText("去参加");
            }
        } else {
            // Non-activity rows hide the activity mark, since a recycled holder may have shown it.
            holder.getView(R.id.activity_mark_tv).setVisibility(View.GONE);
        }

    }

}
