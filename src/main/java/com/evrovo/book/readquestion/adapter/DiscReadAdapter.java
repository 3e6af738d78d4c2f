/*
 * Shows a passage's paragraphs read-only. Each row uses the paragraph layout with the Chinese
 * line, play button and translate button hidden. The picture is placed by
 * ExtendReadAdapter.bindImage.
 */
package com.evrovo.book.readquestion.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.book.readquestion.bean.ExtendReadItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 查看原文: the paragraphs of a passage with their pictures, English text only.
 */
public class DiscReadAdapter extends MRecyclerAdapter<ExtendReadItem> {

    public DiscReadAdapter(Context context, List<ExtendReadItem> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own ExtendReadItemType becomes the view type, so rows with different picture
        // positions are kept in separate recycling pools.
        return getItem(position).getItemViewType();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.extend_read_para_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ExtendReadItem item) {
        // Every row is bound as a paragraph, so each item in this list must carry a PhListBean.
        DisCourseBean.PhListBean bean = item.getPhListBean();
        holder.setText(R.id.tv_en, Utils.fromHtml(bean.getEnContent()));
        // These three views are hidden on every bind, so no recycled row shows them.
        holder.getView(R.id.tv_cn).setVisibility(View.GONE);
        holder.getView(R.id.iv_play).setVisibility(View.GONE);
        holder.getView(R.id.iv_translate).setVisibility(View.GONE);
        // bindImage reads the view type to decide where the picture goes, and hides the picture
        // when the URL is empty.
        ExtendReadAdapter.bindImage(holder, item.getItemViewType(), bean.getParagraphImage());
    }
}
