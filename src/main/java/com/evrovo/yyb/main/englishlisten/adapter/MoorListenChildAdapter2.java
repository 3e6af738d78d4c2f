/*
 * Binds recommended items to cards with a fixed-size image, a title and a free badge. Margins are
 * chosen by the item's position within each run of three.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorHomePageBean;

import java.util.List;

public class MoorListenChildAdapter2 extends MRecyclerAdapter<MoorHomePageBean.RecommendBean> {

    public MoorListenChildAdapter2(Context context, List<MoorHomePageBean.RecommendBean> dataList) {
        super(context, dataList);
    }

    public void bindData(RecyclerViewHolder holder, int position, MoorHomePageBean.RecommendBean item) {
        ImageView imageView = holder.getImageView(R.id.iv_image);
        // Fixes the image size on every bind, before the image loads into it.
        FitUtils.setWidthAndHeight(imageView,94.0,94.0);
        ImageLoaderUtil.getBitmap(mContext,imageView,item.getImage());

        View frameLayout = holder.getFrameLayout(R.id.fl_container);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();

        // Positions with remainder 0 and 1, such as 0, 1, 3 and 4, get identical left-only margins
        // of 25. Remainder 2, such as 2, 5 and 8, also gets 25 on the right. The top is 15 and the
        // bottom 10 in all cases.
        if(position%3==0){
            params.setMargins(25,15,0,10);
        }else if(position%3==1){
            params.setMargins(25,15,0,10);
        }else{
            params.setMargins(25,15,25,10);
        }
        frameLayout.setLayoutParams(params);
        holder.getTextView(R.id.tv_title).setText(item.getTitle());
        // The badge shows only when isFree equals "1" exactly; null or any other value hides it.
        holder.getImageView(R.id.iv_free).setVisibility("1".equals(item.getIsFree())?View.VISIBLE:View.GONE);
    }

    public int getItemLayoutId(int viewType) {
        return R.layout.moor_listen_main_three_item;
    }
}
