/*
 * Binds each finish item to a row that shows the student's name next to a play icon, using one
 * fixed row layout for every item.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;

import java.util.List;

public class HomeworkDetailAnalyzeSpeechAdapter extends MRecyclerAdapter<HomeworkDetailFinishItem> {

    public HomeworkDetailAnalyzeSpeechAdapter(Context context, List<HomeworkDetailFinishItem> data) {
        super(context, data);
    }

    /**
     * Runs for every row the list shows, including recycled rows. The name text is set each time,
     * and a new click listener replaces any listener the recycled play icon already had.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkDetailFinishItem item) {
        TextView name = holder.getTextView(R.id.tv_name);
        name.setText(item.getStudentName());
        holder.getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_homework_detail_analyze_speech;
    }
}
