/*
 * Binds each clock-in result row: the avatar, the nickname, the hour and minute of submission and
 * the text, plus optional audio, image grid and video. Each optional part is shown only when its
 * comma-separated field yields entries. The adapter-level soft reference mAudioPlayerViewSoft
 * links the audio players of all rows, so starting one stops the player started before it.
 * stopAudioPlay stops that same recorded player. The little red flower icon reports taps to an
 * OnClockinResultListener set through setClockinResultListener, and only for rows not yet liked.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.View;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.AudioPlayerView;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDayResultsStatsInfo;
import com.evrovo.yyb.contest.widget.MyGridView;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打卡成果分享adapter
 */
public class ClockinResultsAdapter extends MRecyclerAdapter<ClockinDayResultsStatsInfo> {
    /**
     * Holds the audio player most recently started from a row, so the next start or stopAudioPlay
     * can stop it. Null means no player is recorded, and a soft reference whose target has been
     * cleared is treated the same way.
     */
    private SoftReference<AudioPlayerView> mAudioPlayerViewSoft;

    public ClockinResultsAdapter(Context context, List<ClockinDayResultsStatsInfo> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ClockinDayResultsStatsInfo bean) {
        Glide.with(mContext)
                .load(Common.getUserImgUrl(bean.getPhoto()))
                .apply(new RequestOptions().placeholder(R.drawable.user_head_icon))
                .into(holder.getImageView(R.id.head_imageview));

        holder.setText(R.id.nick_name_textview, bean.getNickName());
        // createDate is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as HH:mm, so a value
        // ending in 14:05:30 is displayed as 14:05.
        holder.setText(R.id.clockin_time_textview, TimeUtils.formatTime(TimeUtils.dateToStamp(bean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
        holder.setText(R.id.content_textview, bean.getTitle());
        // Only the first audio URL is loaded into the player; any further entries in the list are
        // ignored.
        String[] audioArray = TextTools.splitString(bean.getAudios(), ",");
        final AudioPlayerView playerView = holder.itemView.findViewById(R.id.audio_player_view);
        if (audioArray != null && audioArray.length > 0) {
            // Visibility is set in both directions because holders are recycled and may still
            // carry the state of a previous row.
            if (playerView.getVisibility() != View.VISIBLE) {
                playerView.setVisibility(View.VISIBLE);
            }
            playerView.resetUrl(Common.getOssUrl(audioArray[0]));
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the view that is playing clears the record. A tap on an idle view
                    // first stops the previously recorded player and then records this one, so
                    // starting a new clip stops the last one. playerView.onClick then performs the
                    // actual toggle.
                    if (playerView.isPlaying()) {
                        mAudioPlayerViewSoft = null;
                    } else {
                        if (mAudioPlayerViewSoft != null && mAudioPlayerViewSoft.get() != null) {
                            mAudioPlayerViewSoft.get().stopPlay();
                        }
                        mAudioPlayerViewSoft = new SoftReference<>(playerView);
                    }
                    playerView.onClick();
                }
            });
        } else {
            if (playerView.getVisibility() != View.GONE) {
                playerView.setVisibility(View.GONE);
            }

        }

        final MyGridView gridView = holder.itemView.findViewById(R.id.image_gridview);
        // The listener reads the image list from the grid's current adapter at click time, so it
        // previews the URLs of the row bound last. The cast expects the
        // ClockinImageGridViewAdapter set below. A preview only opens when the context is a
        // BaseActivity.
        gridView.setOnItemClickListener((parent, view, position1, id) -> {

            // 预览图片
            if (mContext instanceof BaseActivity) {
                PhotoPickerMgr.getInstance().previewPhotoWrapper(
                        (BaseActivity) mContext,
                        (ArrayList<String>) ((ClockinImageGridViewAdapter) gridView.getAdapter()).getImageList(),
                        position1);
            }
        });

        String[] imageArray = TextTools.splitString(bean.getImages(), ",");
        if (imageArray != null && imageArray.length > 0) {
            gridView.setVisibility(View.VISIBLE);

            // Each raw entry becomes a full URL through Common.getOssUrl, and each bind creates a
            // new grid adapter for that list.
            List<String> list = new ArrayList<>();
            for (String aImageArray : imageArray) {
                list.add(Common.getOssUrl(aImageArray));
            }

            gridView.setAdapter(new ClockinImageGridViewAdapter(mContext, list));
        } else {
            gridView.setVisibility(View.GONE);
        }


        // As with audio, only the first video entry is used, both for the click-to-play intent and
        // for the thumbnail.
        final String[] videoArray = TextTools.splitString(bean.getVedios(), ",");
        if (videoArray != null && videoArray.length > 0) {
            holder.getView(R.id.video_preview_root_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.video_preview_root_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 播放视频
                    mContext.startActivity(VideoPlayActivity.newIntent(
                            mContext,
                            "我的视频",
                            Common.getOssUrl(videoArray[0])
                    ));
                }
            });

            MyVideoThumbLoader imageLoader = new MyVideoThumbLoader(mContext);
            imageLoader.showThumbByAsynctack(Common.getOssUrl(videoArray[0]), holder.getImageView(R.id.video_preview_imgview));
        } else {
            holder.getView(R.id.video_preview_root_layout).setVisibility(View.GONE);
        }

        holder.getImageView(R.id.flower_imageview).setImageResource(bean.getLiked() == 1 ? R.drawable.little_red_flower_icon : R.drawable.little_grey_flower_icon);
        // The click listener is attached only for rows not yet liked (liked != 1) and only if a
        // listener was set before binding. Otherwise it is removed, so a recycled view cannot send
        // a flower for a row that is already liked. The inner null check covers the listener being
        // cleared after binding.
        if (bean.getLiked() != 1 && mClockinResultListener != null) {
            holder.getImageView(R.id.flower_imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClockinResultListener != null) {
                        mClockinResultListener.onSendLittleRedFlower(getItem(position));
                    }
                }
            });
        } else {
            holder.getImageView(R.id.flower_imageview).setOnClickListener(null);
        }
    }

    /**
     * 停止播放音频
     */
    public void stopAudioPlay() {
        // Does nothing when no player was recorded or its soft reference has been cleared.
        // Otherwise it stops that player and forgets it, so a second call does nothing.
        if (mAudioPlayerViewSoft != null && mAudioPlayerViewSoft.get() != null) {
            mAudioPlayerViewSoft.get().stopPlay();
            mAudioPlayerViewSoft = null;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_results;
    }

    public interface OnClockinResultListener {
        void onSendLittleRedFlower(ClockinDayResultsStatsInfo bean);
    }

    private OnClockinResultListener mClockinResultListener;

    public void setClockinResultListener(OnClockinResultListener listener) {
        mClockinResultListener = listener;
    }
}
