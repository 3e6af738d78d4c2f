/*
 * Shows article titles, each with a background picture chosen by row position from a fixed cycle
 * of three drawables.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;

import java.util.List;

public class ReadArticleAdapter extends MRecyclerAdapter<LadderreadHomepageBean.ArticleListBean> {

    /**
     * Cycle order of the row images; the length of the array sets the period.
     */
    private int[] images = {R.drawable.read_article_bg1,R.drawable.read_article_bg2,R.drawable.read_article_bg3};

    public ReadArticleAdapter(Context context, List<LadderreadHomepageBean.ArticleListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.read_article_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, LadderreadHomepageBean.ArticleListBean item) {
        // The position modulo the array length picks the image: positions 0, 1, 2 and 3 give bg1,
        // bg2, bg3 and bg1 again.
        holder.getImageView(R.id.iv_icon).setImageResource(images[position % images.length]);
        holder.getTextView(R.id.tv_title).setText(item.getName());
    }
}
