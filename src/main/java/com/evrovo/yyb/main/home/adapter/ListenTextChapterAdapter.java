/*
 * Binds ModuleItem chapters into list rows with a cover image, a title, an optional main title,
 * and recommended or completion markers. The cover comes from the first non-empty of coverImage,
 * cover, or the video's first frame. The recommend flag is copied into the item's state before the
 * markers are chosen, so binding changes the model objects in the list.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * @description: 语音文本适配器
 **/
public class ListenTextChapterAdapter extends MRecyclerAdapter<ModuleItem> {

    public ListenTextChapterAdapter(Context context, List<ModuleItem> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ModuleItem item) {
        // Priority is coverImage, then cover, then a frame taken from the video URL. When all
        // three are empty, no image load is started for this row.
        if (!TextUtils.isEmpty(item.getCoverImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), Common.getOssUrl(item.getCoverImage()));
        } else if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), Common.getOssUrl(item.getCover()));
        } else if (!TextUtils.isEmpty(item.getVedioUrl())) {
            // VIDEO视频显示第一帧图片
            new MyVideoThumbLoader(mContext).showThumbByAsynctack(item.getVedioUrl(), holder.getImageView(R.id.iv_image));
        }

        TextView tvTitle = holder.getTextView(R.id.tv_title);
        tvTitle.setText(item.getName());

        View recommendTextview = holder.getTextView(R.id.tv_recommend);
        TextView noCompleteTextview = holder.getTextView(R.id.tv_no_complete);
        // Both completion markers are hidden first; at most one is shown again below.
        noCompleteTextview.setVisibility(View.GONE);
        ImageView iv_complete = holder.getImageView(R.id.iv_complete);
        iv_complete.setVisibility(View.GONE);

        String isRecomment = item.getIsRecommend();
        if (!TextUtils.isEmpty(isRecomment)) {
            // Writes isRecommend into isState on the item itself. An item keeps its last isState
            // when isRecommend is empty, and that value drives both the recommend label and the
            // not-complete label.
            item.setIsState(isRecomment);
        }

        recommendTextview.setVisibility("1".equals(item.getIsState()) ? View.VISIBLE : View.GONE);

        // The completed icon wins whenever isComplete is "1". Otherwise the not-complete label
        // appears only for recommended items. For example, isComplete "0" with isState "1" shows
        // tv_no_complete, and isState "0" shows neither marker.
        if ("1".equals(item.getIsComplete())) {
            iv_complete.setVisibility(View.VISIBLE);
        } else  {
            if ("1".equals(item.getIsState())) {
                noCompleteTextview.setVisibility(View.VISIBLE);
            }
        }

        TextView tvMainTitle = holder.getTextView(R.id.tv_main_title);
        if (TextUtils.isEmpty(item.getTitle())) {
            tvMainTitle.setVisibility(View.GONE);
        } else {
            tvMainTitle.setText(item.getTitle());
            tvMainTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_listen_text_chapter;
    }
}
