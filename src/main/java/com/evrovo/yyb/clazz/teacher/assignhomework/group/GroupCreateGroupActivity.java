/*
 * Lets a teacher create a new group in a class from a name, one tag and a set of ungrouped
 * students, then saves it through CreateHomeworkPresenter. newIntent packs the class ID, the
 * ungrouped students, the existing group names and the tag dictionary into extras; initData reads
 * them back into the two adapters and the name list. The student checkboxes, the select-all box
 * and the confirm button label are kept in step by the click handlers. The confirm button and the
 * save choice in the exit dialog both check the inputs and then call saveGroupInfo, which finishes
 * with RESULT_OK on success.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog2;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupGroupTagAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupStudentAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.CreateHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 新建分组
 */
public class GroupCreateGroupActivity extends BaseActivity<CreateHomeworkPresenter> implements CreateHomeworkView {

    /**
     * Both lists are cast to ArrayList before being put as parcelable extras, so callers must pass
     * ArrayList instances whose elements are Parcelable. The extra keys must match the ones read
     * back in initData.
     */
    public static Intent newIntent(Context packageContext, String clazzId, List<GroupStudentInfo> studentInfoList,
                                   ArrayList<String> groupNameList, List<DicItem> groupTagDicInfoList) {
        Intent intent = new Intent(packageContext, GroupCreateGroupActivity.class);
        // 班级 ID
        intent.putExtra("clazz_id", clazzId);
        // 未分组学生名单列表数据
        intent.putParcelableArrayListExtra("student_info_list", (ArrayList<? extends Parcelable>) studentInfoList);
        // 小组名称列表
        intent.putStringArrayListExtra("group_name_list", groupNameList);
        // 小组标签字典表
        intent.putParcelableArrayListExtra("group_tag_dic_info_list", (ArrayList<? extends Parcelable>) groupTagDicInfoList);
        return intent;
    }

