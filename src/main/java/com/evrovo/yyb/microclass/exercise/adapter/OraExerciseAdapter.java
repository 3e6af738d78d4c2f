/*
 * Turns a list of OraItem rows into a dialogue exercise. Each item supplies its own view type,
 * which picks the layout: -1 is a segment row, 0 and 1 are chat bubbles on either side, 2 is a
 * listen-and-record row, and any other value is a horizontal line. bindData reads that same type
 * back to decide how to fill the holder. The listen row drives two CircleProgressView buttons from
 * the item's playback and evaluation state. It reports clicks as a position plus an action code to
 * the callback given at construction. While either playback is active, only progress is refreshed;
 * text, avatar, score and listeners stay as last bound.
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
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.exercise.bean.OraItem;

import java.util.List;

/**
 * 口语练习模块适配器
 * 将口语，听力的Item结合起来
 */
public class OraExerciseAdapter extends MRecyclerAdapter<OraItem> {

    /**
     * Receives child clicks from the listen row. It may be null, and each click handler checks for
     * that before calling it.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    public OraExerciseAdapter(Context mContext, List<OraItem> mData, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }


    /**
     * The view type comes from the item rather than from its position, so the data decides each
     * row's layout. With an empty list it falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Any type other than -1 to 2 falls through to the horizontal line layout, so an unknown type
     * still inflates a row.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.exercise_ora_left_item;
            case 1:
                return R.layout.exercise_ora_right_item;
            case 2:
                return R.layout.ora_exercise_listen_item;
        }
        return R.layout.list_horizontal_line_item;
    }


    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, OraItem item) {
        // The type is read again so each branch writes only to views that exist in the layout
        // chosen by getItemLayoutId. Type -1 and unknown types match no case and are left unbound.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                holder.getTextView(R.id.message_tv).setText(Utils.fromHtml(item.getItem().getText()));
                // A reader sex of "A" shows the girl icon in this bubble; any other value, null
                // included, shows the boy icon.
                if (TextUtils.equals(item.getItem().getReadSex(), "A")) {
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), R.drawable.icon_girl);
                } else {
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), R.drawable.icon_boy);
                }
                break;
            case 1:
                holder.getTextView(R.id.message_tv).setText(Utils.fromHtml(item.getItem().getText()));
                // The right-hand bubble loads its avatar from the item's image URL instead of a
                // built-in drawable.
                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), item.getImageUrl());
                break;
            case 2:

                CircleProgressView speechBtnSpeech = holder.getView(R.id.speech_btn_speech);
                CircleProgressView speechBtnPlay = holder.getView(R.id.speech_btn_play);
                // The checkboxes mirror the two playback flags on every bind, so a reused holder
                // shows the current row's state.
                holder.getCheckBox(R.id.speech_cb_speech).setChecked(item.isPlayAudio());
                holder.getCheckBox(R.id.speech_cb_play).setChecked(item.isPlayEvaluation());

                if (item.isPlayAudio()) {
                    // The maximum is applied only when positive. With a max of 0 the view keeps
                    // whatever maximum it last had, and the progress is measured against that.
                    if (item.getPlayAudioMaxProgress() > 0) {
                        speechBtnSpeech.setMaxProgress(item.getPlayAudioMaxProgress());
                    }
                    speechBtnSpeech.setProgress(item.getPlayAudioProgress());
                } else {
                    // An idle button is reset to zero progress, red progress colour and a
                    // transparent background, so a recycled holder does not show a previous row's
                    // progress.
                    speechBtnSpeech.setProgress(0);
                    speechBtnSpeech.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechBtnSpeech.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                if (item.isPlayEvaluation()) {
                    if (item.getPlayEvaluationMaxProgress() > 0) {
                        speechBtnPlay.setMaxProgress(item.getPlayEvaluationMaxProgress());
                    }
                    speechBtnPlay.setProgress(item.getPlayEvaluationProgress());
                } else {
                    speechBtnPlay.setProgress(0);
                    speechBtnPlay.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechBtnPlay.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                // 仅在未播放时重新绑定内容和点击事件
                if (!item.isPlayAudio() && !item.isPlayEvaluation()) {

                    speechBtnSpeech.setProgress(0);
                    speechBtnPlay.setProgress(0);

                    speechBtnSpeech.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechBtnSpeech.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                    speechBtnPlay.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechBtnPlay.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));

                    // Each listener captures the position passed to this bind. Code 1 is the
                    // speech button, 2 the play button and 0 the score box; the code is all that
                    // tells the three clicks apart in childClick.
                    holder.getView(R.id.speech_btn_speech).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 1);
                            }
                        }
                    });


                    holder.getView(R.id.speech_btn_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 2);
                            }
                        }
                    });


                    holder.getTextView(R.id.speech_content).setText(item.getItem().getText());
                    holder.getTextView(R.id.speech_translation).setText(item.getItem().getTranslate());

                    // In this row a reader sex of "A" picks the boy icon and any other value the
                    // girl icon.
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_headimage), TextUtils.equals(item.getItem().getReadSex(), "A") ? R.drawable.icon_boy : R.drawable.icon_girl);

                    // The score box starts hidden and is shown below only once an evaluation
                    // result exists.
                    holder.getView(R.id.speech_score_box).setVisibility(View.GONE);

                    holder.getView(R.id.speech_score_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        }
                    });


                    // A non-null evaluation result shows the score box. If the item also has
                    // marked-up content, that content replaces the plain sentence text set above.
                    if (item.getEvaluationResult() != null) {
                        holder.getView(R.id.speech_score_box).setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(item.getContextSpannable())) {
                            holder.getTextView(R.id.speech_content).setText(Utils.fromHtml(item.getContextSpannable()));
                        }

                        // The numeric text is written first and replaced for low scores. A score
                        // of 85 shows "85分" on green, while 65 shows "加油" on orange; 70 is the
                        // lowest score that keeps the number.
                        holder.getTextView(R.id.score_tv).setText(item.getEvaluationSocre() + "分");
                        if (item.getEvaluationSocre() < 70) {
                            holder.getTextView(R.id.score_tv).setText("加油");
                            holder.getView(R.id.speech_score_box).setBackgroundResource(R.drawable.semi_circle_orange_bg);
                        } else {
                            holder.getView(R.id.speech_score_box).setBackgroundResource(R.drawable.semi_circle_green_bg);
                        }
                    } else {
                        holder.getView(R.id.speech_score_box).setVisibility(View.GONE);
                    }

                }


                break;
        }
    }


}
