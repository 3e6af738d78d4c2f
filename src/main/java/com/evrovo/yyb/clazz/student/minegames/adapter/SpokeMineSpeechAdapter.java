/*
 * Binds speech-practice rows to one of two layouts, chosen by each item's own view type, and turns
 * taps into OnSpeechListener callbacks carrying the row position. The recording, scoring and
 * playback work itself is left to the listener. At bind time each row's score sets two star images
 * and a cleared or not-cleared status, whose pass mark depends on mineType. For the practice card,
 * bindData also drives one adapter-wide FrameAnimation on the bound row's own-record icon and a
 * pulsing recording animation, and addWordClick adds word taps that open WordDetailsDialog. Some
 * SpeechItem flags are read and reset during binding, so setting one changes only the next bind of
 * that row.
 */
package com.evrovo.yyb.clazz.student.minegames.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

import androidx.core.content.ContextCompat;

import com.evrovo.book.newspeech.WordDetailsDialog;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for a list of SpeechItem rows with two layouts: type 0 is a compact result row, and type
 * 1 is the full practice card with recording, playback and word lookup. A single FrameAnimation
 * is held for the whole adapter, not per row.
 */
public class SpokeMineSpeechAdapter extends MRecyclerAdapter<SpeechItem> {

    /**
     * Receives every tap handled here; the practice card checks it for null before each call, but
     * the score tap on the compact row does not.
     */
    OnSpeechListener onSpeechListener;
    /**
     * Position of the last practice-card row bound, or -1 before any has been bound; bindData
     * compares it with the current position when deciding whether to build a new animation.
     */
    private int speechPosition = -1;
    private final AudioPlayer mAudioPlayer;
    /**
     * Evaluation path of the last practice-card row bound while not playing; each delayed icon
     * update reads its own captured copy rather than this shared field.
     */
    String saveFilePath;
    /**
     * The no-argument Handler uses the looper of the constructing thread, so the 200 ms icon
     * updates posted in bindData run on that thread.
     */
    private Handler mHandler;
    private FrameAnimation frameAnimation;
    /**
     * Selects the pass mark for the cleared status: 2 means a score of 70 or more, any other value
     * means 80 or more.
     */
    private int mineType;
    /**
     * When true, the practice card hides its recording container and attaches no record tap.
     */
    private boolean isComplete;

    public SpokeMineSpeechAdapter(Context mContext, List<SpeechItem> data, boolean isComplete, AudioPlayer mAudioPlayer, int type,
                                  OnSpeechListener onSpeechListener) {
        // The superclass holds the list as mData and the context as mContext, both of which are
        // used throughout binding.
        super(mContext, data);
        this.onSpeechListener = onSpeechListener;
        this.isComplete = isComplete;
        mHandler = new Handler();
        this.mAudioPlayer = mAudioPlayer;
        this.mineType = type;
    }


