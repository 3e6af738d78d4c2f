/*
 * Binds AdvertiseInfo entries into recommendation grid cells. Each cell is tagged for ad
 * statistics, shows the ad's main image, and then shows a title, an icon and a name. Those three
 * come from the item's material list, matched by material code. Images load asynchronously through
 * Glide from OSS-resolved URLs. Image views are cleared first, so a recycled cell does not show
 * the previous ad's image.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.ad.model.bean.AdvertiseMaterialInfo;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.model.AdvertiseInfo;

import java.util.List;

public class HomeRecommendAdapter extends MRecyclerAdapter<AdvertiseInfo> {
    public HomeRecommendAdapter(Context context, List<AdvertiseInfo> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AdvertiseInfo item) {
        // The cell view is tagged with a one-based slot, so position 0 is reported as 1, along
        // with the ad id, expand string and library name.
        StatsAdMgr.setTag(holder.itemView, item.getId(), position + 1, "",
                item.getExpandStr(), item.getId(), item.getLibraryName());
        ImageView recommendImageview = holder.getImageView(R.id.recommend_imageview);
        if (recommendImageview != null) {
            // The old bitmap is cleared before the async load. When the image URL is empty, the
            // cell stays blank.
            recommendImageview.setImageBitmap(null);
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                Glide.with(mContext)
                        .load(Common.getOssUrl(item.getImageUrl()))
                        .into(recommendImageview);
            }
        }


        String title = null;
        String iconUrl = null;
        String name = null;

        // Codes are compared ignoring case, and unknown codes are skipped. If a code appears
        // twice, the later value wins. Any code that is absent leaves its value null, so the
        // matching text is cleared and no icon is loaded.
        List<AdvertiseMaterialInfo> libraryParamList = item.getLibraryParamList();
        if (!TextTools.isEmpty(libraryParamList)) {
            for (AdvertiseMaterialInfo materialInfo : libraryParamList) {
                if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getCode())) {
                    if ("lm_url".equalsIgnoreCase(materialInfo.getCode())) {
                        iconUrl = materialInfo.getValues();
                    } else if ("lm_name".equalsIgnoreCase(materialInfo.getCode())) {
                        name = materialInfo.getValues();
                    } else if ("lm_content".equalsIgnoreCase(materialInfo.getCode())) {
                        title = materialInfo.getValues();
                    }
                }
            }
        }

        holder.setText(R.id.title_textview, title);
        ImageView iconImageview = holder.getImageView(R.id.icon_imageview);
        if (iconImageview != null) {
            iconImageview.setImageBitmap(null);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(mContext)
                    .load(Common.getOssUrl(iconUrl))
                    .into(holder.getImageView(R.id.icon_imageview));
        }
        holder.setText(R.id.name_textview, name);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_grid_recommend;
    }
}
