/*
 * Binds a mixed list of speech-homework rows, choosing the layout and bind branch from each item's
 * own view type: -4 title header, -3 tip text with optional tip audio, 0 scored sentence, 1 the
 * interactive sentence row with playback, recording and score controls, and 3 a comment with
 * optional audio. Most taps are forwarded with the row position to the OnSpeechListener given to
 * the constructor, while type-3 audio is played directly. A single FrameAnimation field is shared
 * by all rows: type-1 binds reuse or replace it, and type-3 player events and clicks drive it. The
 * host can pause it with stopAnimation or free it with releaseAnimation.
 */
package com.evrovo.book.speechhomework.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewHomeworkSpeechAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * Shared play animation. Only the type-1 row bound last, or the type-3 row clicked last, owns
     * it, because both paths overwrite this field.
     */
    private FrameAnimation frameAnimation;
    /**
     * Position of the type-1 row bound last, or -1 before any bind. It decides whether the shared
     * animation can be kept or must be rebuilt.
     */
    private int speechPosition = -1;
    /**
     * True while the recording pulse runs. It is reset when an idle type-1 row binds, so that a
     * later recording bind starts the pulse again.
     */
    private boolean isStartAnim;


    /**
     * Path of the type-1 row bound most recently. The delayed icon update uses a copy taken when
     * it is posted.
     */
    String saveFilePath;
    /**
     * new Handler() attaches to the looper of the thread that builds the adapter. It runs the
     * delayed record-icon updates.
     */
    private final Handler mHandler;
    OnSpeechListener onSpeechListener;
    /**
     * In read-only mode, type-1 rows use the alternate icon views and the score box gets no click
     * listener.
     */
    private final boolean isReadOnly;
    private boolean isShowTranslate;
    private boolean isLetterSpeech;
    /**
     * Holds the player created by the most recent type-3 bind.
     */
    private AudioPlayer mAudioPlayer;

    public NewHomeworkSpeechAdapter(Context context, List<SpeechItem> list, boolean isReadOnly, boolean isShowTranslate, boolean isLetterSpeech, OnSpeechListener onSpeechListener) {
        super(context, list);
        this.onSpeechListener = onSpeechListener;
        this.isReadOnly = isReadOnly;
        this.isShowTranslate = isShowTranslate;
        this.isLetterSpeech = isLetterSpeech;
        mHandler = new Handler();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the framework default is returned. Otherwise the type comes from the
        // item itself.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final SpeechItem item) {
        // Each branch re-reads the view type. A type not listed here binds nothing.
        if (getItemViewType(position) == -4) {
            holder.getTextView(R.id.tv_title).setText(item.getTitle());
        } else if (getItemViewType(position) == -3) {
            ImageView view = holder.getImageView(R.id.iv_caption_play);
            TextView textView = holder.getTextView(R.id.tv_caption);
            if (!TextUtils.isEmpty(item.getTipUrl())) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(v -> {
                    onSpeechListener.doPlayTips(position);
                });
                // The seven leading spaces indent the tip only when the play icon is shown.
                textView.setText("       " + item.getTips());
            } else {
                view.setVisibility(View.GONE);
                textView.setText(item.getTips());
            }

        } else if (getItemViewType(position) == 0) {
            // Rows without sub data return before any view is touched.
            if (item.getUnitSubDataBean() == null)
                return;
            TextView textView = holder.getTextView(R.id.tv_count);
            if (item.getPos() != -1) {
                textView.setVisibility(View.VISIBLE);
                // For example, pos 2 and total 10 show "2/10". A pos of -1 hides the counter.
                textView.setText(item.getPos() + "/" + item.getTotal());
            } else {
                textView.setVisibility(View.GONE);
            }
            TextView tv_content = holder.getTextView(R.id.speech_content);
            if (isLetterSpeech) {
                tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                tv_content.setGravity(Gravity.LEFT);
            }
            holder.getTextView(R.id.speech_content).setText(item.getUnitSubDataBean().getContent());

            holder.getTextView(R.id.speech_translation).setText(item.getUnitSubDataBean().getTranslate());
            if (isLetterSpeech) {
                holder.getTextView(R.id.speech_translation).setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the translation's space here, whereas type-1 rows use GONE.
                holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.INVISIBLE);
            }
            // The box is hidden only when the score is 0 and there is no recording. An attempt
            // that scored 0 but has a path still shows it.
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getResultContext())) {
                    // The HTML result text replaces the plain sentence set above.
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
                }
                StuHomeworkUtils.setEvaluatorStar(item.getScore(), holder.getImageView(R.id.iv_star_1), holder.getImageView(R.id.iv_star_2), holder.getImageView(R.id.iv_star_3));
                if (!isReadOnly) {
                    holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onSpeechListener.doScoreClick(position);
                        }
                    });
                }
            }
        } else if (getItemViewType(position) == 1) {
            SeekBar seekbar = (SeekBar) holder.getView(R.id.seekbar);

            ImageView voiceW = holder.getImageView(R.id.iv_play_sysvoice);
            ImageView itemIv = holder.getImageView(R.id.iv_my_record);
            // Read-only rows swap in the "...1" icon views, so the listeners, icons and animation
            // below attach to those instead.
            if (isReadOnly) {
                voiceW = holder.getImageView(R.id.iv_play_sysvoice1);
                itemIv = holder.getImageView(R.id.iv_my_record1);
                holder.getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_com_container).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_speech).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.ll_seek).setVisibility(View.GONE);
            } else {
                holder.getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_com_container).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_speech).setVisibility(View.VISIBLE);
                if (isLetterSpeech) {
                    holder.getLinearLayout(R.id.ll_seek).setVisibility(View.GONE);
                } else {
                    holder.getLinearLayout(R.id.ll_seek).setVisibility(View.VISIBLE);
                    if (item.getUnitSubDataBean() != null) {
                        // For example, waitTimes 5000 shows "5S", and the seekbar max becomes 5000
                        // * 1000.
                        holder.getTextView(R.id.tv_time).setText((item.getUnitSubDataBean().getWaitTimes() / 1000) + "S");
                    }
                    // The seekbar only displays progress, so touch input is turned off.
                    seekbar.setClickable(false);
                    seekbar.setEnabled(false);
                    if (item.getUnitSubDataBean() != null) {
                        seekbar.setMax(item.getUnitSubDataBean().getWaitTimes() * 1000);
                    }
                }
            }

            // On the first bind an animation is created. A different position releases the old one
            // and builds a new one on this row's icon. The same position keeps the existing
            // animation unless releaseAnimation has cleared it.
            if (speechPosition == -1) {
                frameAnimation = new FrameAnimation(mContext, itemIv, R.drawable.sentence_sound_play_anmilist, true);
            } else {
                if (speechPosition != position) {
                    if (frameAnimation != null) {
                        frameAnimation.release();
                    }
                    frameAnimation = new FrameAnimation(mContext, itemIv, R.drawable.sentence_sound_play_anmilist, true);
                } else {
                    if (frameAnimation == null) {
                        frameAnimation = new FrameAnimation(mContext, itemIv, R.drawable.sentence_sound_play_anmilist, true);
                    }

                }
            }
            speechPosition = position;
            TextView tv_curposition = holder.getTextView(R.id.tv_curposition);
            TextView tv_count = holder.getTextView(R.id.tv_count);
            // The position and total are split across two views, for example "3" and "/10".
            if (item.getPos() != -1) {
                tv_curposition.setVisibility(View.VISIBLE);
                tv_count.setVisibility(View.VISIBLE);
                tv_curposition.setText("" + item.getPos());
                tv_count.setText("/" + item.getTotal());
            } else {
                tv_curposition.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
            }
            if (item.getUnitSubDataBean() != null) {
                holder.getTextView(R.id.speech_content).setText(item.getUnitSubDataBean().getContent());
                holder.getTextView(R.id.speech_translation).setText(item.getUnitSubDataBean().getTranslate());
            }
            TextView tv_content = holder.getTextView(R.id.speech_content);
            if (isLetterSpeech) {
                tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                tv_content.setGravity(Gravity.LEFT);
            }
            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (!TextUtils.isEmpty(item.getResultContext())) {
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }
            if (isLetterSpeech) {
                holder.getTextView(R.id.speech_translation).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
            }
            View recordingAnimView1 = holder.getView(R.id.recording_anim_view1);
            View recordingAnimView2 = holder.getView(R.id.recording_anim_view2);
            ImageView recordIcon = holder.getImageView(R.id.record_icon_imageview);
            View recordBgView = holder.getImageView(R.id.record_bg_imageview);
            // A row that is not evaluating shows the idle state: green button, "点击录音" ("tap to
            // record"), both play areas visible, and the pulse stopped.
            if (!item.isEvaluation()) {
                isStartAnim = false;
                recordBgView.setBackgroundResource(R.drawable.green_circle_bg);
                onToggleRecordingAnim(false, recordingAnimView1, recordingAnimView2, recordIcon);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
                // Progress is zeroed only when no countdown maximum is set.
                if (item.getEvaluationMaxProgress() <= 0) {
                    seekbar.setProgress(0);
                }
            } else {
                // The pulse is started only if it is not already running, so rebinding during a
                // recording does not restart it.
                if (!isStartAnim) {
                    onToggleRecordingAnim(true, recordingAnimView1, recordingAnimView2, recordIcon);
                }

                recordBgView.setBackgroundResource(R.drawable.circle_red_bg);
                // The evaluating flag is cleared as soon as it is drawn. A later rebind shows the
                // idle state unless the caller sets the flag again.
                item.setEvaluation(false);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
                if (item.getEvaluationMaxProgress() > 0) {
                    // The bar shows elapsed time. For example, max 10 and progress 3 give 10*1000
                    // - 3*1000 = 7000.
                    seekbar.setProgress(item.getEvaluationMaxProgress() * 1000 - item.getEvaluationProgress() * 1000);

                }
            }

            // The item's play flag decides whether the shared animation runs or pauses.
            if (item.isPlayEvaluation()) {
                if (frameAnimation != null) {
                    frameAnimation.restartAnimation();
                }
            } else {
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
                // The lambda captures this row's icon view and this row's evaluation path.
                saveFilePath = item.getEvaluationPath();
                String mPath = saveFilePath;
                ImageView mImage = itemIv;
                // One second after the pause, the icon shows the recorded icon if the row had a
                // path, or the no-record icon if the path was empty.
                mHandler.postDelayed(() -> {
                    if (!TextUtils.isEmpty(mPath)) {
                        mImage.setImageResource(R.drawable.tch_spoken_record_default);

                    } else {
                        mImage.setImageResource(R.drawable.tch_spoken_no_record);
                    }

                }, 1000);
            }
            // Score clicks are wired only when editing is allowed.
            if (!isReadOnly) {
                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSpeechListener != null)
                            onSpeechListener.doScoreClick(position);
                    }
                });
            }

            // The system-voice icon maps to doSpeechClick, the record button to doEvaluationClick,
            // and the user's recording icon to doPlayClick.
            voiceW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSpeechListener != null)
                        onSpeechListener.doSpeechClick(position);

                }
            });
            holder.getView(R.id.record_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSpeechListener != null)
                        onSpeechListener.doEvaluationClick(position);

                }
            });
            itemIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSpeechListener != null)
                        onSpeechListener.doPlayClick(position);
                }
            });

            // The system-voice icon shows the playing image while the item's system-audio flag is
            // set.
            voiceW.setImageResource(item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);

                SVGAImageView mSVGAImage = (SVGAImageView) holder.getView(R.id.iv_star_svg);

                ImageView star1 = holder.getImageView(R.id.iv_star_1);
                ImageView star2 = holder.getImageView(R.id.iv_star_2);
                ImageView star3 = holder.getImageView(R.id.iv_star_3);

                // This overload of the star helper also receives the SVGA view and the item.
                StuHomeworkUtils.setEvaluatorStar(item.getScore(), star1, star2, star3, mSVGAImage, item);
            }
        } else if (item.getItemViewType() == 3) {
            // Type-3 rows require a non-null py-more bean, because content and audio are read from
            // it without a check.
            String content = item.getPyMoreBean().getContent();
            String audio = item.getPyMoreBean().getAudio();
            if (!TextUtils.isEmpty(content)) {
                holder.getTextView(R.id.tv_comment).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_comment).setText(content);
            } else {
                holder.getTextView(R.id.tv_comment).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(audio)) {
                holder.getLinearLayout(R.id.ll_audio).setVisibility(View.VISIBLE);
                TextView mTvDuration = holder.getTextView(R.id.duration);
                ImageView mIvSound = holder.getImageView(R.id.iv_sound);
                // A new player is created on every bind of a type-3 row and kept in one field.
                // The click handler and the duration lookup use this row's own player.
                final AudioPlayer[] rowPlayer = new AudioPlayer[1];
                // Callback codes: 0 fills the duration, 2 restarts the shared animation, 5 pauses
                // it and restores the sound icon, and 3 or 4 only pause it.
                mAudioPlayer = rowPlayer[0] = new AudioPlayer(mContext, new AudioPlayerListener() {

                    @Override
                    public void audioPlayerUpdate(int type, Object... params) {
                        switch (type) {
                            case 0:
                                // Lengths over 60000 ms show "60''". Otherwise whole seconds are
                                // shown, with 0 shown as "1''". For example, 2500 ms shows "2''"
                                // and 400 ms shows "1''".
                                int length = rowPlayer[0].getTotalLength();
                                if (length > 1000 * 60) {
                                    mTvDuration.setText("60''");
                                } else {
                                    int time = length / 1000;
                                    if (time == 0) {
                                        mTvDuration.setText("1''");
                                    } else {
                                        mTvDuration.setText(time + "''");
                                    }
                                }

                                break;
                            case 2:
                                if (frameAnimation != null) {
                                    frameAnimation.restartAnimation();
                                }
                                break;

                            case 5:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                mIvSound.setImageResource(R.drawable.white_sound3);
                                break;

                            case 3:
                            case 4:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                        }

                    }

                    @Override
                    public void audioPlayerBufferingUpdate(int percent, Object... params) {

                    }

                    @Override
                    public void audioPlayerError(int type, int extra, Object... params) {

                    }
                });
                // The path is set at bind time so that the duration callback can fill the label
                // before any tap.
                mAudioPlayer.setPath(item.getPyMoreBean().getAudio());
                holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rowPlayer[0] != null) {
                            // A tap while playing pauses the player, rewinds it to 0 and restores
                            // the icon. Otherwise a new animation on this row's sound icon
                            // replaces the shared field and playback starts.
                            rowPlayer[0].setPath(item.getPyMoreBean().getAudio());
                            if (rowPlayer[0].isPlaying()) {
                                rowPlayer[0].pause();
                                rowPlayer[0].setProgress(0);
                                mIvSound.setImageResource(R.drawable.white_sound3);
                            } else {
                                frameAnimation = new FrameAnimation(mContext, mIvSound, R.drawable.white_sound_play_anmilist, true);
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

    /**
     * Plays the star SVGA asset once. When it finishes, the SVGA view is hidden, the three static
     * stars are shown and the item's star-animation flag is cleared. A decode error changes
     * nothing.
     */
    private void startStarSvga(SVGAImageView mSVGAImage, ImageView star1, ImageView star2, ImageView star3, SpeechItem item) {
        mSVGAImage.setLoops(1);
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets("speech_star_anim.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                item.setShowStarAnim(false);
                mSVGAImage.setVisibility(View.GONE);
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Clears all three views' animations and removes the delayed start stored as ring 2's tag, so
     * a stop cannot be followed by a late ring start. When starting, ring 1 grows from 1 to 1.8
     * while fading over 2 s. The icon pulses from 1 to 1.3 and back every second. Ring 2 repeats
     * ring 1 after 500 ms, giving a staggered ripple.
     */
    private void onToggleRecordingAnim(boolean isStart,
                                       View recordingAnimView1,
                                       View recordingAnimView2,
                                       ImageView recordIcon) {
        if (recordingAnimView1 != null) {
            recordingAnimView1.clearAnimation();
        }
        if (recordingAnimView2 != null) {
            recordingAnimView2.removeCallbacks((Runnable) recordingAnimView2.getTag(R.id.recording_anim_view2));
            recordingAnimView2.clearAnimation();
        }
        if (recordIcon != null) {
            recordIcon.clearAnimation();
        }
        if (isStart) {
            isStartAnim = true;
            startRecordingAnim(recordingAnimView1, 1f, 1.8f, 2 * 1000L, true, false);
            startRecordingAnim(recordIcon, 1f, 1.3f, 1000L, false, true);
            if (recordingAnimView2 != null) {
                Runnable startRing2 = () -> startRecordingAnim(recordingAnimView2, 1f, 1.8f, 2 * 1000L, true, false);
                // The runnable is kept in the tag so that the next toggle can cancel it.
                recordingAnimView2.setTag(R.id.recording_anim_view2, startRing2);
                recordingAnimView2.postDelayed(startRing2, 500);
            }
        }
    }

    /**
     * Scales the view around its centre without end. Reverse mode makes the scale swing back
     * instead of jumping. Alpha, when enabled, fades from 1 to 0 over the same duration. Any
     * throwable is printed and the view is left as it was.
     */
    public static void startRecordingAnim(View view, float start, float end, long duration, boolean alpha, boolean reverse) {
        if (view == null) {
            return;
        }
        try {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation animationScale = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationScale.setRepeatCount(Animation.INFINITE);
            animationScale.setDuration(duration);
            if (reverse) {
                animationScale.setRepeatMode(Animation.REVERSE);
            }
            animationSet.addAnimation(animationScale);
            if (alpha) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setDuration(duration);
                animationSet.addAnimation(alphaAnimation);
            }

            view.startAnimation(animationSet);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the animation only when it exists and is running.
     */
    public void stopAnimation() {
        if (frameAnimation != null && !frameAnimation.isPause()) {
            frameAnimation.pauseAnimation();
        }
    }

    /**
     * Nulling the field makes the next bind of the same position build a fresh animation.
     */
    public void releaseAnimation() {
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }


    /**
     * Type 0 uses the speech item layout, type 1 the title layout, -3 the tips layout, -4 the top
     * layout and 3 the correction layout. Any other type falls back to the voice exercise layout.
     */
    @Override
    public int getItemLayoutId(int itemViewType) {
        switch (itemViewType) {

            case 0:
                return R.layout.new_homework_speech_item;
            case 1:
                return R.layout.new_homework_speech_title_item;
            case -3:
                return R.layout.new_homework_speech_tips_item;
            case -4:
                return R.layout.new_homework_speech_top_item;
            case 3:
                return R.layout.speech_correct_item;
        }

        return R.layout.newspeech_voice_exercise_item;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    /**
     * Only stores the flag. Rows pick it up on their next bind.
     */
    public void setShowTranslate(boolean showTranslate) {
        this.isShowTranslate = showTranslate;
    }

    public interface OnSpeechListener {
        void doPlayClick(int position);

        void doScoreClick(int position);

        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doPlayTips(int position);

        /**
         * No code in this class calls onClick.
         */
        void onClick();
    }
}
