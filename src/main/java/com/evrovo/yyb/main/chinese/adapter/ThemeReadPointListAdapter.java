/*
 * Lists lessons that unlock in order. A row is finished when finishState is "1", startable when it
 * is row 0 or the row before it is finished, and locked otherwise. Binding also sets canStart on
 * the bean as a side effect. The guide-read text reports code 0, while the start button, and the
 * whole start area of a finished row, report code 1. With states 1, 1, 0, 0, rows 0 and 1 are
 * finished, row 2 is startable and row 3 is locked.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.List;

public class ThemeReadPointListAdapter extends MRecyclerAdapter<LadderArticleListBean> {

    private OnBaseRecyclerViewChildClick onChildClick;

    public ThemeReadPointListAdapter(Context context, List<LadderArticleListBean> data, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, data);
        this.onChildClick = onChildClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.theme_read_point_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LadderArticleListBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getName());
        // Guide-read is active on every row, whatever its lock state.
        holder.getTextView(R.id.tv_guide_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position, 0);
            }
        });

        TextView tv_complete = holder.getTextView(R.id.tv_complete);
        ImageView iv_lock = holder.getImageView(R.id.iv_lock);
        Button btn_start = holder.getButton(R.id.btn_start);
        LinearLayout ll_start = holder.getLinearLayout(R.id.ll_start);

        // A finished row shows the completed label, hides the lock and the start button, and makes
        // the whole ll_start area report code 1.
        if ("1".equals(item.getFinishState())) {
            //已完成
            item.setCanStart(true);
            tv_complete.setVisibility(View.VISIBLE);
            ll_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClick.childClick(position, 1);
                }
            });
            iv_lock.setVisibility(View.GONE);
            btn_start.setVisibility(View.GONE);
        } else {
            // Clears any listener a recycled holder kept from a finished row, so an unfinished
            // row's area does not report clicks.
            ll_start.setOnClickListener(null);
            // canStart is only ever set to true here. A locked row keeps whatever value its bean
            // already had.
            // Row 0, or a row whose previous row is finished, is startable, whatever order the
            // rows are bound in.
            if (position == 0 || "1".equals(getItem(position - 1).getFinishState())) {
                //当前可以学习的状态
                tv_complete.setVisibility(View.GONE);
                iv_lock.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
                item.setCanStart(true);
            } else {
                //未完成状态
                tv_complete.setVisibility(View.GONE);
                iv_lock.setVisibility(View.VISIBLE);
                btn_start.setVisibility(View.GONE);
            }
        }
        // Set on every row, but the button is visible only in the startable state, so only there
        // can it be tapped.
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position, 1);
            }
        });
    }
}
