/*
 * Binds a flat list that mixes chapter headers and period rows, and keeps one checked period by
 * its position. The constructor finds the starting check from a period id, onClickItem moves it,
 * and bindData highlights the period row whose position matches.
 */
package com.evrovo.yyb.clazz.student.trainthought.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.item.TTChapterAdapterItem;

import java.util.List;

public class TTChapterAdapter extends MRecyclerAdapter<TTChapterAdapterItem> {

    //viewtype
    public static final int ITEM_TYPE_CHAPTER = 0; // 章
    public static final int ITEM_TYPE_PERIOD = 1; // 课时

    /**
     * Index into mData of the highlighted period; it stays 0 when no id matches, even if row 0 is
     * a chapter.
     */
    private int mLastCheckedPeriodPos; // 最近一次选中课时item位置

    public TTChapterAdapter(Context mContext, List<TTChapterAdapterItem> mData, String lastCheckedPeriodId) {
        super(mContext, mData);
        mLastCheckedPeriodPos = 0;
        if (!TextTools.isEmpty(mData) && !TextUtils.isEmpty(lastCheckedPeriodId)){
            for (int i = 0; i < mData.size(); i++) {
                TTChapterAdapterItem item = mData.get(i);
                // There is no break, so if several periods share the id, the last one wins.
                if (item != null && item.getItemType() == ITEM_TYPE_PERIOD && item.getClassHourInfo() != null && lastCheckedPeriodId.equals(item.getClassHourInfo().getClassId())){
                    mLastCheckedPeriodPos = i;
                }
            }
        }
    }

    /**
     * 条目选中
     * @param pos 需要选中条目的位置
     * @return true 条目选中更改成功
     *        false 条目未更改或异常
     * */
    public boolean onClickItem(int pos){
        // Chapter rows and a repeat click on the checked row return false without any refresh.
        TTChapterAdapterItem item = getItem(pos);
        if (item != null && item.getItemType() == ITEM_TYPE_PERIOD && pos != mLastCheckedPeriodPos){
            int lastCheckedPeriodPos = mLastCheckedPeriodPos;
            mLastCheckedPeriodPos = pos;
            // The old and the new row are both redrawn so bindData clears one highlight and sets
            // the other; the old index is bounds-checked because it may lie outside the current
            // item count.
            if (lastCheckedPeriodPos >= 0 && lastCheckedPeriodPos < getItemCount()) notifyItemChanged(lastCheckedPeriodPos);
            notifyItemChanged(mLastCheckedPeriodPos);
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Empty data or an out-of-range position falls back to the base type; otherwise the item's
        // own type (0 chapter, 1 period) picks the layout.
        if (TextTools.isEmpty(mData) || mData.size() <= position) return super.getItemViewType(position);
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type other than period, including the base fallback, gets the chapter layout.
        if (viewType == ITEM_TYPE_PERIOD) return R.layout.item_tt_period;
        else return R.layout.item_tt_chapter;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTChapterAdapterItem item) {
        int itemType = getItemViewType(position);
        // 课时布局数据
        if (itemType == ITEM_TYPE_PERIOD){
            // Checked state comes only from the stored position, so rows bound after onClickItem
            // show the new selection: location and tick icons, and a blue bold name.
            boolean isChecked = mLastCheckedPeriodPos == position;
            holder.getImageView(R.id.location_imageview).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            // 课时名称
            TextView nameTextView = holder.getTextView(R.id.name_textview);
            nameTextView.setTextColor(Color.parseColor(isChecked ? "#2A50A2" : "#333333"));
            nameTextView.setTypeface(Typeface.defaultFromStyle(isChecked ? Typeface.BOLD : Typeface.NORMAL));
            // A period without class-hour info shows an empty name.
            nameTextView.setText(item.getClassHourInfo() != null ? item.getClassHourInfo().getClassName() : "");
            holder.getImageView(R.id.checked_mark_imageview).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        // 章节布局数据
        else holder.setText(R.id.name_textview, item.getChapterName());
    }

}
