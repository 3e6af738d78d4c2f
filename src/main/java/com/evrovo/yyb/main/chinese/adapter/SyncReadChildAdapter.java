/*
 * Binds each reading entry to a card showing its cover image, loaded from the entry's URL and
 * sized to 100 by 150 through FitUtils, its title, its chapter count with a "篇" suffix, and a
 * reader count. The count is shown in units of ten thousand ("万") only when it is above 10000.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ListSynReadBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class SyncReadChildAdapter extends MRecyclerAdapter<ListSynReadBean.ReadListBean> {
    public SyncReadChildAdapter(Context context, List<ListSynReadBean.ReadListBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sync_read_child_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListSynReadBean.ReadListBean item) {
        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_image),item.getImgUrl());
        FitUtils.setWidthAndHeight(holder.getImageView(R.id.iv_image),100.0,150.0);
        holder.getTextView(R.id.tv_title).setText(item.getName());
        holder.getTextView(R.id.tv_count).setText(item.getChapterNum()+"篇");
        // Exactly 10000 takes the else branch and shows "10000人在读". A count of 12345 becomes
        // 1.2345, which formats to "1.2", so the row shows "1.2万在读".
        if (item.getReadNum() > 10000){
            double read = item.getReadNum()/10000.0;
            // Locale.US symbols keep '.' as the decimal separator, so Double.valueOf can parse the
            // formatted string. The text shown is Double's own rendering of that rounded value,
            // with one decimal always kept.
            String website_hit_text = "" + Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(read));
            holder.getTextView(R.id.tv_read).setText(website_hit_text+"万在读");
        }else {
            holder.getTextView(R.id.tv_read).setText(item.getReadNum()+"人在读");
        }

    }
}
