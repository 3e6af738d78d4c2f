/*
 * Binds video rows, each showing a thumbnail, title, subtitle, play count, a play button and a
 * download status area whose icon, text and progress bar follow the item's saved file path and
 * download status. A position passed to refreshProgress gets one light rebind that refreshes only
 * the progress widgets, and after that it gets full binds again. Taps on the play view are
 * reported through OnExpandPlayCacheListener with the row position.
 */
package com.evrovo.yyb.expand.expandCache;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 看拓展内容，缓存列表
 */
public class ExpandPlayCacheAdapter extends RecyclerAdapter<ExpandVideoItem> {

    MyVideoThumbLoader myVideoThumbLoader;
    /**
     * Must be non-null, because the play click calls it without a check.
     */
    private OnExpandPlayCacheListener callback;

    public ExpandPlayCacheAdapter(Context context, List<ExpandVideoItem> listData, OnExpandPlayCacheListener callback) {
        super(context, listData);
        this.callback = callback;
        myVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_play_list_item;
    }

    /**
     * Positions waiting for a progress-only rebind. Each entry is consumed by the next bindData
     * call for that position.
     */
    private List<Integer> listRefreshProgress = new ArrayList<>();

    /**
     * Adds the position only once, however often this is called, then asks the base adapter to
     * rebind that position with the given item.
     */
    public void refreshProgress(int position, ExpandVideoItem item) {
        if (!listRefreshProgress.contains(position)) {
            listRefreshProgress.add(position);
        }
        update(position, item);
    }

    public void removeRefreshProgress(int position) {
        if (listRefreshProgress.contains(position)) {
            // Integer.valueOf selects List.remove(Object), which removes the matching value.
            // remove(int) would remove by index instead, so position 5 in a two-entry list would
            // throw.
            listRefreshProgress.remove(Integer.valueOf(position));
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ExpandVideoItem item) {
        final ProgressBar progressBar = (ProgressBar) holder.getView(R.id.task_pb);
        // The light branch keeps the thumbnail, texts and click listener from the previous bind,
        // so it relies on the holder having been fully bound for this row before.
        if (listRefreshProgress.contains(position)) {//处于下载状态
            holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_pause);
            holder.getTextView(R.id.task_status_tv).setText(item.getDownLoadProgress() + "%");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(item.getDownLoadProgress());
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Cleared here so the next bind of this position is a full one.
            removeRefreshProgress(position);
        } else {
            // Hidden while the row is set up, then shown again further down.
            holder.getImageView(R.id.task_action_btn).setVisibility(View.GONE);
            FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
            // The default picture is set first so a recycled holder does not keep the previous
            // row's image while a new one loads.
            holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
            if (!TextUtils.isEmpty(item.getBgkImg())) {
                // When there is a background image URL, cancel is called on the thumbnail loader
                // for this view before the URL is loaded. Otherwise the view is tagged with the
                // video path and a frame thumbnail is requested from that path.
                myVideoThumbLoader.cancel(holder.getImageView(R.id.video_thumbnail));
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getBgkImg());
            } else {
                holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail, item.getVideoPath());
                myVideoThumbLoader.showThumbByAsynctack(item.getVideoPath(), holder.getImageView(R.id.video_thumbnail));
            }

            holder.getTextView(R.id.video_title).setText(item.getName());
            holder.getTextView(R.id.video_remark).setText(item.getSubName());
            holder.getTextView(R.id.video_playnum).setText("播放次数 " + item.getPlayTimes());

            holder.getImageView(R.id.task_action_btn).setVisibility(View.VISIBLE);

            // The listener captures this bind's position, and that is the value doPlay receives.
            holder.getView(R.id.video_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.doPlay(position);
                }
            });
            // A saved file path takes precedence over any download status: the row shows the done
            // icon, empty status text and a hidden bar reset to 0.
            if (!TextUtils.isEmpty(item.getSaveFilePath())) {//已经下载过
                holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_download_done);
                progressBar.setProgress(0);
                holder.getTextView(R.id.task_status_tv).setText("");
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                int downLoadStatus = item.getDownLoadStatus();
                // Any status except 1, 2, 4, 7 and 9 shows the download icon with the bar hidden.
                // Case 2 keeps the icon and bar visibility from the holder's previous bind.
                switch (downLoadStatus) {
                    case 1:
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(item.getDownLoadProgress());
                        holder.getTextView(R.id.task_status_tv).setText("等待下载");
                        holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_pause);
                        break;
                    case 2:
                        holder.getTextView(R.id.task_status_tv).setText("开始下载");
                        break;
                    case 4:
                        holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_pause);
                        progressBar.setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.task_status_tv).setText(item.getDownLoadProgress() + "%");
                        progressBar.setProgress(item.getDownLoadProgress());
                        break;
                    case 7:
                        holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_play);
                        holder.getTextView(R.id.task_status_tv).setText(item.getDownLoadProgress() + "%");
                        progressBar.setProgress(item.getDownLoadProgress());
                        break;
                    case 9:
                        holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_del);
                        holder.getTextView(R.id.task_status_tv).setText(item.getMsg());
                        break;
                    default:
                        holder.getImageView(R.id.task_action_btn).setImageResource(R.drawable.icon_download);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 可以点击播放回调
     */
    public interface OnExpandPlayCacheListener {
        /**
         * 播放
         *
         * @param position
         */
        void doPlay(int position);
    }
}
