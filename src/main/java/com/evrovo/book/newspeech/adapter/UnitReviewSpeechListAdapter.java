/*
 * Shows a unit's speech-practice list in a RecyclerView. Each SpeechItem supplies its own view
 * type, which picks both the layout in getItemLayoutId and the branch of bindData that fills it.
 * qryType ("1", "2", "4") changes translation visibility, text alignment, caption wording and
 * whether score tips are shown. Row taps go out to OnSpeechListener by adapter position, and
 * tapping a word opens WordDetailsDialog for this unit. All rows share speechPosition,
 * frameAnimation, isStartAnim and the Handler, so the recording animation state lives in the
 * adapter and not in each row.
 */
package com.evrovo.book.newspeech.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.WordDetailsDialog;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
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

public class UnitReviewSpeechListAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * Position of the last bound type-1 row, or -1 before any has been bound; bindData compares it
     * with the current position to decide whether frameAnimation must be rebuilt.
     */
    private int speechPosition = -1;

    /**
     * Receives every row tap as an adapter position; the type-1 handlers check it for null before
     * calling.
     */
    OnSpeechListener onSpeechListener;

    /**
     * Overwritten by each type-1 row that binds while its recording is not playing, so it holds
     * the evaluation path of the last such row.
     */
    String saveFilePath;
    private final String unitId;

    /**
     * Compared only as a string: "1" hides translations and centres text, "2" turns on score tip
     * texts and suppresses the error-tips box, "4" adds a heading line to captions.
     */
    private final String qryType;
    /**
     * Read at bind time only, so a change through setShowTranslate shows up when rows are bound
     * again.
     */
    private boolean isShowTranslate;
    /**
     * Paused when a word is tapped so that audio stops before the word dialog opens.
     */
    private final AudioPlayer mAudioPlayer;
    /**
     * One frame animation for the whole adapter, tied to the iv_my_record view of the type-1 row
     * that last created it.
     */
    private FrameAnimation frameAnimation;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * creates the adapter, and that thread must have a Looper.
     */
    private final Handler mHandler;
    /**
     * True while the looping record animations run; it keeps a recording row that is bound again
     * from restarting them, and it is cleared when a row binds in the idle state.
     */
    private boolean isStartAnim;
    /**
     * Paused, released and read for progress by the methods below, but only when it is not null.
     */
    private MyVideoPlayer videoPlayer;
    private TxVideoPlayerController controller;



    /**
     * Keeps the values used by bindData; nothing is bound until the RecyclerView asks for rows.
     */
    public UnitReviewSpeechListAdapter(Context mContext, List<SpeechItem> mData, String unitId, String qryType,boolean isShowTranslate,
                                       AudioPlayer mAudioPlayer, OnSpeechListener onSpeechListener) {
        super(mContext, mData);

        this.onSpeechListener = onSpeechListener;
        this.mHandler = new Handler();

        this.unitId = unitId;
        this.qryType = qryType;
        this.isShowTranslate = isShowTranslate;
        this.mAudioPlayer = mAudioPlayer;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself; with an empty list the superclass decides.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, SpeechItem item) {


        // Types -9, -4, -3, -6, 0 and 1 are filled here. Other types get a layout from
        // getItemLayoutId, but no branch of this method binds them.
        if (getItemViewType(position) == -9) {
            TextView tvTitle = holder.getTextView(R.id.tv_title);
            tvTitle.setText(item.getTitle());

        } else if (getItemViewType(position) == -4) {
            TextView tvMainTitle = holder.getTextView(R.id.tv_main_title);

            if (!TextUtils.isEmpty(item.getMainTitle())) {
                tvMainTitle.setVisibility(View.VISIBLE);
                tvMainTitle.setText(item.getMainTitle());
            } else {
                tvMainTitle.setVisibility(View.GONE);
            }

            TextView tvTitle = holder.getTextView(R.id.tv_title);
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setTextSize(16);
                tvTitle.setText(Utils.fromHtml(item.getTitle()));
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == -3) {
            ImageView ivCaptionPlay = holder.getImageView(R.id.iv_caption_play);
            TextView tvCaption = holder.getTextView(R.id.tv_caption);

            // With a tip audio URL the play icon shows and the text starts with leading spaces;
            // without one the icon is gone and the text has no padding. When qryType is "4" a
            // fixed heading line goes before the tips in both cases.
            if (!TextUtils.isEmpty(item.getTipUrl())) {
                ivCaptionPlay.setVisibility(View.VISIBLE);
                ivCaptionPlay.setOnClickListener(v -> onSpeechListener.doPlayTips(position));

                if ("4".equals(qryType)) {
                    tvCaption.setText("       你将在本章节中练习以下句型句子：\n"+item.getTips());
                }else {
                    tvCaption.setText("       " + item.getTips());
                }
            } else {
                ivCaptionPlay.setVisibility(View.GONE);
                if ("4".equals(qryType)) {
                    tvCaption.setText("你将在本章节中练习以下句型句子：\n"+item.getTips());
                }else {
                    tvCaption.setText(item.getTips());
                }
            }

        } else if (getItemViewType(position) == -6) {

            ImageView imageView = holder.getImageView(R.id.iv_image);
            FitUtils.setHeight(imageView, 180.0);

            if (!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoaderUtil.getBitmap(mContext, imageView, item.getImageUrl());
            }

            holder.getTextView(R.id.tv_title).setText(item.getMainTitle());
            holder.getTextView(R.id.tv_content).setText(item.getTitle());
        } else if (getItemViewType(position) == 0) {
            // A type-0 row needs its inner item; without it the row keeps whatever the recycled
            // views showed before.
            if (item.getItem() == null)
                return;
            // 设置翻译
            if ("1".equals(qryType)) {
                holder.getTextView(R.id.speech_translation).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
                holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
            }

            TextView tvCount = holder.getTextView(R.id.tv_count);
            if (item.getPos() != -1) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(item.getPos() + "/" + item.getTotal());
            } else {
                tvCount.setVisibility(View.GONE);
            }


            TextView textView = holder.getTextView(R.id.speech_content);

            if ("1".equals(qryType)) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setGravity(Gravity.LEFT);
            }

            textView.setText(item.getItem().getText());

            // The score box is hidden only when the score is 0 and there is no evaluation path, so
            // a recorded attempt scoring 0 still shows the box with one star.
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getResultContext())) {
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
                }

                // The first star is always full and the score picks the other two. For example, 65
                // gives a half second star, 75 a full second star, 85 a half third star, and 90 or
                // more three full stars.
                holder.getImageView(R.id.iv_star_1).setImageResource(R.drawable.newspeech_full_star);
                if (item.getScore() < 60) {
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_empty_star1);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 70) {
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_half_star1);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 80) {
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_half_star1);
                } else {
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_full_star);
                }

                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSpeechListener.doScoreClick(position);
                    }
                });
            }
        } else if (getItemViewType(position) == 1) {
            // A type-1 row is an interactive reading item: playback, recording, seek bar, score
            // and tips.
            if (item.getItem() == null)
                return;
            holder.getLinearLayout(R.id.ll_speech).setVisibility(View.VISIBLE);
            holder.getLinearLayout(R.id.ll_seek).setVisibility(View.VISIBLE);
            SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar);
            if (item.getItem() != null) {
                // Integer division turns milliseconds into whole seconds, so a read time of 2500
                // shows "2S".
                holder.getTextView(R.id.tv_time).setText((item.getItem().getReadTime()) / 1000 + "S");
            }
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
            // The maximum is read time times 1000, and the progress set further down uses the same
            // times-1000 scale.
            seekBar.setMax(item.getItem().getReadTime() * 1000);

            // The shared frame animation is rebuilt on the current row's image unless the same
            // position is bound again and an animation already exists, so a rebind of the playing
            // row keeps its animation.
            if (speechPosition == -1) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                        R.drawable.sentence_sound_play_anmilist, true);
            } else if (speechPosition != position) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                        R.drawable.sentence_sound_play_anmilist, true);
            } else if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                        R.drawable.sentence_sound_play_anmilist, true);
            }

            // Recorded only after the check above, so the next bind compares against this row.
            speechPosition = position;
            TextView tvCurPosition = holder.getTextView(R.id.tv_curposition);
            TextView tvCount = holder.getTextView(R.id.tv_count);
            if (item.getPos() != -1) {
                tvCurPosition.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.VISIBLE);
                tvCurPosition.setText("" + item.getPos());
                tvCount.setText("/" + item.getTotal());
            } else {
                tvCurPosition.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
            }
            //设置文字
            TextView tvText = holder.getTextView(R.id.speech_content);
            tvText.setText(item.getItem().getText());
            // Checked on the plain text before any HTML result replaces it; a true result later
            // hides the error tips and the score-box click.
            boolean isTone = Utils.checkTone(item.getItem().getText());
            if ("1".equals(qryType)) {
                tvText.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                tvText.setGravity(Gravity.LEFT);
            }
            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // When an evaluation result exists, its HTML replaces the plain sentence shown above.
            if (!TextUtils.isEmpty(item.getResultContext())) {
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }
            View wave_view1 = holder.getView(R.id.recording_anim_view1);
            View wave_view2 = holder.getView(R.id.recording_anim_view2);
            ImageView xunfei_img = holder.getImageView(R.id.record_icon_imageview);
            View bgView =holder.getImageView(R.id.record_bg_imageview);
            // In the idle state the ring animations are cleared. The seek bar is reset only when
            // no maximum progress has been recorded, so a finished countdown stays visible.
            if(!item.isEvaluation()){//未开始录音
                isStartAnim=false;
                bgView.setBackgroundResource(R.drawable.green_circle_bg);
                onToggleRecordingAnim(false, wave_view1, wave_view2, xunfei_img);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
                if(item.getEvaluationMaxProgress()<=0)
                    seekBar.setProgress(0);
            }else {//开始录音
                if(!isStartAnim){
                    onToggleRecordingAnim(true, wave_view1, wave_view2, xunfei_img);
                }
                bgView.setBackgroundResource(R.drawable.circle_red_bg);
                // The recording flag is used up on this bind, so the row returns to the idle look
                // on its next bind unless the caller sets the flag again.
                item.setEvaluation(false);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
                // Progress counts down: for example, a maximum of 5 and a current progress of 2
                // give (5 * 1000) - (2 * 1000) = 3000.
                if(item.getEvaluationMaxProgress()>0)
                    seekBar.setProgress((item.getEvaluationMaxProgress()*1000)-(item.getEvaluationProgress()*1000));
            }

            // Each bind tags the image with a new object, and the delayed task checks identity
            // against that tag, so a later bind of the same holder replaces the tag and the older
            // task no longer matches.
            final Object bindToken = new Object();
            holder.getImageView(R.id.iv_my_record).setTag(R.id.iv_my_record, bindToken);
            // While the user's recording plays, the shared frame animation restarts; otherwise it
            // is paused and the record icon is set after the delay.
            if(item.isPlayEvaluation()) {//播放录音中
                if (frameAnimation!=null){
                    frameAnimation.restartAnimation();
                }
            } else {
                if (frameAnimation!=null){
                    frameAnimation.pauseAnimation();
                }
                saveFilePath = item.getEvaluationPath();
                final String evaluationPath = saveFilePath;
                final ImageView ivMyRecord = holder.getImageView(R.id.iv_my_record);

                // The delayed choice uses this row's own path, 1000 ms later. It is skipped if the
                // holder has been bound again by then.
                mHandler.postDelayed(() -> {
                    if (ivMyRecord.getTag(R.id.iv_my_record) != bindToken) {
                        return;
                    }
                    if (!TextUtils.isEmpty(evaluationPath)) {
                        ivMyRecord.setImageResource(R.drawable.tch_spoken_record_default);
                    } else {
                        ivMyRecord.setImageResource(R.drawable.tch_spoken_no_record);
                    }
                }, 1000);
            }
            // These four handlers only pass the position on, and the listener decides what
            // playing, recording or score taps do.
            holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSpeechListener!=null)
                        onSpeechListener.doScoreClick(position);
                }
            });
            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSpeechListener!=null)
                        onSpeechListener.doSpeechClick(position);
                }
            });
            holder.getView(R.id.record_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSpeechListener!=null)
                        onSpeechListener.doEvaluationClick(position);
                }
            });
            holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSpeechListener!=null)
                        onSpeechListener.doPlayClick(position);
                }
            });
            // The system-voice icon follows the item's playing flag, so the caller must change
            // that flag and rebind to switch it.
            holder.getImageView(R.id.iv_play_sysvoice).setImageResource(item.isPlaySysAudio()
                    ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);

            final LinearLayout tips_container=holder.getLinearLayout(R.id.ll_tips_container);
            // Tapping the tips box sends a score tap, hides the box and shows the label. The hide
            // flag is stored on the item so the next bind keeps the box hidden.
            tips_container.setOnClickListener(v -> {
                if(onSpeechListener!=null){
                    onSpeechListener.doScoreClick(position);
                    tips_container.setVisibility(View.GONE);
                    item.setHideErrorTips(true);
                    holder.getView(R.id.iv_lable).setVisibility(View.VISIBLE);
                }
            });
            TextView tv_result_tips=holder.getTextView(R.id.tv_result_tips);
            // Hidden first so that only the score branches below can show a tip text.
            tv_result_tips.setVisibility(View.GONE);
            // 设置查看翻译
            if ("1".equals(qryType)) {
                holder.getTextView(R.id.speech_translation).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
                holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
            }

            boolean isError=false;
            // Score tip texts appear only when qryType is "2" for scores under 80; at 80 and above
            // they show for every qryType.
            boolean hasScore="2".equals(qryType);
            // Once there is a score or a recording the seek bar row is hidden and the stars are
            // drawn. Scores under 80 set isError and show the tips box.
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
                tips_container.setVisibility(View.GONE);
            } else {
                holder.getLinearLayout(R.id.ll_seek).setVisibility(View.GONE);
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.iv_star_1).setImageResource(R.drawable.newspeech_full_star);
                // For example, a score of 65 sets isError, shows the tips box and a half second
                // star, and shows the tip text only when hasScore is true.
                if (item.getScore() < 60) {
                    isError=true;
                    tips_container.setVisibility(View.VISIBLE);
                    if(hasScore){
                        tv_result_tips.setText("唔......听起来不太对哦,再试一次~");
                        tv_result_tips.setVisibility(View.VISIBLE);
                    }
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_empty_star1);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 70) {
                    isError=true;
                    if(hasScore) {
                        tv_result_tips.setVisibility(View.VISIBLE);
                        tv_result_tips.setText("你可以读得更好，再练一次吧~");
                    }
                    tips_container.setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_half_star1);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 80) {
                    isError = true;
                    if(hasScore) {
                        tv_result_tips.setVisibility(View.VISIBLE);
                        tv_result_tips.setText("离最好仅一步之遥，再接再励~");
                    }
                    tips_container.setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    // From 80 up the tips box is hidden and a praise text always shows, whatever
                    // qryType is.
                    tv_result_tips.setText("离最好仅一步之遥，再接再励~");
                    tips_container.setVisibility(View.GONE);
                    tv_result_tips.setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_half_star1);
                } else {
                    tv_result_tips.setText("发音超级棒！");
                    tips_container.setVisibility(View.GONE);
                    tv_result_tips.setVisibility(View.VISIBLE);
                    holder.getImageView(R.id.iv_star_2).setImageResource(R.drawable.newspeech_full_star);
                    holder.getImageView(R.id.iv_star_3).setImageResource(R.drawable.newspeech_full_star);
                }
            }
            // The hide request is used once: the box stays hidden for this bind, the flag goes
            // back to false, and the label shows only for scores under 80.
            if(item.isHideErrorTips()) {
                tips_container.setVisibility(View.GONE);
                item.setHideErrorTips(false);
                holder.getView(R.id.iv_lable).setVisibility(isError?View.VISIBLE:View.GONE);
            }

            // Runs last so that it overrides the score branches: in scored mode, for tone text, or
            // when there is a second sound text, there is no tips box, no label and no score-box
            // click.
            if(hasScore || isTone||!TextUtils.isEmpty(item.getItem().getSoundText2())){
                tips_container.setVisibility(View.GONE);
                holder.getView(R.id.iv_lable).setVisibility(View.GONE);
                holder.getView(R.id.score_box).setOnClickListener(null);
            }
            // Words are split from the plain text, but spans go onto the displayed HTML, which is
            // the evaluation result when there is one.
            addWordClick(holder.getTextView(R.id.speech_content), item.getItem().getText(),
                    !TextUtils.isEmpty(item.getResultContext()) ? item.getResultContext() : item.getItem().getText());
        }
    }

    /**
     * Makes each space-separated word of the sentence tappable to open its word dialog; a sentence
     * without spaces makes the whole TextView tappable instead. An empty sentence changes nothing.
     */
    private void addWordClick(TextView tvSpeechContent, String sText,String sHtmlText) {
        if (TextUtils.isEmpty(sText))
            return;

        // Punctuation is stripped so that a token such as "cat." is looked up as "cat" in the
        // displayed text.
        sText = sText.replace(",", "")
                .replace(".", "")
                .replace("!", "")
                .replace("?", "")
                .replace(";", "")
                .replace("...", "");

        String[] newSplitText = {};
        // Splitting happens only when a space exists, so a single word leaves the array empty and
        // takes the else branch.
        if (sText.contains(" ")) {
            newSplitText = sText.split(" ");
        }


        if (newSplitText.length > 0) {
            //测评显示信息
            SpannableStringBuilder spannableBuilder;
            // Cast so that spans can be added to the built text before it is set on the view.
            spannableBuilder = (SpannableStringBuilder) Utils.fromHtml(sHtmlText);

            int searchFrom = 0;
            for (String word : newSplitText) {
                // Empty tokens, which come from repeated spaces, and tokens accepted by
                // Utils.isAnyNumeric2 get no span.
                if (!TextUtils.isEmpty(word) && !Utils.isAnyNumeric2(word)) {
                    // indexOf searches after the previous matched word, so words are matched in
                    // order. For example, in "cat a" the span for "a" starts at index 4. A
                    // repeated word covers its next occurrence, and a word that isn't found gets
                    // no span.
                    int start = spannableBuilder.toString().indexOf(word, searchFrom);

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NotNull View widget) {

                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                mAudioPlayer.pause();
                            }

                            // mContext is cast to Activity here, so the adapter must be built with
                            // an Activity context for word taps to work.
                            WordDetailsDialog.showDialog((Activity) mContext, word, unitId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);// 去掉下划线
                        }
                    };

                    if (start != -1) {
                        spannableBuilder.setSpan(clickableSpan, start, start + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        searchFrom = start + word.length();
                    }
                }
            }
            // ClickableSpan gets taps only through a link movement method, and without it the
            // words would show but not respond.
            tvSpeechContent.setMovementMethod(CustomLinkMovementMethod.getInstance());
            tvSpeechContent.setText(spannableBuilder);
        } else {

            // This opens the dialog with the whole text currently shown in the view, which may be
            // the HTML result rather than the plain sentence.
            tvSpeechContent.setOnClickListener(view -> WordDetailsDialog.showDialog((Activity) mContext, tvSpeechContent.getText().toString(), unitId));
        }
    }

    /**
     * All three views are cleared first so repeated calls don't stack animations, and wave_view2's
     * pending start task, kept in its tag, is removed. On start the first ring and the icon begin
     * at once and the second ring starts 500 ms later, a quarter into the ring's 2000 ms cycle, so
     * the two rings stay out of step.
     */
    private void onToggleRecordingAnim(boolean onStart,View wave_view1, View wave_view2, ImageView xunfei_img) {
        if (wave_view1 != null) {
            wave_view1.clearAnimation();
        }

        if (wave_view2 != null) {
            wave_view2.removeCallbacks((Runnable) wave_view2.getTag(R.id.recording_anim_view2));
            wave_view2.clearAnimation();
        }

        if (xunfei_img != null) {
            xunfei_img.clearAnimation();
        }
        if (onStart) {
            isStartAnim=true;
            // 开始动画
            startRecordingAnim(wave_view1, 1F, 1.8F, 1000 * 2, true, false);
            startRecordingAnim(xunfei_img, 1F, 1.3F, 1000, false, true);

            if (wave_view2 != null) {
                Runnable startRing2 = () -> startRecordingAnim(wave_view2, 1F, 1.8F, 1000 * 2, true, false);
                wave_view2.setTag(R.id.recording_anim_view2, startRing2);
                wave_view2.postDelayed(startRing2, 500);
            }
        }
    }


    /**
     * 录音时的缩放（及渐隐）循环动画
     */
    public static void startRecordingAnim(View target, float start, float end, long duration, boolean isAlp,
                                          boolean reverse) {
        // Scales about the view's centre and repeats forever. reverse makes the scale swing back
        // and forth as a pulse, and isAlp adds a fade from 1 to 0 over each cycle so a ring grows
        // and fades out. A null target does nothing, and any Throwable is printed rather than
        // thrown.
        if (target == null) {
            return;
        }

        try {
            AnimationSet as = new AnimationSet(true);
            Animation aS = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            aS.setRepeatCount(Animation.INFINITE);
            aS.setDuration(duration);
            if (reverse) {
                aS.setRepeatMode(Animation.REVERSE);
            }

            as.addAnimation(aS);

            if (isAlp) {
                Animation alphaAnim = new AlphaAnimation(1, 0);
                alphaAnim.setRepeatCount(Animation.INFINITE);
                alphaAnim.setDuration(duration);

                as.addAnimation(alphaAnim);
            }


            target.startAnimation(as);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放播放器
     */
    public void releaseVideo() {
        // Pauses before release and clears the field so later calls do nothing until a new player
        // is set.
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
            videoPlayer = null;
        }
    }


    public int lookCount() {
        if (videoPlayer==null)
            return 0;

        // The 100f factor makes the division run in float, so it doesn't truncate to 0. For
        // example, 40000 of 100000 gives 40, which is over 30, so the method returns 1.
        int progress = (int) (videoPlayer.getCurrentPosition() * 100f / videoPlayer.getDuration());

        return progress > 30 ? 1 : 0;
    }

    /**
     * 暂停播放器
     */
    public void pauseVideo() {
        // Pauses only while playing, so calling it repeatedly does nothing after the first time.
        if (videoPlayer != null&&videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }
    /**
     * 是否禁止视频播放
     */
    public void prohibitVideo(boolean flag) {
        // Passes the flag to the video controller when one exists; otherwise the call does
        // nothing.
        if (controller != null) {
            controller.setProhibitPlay(flag);
        }
    }

    /**
     * 停止录音动画
     */
    public void stopAnimation() {
        // Pauses only if the animation is not already paused, so the next bind can restart it.
        if (frameAnimation != null) {
            if (!frameAnimation.isPause())
                frameAnimation.pauseAnimation();
        }
    }

    /**
     * 释放动画
     */
    public void releaseAnimation() {
        // Clearing the field makes the next type-1 bind build a new animation.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Maps each item view type to its layout, and any type not listed falls back to the voice
        // exercise layout.
        int layoutId;
        switch (viewType) {
            case -9: //标题
                layoutId = R.layout.speech_ice_break_plan_main_title;
                break;
            case -6://图片内容
                layoutId = R.layout.new_homework_speech_image_item;
                break;
            case -4: //课程标题
                layoutId = R.layout.new_homework_speech_top_item;
                break;
            case -5: //视频
                layoutId = R.layout.new_homework_speech_video_item;
                break;
            case -3: //提示
                layoutId = R.layout.new_homework_speech_tips_item;
                break;
            case 0:
                layoutId = R.layout.new_homework_speech_item;
                break;
            case -7: //图文
                layoutId = R.layout.new_homework_speech_picture_item;
                break;
            case 1: //练习朗读
                layoutId = R.layout.new_homework_speech_title_item;
                break;
            case -8: //配音
                layoutId = R.layout.new_homework_speech_dubbing_item;
                break;
            default:
                layoutId = R.layout.newspeech_voice_exercise_item;
                break;
        }

        return layoutId;
    }

    /**
     * 练习Item事件回调
     */
    public interface OnSpeechListener {
        /**
         * Every method but onClick takes the adapter position of the tapped row; the calls in this
         * adapter use only the position-taking methods.
         */
        void onClick();

        void doPlayTips(int position);

        void doSpeechClick(int position);
        void doEvaluationClick(int position);

        void doPlayClick(int position);

        void doScoreClick(int position);

    }

    /**
     * Only the stored flag changes here, so the caller must notify the adapter for visible rows to
     * update.
     */
    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }
}
