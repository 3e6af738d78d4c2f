/*
 * Binds each teacher entry of an apply list into a row that shows the teacher name, the points,
 * the member name, the user name and the user photo, and marks at most one row as selected. The
 * selection is only an index held here. setSelectPos does not notify the adapter, so the caller
 * must refresh the rows after changing it.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherApplyListBean;

import java.util.List;

class ApplyItemAdapter extends MRecyclerAdapter<TeacherApplyListBean.TeacherListEntity> {

    //选中的item
    private int selectPos = -1;

    public ApplyItemAdapter(Context mContext, List<TeacherApplyListBean.TeacherListEntity> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TeacherApplyListBean.TeacherListEntity o) {
        //是否选中
        holder.getImageView(R.id.iv_select).setSelected(selectPos == position);

        holder.setText(R.id.tv_teacher_name, o.getTeacherName());

        holder.setText(R.id.tv_point, "积分: " + o.getPoint());
        holder.setText(R.id.tv_level, o.getMemberName());

        holder.setText(R.id.tv_user_name, o.getUserName());
        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_photo), Common.getUserImgUrl(o.getUserPhoto()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_teacher_apply_list_item;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
