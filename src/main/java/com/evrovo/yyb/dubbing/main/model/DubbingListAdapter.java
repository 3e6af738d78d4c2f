/*
 * Binds picture-book items into grid cells that show a cover, a download progress button and a tag
 * for the price or redeemed state. Callers mark positions as downloading with addChangeProgress
 * and clear them with delChangeProgress. bindData checks those marks first and, for a marked
 * position, shows only the download state. An unmarked position is drawn according to whether its
 * book is free, bought or neither. setDownloadView turns the item's progress, saved path and
 * status into the button's visibility and running flag.
 */
package com.evrovo.yyb.dubbing.main.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.ArrayList;
import java.util.List;

public class DubbingListAdapter extends RecyclerAdapter<KanTuPeiYinListItem> {
    /**
     * Row positions whose cells show download progress; each position is stored at most once.
     */
    private List<Integer> changeProgressList = new ArrayList<>();

    public DubbingListAdapter(Context mContext, List<KanTuPeiYinListItem> items) {
        super(mContext, items);
    }

    /**
     * 添加下载中任务（显示下载进度条）
     */
    public void addChangeProgress(int position) {
        if (!changeProgressList.contains(position)){
            changeProgressList.add(position);
        }
    }

    /**
     * 删除下载中任务（取消显示下载进度条）
     */
    public void delChangeProgress(int position) {
        if (changeProgressList.contains(position)){
            // The Integer cast removes by value, not by index: with the list [1, 0] and position
            // 1, an int would drop the 0 at index 1, while the boxed value drops the 1.
            changeProgressList.remove((Integer)position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int len, final KanTuPeiYinListItem item) {
        // The tag is hidden first because holders are reused; only the bought and priced branches
        // show it again.
        holder.getView(R.id.dubbing_tip_tv).setVisibility(View.GONE);
        FitUtils.setWidthAndHeight(holder.getView(R.id.dubbing_box), 97.0, 116.0);
        // len is matched against the positions added through addChangeProgress.
        if (changeProgressList.contains(len)) {
             // The button is made visible here, but setDownloadView hides it again when the book
             // is already saved or its status is unhandled.
             holder.getView(R.id.dubbing_progress_box).setVisibility(View.VISIBLE);
             setDownloadView(holder,item);
        } else {
            if (!TextUtils.isEmpty(item.getCoverImage())) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.dubbing_image), item.getCoverImage());
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.dubbing_image), R.drawable.icon_book_default);
            }
            if (item.isFree()) {
                if (!TextUtils.isEmpty(item.getSaveFilePath())) {
                    holder.getView(R.id.dubbing_progress_box).setVisibility(View.GONE);
                } else {
                    setDownloadView(holder,item);
                }
            } else if (item.isBuy()){
                setDownloadView(holder,item);
                holder.getTextView(R.id.dubbing_tip_tv).setText("已兑换");
                holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_bgprimary_x2_bg);
                holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
            } else {
                // Neither free nor bought: no download button, and the tag shows the points price,
                // so 30 points reads as 30 followed by the points suffix.
                holder.getView(R.id.dubbing_progress_box).setVisibility(View.GONE);
                holder.getTextView(R.id.dubbing_tip_tv).setText(item.getCommodityPoint()+"积分");
                holder.getView(R.id.dubbing_tip_tv).setBackgroundResource(R.drawable.square_round_primary_x2_bg);
                holder.getView(R.id.dubbing_tip_tv).setVisibility(View.VISIBLE);
            }
        }

    }

    private void setDownloadView(RecyclerViewHolder holder,KanTuPeiYinListItem item){
        ProgressButton progressButton = (ProgressButton) holder.getView(R.id.dubbing_progress_box);
        progressButton.setCpvProgress(item.getDownLoadProgress());
        progressButton.setPlaySize(50.0F);
        // A non-empty saved path means the book is on disk, so the button is hidden whatever the
        // status.
        if (!TextUtils.isEmpty(item.getSaveFilePath())) {
            progressButton.setVisibility(View.GONE);
        }else {
            progressButton.setVisibility(View.VISIBLE);
            int downState = item.getDownLoadStatus();
            // Statuses 1 and 2 set the button running and 7 and 9 stop it. Status 4 keeps the
            // button visible and leaves its running flag as it was. Any other status hides the
            // button.
            switch (downState) {
                case 1:
                case 2:
                    progressButton.setRuning(true);
                    break;
                case 4:
                    break;
                case 7:
                case 9:
                    progressButton.setRuning(false);
                    break;
                default:
                    progressButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {

        return R.layout.item_dubbing_gridview;
    }
}
