/*
 * Shows the main course list, mixing a "my videos" summary row, series rows and banner images.
 * Each item's view type picks its row layout. The constructor stores the user's video count, which
 * sets the summary text and image. It also computes a banner height once from the screen width,
 * and banner rows reuse it. Series rows show a points block only when Common.isTeacherOrVip() is
 * true.
 */
package com.evrovo.yyb.microclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;

import java.util.List;

public class MicroClassListAdapter extends MRecyclerAdapter<MicroClassListItem> {

    /**
     * The count of the user's videos: -1 means fetching it failed, 0 means none, and any other
     * value is shown as the total.
     */
    private final int mMyClassCount;

    private int bannerHeight;

    public MicroClassListAdapter(Context context, List<MicroClassListItem> dataList,int mMyClassCount) {
        super(context, dataList);

        this.mMyClassCount = mMyClassCount;

        // Computed once from the screen width with the pair 375.0 and 158.0 through Utils.scaling.
        // Every banner row reuses this height.
        bannerHeight = Utils.scaling(Utils.getScreenWidth(context),375.0,158.0);
    }



    @Override
    public int getItemViewType(int position) {
        // With an empty list, falls back to the superclass type instead of indexing into mData.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int type) {
        // Types 2 and 3, like any unlisted type, get the horizontal line layout.
        switch (type) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.microclass_myseries_item;
            case 1:
                return R.layout.microclass_serieslist_item;
            case 4:
                return R.layout.micro_class_theme2;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MicroClassListItem itemData) {
        // 0: 我的视频, 1: 系列列表, 4: 横幅图片
        switch (getItemViewType(position)) {
            case 0:
                // The cover of the summary row uses the default video image size, not the fitted
                // size used by series rows.
                FitUtils.setVideoImageSize(holder.getView(R.id.series_iv));

                TextView titleTextView = holder.getTextView(R.id.tv_my_class);
                // On a failed count only the text changes, and no image is loaded.
                if (mMyClassCount == -1) {
                    titleTextView.setText("获取我的视频数失败");
                } else if (mMyClassCount == 0) {
                    // With zero videos an empty-state drawable is shown. A positive count shows
                    // "共N个学习视频", for example 共3个学习视频 for 3.
                    titleTextView.setText("你还没有添加视频");
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.series_iv), R.drawable.wodekecheng2);

                } else {
                    titleTextView.setText("共" + mMyClassCount + "个学习视频");
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.series_iv), R.drawable.wodekecheng);
                }
                break;
            case 1:
                FitUtils.setVideoImageSize(holder.getView(R.id.series_iv),FitUtils.getRealSize(126.81));

                holder.getTextView(R.id.title_tv).setText(itemData.getSeriesListItem().getName());

                holder.getTextView(R.id.description_tv).setText(itemData.getSeriesListItem().getDescrption());

                holder.getTextView(R.id.time_tv).setText(itemData.getSeriesListItem().getPeriodCount());

                // The view count is converted with String.valueOf so setText gets a string.
                holder.getTextView(R.id.read_tv).setText(String.valueOf(itemData.getSeriesListItem().getViewNum()));

                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.series_iv), Common.getOssUrl(itemData.getSeriesListItem().getImage()));

                // Only teachers or VIP users see the points block, and for everyone else it is
                // hidden.
                if (Common.isTeacherOrVip()){
                    holder.getView(R.id.ll_commodityPoint).setVisibility(View.VISIBLE);

                    // An exchanged series shows 已兑换 and hides the points number. Otherwise the
                    // number shows next to 积分.
                    if (itemData.getSeriesListItem().isExchange()){
                        holder.getTextView(R.id.tv_commodityPoint).setVisibility(View.GONE);
                        holder.getTextView(R.id.tv_title).setText("已兑换");
                    }else{
                        holder.getTextView(R.id.tv_commodityPoint).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_title).setText("积分");
                        // A point value of -1 leaves the number view's text unchanged.
                        if (itemData.getSeriesListItem().getCommodityPoint()!=-1){
                            holder.getTextView(R.id.tv_commodityPoint).setText(""+itemData.getSeriesListItem().getCommodityPoint());
                        }
                    }
                }else{
                    holder.getView(R.id.ll_commodityPoint).setVisibility(View.GONE);
                }

                break;
            case 4:
                // The layout height is written only when it differs from bannerHeight, so a
                // recycled view that already has that height is not touched again.
                if (holder.getImageView(R.id.iv_image).getLayoutParams().height !=bannerHeight){
                    holder.getImageView(R.id.iv_image).getLayoutParams().height = bannerHeight;
                }
                ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.iv_image),itemData.getImageUrl());
                break;
        }
    }
}
