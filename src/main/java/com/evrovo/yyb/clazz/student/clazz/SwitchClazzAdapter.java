/*
 * Binds class entries as rows showing the class name and number, and marks only the row at
 * selectPosition as selected; changing that position redraws every row.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class SwitchClazzAdapter extends MRecyclerAdapter<ClazzInfoBean> {

    /**
     * Starts at 0, so the first row shows as selected until a caller sets another position.
     */
    private int selectPosition;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public SwitchClazzAdapter(Context context, List<ClazzInfoBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzInfoBean item) {

        holder.getImageView(R.id.iv_select).setSelected(position == selectPosition);
        // For example, full name "三年级一班" with number "1001" shows as "三年级一班 (班级号: 1001)".
        holder.setText(R.id.tv_clazz_info, item.getClazzFullName() + " (班级号: " + item.getClazzNo() + ")");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_switch_clazz;
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
