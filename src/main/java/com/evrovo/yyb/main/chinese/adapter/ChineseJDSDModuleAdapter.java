/*
 * Shows the home page function modules as icon-and-name tiles in one layout. Each tile uses the
 * remote index image when one is given and a bundled default icon when it is not.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseHomeFuncModuleInfo;

import java.util.List;

/**
 * 首页——九大神殿
 */

public class ChineseJDSDModuleAdapter extends MRecyclerAdapter<ChineseHomeFuncModuleInfo> {


    public ChineseJDSDModuleAdapter(Context mContext, List<ChineseHomeFuncModuleInfo> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, ChineseHomeFuncModuleInfo info) {
        // An empty or null image path loads the local default icon; otherwise Glide loads the path
        // resolved through Common.getImgUrl.
        if (!TextUtils.isEmpty(info.getIndexImg())){
            Glide.with(mContext)
                    .load(Common.getImgUrl(info.getIndexImg()))
                    .into(holder.getImageView(R.id.module_Img));
        }else {
            ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.module_Img),R.drawable.home_default_icon);
        }
        holder.getTextView(R.id.module_Name).setText(info.getName());
    }

    /**
     * The argument is a view type despite its name; every row uses the same layout.
     */
    @Override
    public int getItemLayoutId(int position) {
        return R.layout.chinese_book_module_item_stu;
    }
}
