/*
 * Drives a mixed-type list for spoken-text practice. Each SpeechItem reports its own view type,
 * which picks both the row layout and the branch of bindData that fills it. Type 0 rows show the
 * text, translation, speaker icon and a star score. Type 1 rows hold three progress buttons, type
 * 2 rows hold two, and type 3 rows show a comment with a playable audio clip. Button and score
 * clicks are not acted on here; they go to an OnSpeechListener with the row's position. Changing
 * either display flag redraws every row.
 */
package com.evrovo.book.speechassessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class SpeechAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * Controls whether the translation text on type-0 rows is shown or removed from the layout.
     */
    boolean isShowTranslate;
    /**
     * When true, type-0 rows make the content text INVISIBLE, so it still takes up its space
     * instead of collapsing.
     */
    boolean isRecite;

    /**
     * notifyDataSetChanged rebinds every row, so the new flag takes effect at once.
     */
    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
        notifyDataSetChanged();
    }

    public void setRecite(boolean isRecite) {
        this.isRecite = isRecite;
        notifyDataSetChanged();
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    OnSpeechListener onSpeechListener;

    private AudioPlayer mAudioPlayer;
    /**
     * Shared by all type-3 rows. It is replaced each time a row starts playback, and every row's
     * player callbacks restart or pause whichever animation it currently holds.
     */
    private FrameAnimation frameAnimation;

    public SpeechAdapter(Context context, List<SpeechItem> data, boolean isShowTranslate, boolean isRecite, OnSpeechListener onSpeechListener) {
        super(context, data);
        this.isShowTranslate = isShowTranslate;
        this.isRecite = isRecite;
        this.onSpeechListener = onSpeechListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, falls back to the base type. Otherwise the type comes straight from
        // the item at that position and must match a case in getItemLayoutId.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final SpeechItem mItem) {
        // The first three branches ask getItemViewType(position), while the last reads the item's
        // own type. These are the same value whenever the list is not empty.
        if (getItemViewType(position) == 0) {
            // A type-0 row with no text item returns before anything is set, so its views keep
            // whatever the recycled view last showed.
            if (mItem.getItem() == null) return;

            holder.getTextView(R.id.speech_content).setText(mItem.getItem().getText());
            holder.getTextView(R.id.speech_translation).setText(mItem.getItem().getTranslate());
            holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);

            // A read sex of "A" picks the boy icon. Any other value, including null, which
            // TextUtils.equals handles, picks the girl icon.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_headimage), TextUtils.equals(mItem.getItem().getReadSex(),"A") ? R.drawable.icon_boy : R.drawable.icon_girl);
            holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSpeechListener) {
                        onSpeechListener.doScoreClick(position);
                    }
                }
            });
            // The score box is hidden only when the score is 0 and there is no evaluation path. A
            // zero score with a path still shows the box, with both stars empty.
            if (mItem.getScore() == 0 && TextUtils.isEmpty(mItem.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                // A non-empty result context replaces the plain text set above with HTML-formatted
                // text.
                if (!TextUtils.isEmpty(mItem.getResultContext())) {
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(mItem.getResultContext()));
                }
                // Only stars 2 and 3 change here; star 1 keeps the layout's image. For example, 59
                // gives empty and empty, 65 half and empty, 75 full and empty, 85 full and half,
                // and 90 or more gives full and full.
                if (mItem.getScore() < 60) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_empty_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_empty_star);
                } else if (mItem.getScore() < 70) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_half_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_empty_star);
                } else if (mItem.getScore() < 80) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_empty_star);
                } else if (mItem.getScore() < 90) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_half_star);
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_full_star);
                }
            }
        }else if (getItemViewType(position) == 1) {
            ProgressButton speechButton = (ProgressButton) holder.getView(R.id.speech_pb);
            ProgressButton evaluationButton = (ProgressButton) holder.getView(R.id.evaluation_pb);
            ProgressButton playButton = (ProgressButton) holder.getView(R.id.play_pb);
            // Playback sizes are set on every bind because recycled views may come from any type-1
            // row.
            speechButton.setPlaySize(35);
            evaluationButton.setPlaySize(47);
            playButton.setPlaySize(35);
            speechButton.setRuning(mItem.isPlaySysAudio());
            evaluationButton.setRuning(mItem.isEvaluation());
            playButton.setRuning(mItem.isPlayEvaluation());
            // While downloading, the label reads "下载中" and only the speech button's progress is
            // updated, from the download values.
            if (mItem.isDownload()) {
                holder.getTextView(R.id.speech_tv).setText("下载中");
                // The max is replaced only when positive, so a zero max keeps the button's current
                // max rather than setting it to zero.
                if (mItem.getDownloadMaxProgress() > 0) {
                    speechButton.setCpvMax(mItem.getDownloadMaxProgress());
                }
                speechButton.setCpvProgress(mItem.getDownloadProgress());
            } else {
                holder.getTextView(R.id.speech_tv).setText("原音");
                if (mItem.isPlaySysAudio()) {
                    if (mItem.getPlaySysMaxProgress() > 0) {
                        speechButton.setCpvMax(mItem.getPlaySysMaxProgress());
                    }
                    speechButton.setCpvProgress(mItem.getPlaySysProgress());
                } else {
                    // When a button is not running, its progress is reset to 0 so a recycled row
                    // does not show an old ring.
                    speechButton.setCpvProgress(0);
                }
                if (mItem.isEvaluation()) {
                    if (mItem.getEvaluationMaxProgress() > 0) {
                        evaluationButton.setCpvMax(mItem.getEvaluationMaxProgress());
                    }
                    evaluationButton.setCpvProgress(mItem.getEvaluationProgress());
                } else {
                    evaluationButton.setCpvProgress(0);
                }
                if (mItem.isPlayEvaluation()) {
                    if (mItem.getPlayEvaluationMaxProgress() > 0) {
                        playButton.setCpvMax(mItem.getPlayEvaluationMaxProgress());
                    }
                    playButton.setCpvProgress(mItem.getPlayEvaluationProgress());
                } else {
                    playButton.setCpvProgress(0);
                }
            }
            //都是初始值，将进度归零
            if (!mItem.isDownload() && !mItem.isPlaySysAudio() && !mItem.isEvaluation() && !mItem.isPlayEvaluation()) {
                speechButton.setCpvProgress(0);
                evaluationButton.setCpvProgress(0);
                playButton.setCpvProgress(0);
            }
            // Click listeners are attached on every bind, so they carry this row's position.
            speechButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSpeechListener) {
                        onSpeechListener.doSpeechClick(position);
                    }
                }
            });
            evaluationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSpeechListener) {
                        onSpeechListener.doEvaluationClick(position);
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSpeechListener) {
                        onSpeechListener.doPlayClick(position);
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {
            // Unlike type 1, the maxima here are set without checking for a positive value.
            ProgressButton speechButton = (ProgressButton) holder.getView(R.id.speech_box);
            ProgressButton speechPlayButton = (ProgressButton) holder.getView(R.id.speech_play_box);
            speechButton.setPlaySize(35);
            speechPlayButton.setPlaySize(35);
            speechButton.setRuning(mItem.isPlaySysAudio());
            speechPlayButton.setRuning(mItem.isPlayEvaluation());
            // The else-if means only one button's progress is updated per bind. If both flags are
            // true, the speech button wins and the play button keeps its current progress.
            if (mItem.isPlaySysAudio()) {
                speechButton.setCpvMax(mItem.getPlaySysMaxProgress());
                speechButton.setCpvProgress(mItem.getPlaySysProgress());
            } else if (mItem.isPlayEvaluation()) {
                speechPlayButton.setCpvMax(mItem.getPlayEvaluationMaxProgress());
                speechPlayButton.setCpvProgress(mItem.getPlayEvaluationProgress());
            } else {
                speechButton.setCpvProgress(0);
                speechPlayButton.setCpvProgress(0);
            }
            speechButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSpeechListener) {
                        onSpeechListener.doSpeechClick(position);
                    }
                }
            });
            speechPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the evaluation path of the item just above this row. If that path is
                    // empty, a toast is shown and the listener is not called.
                    if(mData.get(position - 1).getEvaluationPath().isEmpty()) {
                        Utils.showToast("录音未上传成功");
                        return;
                    }
                    if (null != onSpeechListener) {
                        onSpeechListener.doPlayClick(position);
                    }
                }
            });
        }else if (mItem.getItemViewType() == 3) {
            // Content and audio both come from the item's py-more bean, and each part is hidden
            // when its string is empty.
            final String content = mItem.getPyMoreBean().getContent();
            String audio = mItem.getPyMoreBean().getAudio();
            if (!TextUtils.isEmpty(content)) {
                holder.getTextView(R.id.tv_comment).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_comment).setText(content);
            } else {
                holder.getTextView(R.id.tv_comment).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(audio)) {
                holder.getLinearLayout(R.id.ll_audio).setVisibility(View.VISIBLE);
                final TextView mTvDuration = holder.getTextView(R.id.duration);
                final ImageView mIvSound = holder.getImageView(R.id.iv_sound);
                // A new AudioPlayer is made on each bind and stored in the single adapter field.
                // The field always refers to the player of the most recently bound type-3 row;
                // this row's callbacks and click use its own player.
                final AudioPlayer[] rowPlayer = new AudioPlayer[1];
                // The one-slot array lets the listener, built before the player exists, reach that
                // same player once the assignment has finished.
                rowPlayer[0] = new AudioPlayer(mContext, new AudioPlayerListener() {

                    @Override
                    public void audioPlayerError(int what, int extra, Object... object) {

                    }

                    @Override
                    public void audioPlayerBufferingUpdate(int what, Object... object) {

                    }

                    @Override
                    public void audioPlayerUpdate(int what, Object... object) {
                        // Each listed code either updates the duration label or restarts or pauses
                        // the shared animation. Codes that are not listed do nothing.
                        switch (what) {
                            case 0:
                                // The total length is treated as milliseconds and shown as whole
                                // seconds. For example, 45300 shows 45'', 800 shows 1'', and 75000
                                // is capped to 60''.
                                int totalLength = rowPlayer[0].getTotalLength();
                                if (totalLength > 60 * 1000) {
                                    //限制最多60秒钟
                                    mTvDuration.setText("60''");
                                } else {
                                    // Integer division would show 0 for clips shorter than a
                                    // second, so those display 1'' instead.
                                    if (totalLength / 1000 == 0) {
                                        mTvDuration.setText("1''");
                                    } else {
                                        mTvDuration.setText((totalLength / 1000) + "''");
                                    }
                                }
                                break;
                            case 2:
                                // The animation is only created on the first play click, so
                                // callbacks that arrive before then find it null.
                                if (frameAnimation != null) {
                                    frameAnimation.restartAnimation();
                                }
                                break;
                            case 3:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                            case 4:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                            case 5:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                // Puts back the static sound icon after pausing.
                                mIvSound.setImageResource(R.drawable.white_sound3);
                                break;

                        }
                    }

                });
                mAudioPlayer = rowPlayer[0];
                // The path is set when the row is bound and set again on every click before the
                // player is toggled.
                rowPlayer[0].setPath(mItem.getPyMoreBean().getAudio());
                holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rowPlayer[0] != null) {
                            rowPlayer[0].setPath(mItem.getPyMoreBean().getAudio());
                            // Works as a toggle. A playing clip is paused, rewound to 0 and given
                            // back the static icon; otherwise playback starts with a fresh
                            // animation.
                            if (rowPlayer[0].isPlaying()) {
                                rowPlayer[0].pause();
                                rowPlayer[0].setProgress(0);
                                mIvSound.setImageResource(R.drawable.white_sound3);
                            } else {
                                // Overwrites the shared field, so earlier rows' callbacks now
                                // pause or restart this row's animation instead of their own.
                                frameAnimation=new FrameAnimation(mContext, mIvSound,R.drawable.white_sound_play_anmilist, true);
                                rowPlayer[0].play();
                            }
                        }
                    }
                });
            } else {
                holder.getLinearLayout(R.id.ll_audio).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types -2 and -1 map to separator and segment layouts that have no branch in bindData, so
        // they show their layouts unchanged. Any unknown type falls back to the horizontal line
        // layout.
        switch (viewType) {
            case -2:
                return R.layout.list_horizontal_line_item;
            case 1:
                return R.layout.voice_exercise_item;
            case -1:
                return R.layout.list_segment_item;
            case 2:
                return R.layout.speech_listen_item;
            case 3:
                return R.layout.speech_correct_item;
            case 0:
                return R.layout.voice_exercise_title_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    public boolean isRecite() {
        return isRecite;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    /**
     * Each callback receives the position the row had when it was last bound, so the receiver
     * looks the item up in the adapter's data itself.
     */
    public interface OnSpeechListener {
        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doPlayClick(int position);

        void doScoreClick(int position);
    }
}
