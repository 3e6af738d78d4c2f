/*
 * Renders each category as a chip-style title whose background, text color and weight follow the
 * item's selected flag. Selection is only read here; it is set on the items elsewhere and shown
 * after a rebind.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

import java.util.List;

/**
 * 欣赏-全部-列表每个类型标题
 */

public class AllDubbingAdapter2 extends MRecyclerAdapter<BookReadHomeBean.CategoryInfoBean> {

    public AllDubbingAdapter2(Context context, List<BookReadHomeBean.CategoryInfoBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.all_dubbing_item2;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookReadHomeBean.CategoryInfoBean itemData) {

        // Background, color and typeface are each set in both branches, so a reused holder never
        // keeps the selected drawable or bold text from an earlier item.
        TextView tv_title = holder.getTextView(R.id.tv_title);

        //显示是否选中状态
        if (itemData.isSelect()) {
            tv_title.setBackgroundResource(R.drawable.all_dubbing_select_bg2);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_title.setBackgroundResource(R.drawable.all_dubbing_bg2);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.dubbing_title_color));
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // The name is set in both cases, after the state-dependent styling.
        tv_title.setText(itemData.getName());

    }

}
