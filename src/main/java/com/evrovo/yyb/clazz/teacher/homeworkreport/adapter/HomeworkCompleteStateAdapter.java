/*
 * Shows each StudentHomeworkCompleteItem as a compact cell with a shortened student name, an
 * optional status-2 image and the student number. An entry named "全部" with an empty user id
 * becomes a check-all cell in place of a name.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.List;

public class HomeworkCompleteStateAdapter extends MRecyclerAdapter<StudentHomeworkCompleteItem> {

    public HomeworkCompleteStateAdapter(Context context, List<StudentHomeworkCompleteItem> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_complete_state;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StudentHomeworkCompleteItem item) {

        // An empty name shows "..." in the name view and hides the check-all label.
        if (TextUtils.isEmpty(item.getStudentName())) {

            holder.getTextView(R.id.tv_stu_name).setText("...");
            holder.getTextView(R.id.tv_check_all).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_stu_name).setVisibility(View.VISIBLE);

        } else {

            // Names of up to three characters are shown whole. Longer names, four characters
            // included, keep their first three characters plus "...".
            if (item.getStudentName().length() < 4) {
                holder.getTextView(R.id.tv_stu_name).setText(item.getStudentName());
            } else {
                holder.getTextView(R.id.tv_stu_name).setText(item.getStudentName().substring(0, 3) + "...");
            }

            // Check-all needs both the literal name and an empty user id. An entry with that name
            // and a user id shows as an ordinary name.
            if ("全部".equals(item.getStudentName()) &&
                    TextUtils.isEmpty(item.getUserId())) {
                holder.getTextView(R.id.tv_check_all).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_stu_name).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.tv_check_all).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_stu_name).setVisibility(View.VISIBLE);
            }
        }

        // Only status "2" shows iv_bujiao. The else branch hides it again on reused holders.
        if ("2".equals(item.getStatus())) {
            holder.getImageView(R.id.iv_bujiao).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.iv_bujiao).setVisibility(View.GONE);
        }
        TextView tv_id =  holder.getTextView(R.id.tv_number);
        // -1 means there is no number. INVISIBLE keeps the view's space, unlike GONE.
        if(item.getStudentNumber()!=-1){
            tv_id.setVisibility(View.VISIBLE);
            tv_id.setText(item.getStudentNumber()+"");
        }else {
            tv_id.setVisibility(View.INVISIBLE);
        }

    }
}
