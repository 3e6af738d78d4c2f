/*
 * Lists holiday work packages in a single layout, each with a name, an estimated-minutes line, a
 * select/remove toggle and a details button. The toggle flips the package's own selected flag and
 * limits the number of selected packages across mData to six. The details button passes the bound
 * position to OnHolidayListener2.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.HolidayWorkPackageData;

import java.util.List;

/**
 * 同步寒假作业
 */
public class CourseHomeworkAdapter extends MRecyclerAdapter<HolidayWorkPackageData> {

            /**
             * May be null; the details click checks it before calling.
             */
            private final OnHolidayListener2 onHolidayListener2;

    public CourseHomeworkAdapter(Context context, List<HolidayWorkPackageData> data, OnHolidayListener2 listener2) {
        super(context, data);
        onHolidayListener2 = listener2;
    }


    @Override
    public int getItemLayoutId(int i) {
        return R.layout.zyb_bzzy_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HolidayWorkPackageData data) {
        holder.getTextView(R.id.zyb_title).setText(data.getName());
        holder.getTextView(R.id.tv_cost_time).setText("预计完成时间 " + data.getFinishTime() + "分钟");

        // The toggle's text and background are set from isSelected on every bind, so a recycled
        // row matches its package.
        final Button button = holder.getButton(R.id.bzzy_qxz_btn);
        ViewUtils.setVisibility(button, View.VISIBLE);
        button.setText(data.isSelected() ? "移除" : "选择");
        button.setBackgroundResource(data.isSelected() ? R.drawable.orange_bt : R.drawable.green_bt);
        button.setOnClickListener(view -> {
            // Only selecting is limited, and removing always goes through. For example, with six
            // packages already selected, tapping a seventh shows the limit toast and leaves it
            // unselected.
            boolean selected=data.isSelected();
            if (!selected){
                try {
                    int count = 0;
                    for (HolidayWorkPackageData item : mData) {
                        // Null entries are skipped, so they neither count toward the limit nor
                        // throw.
                        if (item == null)
                            continue;
                        if (item.isSelected())
                            count++;
                    }
                    if (count >= 6) {
                        Utils.showToast("每次练习最多选择6项");
                        return;
                    }
                }catch (Throwable t){
                    LogUtils.e(t);
                    }
            }
            try {
                data.setSelected(!data.isSelected());
                button.setText(data.isSelected() ? "移除" : "选择");
                button.setBackgroundResource(data.isSelected() ? R.drawable.orange_bt : R.drawable.green_bt);
            }catch (Throwable t){
                LogUtils.e(t);
            }
        });

        // Uses the position captured when this row was bound.
        holder.getView(R.id.bzzy_xq_btn).setOnClickListener(v -> {
            if (onHolidayListener2 != null)
                onHolidayListener2.doDetails(position);
        });
    }


    public interface OnHolidayListener2 {
        void doChoose(int position, HolidayWorkPackageData data);
        void doDetails(int position);
    }


}
