/*
 * Binds KanTuPeiYinListItem rows into a RecyclerView. Each row sizes its cover and containers
 * through FitUtils, loads the cover when a URL is present, and shows the item's name and its buy
 * date as a date-time string. Rows come from the constructor's list plus anything appended through
 * addAll.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.text.ParseException;
import java.util.List;

/**
 * 已购内容列表
 */
public class MyDubbingListAdapter extends MRecyclerAdapter<KanTuPeiYinListItem> {

    public MyDubbingListAdapter(Context context, List<KanTuPeiYinListItem> list) {
        super(context, list);
    }


    /**
     * Appends to the backing list and redraws every row. A null or empty list returns early, so no
     * full refresh happens for nothing.
     */
    public void addAll(List<KanTuPeiYinListItem> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_dubbing_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, KanTuPeiYinListItem item) {

        // Sizes are re-applied on every bind because holders are recycled. The numbers are passed
        // straight to FitUtils.
        FitUtils.setWidthAndHeight(holder.getImageView(R.id.purchased_iv), 54, 72);
        FitUtils.setHeight(holder.getLinearLayout(R.id.ll_container), 100);
        FitUtils.setHeight(holder.getLinearLayout(R.id.ll_content), 72);
        // A null or empty cover URL hides the image view instead of loading one.
        if (!TextUtils.isEmpty(item.getCoverImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.purchased_iv), item.getCoverImage());
        } else {
            holder.getImageView(R.id.purchased_iv).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.purchased_bookname).setText(item.getName());
        // Utils.longToString declares ParseException. On failure the trace is printed and the date
        // view is left as it was.
        try {
            holder.getTextView(R.id.purchased_expiration_date).setText(Utils.longToString(item.getBuyDate(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
}
