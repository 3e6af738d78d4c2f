/*
 * Binds clock-in template questions as rows with the title, a unit label for titleType 0, and edit
 * and delete buttons. The buttons are decided at construction: a null QuestionListener gives a
 * read-only list with both buttons hidden, and otherwise each tap passes the row's bean to
 * onEditQuestion or onDelQuestion.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.mgr.DictionaryMgr;

import java.util.List;

/**
 *
 * 打卡任务-问题列表
 *
 */
public class ClockinQuestionAdapter extends MRecyclerAdapter<ClockinQuestionInfo> {

    /**
     * Set only in the constructor, so whether it is null is the same for every row.
     */
    private QuestionListener mQuestionListener;

    public ClockinQuestionAdapter(Context context, List<ClockinQuestionInfo> dataList, QuestionListener questionListener) {
        super(context, dataList);
        this.mQuestionListener = questionListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_question;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final ClockinQuestionInfo item) {
        holder.setText(R.id.content_textview, item.getTitle());

        TextView unitTextView = holder.getTextView(R.id.unit_textview);
        // Only titleType 0 shows a unit. Its text is the label looked up in the dictionary type
        // grow_clock_template_unit by the item's unit code, and every other type hides the unit
        // view.
        if (item.getTitleType() == 0) {
            unitTextView.setText(DictionaryMgr.getInstance().getDictLabel("grow_clock_template_unit", item.getUnit()));

            if (unitTextView.getVisibility() != View.VISIBLE) {
                unitTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (unitTextView.getVisibility() != View.GONE) {
                unitTextView.setVisibility(View.GONE);
            }
        }

        //mQuestionListener == null 时不展示编辑和删除功能
        if (mQuestionListener == null) {
            holder.getTextView(R.id.edit_btn).setVisibility(View.GONE);
            holder.getTextView(R.id.delete_btn).setVisibility(View.GONE);
        } else {
            // The handler captures the bound item, so the callback gets the bean that was bound
            // when the row was last drawn.
            holder.setClickListener(R.id.edit_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mQuestionListener != null) {
                        mQuestionListener.onEditQuestion(item);
                    }
                }
            });

            holder.setClickListener(R.id.delete_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mQuestionListener != null) {
                        mQuestionListener.onDelQuestion(item);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the edit and delete buttons. Each one receives the question from the tapped
     * row.
     */
    public interface QuestionListener {

        void onEditQuestion(ClockinQuestionInfo questionInfo);

        void onDelQuestion(ClockinQuestionInfo questionInfo);
    }
}
