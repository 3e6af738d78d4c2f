/*
 * Binds word-course collection entries to a thumbnail-and-title row reused from the dubbing
 * collect layout.
 */
package com.evrovo.yyb.main.collect;

import android.content.Context;
import android.widget.LinearLayout;

import com.evrovo.bean.WordCourseUserCollectionBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class WordCourseCollectAdapter extends MRecyclerAdapter<WordCourseUserCollectionBean>{
    public WordCourseCollectAdapter(Context context, List<WordCourseUserCollectionBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dubbing_collect_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordCourseUserCollectionBean item) {
        // The width comes from a design size scaled by FitUtils, and the height keeps a 1.7 ratio:
        // a width of 340 px gives a height of 200 px.
        int viewW = FitUtils.getRealSize(169.81);
        int viewH = (int) (viewW / 1.7);
        LinearLayout.LayoutParams layoutParamsF = (LinearLayout.LayoutParams) holder.getView(R.id.video_thumbnail).getLayoutParams();
        layoutParamsF.width = viewW;
        layoutParamsF.height = viewH;
        // The params are written back so the new size takes effect on recycled holders too.
        holder.getView(R.id.video_thumbnail).setLayoutParams(layoutParamsF);
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getImage());
        // The title shows the English name.
        holder.getTextView(R.id.video_title).setText(item.getEnName());
    }

}
