/*
 * Binds a RecyclerView list of speech-practice items and picks one of four layouts from each
 * item's own view type: 1 is the interactive exercise card, 0 a simpler scored card, 4 a
 * confirm-button row and 5 a bottom remark row. For type 1 it reads item flags (evaluating,
 * playing back, star animation, hidden tips) to set up the record-button pulse, a frame animation
 * on the user's recording icon, star images from the score, and tappable words that open a
 * word-details dialog. Each tap is passed to an OnSpeechListener with the bound position, and
 * state returns to the rows only through the item flags read on the next bind. The recite and
 * translate switches are adapter-wide and apply to every row bound after they change.
 */
package com.evrovo.book.newspeech.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evrovo.book.R;
import com.evrovo.book.newspeech.WordDetailsDialog;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * List adapter over SpeechItem whose layout and binding are chosen per item by the type the item
 * reports, not by position.
 */
public class NewSpeechDetailsAdapter extends MRecyclerAdapter<SpeechItem> {
    /**
     * Holds the evaluation path of the last type-1 item bound while not playing back; it is copied
     * into a local before the delayed icon task captures it.
     */
    String saveFilePath;
    OnSpeechListener onSpeechListener;
    /**
     * When true, sentence text is hidden until the item has a score or a recording, and the
     * system-voice row is hidden too.
     */
    boolean isRecite;
    boolean isShowTranslate;
    /**
     * One instance for the whole adapter, tied to the icon view of the last type-1 row bound;
     * every type-1 bind releases the previous one first.
     */
    private FrameAnimation frameAnimation;
    /**
     * Paused when a word span is tapped, so playback stops before the word dialog opens.
     */
    private final AudioPlayer mAudioPlayer;
    /**
     * Position of the last type-1 row bound; -1 until the first such bind.
     */
    private int speechPosition = -1;
    private Handler mHandler;

    /**
     * Notifies a full data change so every visible row rebinds and applies the new text and row
     * visibility.
     */
    public void setRecite(boolean recite) {
        isRecite = recite;
        notifyDataSetChanged();
    }

    public NewSpeechDetailsAdapter(Context context, List<SpeechItem> data, boolean isRecite, boolean isShowTranslate, AudioPlayer audioPlayer, OnSpeechListener onSpeechListener) {
        super(context, data);
        this.isRecite = isRecite;
        this.isShowTranslate = isShowTranslate;
        this.onSpeechListener = onSpeechListener;
        // A no-argument Handler attaches to the Looper of the calling thread, so the adapter must
        // be built on the main thread for the delayed icon task to touch views.
        mHandler = new Handler();
        mAudioPlayer = audioPlayer;
    }

    /**
     * Takes the view type from the item itself; when the list check fails or the position is past
     * the end, it falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextTools.isEmpty(mData) && mData.size() > position) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }


    /**
     * Dispatches on the item's view type; each branch sets every view it uses, because recycled
     * holders keep whatever the last bind left on them.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechItem item) {
        // The count line is added only above 500, e.g. a total of 501 shows the count plus the
        // reward text, while exactly 500 shows the reward text alone.
        if (getItemViewType(position) == 5) {
            if (item.getTotal() > 500) {
                holder.getTextView(R.id.tv_count).setText("已有 " + item.getTotal() + "人获得精准口语分析报告\n完成此环节可获1积分，不重复奖励");
            } else {
                holder.getTextView(R.id.tv_count).setText("完成此环节可获1积分，不重复奖励");
            }
        } else if (getItemViewType(position) == 4) {
            holder.getTextView(R.id.speech_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpeechListener.onClick();
                }
            });
        } else if (getItemViewType(position) == 0) {

            // Type-0 rows without content bean are left as bound before.
            if (item.getItem() == null) return;

            // Shows position+1 over size-1, e.g. position 0 in a list of 11 items reads 1/10.
            holder.getTextView(R.id.tv_count).setText((position + 1) + "/" + (mData.size() - 1));
            holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
            holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
            // Mirrors the adapter's recite flag into the content bean on every bind.
            item.getItem().setShowNewTranslate(isRecite);
            holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the card does
            // not jump when the text is revealed.
            holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
            // An item counts as attempted when it has a non-zero score or a recording path; only
            // then is the score box shown and, in recite mode, the text revealed.
            if (item.getScore() != 0 || !TextUtils.isEmpty(item.getEvaluationPath())) {
                if (isRecite)
                    holder.getTextView(R.id.speech_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);

                // The scored HTML replaces the plain sentence when present.
                if (!TextUtils.isEmpty(item.getResultContext()))
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));

                // Only the second and third stars change with the score: below 60 both empty,
                // 60-69 half/empty, 70-79 full/empty, 80-89 full/half, 90 and up full/full; e.g.
                // 85 gives a full second star and a half third.
                if (item.getScore() < 60) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_empty_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 70) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_half_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 80) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_half_star1);
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_full_star);
                }

                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSpeechListener.doScoreClick(position);
                    }
                });
            } else {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == 1) {
            // The previous animation is released on every type-1 bind, so only the row bound last
            // holds a running frame animation.
            if (frameAnimation != null) {
                frameAnimation.release();
                frameAnimation = null;
            }
            if (!TextUtils.isEmpty(item.getEvaluationPath())) {
                // With the field cleared above, a new animation is built whenever the item has a
                // recording path, whichever of these branches matches.
                if (speechPosition == -1) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                } else if (speechPosition != position) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                } else if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record), R.drawable.sentence_sound_play_anmilist, true);
                }
            }
            // Recorded after the animation choice so the checks above compare against the previous
            // type-1 bind.
            speechPosition = position;
            holder.getTextView(R.id.tv_curposition).setText(position + 1 + ""); //获取当前词条位置
            // Same total as the type-0 counter, split so the current index can be styled apart
            // from the total.
            holder.getTextView(R.id.tv_count).setText("/" + (mData.size() - 1));
            boolean isDanSenContains = false;/*是否单声调*/
            boolean hasSentence = false;

