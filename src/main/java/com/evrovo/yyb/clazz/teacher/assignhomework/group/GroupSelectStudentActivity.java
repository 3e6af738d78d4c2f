/*
 * Lets a teacher pick which students of one class receive homework, shown as groups of students
 * with checkboxes. initData reads the class id, whether the class was checked, and previously
 * checked student ids from the intent, then asks the presenter for the class's groups.
 * getClazzGroupList marks each student and group from those inputs and builds the adapter. The
 * group creation and group management screens are opened through mActivityLauncher, and an OK
 * result from either reloads the groups. Before each launch the current checks are copied into
 * mDefCheckedStudentIdList so the reload restores them. Confirm returns the checked students,
 * class id and student total with RESULT_CODE_SELECT_STUDENT.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupStudentGroupAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.CreateHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组布置范围选择学生
 */
public class GroupSelectStudentActivity extends BaseActivity<CreateHomeworkPresenter> implements CreateHomeworkView, View.OnClickListener {

	/**
	 * 已选学生
	 */
	public static final int RESULT_CODE_SELECT_STUDENT = 30002;
	/**
	 * Selection modes picked once per load in getClazzGroupList and then applied to every student.
	 */
	private static final int TYPE_SELECT_ALL = 1;
	private static final int TYPE_SELECT_NONE = 2;
	private static final int TYPE_SELECT_PART = 0;

	private CheckBox mSelectAllCheckBox;
	private MRecyclerView mGroupRecyclerView;
	private Button mConfirmBtn;

	private String mClazzId;
	private boolean isClazzChecked;
	/**
	 * Null when the intent lacked the extra; later cleared and refilled in place by
	 * updateDefCheckedStudentList.
	 */
	private List<String> mDefCheckedStudentIdList;
	//小组标签字典列表
	private List<DicItem> mGroupTagDicInfoList;
	/**
	 * Sum of all groups' student list sizes, recomputed on every load; drives the select-all
	 * state, the confirm count and the returned student_total.
	 */
	private int mStudentTotal;
	private GroupStudentGroupAdapter mGroupAdapter;

	/**
	 * The lists are cast, not copied, so callers must pass ArrayList instances or null.
	 */
	public static Intent newIntent(Context context, String clazzId, boolean isClazzChecked, List<String> checkedStudentIdList, List<DicItem> groupTagDicInfoList) {
		Intent intent = new Intent(context, GroupSelectStudentActivity.class);
		intent.putExtra("clazz_id", clazzId);
		intent.putExtra("is_clazz_checked", isClazzChecked);
		intent.putStringArrayListExtra("checked_student_id_list", (ArrayList<String>) checkedStudentIdList);
		intent.putParcelableArrayListExtra("group_tag_dic_info_list", (ArrayList<? extends Parcelable>) groupTagDicInfoList);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, before the activity starts, as the Activity Result API requires;
		// only RESULT_OK from a child screen triggers a reload.
		mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result != null && result.getResultCode() == RESULT_OK) {
				loadClazzGroupInfo();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_select_student;
	}

	@Override
	protected void initView() {
		setToolBarTitle("布置范围");
		mSelectAllCheckBox = findViewById(R.id.select_all_checkbox);
		mSelectAllCheckBox.setOnClickListener(this);
		View addGroupLayout = findViewById(R.id.add_group_layout);
		addGroupLayout.setOnClickListener(this);
		mGroupRecyclerView = findViewById(R.id.group_recyclerview);
		mGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		mGroupRecyclerView.showLoading();
		mConfirmBtn = findViewById(R.id.confirm_btn);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		//创建作业Presenter
		mPresenter = new CreateHomeworkPresenter(this, GloableParams.getCurrUserId());
		//班级Id
		mClazzId = TextTools.toString(getIntent().getStringExtra("clazz_id"));
		//班级是否选中
		isClazzChecked = getIntent().getBooleanExtra("is_clazz_checked", false);
		mDefCheckedStudentIdList = getIntent().getStringArrayListExtra("checked_student_id_list");
		//小组标签数据
		mGroupTagDicInfoList = getIntent().getParcelableArrayListExtra("group_tag_dic_info_list");
		loadClazzGroupInfo();
	}

	private void loadClazzGroupInfo() {
		// No request is made without a presenter or with an empty class id.
		if (mPresenter != null && !TextUtils.isEmpty(mClazzId)) {
			mPresenter.loadClazzGroupInfo(mClazzId);
		}
	}

