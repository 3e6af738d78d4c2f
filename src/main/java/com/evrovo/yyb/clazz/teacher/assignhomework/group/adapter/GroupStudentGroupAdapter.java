/*
 * Shows each class group as a card with a checkbox that selects the whole group, a tag label and a
 * manage button for real groups, and a nested list of its students that can be folded. The
 * constructor turns the tag dictionary into a value-to-label map once, and bindData uses it to
 * label each group. Selection is stored on the shared GroupStudentInfo objects. The group checkbox
 * writes to every student, and each student click works out again whether the whole group is
 * checked. Both paths then report click type 2 to the caller's listener, and the manage button
 * reports click type 1.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupStudentGroupAdapter extends MRecyclerAdapter<ClazzGroupInfo> {
    /*分组标签*/
    private Map<String, String> mGroupTagDicMap;
    /*组件点击*/
    private OnBaseRecyclerViewChildClick mChildClick;

    /**
     * When groupTags is empty, the map stays null and bindData shows the raw label type. If two
     * DicItems share a value, the later one wins because put overwrites.
     */
    public GroupStudentGroupAdapter(Context context, List<ClazzGroupInfo> datas, List<DicItem> groupTags, OnBaseRecyclerViewChildClick childClick) {
        super(context, datas);
        mChildClick = childClick;

        if (!TextTools.isEmpty(groupTags)) {
            mGroupTagDicMap = new HashMap<>();

            for (DicItem dicItem : groupTags) {
                mGroupTagDicMap.put(dicItem.getValue(), dicItem.getLabel());
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_student_group;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ClazzGroupInfo clazzGroupInfo) {
        // The pseudo-group with this id holds students who have no group. It gets the default name
        // only when it has no name of its own, and it never shows the tag or the manage button.
        boolean isUnbanked = "unbanked".equals(clazzGroupInfo.getId());    //未分组的id为“unbanked”
        /*分组名称*/
        CheckBox groupNaneTextView = holder.getCheckBox(R.id.select_all_checkbox);
        groupNaneTextView.setText(isUnbanked && TextUtils.isEmpty(clazzGroupInfo.getGroupName()) ? "未分组" : clazzGroupInfo.getGroupName());

        /*如果小组下无学生则不允许勾选*/
        if(TextTools.isEmpty(clazzGroupInfo.getStudents())){
            // Holders are recycled, so both branches set the checked and enabled state again.
            // Without this, a disabled or checked box from an earlier group would stay on this
            // row.
            groupNaneTextView.setChecked(false);
            if(groupNaneTextView.isEnabled()) groupNaneTextView.setEnabled(false);
        }else{
            groupNaneTextView.setChecked(clazzGroupInfo.isChecked());
            if(!groupNaneTextView.isEnabled()) groupNaneTextView.setEnabled(true);
        }


        TextView groupTagTextView = holder.getTextView(R.id.group_tag_textview);
        TextView groupManageTextView = holder.getTextView(R.id.group_manage_textview);
        if (isUnbanked) {
            groupTagTextView.setVisibility(View.GONE);
            groupManageTextView.setVisibility(View.GONE);
        } else {
            /*分组名称后面的标签*/
            groupTagTextView.setVisibility(View.VISIBLE);
            String groupTagDicValue = null;
            if (mGroupTagDicMap != null && !TextUtils.isEmpty(clazzGroupInfo.getLabelType())) {
                groupTagDicValue = mGroupTagDicMap.get(clazzGroupInfo.getLabelType());
            }
            // The label type falls back to its raw value when the map has no label for it. For
            // example, label type "2" with a map of {"2"→"A"} shows "A", while a label type
            // missing from the map shows "2" itself.
            groupTagDicValue = TextUtils.isEmpty(groupTagDicValue) ? clazzGroupInfo.getLabelType() : groupTagDicValue;
            groupTagTextView.setText(groupTagDicValue);

            /*分组的管理按钮（删除、添加成员）*/
            groupManageTextView.setVisibility(View.VISIBLE);
            groupManageTextView.setOnClickListener(view -> {
                // Click type 1 asks the caller to manage the group at this adapter position.
                if (mChildClick != null) mChildClick.childClick(position, 1);
            });
        }

        /*分组的成员列表*/
        MRecyclerView studentRecyclerView = holder.getMRecyclerView(R.id.student_recyclerview);
        /*展开/折叠*/
        ImageView packUpImageView = holder.getImageView(R.id.pack_up_imageview);
        // An empty group shows neither the student list nor the fold arrow.
        if (TextTools.isEmpty(clazzGroupInfo.getStudents())) {
            if (studentRecyclerView.getVisibility() != View.GONE) {
                studentRecyclerView.setVisibility(View.GONE);
            }
            if (packUpImageView.getVisibility() != View.GONE) {
                packUpImageView.setVisibility(View.GONE);
            }
        }else {
            if (studentRecyclerView.getVisibility() != View.VISIBLE) {
                studentRecyclerView.setVisibility(View.VISIBLE);
            }
            // The rotation is reset to 0, which means unfolded, because the list was just made
            // visible and this recycled holder may have been left folded.
            packUpImageView.setRotation(0);
            if (packUpImageView.getVisibility() != View.VISIBLE) {
                packUpImageView.setVisibility(View.VISIBLE);
            }

            // Each bind creates a fresh layout manager and a fresh GroupStudentAdapter over the
            // group's own student list, so checks made in the nested list change this group's data
            // directly.
            studentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            studentRecyclerView.setNestedScrollingEnabled(false);
            GroupStudentAdapter groupStudentAdapter = new GroupStudentAdapter(mContext, clazzGroupInfo.getStudents());
            /*监听分组中的学生是否都为选中*/
            groupStudentAdapter.setChildClick((childPosition, clickType) -> {
                GroupStudentInfo groupStudentInfo = groupStudentAdapter != null ? groupStudentAdapter.getItem(childPosition) : null;
                if (groupStudentInfo == null) return;

                // A student that is now checked leads to a scan of the whole group. The group box
                // is checked only if no entry is null or unchecked; for example, with 3 students
                // of which 2 are already checked, checking the third checks the group box. A
                // student that is now unchecked always clears the group box.
                if (groupStudentInfo.isChecked()) {
                    boolean isGroupAllChecked = true;
                    List<GroupStudentInfo> groupStudentList = groupStudentAdapter.getListData();
                    for (GroupStudentInfo info : groupStudentList) {
                        if (info == null || !info.isChecked()) {
                            isGroupAllChecked = false;
                            break;
                        }
                    }
                    if (isGroupAllChecked && groupNaneTextView != null) {
                        groupNaneTextView.setChecked(true);
                    }
                } else {
                    if (groupNaneTextView != null && groupNaneTextView.isChecked()) {
                        groupNaneTextView.setChecked(false);
                    }
                }

                // Click type 2 is reported after every student toggle so the caller can recount
                // the selection.
                if (mChildClick != null) mChildClick.childClick(position, 2);
            });
            studentRecyclerView.setAdapter(groupStudentAdapter);

            /*展开/折叠事件*/
            packUpImageView.setOnClickListener(view -> {
                if (studentRecyclerView == null) return;
                // This toggles the list, and the arrow follows it: 0 degrees when the list is
                // shown, 180 when it is hidden.
                studentRecyclerView.setVisibility(studentRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (packUpImageView != null) {
                    packUpImageView.setRotation(studentRecyclerView.getVisibility() == View.VISIBLE ? 0 : 180);
                }
            });

            /*全选事件*/
            groupNaneTextView.setOnClickListener(view -> {
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked() is the new state. That state is copied to every non-null student,
                // and the nested adapter is then refreshed.
                List<GroupStudentInfo> groupStudentList = clazzGroupInfo != null ? clazzGroupInfo.getStudents() : null;
                if (TextTools.isEmpty(groupStudentList)) return;

                for (GroupStudentInfo groupStudent : groupStudentList) {
                    if (groupStudent == null) continue;
                    groupStudent.setChecked(groupNaneTextView.isChecked());
                }
                if (groupStudentAdapter != null) groupStudentAdapter.notifyDataSetChanged();
                if (mChildClick != null) mChildClick.childClick(position, 2);
            });
        }
    }
}
