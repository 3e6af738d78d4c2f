/*
 * Shows a checkable list of students, each with a name on its checkbox and a student-number label.
 * A checkbox change is written into the bean and reported as type 1 with the row position to the
 * listener set by setChildClick.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;

import java.util.List;

public class GroupStudentAdapter extends MRecyclerAdapter<GroupStudentInfo> {
    /**
     * Stays null until setChildClick is called. Clicks are still stored in the bean without it.
     */
    private OnBaseRecyclerViewChildClick mChildClick;


    public GroupStudentAdapter(Context context, List<GroupStudentInfo> mDataList) {
        super(context, mDataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_student;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GroupStudentInfo item) {
        CheckBox selectCheckBox = holder.getCheckBox(R.id.select_checkbox);
        TextView studentNumberCheckBox = holder.getTextView(R.id.tv_number);
        // A student number of -1 is shown as "--" instead of a number.
        if (item.getStudentNumber() == -1) {
            studentNumberCheckBox.setText("学号（--）");
        } else {
            studentNumberCheckBox.setText("学号（" + String.valueOf(item.getStudentNumber()) + "）");
        }
        selectCheckBox.setText(item.getStudentName());
        selectCheckBox.setChecked(item.isChecked());

        selectCheckBox.setOnClickListener(view -> {
            // Copies the state the checkbox has already toggled to. The reported position is the
            // one captured when the row was bound.
            item.setChecked(selectCheckBox.isChecked());
            if (null != mChildClick) {
                mChildClick.childClick(position, 1);
            }
        });
    }


    public void setChildClick(OnBaseRecyclerViewChildClick childClick) {
        mChildClick = childClick;
    }
}
