/*
 * Shows a grid of images from string sources, where each cell is a square whose side is computed
 * once from the screen width, the column count and a dip margin.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class HomeworkDetailAnalyzeImageAdapter extends MRecyclerAdapter<String> {
    int imageSize;

    public HomeworkDetailAnalyzeImageAdapter(Context context, List<String> data, double column, int dip) {
        super(context, data);
        // The side is the screen width scaled by Utils.scaling with the column count, minus dip
        // converted to pixels. The callers here pass 3 columns with 20 dip, or 6 columns with 5
        // dip.
        imageSize = Utils.scaling(Utils.getScreenWidth(mContext), column, 1.0);
        imageSize = imageSize - Utils.dip2px(mContext, dip);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        // Layout params are rewritten only when the width differs, so reused cells skip this step.
        if (holder.getView(R.id.iv_photo).getLayoutParams().width != imageSize) {
            holder.getView(R.id.iv_photo).getLayoutParams().width = imageSize;
            holder.getView(R.id.iv_photo).getLayoutParams().height = imageSize;

        }
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_photo), item);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_homework_detail_analyze_image;
    }
}
