/*
 * Binds ad entries into a recommend grid cell. For each entry it tags the cell for ad statistics,
 * loads the main image, and reads the title, name and icon URL from the entry's material list by
 * code. The icon and the two texts are then set from whatever the scan found.
 */
package com.evrovo.yyb.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdvertiseMaterialInfo;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class EnglishSegmentGridAdvertiseAdapter extends MRecyclerAdapter<AdListBean> {

    public static final int VIEW_TYPE_GRID_RECOMMEND = 301;//推荐

    private int mViewType;

    public EnglishSegmentGridAdvertiseAdapter(Context context, int viewType, List<AdListBean> listItems) {
        super(context, listItems);
        this.mViewType = viewType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Both branches return the same layout, so every view type looks alike.
        if(mViewType==VIEW_TYPE_GRID_RECOMMEND)return R.layout.item_english_segment_grid_wntj;
        return R.layout.item_english_segment_grid_wntj;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, AdListBean item) {

        // The reported position is 1-based: the first cell reports 1.
        StatsAdMgr.setTag(holder.itemView, item.getId(), position+1, "",item.getExpandStr(), item.getId(), item.getLibraryName());
        ImageView recommend_imageview = holder.getImageView(R.id.recommend_imageview);
        String iconUrl=null;
        String title=null;
        String name=null;

        if(recommend_imageview!=null){
            // The image is cleared first so a recycled cell does not keep the previous ad's
            // picture while loading or when this ad has no image URL.
            recommend_imageview.setImageBitmap(null);
            if(!TextUtils.isEmpty(item.getImageUrl())){
                Glide.with(mContext).load(Common.getOssUrl(item.getImageUrl())).into(recommend_imageview);
            }
        }


        // When this list is skipped, title, name and icon URL stay null.
        List<AdvertiseMaterialInfo> libraryParamList = item.getLibraryParamList();
        if(!TextTools.isEmpty(libraryParamList)){
            // Codes match regardless of case, entries with no code and unknown codes are skipped,
            // and a repeated code keeps the value of its last entry.
            for(AdvertiseMaterialInfo materialInfo:libraryParamList){
                if(materialInfo!=null&&!TextUtils.isEmpty(materialInfo.getCode())){
                    if("lm_url".equalsIgnoreCase(materialInfo.getCode()))iconUrl=materialInfo.getValues();
                    else if("lm_name".equalsIgnoreCase(materialInfo.getCode()))name=materialInfo.getValues();
                    else if("lm_content".equalsIgnoreCase(materialInfo.getCode()))title=materialInfo.getValues();
                }
            }
        }

        holder.setText(R.id.title_textview,title);

        // The icon loads only when an lm_url value exists; otherwise it is cleared.
        ImageView icon_imageview = holder.getImageView(R.id.icon_imageview);
        if(!TextUtils.isEmpty(iconUrl)){
            Glide.with(mContext).load(Common.getOssUrl(iconUrl)).into(icon_imageview);
        }else if(icon_imageview!=null){
            Glide.with(mContext).clear(icon_imageview);
        }

        holder.setText(R.id.name_textview,name);

    }

}
