/*
 * Renders each category as a title row whose look follows the item's own selected flag. Selected
 * rows get bold primary-colored text and a visible marker image. Other rows get normal gray text
 * and the marker is removed from layout. Nothing here changes the selection; callers flip isSelect
 * on the items and rebind.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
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

public class AllDubbingAdapter1 extends MRecyclerAdapter<BookReadHomeBean.CategoryInfoBean> {

    public AllDubbingAdapter1(Context context, List<BookReadHomeBean.CategoryInfoBean> list) {
        super(context, list);
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.all_dubbing_item1;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookReadHomeBean.CategoryInfoBean itemData) {

        // Both branches below set typeface, color and marker visibility, because a holder's views
        // can be bound again for a different item. Leaving a setter out of either branch would
        // carry the previous item's look over.
        TextView tv_title = holder.getTextView(R.id.tv_title);
        ImageView iv_select = holder.getImageView(R.id.iv_select);

        //显示是否选中状态
        if (itemData.isSelect()) {
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            iv_select.setVisibility(View.VISIBLE);
        } else {
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            iv_select.setVisibility(View.GONE);
        }

        // The text is set after styling and in both cases, so it always reflects the current item.
        tv_title.setText(itemData.getName());

    }

}
