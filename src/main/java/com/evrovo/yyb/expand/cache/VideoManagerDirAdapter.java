/*
 * Binds one list that mixes two kinds of row in a single layout. A null id marks a download still
 * in progress, and any other id marks a finished cached group. Rows are recycled, so each branch
 * sets the visibility of the widgets the other branch changes. Edit mode and the position-based
 * selection work as in the single-video adapter, but only group rows offer a checkbox.
 */
package com.evrovo.yyb.expand.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.ArrayList;
import java.util.List;

public class VideoManagerDirAdapter extends MRecyclerAdapter<ModelThemeItem> {

    private boolean isEdit = false;

    /**
     * Adapter positions as Integer values. changeCheckState accepts any position, including that
     * of a download row, which shows no checkbox.
     */
    private List<Integer> listChecked = new ArrayList<>();

    public VideoManagerDirAdapter(Context context, List<ModelThemeItem> data) {
        super(context, data);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void changeCheckState(int pos) {
        if (listChecked.contains(pos)) {
            // The cast removes the value pos rather than the element at index pos.
            listChecked.remove((Integer) pos);
        } else {
            listChecked.add(pos);
        }
        notifyItemChanged(pos);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ModelThemeItem object) {
        // Only a null id selects the download row. Any non-null id, even an empty string, is bound
        // as a group.
        if (object.getId() == null) {
            // 缓存中的视频
            holder.getView(R.id.video_control_box).setVisibility(View.VISIBLE);
            holder.getView(R.id.task_pb).setVisibility(View.VISIBLE);
            holder.getView(R.id.download_size).setVisibility(View.VISIBLE);
            holder.getCheckBox(R.id.expand_cb).setVisibility(View.GONE);
            // 副标题
            holder.getTextView(R.id.expand_size).setVisibility(View.VISIBLE);
            // For a download row the count is phrased as downloads; for example, 2 gives 共2个下载.
            holder.getTextView(R.id.expand_size).setText("共" + object.getDonwloadNum() + "个下载");
            // 封面
            FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), object.getBgkImg());
            // 标题 文件大小
            holder.getTextView(R.id.download_title).setText(object.getName());
            // Read together with download_size, the row shows downloaded/total, the total coming
            // after this slash.
            holder.getTextView(R.id.download_filesize).setText("/" + Formatter.formatFileSize(mContext, object.getDownloadTotalSize()));
            // 下载速度 已下载大小
            holder.getTextView(R.id.download_speed).setText(object.getDownloadSpeed());
            holder.getTextView(R.id.download_size).setText(Formatter.formatFileSize(mContext, object.getDownloadSize()));
            // 下载进度
            ProgressBar taskPb = (ProgressBar) holder.getView(R.id.task_pb);
            // Max and progress are both byte counts, so 5,000,000 of 10,000,000 bytes fills half
            // the bar. ProgressBar clamps progress to max, so a total of 0 leaves the bar at 0.
            taskPb.setMax(object.getDownloadTotalSize());
            taskPb.setProgress(object.getDownloadSize());
            // 下载状态
            if (object.getDownloadStatus() == 4) {
                // 下载中
                holder.getTextView(R.id.download_tip).setText("下载中");
                // Reached only for status 4.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.download_image), R.drawable.icon_download2);
            } else {
                // 下载暂停
                holder.getTextView(R.id.download_tip).setText("已暂停");
                // Any status other than 4, including values not handled anywhere here, shows the
                // paused text and icon.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.download_image), R.drawable.icon_pause_white_circle);
            }

        } else {
            // 本地缓存组信息
            holder.getView(R.id.video_control_box).setVisibility(View.GONE);
            holder.getView(R.id.task_pb).setVisibility(View.GONE);
            holder.getView(R.id.download_size).setVisibility(View.GONE);
            // Clears speed text that a recycled download row may have left.
            holder.getTextView(R.id.download_speed).setText("");


            if (isEdit) {
                // 编辑状态
                holder.getCheckBox(R.id.expand_cb).setVisibility(View.VISIBLE);
                // 先移除复用视图上的旧监听, 避免setChecked改动其他位置的选中状态
                holder.getCheckBox(R.id.expand_cb).setOnCheckedChangeListener(null);
                holder.getCheckBox(R.id.expand_cb).setChecked(listChecked.contains(position));
                // Same pattern as the single-video adapter: the listener keeps the position of
                // this bind and edits only the list.
                holder.getCheckBox(R.id.expand_cb).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!listChecked.contains(position)) {
                                listChecked.add(position);
                            }
                        } else {
                            if (listChecked.contains(position)) {
                                listChecked.remove((Integer) position);
                            }
                        }
                    }
                });
            } else {
                holder.getCheckBox(R.id.expand_cb).setVisibility(View.GONE);
            }
            FitUtils.setVideoImageSize(holder.getView(R.id.video_thumbnail));
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.video_thumbnail), object.getBgkImg());
            holder.getTextView(R.id.expand_size).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.group_title).setText(object.getName());
            // For a group, download_title is reused for the remark, and group_title holds the
            // name.
            holder.getTextView(R.id.download_title).setText(TextUtils.isEmpty(object.getRemarks()) ? "" : object.getRemarks());
            // For a group, the presenter sets getDownloadSize to the size of the whole group
            // folder, so this shows disk use rather than progress.
            holder.getTextView(R.id.download_filesize).setText(Formatter.formatFileSize(mContext, object.getDownloadSize()));
            // The same count field as the download row is read here as an episode count. The group
            // scan sets it to the folder's entry count minus the info file.
            holder.getTextView(R.id.expand_size).setText("共" + object.getDonwloadNum() + "集");


        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_play_cache_download_item;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getListChecked() {
        return listChecked;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
