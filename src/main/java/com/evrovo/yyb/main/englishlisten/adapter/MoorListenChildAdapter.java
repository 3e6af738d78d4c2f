/*
 * Binds series items to cards with a loaded image, a title and a podcast count, and spaces the
 * cards with per-position margins.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorHomePageBean;

import java.util.List;

public class MoorListenChildAdapter extends MRecyclerAdapter<MoorHomePageBean.SeriesBean> {


    public MoorListenChildAdapter(Context context, List<MoorHomePageBean.SeriesBean> dataList) {
        super(context, dataList);
    }

    public void bindData(RecyclerViewHolder holder, int position, MoorHomePageBean.SeriesBean item) {
        ImageView imageView = holder.getImageView(R.id.iv_image);

        ImageLoaderUtil.getBitmap(mContext,imageView,item.getImage());

        // The cast requires the item layout to place the image directly inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // Every card gets 15 on the left. All cards but the first also get 15 on the right, so the
        // first card's right side is bare. setMargins takes pixel values.
        if(position==0){
            params.setMargins(15,0,0,0);
        }else{
            params.setMargins(15,0,15,0);
        }

        imageView.setLayoutParams(params);

        holder.getTextView(R.id.tv_title).setText(item.getTitle());
        // A podcast count of 8 shows as "共8个播客".
        holder.getTextView(R.id.tv_sub_title).setText("共"+item.getPodcastCount()+"个播客");
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_main_two_item;
    }
}
