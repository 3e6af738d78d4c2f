/*
 * Shows a two-level picker: each grade row has a select-all checkbox and a nested list of its
 * classes, driven by a GroupClassAdapter built on each bind. Select-all pushes its state down to
 * every class. A class checkbox pushes state up: the grade is checked only when all of its classes
 * are, and unchecked as soon as one is not. Events go to the OnBaseRecyclerViewChildClick2
 * listener as 1 (checked), 2 (unchecked) or 3 (open the student picker), plus the class position
 * for class-level events. checkedGrades clears every other grade. onActivityResultForStudent sends
 * a picker result to the nested adapter that holds the class.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.HeaderFootAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;

import java.util.List;

public class GroupGradeAdapter extends MRecyclerAdapter<CreateHomeworkItem> {

    /**
     * Set only through the constructor. It gets the grade position and a code, and for class-level
     * events also the class position.
     */
    private OnBaseRecyclerViewChildClick2 mChildClick;
    /**
     * @Other: 分组类型
     **/
    private List<DicItem> mGroupTagDicInfoList;

    public GroupGradeAdapter(Context context, List<CreateHomeworkItem> mDataList, List<DicItem> groupTagDicInfoList, OnBaseRecyclerViewChildClick2 childClick) {
        super(context, mDataList);
        mGroupTagDicInfoList = groupTagDicInfoList;
        mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_select_class;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CreateHomeworkItem item) {

        holder.setText(R.id.class_name_textview, item.getName());
        CheckBox selectCheckBox = holder.getCheckBox(R.id.select_all_checkbox);
        selectCheckBox.setChecked(item.isChecked());
        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.class_recylerview);
        // A new layout manager is set on every bind. Turning off nested scrolling keeps the inner
        // list from scrolling on its own inside the outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);

        selectCheckBox.setOnClickListener(view -> {
            // The grade flag and every non-null class bean take the state the checkbox has just
            // toggled to.
            boolean isSelect = selectCheckBox != null && selectCheckBox.isChecked();
            if (item != null) {
                item.setChecked(isSelect);
            }
            List<ClazzListNewBean> temp = item != null ? item.getClazzs() : null;
            // A grade with no classes only updates its own flag. It neither refreshes the nested
            // list nor calls the listener.
            if (!TextTools.isEmpty(temp)) {
                for (ClazzListNewBean bean : temp) {
                    if (bean == null) {
                        continue;
                    }
                    bean.setChecked(isSelect);
                }
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (null != mChildClick) {
                    // Reports 1 for select-all checked and 2 for unchecked. The two-argument call
                    // carries no class position.
                    mChildClick.childClick(position, isSelect ? 1 : 2);
                }

            }
        });

        // The nested adapter is given this grade's class list, so child clicks act on the same
        // beans that the select-all loop above changes.
        GroupClassAdapter groupClassAdapter = new GroupClassAdapter(mContext, item.getClazzs(), mGroupTagDicInfoList);
        groupClassAdapter.setChildClick((childPosition, type) -> {
            ClazzListNewBean childItem = groupClassAdapter != null ? groupClassAdapter.getItem(childPosition) : null;
            if (childItem == null) {
                return;
            }
            // Type 1 comes from a class checkbox and type 2 from a tap on that class's student
            // summary.
            if (type == 1) {//复选框
                if (childItem.isChecked()) {
                    // The grade is checked only if every class is checked, and a null entry counts
                    // as unchecked. For example, checking the 2nd of 3 classes while the 3rd is
                    // still unchecked leaves the grade as it was, but still reports code 1.
                    boolean all = true;
                    for (ClazzListNewBean temp : groupClassAdapter.getListData()) {
                        if (temp == null || !temp.isChecked()) {
                            all = false;
                            break;
                        }
                    }
                    if (all && selectCheckBox != null && !selectCheckBox.isChecked()) {
                        selectCheckBox.setChecked(true);
                    }
                    if (item != null && all) {
                        item.setChecked(true);
                    }
                    if (null != mChildClick) {
                        mChildClick.childClick(position, 1, childPosition);
                    }
                } else {
                    // Unchecking any single class always clears the grade checkbox and flag, then
                    // reports code 2.
                    if (selectCheckBox != null && selectCheckBox.isChecked()) {
                        selectCheckBox.setChecked(false);
                    }
                    if (item != null) {
                        item.setChecked(false);
                    }
                    if (null != mChildClick) {
                        mChildClick.childClick(position, 2, childPosition);
                    }
                }
            } else if (type == 2) {//跳转
                // A tap on a class's student summary is passed on as code 3 with the class
                // position, so the parent can open the student picker for that class.
                if (null != mChildClick) {
                    mChildClick.childClick(position, 3, childPosition);
                }
            }
        });
        recyclerView.setAdapter(groupClassAdapter);
    }

    /**
     * @Other: 选择年级
     **/
    public void checkedGrades(RecyclerView recyclerView, String gradeId) {
        List<CreateHomeworkItem> temp = getListData();
        if (TextTools.isEmpty(temp)) {
            return;
        }
        boolean change = false;
        for (CreateHomeworkItem item : temp) {
            if (item == null || TextUtils.isEmpty(item.getId()) || item.getId().equals(gradeId)) {
                continue;
            }
            if (item.isChecked()) {
                item.setChecked(false);
                change = true;
            }
            if (!TextTools.isEmpty(item.getClazzs())) {
                for (ClazzListNewBean childTemp : item.getClazzs()) {
                    if (childTemp != null && childTemp.isChecked()) {
                        childTemp.setChecked(false);
                        change = true;
                    }
                }
            }
        }
        if (recyclerView != null && change) {
            try {
                // Any exception from the outer adapter, such as a missing adapter, is swallowed.
                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (Throwable e) {

            }
            if (recyclerView.getChildCount() <= 0) {
                return;
            }
            // Also refreshes the nested class adapter in each row view that is currently attached.
            // A row whose nested list or adapter is missing throws, and that row is skipped.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                try {
                    MRecyclerView mRecyclerView = recyclerView.getChildAt(i).findViewById(R.id.class_recylerview);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * @Other: 指定学生结果回调
     **/
    public void onActivityResultForStudent(RecyclerView recyclerView, ActivityResult result) {
        String clzId = result != null && result.getData() != null ? result.getData().getStringExtra("clazz_id") : null;
        if (recyclerView == null || TextUtils.isEmpty(clzId)) {
            return;
        }

        List<CreateHomeworkItem> temp = getListData();
        if (TextTools.isEmpty(temp)) {
            return;
        }

        for (int i = 0; i < temp.size(); i++) {
            List<ClazzListNewBean> list = temp.get(i) != null ? temp.get(i).getClazzs() : null;
            if (TextTools.isEmpty(list)) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                try {
                    if (list.get(j) != null && clzId.equals(list.get(j).getId())) {
                        // The row view is looked up by the grade's adapter position in the layout manager.
                        MRecyclerView mRecyclerView = recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.class_recylerview);
                        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        // The nested list's adapter may be a HeaderFootAdapter wrapping the
                        // GroupClassAdapter, so it is unwrapped first.
                        if (adapter != null && adapter instanceof HeaderFootAdapter && ((HeaderFootAdapter) adapter).getAdapter() instanceof GroupClassAdapter) {
                            adapter = ((HeaderFootAdapter) adapter).getAdapter();
                        }
                        if (adapter != null && adapter instanceof GroupClassAdapter) {
                            ((GroupClassAdapter) adapter).onActivityResult(result);
                        }
                        return;
                    }
                } catch (Throwable e) {

                }
            }

        }
    }
}
