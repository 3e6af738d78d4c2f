/*
 * Shows chapter video covers in a single-layout list. Each row's image path is resolved with
 * Common.getOssUrl and loaded into the cover view.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterVideoInfo;

import java.util.List;

public class ChineseChapterVideoAdapter extends MRecyclerAdapter<ChineseBookChapterVideoInfo> {

    public ChineseChapterVideoAdapter(Context mContext, List<ChineseBookChapterVideoInfo> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, ChineseBookChapterVideoInfo info) {
        // Only the cover is bound here; the row sets no text and no click handling.
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.cover_imageview), Common.getOssUrl(info.getImage()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_chapter_video;
    }
}
