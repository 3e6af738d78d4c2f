/*
 * Binds the video catalog rows on the play page. The row at currentPosition is highlighted, and
 * its play checkbox is checked only while playState is 1. The host changes both values through the
 * setters, which call notifyItemChanged so that bindData redraws only the affected rows. A
 * thumbnail comes from the item's background image URL when one is set, and otherwise from the
 * video path. A view tag records the last image source so a rebound row can skip reloading. Taps
 * on a row's right area reach the registered listener together with the row position.
 */
package com.evrovo.yyb.expand.expandPlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.util.List;

/**
 * 课后拓展，播放页面：目录列表
 */

public class ExpandPlayListAdapter extends MRecyclerAdapter<ExpandVideoItem> {

    private OnItemClickListener listener;
    /**
     * This is an index into the data list and starts at 0, so the first row is highlighted before
     * any selection is made.
     */
    private int currentPosition = 0;//记录正在播放
    /**
     * Only the value 1 counts as playing; any other value leaves the checkbox unchecked.
     */
    private int playState = 0;//播放状态，1 表示正在播放

    public void setPlayState(int playState) {
        this.playState = playState;
        // Only the current row depends on playState, so only that row is rebound.
        notifyItemChanged(currentPosition);
    }

    public ExpandPlayListAdapter(Context context, List<ExpandVideoItem> dataList) {

        super(context, dataList);

        myVideoThumbLoader = new MyVideoThumbLoader(context);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expand_play_list_item;
    }

    MyVideoThumbLoader myVideoThumbLoader;

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ExpandVideoItem item) {

        if (position == currentPosition){
            holder.getCheckBox(R.id.video_play_icon).setChecked(playState == 1);
            holder.getTextView(R.id.video_title).setTextColor(ContextCompat.getColor(mContext, R.color.green5));
        }else {
            holder.getCheckBox(R.id.video_play_icon).setChecked(false);
            holder.getTextView(R.id.video_title).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
        }


        // The tag stored under R.string.app_name holds the background image bound last time; when
        // it equals this item's image, the loading steps are skipped.
        if(holder.getImageView(R.id.video_thumbnail).getTag(R.string.app_name) == null || !holder.getImageView(R.id.video_thumbnail).getTag(R.string.app_name).equals(item.getBgkImg())) {
            // The placeholder is set first so that a recycled row does not keep showing the
            // previous item's picture while the new one loads.
            holder.getImageView(R.id.video_thumbnail).setImageResource(R.drawable.pic_default);
            if (!TextUtils.isEmpty(item.getBgkImg())) {
                myVideoThumbLoader.cancel(holder.getImageView(R.id.video_thumbnail));
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.video_thumbnail), item.getBgkImg());
            } else {
                holder.getImageView(R.id.video_thumbnail).setTag(R.string.app_name, item.getVideoPath());
                myVideoThumbLoader.showThumbByAsynctack(item.getVideoPath(), holder.getImageView(R.id.video_thumbnail));
            }
            // This records the background image source so that the next bind with the same source
            // does no reload.
            holder.getImageView(R.id.video_thumbnail).setTag(R.string.app_name, item.getBgkImg());
        }

        // Rows with no saved file path may show the update tip. Rows with a saved file path show
        // the offline tip and never the update tip.
        if(TextUtils.isEmpty(item.getSaveFilePath())){
            holder.getView(R.id.offline_tip).setVisibility(View.GONE);
            holder.getView(R.id.update_tip).setVisibility(item.isNeedUpdate() ? View.VISIBLE:View.GONE);
        }
        else {
            holder.getView(R.id.offline_tip).setVisibility(View.VISIBLE);
            holder.getView(R.id.update_tip).setVisibility(View.GONE);
        }

        // The remark appears only in the teacher app and only when subName is non-empty. Otherwise
        // it is cleared so that a recycled row does not keep old text.
        if(!TextUtils.isEmpty(item.getSubName()) && GloableParams.isIsTeacherApp()){
            holder.getTextView(R.id.video_remark).setText(item.getSubName());
        } else {
            holder.getTextView(R.id.video_remark).setText("");
        }

        holder.getTextView(R.id.video_title).setText(item.getName());
        holder.getTextView(R.id.video_playnum).setText(item.getPlayTimesZh());
        holder.getImageView(R.id.iv_play_icon).setImageResource(GloableParams.isIsTeacherApp() ? R.drawable.ic_gray_play : R.drawable.collection_play_icon);



        // The listener is read when the tap happens, so a listener set after binding still works.
        // The position, however, is the one captured when the row was bound.
        holder.getView(R.id.ll_right_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(holder.getView(R.id.ll_right_bg), position);
            }
        });
    }

    public int getPlayState() {
        return playState;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        // The old row is notified so it loses its highlight, and the new row so it gains it; if
        // both are the same, that row is notified twice.
        int oldGroup = this.currentPosition;
        this.currentPosition = currentPosition;
        notifyItemChanged(oldGroup);
        notifyItemChanged(currentPosition);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
