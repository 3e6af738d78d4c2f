/*
 * Lists classes as plain rows that show only each class name, with one layout for every row.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;

import java.util.List;

public class ChangeGradeAdapter extends MRecyclerAdapter<ClazzListBean> {

    public ChangeGradeAdapter(Context mContext, List<ClazzListBean> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzListBean o) {
        holder.getTextView(R.id.tv_clazz_name).setText(o.getClazzName());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_complete_grade;
    }
}
