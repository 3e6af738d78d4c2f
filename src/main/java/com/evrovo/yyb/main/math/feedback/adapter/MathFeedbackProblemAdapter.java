/*
 * Shows feedback problem types as check boxes and lets at most one stay checked. mLastSelectedPos
 * holds the checked row. bindData draws each check box from it, and the click listener moves it to
 * the tapped row and redraws the row checked before. getSelectedItem reads it back.
 */
package com.evrovo.yyb.main.math.feedback.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.feedback.model.bean.MathFeedbackProblemInfo;

import java.util.List;

/**
 * 数学页反馈问题类型适配器
 *
 */
public class MathFeedbackProblemAdapter extends MRecyclerAdapter<MathFeedbackProblemInfo> {

    /**
     * -1 means no row is checked; any other value is an adapter position.
     */
    private int mLastSelectedPos = -1;

    public MathFeedbackProblemAdapter(Context context, List<MathFeedbackProblemInfo> data) {
        super(context, data);
    }

    public MathFeedbackProblemInfo getSelectedItem() {
        return getItem(mLastSelectedPos);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MathFeedbackProblemInfo item) {
        CheckBox checkBox = holder.getCheckBox(R.id.problem_checkbox);
        checkBox.setText(item.getName());
        checkBox.setChecked(mLastSelectedPos == position);
        checkBox.setOnClickListener(view -> {
            if (checkBox != null && checkBox.isChecked()) {
                // The old position is saved before it is overwritten so that row can be redrawn;
                // binding it again leaves it unchecked, because its position no longer equals
                // mLastSelectedPos.
                int last = mLastSelectedPos;
                mLastSelectedPos = position;
                MathFeedbackProblemInfo lastInfo = getItem(last);
                if (lastInfo != null) {
                    notifyItemChanged(last);
                }
            } else {
                // Tapping the checked row unchecks it, so the selection is cleared back to -1.
                mLastSelectedPos = -1;
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_math_feedback_problem;
    }
}
