/*
 * Shows one card per day of wrong answers: a header with the date and the day's total fail count,
 * and a nested list of that day's chapters drawn by MAWrongTopicChapterAdapter. Each bind builds a
 * new nested adapter that carries the current edit flag. Clicks from the nested list are sent on
 * with the day's position.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicDateInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicInfo;

import java.util.List;

public class MAWrongTopicAdapter extends MRecyclerAdapter<MAWrongTopicDateInfo> {

    /**
     * Starts in edit mode. setEditStatus rebinds every card only when the value changes, which
     * builds nested adapters with the new flag.
     */
    private boolean isEditStatus = true;
    private OnBaseRecyclerViewChildClick mChildClick;
    private String mCurrDateStr;

    public MAWrongTopicAdapter(Context context, List<MAWrongTopicDateInfo> data , OnBaseRecyclerViewChildClick childClick) {
        super(context, data);
        this.mChildClick = childClick;
        // Today's date is taken once when the adapter is built, as a yyyy-MM-dd string, and then
        // matched against each card's date.
        mCurrDateStr = TimeUtils.getCurrentDate("yyyy-MM-dd");
    }

    public void setEditStatus(boolean isEditStatus){
        if(this.isEditStatus == isEditStatus){
            return;
        }
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ma_wrong_topic;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MAWrongTopicDateInfo item) {
        String createDateStr = TimeUtils.formatTime(item.getCreateDate() , "yyyy-MM-dd");
        //本日共错题总数
        int totalCount = 0;
        // Only positive fail counts are added and null entries are skipped, so counts 3, 0 and 2
        // give a total of 5.
        if(!TextTools.isEmpty(item.getChapterInfoVoList())) {
            for (MAWrongTopicInfo chapterInfo : item.getChapterInfoVoList()) {
                if (chapterInfo != null && chapterInfo.getFailCount() > 0) {
                    totalCount += chapterInfo.getFailCount();
                }
            }
        }
        //日期
        if(mCurrDateStr.equals(createDateStr)){
            // A card whose date string equals today's shows "今天" in place of the date.
            holder.setText(R.id.date_textview , String.format("今天 (共%d道错题)" , totalCount));
        }else{
            // Other days show month and day, then the weekday.
            holder.setText(R.id.date_textview, String.format("%s  %s (共%d道错题)", TimeUtils.formatTime(item.getCreateDate() , "MM月dd日") ,
                 TimeUtils.getWeekStr(TimeUtils.getWeekNumer(item.getCreateDate()) , TimeUtils.WEEK_FORMAT_03) , totalCount));
        }
        //列表
        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.chapter_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The nested callback drops the chapter position and sends only the day position and type:
        // 1 when checked, 2 when unchecked.
        MAWrongTopicChapterAdapter adapter = new MAWrongTopicChapterAdapter(mContext , item.getChapterInfoVoList(), isEditStatus ,  (int childPos, int type)->{
            if(mChildClick != null){
                mChildClick.childClick(position , type);
            }
        });
        recyclerView.setAdapter(adapter);
    }


}
