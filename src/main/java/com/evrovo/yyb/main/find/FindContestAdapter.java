/*
 * Binds each contest's image and title into the find_contest_item layout, forcing the image to a
 * size worked out once from the screen width in the constructor.
 */
package com.evrovo.yyb.main.find;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;

import java.util.List;

/**
 * 英语大赛适配器
 */

public class FindContestAdapter extends MRecyclerAdapter<ContestItemBean> {

    private int itemWidth = 0,itemHeight = 0;

    public FindContestAdapter(Context context, List<ContestItemBean> list) {
        super(context, list);
        // Half the screen width after two 7dp margins, minus 20dp. For example, at 1080px where
        // dip2px gives 21 and 60: (1080 - 42) / 2 - 60 = 459px wide, and 459 / 2 = 229px high,
        // since integer division drops the remainder.
        itemWidth = (Utils.getScreenWidth(context) - Utils.dip2px(context, 7) * 2) / 2 - Utils.dip2px(context,20);
        itemHeight = itemWidth/2;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ContestItemBean itemData) {
        ImageView contestImageView = holder.getImageView(R.id.find_contest_iv);
        ViewGroup.LayoutParams params = contestImageView.getLayoutParams();
        // The params object is edited in place, and only when the height differs, so a recycled
        // view that already has the right size skips the write.
        if (params.height != itemHeight) {
            params.width = itemWidth;
            params.height = itemHeight;
        }
        ImageLoaderUtil.getBitmap(mContext, contestImageView, itemData.getImage());
        holder.getTextView(R.id.find_contest_tv).setText(itemData.getTitle());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.find_contest_item;
    }

}
