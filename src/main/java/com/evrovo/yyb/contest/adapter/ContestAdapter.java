/*
 * Binds contest items into a RecyclerAdapter row: the content text, a join label and a banner
 * image whose height is derived once from the screen width. One specific item id gets a different
 * join label. Every other item shows the label the layout first carried.
 */
package com.evrovo.yyb.contest.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;

import java.util.List;

public class ContestAdapter extends RecyclerAdapter<ContestItemBean>{
    private int screenHeight;
    public ContestAdapter(Context context, List<ContestItemBean> datas, int mViewHolderResId) {
        super(context, datas);
        // Computed once from the screen width with Utils.scaling and the factors 8.0 and 3.0, then
        // applied as the banner height on every bind.
        screenHeight= Utils.scaling(Utils.getScreenWidth(context),8.0,3.0);
    }

    @Override
    public void bindData(RecyclerViewHolder mViewHolder, int position, ContestItemBean data) {
        TextView tvContent = mViewHolder.getTextView(R.id.tv_content);
        tvContent.setText(data.getContent());
        TextView tvJoin = mViewHolder.getTextView(R.id.tv_join);
        // Saves the layout's original label in a tag the first time a view binds. A recycled view
        // can then restore it after it has shown the replacement text.
        if (tvJoin.getTag(R.id.tv_join) == null) {
            tvJoin.setTag(R.id.tv_join, tvJoin.getText());
        }
        if("c3deb56068564aed927cb30763a9d56b".equals(data.getId())){
            tvJoin.setText("回顾比赛>>");
        } else {
            tvJoin.setText((CharSequence) tvJoin.getTag(R.id.tv_join));
        }
        ImageView image = mViewHolder.getImageView(R.id.imageView);
        // The LayoutParams object is changed in place with no setLayoutParams call. The new height
        // is only picked up at the row's next layout pass.
        image.getLayoutParams().height=screenHeight;
        ImageLoaderUtil.getBitmap(mContext,image, Common.getImgUrl(data.getImage()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_contest;
    }
}
