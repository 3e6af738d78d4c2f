/*
 * Adapter for a list of class members in which every row uses the item_clazz_member layout,
 * whatever its view type. bindData sets nothing, so each row shows the layout exactly as inflated
 * and no member fields appear.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzMemberBean;

import java.util.List;

/**
 * @desc: 班级成员适配器
 */
public class ClazzMemberAdapter extends RecyclerAdapter<ClazzMemberBean.ListBean> {

    public ClazzMemberAdapter(Context context, List<ClazzMemberBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clazz_member;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzMemberBean.ListBean item) {

    }
}
