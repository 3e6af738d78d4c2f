/*
 * Shows a read-only overview of one homework's completion across a class. newIntent packs the
 * homework item and a list of per-student honor entries as parcelable extras, and initView reads
 * them back. initData then builds a fixed row list: a summary header, then a title row and one row
 * per entry when entries exist. It relies on the fields set in initView.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.ClazzCompleleDetailAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端，某班级的全班完成率概览列表
 */

public class ClazzCompleleDetailActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;

    private HomeworkListItem homeworkListItem;
    private ArrayList<HonorListDetailItem> honorlistData;

    /**
     * The extra keys here must match the ones initView reads.
     */
    public static Intent newIntent(Context context,ArrayList<HonorListDetailItem> honorlistData, HomeworkListItem homeworkListItem) {
        Intent intent = new Intent(context, ClazzCompleleDetailActivity.class);
        intent.putParcelableArrayListExtra("honorlistData", honorlistData);
        intent.putExtra("homeworkListItem", homeworkListItem);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("全班练习完成情况");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundResource(R.color.white);
        honorlistData = getIntent().getParcelableArrayListExtra("honorlistData");
        homeworkListItem= getIntent().getParcelableExtra("homeworkListItem");
    }

    @Override
    protected void initData() {

        List<StuHomeworkItem> listData = new ArrayList<>();

        // The type 5 summary row is always added, even when there are no entries.
        listData.add(new StuHomeworkItem().setItemViewType(5).setHomeworkListItem(homeworkListItem));

        // The type 15 title row and the type 14 entry rows appear only when the list is present
        // and non-empty.
        if (null != honorlistData && honorlistData.size() > 0) {
            listData.add(new StuHomeworkItem().setItemViewType(15));
            for(int i = 0;i < honorlistData.size();i++) {
                listData.add(new StuHomeworkItem().setItemViewType(14).setHonorListDetailItem(honorlistData.get(i)));
            }
        }
        ClazzCompleleDetailAdapter completeAdapter = new ClazzCompleleDetailAdapter(ClazzCompleleDetailActivity.this, listData);
        mRecyclerView.setAdapter(completeAdapter);
    }
}
