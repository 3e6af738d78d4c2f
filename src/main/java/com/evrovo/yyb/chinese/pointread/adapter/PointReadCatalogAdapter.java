/*
 * Shows textbook catalog entries as rows with the unit name and an icon, and highlights the row
 * whose id matches the last studied lesson id held by the adapter. Callers update that id through
 * setLastStudyId, which redraws the list only when the normalized id differs from the stored one.
 */
package com.evrovo.yyb.chinese.pointread.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadCatalogInfo;

import java.util.List;

/**
 * 课本目录适配器
 */
public class PointReadCatalogAdapter extends MRecyclerAdapter<PointReadCatalogInfo> {

    /**
     * 阅读记录的最后一个课文ID
     */
    private String mLastStudyId;

    public PointReadCatalogAdapter(Context mContext, List<PointReadCatalogInfo> mList, String lastStudyId) {
        super(mContext, mList);
        mLastStudyId = lastStudyId;
    }

    public void setLastStudyId(String lastStudyId) {
        // Returns early when the normalized id equals the current one, so repeated calls with the
        // same id skip a full-list rebind.
        if (TextTools.toString(lastStudyId).equals(mLastStudyId))
            return;
        mLastStudyId = TextTools.toString(lastStudyId);
        notifyDataSetChanged();
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, int position, PointReadCatalogInfo catalogInfo) {
        TextView titleTv = viewHolder.getTextView(R.id.title_tv);
        // A row is selected only when the stored id is non-empty and equals the entry's id, so an
        // empty id highlights no row.
        titleTv.setSelected(!TextUtils.isEmpty(mLastStudyId) && mLastStudyId.equals(catalogInfo.getId()));
        titleTv.setText(TextTools.toString(catalogInfo.getUnitName()));
        // Free entries show an arrow icon and all others show a lock icon.
        viewHolder.getImageView(R.id.icon_iv).setImageResource(catalogInfo.isFree() ? R.drawable.chinese_right_arrow_icon : R.drawable.chinese_lock_icon);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_pr_catalog;
    }

}