	@Override
	public void getClazzGroupList(List<ClazzGroupInfo> clazzGroupInfoList, HttpErrorItem error) {
		// Results that arrive before the list view is bound are dropped.
		if (mGroupRecyclerView == null) {
			return;
		}
		mGroupRecyclerView.refreshComplete();
		//学生总数
		this.mStudentTotal = 0;
		// With no groups, the error is shown if there is one, otherwise the empty state;
		// mStudentTotal stays 0 and the previous adapter is kept.
		if (TextTools.isEmpty(clazzGroupInfoList)) {
			if (error != null) {
				mGroupRecyclerView.handleHttpError(error);
			} else {
				mGroupRecyclerView.showEmpty();
			}
			return;
		}
		//遍历计算学生总数
		for (ClazzGroupInfo info : clazzGroupInfoList) {
			this.mStudentTotal += (info.getStudents() != null ? info.getStudents().size() : 0);
		}
		//学生勾选类型，0：部分勾选，1：全选，2：全不选
		int checkedType = TYPE_SELECT_PART;
		//全部学生选择
		if (isClazzChecked && TextTools.isEmpty(mDefCheckedStudentIdList)) {
			// Example: class checked and no stored ids gives all; class unchecked with no ids, or
			// with 30 ids in a 30-student class, gives none; anything else, such as class checked
			// with 5 ids, checks only students whose id is listed.
			checkedType = TYPE_SELECT_ALL;
		//学生全部不选
		} else if (!isClazzChecked && (TextTools.isEmpty(mDefCheckedStudentIdList) || mDefCheckedStudentIdList.size() >= mStudentTotal)) {
			checkedType = TYPE_SELECT_NONE;
		}
		//已选学生总数
		int checkedTotal = 0;
		//遍历处理数据
		for (ClazzGroupInfo group : clazzGroupInfoList) {
			List<GroupStudentInfo> studentInfoList = group != null ? group.getStudents() : null;
			if (TextTools.isEmpty(studentInfoList)) {
				continue;
			}
			boolean isGroupChecked = true;
			for (GroupStudentInfo info : studentInfoList) {
				if (info == null) {
					continue;
				}
				//学生全选
				if (checkedType == TYPE_SELECT_ALL) {
					info.setChecked(true);
				//学生全部不选
				} else if (checkedType == TYPE_SELECT_NONE) {
					info.setChecked(false);
				//学生部分勾选
				} else {
					// mDefCheckedStudentIdList is non-null here, because both ways into this
					// branch require a non-empty list; a student with an empty userId is never
					// checked.
					info.setChecked(!TextUtils.isEmpty(info.getUserId()) && mDefCheckedStudentIdList.contains(info.getUserId()));
				}
				if (!info.isChecked()) {
					isGroupChecked = false;
				} else {
					checkedTotal++;
				}

			}
			// A group is checked only when every non-null student in it is checked; groups that
			// are null or have no students are skipped and keep their previous flag.
			group.setChecked(isGroupChecked);
		}
		//更新是否全选checkbox
		if (mSelectAllCheckBox != null) {
			// For example, 12 checked of 12 ticks select-all and 11 of 12 clears it.
			mSelectAllCheckBox.setChecked(checkedTotal >= mStudentTotal);
		}
		updateConfirmBtnState(checkedTotal);
		//设置列表适配器
		mGroupAdapter = new GroupStudentGroupAdapter(getApplicationContext(), clazzGroupInfoList, mGroupTagDicInfoList, (position, clickType) -> {
			//小组管理点击
			if (clickType == 1) {
				ClazzGroupInfo group = mGroupAdapter.getItem(position);
				if (group == null) {
					return;
				}
				//处理默认选择学生Id数据
				updateDefCheckedStudentList();
				// Checks were just saved to mDefCheckedStudentIdList, so the reload that follows
				// an OK result keeps them.
				if (mActivityLauncher != null) {
					mActivityLauncher.launch(GroupGroupManageActivity.newIntent(this, mClazzId, group, getGroupNameList(), getUngroupedStudentInfoList(), mGroupTagDicInfoList));
				}
			//checkbox点击
			} else if (clickType == 2) {
				// After a checkbox change in the adapter, all groups are recounted to refresh
				// select-all and the confirm count.
				List<GroupStudentInfo> selectStudentInfoList = getCheckedStudentInfoList();
				if (mSelectAllCheckBox != null) {
					mSelectAllCheckBox.setChecked(!TextTools.isEmpty(selectStudentInfoList) && selectStudentInfoList.size() == mStudentTotal);
				}
				updateConfirmBtnState(!TextTools.isEmpty(selectStudentInfoList) ? selectStudentInfoList.size() : 0);
			}
		});
		mGroupRecyclerView.setAdapter(mGroupAdapter);
	}

