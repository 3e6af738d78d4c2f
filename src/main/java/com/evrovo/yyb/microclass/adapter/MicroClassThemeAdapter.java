/*
 * Shows themes in alternating rows: even positions show a theme image and odd positions a vertical
 * separator. The image width and height are computed once in the constructor from the screen
 * width. Theme images are resized to them when bound and loaded from each item's OSS head image.
 * Tapping an image reports the row position and child index 0 to the click callback.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.WeiClassTypeBean;

import java.util.List;

/**
 * 微课 - 主题
 */
public class MicroClassThemeAdapter extends MRecyclerAdapter<WeiClassTypeBean> {

    /**
     * The width comes from the screen width minus 40 dp through Utils.scaling with 3.0 and 1.0.
     * The height comes from that width with 219.0 and 163.0.
     */
    private int imageHeight,imageWidth;

    private OnBaseRecyclerViewChildClick onChildClick;

    /**
     * @param context  上下文
     * @param dataList 数据源
     */
    public MicroClassThemeAdapter(Context context, List<WeiClassTypeBean> dataList,OnBaseRecyclerViewChildClick onChildClick) {
        super(context, dataList);

        this.onChildClick = onChildClick;

        imageWidth = Utils.scaling(Utils.getScreenWidth(context) - Utils.dip2px(context,40),3.0,1.0);
        imageHeight = Utils.scaling(imageWidth,219.0,163.0);
    }

    @Override
    public int getItemLayoutId(int type) {
        if (type == 0) {
            return R.layout.micro_class_theme;
        }
        return R.layout.list_segment_vertical_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on parity: position 4 is a theme image and position 5 a separator,
        // whatever the data item holds.
        if (position % 2 == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, WeiClassTypeBean itemData) {

        if (getItemViewType(position) == 0) {

            // Width and height are written only when the current height differs, so a recycled
            // view already at that size is left as it is.
            if (holder.getView(R.id.iv_image).getLayoutParams().height != imageHeight){
                holder.getView(R.id.iv_image).getLayoutParams().width = imageWidth;
                holder.getView(R.id.iv_image).getLayoutParams().height = imageHeight;
            }

            holder.getImageView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the constructor must receive a listener.
                    onChildClick.childClick(position,0);
                }
            });

            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getOssHeadImg());
        }
    }
}
