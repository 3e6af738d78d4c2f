/*
 * Binds a homework feedback list in which each item carries its own view type, and that type picks
 * both the row layout and how the row is filled. Types 2, 7 and 8 are filled in bindData with
 * homework details, the teacher's comment and the points award; -1 and any other value only get a
 * fixed layout. One audio player field is shared by all rows. It is created on the first click of
 * any comment row's play control, and cancelAudio must be called to stop and release it.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.CommentAndAwardItem;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业——评语&&奖励
 */
public class CommentAndAwardAdapter extends MRecyclerAdapter<CommentAndAwardItem> {
    /**
     * Shared by every row and created lazily on the first play click; its path is set only when it
     * is created, and cancelAudio stops it, releases it and clears it.
     */
    private AudioPlayer mAudioPlayer;//音频播放器
    /**
     * Replaced on each bind of a comment row that has pictures; the preview click reads whatever
     * list the field holds when it is tapped.
     */
    private ArrayList<String> images;//图片列表

    public CommentAndAwardAdapter(Context mContext, List<CommentAndAwardItem> mData) {
        super(mContext, mData);
    }


    @Override
    public int getItemViewType(int position) {
        // With an empty list the item type cannot be looked up, so the base adapter's default type
        // is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CommentAndAwardItem item) {
        // Only types 7, 2 and 8 fill in views; rows of type -1 or any unknown type show their
        // layout unchanged.
        switch (getItemViewType(position)) {
            case 7: //教师评论
                holder.getTextView(R.id.title_tv).setText("老师评论");
                // An empty or null message shows a fixed fallback text, so the comment area is
                // never blank.
                holder.getTextView(R.id.message_tv).setText(TextUtils.isEmpty(item.getMessage()) ? "老师没有给评语" : item.getMessage());
                //音频
                String audios = item.getHomeworkListItem().getAudios();
                if (!TextUtils.isEmpty(audios)) {
                    ImageView mIvSound = holder.getImageView(R.id.iv_sound);
                    holder.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);
                    TextView duration = holder.getTextView(R.id.duration);
                    // Commas are removed from the audio value, its duration in milliseconds is
                    // read and then truncated to whole seconds. For example, 2500 ms gives 2 and
                    // shows "2''", while 400 ms gives 0.
                    int during = (int) VideoUtil.getRingDuring(audios.replace(",", "")) / 1000;
                    // Anything shorter than one second is shown as 1'' so the label never reads
                    // 0''.
                    String time = during < 1 ? "1''" : during + "''";
                    duration.setText(time);
                    holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null == mAudioPlayer) {
                                mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                                    @Override
                                    public void audioPlayerUpdate(int status, Object... obj) {
                                        switch (status) {
                                            // Status 5 restores the static sound icon, so the
                                            // animation does not keep running once playback ends.
                                            case 5://播放完成
                                                mIvSound.setImageResource(R.drawable.white_sound3);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void audioPlayerError(int what, int extra, Object... obj) {
                                    }

                                    @Override
                                    public void audioPlayerBufferingUpdate(int percent, Object... obj) {
                                    }
                                });
                                mAudioPlayer.setPath(audios.replace(",",""));
                            }
                            // The click toggles playback: a playing clip is paused and rewound to
                            // the start, otherwise the animated icon starts and the clip plays.
                            if (null != mAudioPlayer && mAudioPlayer.isPlaying()) {
                                mAudioPlayer.pause();
                                mAudioPlayer.setProgress(0);
                                mIvSound.setImageResource(R.drawable.white_sound3);
                            } else {
                                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                                // The cast relies on the resource just set being an animation-list
                                // drawable.
                                AnimationDrawable animationDrawable = (AnimationDrawable) mIvSound.getDrawable();
                                animationDrawable.start();//开始播放
                                mAudioPlayer.play();
                            }
                        }
                    });
                }
                //图片
                if (!TextUtils.isEmpty(item.getHomeworkListItem().getPics())) {
                    holder.getImageView(R.id.iv_pic).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_pic), item.getHomeworkListItem().getPics());
                    images = new ArrayList<>();
                    // The whole pics value is added as a single entry, and the preview always
                    // opens at index 0.
                    images.add(item.getHomeworkListItem().getPics());
                    holder.getImageView(R.id.iv_pic).setOnClickListener(v -> {
                        // Preview needs a BaseActivity, so in any other context the tap does
                        // nothing.
                        if (mContext instanceof BaseActivity) {
                            PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, images, 0);
                        }
                    });

                }
                break;
            case 2:
                if (item.getHomeworkListItem() != null) {
                    holder.getTextView(R.id.title_tv).setText(item.getHomeworkListItem().getName());
                    holder.getTextView(R.id.classname_tv).setText(item.getHomeworkListItem().getClazzName());
                    long endtime = item.getHomeworkListItem().getEndTime();
                    try {
                        // On a ParseException the trace is printed and the end-time text keeps its
                        // previous value.
                        holder.getTextView(R.id.endtime_tv).setText(Utils.longToString(endtime, "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A finish time of 0 hides the scheduled-time row; any other value is shown as
                    // minutes.
                    if (item.getHomeworkListItem().getFinishTime() == 0) {
                        holder.getView(R.id.ll_finishTime).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.ll_finishTime).setVisibility(View.VISIBLE);
                        // MessageFormat formats the number for the locale, so a large value such
                        // as 1200 may appear with a grouping separator, for example "1,200".
                        holder.getTextView(R.id.tv_scheduled_time).setText(MessageFormat.format(" {0}分钟", item.getHomeworkListItem().getFinishTime()));
                    }
                    // The subject string picks one of three icons; any other value, including
                    // null, hides the icon.
                    if ("english".equals(item.getHomeworkListItem().getSubjectType())) {
                        holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_english);
                    } else if ("chinese".equals(item.getHomeworkListItem().getSubjectType())) {
                        holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_chinese);
                    } else if ("math".equals(item.getHomeworkListItem().getSubjectType())) {
                        holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_math);
                    } else {
                        holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
                    }
                }
                break;
            case 8:
                // A positive point count shows the points box with the value followed by 积分; zero
                // or a negative count shows the alternative award text instead.
                if (item.getHomeworkListItem().getPoint() > 0) {
                    holder.getView(R.id.award_tv).setVisibility(View.GONE);
                    holder.getView(R.id.award_box).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.point_tv).setText(item.getHomeworkListItem().getPoint() + "积分");
                } else {
                    holder.getView(R.id.award_box).setVisibility(View.GONE);
                    holder.getView(R.id.award_tv).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 释放音乐的播放器
     */
    public void cancelAudio() {
        // Nulling the field makes the next play click build a new player with the path of the row
        // that was clicked.
        if (null != mAudioPlayer) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Maps the same type codes that bindData handles to layouts; any unmapped type falls back
        // to a horizontal divider layout.
        switch (viewType) {
            case 2:
                return R.layout.stu_homework_info_item;
            case 7: //教师评论
                return R.layout.stu_award_message;
            case 8:
                return R.layout.stu_homework_award_item;
            case -1:
                return R.layout.list_segment_item;
        }
        return R.layout.list_horizontal_line_item;
    }
}
