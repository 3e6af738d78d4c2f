/*
 * Binds each SpeechItem to one row of the challenge report list. A row whose evaluation is playing
 * gets a white box and a visible progress bar. Every row shows its translation, plus either the
 * HTML-formatted result text and a colored score badge when a spoken score exists, or the plain
 * sentence with no score and no click action. Tapping a score sends that row's speech result, as a
 * string, to the listener given in the constructor.
 */
package com.evrovo.book.speechassessment.manmachine;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class ManMachineDialogueResultAdapter extends MRecyclerAdapter<SpeechItem> {
    public ManMachineDialogueResultAdapter(Context context, List<SpeechItem> list, OnManMachineDialogueResultListener onManMachineDialogueResultListener) {
        super(context, list);
        this.onManMachineDialogueResultListener = onManMachineDialogueResultListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_speech_result;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechItem value) {
        ProgressBar speech_result_bar = (ProgressBar) holder.getView(R.id.speech_result_bar);
        // While this item's evaluation audio plays, the bar shows its progress; otherwise the bar
        // is removed from layout.
        if (value.isPlayEvaluation()) {
            holder.getView(R.id.speech_result_box).setBackgroundResource(R.drawable.box_x2_white);
            speech_result_bar.setVisibility(View.VISIBLE);
            speech_result_bar.setProgress(value.getPlayEvaluationProgress());
        } else {
            holder.getView(R.id.speech_result_box).setBackgroundResource(R.color.windowBg);
            speech_result_bar.setVisibility(View.GONE);
        }

        holder.getTextView(R.id.speech_result_translation).setText(value.getItem().getTranslate());
        SpokenInfo spokenInfo = value.getItem().getSpokenInfo();
        if (spokenInfo != null) {
            // The result text is HTML, converted before display.
            holder.getTextView(R.id.speech_result_content).setText(Utils.fromHtml(value.getResultContext()));
            // The same 70-point threshold as the result screen's pass check picks an orange badge
            // for low scores and a blue one otherwise.
            if (spokenInfo.getScore() < 70) {
                holder.getTextView(R.id.speech_result_score).setText("加油");
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_result_image), R.drawable.score_orange_bg);
            } else {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_result_image), R.drawable.score_blue_bg);
            }
            holder.getTextView(R.id.speech_result_score).setText(spokenInfo.getScore() + "");
            // The position is kept in the view's tag so the click handler looks up the row's
            // current item when tapped, not when bound.
            holder.getTextView(R.id.speech_result_score).setTag(position);
            holder.getTextView(R.id.speech_result_score).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onManMachineDialogueResultListener != null) {
                        int tag = (int) v.getTag();
                        SpeechItem item = getItem(tag);
                        // Nothing is sent if the item or its speech result is missing.
                        if(item != null && item.getSpeechResult() != null){
                            onManMachineDialogueResultListener.myResultMsg(item.getSpeechResult().toString());
                        }
                    }
                }
            });
        } else {
            holder.getTextView(R.id.speech_result_content).setText(value.getItem().getText());
            // The score text and the click handler are both cleared so a recycled view does not
            // keep a previous row's score or action.
            holder.getTextView(R.id.speech_result_score).setText("");
            holder.getTextView(R.id.speech_result_score).setOnClickListener(null);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.speech_result_image), "");
        }
    }

    /**
     * May be null; the score click checks it before calling.
     */
    OnManMachineDialogueResultListener onManMachineDialogueResultListener;

    /**
     * Receives the tapped row's speech result converted with toString.
     */
    public interface OnManMachineDialogueResultListener {
        void myResultMsg(String msg);
    }
}
