/*
 * Lists grade choices with a single highlighted row, the one at the position stored in
 * selectPostion; each row shows the grade label and an entry-year line worded for junior high or
 * primary school.
 */
package com.evrovo.yyb.base.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.ChooseGradeItemBean;

import java.util.List;

public class ChooseGradeAdapter extends MRecyclerAdapter<ChooseGradeItemBean> {

    public ChooseGradeAdapter(Context context, List<ChooseGradeItemBean> datas) {
        super(context, datas);
    }

    /**
     * -1 means no row is selected; any value outside the list also highlights nothing, because no
     * position ever equals it.
     */
    private int selectPostion = -1;

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ChooseGradeItemBean item) {
        holder.getImageView(R.id.iv_select).setSelected(selectPostion == position);
        holder.setText(R.id.tv_grade, item.getGradeLabel());

        if (item.isJuniorHighSchool()) {
            holder.setText(R.id.tv_join_time, String.format("初中入学年份%d年", item.getJoinYear()));
        } else {
            holder.setText(R.id.tv_join_time, String.format("小学入学年份%d年", item.getJoinYear()));
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_choose_grade;
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    /**
     * Only stores the index; rows already on screen keep their old highlight until they are bound
     * again.
     */
    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }
}
