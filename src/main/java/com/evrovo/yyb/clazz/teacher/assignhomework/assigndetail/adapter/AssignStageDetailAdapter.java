/*
 * Binds each UnitDataBean to a row showing an exam's name, time limit, question count and total
 * score. The row also has an icon and a select/remove button. Button taps are not handled here:
 * they go to the OnBaseRecyclerViewChildClick given at construction, with the row position and
 * child id 0. The button shows isSelect() as it is at bind time, so the label changes only after
 * the item is updated and the row is bound again.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class AssignStageDetailAdapter extends MRecyclerAdapter<UnitDataBean> {

    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public AssignStageDetailAdapter(final Context context, List<UnitDataBean> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.assign_stage_detail_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitDataBean item) {
        // The icon shows only when getArranged() is 1; any other value hides it.
        holder.getImageView(R.id.iv_already).setVisibility(item.getArranged() == 1 ? View.VISIBLE : View.GONE);
        //名称
        holder.getTextView(R.id.tv_name).setText(item.getExamName());
        //限时
        holder.getTextView(R.id.tv_time).setText("限时  "+item.getExamDuration()+"分钟");
        //大题 小题
        String num=item.getVolumeStructure()==1?"共"+item.getQuantity()+"大题":"共"+item.getQuantity()+"小题";
        // The unit word depends on getVolumeStructure(). 1 gives the 大题 form and any other value
        // gives 小题, so quantity 5 with structure 1 reads "共5大题".
        holder.getTextView(R.id.tv_num).setText(num);
        //总分
        holder.getTextView(R.id.tv_total_score).setText("总分  "+item.getTotalScore()+"分 ");
        //选择 移除
        TextView tviewSelect=holder.getTextView(R.id.tv_select);
        // position is captured at bind time, so the callback reports the index this row had when
        // it was last bound.
        tviewSelect.setOnClickListener(v->{
            onBaseRecyclerViewChildClick.childClick(position,0);
        });
        // Both branches set the text and the background, so a recycled row never keeps the
        // previous item's look.
        if (item.isSelect()){
            tviewSelect.setText("移除");
            tviewSelect.setBackgroundResource(R.drawable.btn_orange_round);
        }else{
            tviewSelect.setText("选择");
            tviewSelect.setBackgroundResource(R.drawable.btn_green_round);
        }
    }

}
