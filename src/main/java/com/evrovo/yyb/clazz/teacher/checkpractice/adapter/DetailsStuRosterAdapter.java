/*
 * Fills each roster row with a student's name and, when the student has a number, that number.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.List;

public class DetailsStuRosterAdapter extends MRecyclerAdapter<StudentHomeworkCompleteItem> {

    public DetailsStuRosterAdapter(Context context, List<StudentHomeworkCompleteItem> datas) {

        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StudentHomeworkCompleteItem item) {

        holder.setText(R.id.name_textview, item.getStudentName());
        TextView textView = holder.getTextView(R.id.tv_number);
        // -1 means the student has no number; `INVISIBLE` keeps the slot so the rows stay aligned.
        // A number of 12 shows as "12".
        if (item.getStudentNumber() != -1){
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getStudentNumber() + "");
        }else{
            textView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemLayoutId(int position) {

        // Every row uses the same layout.
        return R.layout.item_details_stu_roster;
    }
}
