/*
 * Lets a teacher choose which classes of one grade get homework, from a class list passed by the
 * caller, and returns the whole list with its updated checks as RESULT_OK. The grade name comes
 * from the first class. The select-all checkbox and the row checkboxes are kept in step. A row's
 * edit action opens GroupSelectStudentActivity for that class, and every result from it is handed
 * to GroupClassAdapter.onActivityResult. With no class data the screen closes at once.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter.GroupClassAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.ArrayList;
import java.util.List;

public class GroupUpdateClazzActivity extends BaseActivity {

	private List<ClazzListNewBean> mClazzInfoList;

	private TextView mGradeNameTextView;
	private CheckBox mSelectAllCheckBox;
	private MRecyclerView mClassRecylerView;
	private Button mConfirmBtn;

	private GroupClassAdapter mClassAdapter;

	/**
	 * Both lists are cast, not copied, so callers must pass ArrayList instances or null.
	 */
	public static Intent newIntent(Context context, List<ClazzListNewBean> clazzInfoList, List<DicItem> groupTagDicInfoList) {
		Intent intent = new Intent(context, GroupUpdateClazzActivity.class);
		intent.putParcelableArrayListExtra("clazz_info_list", (ArrayList<? extends Parcelable>) clazzInfoList);
		intent.putParcelableArrayListExtra("group_tag_dic_info_list", (ArrayList<? extends Parcelable>) groupTagDicInfoList);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every result is forwarded whatever its code, including a cancel and
		// RESULT_CODE_SELECT_STUDENT from the student screen.
		mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (mClassAdapter != null) {
				mClassAdapter.onActivityResult(result);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_update_clazz;
	}

	@Override
	protected void initView() {
		setToolBarTitle("修改班级");
		mGradeNameTextView = findViewById(R.id.grade_name_textview);
		mSelectAllCheckBox = findViewById(R.id.select_all_checkbox);
		mSelectAllCheckBox.setOnClickListener(v -> {
			List<ClazzListNewBean> clazzInfoList = mClassAdapter != null ? mClassAdapter.getListData() : null;
			if (TextTools.isEmpty(clazzInfoList)) {
				return;
			}
			// The checkbox has already toggled when the listener runs, so this is the new state,
			// applied to every class before the list is redrawn.
			boolean isChecked = mSelectAllCheckBox.isChecked();
			for (ClazzListNewBean info : clazzInfoList) {
				if (info != null && info.isChecked() != isChecked) {
					info.setChecked(isChecked);
				}
			}
			mClassAdapter.notifyDataSetChanged();
		});

		mClassRecylerView = findViewById(R.id.clazz_recyclerview);
		mClassRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

		mConfirmBtn = findViewById(R.id.confirm_btn);
		mConfirmBtn.setOnClickListener(v -> {
			List<ClazzListNewBean> clazzInfoList = mClassAdapter != null ? mClassAdapter.getListData() : null;
			if (TextTools.isEmpty(clazzInfoList)) {
				return;
			}

			List<ClazzListNewBean> checkedClazzInfoList = new ArrayList<>();
			for (ClazzListNewBean info : clazzInfoList) {
				if (info != null && info.isChecked()) {
					checkedClazzInfoList.add(info);
				}
			}

			// At least one class must be checked to confirm.
			if (TextTools.isEmpty(checkedClazzInfoList)) {
				showToast("请选择班级学生");
				return;
			}

			Intent intent = new Intent();
			// The full list, with unchecked classes too, is returned, not only the checked ones.
			intent.putParcelableArrayListExtra("clazz_info_list", (ArrayList<? extends Parcelable>) clazzInfoList);
			setResult(RESULT_OK, intent);
			finish();
		});
	}

	@Override
	protected void initData() {
		mClazzInfoList = getIntent().getParcelableArrayListExtra("clazz_info_list");
		// A missing or empty class list shows a toast and closes the screen.
		if (TextTools.isEmpty(mClazzInfoList)) {
			showToast("无班级数据");
			finish();
			return;
		}
		List<DicItem> groupTagList = getIntent().getParcelableArrayListExtra("group_tag_dic_info_list");
		if (mGradeNameTextView != null) {
			mGradeNameTextView.setText(mClazzInfoList.get(0).getGradeName());
		}
		//班级全部选中时勾选全选Checkbox
		boolean isAllClazzChecked = true;
		// Select-all is ticked only when every class is non-null and checked; otherwise it keeps
		// its layout state.
		for (ClazzListNewBean info : mClazzInfoList) {
			if (info == null || !info.isChecked()) {
				isAllClazzChecked = false;
				break;
			}
		}
		if (isAllClazzChecked && mSelectAllCheckBox != null) {
			mSelectAllCheckBox.setChecked(true);
		}

		mClassAdapter = new GroupClassAdapter(this, mClazzInfoList, groupTagList);
		//列表内容点击
		mClassAdapter.setChildClick((position, clickType) -> {
			ClazzListNewBean info = mClassAdapter != null ? mClassAdapter.getItem(position) : null;
			if (info == null) {
				return;
			}
			//checkbox点击
			if (clickType == 1) {
				// After a row checkbox changes, checking a class may complete the set and tick
				// select-all, while unchecking clears it; with 3 classes, checking the third when
				// two are checked ticks it.
				boolean isAllChecked = true;
				//遍历检查是否班级学生是否都已被选中
				if (info.isChecked()) {
					for (ClazzListNewBean information : mClassAdapter.getListData()) {
						if (information == null || !information.isChecked()) {
							isAllChecked = false;
							break;
						}
					}
					if (isAllChecked && mSelectAllCheckBox != null && !mSelectAllCheckBox.isChecked()) {
						mSelectAllCheckBox.setChecked(true);
					}
				} else if (mSelectAllCheckBox != null && mSelectAllCheckBox.isChecked()) {
					mSelectAllCheckBox.setChecked(false);
				}
			//编辑学生点击
			} else if (clickType == 2) {
				if (mActivityLauncher != null) {
					// Passes this class's id, its checked flag and its currently selected student
					// ids so the student screen can restore them.
					mActivityLauncher.launch(GroupSelectStudentActivity.newIntent(this, info.getId(), info.isChecked(), GroupClassAdapter.getSelectStudentIdList(info.getStudentInfoList()), groupTagList));
				}
			}
		});
		//设置列表适配器
		mClassRecylerView.setAdapter(mClassAdapter);
	}
}
