/*
 * Renders a dialogue list in which types 0 and 1 are speech bubbles on the left and right, and
 * types -1 and -2 are separator rows. The bubble at currentPosition is shown in bold with the
 * primary text color and a fully opaque avatar, while all other bubbles are gray with a
 * half-transparent avatar. setCurrentPosition rebinds only the row that loses the highlight and
 * the row that gains it. setSubmit stores its flag and triggers a full rebind, but bindData does
 * not read it.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.manmachine.DialogueListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class NewSpeechDialogueAdapter extends MRecyclerAdapter<DialogueListItem> {

    /**
     * It starts at -1, so no row is highlighted until a position is set.
     */
    private int currentPosition = -1;
    private boolean isSubmit;
    private int defaultColor, leftSelectedColor;

    /**
     * Setting the same value again does nothing. Moving from 2 to 3 rebinds rows 2 and 3 only, so
     * the old row loses its highlight and the new one gains it.
     */
    public void setCurrentPosition(int currentPosition) {
        if (this.currentPosition != currentPosition) {
            int oldPosition = this.currentPosition;
            this.currentPosition = currentPosition;
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.currentPosition);
        }
    }

    public void setSubmit(boolean isSubmit) {
        if (this.isSubmit != isSubmit) {
            this.isSubmit = isSubmit;
            // The whole list is rebound, but only when the value actually changes.
            notifyDataSetChanged();
        }
    }

    public NewSpeechDialogueAdapter(Context context, List<DialogueListItem> mData, OnBaseRecyclerViewChildClick mListener) {
        super(context, mData);
        // Both colors are resolved once from the constructor's context and reused for every bind.
        defaultColor = ContextCompat.getColor(context, R.color.gray5);
        leftSelectedColor = ContextCompat.getColor(context, R.color.textPrimary);
    }

    @Override
    public int getItemViewType(int position) {
        // When mData is empty, this falls back to the base adapter's type instead of indexing into
        // the list.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.newspeew_question_dialogue_left_item;
            case 1:
                return R.layout.newspeech_dialogue_right_item;
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.list_horizontal_line_item;
        }
        // Any unlisted type falls back to the horizontal-line layout.
        return R.layout.list_horizontal_line_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DialogueListItem item) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
            case 1:
                //0为左1为右
                holder.getTextView(R.id.message_tv).setText(item.getSpeechItem().getText());//content
                View view = holder.getImageView(R.id.user_iv);
                if (position == currentPosition) {
                    holder.getTextView(R.id.message_tv).setTextColor(leftSelectedColor);
                    holder.getTextView(R.id.translate_tv).setTextColor(leftSelectedColor);
                    holder.getTextView(R.id.message_tv).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.setAlpha(1f);
                } else {
                    holder.getTextView(R.id.message_tv).setTextColor(defaultColor);
                    holder.getTextView(R.id.translate_tv).setTextColor(defaultColor);
                    holder.getTextView(R.id.message_tv).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    //头像置灰
                    view.setAlpha(.5f);
                }
                break;
            default:
                // Separator types -1 and -2 need no binding beyond their layout.
                break;
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

}