	private void updateConfirmBtnState(int total) {
		if (mConfirmBtn == null) {
			return;
		}
		// Negative totals show as 0, and the button is enabled only for at least one student; 3
		// gives "确定（3人）".
		mConfirmBtn.setText(String.format("确定（%d人）", (total > 0 ? total : 0)));
		mConfirmBtn.setEnabled(total > 0);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.add_group_layout) {
			//处理默认选择学生Id数据
			updateDefCheckedStudentList();
			if (mActivityLauncher != null) {
				// Current checks are saved first for the same reason as in group management; the
				// new-group screen gets the ungrouped students and existing group names.
				mActivityLauncher.launch(GroupCreateGroupActivity.newIntent(this, mClazzId, getUngroupedStudentInfoList(), getGroupNameList(), mGroupTagDicInfoList));
			}
		} else if (id == R.id.select_all_checkbox) {
			// The checkbox has already toggled when onClick runs, so its new state is applied to
			// every group and student, while groups with no students are unchecked.
			List<ClazzGroupInfo> groupInfoList = mGroupAdapter != null ? mGroupAdapter.getListData() : null;
			if (TextTools.isEmpty(groupInfoList)) {
				return;
			}
			boolean isChecked = mSelectAllCheckBox != null && mSelectAllCheckBox.isChecked();
			for (ClazzGroupInfo group : groupInfoList) {
				List<GroupStudentInfo> studentInfoList = group.getStudents();
				if (TextTools.isEmpty(studentInfoList)) {
					group.setChecked(false);
					continue;
				}
				group.setChecked(isChecked);
				for (GroupStudentInfo student : studentInfoList) {
					student.setChecked(isChecked);
				}
			}
			if (mGroupAdapter != null) {
				mGroupAdapter.notifyDataSetChanged();
			}
			// The count is set to mStudentTotal or 0 without recounting.
			updateConfirmBtnState(isChecked ? mStudentTotal : 0);
		} else if (id == R.id.confirm_btn) {
			// Student objects, not ids, are returned, with the custom result code rather than
			// RESULT_OK.
			List<GroupStudentInfo> selectStudentInfoList = getCheckedStudentInfoList();
			if (TextTools.isEmpty(selectStudentInfoList)) {
				showToast("请选择学生");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("clazz_id", mClazzId);
			// getCheckedStudentInfoList builds an ArrayList, so this cast holds.
			intent.putParcelableArrayListExtra("checked_student_info_list", (ArrayList<? extends Parcelable>) selectStudentInfoList);
			intent.putExtra("student_total", mStudentTotal);
			setResult(RESULT_CODE_SELECT_STUDENT, intent);
			finish();
		}
	}

	/**
	 * Copies the userId of every checked student in the adapter's data into
	 * mDefCheckedStudentIdList, reusing the list object when it exists.
	 */
	public void updateDefCheckedStudentList() {
		if (mDefCheckedStudentIdList == null) {
			mDefCheckedStudentIdList = new ArrayList<>();
		} else {
			mDefCheckedStudentIdList.clear();
		}
		List<ClazzGroupInfo> groupInfoList = mGroupAdapter != null ? mGroupAdapter.getListData() : null;
		if (TextTools.isEmpty(groupInfoList)) {
			return;
		}
		for (ClazzGroupInfo group : groupInfoList) {
			if (group == null || TextTools.isEmpty(group.getStudents())) {
				continue;
			}
			for (GroupStudentInfo information : group.getStudents()) {
				if (information != null && information.isChecked()) {
					mDefCheckedStudentIdList.add(information.getUserId());
				}
			}
		}
	}

	/**
	 * Returns the adapter's own student list of the group whose id equals "unbanked", ignoring
	 * case, or null.
	 */
	private List<GroupStudentInfo> getUngroupedStudentInfoList() {
		List<ClazzGroupInfo> groupInfoList = mGroupAdapter != null ? mGroupAdapter.getListData() : null;
		if (TextTools.isEmpty(groupInfoList)) {
			return null;
		}
		for (ClazzGroupInfo group : groupInfoList) {
			if (group != null && "unbanked".equalsIgnoreCase(group.getId())) {
				return group.getStudents();
			}
		}
		return null;
	}

	/**
	 * Collects checked students in group order; returns null rather than an empty list when the
	 * adapter has no data, so callers test with TextTools.isEmpty.
	 */
	private List<GroupStudentInfo> getCheckedStudentInfoList() {
		List<ClazzGroupInfo> groupInfoList = mGroupAdapter != null ? mGroupAdapter.getListData() : null;
		if (TextTools.isEmpty(groupInfoList)) {
			return null;
		}
		List<GroupStudentInfo> selectStudentInfoList = new ArrayList<>();
		for (ClazzGroupInfo group : groupInfoList) {
			if (group == null || TextTools.isEmpty(group.getStudents())) {
				continue;
			}
			for (GroupStudentInfo information : group.getStudents()) {
				if (information != null && information.isChecked()) {
					selectStudentInfoList.add(information);
				}
			}
		}
		return selectStudentInfoList;
	}

	/**
	 * Collects the names of groups with a non-empty id other than "unbanked"; this comparison is
	 * case-sensitive, unlike getUngroupedStudentInfoList.
	 */
	private ArrayList<String> getGroupNameList() {
		List<ClazzGroupInfo> groupInfoList = mGroupAdapter != null ? mGroupAdapter.getListData() : null;
		if (TextTools.isEmpty(groupInfoList)) {
			return null;
		}
		ArrayList<String> groupNameList = new ArrayList<>();
		for (ClazzGroupInfo group : groupInfoList) {
			if (group == null || TextUtils.isEmpty(group.getId()) || "unbanked".equals(group.getId())) {
				continue;
			}
			groupNameList.add(group.getGroupName());
		}
		return groupNameList;
	}

	/**
	 * The class-list callbacks of CreateHomeworkView do nothing on this screen.
	 */
	@Override
	public void getClazzList(List<ClazzListNewBean> bean) {

	}

	@Override
	public void onGetClazzListError(HttpErrorItem error) {

	}
}