            if (item.getItem() != null) {
                String content = item.getItem().getText();
                /*判断当前的音标是否为单声调*/
                isDanSenContains = Utils.checkTone(content);

                holder.getTextView(R.id.speech_content).setText(content);

                // Any of these punctuation marks makes the content count as a sentence, e.g.
                // "Hello, world" is a sentence and "apple" a word; the flag only picks which tips
                // text is shown below.
                if (!TextUtils.isEmpty(content) && (content.contains(",") || content.contains("!") || content.contains("?")
                        || content.contains(";") || content.contains("...") || content.contains("."))) {
                    hasSentence = true;
                }
                holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
            }

            // Bold is set on every bind because a recycled holder may carry a different typeface.
            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The scored HTML, when present, replaces the plain text set a few lines above.
            if (!TextUtils.isEmpty(item.getResultContext())) {
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }
            if (item.getItem() != null)
                item.getItem().setShowNewTranslate(isRecite);
            holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
            holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
            holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
            View mRecordAnimView1 = holder.getView(R.id.recording_anim_view1);
            View mRecordAnimView2 = holder.getView(R.id.recording_anim_view2);
            ImageView mMicImageView = holder.getImageView(R.id.record_icon_imageview);
            View mMicCircleBgImageView = holder.getImageView(R.id.record_bg_imageview);
            // Idle state: green mic background, pulse stopped, both audio rows shown; in recite
            // mode the system-voice row stays hidden until the item has a recording.
            if (!item.isEvaluation()) {
                mMicCircleBgImageView.setBackgroundResource(R.drawable.green_circle_bg);
                onToggleRecordingAnim(false, mRecordAnimView1, mRecordAnimView2, mMicImageView);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
                if (isRecite && !TextUtils.isEmpty(item.getEvaluationPath())) {
                    holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                }
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
            } else {
                // Recording state: red background and pulsing rings, with both audio rows hidden
                // while recording.
                mMicCircleBgImageView.setBackgroundResource(R.drawable.circle_red_bg);
                onToggleRecordingAnim(true, mRecordAnimView1, mRecordAnimView2, mMicImageView);
                // The evaluating flag is consumed here, so the next rebind shows the idle state
                // unless the flag is set again before it.
                item.setEvaluation(false);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
            }

