/*
 * Binds a list of category beans to one fixed item layout and shows only each category's name.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

import java.util.List;

public class NewDubbingMainAdapter1 extends MRecyclerAdapter<BookReadHomeBean.CategoryInfoBean> {

    public NewDubbingMainAdapter1(Context context, List<BookReadHomeBean.CategoryInfoBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.new_dubbing_main_item1;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookReadHomeBean.CategoryInfoBean item) {
        // Every row uses the same layout, so the name is the only per-item state.
        holder.getTextView(R.id.tv_title).setText(item.getName());
    }
}
