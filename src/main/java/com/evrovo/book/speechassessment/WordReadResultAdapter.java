/*
 * Binds each speech result to a row of word_read_result_item, showing its text, a pass or fail
 * icon with the score, a marker when there is no audio, and a play button. Taps on the play button
 * go back to the callback given at construction, so playback is left to the caller.
 */
package com.evrovo.book.speechassessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechResultBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class WordReadResultAdapter extends MRecyclerAdapter<SpeechResultBean> {
    /**
     * Set once in the constructor, and every play tap is routed through it.
     */
    private OnBaseRecyclerViewChildClick onChildClick;

    public interface OnBaseRecyclerViewChildClick{
        /**
         * This adapter always passes type 0, and imageView is the tapped play button view.
         */
        void childClick(int position, int type, ImageView imageView);
    }

    public WordReadResultAdapter(Context context, List<SpeechResultBean> list, OnBaseRecyclerViewChildClick onChildClick) {
        super(context, list);
        this.onChildClick = onChildClick;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.word_read_result_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final SpeechResultBean item) {

        holder.getTextView(R.id.tv_text).setText(item.getText());
        // The "分" suffix is stripped before the check. For "75分" the result is 75, which is
        // numeric and at least 60, so the row gets the right icon and the label "75分". "59" gets
        // the error icon and "59分". A non-numeric score gets the error icon and an empty label.
        if(!TextUtils.isEmpty(item.getScore())){
            String score = item.getScore().replace("分","");
            boolean rightScore = Utils.isNumber(score) && Integer.parseInt(score) >= 60;
            if (rightScore) {
                holder.getImageView(R.id.iv_isRight).setImageResource(R.drawable.word_read_right);
            } else
                holder.getImageView(R.id.iv_isRight).setImageResource(R.drawable.word_read_error);

            if(Utils.isNumber(score))
                holder.getTextView(R.id.tv_score).setText(score + "分");
            else
                holder.getTextView(R.id.tv_score).setText("");
        } else {
            // Both views are cleared because a recycled holder may still show the previous item's
            // icon and score.
            holder.getImageView(R.id.iv_isRight).setImageDrawable(null);
            holder.getTextView(R.id.tv_score).setText("");
        }

        // The marker shows when Common.getOssUrl returns null or empty for the item's audio.
        if(TextUtils.isEmpty(Common.getOssUrl(item.getAudio())))
            holder.getImageView(R.id.iv_no_file).setVisibility(View.VISIBLE);
        else holder.getImageView(R.id.iv_no_file).setVisibility(View.GONE);

        // position is the value captured when this row was bound.
        holder.getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClick.childClick(position,0, (ImageView) v);
            }
        });
    }
}
