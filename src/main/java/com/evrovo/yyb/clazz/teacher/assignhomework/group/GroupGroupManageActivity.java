/*
 * Lets a teacher edit one class group: rename it, pick one tag, move students between the group
 * and an ungrouped pool, then save or delete it on the server through CreateHomeworkPresenter.
 * newIntent packs the group, existing group names, ungrouped pool and tag dictionary as extras,
 * and initData unpacks them into the fields and adapters. Add and remove dialogs move students
 * between mUngroupedStudentInfoList and the list in mStudentAdapter, so the two together always
 * hold the same students. On a successful save or delete the activity sets RESULT_OK with a
 * manage_type extra and finishes; on failure it shows a toast and stays open.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog2;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupEditStudentAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupGroupTagAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.dialog.GroupStudentManageDialog;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.CreateHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;

import java.util.ArrayList;
import java.util.List;

public class GroupGroupManageActivity extends BaseActivity<CreateHomeworkPresenter> implements CreateHomeworkView, View.OnClickListener{

    /**
     * These keys are shared by newIntent, initData and the result intents; KEY_GROUP_INFO and
     * KEY_UNGROUPED_STUDENT_INFO_LIST are reused in the save result, so the caller reads the
     * result under the same names.
     */
    private final static String KEY_CLASS_ID = "clazz_id";
    private final static String KEY_GROUP_INFO = "group_info";
    private final static String KEY_GROUP_NAME_LIST = "group_name_list";
    private final static String KEY_UNGROUPED_STUDENT_INFO_LIST = "ungrouped_student_info_list";
    private final static String KEY_GROUP_TAG_DIC_INFO_LIST = "group_tag_dic_info_list";

    private String mClazzId;
    private ClazzGroupInfo mGroupInfo;
    /**
     * Names of the class's existing groups, read only by saveGroupInfo for its duplicate-name
     * check.
     */
    private ArrayList<String> mGroupNameList;
    /**
     * Holds the group's current members and is null whenever the group has none, either from
     * initData or after a removal empties it; the add branch and confirm both depend on this.
     */
    private GroupEditStudentAdapter mStudentAdapter;
    private GroupGroupTagAdapter mTagAdapter;
    /**
     * Students outside this group; adding moves students out of it, removing moves them back in.
     * It is null when the extra was absent until a removal creates it.
     */
    private List<GroupStudentInfo> mUngroupedStudentInfoList;

    private EditText mGroupNameEditText;
    private RecyclerView mTagRecyclerView;
    private MRecyclerView mStudentRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_group_manage;
    }

    /**
     * 小组管理
     * @param clazzId 班级Id
     * @param groupInfo 分组信息
     * @param groupNameList 已存在的班组名称集合, 用于校验新增信息
     * @param ungroupedStudentInfoList 未分组学生清单(不包含groupInfo内的学生信息)
     */
    public static Intent newIntent(Context context,
                                   String clazzId,
                                   ClazzGroupInfo groupInfo,
                                   ArrayList<String> groupNameList,
                                   List<GroupStudentInfo> ungroupedStudentInfoList,
                                   List<DicItem> groupTagDicInfoList) {
        Intent intent = new Intent(context, GroupGroupManageActivity.class);
        intent.putExtra(KEY_CLASS_ID, clazzId);
        intent.putExtra(KEY_GROUP_INFO, groupInfo);
        intent.putStringArrayListExtra(KEY_GROUP_NAME_LIST, groupNameList);
        // The casts require both lists to be ArrayList instances at runtime; any other List
        // implementation makes them throw ClassCastException.
        intent.putParcelableArrayListExtra(KEY_UNGROUPED_STUDENT_INFO_LIST, (ArrayList<? extends Parcelable>) ungroupedStudentInfoList);
        intent.putParcelableArrayListExtra(KEY_GROUP_TAG_DIC_INFO_LIST, (ArrayList<? extends Parcelable>) groupTagDicInfoList);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a single-text-item menu and retitles that item as the delete-group action.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        MenuItem item = menu.findItem(R.id.menu_item_text);
        item.setTitle("删除小组");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Asks for confirmation first; only the right button calls delGroupInfo, and the left
        // button does nothing beyond returning true.
        if(item.getItemId() == R.id.menu_item_text) {
            ConfirmDialog2.showDialog(this, "小组删除后，将无法再恢复，确认删除吗？", "取消", "确认", false,
                    new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public boolean onClickRightBtn() {
                            delGroupInfo();
                            return true;
                        }

                        @Override
                        public boolean onClickLeftBtn() {
                            return true;
                        }
                    });

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        setToolBarTitle("小组管理");
        mGroupNameEditText = findViewById(R.id.group_name_edittext);

        mTagRecyclerView = findViewById(R.id.tag_recyclerview);
        // Tags are laid out by FlowLayoutManager, which wraps them across rows, with 10dp spacing
        // between items.
        mTagRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 10)));
        mTagRecyclerView.setLayoutManager(new FlowLayoutManager());

        findViewById(R.id.add_student_layout).setOnClickListener(this);
        findViewById(R.id.remove_student_layout).setOnClickListener(this);
        mStudentRecyclerView = findViewById(R.id.student_recyclerview);
        mStudentRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is built here, with the current user id, before any extra is read;
        // delGroupInfo still checks it for null.
        mPresenter = new CreateHomeworkPresenter(this, GloableParams.getCurrUserId());
        mGroupInfo = getIntent().getParcelableExtra(KEY_GROUP_INFO);
        // Without a group id, neither save nor delete can address the group, so the screen closes
        // before any other field is filled.
        if(mGroupInfo == null ||
                TextUtils.isEmpty(mGroupInfo.getId())) {
            showToast("组信息为空, 无法管理组");
            finish();
            return;
        }

        mClazzId = getIntent().getStringExtra(KEY_CLASS_ID);
        mGroupNameList = getIntent().getStringArrayListExtra(KEY_GROUP_NAME_LIST);
        mUngroupedStudentInfoList = getIntent().getParcelableArrayListExtra(KEY_UNGROUPED_STUDENT_INFO_LIST);

        mGroupNameEditText.setText(mGroupInfo.getGroupName());
        // Puts the cursor after the prefilled name.
        mGroupNameEditText.setSelection(mGroupNameEditText.getText().length());

        ArrayList<DicItem> groupTagDicInfo = getIntent().getParcelableArrayListExtra(KEY_GROUP_TAG_DIC_INFO_LIST);
        List<DicItem> groupTagDicList = GroupGroupTagAdapter.getGroupTagDicList(groupTagDicInfo);
        // Pre-checks the first tag whose value equals the group's labelType ignoring case, e.g.
        // labelType "a" checks a tag whose value is "A"; later matches stay unchecked.
        if(!TextTools.isEmpty(groupTagDicList) &&
                !TextUtils.isEmpty(mGroupInfo.getLabelType())) {
            for (DicItem dicItem : groupTagDicList) {
                if(dicItem != null &&
                        mGroupInfo.getLabelType().equalsIgnoreCase(dicItem.getValue())) {
                    dicItem.setChecked(true);
                    break;
                }
            }
        }

        mTagAdapter = new GroupGroupTagAdapter(getApplicationContext(), groupTagDicList);
        mTagRecyclerView.setAdapter(mTagAdapter);

        // A group with no students shows the empty view and leaves mStudentAdapter null, so the
        // first add builds the adapter.
        if(mGroupInfo != null &&
                !TextTools.isEmpty(mGroupInfo.getStudents())) {
            mStudentAdapter = new GroupEditStudentAdapter(getApplicationContext(), mGroupInfo.getStudents());
            mStudentRecyclerView.setAdapter(mStudentAdapter);
        } else {
            mStudentRecyclerView.showEmpty();
        }
    }

    /**
     * Returns the value of the first checked tag in adapter order, or null when none is checked;
     * saveGroupInfo treats null or empty as no tag chosen.
     */
    private String getGroupTag() {
        String labelType = null;
        List<DicItem> groupTagList = mTagAdapter != null ? mTagAdapter.getListData() : null;
        for (DicItem dicItem : groupTagList) {
            if(dicItem != null &&
                    dicItem.isChecked()) {
                labelType = dicItem.getValue();
                break;
            }
        }

        return labelType;
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity before handling this screen's buttons.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.add_student_layout:
                // Opens the student dialog in "add" mode over the ungrouped pool; the callback
                // receives the chosen user ids.
                GroupStudentManageDialog.showDialog(this, "add",
                        mUngroupedStudentInfoList,
                        selectUserIdList -> {
                            if (TextTools.isEmpty(selectUserIdList)) {
                                return;
                            }

                            List<GroupStudentInfo> selectStudentInfoList = new ArrayList<>();
                            // 从后往前遍历, 方便删除
                            final int size = mUngroupedStudentInfoList.size();
                            // Walking backwards keeps the indices still to be visited valid after
                            // a removal. With a pool of 3 where indices 0 and 2 are chosen, i=2 is
                            // removed, i=1 is skipped, i=0 is removed, and the group receives them
                            // in reverse order.
                            for(int i = size - 1; i >= 0; i--) {
                                if(selectUserIdList.contains(mUngroupedStudentInfoList.get(i).getUserId())) {
                                    selectStudentInfoList.add(mUngroupedStudentInfoList.remove(i));
                                }
                            }

                            if(!TextTools.isEmpty(selectStudentInfoList)) {
                                // A null adapter means the empty view is showing, so a new adapter
                                // replaces it instead of appending.
                                if(mStudentAdapter == null) {
                                    mStudentAdapter = new GroupEditStudentAdapter(getApplicationContext(), selectStudentInfoList);
                                    mStudentRecyclerView.setAdapter(mStudentAdapter);
                                } else {
                                    // Passing the current item count as the insert position
                                    // appends the new students at the end.
                                    mStudentAdapter.addList(mStudentAdapter.getItemCount(), selectStudentInfoList);
                                }
                            }
                        });

                break;
            case R.id.remove_student_layout:
                // With no members there is nothing to remove, so the dialog is not shown.
                if(mStudentAdapter == null ||
                        TextTools.isEmpty(mStudentAdapter.getListData())) {
                    return;
                }

                GroupStudentManageDialog.showDialog(this, "del",
                        mStudentAdapter.getListData(),
                        selectUserIdList -> {
                            // Rereads the adapter's list when the dialog returns, not when it was
                            // opened.
                            List<GroupStudentInfo> currentStudentList = mStudentAdapter != null ? mStudentAdapter.getListData() : null;
                            if(TextTools.isEmpty(selectUserIdList) ||
                                    TextTools.isEmpty(currentStudentList)) {
                                return;
                            }

                            // Created on demand so removed students always have somewhere to go
                            // back to.
                            if(mUngroupedStudentInfoList == null) {
                                mUngroupedStudentInfoList = new ArrayList<>();
                            }

                            // 从后往前遍历, 方便删除
                            final int size = currentStudentList.size();
                            // Walks backwards, deleting by index from the adapter, so each removed
                            // student is appended to the pool in reverse order of the group list.
                            for(int i = size - 1; i >= 0; i--) {
                                GroupStudentInfo item = currentStudentList.get(i);
                                if(item != null &&
                                        selectUserIdList.contains(item.getUserId())) {
                                    // 源列表添加该数据
                                    mUngroupedStudentInfoList.add(item);
                                    // 目标列表删除相应数据
                                    mStudentAdapter.delete(i);
                                }
                            }

                            // When the last member goes, the empty view is shown and the adapter
                            // is dropped, so the next add rebuilds it and confirm treats the group
                            // as empty.
                            if(mStudentAdapter.getItemCount() <= 0 &&
                                    mStudentRecyclerView != null) {
                                mStudentRecyclerView.showEmpty();
                                mStudentAdapter = null;
                            }
                        });

                break;
            case R.id.confirm_btn:
                if(mGroupInfo == null) {
                    showToast("保存数据失败, 请退出重试");
                    return;
                }

                List<GroupStudentInfo> studentInfoList = mStudentAdapter != null ? mStudentAdapter.getListData() : null;
                // With no members, the user chooses: the left button keeps the group and saves it
                // with no students, and the right button deletes it.
                if (TextTools.isEmpty(studentInfoList)) {
                    ConfirmDialog2.showDialog(this, "小组当前无成员，是否删除该小组？", "保留小组", "删除小组", false,
                            new ConfirmDialog2.OnConfirmListener() {
                                @Override
                                public boolean onClickLeftBtn() {
                                    // studentInfoList is null or empty here, so saveGroupInfo
                                    // sends a null id list.
                                    saveGroupInfo(studentInfoList);
                                    return true;
                                }

                                @Override
                                public boolean onClickRightBtn() {
                                    delGroupInfo();
                                    return true;
                                }
                            });
                } else {
                    saveGroupInfo(studentInfoList);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 保存小组信息
     */
    private void saveGroupInfo(List<GroupStudentInfo> studentInfoList) {
        if(mGroupInfo == null) {
            showToast("保存数据失败, 请退出重试");
            return;
        }

        // The name is not trimmed, so leading or trailing spaces are part of it and count toward
        // the duplicate check.
        final String groupName = mGroupNameEditText != null ? TextTools.toString(mGroupNameEditText.getText()) : "";
        if(TextUtils.isEmpty(groupName)) {
            showToast("请输入小组名称");
            return;
        }

        // Rejects a name only when another group already uses it: if the list holds "A" and "B"
        // and this group is "A", keeping "A" passes but renaming to "B" fails.
        if (!TextTools.isEmpty(mGroupNameList) &&
                mGroupNameList.contains(groupName) &&
                !groupName.equals(mGroupInfo.getGroupName())) {
            showToast("班级已有相同名的小组，请重新设置");
            mGroupNameEditText.requestFocus();
            return;
        }

        // A tag is required before anything is sent.
        final String groupTag = getGroupTag();
        if(TextUtils.isEmpty(groupTag)) {
            showToast("请选择小组标签");
            return;
        }

        // Stays null when the group has no students, and skips members that are null or have an
        // empty user id.
        List<String> studentIdList = null;
        if (!TextTools.isEmpty(studentInfoList)) {
            studentIdList = new ArrayList<>();
            for (GroupStudentInfo item : studentInfoList) {
                if(item != null &&
                        !TextUtils.isEmpty(item.getUserId())) {
                    studentIdList.add(item.getUserId());
                }
            }
        }

        // Both the success and error callbacks hide this loading indicator.
        showLoading();
        mPresenter.saveClazzGroupInfo(mClazzId, mGroupInfo.getId(),
                groupName, groupTag, studentIdList, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> t, int postion) {

                    }

                    @Override
                    public void setItem(Boolean item) {
                        // Writes the edited name, tag and members back into mGroupInfo and returns
                        // it with the updated pool; manage_type is "add" here even when an
                        // existing group was edited.
                        hideLoading();
                        showToast("数据已保存");
                        // 返回参数
                        if(mGroupInfo == null) {
                            mGroupInfo = new ClazzGroupInfo();
                        }
                        mGroupInfo.setGroupName(groupName);
                        mGroupInfo.setLabelType(groupTag);
                        // This is the adapter's list or null, exactly as passed in by the confirm
                        // branch.
                        mGroupInfo.setStudents(studentInfoList);
                        Intent intent = new Intent();
                        intent.putExtra("manage_type", "add");
                        intent.putExtra(KEY_GROUP_INFO, mGroupInfo);
                        // The pool is either the ArrayList returned by getParcelableArrayListExtra
                        // or the one created in the remove branch, so the cast holds; it may still
                        // be null.
                        intent.putParcelableArrayListExtra(KEY_UNGROUPED_STUDENT_INFO_LIST, (ArrayList<? extends Parcelable>) mUngroupedStudentInfoList);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        hideLoading();
                        // Falls back to a generic server-busy message when the error or its
                        // message is missing or empty; the screen stays open for a retry.
                        String errorMsg = error != null ? error.getMsg() : null;
                        errorMsg = TextUtils.isEmpty(errorMsg) ? "服务器繁忙, 请稍后重试" :
                                errorMsg;
                        GroupGroupManageActivity.this.showToast(errorMsg);
                    }
                });
    }

    /**
     * 删除小组信息
     */
    private void delGroupInfo() {
        // Returns silently, with no toast, if the presenter, class id or group id is missing.
        if(mPresenter == null ||
                TextUtils.isEmpty(mClazzId) ||
                mGroupInfo == null ||
                TextUtils.isEmpty(mGroupInfo.getId())) {
            return;
        }

        showLoading();
        mPresenter.delClazzGroupInfo(mClazzId, mGroupInfo.getId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> t, int postion) {

            }

            @Override
            public void setItem(Boolean item) {
                // The delete result carries only manage_type "del", with no group or pool extras.
                hideLoading();
                // 返回参数
                if(mGroupInfo == null) {
                    mGroupInfo = new ClazzGroupInfo();
                }
                Intent intent = new Intent();
                intent.putExtra("manage_type", "del");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                String errorMsg = error != null ? error.getMsg() : null;
                errorMsg = TextUtils.isEmpty(errorMsg) ? "服务器繁忙, 请稍后重试" :
                        errorMsg;
                GroupGroupManageActivity.this.showToast(errorMsg);
            }
        });
    }

    /**
     * These three view callbacks are left empty; this screen receives its results only through the
     * listeners passed to saveClazzGroupInfo and delClazzGroupInfo.
     */
    @Override
    public void onGetClazzListError(HttpErrorItem error) {

    }

    @Override
    public void getClazzList(List<ClazzListNewBean> clazzList) {

    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> groupList, HttpErrorItem error) {

    }

}
