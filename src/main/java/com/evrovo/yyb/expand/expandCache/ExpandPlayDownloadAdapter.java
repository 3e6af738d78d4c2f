/*
 * Shows one row per running download task. Each list element is a task key that is looked up in
 * DownloadManager's running-task map. When the task's tag is a VideoCacheInfo, it supplies the
 * name and thumbnail, while the task itself supplies status, sizes and speed. Edit mode and a list
 * of checked positions drive each row's checkbox. changeCheckState, refreshItemByValue and
 * refreshProgress change state and then rebind only the affected row.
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

public class ExpandPlayDownloadAdapter extends RecyclerAdapter<Integer> {
    private boolean isEdit = false;                                                                 //是否可编辑
    private List<Integer> listChecked = new ArrayList<>();                      //选中的item
    /**
     * Holds the positions passed to refreshProgress, with no duplicates.
     */
    private List<Integer> listProgress = new ArrayList<>();
    /**
     * Builds a thumbnail from the task's local cache path when the cached info carries no
     * thumbnail.
     */
    MyVideoThumbLoader myVideoThumbLoader;

    public ExpandPlayDownloadAdapter(Context context, List<Integer> data) {
        super(context, data);
        myVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    /**
     * 改变选中状态.
     *
     * @param position
     */
    public void changeCheckState(int position) {
        if (listChecked.contains(position)) {
            // The Integer cast selects List.remove(Object), so the stored position value is
            // removed; without it the int would be taken as an index into the list.
            listChecked.remove((Integer) position);
        } else {
            listChecked.add(position);
        }
        notifyItemChanged(position);
    }

    /**
     * Rebinds only the first row whose task key equals value, and refreshes nothing if no row
     * matches. The comparison unboxes the element, so it matches by number rather than by
     * identity.
     */
    public void refreshItemByValue(int value){
        for(int i=0;i<mData.size();i++){
            if(value==mData.get(i)){
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void refreshProgress(int position) {
        if (!listProgress.contains(position)) {
            listProgress.add(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final Integer itemData) {
        // Rows whose key is no longer in the running-task map, or whose tag is not a
        // VideoCacheInfo, are not rebound and keep what the recycled holder last showed.
        if (DownloadManager.getImpl().getRunningTaskList().containsKey(itemData)) {
            final DownloadManager.DownloadTaskInfo taskInfo = DownloadManager.getImpl().getRunningTaskList().get(itemData);

            Object downloadTag = DownloadManager.getTag(taskInfo);                            //获取下载信息
            if (downloadTag != null & downloadTag instanceof VideoCacheInfo) {
                final VideoCacheInfo item = (VideoCacheInfo) downloadTag;
                holder.getTextView(R.id.download_num).setVisibility(View.GONE);
                FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));                 //图片大小比例
                // The view's tag records which thumbnail source was last loaded, so rebinding for
                // progress updates does not restart a load of the same image.
                Object oTag = holder.getImageView(R.id.video_thumbnail).getTag(R.id.video_thumbnail);
                if(!TextUtils.isEmpty(item.getThumbnail())) {
                    if(oTag==null || !oTag.equals(item.getThumbnail())) {
                        holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail,item.getThumbnail());
                        // Cancels any local-path thumbnail work held for this reused view before
                        // the URL load starts.
                        myVideoThumbLoader.cancel(holder.getImageView(R.id.video_thumbnail));
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getThumbnail());
                    }
                }else{
                    if(oTag==null || !oTag.equals(taskInfo.getCachePath())) {
                        holder.getImageView(R.id.video_thumbnail).setTag(R.id.video_thumbnail,taskInfo.getCachePath());
                        myVideoThumbLoader.showThumbByAsynctack(taskInfo.getCachePath(),holder.getImageView(R.id.video_thumbnail));
                    }
                }
                // Status codes not listed below leave the tip, title and icon as they were last
                // bound.
                int status = DownloadManager.getTaskStatus(taskInfo);
                switch (status) {
                    case 0:
                    case 7:
                        holder.getTextView(R.id.download_tip).setText("已暂停");
                        holder.getTextView(R.id.group_title).setText("已暂停");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_pause_white_circle);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        holder.getTextView(R.id.download_tip).setText("缓存中");
                        holder.getTextView(R.id.group_title).setText("缓存中");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_download2);
                        break;
                    case 9:
                    case 10:
                        holder.getTextView(R.id.download_tip).setText("下载错误");
                        holder.getTextView(R.id.group_title).setText("下载错误");
                        holder.getImageView(R.id.download_image).setImageResource(R.drawable.icon_info);
                        break;
                    default:
                        break;
                }

                holder.getTextView(R.id.download_title).setText(item.getName());                  //名称
                // Max and progress are both byte counts, scaled alike when too large for an int,
                // so the bar shows their ratio. For example, 50 MB of 200 MB fills a quarter.
                long totalSize = taskInfo.getTotalLength();
                // The scale is 1 for any size up to Integer.MAX_VALUE. A 5,000,000,000-byte task
                // gives 5,000,000,000 / 2,147,483,647 = 2, plus 1 makes 3, so the max becomes
                // 1,666,666,666.
                long scale = totalSize / Integer.MAX_VALUE + 1;
                holder.getProgressBar(R.id.task_pb).setMax((int) (totalSize / scale));
                holder.getTextView(R.id.download_filesize).setText("/"+ Formatter.formatFileSize(mContext, totalSize));
                if (isEdit) {
                    holder.getCheckBox(R.id.expand_cb).setVisibility(View.VISIBLE);
                    // Checked state is kept by adapter position and set on every bind, so it
                    // overrides the value the recycled checkbox last held.
                    holder.getCheckBox(R.id.expand_cb).setChecked(listChecked.contains(position));
                } else {
                    holder.getCheckBox(R.id.expand_cb).setVisibility(View.GONE);
                }
                long progress = taskInfo.getCurrentLength();
                // Dividing by the same scale keeps progress comparable to max, and the min clamp
                // stops the int cast from wrapping.
                holder.getProgressBar(R.id.task_pb).setProgress((int) Math.min(progress / scale, Integer.MAX_VALUE));
                holder.getTextView(R.id.download_size).setText(Formatter.formatFileSize(mContext, progress));
                holder.getTextView(R.id.download_speed).setText(taskInfo.getSpeed());
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_play_cache_download_item;
    }

    public List<Integer> getListChecked() {
        return listChecked;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only stores the flag; rows already on screen change only after the caller refreshes them.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
