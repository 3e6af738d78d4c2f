/*
 * Shows one row per class, with a checkbox for the class and a text line summarising which of its
 * students are targeted. Tapping the checkbox writes the new state into the bean, redraws the
 * summary and reports type 1 to the listener set by setChildClick. Tapping the summary reports
 * type 2. When the student-picking screen returns, onActivityResult finds the class by id, stores
 * the chosen students, the total and a short name summary built by getStudentNames, then checks
 * and redraws that row. getSelectStudentIdList turns a chosen student list back into user ids.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupClassAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    /**
     * Stays null until setChildClick is called, and every callback checks it first. Type 1 means
     * the checkbox changed and type 2 means the student summary was tapped.
     */
    private OnBaseRecyclerViewChildClick mChildClick;
    /**
     * @Other: 分组类型
     **/
    private List<DicItem> mGroupTagDicInfoList;

    public GroupClassAdapter(Context context, List<ClazzListNewBean> mDataList, List<DicItem> groupTagDicInfoList) {
        super(context, mDataList);
        mGroupTagDicInfoList = groupTagDicInfoList;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_class;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzListNewBean item) {
        TextView studentNameTextView = holder.getTextView(R.id.student_name_textview);
        //更新学生名字UI
        updateStudentNameUI(studentNameTextView, item);
        CheckBox selectCheckBox = holder.getCheckBox(R.id.select_checkbox);
        selectCheckBox.setChecked(item.isChecked());
        selectCheckBox.setText(item.getClazzName());

        // The position passed to the listener is the one captured when this row was bound.
        selectCheckBox.setOnClickListener(view -> {
            if (item == null || selectCheckBox == null) {
                return;
            }
            // The CheckBox has already toggled when the click arrives, so its state is copied into
            // the bean before the summary is worked out from the bean.
            item.setChecked(selectCheckBox.isChecked());
            //更新学生名字UI
            updateStudentNameUI(studentNameTextView, item);
            if (null != mChildClick) {
                mChildClick.childClick(position, 1);
            }
        });

        studentNameTextView.setOnClickListener(view -> {
            if (null != mChildClick) {
                mChildClick.childClick(position, 2);
            }
        });
    }

    /**
     * An empty summary or "全部学生" shows "全部学生" while the row is checked. When the row is unchecked
     * it shows "选择分组" only if groupingVal is "1", and "全部学生" otherwise. Any other summary is cut
     * before its first "(", so "3人(A、B...)" shows as "3人". A "(" at index 0, or none at all,
     * leaves the whole string shown.
     */
    private void updateStudentNameUI(TextView studentNameTextView, ClazzListNewBean bean) {
        if (studentNameTextView == null || bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getStudentNames()) || "全部学生".equals(bean.getStudentNames())) {
            studentNameTextView.setText(bean.isChecked() ? "全部学生" : ("1".equals(bean.getGroupingVal()) ? "选择分组" : "全部学生"));
        } else {
            studentNameTextView.setText(bean.getStudentNames().indexOf("(") > 0 ? bean.getStudentNames().substring(0, bean.getStudentNames().indexOf("(")) : bean.getStudentNames());
        }
    }

    public void setChildClick(OnBaseRecyclerViewChildClick childClick) {
        mChildClick = childClick;
    }

    /**
     * @Other: 获取学生id列表
     **/
    public static List<String> getSelectStudentIdList(List<GroupStudentInfo> selectedStudentInfoList) {
        // A null or empty input returns null rather than an empty list, so callers must handle
        // null. Entries that are null or have an empty userId are skipped, so the result can be
        // shorter than the input.
        if (TextTools.isEmpty(selectedStudentInfoList)) {
            return null;
        }
        List<String> select = new ArrayList<>();
        for (GroupStudentInfo temp : selectedStudentInfoList) {
            if (temp != null && !TextUtils.isEmpty(temp.getUserId())) {
                select.add(temp.getUserId());
            }
        }
        return select;
    }

    /**
     * @Other: 学生名字
     *
     * @param total: 总人数
     **/
    private String getStudentNames(List<GroupStudentInfo> selectedStudentInfoList, int total) {
        // For an empty selection this returns "". If every student is chosen (the size equals
        // total) it returns "全部学生". Otherwise it gives the count, the first two names and "..."
        // when there are more: with 3 of 40 chosen, named A, B and C, the result is "3人(A、B...)".
        // With 2 chosen it is "3人"-style "2人(A、B)".
        if (TextTools.isEmpty(selectedStudentInfoList)) {
            return "";
        }
        if (selectedStudentInfoList.size() == total) {
            return "全部学生";
        }
        StringBuilder studentNames = new StringBuilder();
        if (selectedStudentInfoList.size() > 0) {
            studentNames.append(selectedStudentInfoList.size()).append("人(").append(selectedStudentInfoList.get(0).getStudentName());
        }
        if (selectedStudentInfoList.size() > 1) {
            studentNames.append("、").append(selectedStudentInfoList.get(1).getStudentName());
        }
        if (selectedStudentInfoList.size() > 2) {
            studentNames.append("...");
        }

        if (selectedStudentInfoList.size() > 0) {
            studentNames.append(")");
        }
        return studentNames.toString();
    }

    /**
     * @Other: 指定学生回调
     **/
    public void onActivityResult(ActivityResult result) {
        Intent intent = result != null ? result.getData() : null;
        // Acts only when there is result data, the result code is 30002 and this adapter has rows.
        // Anything else is ignored.
        if (intent != null && result.getResultCode() == 30002 && !TextTools.isEmpty(getListData())) {
            String clazzId = TextTools.toString(intent.getStringExtra("clazz_id"));
            List<GroupStudentInfo> selectedStudentInfoList = intent.getParcelableArrayListExtra("checked_student_info_list");
            // Falls back to 0 when the extra is missing. With 0, a non-empty selection never
            // matches the all-students case in getStudentNames.
            int total = intent.getIntExtra("student_total", 0);
            for (int i = 0; i < getListData().size(); i++) {
                ClazzListNewBean temp = getListData().get(i);
                // Only the first class with a matching id is updated, because of the break below.
                if (temp != null && clazzId.equals(temp.getId())) {
                    temp.setStudentCount(String.valueOf(total));
                    //选择的学生
                    temp.setStudentInfoList(selectedStudentInfoList);
                    //设置展示的学生名字
                    temp.setStudentNames(getStudentNames(selectedStudentInfoList, total));
                    // A class that gets students is checked automatically. Reporting type 1 lets
                    // the parent recheck its select-all state. A row that was already checked does
                    // not fire again.
                    if (!temp.isChecked()) {
                        temp.setChecked(true);
                        if (null != mChildClick) {
                            mChildClick.childClick(i, 1);
                        }
                    }
                    // Rebinding this one row runs updateStudentNameUI again with the new summary.
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
