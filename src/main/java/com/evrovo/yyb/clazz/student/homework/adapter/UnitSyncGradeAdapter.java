/*
 * Binds each grade entry as a single text whose background switches between two drawables by the
 * item's select flag. The adapter never changes that flag itself and only reflects it when a row
 * is bound.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evrovo.book.bean.SemesterTextBookSel;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * @desc Unit Sync 年级信息
 */
public class UnitSyncGradeAdapter extends MRecyclerAdapter<SemesterTextBookSel.SemesterDictListBean> {

    public UnitSyncGradeAdapter(Context context, List<SemesterTextBookSel.SemesterDictListBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SemesterTextBookSel.SemesterDictListBean item) {

        TextView tvGrade = holder.getTextView(R.id.tv_grade);
        tvGrade.setText(item.getValue());
        // Both cases set a background, so a recycled view always matches the current item. After
        // changing isSelect, the caller must notify the adapter before the change shows.
        tvGrade.setBackgroundResource(item.isSelect() ? R.drawable.unit_sync_grade_text_bg2 : R.drawable.unit_sync_grade_text_bg1);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.unit_sync_grade_item;
    }

}
