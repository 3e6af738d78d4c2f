/*
 * Binds cached-video rows for a RecyclerView and, in directory mode, a live header at position 0
 * that summarises the running downloads. getItemViewType decides per position whether the header
 * applies, and getItemLayoutId picks the matching layout. bindData sends the header to
 * loadDownloadTask and fills every other row with a thumbnail and text. Edit mode and the checked
 * positions are state kept here, and setEdit only flips the flag, so the caller must refresh the
 * list before checkboxes appear or vanish.
 */
package com.evrovo.yyb.expand.expandCache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.database.bean.VideoCacheInfo;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpandPlayCacheManagerAdapter extends RecyclerAdapter<VideoCacheInfo> {

    private boolean isEdit = false;
    /**
     * Fixed by the constructor. True binds group fields (directory name, remark, episode count)
     * and allows the download header; false binds per-video fields.
     */
    private boolean isShowDir = true;
    /**
     * Holds adapter positions, not item ids. The header position is never added, because
     * changeCheckState skips type 0.
     */
    private List<Integer> listChecked = new ArrayList<>();

    /**
     * Used only by the header, to read a frame from a task's cache file when the task has no
     * thumbnail URL and to cancel that load when a URL image is used.
     */
    MyVideoThumbLoader myVideoThumbLoader;

    public ExpandPlayCacheManagerAdapter(Context context, List<VideoCacheInfo> tempList, boolean isShowDir) {
        super(context, tempList);
        this.isShowDir = isShowDir;
        myVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    /**
     * The cast to Integer makes remove drop the matching value rather than the element at that
     * index. For example, with listChecked [3, 5], toggling 3 removes the value 3; remove(int)
     * would try index 3.
     */
    public void changeCheckState(int position) {
        if(getItemViewType(position) == 0){
            return;
        }
        if (listChecked.contains(position)) {
            listChecked.remove((Integer)position);
        } else {
            listChecked.add(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 1;
        if(isShowDir && position == 0 && DownloadManager.getImpl().getRunningTaskList().size() > 0){
            itemType = 0;
        }
        return itemType;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, VideoCacheInfo item) {
        int itemViewType = getItemViewType(position);

        if(itemViewType == 0){
            loadDownloadTask(holder);
        }else{
            // In edit mode the checkbox is shown and set from listChecked. The thumbnail is bound
            // in both modes.
            if (isEdit) {
                holder.getCheckBox(R.id.expand_cb).setVisibility(View.VISIBLE);
                holder.getCheckBox(R.id.expand_cb).setChecked(listChecked.contains(position));
            } else {
                holder.getCheckBox(R.id.expand_cb).setVisibility(View.GONE);
            }

                // The placeholder is set first so a recycled view doesn't keep the previous row's
                // picture while the new image loads or when this item has no thumbnail.
                FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
                holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
                if (isShowDir) {
                    if (!TextUtils.isEmpty(item.getDirThumbnail())) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getDirThumbnail());
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getThumbnail())) {
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getThumbnail());

                    }
                }

            // isShowDir never changes after construction, so expand_size, once hidden in video
            // mode, never needs to be made visible again.
            if(isShowDir){
                holder.getTextView(R.id.group_title).setText(item.getDirName());
                holder.getTextView(R.id.expand_remark).setText(item.getDirRemark());
                holder.getTextView(R.id.expand_playnum).setText(Formatter.formatFileSize(mContext, item.getSize()));
                holder.getTextView(R.id.expand_size).setText("  " + item.getNum() + "集  ");
            }
            else{
                holder.getTextView(R.id.expand_size).setVisibility(View.GONE);
                holder.getTextView(R.id.group_title).setText(item.getName());
                holder.getTextView(R.id.expand_remark).setText(item.getRemark());
                holder.getTextView(R.id.expand_playnum).setText(Formatter.formatFileSize(mContext, item.getSize()));
            }

        }

    }
    /**
     * Only tasks tagged with a VideoCacheInfo count. The first of them in status 4 wins; failing
     * that, the first of them in key order is used. If there is none, the header keeps whatever it
     * showed before.
     */
    private void loadDownloadTask(RecyclerViewHolder holder){
        DownloadManager.DownloadTaskInfo downloadTaskInfo = null;
        VideoCacheInfo videoCacheInfo = null;

        int size = DownloadManager.getImpl().getRunningTaskList().size();

        if(size > 0) {
            int downloadTaskIndex = -1;
            //获取正在下载任务的任务信息
            for (Integer key : DownloadManager.getImpl().getRunningTaskList().keySet()) {
                downloadTaskInfo = DownloadManager.getImpl().getRunningTaskList().get(key);
                Object tag = DownloadManager.getTag(downloadTaskInfo);
                // Non-video tasks are skipped. downloadTaskIndex remembers the key of the first
                // video task as the fallback.
                if (tag != null & tag instanceof VideoCacheInfo) {
                    if (downloadTaskIndex == -1) {
                        downloadTaskIndex = key;
                    }
                    if (DownloadManager.getTaskStatus(downloadTaskInfo) == 4) {
                        videoCacheInfo = (VideoCacheInfo) tag;
                        break;
                    }
                } else {
                    continue;
                }
            }
            // no task in status 4: fall back to the first video task
            if (videoCacheInfo == null) {
                // After a loop with no break, downloadTaskInfo still holds the last task visited,
                // which may not be a video task. Clearing it forces the fallback lookup below.
                downloadTaskInfo = null;
            }
            if (downloadTaskInfo == null && downloadTaskIndex != -1) {
                downloadTaskInfo = DownloadManager.getImpl().getRunningTaskList().get(downloadTaskIndex);
                try {
                    Object tag = DownloadManager.getTag(downloadTaskInfo);
                    videoCacheInfo = (VideoCacheInfo) tag;
                } catch (Throwable e) {
                }
            }

            if (downloadTaskInfo == null) {
                return;
            }

            // download_title remembers the id of the task whose thumbnail was last loaded. The
            // image is reloaded only when the header shows a different task, so progress rebinds
            // don't restart loading.
            Object id = holder.getTextView(R.id.download_title).getTag(R.id.video_thumbnail);
            if (id == null || !id.equals(downloadTaskInfo.getId())) {
                holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
                if (!TextUtils.isEmpty(videoCacheInfo.getThumbnail())) {
                    // A pending frame extraction for this ImageView is cancelled so it cannot
                    // finish later and overwrite the URL image.
                    myVideoThumbLoader.cancel(holder.getImageView(R.id.video_thumbnail));
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.video_thumbnail), videoCacheInfo.getThumbnail());
                } else {
                    holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail, downloadTaskInfo.getCachePath());
                    myVideoThumbLoader.showThumbByAsynctack(downloadTaskInfo.getCachePath(),
                            holder.getImageView(R.id.video_thumbnail));
                }

                holder.getTextView(R.id.download_title).setTag(R.id.video_thumbnail, downloadTaskInfo.getId());
            }

                // The progress bar takes an int, so lengths above Integer.MAX_VALUE bytes are
                // scaled down for it.
                long totalLength = downloadTaskInfo.getTotalLength();
                holder.getTextView(R.id.download_num).setVisibility(View.VISIBLE);
                // Counts all running tasks, including any that aren't tagged with a
                // VideoCacheInfo.
                holder.getTextView(R.id.download_num).setText(size + "");

                holder.getTextView(R.id.download_title).setText(videoCacheInfo.getName());
                // Passing the total as both arguments gives the scaled maximum, so max and
                // progress are shifted the same number of times.
                holder.getProgressBar(R.id.task_pb).setMax(toProgressUnits(totalLength, totalLength));
                holder.getTextView(R.id.download_filesize).setText("/" + Formatter.formatFileSize(mContext, totalLength));
                // Status 0 and 7 show the paused label, 1 to 4 the caching label and 9 the error
                // label. Any other status leaves the previous label and icon in place.
                switch (DownloadManager.getTaskStatus(downloadTaskInfo)) {
                    case 0: {
                        holder.getTextView(R.id.download_tip).setText("已暂停");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_pause_white_circle);
                    }
                    break;
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        holder.getTextView(R.id.download_tip).setText("缓存中");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_download2);
                    }
                    break;
                    case 7: {
                        holder.getTextView(R.id.download_tip).setText("已暂停");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_pause_white_circle);
                    }
                    break;
                    case 9: {
                        holder.getTextView(R.id.download_tip).setText("下载错误");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_info);
                    }
                    break;
                }

            long currentLength = downloadTaskInfo.getCurrentLength();
            holder.getProgressBar(R.id.task_pb).setProgress(toProgressUnits(currentLength, totalLength));
            holder.getTextView(R.id.download_size).setText(Formatter.formatFileSize(mContext, currentLength));
            holder.getTextView(R.id.download_speed).setText(downloadTaskInfo.getSpeed());

        }
    }



    /**
     * Both values are halved together until the total fits in an int, which keeps their ratio.
     * Example: a total of 6,000,000,000 is shifted twice, to 3,000,000,000 and then 1,500,000,000,
     * so a length of 3,000,000,000 becomes 750,000,000, still 50%.
     */
    private static int toProgressUnits(long length, long totalLength) {
        while (totalLength > Integer.MAX_VALUE) {
            totalLength >>= 1;
            length >>= 1;
        }
        return (int) length;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every non-header row uses the directory layout, which bindData fills for both directory
        // and video modes.
        int layout = R.layout.expand_directory_item;
        if(viewType == 0){
            layout = R.layout.expand_play_cache_download_item;
        }
        return layout;
    }

    /**
     * Returns the field itself, so callers see later toggles, and any change they make alters this
     * adapter's selection.
     */
    public List<Integer> getListChecked() {
        return listChecked;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
