/*
 * Binds a list of dubbing items into grid cells, choosing for each cell a cover image, a download
 * progress button and a price or status tip. A list of tracked positions is kept alongside the
 * data; callers add or remove positions, and for tracked positions bindData shows only the
 * progress view. Both the cell branches in bindData and setDownloadView read the item's saved file
 * path and download status, so a rebind after those fields change refreshes the cell.
 */
package com.evrovo.yyb.dubbing.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.ArrayList;
import java.util.List;

public class DubbingListNewAdapter extends MRecyclerAdapter<KanTuPeiYinListItem> {

    /**
     * Holds adapter positions, not items, and each at most once because addChangeProgress checks
     * contains first.
     */
    private List<Integer> changeProgressList = new ArrayList<>();

    public DubbingListNewAdapter(Context context, List<KanTuPeiYinListItem> data) {
        super(context, data);
    }

    public void addChangeProgress(int position) {
        if (!changeProgressList.contains(position)) {
            changeProgressList.add(position);
        }
    }

    public void delChangeProgress(int position) {
        if (changeProgressList.contains(position)) {
            // The Integer cast makes remove match by value; passing the int would remove by index
            // instead.
            changeProgressList.remove((Integer) position);
        }
    }

    /**
     * Null or empty lists are ignored, so no redundant notify happens; new items are appended, so
     * tracked positions still point at the same items.
     */
    public void addAll(List<KanTuPeiYinListItem> list) {
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_dubbing_gridview;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, KanTuPeiYinListItem item) {

        // Recycled cells may still show a previous item's tip, so it is hidden first and only the
        // branches below show it again.
        holder.getView(R.id.dubbing_tip_tv).setVisibility(View.GONE);

        FitUtils.setWidthAndHeight(holder.getView(R.id.dubbing_box), 97.0, 116.0);

        // Tracked positions skip the cover and tip logic, leaving the tip hidden.
        if (changeProgressList.contains(position)) {
            holder.getView(R.id.dubbing_progress_box).setVisibility(View.VISIBLE);
            setDownloadView(holder, item);
        } else {
            //封面
            if (!TextUtils.isEmpty(item.getCoverImage())) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.dubbing_image), item.getCoverImage());
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.dubbing_image), R.drawable.icon_book_default);
            }


            // Free items, or any item in the teacher app, never get a tip; the progress view shows
            // only while no saved file path exists.
            if (item.isFree() || GloableParams.isIsTeacherApp()) {
                if (!TextUtils.isEmpty(item.getSaveFilePath())) {
                    holder.getView(R.id.dubbing_progress_box).setVisibility(View.GONE);
                } else {
                    setDownloadView(holder, item);
                }
            } else {
                // Bought items show the download view plus the redeemed label.
                if (item.isBuy()) {
                    setDownloadView(holder, item);
                    holder.getTextView(R.id.dubbing_tip_tv).setText("已兑换");
                    holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_bgprimary_x2_bg);
                    holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.dubbing_progress_box).setVisibility(View.GONE);
                    // Only the exact string "1" selects the redeem code label; anything else,
                    // including null, shows the point price.
                    if ("1".equals(item.getIsRedeemCode())) {
                        holder.getTextView(R.id.dubbing_tip_tv).setText("兑换码");
                        holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_primary_x2_bg);
                        holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.dubbing_tip_tv).setText(item.getCommodityPoint() + "积分");
                        holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_primary_x2_bg);
                        holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Applied last, so it hides any tip set above for teachers or VIPs.
            if (Common.isTeacherOrVip()){
                holder.getTextView(R.id.dubbing_tip_tv).setVisibility(View.GONE);
            }
        }
    }


    private void setDownloadView(RecyclerViewHolder holder, KanTuPeiYinListItem item) {
        ProgressButton progressButton = (ProgressButton) holder.getView(R.id.dubbing_progress_box);

        progressButton.setCpvProgress(item.getDownLoadProgress());
        progressButton.setPlaySize(50.0F);

        // A saved file path hides the button whatever the status.
        if (!TextUtils.isEmpty(item.getSaveFilePath())) {
            progressButton.setVisibility(View.GONE);
        } else {
            progressButton.setVisibility(View.VISIBLE);
            // For example, status 2 marks the button running and keeps it visible, status 7 stops
            // it and hides it, and an unlisted status such as 3 hides it through the default case.
            switch (item.getDownLoadStatus()) {
                case 1:
                case 2:
                    progressButton.setRuning(true);
                    break;
                case 4:
                    // stays visible without changing the running state
                    break;
                case 7:
                case 9:
                    progressButton.setRuning(false);
                    progressButton.setVisibility(View.GONE);
                    break;
                default:
                    progressButton.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
