/*
 * Binds unit-study columns. Each row has a title icon chosen by study type, an optional audio play
 * button, and an embedded three-column grid of modules built by UnitSyncBasicItemAdapter. The unit
 * position given to this adapter is passed to every child adapter for its unlock check. Taps on
 * the play button and on modules are both reported through one OnBaseRecyclerViewChildClick
 * callback, with the row position and a click type.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 单元学习-栏目列表，每个栏目内嵌模块网格
 */
public class UnitSyncBasicAdapter extends MRecyclerAdapter<UnitStudyInfoBean.ColumnDTOListBean> {

    private final int unitPos;
    /**
     * Receives every click from this adapter and its child grids. It is called without a null
     * check, so it must not be null once a row is tapped.
     */
    private final OnBaseRecyclerViewChildClick childClick;

    public UnitSyncBasicAdapter(Context context, List<UnitStudyInfoBean.ColumnDTOListBean> list,
                                int unitPos, OnBaseRecyclerViewChildClick childClick) {
        super(context, list);
        this.childClick = childClick;
        this.unitPos = unitPos;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitStudyInfoBean.ColumnDTOListBean item) {
        if ("tongbuxuexi".equals(item.getStudyType())) {
            // The "tongbuxuexi" study type gets icon2; every other type, including null, gets
            // icon1.
            holder.getImageView(R.id.iv_title).setImageResource(R.drawable.basic_unit_icon2);
        } else {
            holder.getImageView(R.id.iv_title).setImageResource(R.drawable.basic_unit_icon1);
        }

        MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
        // A new three-column vertical grid manager and a new child adapter are built on every
        // bind, replacing the ones from the holder's previous row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

        ImageView iv_play = holder.getImageView(R.id.iv_play);
        // The button is hidden first, then shown only for columns with an audio URL, so recycled
        // rows do not keep a stale play button.
        iv_play.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getAudioUrl())) {
            iv_play.setVisibility(View.VISIBLE);
            // A play tap is reported as childPos -1 and clickType 0. The lambda captures this
            // bind's row position.
            iv_play.setOnClickListener(view -> childClick.childClick(position, -1, 0));
        }

        MRecyclerAdapter<UnitStudyInfoBean.ModuleBean> childAdapter = new UnitSyncBasicItemAdapter(mContext, item.getModules(), unitPos);
        // A module tap is reported as the row position, the module's index within the child grid,
        // and clickType 1.
        childAdapter.setOnItemClickListener((view, pos) -> childClick.childClick(position, pos, 1));
        mRecyclerView.setAdapter(childAdapter);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_unit_basic;
    }

    public interface OnBaseRecyclerViewChildClick {

        /**
         * 子布局点击回调
         */
        void childClick(int parentPos, int childPos, int clickType);
    }
}
