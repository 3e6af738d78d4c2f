/*
 * Shows textbook grades as a single-choice list: the selection lives in each item's selected flag,
 * and mLastSelectedPos caches which index holds it so a click can clear the old one.
 */
package com.evrovo.yyb.clazz.student.trainthought.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookGradeInfo;

import java.util.List;

public class TTTextbookGradeAdapter extends MRecyclerAdapter<TTBookGradeInfo> {

    /**最近一次选中条目*/
    private int mLastSelectedPos;

    public TTTextbookGradeAdapter(Context context, List<TTBookGradeInfo> datas) {
        super(context, datas);
        // -1 means no grade arrived selected; the first selected item found wins.
        mLastSelectedPos = -1;
        if (!TextTools.isEmpty(datas)){
            for (int i = 0; i < datas.size(); i++) {
                TTBookGradeInfo gradeInfo = datas.get(i);
                if (gradeInfo != null && gradeInfo.isSelected()){
                    mLastSelectedPos = i;
                    break;
                }
            }
        }

    }

    /**
     * @return 获取选中项
     * */
    public TTBookGradeInfo getCheckedItem(){
        // Returns the item at the cached index, which stays -1 until a click if nothing started
        // selected.
        return getItem(mLastSelectedPos);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tt_textbook_version;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTBookGradeInfo item) {
        TextView gradeTextView = holder.getTextView(R.id.grade_textview);
        // The color follows the item's flag, not the cached index.
        gradeTextView.setTextColor(Color.parseColor(item.isSelected() ? "#3969FF" : "#333333"));
        gradeTextView.setText(item.getLabel());
        gradeTextView.setOnClickListener(view -> {
            if (mLastSelectedPos != position){
                // The old item is cleared and redrawn first, then the clicked one is set and
                // redrawn; clicking the current choice does nothing.
                TTBookGradeInfo lastGradeInfo = getItem(mLastSelectedPos);
                if (lastGradeInfo != null){
                    lastGradeInfo.setSelected(false);
                    notifyItemChanged(mLastSelectedPos);
                }
                mLastSelectedPos = position;
                if (item != null){
                    item.setSelected(true);
                    notifyItemChanged(position);
                }
            }
        });
    }
}
