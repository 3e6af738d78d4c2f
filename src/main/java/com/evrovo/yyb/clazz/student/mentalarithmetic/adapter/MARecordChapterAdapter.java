/*
 * Lists one date's chapter practice records, showing each record's chapter name, correct count out
 * of total, and time spent. In edit mode each row shows a checkbox. Clicking it writes the new
 * state back into the record and reports it through the child-click listener. Outside edit mode
 * the checkbox is hidden.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordInfo;

import java.util.List;

public class MARecordChapterAdapter extends MRecyclerAdapter<MARecordInfo> {

    private OnBaseRecyclerViewChildClick mChildClick;
    /**
     * Fixed at construction. The date adapter builds a new instance on each bind to apply a new
     * mode.
     */
    private boolean isEditStatus;

    public MARecordChapterAdapter(Context context, List<MARecordInfo> list, boolean isEdit, OnBaseRecyclerViewChildClick childClick) {
        super(context, list);
        isEditStatus = isEdit;
        mChildClick = childClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, MARecordInfo item) {
        CheckBox selectCheckBox = holder.getCheckBox(R.id.select_checkbox);
        if (isEditStatus){
            if (selectCheckBox.getVisibility() != View.VISIBLE){
                selectCheckBox.setVisibility(View.VISIBLE);
            }
            // The check state is restored from the record itself, so a recycled row does not carry
            // another record's check.
            selectCheckBox.setChecked(item.isChecked());
            selectCheckBox.setOnClickListener(view -> {
                if (item != null){
                    item.setChecked(selectCheckBox.isChecked());
                }
                // 1: checked, 2: unchecked
                if (mChildClick != null){
                    // The position is the index within this date's chapter list.
                    mChildClick.childClick(position, (selectCheckBox.isChecked() ? 1 : 2));
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so the text stays in place
            // when switching modes.
            if (selectCheckBox.getVisibility() != View.INVISIBLE){
                selectCheckBox.setVisibility(View.INVISIBLE);
            }
        }
        holder.setText(R.id.name_textview, TextTools.toString(item.getChapterName()));
        // The total is the correct count plus the fail count. For example, 8 correct and 2 wrong
        // gives "答对8题/共10题".
        holder.setText(R.id.questions_num_textview, String.format("答对%d题/共%d题", item.getTrueCount(), (item.getTrueCount() + item.getFailCount())));
        // The spend time is treated as seconds and turned into milliseconds, so 90 becomes 90000
        // before formatting.
        holder.setText(R.id.duration_textview, String.format("用时%s", TimeUtils.parseDuration(item.getSpendTime() * 1000L, false, true)));
    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_ma_record_chapter;
    }

}
