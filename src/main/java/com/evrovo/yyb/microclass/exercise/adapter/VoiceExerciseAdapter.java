/*
 * Renders a read-aloud exercise list of VoiceItem rows, where each item's own view type picks the
 * layout: -1 a segment row, 0 a sentence card, 1 a control row with three circular buttons, 2 a
 * listen layout, and anything else a horizontal line. A sentence card shows the text, its
 * translation, a speaker icon and, once scored, a star rating. A control row shows progress for
 * the original audio, the recording and playback of the recording. Two display flags, translation
 * visibility and recite mode, are read on every bind, and their setters refresh the whole list.
 * Clicks are forwarded as adapter positions to an OnSpeechListener.
 */
package com.evrovo.yyb.microclass.exercise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.bean.VoiceItem;

import java.util.List;

public class VoiceExerciseAdapter extends MRecyclerAdapter<VoiceItem> {

    /**
     * When true, sentence cards show the translation line; when false, that line is removed from
     * layout with GONE.
     */
    boolean isShowTranslate;

    /**
     * In recite mode the sentence text is set INVISIBLE, which hides it but keeps its space, so
     * the card's height stays the same.
     */
    boolean isRecite;

    /**
     * Target of every click in this adapter. It may be null, in which case clicks do nothing.
     */
    OnSpeechListener onSpeechListener;

