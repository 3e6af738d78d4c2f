/*
 * Binds each student name string into a simple_list_item_4 row, writing the name to list_name and
 * hiding the row's right-hand image.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class HomeworkDetailAnalyzeListenExerciseAdapter extends MRecyclerAdapter<String> {

	public HomeworkDetailAnalyzeListenExerciseAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	public void bindData(RecyclerViewHolder holder, int position, String item) {
		holder.getTextView(R.id.list_name).setText(item);
		holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.simple_list_item_4;
	}
}
