/*
 * Lists divisions, each with its province and number of entrants. A marker appears on any row
 * whose province equals the city passed at construction. Row backgrounds alternate so the list
 * reads as stripes.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.model.DivisionBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 全国配音秀排行榜
 */

public class NationwideDubbingShowRankListAdapter extends MRecyclerAdapter<DivisionBean> {


    private final String mMyCity ;

    public NationwideDubbingShowRankListAdapter(Context context, List<DivisionBean> mData,String myCity) {
        super(context, mData);
        this.mMyCity=myCity;
    }



    @Override
    public void bindData(RecyclerViewHolder holder, int position, DivisionBean bean) {
        holder.getTextView(R.id.tv_name).setText(bean.getProvince());
        holder.getTextView(R.id.tv_join_people).setText("参赛人员："+bean.getEntersNumber());

        // The province must be non-null here. A null city passed at construction simply matches no
        // row.
        if(bean.getProvince().equals(mMyCity)){
            holder.getTextView(R.id.tv_my_city).setVisibility(View.VISIBLE);
        }else {
            holder.getTextView(R.id.tv_my_city).setVisibility(View.GONE);
        }

        // Positions 0, 2 and 4 get the line color, and 1, 3 and 5 get white. Setting both cases
        // keeps recycled rows striped correctly.
        if(position%2==0){
            holder.getLinearLayout(R.id.ll_box).setBackgroundColor(ContextCompat.getColor(mContext,R.color.line));
        }else {
            holder.getLinearLayout(R.id.ll_box).setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }
    }



    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_nationwide_dubbing_show_rank_list;
    }

}
