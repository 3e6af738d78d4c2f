/*
 * Renders a print preview of mental-arithmetic items as three kinds of row: a head row, a tips
 * row, and a question row that holds up to two questions side by side. getItemViewType takes each
 * item's own type, getItemLayoutId maps that type to a layout, and bindData fills the row. For
 * question rows, bindData passes each question to setQuestionItemView, which splits the title on
 * "&@#&" and sets the answer blank before or after the formula text.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.item.MAQuestionPrintInfoItem;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.ztzb.flexiblerichtextview.FlexibleRichTextView;

import java.util.List;

/**
 * @description: 口算预览adapter
 */
public class MAPrintPreviewAdapter extends MRecyclerAdapter<MAQuestionPrintInfoItem> {

    public MAPrintPreviewAdapter(Context context, List<MAQuestionPrintInfoItem> list){
        super(context, list);
    }

    /**
     * Codes compared with item.getItemType(). getItemLayoutId gives 0 and 2 their own layouts, and
     * every other value, 1 included, gets the question layout.
     */
    public static final int ITEM_TYPE_HEAD = 0;
    public static final int ITEM_TYPE_QUESTION = 1;
    public static final int ITEM_TYPE_TIPS = 2;

    @Override
    public int getItemViewType(int position) {
        // With empty data or a position past the end, it falls back to the base class type instead
        // of calling mData.get, which would throw.
        if (TextTools.isEmpty(mData) || mData.size() <= position){
            return super.getItemViewType(position);
        }

        MAQuestionPrintInfoItem item = mData.get(position);
        return item.getItemType();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MAQuestionPrintInfoItem item) {
        // Head rows put the chapter id in the chapter-name view and the print tips in the
        // question-count view. The early return keeps the question binding below from running on a
        // layout that lacks those views.
        if (getItemViewType(position) == ITEM_TYPE_HEAD){
            holder.setText(R.id.chapter_name_textview, TextTools.toString(item.getChapterId()));
            holder.setText(R.id.question_num_textview, TextTools.toString(item.getPrintTips()));
            return;
        }

        if (getItemViewType(position) == ITEM_TYPE_TIPS){
            holder.setText(R.id.tips_textview, TextTools.toString(item.getPrintTips()));
            return;
        }

        // Only the first two entries of the question array are shown, and any further entries are
        // ignored. A one-element array fills the left half and hides right_layout.
        MAQuestionInfo leftQuestionInfo = null;
        MAQuestionInfo rightQuestionInfo = null;
        if (item != null && item.getQuestionInfoArray() != null && item.getQuestionInfoArray().length > 0){
            leftQuestionInfo = item.getQuestionInfoArray()[0];
        }
        // Visibility is set on every bind because a recycled holder may still show a half from an
        // earlier row.
        ViewUtils.setVisibility(holder.getView(R.id.left_layout), (leftQuestionInfo != null ? View.VISIBLE : View.GONE));
        if (leftQuestionInfo != null){
            setQuestionItemView((FlexibleRichTextView)holder.itemView.findViewById(R.id.left_textview1),
                    (TextView)holder.itemView.findViewById(R.id.result_round_textview1),
                    (TextView)holder.itemView.findViewById(R.id.result_textview1),
                    (FlexibleRichTextView)holder.itemView.findViewById(R.id.right_textview1),
                    leftQuestionInfo);
        }

        if (item != null && item.getQuestionInfoArray() != null && item.getQuestionInfoArray().length > 1){
            rightQuestionInfo = item.getQuestionInfoArray()[1];
        }

        ViewUtils.setVisibility(holder.getView(R.id.right_layout), (rightQuestionInfo != null ? View.VISIBLE : View.GONE));
        if (rightQuestionInfo != null){
            setQuestionItemView((FlexibleRichTextView)holder.itemView.findViewById(R.id.left_textview2),
                    (TextView)holder.itemView.findViewById(R.id.result_round_textview2),
                    (TextView)holder.itemView.findViewById(R.id.result_textview2),
                    (FlexibleRichTextView)holder.itemView.findViewById(R.id.right_textview2),
                    rightQuestionInfo);
        }
    }

    /**
     * 设置题目item布局
     */
    private void setQuestionItemView(FlexibleRichTextView leftTextView,
                                     TextView resultRoundTextView,
                                     TextView resultTextView,
                                     FlexibleRichTextView rightTextView,
                                     MAQuestionInfo question){
        // leftString is never reassigned, so when the blank leads the title the left view is
        // cleared.
        String leftString = "";
		String rightString = "";
        try {
            String[] titleArray = null;
            if (question != null && !TextUtils.isEmpty(question.getTitle())){
                titleArray = question.getTitle().split("&@#&");
            }
            if (titleArray != null && titleArray.length > 1 && ("\u25cb".equals(TextTools.toString(titleArray[0])) || "\u25a1".equals(TextTools.toString(titleArray[0])))){
                if ("\u25cb".equals(TextTools.toString(titleArray[0]))){
                    if (resultRoundTextView.getVisibility() != View.VISIBLE){
                        resultRoundTextView.setVisibility(View.VISIBLE);
                    }

                    resultTextView.setText("");
                } else {
                    if (resultRoundTextView.getVisibility() != View.GONE){
                        resultRoundTextView.setVisibility(View.GONE);
                    }

                    resultTextView.setText("(       )");
                }
                leftTextView.setText(leftString);
                rightTextView.setText(MentalArithmeticPersenter.getFormulaText(titleArray[1]));
            } else if (titleArray != null && titleArray.length > 1 && ("\u25cb".equals(TextTools.toString(titleArray[1])) || "\u25a1".equals(TextTools.toString(titleArray[1])))){
                if ("\u25cb".equals(TextTools.toString(titleArray[1]))){
                    if (resultRoundTextView.getVisibility() != View.VISIBLE){
                        resultRoundTextView.setVisibility(View.VISIBLE);
                    }

                    resultTextView.setText("");
                } else {
                    if (resultRoundTextView.getVisibility() != View.GONE){
                        resultRoundTextView.setVisibility(View.GONE);
                    }

                    resultTextView.setText("(       )");
                }
                leftTextView.setText(MentalArithmeticPersenter.getFormulaText(titleArray[0]));
                // A third segment is optional. Without one, rightString stays empty and clears the
                // right view.
                if (titleArray.length > 2){
                    rightString = MentalArithmeticPersenter.getFormulaText(titleArray[2]);
                }
                rightTextView.setText(rightString);
            } else {
                // A null question, an empty or one-segment title, or a title with no marker in its
                // first two segments clears all four views, so a recycled row shows nothing stale.
                leftTextView.setText("");
                resultRoundTextView.setVisibility(View.GONE);
                resultTextView.setText("");
                rightTextView.setText("");
            }
        } catch (Throwable e) {
            // Any throwable, including one from getFormulaText, is printed and swallowed, which
            // can leave the views half updated.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemLayoutId(int index) {
        // The argument is compared with the item type codes, so it is used here as the view type
        // and not as a list position.
        if (index == ITEM_TYPE_HEAD)
            return R.layout.item_ma_print_head;
        if (index == ITEM_TYPE_TIPS)
            return R.layout.item_ma_print_tips;
        return R.layout.item_ma_print_question;
    }

}
