/*
 * Shows one row per subject, each with a nested list of applying teachers from which one teacher
 * per subject can be picked. The choice lives in selectMap on this outer adapter, keyed by subject
 * and holding the chosen teacher's userId, because each bind creates a new ApplyItemAdapter; bind
 * restores the inner selection from the map and clicks update it.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherApplyListBean;

import java.util.HashMap;
import java.util.List;

public class TeacherApplyListAdapter extends MRecyclerAdapter<TeacherApplyListBean> {
    // 科目
    private HashMap<String, String> subjectmap;
    // 科目选中 key:科目 value:选中老师的userId
    private HashMap<String, String> selectMap;

    public TeacherApplyListAdapter(Context context, List<TeacherApplyListBean> mData) {
        super(context, mData);
        // Subject keys mapped to display labels; selectMap starts empty, so no teacher is chosen
        // at first.
        subjectmap = new HashMap<>(3);
        subjectmap.put("chinese", "语文");
        subjectmap.put("english", "英语");
        subjectmap.put("math", "数学");
        selectMap = new HashMap<>(3);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final TeacherApplyListBean item) {
        holder.setText(R.id.tv_subject, subjectmap.get(item.getSubject()));
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final ApplyItemAdapter applyItemAdapter = new ApplyItemAdapter(mContext, item.getTeacherList());
        // Finds the stored teacher by userId in this row's list and marks that position; if no
        // teacher matches, nothing is marked.
        String selectedId = selectMap.get(item.getSubject());
        if (selectedId != null) {
            for (int i = 0; i < item.getTeacherList().size(); i++) {
                if (selectedId.equals(applyItemAdapter.getItem(i).getUserId())) {
                    applyItemAdapter.setSelectPos(i);
                    break;
                }
            }
        }
        applyItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int clickedPos) {
                // Tapping the chosen teacher again clears the choice for this subject; tapping
                // another replaces it, e.g. picking B after A overwrites the subject's entry with
                // B's userId.
                if (applyItemAdapter.getSelectPos() == clickedPos) {
                    applyItemAdapter.setSelectPos(-1);
                    selectMap.remove(item.getSubject());
                    applyItemAdapter.notifyDataSetChanged();
                } else {
                    // 记录该科目选中的老师
                    selectMap.put(item.getSubject(),
                            applyItemAdapter.getItem(clickedPos).getUserId());
                    applyItemAdapter.setSelectPos(clickedPos);
                    applyItemAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(applyItemAdapter);
    }

    /**
     * Returns the live map, so callers read the current picks and any edit to it shows on the next
     * bind.
     */
    public HashMap<String, String> getSelectMap() {
        return selectMap;
    }

    public void setSelectMap(HashMap<String, String> selectMap) {
        this.selectMap = selectMap;
    }

    public HashMap<String, String> getSubjectmap() {
        return subjectmap;
    }

    public void setSubjectmap(HashMap<String, String> subjectmap) {
        this.subjectmap = subjectmap;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_teacher_apply_subject;
    }
}
