/*
 * Binds a homework listening-and-speaking list of SpeechItem rows, choosing a layout from each
 * item's view type. Types 0 and 1 are sentence rows showing text, translation and stars; type 1
 * adds playback, recording and a progress bar. Type 3 shows a comment with optional audio, and
 * type 4 is a submit button. Most taps report the adapter position to OnSpeechListener instead of
 * acting locally. Several fields are shared by every row (one frameAnimation, the last
 * AudioPlayer, one pulse AnimatorSet, speechPosition), so the most recently bound row holds them.
 */
package com.evrovo.book.newspeechassessment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.AnimationUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

/** 作业模块听说模块（支持习题、朗读、背诵）
 */
public class StuHomeworkSpeechAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * Adapter position of the last bound type-1 row. -1 means no such row has been bound yet,
     * which forces a fresh frameAnimation.
     */
    private int speechPosition = -1;

    /**
     * Translation lines start visible. onSwitchTranslate flips this flag and rebinds every row.
     */
    private boolean isShowTranslate = true;

    /** 只读模式，不显示录制、评测布局*/
    private boolean isReadOnly;
    /**
     * 是否为背诵模式，背诵时隐藏台词和原音、录音按钮
     */
    private boolean isRecite;

    /**
     * Posts the 200 ms delayed update of the "my record" icon in type-1 rows.
     */
    private Handler mHandler;

    private AudioPlayer mAudioPlayer;

    OnSpeechListener onSpeechListener;

    /**
     * When true, the "n/total" counters show mData.size() - 1 as the total. For example, 6 items
     * display "/5".
     */
    boolean isHasTalk;

    /**
     * Holds the single pulse animation on the improve-score label. It is cancelled before a new
     * one starts, so only one label pulses at a time.
     */
    private AnimatorSet mImproveScoreAnimatorSet;

    public StuHomeworkSpeechAdapter(Context context, List<SpeechItem> list,boolean isHasTalk,boolean isRecite, boolean isReadOnly,OnSpeechListener onSpeechListener) {
        super(context, list);
        this.isRecite = isRecite;
        this.onSpeechListener = onSpeechListener;
        this.isHasTalk = isHasTalk;
        this.isReadOnly = isReadOnly;
        mHandler = new Handler();
    }

    /**
     * Returns the new state so the caller can update its toggle. Every row is rebound because each
     * bind reads isShowTranslate.
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean onSwitchTranslate() {
        isShowTranslate = !isShowTranslate;
        notifyDataSetChanged();
        return isShowTranslate;
    }


    @Override
    public int getItemViewType(int position) {
        // With an empty list the base type is returned, because mData.get(position) would fail.
        if (mData.size() > 0) {
            return mData.get(position)
                    .getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 2 and any unlisted type fall through to the default newspeech layout.
        switch (viewType) {
            case 0:
                return R.layout.stu_homework_voice_exercise_item;
            case 1:
                return R.layout.stu_homework_voice_exercise_title_item;
            case 3:
                return R.layout.speech_correct_item;
            case 4:
                return R.layout.newspeech_btn_item;
        }
        return R.layout.newspeech_voice_exercise_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, SpeechItem item) {
        // Type 4 holds only the submit view, which forwards to onSpeechListener.onClick(). The
        // listener is not null-checked here, unlike most row clicks.
        if (getItemViewType(position) == 4) {
            holder.getTextView(R.id.speech_btn_confirm)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 提交
                            onSpeechListener.onClick();
                        }
                    });
        } else if (getItemViewType(position) == 0) {
            if (item.getItem() == null)
                return;
            // The counter is 1-based. For position 2 of 6 items it reads "3/6", or "3/5" when
            // isHasTalk is set.
            if (!isHasTalk) {
                holder.getTextView(R.id.tv_count).setText((position + 1) + "/" + mData.size());
            } else {
                holder.getTextView(R.id.tv_count).setText((position + 1) + "/" + (mData.size() - 1));
            }

            holder.getTextView(R.id.speech_content)
                    .setText(item.getItem().getText());
            holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.GONE:View.VISIBLE);
            TextView translationTv = holder.getTextView(R.id.speech_translation);
            TextViewUtils.setText(translationTv, item.getItem().getTranslate());
            ViewUtils.setVisibility(translationTv, isShowTranslate ? View.VISIBLE : View.GONE);
            // An item counts as unanswered only when its score is 0 and it has no evaluation path.
            // Either a score or a recording shows the score box.
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) { // 没有回答过不显示
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            } else {
                // In recite mode the sentence is hidden until the item has been answered, and
                // shown again here.
                if(isRecite){
                    holder.getTextView(R.id.speech_content).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                // Replaces the plain text with the HTML-formatted result whenever one exists.
                if(!TextUtils.isEmpty(item.getResultContext())){
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
                }
                StuHomeworkUtils.setEvaluatorStar(item.getScore(), holder.getImageView(R.id.iv_star_1), holder.getImageView(R.id.iv_star_2), holder.getImageView(R.id.iv_star_3));

                // In read-only mode the score box gets no click listener, so tapping it does
                // nothing.
                if (!isReadOnly) {
                    holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSpeechListener.doScoreClick(position);
                        }
                    });
                }
            }
        } else if (getItemViewType(position) == 1) {
            if (isReadOnly) { // 只读时不显示录制、评测布局
                holder.getLinearLayout(R.id.ll_speech).setVisibility(View.GONE);
                holder.getLinearLayout(R.id.ll_seek).setVisibility(View.GONE);
            }else {
                holder.getLinearLayout(R.id.ll_speech).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_seek).setVisibility(View.VISIBLE);
            }
            final SeekBar seekbar = (SeekBar) holder.getView(R.id.seekbar);
            if (item.getItem()!=null) {
                // Shows readTime / 1000 with an "S" suffix, for example 15000 gives "15S".
                holder.getTextView(R.id.tv_time).setText(item.getItem().getReadTime()/1000+"S");
            }
            // The bar is disabled so it only displays progress and cannot be dragged.
            seekbar.setClickable(false);
            seekbar.setEnabled(false);
            if (item.getItem() != null) {
                // The max is readTime * 1000, and progress set below uses the same ×1000 scale.
                seekbar.setMax(item.getItem().getReadTime()* 1000);
            }
            // A new FrameAnimation on this row's record icon is made when no type-1 row was bound
            // before, or when the last one was a different position. Rebinding the same position
            // keeps the existing one unless releaseAnimation cleared it.
            if (speechPosition == -1) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
            } else if (speechPosition != position) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
            } else {
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                }
            }
            // Remembered so the next bind can tell whether it is the same row.
            speechPosition = position;
            holder.getTextView(R.id.tv_curposition).setText("" + (position + 1));
            if (!isHasTalk) {
                holder.getTextView(R.id.tv_count).setText("/" + (mData.size()));
            } else {
                holder.getTextView(R.id.tv_count).setText("/" + (mData.size() - 1));
            }

            TextView translationTv = holder.getTextView(R.id.speech_translation);
            if (item.getItem() != null) {
                holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
                TextViewUtils.setText(translationTv, item.getItem().getTranslate());
            }

            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Any evaluation result overrides the sentence text set just above.
            if (!TextUtils.isEmpty(item.getResultContext())) {
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }

            // 如果，是背诵，并且没有开启提示作用，
            holder.getTextView(R.id.speech_content).setVisibility(isRecite && !item.isReciteHelp() ? View.INVISIBLE:View.VISIBLE);

            holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(isRecite ? View.INVISIBLE:View.VISIBLE);
            holder.getLinearLayout(R.id.lin_myrcord).setVisibility(isRecite ? View.INVISIBLE:View.VISIBLE);

            ViewUtils.setVisibility(translationTv, isShowTranslate ? View.VISIBLE : View.GONE);

            holder.getImageView(R.id.iv_yi).setImageResource(R.drawable.icon_fanyi_un);

            // isEvaluation marks the row as currently recording. It shows the recording background
            // with two scale-and-fade rings, the second starting 500 ms after the first.
            if (item.isEvaluation()) {
                holder.getView(R.id.fl_record_bg).setVisibility(View.VISIBLE);
                setAnim(holder.getView(R.id.view1), 1.0f, 1.8f, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnim(holder.getView(R.id.view2), 1.0f, 1.8f, 2000);
                    }
                }, 500);

                //处理完切到录制时隐藏声音按钮
                item.setEvaluation(false);
                // The flag is cleared after one bind, so any later rebind draws the idle state
                // unless the flag is set again.
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
                // Progress is (evaluationMaxProgress - evaluationProgress) × 1000. For example,
                // max 10 and progress 3 give 7000.
                if (item.getEvaluationMaxProgress() > 0) {
                    seekbar.setProgress((item.getEvaluationMaxProgress() * 1000 - item.getEvaluationProgress() * 1000));
                }
            } else {
                holder.getView(R.id.view1).clearAnimation();
                holder.getView(R.id.view2).clearAnimation();
                holder.getView(R.id.fl_record_bg).setVisibility(View.GONE);
                // Outside recording, recite mode hides both voice buttons unless recite help is
                // on.
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(isRecite && !item.isReciteHelp() ? View.INVISIBLE:View.VISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(!isRecite || item.isReciteHelp() ? View.VISIBLE:View.INVISIBLE);
                // A recite item that already has a recording always shows both voice buttons.
                if (isRecite && !TextUtils.isEmpty(item.getEvaluationPath())) {
                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                    holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                }
                holder.getTextView(R.id.tv_press_record).setText("点击录音");

                // When a max exists, the bar keeps whatever progress it already shows.
                if (item.getEvaluationMaxProgress() <= 0) {
                    seekbar.setProgress(0);
                }
            }


            // Playing the learner's recording restarts the shared frameAnimation. Otherwise it is
            // paused and, 200 ms later, the record icon switches to the "has recording" or "no
            // recording" image based on the path.
            if(item.isPlayEvaluation()){
                if(frameAnimation!= null){
                    frameAnimation.restartAnimation();
                }
            }else{
                if(frameAnimation!= null){
                    frameAnimation.pauseAnimation();
                }

                // The path is captured as a final local so the delayed runnable uses this bind's
                // value.
                final String evaluationPath = item.getEvaluationPath();
                saveFilePath = evaluationPath;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(evaluationPath)) {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                        } else {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                        }
                    }
                }, 200);

            }

            // The score box is clickable only outside read-only mode, reporting this row's
            // position.
            if (!isReadOnly) {
                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSpeechListener != null) {
                            onSpeechListener.doScoreClick(position);
                        }
                    }
                });
            }

            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 111");
                    if (onSpeechListener != null) {
                        onSpeechListener.doSpeechClick(position);
                    }
                }
            });
            // Starting a recording hides the sentence again in recite mode and turns recite help
            // off before notifying the listener.
            holder.getView(R.id.iv_speech).setOnClickListener(v -> {
                Log.e("onClick", "onClick: 222");
                holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE:View.VISIBLE);
                item.setReciteHelp(false);
                if (onSpeechListener != null) {
                    onSpeechListener.doEvaluationClick(position);
                }
            });
            holder.getView(R.id.iv_my_record).setOnClickListener(v -> {
                Log.e("onClick", "onClick: 333");
                if (onSpeechListener != null) {
                    onSpeechListener.doPlayClick(position);
                }
            });
            // The system-voice icon reflects isPlaySysAudio on every bind.
            holder.getImageView(R.id.iv_play_sysvoice).setImageResource(item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);
            View iv_lable = holder.getImageView(R.id.iv_lable);

            // 判断该item 是否回答过 没有回答过不显示
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
                ViewUtils.setVisibility(iv_lable,View.GONE);
            } else {
                if(isRecite){
                    holder.getTextView(R.id.speech_content).setVisibility(View.VISIBLE);
                }

                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                // isShow becomes 1 only when the item exists, has no second sound text, its text
                // fails Utils.checkTone, and the adapter is not read-only.
                int isShow = 0;
                if(item.getItem()!= null && TextUtils.isEmpty(item.getItem().getSoundText2())){
                    if(!Utils.checkTone(item.getItem().getText()) && !isReadOnly){
                        isShow = 1;
                    }else{
                        isShow = 0;
                    }
                }else {
                    isShow = 0;
                }

                StuHomeworkUtils.setEvaluatorStar(item.getScore(),
                        holder.getImageView(R.id.iv_star_1),
                        holder.getImageView(R.id.iv_star_2),
                        holder.getImageView(R.id.iv_star_3),
                        (SVGAImageView) holder.itemView.findViewById(R.id.speech_svga_iv),
                        item
                );
                // The label shows only when isShow is 1 and the score is below 70. For example, 65
                // shows it and 70 hides it.
                ViewUtils.setVisibility(iv_lable,isShow == 0 || item.getScore() >= 70 ? View.GONE : View.VISIBLE);
                // 老师或VIP不显示该标签
                if (Common.isTeacherOrVip()){
                    ViewUtils.setVisibility(iv_lable, View.GONE);
                }
            }
            // Only one label pulses: the previous set is cancelled before a new pulse (scale 1.1,
            // 500 ms) starts, and is cleared when no label is visible.
            if (iv_lable != null && iv_lable.getVisibility() == View.VISIBLE) {
                if (mImproveScoreAnimatorSet != null) {
                    AnimationUtils.cancelAnimator(mImproveScoreAnimatorSet);
                }
                mImproveScoreAnimatorSet = AnimationUtils.startPulseAnimation(iv_lable, 1.1f, 500);
            } else {
                if (mImproveScoreAnimatorSet != null) {
                    AnimationUtils.cancelAnimator(mImproveScoreAnimatorSet);
                    mImproveScoreAnimatorSet = null;
                }
            }
        } else if (item.getItemViewType() == 3) {
            // Type-3 rows read their comment text and audio path from getPyMoreBean(). Each part
            // is hidden when empty.
            String comment = item.getPyMoreBean().getContent();
            String audioPath = item.getPyMoreBean().getAudio();
            if (!TextUtils.isEmpty(comment)) {
                holder.getTextView(R.id.tv_comment).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_comment).setText(comment);
            } else {
                holder.getTextView(R.id.tv_comment).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(audioPath)) {
                holder.getLinearLayout(R.id.ll_audio).setVisibility(View.VISIBLE);
                TextView tv_duration = holder.getTextView(R.id.duration);
                ImageView iv_sound = holder.getImageView(R.id.iv_sound);
                // A one-slot array lets the listener and click handler reach the player created in
                // the same statement. The shared mAudioPlayer is overwritten by each type-3 bind.
                final AudioPlayer[] player = new AudioPlayer[1];
                mAudioPlayer = player[0] = new AudioPlayer(mContext, new AudioPlayerListener() {
                    @Override
                    public void audioPlayerUpdate(int action, Object... objects) {
                        switch (action) {
                            case 0: {
                                // Durations are whole seconds, capped at 60 and floored at 1. For
                                // example, 75000 gives "60''", 2500 gives "2''" and 800 gives
                                // "1''".
                                int totalLength = player[0].getTotalLength();
                                if (totalLength > 60 * 1000) {
                                    tv_duration.setText("60''");
                                } else {
                                    int minute = totalLength / 1000;
                                    if (minute == 0) {
                                        tv_duration.setText("1''");
                                    } else {
                                        tv_duration.setText(minute + "''");
                                    }

                                }
                                break;
                            }
                            // Action 2 restarts the shared frameAnimation, actions 3 and 4 pause
                            // it, and action 5 also resets the sound icon.
                            case 2:
                                if (frameAnimation != null) {
                                    frameAnimation.restartAnimation();
                                }
                                break;
                            case 3:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                            case 5:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                iv_sound.setImageResource(R.drawable.white_sound3);
                                break;
                            case 4:
                                if (frameAnimation != null) {
                                    frameAnimation.pauseAnimation();
                                }
                                break;
                        }
                    }

                    @Override
                    public void audioPlayerBufferingUpdate(int i, Object... objects) {

                    }

                    @Override
                    public void audioPlayerError(int i, int i1, Object... objects) {

                    }
                });
                // The path is set up front and set again on each tap before playing.
                mAudioPlayer.setPath(item.getPyMoreBean().getAudio());
                holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while playing pauses, rewinds to 0 and resets the icon. Otherwise
                        // it plays.
                        if (player[0] != null) {
                            player[0].setPath(item.getPyMoreBean().getAudio());
                            if (player[0].isPlaying()) {
                                player[0].pause();
                                player[0].setProgress(0);
                                iv_sound.setImageResource(R.drawable.white_sound3);
                            } else {
                                // Playing replaces the shared frameAnimation with one on this
                                // comment's sound icon, so a type-1 row loses its reference until
                                // rebound.
                                frameAnimation = new FrameAnimation(mContext, iv_sound, R.drawable.white_sound_play_anmilist, true);
                                player[0].play();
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
     * Scales the view from fromScale to toScale around its center while fading alpha from 1 to 0,
     * both repeating endlessly over duration ms. Used for the recording rings.
     */
    private void setAnim(View view, float fromScale, float toScale, long duration) {
        AnimationSet set = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(fromScale,
                toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.setDuration(duration);
        set.addAnimation(scaleAnimation);

        set.addAnimation(alphaAnimation);
        view.setAnimation(set);
    }

    //停止播放动画
    public void stopAnimation() {
        // Pauses only if not already paused.
        if (frameAnimation!=null&& !frameAnimation.isPause()) {
            frameAnimation.pauseAnimation();
        }
    }

    //销毁动画
    public void releaseAnimation() {
        // Nulling the field makes the next type-1 bind create a new FrameAnimation.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    /**
     * Callbacks carry the adapter position of the tapped row: doSpeechClick for the system-voice
     * button, doEvaluationClick for recording, doPlayClick for the learner's recording,
     * doScoreClick for the score box. onClick is the submit row.
     */
    public interface OnSpeechListener {

        void onClick();

        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doScoreClick(int position);

        void onAnimationFinish(int position);

        void doPlayClick(int position);
    }

    /**
     * Shared by type-1 playback and type-3 comment playback; whichever bound or tapped last owns
     * it.
     */
    private FrameAnimation frameAnimation;
    /**
     * Evaluation path of the last type-1 row bound while not playing.
     */
    String saveFilePath;

}
