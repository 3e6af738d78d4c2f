/*
 * Binds advertisement entries to a list with one shared row layout, loading each entry's image,
 * resolved through Common.getImgUrl, into the row's ad image view; no text is bound.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 查看报告广告适配器
 */

public class StuReportAdAdapter extends MRecyclerAdapter<AdListBean> {

    public StuReportAdAdapter(Context context, List<AdListBean> items) {
        super(context, items);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AdListBean item) {
        // Only the image URL is used; clicks are left to the listeners set on the adapter by its
        // owner.
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.ad_iv), Common.getImgUrl(item.getImageUrl()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_stu_report_ad;
    }
}
