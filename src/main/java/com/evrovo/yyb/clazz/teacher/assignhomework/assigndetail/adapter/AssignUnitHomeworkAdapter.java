/*
 * Binds each PracticeBean to a row with its name, topic and optional textbook content, a joined
 * list of goals, estimated time, question count, how many questions are already chosen, and a
 * select/remove button. Two kinds of tap go to the shared OnBaseRecyclerViewChildClick with the
 * row position: child id 0 for the select button and id 1 for the goals text. The goals text can
 * only be tapped when there are goals. Each conditional view is reset in both of its branches, so
 * a recycled row shows only the current item.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.datalist.model.bean.OneOverAllDataBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class AssignUnitHomeworkAdapter extends MRecyclerAdapter<OneOverAllDataBean.PracticeBean> {

    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public AssignUnitHomeworkAdapter(final Context context, List<OneOverAllDataBean.PracticeBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.assign_unit_homework_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, OneOverAllDataBean.PracticeBean item) {
        holder.getImageView(R.id.iv_already).setVisibility(item.getArranged() == 1 ? View.VISIBLE : View.GONE);
        //名称
        holder.getTextView(R.id.tv_name).setText(item.getName());
        //课时主题 加上教材内容
        if (!TextUtils.isEmpty(item.getContent())){
            // Content is appended only when it is non-empty; null or empty content leaves just the
            // topic line.
            holder.getTextView(R.id.tv_talk).setText("课时主题："+item.getTopicName()+"    教材内容："+item.getContent());
        }else{
            holder.getTextView(R.id.tv_talk).setText("课时主题："+item.getTopicName());
        }
        //作业目标
        List<String> sortStrList=item.getSortStrList();
        // A null or empty list gives blank text and removes the listener, so a recycled row does
        // not keep the click handler of an earlier item that had goals.
        if (sortStrList!=null&&sortStrList.size()>0){
            StringBuilder sb=new StringBuilder();
            for (int i=0;i<sortStrList.size();i++){
                // Each entry is followed by a full-width semicolon, the last one too, so ["A","B"]
                // becomes "A；B；".
                sb.append(sortStrList.get(i)).append("；");
            }
            holder.getTextView(R.id.tv_target).setText("作业目标："+sb.toString());
            holder.getTextView(R.id.tv_target).setOnClickListener(v->{
                onBaseRecyclerViewChildClick.childClick(position,1);
            });
        }else{
            holder.getTextView(R.id.tv_target).setText("");
            holder.getTextView(R.id.tv_target).setOnClickListener(null);
        }

        //预计用时
         holder.getTextView(R.id.tv_time).setText("预计用时"+item.getAnswerTime()+"分钟");
        //共多少题
        holder.getTextView(R.id.tv_num).setText("共"+item.getQuestionNum()+"题");
        //已选多少题
        TextView tviewSelectNum=holder.getTextView(R.id.tv_select_num);
        // Zero hides the count view entirely instead of showing "已选0题".
        if (item.getSelectNum()!=0){
            tviewSelectNum.setVisibility(View.VISIBLE);
            tviewSelectNum.setText("已选"+item.getSelectNum()+"题");
        }else {
            tviewSelectNum.setVisibility(View.GONE);
        }
        //选择 移除
        TextView tviewSelect=holder.getTextView(R.id.tv_select);
        tviewSelect.setOnClickListener(v->{
            onBaseRecyclerViewChildClick.childClick(position,0);
        });
        // Selection is an int flag here, and only 1 counts as selected.
        if (item.getSelect()==1){
            tviewSelect.setText("移除");
            tviewSelect.setBackgroundResource(R.drawable.btn_orange_round);
        }else{
            tviewSelect.setText("选择");
            tviewSelect.setBackgroundResource(R.drawable.btn_green_round);
        }

    }

}
