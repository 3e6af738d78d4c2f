/*
 * Renders a list of SpeechItem rows in a RecyclerView, choosing each row's layout from the item's
 * own view type and filling titles, tips, an image, a video and two kinds of speech-practice rows.
 * Type 1 rows carry most of the logic: a read-time seek bar, a pulsing recording animation, a
 * shared frame animation on the recording icon, star ratings and messages from the score, and
 * tappable words that open a word details dialog. Clicks are never handled here; each one is
 * passed with its row position to the OnSpeechListener given to the constructor. Rows share
 * adapter-level state (one video player and controller, one FrameAnimation, the last bound speech
 * position and a recording-animation flag), which the host drives through the public pause, stop
 * and release methods.
 */
package com.evrovo.book.speechhomework.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.WordDetailsDialog;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SpeechIceBreakPlanAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * One FrameAnimation shared by all type 1 rows; it is rebuilt on the recording icon of the row
     * being bound unless the same position is rebinding, so it follows the most recently bound
     * type 1 row.
     */
    private FrameAnimation frameAnimation;

    /**
     * Set true when the recording pulse is started and reset when a type 1 item binds while not
     * recording, so repeated binds during one recording do not restart the pulse.
     */
    private boolean isStartAnim;

    /**
     * Position of the last bound type 1 row, -1 until the first one binds; bindData compares it
     * with the current position to decide whether the frame animation can be reused.
     */
    private int speechPosition = -1;

    /**
     * Created on the thread that builds the adapter, which uses that thread's Looper; it runs the
     * delayed recording-icon update in bindData.
     */
    private Handler mHandler;

    String saveFilePath;

    OnSpeechListener onSpeechListener;

    private String unitId;

    private String qryType;

    /**
     * Only one player is held: the view of the first type -5 row to bind, set up once and kept
     * until releaseVideo clears it.
     */
    private MyVideoPlayer videoPlayer;
    private TxVideoPlayerController controller;
    /**
     * Host-supplied audio player that is paused when the video reports play state 3.
     */
    private AudioPlayer mAudioPlayer;

    /**
     * The listener must be non-null for type -3 and type 0 rows, whose click handlers call it
     * without a check; type 1 handlers test it first.
     */
    public SpeechIceBreakPlanAdapter(Context context, List<SpeechItem> data, String unitId, String qryType, AudioPlayer mAudioPlayer,OnSpeechListener onSpeechListener) {
        super(context, data);
        this.onSpeechListener = onSpeechListener;

        mHandler = new Handler();
        this.unitId = unitId;
        this.qryType = qryType;
        this.mAudioPlayer = mAudioPlayer;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class type is used; otherwise each item decides its own
        // type, and getItemLayoutId maps it to a layout, e.g. an item returning -6 gets the image
        // layout.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, SpeechItem model) {
        // Types -8, -7 and any unlisted type fall into the final else branch, where only 0 and 1
        // are filled, so those rows show their layout with nothing bound here.
        if (getItemViewType(position) == -9) {
            holder.getTextView(R.id.tv_title).setText(model.getTitle());
        } else if (getItemViewType(position) == -4) {
            // 题目相关
            TextView mainTitle = holder.getTextView(R.id.tv_main_title);
            if (!TextUtils.isEmpty(model.getMainTitle())) {
                mainTitle.setVisibility(View.VISIBLE);
                mainTitle.setText(model.getMainTitle());
            } else {
                mainTitle.setVisibility(View.GONE);
            }

            TextView title = holder.getTextView(R.id.tv_title);
            if (!TextUtils.isEmpty(model.getTitle())) {
                title.setVisibility(View.VISIBLE);
                // setTextSize(float) uses scaled pixels, and the title is parsed as HTML before
                // display.
                title.setTextSize(16);
                title.setText(Utils.fromHtml(model.getTitle()));
            } else {
                title.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == -3) {
            // 提示相关
            ImageView play = holder.getImageView(R.id.iv_caption_play);
            TextView tipsTv = holder.getTextView(R.id.tv_caption);

            // Only when a tip audio URL exists is the play icon shown, and the tip text is then
            // prefixed with seven spaces; otherwise the text is shown as is.
            if (!TextUtils.isEmpty(model.getTipUrl())) {
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(v -> onSpeechListener.doPlayTips(position));
                tipsTv.setText("       " + model.getTips());
            } else {
                play.setVisibility(View.GONE);
                tipsTv.setText(model.getTips());
            }
        } else if (getItemViewType(position) == -5) {
            // Setup runs only while videoPlayer is null, so later binds of a -5 row, including
            // recycled ones, leave the first player untouched until releaseVideo.
            if(videoPlayer == null) {
                // 视频相关
                videoPlayer = (MyVideoPlayer) holder.getView(R.id.video_view);
                setVideoInfo(model.getVideoUrl(), model.getImageUrl());
            }
        } else if (getItemViewType(position) == -6) {
            // 图片相关
            ImageView image = holder.getImageView(R.id.iv_image);
            FitUtils.setHeight(image, 180);
            if (!TextUtils.isEmpty(model.getImageUrl())) {
                ImageLoaderUtil.getBitmap(mContext, image, model.getImageUrl());
            }
            // For this type the title view shows mainTitle and the content view shows title.
            holder.getTextView(R.id.tv_title).setText(model.getMainTitle());

            holder.getTextView(R.id.tv_content).setText(model.getTitle());
        } else {
            if (getItemViewType(position) == 0) {
                // Rows with no inner item return here and keep whatever the view last showed.
                if (model.getItem() == null)
                    return;
                TextView translation = holder.getTextView(R.id.tv_count);
                // A pos of -1 hides the counter; otherwise it reads pos/total, e.g. pos 3 and
                // total 10 give "3/10".
                if (model.getPos() != -1) {
                    translation.setVisibility(View.VISIBLE);
                    translation.setText(model.getPos() + "/" + model.getTotal());
                } else {
                    translation.setVisibility(View.GONE);
                }

                TextView tv = holder.getTextView(R.id.speech_content);
                if ("zm".equals(qryType)) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    tv.setGravity(Gravity.LEFT);
                }

                tv.setText(model.getItem().getText());
                // The score box is hidden only when the score is 0 and no recording path exists; a
                // 0 score with a recording still shows the box with two empty stars.
                if (model.getScore() == 0 && TextUtils.isEmpty(model.getEvaluationPath())) {
                    holder.getView(R.id.score_box).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.score_box).setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(model.getResultContext())) {
                        holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(model.getResultContext()));
                    }
                    // Only stars 2 and 3 are set: below 60 both empty, 60-69 half and empty, 70-79
                    // full and empty, 80-89 full and half, 90 and up both full. A score of 85
                    // gives full and half.
                    if (model.getScore() < 60) {
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_empty_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_empty_star_icon);
                    } else if (model.getScore() < 70) {
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_half_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_empty_star_icon);
                    } else if (model.getScore() < 80) {
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_full_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_empty_star_icon);
                    } else if (model.getScore() < 90) {
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_full_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_half_star_icon);
                    } else {
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_full_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_full_star_icon);
                    }

                    holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSpeechListener.doScoreClick(position);
                        }
                    });
                }
            } else if (getItemViewType(position) == 1) {

                if (model.getItem() == null)
                    return;

                // Both containers are made visible on every bind because a scored item later hides
                // ll_seek, and a recycled view would otherwise keep that state.
                holder.getLinearLayout(R.id.ll_speech).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_seek).setVisibility(View.VISIBLE);
                SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar);
                if (model.getItem() != null) {
                    // The label shows readTime divided by 1000 in whole seconds, so 5500 gives
                    // "5S", while the bar's max is readTime times 1000, so 5000 gives 5,000,000.
                    holder.getTextView(R.id.tv_time).setText(model.getItem().getReadTime() / 1000 + "S");
                }
                // The bar is disabled so it only shows progress and cannot be dragged.
                seekBar.setClickable(false);
                seekBar.setEnabled(false);
                seekBar.setMax(model.getItem().getReadTime() * 1000);

                // A new FrameAnimation is built on this row's icon when no row has bound yet or a
                // different position is binding; rebinding the same position keeps the existing
                // one unless it was released.
                if (speechPosition == -1) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                } else if (speechPosition != position) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                } else {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                    }
                }
                speechPosition = position;
                TextView translation = holder.getTextView(R.id.tv_curposition);
                TextView tvcount = holder.getTextView(R.id.tv_count);
                if (model.getPos() != -1) {
                    translation.setVisibility(View.VISIBLE);
                    tvcount.setVisibility(View.VISIBLE);
                    translation.setText("" + model.getPos());
                    tvcount.setText("/" + model.getTotal());
                } else {
                    translation.setVisibility(View.GONE);
                    tvcount.setVisibility(View.GONE);
                }

                TextView tv = holder.getTextView(R.id.speech_content);
                tv.setText(model.getItem().getText());
                // checkTone's result on the sentence is used only at the end of this branch, where
                // a true value hides the tips container and mark.
                boolean isPD = Utils.checkTone(model.getItem().getText());

                if ("zm".equals(qryType)) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    tv.setGravity(Gravity.LEFT);
                }

                holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // When an evaluation result exists, its HTML replaces the plain sentence, and
                // addWordClick later places word spans on this same content.
                if (!TextUtils.isEmpty(model.getResultContext())) {
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(model.getResultContext()));
                }

                View recording_anim_view1 = holder.getView(R.id.recording_anim_view1);
                View recording_anim_view2 = holder.getView(R.id.recording_anim_view2);

                ImageView record_icon_imageview = holder.getImageView(R.id.record_icon_imageview);
                View record_bg_imageview = holder.getImageView(R.id.record_bg_imageview);

                // isEvaluation selects the recording state: when false, a green circle, no pulse,
                // both side buttons and the tap-to-record label; when true, a red circle, the
                // pulse, hidden side buttons and the tap-to-finish label.
                if (!model.isEvaluation()) {
                    isStartAnim = false;
                    record_bg_imageview.setBackgroundResource(R.drawable.green_circle_bg);
                    onToggleRecordingAnim(false, recording_anim_view1, recording_anim_view2, record_icon_imageview);

                    holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_press_record).setText("点击录音");
                    // Progress is reset to 0 only when the item has no max progress, so a finished
                    // countdown value stays visible.
                    if(model.getEvaluationMaxProgress() <= 0){
                        seekBar.setProgress(0);
                    }
                } else {

                    // The pulse starts once per recording; isStartAnim keeps later binds from
                    // clearing and restarting it.
                    if (!isStartAnim) {
                        onToggleRecordingAnim(true, recording_anim_view1, recording_anim_view2, record_icon_imageview);
                    }
                    record_bg_imageview.setBackgroundResource(R.drawable.circle_red_bg);
                    // The flag is consumed on the model, so the next bind of this item shows the
                    // idle state unless the host sets it again, which also stops the pulse through
                    // the idle branch.
                    model.setEvaluation(false);

                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                    holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                    holder.getTextView(R.id.tv_press_record).setText("点击完成");
                    if(model.getEvaluationMaxProgress() > 0){
                        // The bar counts down the remaining time: max 10 and progress 3 give (10 *
                        // 1000) - (3 * 1000) = 7000.
                        seekBar.setProgress((model.getEvaluationMaxProgress() * 1000) - (model.getEvaluationProgress() * 1000));
                    }
                }


                // Playback of the user's recording restarts the shared frame animation; otherwise
                // it is paused and the icon is reset below.
                if (model.isPlayEvaluation()) {
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                } else {
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }

                    // The path is copied into a final local so the delayed runnable uses the value
                    // read during this bind.
                    saveFilePath = model.getEvaluationPath();
                    final String evaluationPath = saveFilePath;

                    // After 1000 ms the recording icon becomes the default image when a recording
                    // path exists and the no-recording image when it is empty.
                    mHandler.postDelayed(() -> {
                        if (!TextUtils.isEmpty(evaluationPath)) {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                        } else {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                        }
                    }, 1000);
                }

                // This listener may be removed again near the end of this branch when tips are
                // suppressed.
                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSpeechListener != null) {
                            onSpeechListener.doScoreClick(position);
                        }
                    }
                });

                holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSpeechListener != null) {
                            onSpeechListener.doSpeechClick(position);
                        }
                    }
                });

                // 点击录音
                holder.getView(R.id.record_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSpeechListener != null) {
                            onSpeechListener.doEvaluationClick(position);
                        }
                    }
                });

                // 点击录音播放
                holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSpeechListener != null) {
                            onSpeechListener.doPlayClick(position);
                        }
                    }
                });

                // The system audio button shows its playing image while isPlaySysAudio is true.
                ImageView record_play_button = holder.getImageView(R.id.iv_play_sysvoice);

                record_play_button.setImageResource(model.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);

                View tips = holder.getLinearLayout(R.id.ll_tips_container);

                // The tips container forwards to the same doScoreClick callback as the score box.
                tips.setOnClickListener(v -> {
                    if (onSpeechListener != null) {
                        onSpeechListener.doScoreClick(position);
                    }
                });
                TextView error_tips = holder.getTextView(R.id.tv_result_tips);
                // The message is hidden on every bind and shown again only by the score bands
                // below.
                error_tips.setVisibility(View.GONE);

                TextView speech_translation = holder.getTextView(R.id.speech_translation);

                // Only the "zm" and "zrpd" query types set this; it gates the messages for scores
                // below 80 and, at the end of this branch, hides the tips, mark and score box
                // click.
                boolean show_translation = "zm".equals(qryType) || "zrpd".equals(qryType);

                // isShowMark turns false when there is no score, the score is 80 or more, or the
                // user is a teacher or VIP; it is applied to iv_lable only when hideErrorTips is
                // set.
                boolean isShowMark = true;
                // An item with no score and no recording hides the translation, score box and
                // tips, which leaves the countdown bar as the visible state.
                if (model.getScore() == 0 && TextUtils.isEmpty(model.getEvaluationPath())) {
                    speech_translation.setVisibility(View.GONE);
                    holder.getView(R.id.score_box).setVisibility(View.GONE);
                    tips.setVisibility(View.GONE);
                    isShowMark = false;
                } else {
                    // Once scored, the countdown bar is hidden and the translation is shown in its
                    // place.
                    holder.getLinearLayout(R.id.ll_seek).setVisibility(View.GONE);
                    holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                    speech_translation.setText(model.getItem().getTranslate());
                    speech_translation.setVisibility(View.VISIBLE);

                    // Below 80 the tips container is shown and a message appears only when
                    // show_translation is true: below 60 a try-again prompt, 60-69 a read-better
                    // prompt, 70-79 a one-step-from-best prompt. From 80 up the tips are hidden
                    // and a message is always shown.
                    if (model.getScore() < 60) {
                        tips.setVisibility(View.VISIBLE);

                        if (show_translation) {
                            error_tips.setText("唔......听起来不太对哦,再试一次~");
                            error_tips.setVisibility(View.VISIBLE);
                        }
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_empty_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_empty_star_icon);
                    } else if (model.getScore() < 70) {

                        if (show_translation) {
                            error_tips.setVisibility(View.VISIBLE);
                            error_tips.setText("你可以读得更好，再练一次吧~");
                        }
                        tips.setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_half_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_empty_star_icon);
                    } else if (model.getScore() < 80) {

                        if (show_translation) {
                            error_tips.setVisibility(View.VISIBLE);
                            error_tips.setText("离最好仅一步之遥，再接再励~");
                        }
                        tips.setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_full_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_empty_star_icon);
                    } else if (model.getScore() < 90) {
                        error_tips.setText("离最好仅一步之遥，再接再励~");

                        tips.setVisibility(View.GONE);
                        error_tips.setVisibility(View.VISIBLE);
                        isShowMark = false;
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_full_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_half_star_icon);
                    } else {
                        error_tips.setText("发音超级棒！");

                        tips.setVisibility(View.GONE);
                        error_tips.setVisibility(View.VISIBLE);
                        isShowMark = false;
                        holder.getImageView(R.id.iv_star_2).setImageResource(R.mipmap.hw_full_star_icon);
                        holder.getImageView(R.id.iv_star_3).setImageResource(R.mipmap.hw_full_star_icon);
                    }

                    // Teachers and VIP users never see the tips or the mark, whatever the score.
                    if (Common.isTeacherOrVip()) {
                        isShowMark = false;
                        tips.setVisibility(View.GONE);
                    }
                }
                // hideErrorTips is one-shot: it hides the tips, is reset on the model, and only
                // then is iv_lable updated, e.g. a student's 65 keeps isShowMark true and shows
                // the label.
                if (model.isHideErrorTips()) {
                    tips.setVisibility(View.GONE);
                    model.setHideErrorTips(false);
                    holder.getView(R.id.iv_lable).setVisibility(isShowMark ? View.VISIBLE : View.GONE);
                }
                // 中英文、中文判定或带有第二发音文本时隐藏提示
                if (show_translation || isPD || !TextUtils.isEmpty(model.getItem().getSoundText2())) {
                    tips.setVisibility(View.GONE);
                    holder.getView(R.id.iv_lable).setVisibility(View.GONE);
                    holder.getView(R.id.score_box).setOnClickListener(null);
                }

                // The word list comes from the plain sentence, while the spans are placed on the
                // result HTML when present, otherwise on the same plain sentence.
                addWordClick(holder.getTextView(R.id.speech_content), model.getItem().getText(), !TextUtils.isEmpty(model.getResultContext()) ? model.getResultContext() : model.getItem().getText());

            }
        }
    }

    /**
     * A new controller is built on each call. The listener pauses the host audio and adds
     * keep-screen-on to the window on play state 3, and clears it on states 4 and 7, so mContext
     * must be an Activity.
     */
    private void setVideoInfo(String videoUrl, String videoCoverUrl) {
        controller =  new TxVideoPlayerController(mContext);
        videoPlayer.setVideoPlayerListener(new MyVideoPlayer.OnVideoPlayerListener() {

            @Override
            public void onBufferingUpdate(IMediaPlayer player, int percent) {

            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case 3:
                        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        }

                        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;

                    case 4:
                    case 7:
                        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                }
            }
        });

        // The listener is attached first, then the cover and URL are given to the player before
        // the controller is attached.
        controller.setImage(videoCoverUrl);
        videoPlayer.setUp(videoUrl, null, videoCoverUrl);
        videoPlayer.setController(controller);
    }

    private void addWordClick(TextView textView, String text, String content) {

        // Empty text leaves the view unchanged and sets no listener.
        if (TextUtils.isEmpty(text)) return;

        String contentTmp = text.replace(",", "")
                .replace(".", "")
                .replace("!", "")
                .replace("?", "")
                .replace(";", "")
                .replace("...", "");

        final String[] words;
        // Text with no space gives no word list, so the single-word case falls to the whole-view
        // click at the end.
        if (contentTmp.contains(" "))
            words = contentTmp.split(" ");
        else {
            words = new String[]{};
        }
        if (words.length > 0) {

            // The cast requires Utils.fromHtml to return a SpannableStringBuilder for the given
            // content.
            SpannableStringBuilder builder = (SpannableStringBuilder) Utils.fromHtml(content);
            int searchFrom = 0;

            for (final String word : words) {
                // Words that are empty, which happens with double spaces, or that
                // Utils.isAnyNumeric2 accepts get no span.
                if (!TextUtils.isEmpty(word) && !Utils.isAnyNumeric2(word)) {

                    // The search runs on the builder's plain characters, so HTML tags in the
                    // content do not shift the indices.
                    int index = builder.toString().indexOf(word, searchFrom);
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(@NotNull View view) {
                            WordDetailsDialog.showDialog((Activity) mContext, word, unitId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    // A word not found in the content gets no span and leaves searchFrom where it
                    // was.
                    if (index != -1) {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
                        // span.
                        builder.setSpan(clickableSpan2, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        searchFrom = index + word.length();

                    }
                }
            }
            // A movement method is needed for ClickableSpan taps to be dispatched; setting the
            // builder replaces the text bindData set earlier.
            textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            textView.setText(builder);

        } else {
            // The dialog receives the view's text as read at click time, which may be the rendered
            // result text rather than the plain sentence.
            textView.setOnClickListener(v -> {
                WordDetailsDialog.showDialog((Activity) mContext, textView.getText().toString(), unitId);
            });
        }
    }

    /**
     * Each callback gets the row position captured at bind time: doScoreClick from the score box
     * and tips container, doSpeechClick from the system voice button, doEvaluationClick from the
     * record area, doPlayClick from the recording icon, and doPlayTips from the type -3 play icon.
     */
    public interface OnSpeechListener {
        void doScoreClick(int position);

        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doPlayClick(int position);

        void doPlayTips(int position);

        void onClick();
    }

    /**
     * All three views are cleared first, including a pending delayed start for ring 2 whose
     * Runnable is kept in the view's tag, so a stop cannot be undone by a start that fires later.
     * When starting, ring 1 scales 1 to 1.8 and fades over 2000 ms, the icon scales 1 to 1.3 over
     * 1000 ms and back, and ring 2 repeats ring 1 after 500 ms so the rings pulse out of step.
     */
    private void onToggleRecordingAnim(boolean isAnim, View view_1, View view_2, ImageView mImgVoice) {
        if (view_1 != null) {
            view_1.clearAnimation();
        }
        if (view_2 != null) {
            view_2.removeCallbacks((Runnable) view_2.getTag(R.id.recording_anim_view2));
            view_2.clearAnimation();
        }
        if (mImgVoice != null) {
            mImgVoice.clearAnimation();
        }
        if (!isAnim) {
            return;
        }

        isStartAnim = true;
        startRecordingAnim(view_1, 1.0f, 1.8f, 2000, true, false);
        startRecordingAnim(mImgVoice, 1.0f, 1.3f, 1000, false, true);
        if (view_2 != null) {
            Runnable startRing2 = () -> startRecordingAnim(view_2, 1.0f, 1.8f, 2000, true, false);
            view_2.setTag(R.id.recording_anim_view2, startRing2);
            view_2.postDelayed(startRing2, 500);
        }
    }


    /**
     * @param view          要添加动画的视图
     * @param fromXY        开始放大缩小比例
     * @param toXY          最终放大缩小比例
     * @param duration      动画完成所需的时间，以毫秒为单位
     * @param addAlphaAnima 是否添加渐变动画
     * @param reverse       是否反向重复动画
     */
    public static void startRecordingAnim(View view, float fromXY, float toXY, long duration, boolean addAlphaAnima, boolean reverse) {
        // Scaling is about the view's centre and both animations repeat forever; with reverse the
        // scale grows then shrinks instead of jumping back, and the optional fade runs from opaque
        // to transparent over the same duration.
        if (view == null)
            return;
        try {
            // Passing true makes the child animations share the set's interpolator.
            AnimationSet set = new AnimationSet(true);

            Animation animation = new ScaleAnimation(fromXY, toXY, fromXY, toXY,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(duration);
            if (reverse)
                animation.setRepeatMode(Animation.REVERSE);
            set.addAnimation(animation);

            if (addAlphaAnima) {
                Animation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setDuration(duration);
                set.addAnimation(alphaAnimation);
            }

            view.startAnimation(set);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The field is cleared after release, so the next type -5 bind sets up a new player on that
     * row's view.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Returns 1 only when playback has passed strictly more than 30 percent of the duration: 40 s
     * of 120 s gives 33 and returns 1, while 36 s gives exactly 30 and returns 0. With no player
     * it returns 0.
     */
    public int lookCount() {
        int percent = 0;
        if (videoPlayer != null) {
            float p = videoPlayer.getCurrentPosition() * 100.0f / videoPlayer.getDuration();
            percent = (int) (p);
        }
        return percent > 30 ? 1 : 0;
    }

    /**
     * Pauses only a player that is currently playing, unlike releaseVideo, which also releases it.
     */
    public void pauseVideo() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * Has no effect until a video row has been set up and a controller exists.
     */
    public void prohibitVideo(boolean isProhibitPlay){
        if(controller != null){
            controller.setProhibitPlay(isProhibitPlay);
        }
    }

    /**
     * Pauses only when not already paused and keeps the object, so a later bind or
     * restartAnimation can resume it.
     */
    public void stopAnimation() {
        if (frameAnimation != null) {
            if(!frameAnimation.isPause())
            frameAnimation.pauseAnimation();
        }
    }

    /**
     * Releases and clears the shared animation, so the next type 1 bind builds a new one on that
     * row's icon.
     */
    public void releaseAnimation() {
        if( frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any type not listed, including the type returned by the base class for an empty list,
        // uses the voice exercise layout.
        switch (viewType) {
            case -9:
//                主标题
                return R.layout.speech_ice_break_plan_main_title;
            case -8: //配音
                return R.layout.new_homework_speech_dubbing_item;
            case -7://图片问答
                return R.layout.new_homework_speech_picture_item;
            case -6://图片
                return R.layout.new_homework_speech_image_item;
            case -5://视频
                return R.layout.new_homework_speech_video_item;
            case -4://题目
                return R.layout.new_homework_speech_top_item;
            case -3://文字提示
                return R.layout.new_homework_speech_tips_item;
            case 0:
                return R.layout.new_homework_speech_item;
            case 1:
                return R.layout.new_homework_speech_title_item;

            default:
                return R.layout.newspeech_voice_exercise_item;

        }
    }
}