            // A holder is reused across items, so the icon task still pending from its last bind
            // is cancelled; otherwise it could overwrite the icon of the item now shown.
            Object pendingIcon = holder.itemView.getTag(R.id.iv_my_record);
            if (pendingIcon instanceof Runnable) {
                mHandler.removeCallbacks((Runnable) pendingIcon);
            }
            // While the item's own recording plays, the frame animation runs; otherwise it is
            // paused and a static icon is set after a delay.
            if (item.isPlayEvaluation()) {
                if (frameAnimation != null)
                    frameAnimation.restartAnimation();
            } else {
                if (frameAnimation != null)
                    frameAnimation.pauseAnimation();

                // The delayed runnable uses the path captured when it is posted. Rebinding this
                // holder cancels any runnable still pending for it.
                saveFilePath = item.getEvaluationPath();
                final String recordPath = saveFilePath;
                Runnable iconTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(recordPath)) {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                        } else {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                        }
                    }
                };
                // Storing the task in the item view's tag is what lets the next bind of this
                // holder find and cancel it.
                holder.itemView.setTag(R.id.iv_my_record, iconTask);
                // The static icon shows the recorded state when a path exists and the no-record
                // state when it is empty, one second after binding.
                mHandler.postDelayed(iconTask, 1000);
            }

            // Taps on the score box are ignored for a perfect score of 100 and when no listener is
            // set.
            holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSpeechListener == null) return;
                    if (item.getScore() == 100) return;
                    onSpeechListener.doScoreClick(position);
                }
            });

            // Tapping the play icon asks the listener to play the reference audio for this
            // position.
            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 111");
                    if (onSpeechListener != null) {
                        onSpeechListener.doSpeechClick(position);
                    }
                }
            });

            // The whole record area, not only the mic icon, starts or finishes an evaluation
            // through the listener.
            holder.getView(R.id.record_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 222");
                    if (onSpeechListener != null) {
                        onSpeechListener.doEvaluationClick(position);
                    }
                }
            });

            // Tapping the recording icon asks the listener to play back the user's recording.
            holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 333");
                    if (onSpeechListener != null) {
                        onSpeechListener.doPlayClick(position);
                    }
                }
            });

            // The play icon reflects whether the reference audio is currently playing for this
            // item.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice), item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);

            LinearLayout tipsContainer = holder.getLinearLayout(R.id.ll_tips_container);

            holder.getTextView(R.id.tv_pron_tips).setText(hasSentence ? "句子发音还存在些问题" : "单词发音还存在些问题");

            // Tapping the tips opens the score details, hides the tips, shows the label and marks
            // the item so the next bind keeps the tips hidden.
            tipsContainer.setOnClickListener(v -> {
                if (onSpeechListener != null) {
                    onSpeechListener.doScoreClick(position);
                    tipsContainer.setVisibility(View.GONE);
                    item.setHideErrorTips(true);
                    holder.getView(R.id.iv_lable).setVisibility(View.VISIBLE);
                }
            });

            // The label is hidden by default and shown again only by the hidden-tips branch or a
            // tips tap.
            holder.getView(R.id.iv_lable).setVisibility(View.GONE);
            boolean showErrorTips = false;
            if (item.getScore() != 0 || !TextUtils.isEmpty(item.getEvaluationPath())) {
                SVGAImageView svgaView = (SVGAImageView) holder.getView(R.id.iv_star_svg);
                ImageView star1View = holder.getImageView(R.id.iv_star_1);
                ImageView star2View = holder.getImageView(R.id.iv_star_2);
                ImageView star3View = holder.getImageView(R.id.iv_star_3);
                // While the star animation flag is set the SVGA view replaces the three static
                // stars until the animation's finish callback swaps them back.
                if (item.isShowStarAnim()) {
                    svgaView.setVisibility(View.VISIBLE);
                    star1View.setVisibility(View.GONE);
                    star2View.setVisibility(View.GONE);
                    star3View.setVisibility(View.GONE);
                    startStarSvga(svgaView, star1View, star2View, star3View, item);

                } else {
                    star1View.setVisibility(View.VISIBLE);
                    star2View.setVisibility(View.VISIBLE);
                    star3View.setVisibility(View.VISIBLE);
                    svgaView.setVisibility(View.GONE);
                }
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);

                if (isRecite)
                    holder.getTextView(R.id.speech_content).setVisibility(View.VISIBLE);

                // Scores below 70 also show the error tips, e.g. 65 gives a half second star, an
                // empty third star and the tips; 70 and above hide them.
                if (item.getScore() < 60) {
                    showErrorTips = true;
                    tipsContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star2View, R.drawable.newspeech_empty_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star3View, R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 70) {
                    showErrorTips = true;
                    tipsContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star2View, R.drawable.newspeech_half_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star3View, R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 80) {
                    tipsContainer.setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star2View, R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star3View, R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    tipsContainer.setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star2View, R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star3View, R.drawable.newspeech_half_star1);
                } else {
                    tipsContainer.setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star2View, R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, star3View, R.drawable.newspeech_full_star);
                }
            } else {
                holder.getView(R.id.score_box).setVisibility(View.GONE);
                tipsContainer.setVisibility(View.GONE);
            }
            // The hide request is used up once: tips stay hidden this bind, the label appears only
            // if the score would have shown tips, and the flag is reset so a later bind shows the
            // tips again.
            if (item.isHideErrorTips()) {
                tipsContainer.setVisibility(View.GONE);
                item.setHideErrorTips(false);
                holder.getView(R.id.iv_lable).setVisibility(showErrorTips ? View.VISIBLE : View.GONE);
            }
            /*单声调的时候隐藏错误点的按钮*/
            if (isDanSenContains || (item.getItem() != null && !TextUtils.isEmpty(item.getItem().getSoundText2()))) {
                // This check runs after the score logic so it overrides any tips or label shown
                // above; an item with a second sound text is treated the same way.
                tipsContainer.setVisibility(View.GONE);
                holder.getView(R.id.iv_lable).setVisibility(View.GONE);
                // Removing the listener makes the score box inert for these items, replacing the
                // one set earlier in this bind.
                holder.getView(R.id.score_box).setOnClickListener(null);
            }
            // The scored HTML is passed as the display text when present so word spans land on the
            // coloured text actually shown.
            if (item.getItem() != null)
                addWordClick(holder.getTextView(R.id.speech_content), item.getItem().getText(), !TextUtils.isEmpty(item.getResultContext()) ? item.getResultContext() : item.getItem().getText());

        }
    }

    /**
     * Plays the star SVGA asset once; decoding is asynchronous, and on completion the drawable is
     * set and started, after which the finish callback clears the item's flag so later binds show
     * static stars.
     */
    private void startStarSvga(SVGAImageView svgaView, ImageView star1View, ImageView star2View, ImageView star3View, SpeechItem item) {
        svgaView.setLoops(1);
        new SVGAParser(mContext).decodeFromAssets("speech_star_anim.svga", new SVGAParser.ParseCompletion() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.P)
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Clearing the flag on the item, not only the view, keeps the animation from
                // replaying when the row is rebound.
                item.setShowStarAnim(false);
                svgaView.setVisibility(View.GONE);
                star1View.setVisibility(View.VISIBLE);
                star2View.setVisibility(View.VISIBLE);
                star3View.setVisibility(View.VISIBLE);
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
     * Makes each word of the shown text tappable to open the word dialog; punctuation is stripped
     * and the text split on spaces, e.g. "Hello, world." yields "Hello" and "world"; text without
     * spaces gets one click listener on the whole TextView instead.
     */
    private void addWordClick(TextView mSoundTextView, String text, String showText) {
        if (TextUtils.isEmpty(text)) return;
        text = text.replace(",", "").replace(".", "").replace("!", "").replace("?", "").replace(";", "").replace("...", "");
        String[] netWordCache = new String[0];

        if (text.contains(" ")) {
            netWordCache = text.split(" ");
        }
        if (netWordCache.length > 0) {
            // The cast requires Utils.fromHtml to return a SpannableStringBuilder.
            SpannableStringBuilder builder = (SpannableStringBuilder) Utils.fromHtml(showText);
            // Each search starts after the previous match, so repeated words map to successive
            // occurrences, e.g. in "the cat the dog" the second "the" is found at index 8, not 0.
            int searchFrom = 0;
            for (String word : netWordCache) {
                // Empty pieces from double spaces and words the numeric check accepts get no span.
                if (TextUtils.isEmpty(word) || Utils.isAnyNumeric2(word)) {
                    continue;
                }
                int position = builder.toString().indexOf(word, searchFrom);

                ClickableSpan span = new ClickableSpan() {

                    @Override
                    public void onClick(@NotNull View widget) {
                        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        }
                        // The cast requires the adapter to have been built with an Activity
                        // context.
                        WordDetailsDialog.showDialog((Activity) mContext, word, "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the tappable words looking like plain text, with no link
                        // underline.
                        ds.setUnderlineText(false);
                    }
                };
                // A word not found in the shown text gets no span, and the search start stays
                // where it was.
                if (position != -1) {
                    builder.setSpan(span, position, position + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    searchFrom = position + word.length();
                }
            }
            // A link movement method is what routes touches to the ClickableSpans; without it the
            // spans would not respond.
            mSoundTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            mSoundTextView.setText(builder);
        } else {
            // The dialog receives whatever text the view holds at tap time, not the text passed
            // in.
            mSoundTextView.setOnClickListener(v -> WordDetailsDialog.showDialog((Activity) mContext, mSoundTextView.getText().toString(), ""));
        }
    }

    /**
     * 麦克风动画
     */
    private void setAnim(View view, float fromScale, float toScale, long dur) {
        //这个AnimationSet设置成true，意味着下面的动画通用这个动画插入器。如果不是的话，设置什么插入器都无效
        AnimationSet set = new AnimationSet(true);
        //RELATIVE_TO_SELF 相对于自身的中心点
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //透明度的渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        scaleAnimation.setDuration(dur);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // Setting the set's duration also applies it to both children, so the fade runs over the
        // same time as the scale.
        set.setDuration(dur);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        view.setAnimation(set);
    }


    /**
     * Stops all three recording animations and cancels the second ring's pending start before
     * optionally restarting them; with start true the first ring and the mic begin at once and the
     * second ring 500 ms later, a quarter of its 2000 ms cycle, so the two rings pulse out of
     * step.
     */
    private void onToggleRecordingAnim(boolean start, View view1, View view2, ImageView micImageView) {
        if (view1 != null) {
            view1.clearAnimation();
        }
        if (view2 != null) {
            view2.clearAnimation();
            // The pending ring task is kept in the view's tag so a later toggle, including a
            // rebind to idle, can cancel it before it fires.
            Object pendingRing = view2.getTag(R.id.recording_anim_view2);
            if (pendingRing instanceof Runnable) {
                view2.removeCallbacks((Runnable) pendingRing);
            }
        }
        if (micImageView != null) {
            micImageView.clearAnimation();
        }
        if (start) {
            startRecordingAnim(view1, 1f, 1.8f, 2000, true, false);
            // The mic pulses 1 to 1.3 and back because repeat is true, while the rings grow to 1.8
            // and fade out before restarting.
            startRecordingAnim(micImageView, 1f, 1.3f, 1000, false, true);
            Runnable ringTask = () -> startRecordingAnim(view2, 1f, 1.8f, 2000, true, false);
            view2.setTag(R.id.recording_anim_view2, ringTask);
            view2.postDelayed(ringTask, 500);
        }
    }

    /**
     * 录音动画
     */
    public static void startRecordingAnim(View imageView, float fromScale, float toScale, long dur, boolean hideAlpha, boolean repeat) {
        // A null view is ignored, and any failure while building or starting the animation is
        // printed rather than thrown.
        if (imageView == null) return;
        try {
            //这个AnimationSet设置成true，意味着下面的动画通用这个动画插入器。如果不是的话，设置什么插入器都无效
            AnimationSet set = new AnimationSet(true);
            //RELATIVE_TO_SELF 相对于自身的中心点
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setDuration(dur);
            if (repeat) {
                // REVERSE makes the scale run back down each cycle, a pulse, instead of jumping
                // back to the start size.
                scaleAnimation.setRepeatMode(Animation.REVERSE);
            }
            set.addAnimation(scaleAnimation);
            // When hideAlpha is true the view fades from opaque to transparent over the same
            // duration as the scale.
            if (hideAlpha) {
                //透明度的渐变动画
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setDuration(dur);
                set.addAnimation(alphaAnimation);
            }
            imageView.startAnimation(set);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the shared frame animation only when one exists and is still running.
     */
    public void stopAnimation() {
        if (frameAnimation == null || frameAnimation.isPause())
            return;
        frameAnimation.pauseAnimation();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // Clears any view animation left on a recycled item view when it reattaches; errors
            // are logged, not thrown.
            holder.itemView.clearAnimation();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type not listed falls back to the same layout as type 0.
        switch (viewType) {
            case 1:
                return R.layout.new_speech_exercise_title_item;
            case 0:
                return R.layout.new_speech_exercise_item;
            case 4:
                return R.layout.newspeech_btn_item;
            case 5:
                return R.layout.new_speech_bottom_remarks_item;
        }
        return R.layout.new_speech_exercise_item;
    }

    public boolean isRecite() {
        return isRecite;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    /**
     * Unlike setRecite this does not notify, so rows change only when they are next rebound.
     */
    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    /**
     * Callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnSpeechListener {
        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doPlayClick(int position);

        void doScoreClick(int position);

        void onClick();

        void onAnimationFinish(int position);
    }
}
