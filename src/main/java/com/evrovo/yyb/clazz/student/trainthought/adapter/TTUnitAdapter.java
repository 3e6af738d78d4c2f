/*
 * Shows textbook units as a single-choice list where the selection is only the stored index and
 * item data is never changed. The constructor finds the starting index from a unit id, falling
 * back to the first unit.
 */
package com.evrovo.yyb.clazz.student.trainthought.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookUnitInfo;

import java.util.List;

public class TTUnitAdapter extends MRecyclerAdapter<TTBookUnitInfo> {

    /**最近一次选中位置*/
    private int mLastSelectedPos;

    public TTUnitAdapter(Context context, List<TTBookUnitInfo> datas, String lastSelectedUnitId) {
        super(context, datas);
        mLastSelectedPos = -1;
        // The search needs both data and an id; the first matching unit wins.
        if (!TextTools.isEmpty(datas) && !TextUtils.isEmpty(lastSelectedUnitId)){
            for (int i = 0; i < datas.size(); i++) {
                TTBookUnitInfo unitInfo = datas.get(i);
                if (unitInfo != null && lastSelectedUnitId.equals(unitInfo.getUnitId())){
                    mLastSelectedPos = i;
                    break;
                }
            }
        }
        // 若没有找到对应位置，则默认选中第一个
        if (mLastSelectedPos < 0) mLastSelectedPos = 0;
    }

    /**
     * @return 获取选中项
     * */
    public TTBookUnitInfo getSelectedItem(){
        // Reflects clicks at once, since it reads the stored index.
        return getItem(mLastSelectedPos);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tt_unit;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTBookUnitInfo item) {
        TextView titleTextView = holder.getTextView(R.id.unit_name_textview);
        // The highlight comes from comparing the bound position with the stored index.
        titleTextView.setTextColor(Color.parseColor(mLastSelectedPos == position ? "#3969FF" : "#333333"));
        titleTextView.setText(item.getUnitName());
        titleTextView.setOnClickListener(view -> {
            if (mLastSelectedPos != position){
                // The old index is saved before it is overwritten so both rows can be redrawn; the
                // old row is only notified if getItem returns an item for it.
                int lastSelectedPos = mLastSelectedPos;
                mLastSelectedPos = position;
                if (getItem(lastSelectedPos) != null) notifyItemChanged(lastSelectedPos);
                notifyItemChanged(mLastSelectedPos);
            }
        });
    }

}
