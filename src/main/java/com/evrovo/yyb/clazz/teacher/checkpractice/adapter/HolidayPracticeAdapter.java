/*
 * Renders practice rows with a class label, a computed status, the time, a title with its package
 * name, the type, progress and student count. Taps are passed to the listener as the row position
 * plus an action code. In delete mode each row shows a checkbox, and the ids of checked rows
 * collect in `mCheckedIdList`, which callers read through `getCheckedIdList`. Status comes from
 * `PracticeReportPresenter.getStatus` on the publish, end and current times. Status 1 hides the
 * report and honor roll buttons and zeroes the expected package count, which hides progress.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 假期练习
 */
public class HolidayPracticeAdapter extends MRecyclerAdapter<PracticeInfo> {

    /**
     * May be null; every callback checks it before calling.
     */
    private OnBaseRecyclerViewChildClick mChildClickListener;

    /**
     * Read only in `bindData`, so a change shows once rows are bound again.
     */
    private boolean isDelStatus;

    /**
     * Created on the first check, so it stays null until a box is ticked; holds each id at most
     * once.
     */
    private List<String> mCheckedIdList;

    public HolidayPracticeAdapter(Context context, List<PracticeInfo> datas, OnBaseRecyclerViewChildClick listener) {

        super(context, datas);

        this.mChildClickListener = listener;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, PracticeInfo item) {

        // The position is stored on the checkbox so the listener reads the row index from the view
        // itself, not from the binding that created it.
        CheckBox checkBox = holder.getCheckBox(R.id.item_checkbox);
        //绑定下标
        checkBox.setTag(position);

        if(!isDelStatus){
            if (checkBox.getVisibility() != View.GONE) {
                checkBox.setVisibility(View.GONE);
            }

            // Outside delete mode the listener is detached and the model flag cleared, so entering
            // delete mode again starts with this row unchecked.
            checkBox.setOnCheckedChangeListener(null);
            item.setChecked(false);

        }else{
            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }

            // The new listener is attached before `setChecked` below, so restoring a recycled box
            // fires this row's listener, not the previous row's. A change of state then also
            // updates the id list and sends code 7.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    //获取下标
                    Object o = compoundButton.getTag();
                    int i = (int) o;

                    // An index at or past the current count is ignored.
                    PracticeInfo practiceInfo = getItemCount() > i ? getItem(i):null;
                    if(practiceInfo == null){
                        return;
                    }

                    if(b){
                        if(mCheckedIdList == null){
                            mCheckedIdList = new ArrayList<>();
                        }

                        // The `contains` check keeps an id from being added twice when the same
                        // row is checked again.
                        if(!mCheckedIdList.contains(practiceInfo.getId())){
                            mCheckedIdList.add(practiceInfo.getId());
                        }
                    }else{
                        if(mCheckedIdList != null){
                            // `remove(Object)` drops the single matching id string.
                            mCheckedIdList.remove(practiceInfo.getId());
                        }
                    }

                    practiceInfo.setChecked(b);

                    if(mChildClickListener != null){
                        // Code 7 reports a checkbox change, using the tagged index.
                        mChildClickListener.childClick(i,7);
                    }
                }
            });

            // Restores the model's state onto a recycled checkbox.
            checkBox.setChecked(item.isChecked());
        }

        //班级
        holder.setText(R.id.class_textview, String.format("%s-%s", TextTools.toString(item.getGrade()), TextTools.toString(item.getClazzName())));

        //状态
        int status = PracticeReportPresenter.getStatus(item.getPublishTime(),item.getEndTime(),item.getNowTime());
        // Status 1, status 2 and any other value each get their own color.
        TextView statusTextView = holder.getTextView(R.id.status_textview);
        statusTextView.setText(PracticeReportPresenter.getStatusName(status));
        TextView textViewTime = holder.getTextView(R.id.time_textview);
        // The time color and button visibility are reset on every bind, so a recycled row that
        // showed status 1 does not stay orange with hidden buttons.
        textViewTime.setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
        View toPracticeReport=holder.getImageButton(R.id.practice_report_btn);
        View toHonorRoll=holder.getImageButton(R.id.honor_roll_btn);
        toPracticeReport.setVisibility(View.VISIBLE);
        toHonorRoll.setVisibility(View.VISIBLE);
        // This must run before the progress block: zeroing the expected package count makes that
        // block hide progress for status 1.
        if(status == 1){
            textViewTime.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange3));
            statusTextView.setTextColor(mContext.getResources().getColor(R.color.subOrange3));
            toPracticeReport.setVisibility(View.INVISIBLE);
            toHonorRoll.setVisibility(View.INVISIBLE);
            item.setExPackNum(0);
        }else if(status == 2){
            statusTextView.setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
        }else{
            statusTextView.setTextColor(mContext.getResources().getColor(R.color.textGray));
        }

        //时间
        textViewTime.setText(String.format("时间  %s", item.getTimeStr()));

        //类型
        String name=item.getName();
        if (TextUtils.isEmpty(name)){
            name="";
        }
        // Builds "name（package）" and grays everything from the end of the name on. For name "A"
        // and package "B", indices 1 to 4 are gray. An empty name makes the whole text gray.
        SpannableString spannableString=new SpannableString(name+ "（" + item.getPackageNumName() + "）");
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#999999"));
        spannableString.setSpan(foregroundColorSpan,name.length(),spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.title_textview).setText(spannableString);
        holder.setText(R.id.tv_type_name, item.getTypeName());

        //练习进度 0：无进度
        TextView tv_progress = holder.getTextView(R.id.tv_progress);
        // An expected count of 0 means there is no progress to show.
        if (item.getExPackNum()!= 0){
            String progress = item.getSePackNum() + "/" + item.getExPackNum();
            SpannableString spannableString1 = new SpannableString("练习进度 " + progress);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
            // The span covers one character after the prefix, the first character of the done
            // count; for "3/10" that is the 3.
            spannableString1.setSpan(foregroundColorSpan1,"练习进度 ".length(),"练习进度 ".length()+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_progress.setText(spannableString1);
            tv_progress.setVisibility(View.VISIBLE);
        }else {
            tv_progress.setVisibility(View.GONE);
        }

        //学生数
        holder.setText(R.id.student_count_textview, String.format("学生数 %d", item.getStudentCount()));

        // The click listeners send the position captured at bind time with fixed codes: 1 for the
        // content area, 3 for the practice monad button, 4 for the report, 5 for the honor roll
        // and 6 for delete.
        holder.setClickListener(R.id.content_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChildClickListener != null){
                    mChildClickListener.childClick(position,1);
                }
            }
        });

        holder.setClickListener(R.id.practice_monad_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChildClickListener != null){
                    mChildClickListener.childClick(position,3);
                }
            }
        });

        holder.setClickListener(R.id.practice_report_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChildClickListener != null){
                    mChildClickListener.childClick(position,4);
                }
            }
        });

        holder.setClickListener(R.id.honor_roll_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChildClickListener != null){
                    mChildClickListener.childClick(position,5);
                }
            }
        });
        holder.setClickListener(R.id.del_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mChildClickListener != null){
                    mChildClickListener.childClick(position,6);
                }
            }
        });
    }

    public boolean isDelStatus() {
        return isDelStatus;
    }

    /**
     * Only sets the flag; rows change when they are bound again.
     */
    public void setDelStatus(boolean delStatus) {
        isDelStatus = delStatus;
    }

    /**
     * Returns the adapter's own list, or null if no box has been checked.
     */
    public List<String> getCheckedIdList() {
        return mCheckedIdList;
    }

    @Override
    public int getItemLayoutId(int position) {

        // Every row uses the same layout.
        return R.layout.tch_item_holiday_practice;
    }
}
