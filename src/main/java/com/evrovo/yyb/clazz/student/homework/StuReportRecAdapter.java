/*
 * Binds recommended study items into rows showing an image, a name, a remark, an optional unit
 * label and a study button. The unit name is fixed for the adapter and shown only on items whose
 * locUnit is "1". Study button presses are passed back through the given
 * OnBaseRecyclerViewChildClick with the row position and type 0.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;

import java.util.List;

public class StuReportRecAdapter extends MRecyclerAdapter<StuHomeworkRecBean> {

    /**
     * Must be non-null, since every study button calls it directly with the row position and type
     * 0.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * One label for all rows; null or empty hides it everywhere.
     */
    private String unitName;

    public StuReportRecAdapter(Context context, List<StuHomeworkRecBean> items, String unitName, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, items);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.unitName = unitName;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkRecBean item) {
        // The item image is used as given, without Common.getImgUrl.
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getImage());
        holder.getTextView(R.id.tv_title).setText(item.getName());
        holder.getTextView(R.id.tv_sub_title).setText(item.getRemark());
        // With locUnit "1" and a unit name the label shows; locUnit "0" or an empty name sets it
        // GONE, which a recycled row needs to clear a label left from an earlier bind.
        if ("1".equals(item.getLocUnit()) && !TextUtils.isEmpty(unitName)) {
            holder.getTextView(R.id.tv_unitname).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_unitname).setText(unitName);
        } else {
            holder.getTextView(R.id.tv_unitname).setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so it reports the position of the current item
        // rather than one bound earlier.
        holder.getButton(R.id.btn_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBaseRecyclerViewChildClick.childClick(position, 0);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.stu_report_rec_item;
    }
}
