package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.ztzb.flexiblerichtextview.FlexibleRichTextView;

import java.util.List;

public class MAResultAdapter extends MRecyclerAdapter<MAQuestionInfo> {

    public MAResultAdapter(Context context, List<MAQuestionInfo> list){
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MAQuestionInfo item) {
        String[] titleArray = item.getTitle().split("&@#&");
        boolean isRound = false;
        String leftString = "";
		String rightString = "";
		String centerString = "";
        // which slot (1 left, 2 middle, 3 right) holds the answer placeholder
        int showImagePosition = 0;
        if (titleArray.length > 0 && ("\u25cb".equals(TextTools.trim(titleArray[0])) || "\u25a1".equals(TextTools.trim(titleArray[0])))){
            isRound = "\u25cb".equals(TextTools.trim(titleArray[0]));
            showImagePosition = 1;
            leftString = TextTools.toString(item.getUserAnswer());
            if (titleArray.length > 1){
                centerString = titleArray[1];
            }
            if (titleArray.length > 2){
                rightString = titleArray[2];
            }
        } else if (titleArray.length > 1 && ("\u25cb".equals(TextTools.trim(titleArray[1])) || "\u25a1".equals(TextTools.trim(titleArray[1])))){
            isRound = "\u25cb".equals(TextTools.trim(titleArray[1]));
            showImagePosition = 2;
            centerString = TextTools.toString(item.getUserAnswer());
            if (titleArray.length > 0){
                leftString = titleArray[0];
            }
            if (titleArray.length > 2){
                rightString = titleArray[2];
            }
        } else if (titleArray.length > 2 && ("\u25cb".equals(TextTools.trim(titleArray[2])) || "\u25a1".equals(TextTools.trim(titleArray[2])))){
            // The marker is the third segment only when neither of the first two is a marker. The
            // user's answer then fills the right slot.
            isRound = "\u25cb".equals(TextTools.trim(titleArray[2]));
            showImagePosition = 3;
            rightString = TextTools.toString(item.getUserAnswer());
            if (titleArray.length > 0){
                leftString = titleArray[0];
            }
            if (titleArray.length > 1){
                centerString = titleArray[1];
            }
        } else {
            // With no marker in the first three segments, all three slots are cleared and every
            // frame is hidden, but the status icon is still set below.
            isRound = false;
            showImagePosition = 0;
            centerString = "";
            leftString = "";
            rightString = "";
        }

        ImageView questionLeftRoundImageView = holder.itemView.findViewById(R.id.question_left_round_imageview);
        ImageView questionLeftSquareImageView = holder.itemView.findViewById(R.id.question_left_square_imageview);
        // Frames in non-answer slots are hidden explicitly, since a recycled row may have shown a
        // frame in a different slot.
        if (showImagePosition == 1){
            questionLeftRoundImageView.setVisibility((isRound ? View.VISIBLE : View.GONE));
            questionLeftSquareImageView.setVisibility((isRound ? View.GONE : View.VISIBLE));
            if (isRound){
                // Correct and wrong answers use different drawables of the same shape, and the
                // same pair is used for every slot.
                questionLeftRoundImageView.setImageResource((item.isCorrectAnswer() ? R.drawable.cf2fbff_round_border_0x5 : R.drawable.cfff8ee_round_border_0x5));
            } else {
                questionLeftSquareImageView.setImageResource((item.isCorrectAnswer() ? R.drawable.cf2fbff_border_0x5 : R.drawable.cfff8ee_border_0x5));
            }
        } else {
            questionLeftRoundImageView.setVisibility(View.GONE);
            questionLeftSquareImageView.setVisibility(View.GONE);
        }
        FlexibleRichTextView leftTextview = (FlexibleRichTextView)holder.itemView.findViewById(R.id.question_left_textview);
        // Each slot's text is set even when empty, which clears text left over from a recycled
        // row.
        leftTextview.setText(MentalArithmeticPersenter.getFormulaText(leftString));

        ImageView questionMiddleRoundImageView = holder.itemView.findViewById(R.id.question_middle_round_imageview);
        ImageView questionMiddleSquareImageView = holder.itemView.findViewById(R.id.question_middle_square_imageview);
        if (showImagePosition == 2){
            questionMiddleRoundImageView.setVisibility((isRound ? View.VISIBLE : View.GONE));
            questionMiddleSquareImageView.setVisibility((isRound ? View.GONE : View.VISIBLE));
            if (isRound){
                questionMiddleRoundImageView.setImageResource((item.isCorrectAnswer() ? R.drawable.cf2fbff_round_border_0x5 : R.drawable.cfff8ee_round_border_0x5));
            } else {
                questionMiddleSquareImageView.setImageResource((item.isCorrectAnswer() ? R.drawable.cf2fbff_border_0x5 : R.drawable.cfff8ee_border_0x5));
            }
        } else {
            questionMiddleRoundImageView.setVisibility(View.GONE);
            questionMiddleSquareImageView.setVisibility(View.GONE);
        }
        FlexibleRichTextView middleTextview = (FlexibleRichTextView)holder.itemView.findViewById(R.id.question_middle_textview);
        middleTextview.setText(MentalArithmeticPersenter.getFormulaText(centerString));

        ImageView questionRightRoundImageView = holder.itemView.findViewById(R.id.question_right_round_imageview);
        ImageView questionRightSquareImageView = holder.itemView.findViewById(R.id.question_right_square_imageview);
        if (showImagePosition == 3){
            questionRightRoundImageView.setVisibility((isRound ? View.VISIBLE : View.GONE));
            questionRightSquareImageView.setVisibility((isRound ? View.GONE : View.VISIBLE));
            if (isRound){
                questionRightRoundImageView.setImageResource((item.isCorrectAnswer() ? R.drawable.cf2fbff_round_border_0x5 : R.drawable.cfff8ee_round_border_0x5));
            } else {
                questionRightSquareImageView.setImageResource((item.isCorrectAnswer() ? R.drawable.cf2fbff_border_0x5 : R.drawable.cfff8ee_border_0x5));
            }
        } else {
            questionRightRoundImageView.setVisibility(View.GONE);
            questionRightSquareImageView.setVisibility(View.GONE);
        }
        FlexibleRichTextView rightTextview = (FlexibleRichTextView)holder.itemView.findViewById(R.id.question_right_textview);
        rightTextview.setText(MentalArithmeticPersenter.getFormulaText(rightString));

        // The row-level icon reflects isCorrectAnswer whether or not an answer slot was found.
        holder.getImageView(R.id.result_status_imageview).setImageResource((item.isCorrectAnswer() ? R.drawable.answer_correct_icon2 : R.drawable.answer_wrong_icon2));
    }

    @Override
    public int getItemLayoutId(int index) {
        // Every row uses the single question-result layout.
        return R.layout.item_ma_result;
    }


}
