/*
 * Shows each evaluated word of a speech score with its number. The word colour and score badge
 * come from three score bands, so weak words stand out.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class DubbingEvaluationWordAdapter extends MRecyclerAdapter<SpeechDetails> {
    public DubbingEvaluationWordAdapter(Context context, List<SpeechDetails> mData) {
        super(context, mData);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_dubbing_evaluation_word;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SpeechDetails speechDetails) {
        TextView mScoreTextView = holder.getTextView(R.id.score_textview);
        mScoreTextView.setText(String.valueOf(speechDetails.getScore()));
        TextView mWordTextView = holder.getTextView(R.id.word_textview);
        mWordTextView.setText(speechDetails.getContent());
        // Bands: below 60 is orange with the 60 badge, 60 to 89 is yellow with the 70 badge, and
        // 90 or more uses the primary colour with the 90 badge. For example, 75 falls in the
        // middle band.
        if (speechDetails.getScore() < 60) {
            mWordTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange));
            mScoreTextView.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else if (speechDetails.getScore() < 90) {
            mWordTextView.setTextColor(ContextCompat.getColor(mContext, R.color.tch_spoken_yellow));
            mScoreTextView.setBackgroundResource(R.drawable.newspeech_score_bg_70);
        } else {
            mWordTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mScoreTextView.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }
    }
}
