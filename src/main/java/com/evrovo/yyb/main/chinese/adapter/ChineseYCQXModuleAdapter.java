/*
 * Shows interest modules as cover-and-title cards in one layout. The cover is chosen by app role,
 * and empty fields fall back through two levels.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseHomeInterestModuleInfo;

import java.util.List;

public class ChineseYCQXModuleAdapter extends MRecyclerAdapter<ChineseHomeInterestModuleInfo> {

    public ChineseYCQXModuleAdapter(Context mContext, List<ChineseHomeInterestModuleInfo> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, ChineseHomeInterestModuleInfo info) {
        String imgUrl = "";
        // The teacher app reads the teacher icon and any other build reads the student icon.
        if (GloableParams.isIsTeacherApp()) {
            imgUrl = info.getTeaIcon();
        }else {
            imgUrl = info.getStuIcon();
        }
        // If the role icon is empty, the generic image URL is tried. For example, in the teacher
        // app with an empty teacher icon and image URL "a.png", Common.getImgUrl("a.png") is
        // loaded.
        if (TextUtils.isEmpty(imgUrl)){
            imgUrl = info.getImageUrl();
        }
        // Glide caches both the original and the resized image on disk with DiskCacheStrategy.ALL;
        // when all three fields are empty, a local placeholder is shown instead.
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(mContext)
                    .load(Common.getImgUrl(imgUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.getImageView(R.id.cover_imageview));
        } else {
            ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.cover_imageview),R.drawable.pic_default_1x7);
        }
        TextViewUtils.setText(holder.getTextView(R.id.title_textview),info.getName());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chinese_sync_ycqx;
    }
}