    /**
     * 班级 ID
     */
    private String mClazzId;
    /**
     * 小组名称列表
     */
    private List<String> mGroupNameList;
    /**
     * 名称输入框
     */
    private ContainsNoEmojiEditText mGroupNameEditText;
    /**
     * 小组标签列表
     */
    private RecyclerView mTagRecyclerView;
    /**
     * 未分组学生全选
     */
    private CheckBox mSelectAllCheckBox;
    /**
     * 小组标签列表适配器
     */
    private GroupGroupTagAdapter mTagAdapter;
    /**
     * 未分组学生列表
     */
    private MRecyclerView mStudentRecyclerView;
    /**
     * 未分组学生列表适配器
     */
    private GroupStudentAdapter mStudentAdapter;
    /**
     * 确认按钮
     */
    private Button mConfirmBtn;
    /**
     * 是否选择了班级标签
     */
    private boolean isCheckedTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_create_group;
    }

    @Override
    protected void initView() {
        setToolBarTitle("新建分组");
        mGroupNameEditText = findViewById(R.id.group_name_edittext);
        // 输入框失去焦点后判断是否已有相同名称的小组存在
        mGroupNameEditText.setOnFocusChangeListener((v1, hasFocus) -> {
            // Guards against the focus callback arriving after the field reference has been
            // cleared.
            if (mGroupNameEditText == null) {
                return;
            }
            // The duplicate check runs only when focus leaves the field. It compares the exact
            // text with the existing names, so "A组" and "A组 " count as different names. On a clash
            // it pulls focus back so the teacher fixes the name first.
            if (!hasFocus) {
                if (!TextTools.isEmpty(mGroupNameList) && mGroupNameList.contains(TextTools.toString(mGroupNameEditText.getText()))) {
                    showToast("班级已有相同名的小组，请重新设置");
                    mGroupNameEditText.requestFocus();
                }
            }
        });
        mTagRecyclerView = findViewById(R.id.tag_recyclerview);
        mTagRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 10)));
        mTagRecyclerView.setLayoutManager(new FlowLayoutManager());
        mSelectAllCheckBox = findViewById(R.id.select_all_checkbox);
        // 未分组学生全选点击
        mSelectAllCheckBox.setOnClickListener(v -> {
            // The adapter exists only when initData received students. Without one the click does
            // nothing, and the box's own checked state is left as it is.
            List<GroupStudentInfo> dataList = null;
            if (mStudentAdapter != null) {
                dataList = mStudentAdapter.getListData();
            }
            if (!TextTools.isEmpty(dataList) && mSelectAllCheckBox != null) {
                // The box has already toggled when the click fires, so its new state is copied to
                // every student. For example, checking it with 5 students sets the label to
                // "确定（5人）", and unchecking it sets "确定（0人）".
                boolean checked = mSelectAllCheckBox.isChecked();
                for (GroupStudentInfo studentInfo : dataList) {
                    studentInfo.setChecked(checked);
                }
                mStudentAdapter.notifyDataSetChanged();
                updateConfirmBtnState(checked ? dataList.size() : 0);
            }
        });
        mStudentRecyclerView = findViewById(R.id.student_recyclerview);
        mStudentRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mStudentRecyclerView.setTipsEmpty("暂时还没有未分组学生哦~");
        mStudentRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setTipsText("暂时还没有未分组学生哦~")
                .setImageResourceId(R.drawable.no_data_icon5)
                .setImageWidth(FitUtils.getRealSize(105.0))
                .setImageHeight(FitUtils.getRealSize(93.0)));
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(v -> {
            // Checks run in a fixed order and stop at the first failure: empty name, duplicate
            // name, no tag, no members. Only input that passes all four reaches saveGroupInfo.
            if (mPresenter == null) {
                return;
            }
            // 小组名称
            String groupName = getGroupName();
            if (TextUtils.isEmpty(groupName)) {
                showToast("小组名称不能为空");
                return;
            }
            // 判断是否已有相同名称的小组存在
            if (!TextTools.isEmpty(mGroupNameList) && mGroupNameList.contains(groupName)) {
                showToast("班级已有相同名的小组，请重新设置");
                if (mGroupNameEditText != null) {
                    mGroupNameEditText.requestFocus();
                }
                return;
            }
            // 小组标签 value
            String groupTag = getGroupTag();
            if (TextUtils.isEmpty(groupTag)) {
                showToast("请选择小组标签");
                return;
            }
            // 小组成员 ID 列表
            List<String> groupStudentIdList = getGroupStudentIdList();
            if (TextTools.isEmpty(groupStudentIdList)) {
                showToast("请选择小组成员");
                return;
            }
            saveGroupInfo(groupName, groupTag, groupStudentIdList);
        });
    }

    @Override
    protected void initData() {
        // initData uses mTagRecyclerView and mStudentRecyclerView, which are looked up in
        // initView, so initView must have run first.
        mPresenter = new CreateHomeworkPresenter(this, GloableParams.getCurrUserId());
        mClazzId = getIntent().getStringExtra("clazz_id");
        mGroupNameList = getIntent().getStringArrayListExtra("group_name_list");
        // 小组标签列表
        mTagAdapter = new GroupGroupTagAdapter(getApplicationContext(),
                GroupGroupTagAdapter.getGroupTagDicList(getIntent().getParcelableArrayListExtra("group_tag_dic_info_list")));
        mTagRecyclerView.setAdapter(mTagAdapter);
        // 未分组学生名单列表数据
        List<GroupStudentInfo> studentInfoList = getIntent().getParcelableArrayListExtra("student_info_list");
        // When the list is empty, mStudentAdapter stays null. getGroupStudentIdList then returns
        // null, so saving stops at "请选择小组成员".
        if (TextTools.isEmpty(studentInfoList)) {
            mStudentRecyclerView.showEmpty();
        } else {
            // Clears any incoming checked flags so selection always starts empty and matches the
            // unchecked select-all box and the zero count.
            for (GroupStudentInfo studentInfo : studentInfoList) {
                if (studentInfo != null) {
                    studentInfo.setChecked(false);
                }
            }
            // 未分组学生名单列表
            mStudentAdapter = new GroupStudentAdapter(getApplicationContext(), studentInfoList);
            mStudentAdapter.setChildClick((position, childId) -> {
                GroupStudentInfo studentInfo = null;
                if (mStudentAdapter != null) {
                    studentInfo = mStudentAdapter.getItem(position);
                }
                if (studentInfo == null) {
                    return;
                }
                // The item's checked flag is read as it stands when the callback fires. A checked
                // item sets select-all only if every item is checked and non-null. An unchecked
                // item clears select-all if it was on.
                boolean checked = studentInfo.isChecked();
                if (checked) {
                    List<GroupStudentInfo> dataList = mStudentAdapter.getListData();
                    boolean isAllSelect = true;
                    for (GroupStudentInfo temp : dataList) {
                        if (temp == null || !temp.isChecked()) {
                            isAllSelect = false;
                            break;
                        }
                    }
                    if (isAllSelect && mSelectAllCheckBox != null) {
                        mSelectAllCheckBox.setChecked(true);
                    }
                } else {
                    if (mSelectAllCheckBox != null && mSelectAllCheckBox.isChecked()) {
                        mSelectAllCheckBox.setChecked(false);
                    }
                }
                // The count is rebuilt from the whole list on each click rather than adjusted by
                // one, so it stays right however the flags changed. For example, 2 of 3 students
                // checked gives "确定（2人）".
                int selectStudentCount = 0;
                List<GroupStudentInfo> dataList = null;
                if (mStudentAdapter != null) {
                    dataList = mStudentAdapter.getListData();
                }
                if (!TextTools.isEmpty(dataList)) {
                    for (GroupStudentInfo temp : dataList) {
                        if (temp != null && temp.isChecked()) {
                            selectStudentCount++;
                        }
                    }
                }

                updateConfirmBtnState(selectStudentCount);
            });
            mStudentRecyclerView.setAdapter(mStudentAdapter);
        }
    }

    /**
     * 根据选择的未分组学生数量更新确认按钮状态
     */
    private void updateConfirmBtnState(int selectStudentCount) {
        if (mConfirmBtn != null) {
            // Negative counts are shown as 0.
            mConfirmBtn.setText(String.format("确定（%d人）", selectStudentCount > 0 ? selectStudentCount : 0));
        }
    }

    /**
     * 保存小组信息
     */
    private void saveGroupInfo(String groupName, String groupTag, List<String> groupStudentIdList) {
        showLoading();
        // The second argument is passed as an empty string. The loading indicator stays up until
        // onError or setItem hides it.
        mPresenter.saveClazzGroupInfo(mClazzId, "", groupName, groupTag, groupStudentIdList, new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem e) {
                hideLoading();
                // Uses the server message when there is one, otherwise a generic busy message.
                showToast(e != null && !TextUtils.isEmpty(e.getMsg()) ? e.getMsg() : "服务器繁忙, 请稍后重试");
            }

            @Override
            public void setItem(Boolean item) {
                hideLoading();
                showToast("新建分组成功");
                // RESULT_OK tells the launching screen that a group was created before this screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            // Only the single Boolean result is used, so the list and message callbacks are left
            // empty.
            @Override
            public void setListData(List<Boolean> list, int pageType) {
            }

            @Override
            public void setMsg(String msg) {
            }
        });
    }

    /**
     * 获取小组名称
     */
    private String getGroupName() {
        // Returns null when the field is missing. Callers check it with TextUtils.isEmpty, so null
        // and "" are rejected alike.
        return mGroupNameEditText != null ? TextTools.toString(mGroupNameEditText.getText()) : null;
    }

    /**
     * 获取小组标签 value
     */
    private String getGroupTag() {
        String groupTag = null;
        List<DicItem> dataList = null;
        if (mTagAdapter != null) {
            dataList = mTagAdapter.getListData();
        }
        if (!TextTools.isEmpty(dataList)) {
            // The loop does not break, so if several tags are checked the last one in list order
            // wins. For example, with the first and third items checked, the third item's value is
            // returned. With none checked, the result is null.
            for (DicItem dicItem : dataList) {
                if (dicItem != null && dicItem.isChecked()) {
                    groupTag = dicItem.getValue();
                }
            }
        }
        return groupTag;
    }

    /**
     * 获取小组成员列表
     */
    private List<String> getGroupStudentIdList() {
        // Returns null when there are no students and an empty list when none are checked. Callers
        // reject both through TextTools.isEmpty. IDs keep the adapter's order.
        List<String> studentIdList = null;
        List<GroupStudentInfo> dataList = null;
        if (mStudentAdapter != null) {
            dataList = mStudentAdapter.getListData();
        }
        if (!TextTools.isEmpty(dataList)) {
            studentIdList = new ArrayList<>();
            for (GroupStudentInfo student : dataList) {
                if (student != null && student.isChecked()) {
                    studentIdList.add(student.getUserId());
                }
            }
        }
        return studentIdList;
    }

    /**
     * 手机物理返回键
     */
    @Override
    public void onBackPressed() {
        // The hardware back key and the toolbar home button both go through exitReminder instead
        // of closing directly.
        exitReminder();
    }

    /**
     * 标题栏返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitReminder();
            return true;
        }
        // Other menu items are left to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出提示
     * 若名称、标签、成员均已填写，提示用户是否保存小组
     */
    private void exitReminder() {
        // 小组名称
        String groupName = getGroupName();
        // 小组标签 value
        String groupTag = getGroupTag();
        // 小组成员 ID 列表
        List<String> studentIdList = getGroupStudentIdList();
        // If any of name, tag or members is missing, the screen closes without asking and the
        // partial input is dropped. The save prompt appears only when all three are set.
        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupTag) ||
                TextTools.isEmpty(studentIdList)) {
            finish();
        } else {
            ConfirmDialog2.showDialog(this, "是否保存小组", "取消", "保存", false, new ConfirmDialog2.OnConfirmListener() {
                @Override
                public boolean onClickLeftBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean onClickRightBtn() {
                    // On a clash the teacher is sent back to the name field instead of saving, and
                    // the screen stays open.
                    if (!TextTools.isEmpty(mGroupNameList) && mGroupNameList.contains(groupName)) {
                        showToast("班级已有相同名的小组，请重新设置");
                        if (mGroupNameEditText != null) {
                            mGroupNameEditText.requestFocus();
                        }
                    } else {
                        saveGroupInfo(groupName, groupTag, studentIdList);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * These CreateHomeworkView callbacks for class and group lists are not used by this screen and
     * are left empty.
     */
    @Override
    public void onGetClazzListError(HttpErrorItem httpErrorItem) {

    }

    @Override
    public void getClazzList(List<ClazzListNewBean> list) {

    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> list, HttpErrorItem error) {

    }

}
