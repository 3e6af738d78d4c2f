/*
 * Shows completed homework items as checkboxes and keeps a checked flag per position, with the row
 * at position 0 acting as a select-all control. The map is filled with false for every position at
 * construction. All and neverAll change every entry at once and refresh the whole list, while taps
 * on other rows change only their own entry. Callers read the outcome through getIsCheck.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GradingAssignmentAdapter extends MRecyclerAdapter<StudentHomeworkCompleteItem> {
    /**
     * Keyed by adapter position, not by item. It covers only the positions present at
     * construction, and bindData unboxes the value for each bound position, so the item list must
     * not grow afterwards.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<>();

    public GradingAssignmentAdapter(Context context, List<StudentHomeworkCompleteItem> datas) {
        super(context, datas);
        intiCheckBox();
    }

    private void intiCheckBox() {
        for (int i = 0; i < mData.size(); i++) {
            isCheck.put(i, false);
        }
    }


    /**
     * Toggles everything: if any entry is false, all entries become true; only when every entry is
     * true do all become false. For example {T,F,T} becomes {T,T,T}, and {T,T,T} becomes {F,F,F}.
     * An empty map leaves nothing to change.
     */
    public void All() {
        Set<Map.Entry<Integer, Boolean>> entries = isCheck.entrySet();
        boolean mAll = false;
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (!entry.getValue()) {
                mAll = true;
                break;
            } else {
                mAll = false;
            }
        }
        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(mAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every entry, so {T,T,F} becomes {F,F,F}.
     */
    public void neverAll() {
        Set<Map.Entry<Integer, Boolean>> entries = isCheck.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(false);
        }
        notifyDataSetChanged();
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final StudentHomeworkCompleteItem studentHomeworkCompleteItem) {
        final CheckBox checkBox = holder.getCheckBox(R.id.checkbox);
        // The checkbox state is restored from the map on every bind, because holders are reused
        // and the view keeps no lasting state of its own.
        checkBox.setChecked(isCheck.get(position));
        // Row 0 always shows the select-all label, so the name and time of the item at position 0
        // are never displayed.
        if (position == 0) {
            checkBox.setText("全部选择");
        } else if (!TextUtils.isEmpty(studentHomeworkCompleteItem.getStatus()) && TextUtils.equals(studentHomeworkCompleteItem.getStatus(), "2")) {
            checkBox.setText(studentHomeworkCompleteItem.getStudentName() + "(补交)" + "\n完成时间:" + Utils.dateToString(new Date(studentHomeworkCompleteItem.getCompletionTime()), "yyyy-MM-dd HH:mm"));
        } else {
            checkBox.setText(studentHomeworkCompleteItem.getStudentName() + "\n完成时间:" + Utils.dateToString(new Date(studentHomeworkCompleteItem.getCompletionTime()), "yyyy-MM-dd HH:mm"));
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the tap. Row 0 refreshes every row through All or
                // neverAll, while other rows update only their own entry without notifying, so row
                // 0's box is not updated when single rows change.
                if (checkBox.isChecked()) {
                    if (position == 0) {
                        All();
                    } else {
                        isCheck.put(position, true);
                    }
                } else {
                    if (position == 0) {
                        neverAll();
                    } else {
                        isCheck.put(position, false);
                    }
                }
            }
        });
    }

    /**
     * Returns the live map, so any change a caller makes affects what bindData shows next.
     */
    public Map<Integer, Boolean> getIsCheck() {
        return isCheck;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_grading_assignment;
    }
}
