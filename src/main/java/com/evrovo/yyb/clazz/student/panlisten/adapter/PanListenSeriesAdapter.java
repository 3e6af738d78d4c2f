/*
 * Binds each program series as a header with an action view and a three-column grid that previews
 * at most three of its compilations. A tap on the header action is reported through the
 * OnBaseRecyclerViewChildClick given at construction. A tap on a previewed compilation opens
 * PanListenCompilationDetailActivity directly.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.PanListenCompilationDetailActivity;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSeriesInfo;

import java.util.List;

/**
 * <p>
 * 节目系列列表适配器
 * </p>
 */

public class PanListenSeriesAdapter extends MRecyclerAdapter<PanListenSeriesInfo> {

    /**
     * Gets (position, 1) when a header action is tapped; when null, those taps do nothing.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    public PanListenSeriesAdapter(Context context, List<PanListenSeriesInfo> mData, OnBaseRecyclerViewChildClick childClick) {
        super(context, mData);
        this.mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_pan_listen_series;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenSeriesInfo info) {
        holder.setText(R.id.name_textview, info.getCategoryName());
        holder.getView(R.id.action_textview).setOnClickListener(v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });
        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.compilation_recyclerview);
        // The grid is set up again on every bind because a recycled holder may have shown another
        // series.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        // 复用的视图已有间距装饰，避免重复添加
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, FitUtils.getRealSize(10), false));
        }
        // The grid takes no part in nested scrolling, so scrolling is left to the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        List<PanListenCompilationInfo> data = info.getCompilationVos();
        // Only the first three compilations are shown: seven entries give subList(0, 3), while
        // null, empty or three and fewer pass as they are. subList is a view backed by the series'
        // own list.
        List<PanListenCompilationInfo> sourceData = (TextTools.isEmpty(data) || data.size() <= 3) ? data : data.subList(0, 3);
        PanListenCompilationAdapter compilationAdapter = new PanListenCompilationAdapter(mContext, sourceData, 1);
        compilationAdapter.setOnItemClickListener((view, pos) -> {
            PanListenCompilationInfo listInfo = compilationAdapter != null ? compilationAdapter.getItem(pos) : null;
            // Entries without an id are ignored, so the detail screen always gets a compilation id
            // together with its series id and name.
            if (listInfo == null || TextUtils.isEmpty(listInfo.getId())) {
                return;
            }
            mContext.startActivity(PanListenCompilationDetailActivity.newIntent(mContext, listInfo.getSeriesId(),
                    listInfo.getId(), listInfo.getName()));
        });
        recyclerView.setAdapter(compilationAdapter);
    }
}