    /**
     * Takes the layout type from the item itself, so a single list can mix compact rows (0) with
     * practice cards (1); an empty list falls back to the superclass type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Type 1 gets the title-item layout; 0 and any other value get the exercise-item layout, which
     * must contain the compact-row views that bindData looks up.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.spoke_speech_exercise_title_item;
            default:
                return R.layout.spoke_speech_exercise_item;
        }
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final SpeechItem item) {
        // Type 0 is the compact row. A row with no inner item returns here without being bound, so
        // a recycled holder keeps what it showed before.
        if (getItemViewType(position) == 0) {
            if (item.getItem() == null) return;
            // The counter is 1-based: position 2 in a list of 10 shows "3/10".
            holder.getTextView(R.id.tv_count).setText((position + 1) + "/" + mData.size());
            holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
            holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
            holder.getImageView(R.id.iv_yi).setVisibility(item.isShowFy() ? View.VISIBLE : View.GONE);
            // A score of 0 with no evaluation path is treated as never attempted, so the score box
            // is hidden and the not-cleared status is shown; a score of 0 that has a path still
            // reaches the star branch below.
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getTextView(R.id.tv_status).setText("未排雷");
                holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                holder.getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_sm_icon);
                holder.getView(R.id.score_box).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getResultContext())) {
                    // The result HTML, which is the scored rendering of the sentence, replaces the
                    // plain text whenever it is present.
                    holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
                }
                //输入星级判断
                if (item.getScore() < 60) {
                    // Only stars 2 and 3 are set here, in 10-point bands from 60 up: for example,
                    // 65 gives half and empty, 85 gives full and half, and 90 or more gives two
                    // full stars.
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
                //判断是否已排雷
                if (mineType == 2 ? item.getScore() >= 70 : item.getScore() >= 80) {
                    holder.getTextView(R.id.tv_status).setText("已排雷");
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    holder.getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_un_sm_icon);
                } else {
                    holder.getTextView(R.id.tv_status).setText("未排雷");
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                    holder.getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_sm_icon);
                }
                holder.getView(R.id.score_box).setOnClickListener(v -> onSpeechListener.doScoreClick(position));
            }
        } else if (getItemViewType(position) == 1) {

            // Only one frame animation exists for the whole adapter, so the previous row's
            // animation is released before this row possibly takes over the slot.
            FrameAnimation frameAnimation = SpokeMineSpeechAdapter.this.frameAnimation;
            if (frameAnimation != null) {
                frameAnimation.release();
                SpokeMineSpeechAdapter.this.frameAnimation = null;
            }

            // A new animation is built for the first bind or for a different position. Rebinding
            // the same position builds one too, since the released one is dropped. Rows without
            // an evaluation path create none.
            if (!TextUtils.isEmpty(item.getEvaluationPath())) {
                if (speechPosition == -1) {
                    SpokeMineSpeechAdapter.this.frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                            R.drawable.sentence_sound_play_anmilist, true);
                } else if (speechPosition != position) {
                    SpokeMineSpeechAdapter.this.frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                            R.drawable.sentence_sound_play_anmilist, true);
                } else if (SpokeMineSpeechAdapter.this.frameAnimation == null) {
                    SpokeMineSpeechAdapter.this.frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                            R.drawable.sentence_sound_play_anmilist, true);
                }
            }

            // Records this position as the latest bound card; this happens even for rows that
            // built no animation.
            speechPosition = position;

            // The current number and the total are shown in separate views: position 4 in a list
            // of 12 gives "5" and "/12".
            holder.getTextView(R.id.tv_curposition).setText(position + 1 + "");
            holder.getTextView(R.id.tv_count).setText("/" + mData.size());
            boolean isZuH = false;
            boolean isSentence = false;
            if (item.getItem() != null) {
                String content = item.getItem().getText();
                // isZuH is whatever Utils.checkTone returns for the text; when it is true, the
                // error tips, label and score tap are all turned off near the end of binding.
                isZuH = Utils.checkTone(content);
                holder.getTextView(R.id.speech_content).setText(content);
                if (!TextUtils.isEmpty(content)) {
                    // Any of these punctuation marks makes the text count as a sentence rather
                    // than a word, which only changes the wording of the tips banner.
                    if (content.contains(",") || content.contains("!") || content.contains("?") ||
                            content.contains(";") || content.contains("...") || content.contains(".")) {
                        isSentence = true;
                    }
                }
                holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());
            }
            holder.getTextView(R.id.speech_content).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (!TextUtils.isEmpty(item.getResultContext())) {
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getResultContext()));
            }

            //翻译
            holder.getImageView(R.id.iv_yi).setVisibility(item.isShowFy() ? View.VISIBLE : View.GONE);


            View anim_view1 = holder.getView(R.id.recording_anim_view1);
            View anim_view2 = holder.getView(R.id.recording_anim_view2);
            ImageView record_icon_imageview = holder.getImageView(R.id.record_icon_imageview);
            // isEvaluation marks a recording in progress. The idle branch stops any ring animation
            // left on a recycled holder and shows both playback areas.
            if (!item.isEvaluation()) {
                onToggleRecordingAnim(false, anim_view1, anim_view2, record_icon_imageview);

                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击录音");
            } else {
                // The flag is cleared as soon as it is consumed, so the next bind of this row
                // shows the idle state unless the listener sets it again.
                onToggleRecordingAnim(true, anim_view1, anim_view2, record_icon_imageview);
                item.setEvaluation(false);
                holder.getLinearLayout(R.id.lin_sysvoice).setVisibility(View.INVISIBLE);
                holder.getLinearLayout(R.id.lin_myrcord).setVisibility(View.INVISIBLE);
                holder.getTextView(R.id.tv_press_record).setText("点击完成");
            }
            // Restarts or pauses the shared animation, which was built for this row only if it has
            // an evaluation path; without one the slot is null and nothing happens.
            if (item.isPlayEvaluation()) {
                FrameAnimation currentAnimation = SpokeMineSpeechAdapter.this.frameAnimation;
                if (currentAnimation != null) {
                    currentAnimation.restartAnimation();
                }
            } else {
                FrameAnimation currentAnimation = SpokeMineSpeechAdapter.this.frameAnimation;
                if (currentAnimation != null) {
                    currentAnimation.pauseAnimation();
                }
                // The runnable uses the path captured now when it fires 200 ms later, so each
                // row's icon follows its own path.
                saveFilePath = item.getEvaluationPath();
                final String rowFilePath = saveFilePath;
                // The 200 ms delay runs the icon change after the pause has taken effect, so the
                // static icon is not overwritten by the animation frames.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The default icon is shown when a recording exists, and the no-record
                        // icon otherwise.
                        if (!TextUtils.isEmpty(rowFilePath)) {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_record_default);
                        } else {
                            holder.getImageView(R.id.iv_my_record).setImageResource(R.drawable.tch_spoken_no_record);
                        }

                    }
                }, 200);
            }

            holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A perfect score of 100 makes the score box ignore taps; the listener is only
                    // asked for details when there is something to improve.
                    if (onSpeechListener != null && item.getScore() != 100) {
                        onSpeechListener.doScoreClick(position);
                    }
                }
            });


            // Tapping the reference-voice button asks the listener to play the system audio for
            // this position.
            holder.getView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 111");
                    if (onSpeechListener != null) {
                        onSpeechListener.doSpeechClick(position);
                    }
                }
            });
            // When the exercise is complete, the record area becomes INVISIBLE rather than GONE,
            // so the card keeps its layout height; no record tap is attached in that case.
            if (isComplete) {
                holder.getLinearLayout(R.id.ll_record_container).setVisibility(View.INVISIBLE);
            } else {
                holder.getLinearLayout(R.id.ll_record_container).setVisibility(View.VISIBLE);
                holder.getView(R.id.record_layout).setOnClickListener(v -> {
                    if (onSpeechListener != null) {
                        onSpeechListener.doEvaluationClick(position);

                    }
                });
            }
            // Tapping the own-record icon asks the listener to play back this row's recording.
            holder.getView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onClick", "onClick: 333");
                    if (onSpeechListener != null) {
                        onSpeechListener.doPlayClick(position);
                    }
                }
            });

            // The reference-voice icon reflects isPlaySysAudio, so the listener updates that flag
            // and rebinds the row to switch the icon.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice),
                    item.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);


            LinearLayout llTipsContainer = holder.getLinearLayout(R.id.ll_tips_container);
            holder.getTextView(R.id.tv_pron_tips).setText(isSentence ? "句子发音还存在些问题" : "单词发音还存在些问题");
            // Tapping the tips banner opens the score details, then hides the banner and sets
            // hideErrorTips so that the next bind keeps it hidden and shows the label instead.
            llTipsContainer.setOnClickListener(v -> {
                if (onSpeechListener != null) {
                    onSpeechListener.doScoreClick(position);
                    llTipsContainer.setVisibility(View.GONE);
                    item.setHideErrorTips(true);
                    holder.getView(R.id.iv_lable).setVisibility(View.VISIBLE);
                }

            });

            // The label starts hidden on every bind; it is shown only by a tips tap or by the
            // hideErrorTips branch below.
            holder.getView(R.id.iv_lable).setVisibility(View.GONE);
            //是第一次 还是测试完成
            boolean isScoreError = false;
            // Same never-attempted test as the compact row; here it also hides the tips banner.
            if (item.getScore() == 0 && TextUtils.isEmpty(item.getEvaluationPath())) {
                holder.getTextView(R.id.tv_status).setText("未排雷");
                holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                holder.getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_sm_icon);
                holder.getView(R.id.score_box).setVisibility(View.GONE);
                llTipsContainer.setVisibility(View.GONE);
            } else {
                holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                //输入星级判断
                if (item.getScore() < 60) {
                    // Scores below 70 count as errors: they show the tips banner and set
                    // isScoreError, which decides whether the label appears after the tips are
                    // dismissed.
                    llTipsContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_empty_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                    isScoreError = true;

                } else if (item.getScore() < 70) {
                    llTipsContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_half_star1);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                    isScoreError = true;

                } else if (item.getScore() < 80) {
                    llTipsContainer.setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_empty_star1);
                } else if (item.getScore() < 90) {
                    llTipsContainer.setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_half_star1);
                } else {
                    llTipsContainer.setVisibility(View.GONE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.newspeech_full_star);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.newspeech_full_star);
                }
                // A non-empty second sound text hides the tips banner even for a low score.
                if (llTipsContainer.getVisibility() == View.VISIBLE) {
                    if (item.getItem() != null) {
                        if (!TextUtils.isEmpty(item.getItem().getSoundText2())) {
                            ViewUtils.setVisibility(llTipsContainer, View.GONE);
                        }
                    }
                }

                //判断是否已排雷
                if (mineType == 2 ? item.getScore() >= 70 : item.getScore() >= 80) {
                    holder.getTextView(R.id.tv_status).setText("已排雷");
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
                    holder.getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_un_sm_icon);
                } else {
                    holder.getTextView(R.id.tv_status).setText("未排雷");
                    holder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(mContext, R.color.textBule));
                    holder.getImageView(R.id.iv_status).setImageResource(R.drawable.word_mine_sm_icon);
                }
                // For teachers or VIP users the label is hidden inside the scored branch.
                if (Common.isTeacherOrVip()) {
                    holder.getImageView(R.id.iv_lable).setVisibility(View.GONE);
                }
            }

            // hideErrorTips is consumed here: the banner stays hidden for one bind and the label
            // follows isScoreError. For example, a score of 55 shows the label and a score of 85
            // does not.
            if (item.isHideErrorTips()) {
                llTipsContainer.setVisibility(View.GONE);
                item.setHideErrorTips(false);
                holder.getView(R.id.iv_lable).setVisibility(isScoreError ? View.VISIBLE : View.GONE);
            }

            // These rows get no tips, no label and no score tap at all, because the listener is
            // removed after the earlier steps attached it.
            if (isZuH || (item.getItem() != null && !TextUtils.isEmpty(item.getItem().getSoundText2()))) {
                llTipsContainer.setVisibility(View.GONE);
                holder.getView(R.id.iv_lable).setVisibility(View.GONE);
                holder.getView(R.id.score_box).setOnClickListener(null);
            }
            // The word spans are laid over the result HTML when it is present, and over the plain
            // text otherwise, so the spans match what speech_content actually displays.
            if (item.getItem() != null && !TextUtils.isEmpty(item.getResultContext())) {
                addWordClick(holder.getTextView(R.id.speech_content), item.getItem().getText(), item.getResultContext());
            } else if (item.getItem() != null) {
                addWordClick(holder.getTextView(R.id.speech_content), item.getItem().getText(), item.getItem().getText());
            }
        }
    }

    /**
     * Makes each word of itemText tappable inside the rendered resultContext; text with no space
     * is treated as one word, and then the whole view becomes tappable instead.
     */
    private void addWordClick(final TextView textView, final String itemText, final String resultContext) {
        // An empty text adds no word taps. The existing listeners and movement method on the view
        // are left as they are.
        if (TextUtils.isEmpty(itemText)) return;

        // Clears the whole-view listener left by an earlier bind of a single word, so a recycled
        // view does not open the dialog twice.
        textView.setOnClickListener(null);
        // Punctuation is removed first so that only bare words are searched; for example, "Hi,
        // Tom!" gives "Hi Tom", which splits into "Hi" and "Tom".
        String tempText = itemText.replace(",", "").replace(".", "").replace("!", "").replace("?", "").replace(";", "")
                .replace("...", "");
        String[] wordArray = new String[]{};
        if (tempText.contains(" ")) {
            wordArray = tempText.split(" ");
        }

        if (wordArray.length > 0) {
            // The casts assume Utils.fromHtml returns a SpannableStringBuilder, because spans are
            // added to it in place.
            SpannableStringBuilder style = (SpannableStringBuilder) Utils.fromHtml(resultContext);
            int searchFrom = 0;
            for (int i = 0; i < wordArray.length; i++) {
                final String word = wordArray[i];
                // Empty pieces from doubled spaces are skipped, and so are pieces for which
                // Utils.isAnyNumeric2 returns true; neither gets a span.
                if (!TextUtils.isEmpty(word) && !Utils.isAnyNumeric2(word)) {
                    int begin = style.toString().indexOf(word, searchFrom);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NotNull View widget) {
                            // Any audio playing is paused first, so it does not play on under the
                            // word dialog.
                            if (mAudioPlayer != null) {
                                if (mAudioPlayer.isPlaying()) {
                                    mAudioPlayer.pause();
                                }
                            }

                            WordDetailsDialog.showDialog((Activity) mContext, word, "");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//去掉下划线
                        }
                    };
                    // A word missing from the rendered text gets no span, and searchFrom stays
                    // where it was, so the next word is searched from the same place.
                    if (begin != -1) {
                        style.setSpan(clickableSpan, begin, begin + word.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        searchFrom = begin + word.length();
                    }
                }
            }
            // A custom movement method is required for ClickableSpan taps to reach onClick;
            // setting the styled text after it shows the new spans.
            textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            textView.setText(style);
        } else {
            // The single-word path reads the view's current text when tapped, so it uses whatever
            // text bindData set last.
            textView.setOnClickListener(v -> {
                WordDetailsDialog.showDialog((Activity) mContext, textView.getText().toString(), "");
            });
        }
    }

    /**
     * Stops any running recording animation on the three views and cancels the delayed start of
     * the second ring, then starts a fresh set if isShow is true.
     */
    private void onToggleRecordingAnim(boolean isShow, View anim_view1, View anim_view2, ImageView record_icon_imageview) {
        if (anim_view1 != null)
            anim_view1.clearAnimation();
        if (anim_view2 != null) {
            // The pending start runnable is stored as a tag on the view itself, so a later toggle
            // on the same holder can cancel it before it fires.
            anim_view2.removeCallbacks((Runnable) anim_view2.getTag(R.id.recording_anim_view2));
            anim_view2.clearAnimation();
        }
        if (record_icon_imageview != null)
            record_icon_imageview.clearAnimation();

        if (isShow) {
            // The first ring grows to 1.8x while fading over 2 s, and the mic icon pulses between
            // 1x and 1.3x every second.
            startRecordingAnim(anim_view1, 1f, 1.8f, 2000, true, false);
            startRecordingAnim(record_icon_imageview, 1f, 1.3f, 1000, false, true);
            if (anim_view2 != null) {
                // The second ring starts 500 ms after the first, so the two rings alternate
                // instead of growing together.
                Runnable startRing2 = () -> startRecordingAnim(anim_view2, 1f, 1.8f, 2000, true, false);
                anim_view2.setTag(R.id.recording_anim_view2, startRing2);
                anim_view2.postDelayed(startRing2, 500);
            }
        }
    }

    /**
     * Builds an endless scale animation around the view's centre, with an optional fade from
     * opaque to clear over the same duration. A null view is ignored, and any Throwable is caught
     * and printed.
     */
    public static void startRecordingAnim(View view, float from, float to, long duration, boolean isAlpha, boolean isRepeat) {
        if (view == null) return;
        try {
            AnimationSet animsetContainer = new AnimationSet(true);
            Animation scaleAnim = new ScaleAnimation(from, to, from, to, ScaleAnimation.RELATIVE_TO_SELF,
                    0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleAnim.setRepeatCount(Animation.INFINITE); //动画的重复次数
            scaleAnim.setDuration(duration);//设置动画持续时间
            // With REVERSE the scale grows and then shrinks back, a pulse; without it, each cycle
            // jumps back to the start size.
            if (isRepeat) {
                scaleAnim.setRepeatMode(Animation.REVERSE);
            }
            animsetContainer.addAnimation(scaleAnim);
            if (isAlpha) {
                Animation alpAnim = new AlphaAnimation(1, 0);
                alpAnim.setRepeatCount(Animation.INFINITE); //动画的重复次数
                alpAnim.setDuration(duration);//设置动画持续时间
                animsetContainer.addAnimation(alpAnim);
            }
            view.startAnimation(animsetContainer);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Receives row taps by position. The adapter calls doSpeechClick from the reference-voice
     * button, doScoreClick from the score box or tips banner, doEvaluationClick from the record
     * area and doPlayClick from the own-record icon.
     */
    public interface OnSpeechListener {
        void doSpeechClick(int position);

        void doScoreClick(int position);

        void doEvaluationClick(int position);

        void doPlayClick(int position);

        void onClick();

        void onAnimationFinish(int position);
    }


    /**
     * Pauses the shared frame animation, if one exists and is not already paused; the slot itself
     * is kept, so a later bind can restart it.
     */
    public void stopAnimation() {
        FrameAnimation frameAnimation = SpokeMineSpeechAdapter.this.frameAnimation;
        if (frameAnimation != null) {
            if (!frameAnimation.isPause()) {
                frameAnimation.pauseAnimation();
            }
        }
    }
}
