/*
 * Binds recommended reading-series beans to one card layout: cover image, title, optional
 * translated name, promo text and book count. The title prefers the name and falls back to the
 * translated name. The translated line is shown only when both names exist, so the same text never
 * appears twice. For example, an empty name with translated name "X" gives title "X" and a hidden
 * second line.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.ReadingMaterBean;

import java.util.List;

/**
 * 优质内容推荐Adapter
 */
public class QualityContentAdapter extends MRecyclerAdapter<ReadingMaterBean> {

    public QualityContentAdapter(Context context, List<ReadingMaterBean> data) {
        super(context, data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ReadingMaterBean item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getFrontCoverImage());
        holder.getTextView(R.id.tv_series_name).setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : item.getTranslateName());
        TextView tv_series_translate_name = holder.getTextView(R.id.tv_series_translate_name);
        if (TextUtils.isEmpty(item.getName()) || TextUtils.isEmpty(item.getTranslateName())) {
            // Visibility is changed only when it differs from the current value, so a view that
            // already has the right visibility is left untouched.
            if (tv_series_translate_name.getVisibility() != View.GONE) {
                tv_series_translate_name.setVisibility(View.GONE);
            }
        } else {
            tv_series_translate_name.setText(item.getTranslateName());
            if (tv_series_translate_name.getVisibility() != View.VISIBLE) {
                tv_series_translate_name.setVisibility(View.VISIBLE);
            }
        }
        holder.getTextView(R.id.tv_ad).setText(item.getPopularize());
        // The book count is shown with the "本" suffix appended directly, e.g. 12 gives "12本".
        holder.getTextView(R.id.tv_count).setText(item.getBookReadNum() + "本");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.quality_content_item;
    }
}
