/*
 * Renders a mixed list of ChooseBean rows, where each bean's view type picks one of five layouts,
 * and binds only types 1 and 3. Type 1 rows show a HolidayWorkKnData name and time. Type 3 rows
 * show a HolidayWorkKwData name and time plus a toggle whose state lives in map, keyed by adapter
 * position. Each toggle tap updates map, redraws the row in place and reports the new state
 * through OnHolidayListener2.doChooseKw.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ChooseBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步寒假作业
 */
public class HolidayAdapter2 extends MRecyclerAdapter<ChooseBean> {

    private final OnHolidayListener2 onHolidayListener2;
    /**
     * Holds the toggle state per position: "选择" marks a chosen row, while "移除" or no entry marks
     * an unchosen one. Because it is keyed by index, the state belongs to a position rather than
     * to a ChooseBean, and nothing in this adapter clears it.
     */
    private Map<Integer, String> map = new HashMap<>();

    public HolidayAdapter2(Context context, List<ChooseBean> data, OnHolidayListener2 listener2) {
        super(context, data);
        onHolidayListener2 = listener2;
    }


    @Override
    public void bindData(RecyclerViewHolder holder, int position, ChooseBean data) {

        switch (getItemViewType(position)) {
            case 1:
                holder.getTextView(R.id.zyb_title).setText(data.getHolidayWorkKnData().getName());
                // If getFinishTime returns a number, MessageFormat applies locale number
                // formatting, so 1200 shows as 1,200 in an English locale, unlike plain string
                // concatenation.
                holder.getTextView(R.id.tv_cost_time).setText(MessageFormat.format("预计完成时间 {0}分钟", data.getHolidayWorkKnData().getFinishTime()));


                break;
            case 3:
                holder.getTextView(R.id.zyb_title).setText(data.getHolidayWorkKwData().getName());
                holder.getView(R.id.bzzy_qxz_btn).setVisibility(View.VISIBLE);
                // A missing entry and "移除" both show tv_select and the remove icon; only "选择"
                // hides tv_select and shows the selected icon.
                holder.getView(R.id.tv_select).setVisibility("选择".equals(map.get(position)) ? View.GONE : View.VISIBLE);
                holder.getButton(R.id.bzzy_qxz_btn).setBackground(ContextCompat.getDrawable(mContext, "选择".equals(map.get(position)) ? R.drawable.icon_module_selected : R.drawable.icon_holiday_homework_remove));
                holder.getTextView(R.id.tv_cost_time).setText(MessageFormat.format("预计完成时间 {0}分钟", data.getHolidayWorkKwData().getFinishTime()));


                holder.getView(R.id.bzzy_qxz_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three branches reduce to a flip. A chosen row becomes unchosen via
                        // doChooseKw(position, false), and an unchosen or never-tapped row becomes
                        // chosen via true; the views are updated directly instead of through a
                        // rebind.
                        if (map.containsKey(position)) {
                            if ("选择".equals(map.get(position))) {
                                onHolidayListener2.doChooseKw(position, false);
                                map.put(position, "移除");
                                holder.getView(R.id.tv_select).setVisibility(View.VISIBLE);
                                holder.getButton(R.id.bzzy_qxz_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_holiday_homework_remove));
                            } else {
                                onHolidayListener2.doChooseKw(position, true);
                                map.put(position, "选择");
                                holder.getView(R.id.tv_select).setVisibility(View.GONE);
                                holder.getButton(R.id.bzzy_qxz_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_module_selected));
                            }
                        } else {
                            onHolidayListener2.doChooseKw(position, true);
                            map.put(position, "选择");
                            holder.getView(R.id.tv_select).setVisibility(View.GONE);
                            holder.getButton(R.id.bzzy_qxz_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_module_selected));
                        }
                        //在这里 回调 传 点击对象的选择状态(是否选中)
                    }
                });
                break;
        }
    }

    /**
     * Returns the bean's own type and uses the superclass only when mData is empty.
     */
    @Override
    public int getItemViewType(int position) {

        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int i) {
        // Types 2, 8 and -2 get layouts but no binding in bindData, and any other type uses the
        // book item template.
        switch (i) {
            case 1:
                return R.layout.holiday_newitem;

            case 3:
                return R.layout.zyb_bzzy_newitem;

            case 2:
                return R.layout.item_kf;

            case 8:
                return R.layout.item_kn;
            case -2:
                return R.layout.list_horizontal_line_item;
            default:
                return R.layout.book_item_template;
        }
    }


    public interface OnHolidayListener2 {
        void doChooseKw(int posiont, boolean isChooce);

        void doDetails(int posiont);

        void doDetails2(int position);
    }


}