    /**
     * Both setters call notifyDataSetChanged to rebind every visible row, because the flags take
     * effect only inside bindData.
     */
    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
        notifyDataSetChanged();
    }

    public void setRecite(boolean recite) {
        isRecite = recite;
        notifyDataSetChanged();
    }

    /**
     * Both flags are set before the first bind, so the initial render already follows them.
     */
    public VoiceExerciseAdapter(Context context, List<VoiceItem> data,
                                boolean isShowTranslate, boolean isRecite, OnSpeechListener onSpeechListener) {
        super(context, data);
        this.isShowTranslate = isShowTranslate;
        this.isRecite = isRecite;
        this.onSpeechListener = onSpeechListener;
    }

    /**
     * Each row's type is stored on its item; an empty list falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }


    /**
     * Any type outside -1 to 2 inflates the horizontal line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.voice_exercise_title_item;
            case 1:
                return R.layout.voice_exercise_item;
            case 2:
                return R.layout.voice_exercise_listen_item;
        }
        return R.layout.list_horizontal_line_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, VoiceItem item) {
        // Types 0 and 1 are filled below; other types only get their layout.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getItem().getText()));
                holder.getTextView(R.id.speech_translation).setText(Utils.fromHtml(item.getItem().getTranslate()));
                // Visibility is set on every bind, so toggling a flag and then calling
                // notifyDataSetChanged also updates cards already on screen.
                holder.getTextView(R.id.speech_translation).setVisibility(isShowTranslate ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.speech_content).setVisibility(isRecite ? View.INVISIBLE : View.VISIBLE);
                // A reader sex of "A" shows the boy icon; any other value, null included, shows
                // the girl icon.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_headimage), TextUtils.equals(item.getItem().getReadSex(), "A") ? R.drawable.icon_boy : R.drawable.icon_girl);
                // The score box listener is set on every bind, unlike the control-row listeners,
                // so it always reports the position of the latest bind.
                holder.getView(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSpeechListener != null) {
                            onSpeechListener.doScoreClick(position);
                        }
                    }
                });
                // Without an evaluation result the score box is hidden. With one it is shown, and
                // any marked-up content replaces the plain sentence.
                if (item.getEvaluationResult() != null) {
                    holder.getView(R.id.score_box).setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(item.getContextSpannable())) {
                        holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getContextSpannable()));
                    }
                    //分段加载等级显示
                    if (item.getEvaluationSocre() < 60) {
                        // Only the second and third star images change with the score, in
                        // half-open bands. Below 60 both are empty, 60 gives a half second star,
                        // 70 a full one, 80 adds a half third star, and 90 or above fills both.
                        // For example, 85 fails the < 60, < 70 and < 80 tests and then passes <
                        // 90, giving a full second star and a half third star.
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_empty_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_empty_star);
                    } else if (item.getEvaluationSocre() < 70) {
                        //60-70分显示半星
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_half_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_empty_star);
                    } else if (item.getEvaluationSocre() < 80) {
                        //70-80分1颗星
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_empty_star);
                    } else if (item.getEvaluationSocre() < 90) {
                        //80分-90分一颗半星
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_half_star);
                    } else {
                        //90分以上两颗星
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_2), R.drawable.ic_score_full_star);
                        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_star_3), R.drawable.ic_score_full_star);
                    }
                } else {
                    holder.getView(R.id.score_box).setVisibility(View.GONE);
                }
                break;
            case 1:
                final CircleProgressView speechBtnSpeech = holder.getView(R.id.speech_btn_speech);
                final CircleProgressView evaluationBtn = holder.getView(R.id.speech_btn_evaluation);
                final CircleProgressView playBtn = holder.getView(R.id.speech_btn_play);
                // The three checkboxes follow the item's three flags on every bind, so a recycled
                // holder reflects the current row.
                holder.getCheckBox(R.id.speech_cb_speech).setChecked(item.isPlayAudio());
                holder.getCheckBox(R.id.speech_cb_evaluation).setChecked(item.isEvaluation());
                holder.getCheckBox(R.id.speech_cb_play).setChecked(item.isPlayEvaluation());

                if (item.isPlayAudio()) {
                    // A maximum is applied only when positive. Otherwise the button keeps the
                    // maximum it had before, which on a recycled view may come from another row.
                    if (item.getPlayAudioMaxProgress() > 0) {
                        speechBtnSpeech.setMaxProgress(item.getPlayAudioMaxProgress());
                    }
                    speechBtnSpeech.setProgress(item.getPlayAudioProgress());
                } else {
                    // An idle button is reset to zero progress, red progress colour and a
                    // transparent background.
                    speechBtnSpeech.setProgress(0);
                    speechBtnSpeech.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechBtnSpeech.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                // The evaluation button follows the recording state with its own progress and
                // maximum, under the same rules as the audio button.
                if (item.isEvaluation()) {
                    if (item.getEvaluationMaxProgress() > 0) {
                        evaluationBtn.setMaxProgress(item.getEvaluationMaxProgress());
                    }
                    evaluationBtn.setProgress(item.getEvaluationProgress());
                } else {
                    evaluationBtn.setProgress(0);
                    evaluationBtn.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    evaluationBtn.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                if (item.isPlayEvaluation()) {
                    if (item.getPlayEvaluationMaxProgress() > 0) {
                        playBtn.setMaxProgress(item.getPlayEvaluationMaxProgress());
                    }
                    playBtn.setProgress(item.getPlayEvaluationProgress());
                } else {
                    playBtn.setProgress(0);
                    playBtn.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    playBtn.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }


                // 仅在空闲时重新绑定点击事件
                if (!item.isPlayAudio() && !item.isEvaluation() && !item.isPlayEvaluation()) {

                    speechBtnSpeech.setProgress(0);
                    evaluationBtn.setProgress(0);
                    playBtn.setProgress(0);

                    speechBtnSpeech.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechBtnSpeech.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                    evaluationBtn.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    evaluationBtn.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                    playBtn.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    playBtn.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));

                    // While any of the three actions runs, no listeners are attached here. The
                    // holder keeps the listeners from its last idle bind, so clicks still report
                    // that bind's position.
                    holder.getView(R.id.speech_btn_speech).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSpeechListener != null) {
                                onSpeechListener.doSpeechClick(position);
                            }
                        }
                    });

                    holder.getView(R.id.speech_btn_evaluation).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSpeechListener != null) {
                                onSpeechListener.doEvaluationClick(position);
                            }
                        }
                    });

                    holder.getView(R.id.speech_btn_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSpeechListener != null) {
                                onSpeechListener.doPlayClick(position);
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * Current recite flag, as last set by the constructor or setRecite.
     */
    public boolean isRecite() {
        return isRecite;
    }

    /**
     * Current translation flag, as last set by the constructor or setShowTranslate.
     */
    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    /**
     * Receives clicks from both row types. doScoreClick comes from a sentence card's score box,
     * and the other three come from the control row's original-audio, recording and playback
     * buttons. Each receives the position captured when its listener was bound.
     */
    public interface OnSpeechListener {
        void doScoreClick(int position);

        void doSpeechClick(int position);

        void doEvaluationClick(int position);

        void doPlayClick(int position);
    }
}
