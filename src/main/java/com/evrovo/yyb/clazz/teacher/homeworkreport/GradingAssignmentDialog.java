/*
 * Lets a teacher pick students from a homework completion list and mark their homework in one
 * request. The list arrives through the arguments; a blank header entry with no status is put in
 * front of it for the adapter, and that entry is taken off again when the dialog is cancelled or
 * marking succeeds. The success listener lives in a static field that showDialog sets and that is
 * cleared when the dialog's views are destroyed.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.GradingAssignmentAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.GradingAssignmentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GradingAssignmentDialog extends BaseDialogFragment {

	private GradingAssignmentAdapter mGradingAssignmentAdapter;
	private ArrayList<StudentHomeworkCompleteItem> mHomeworkCompeteItemList;
	/**
	 * Shared by all instances, so a second showDialog call replaces the listener set by the first.
	 */
	private static OnGradingAssignmentListener sOnGradingAssignmentListener;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.dialog_read_student_homework_tag;
	}

	@Override
	protected void initViewsAndEvents(View view) {
		MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		Button mBtnCancal = getButton(R.id.btn_cancel);
		mBtnCancal.setOnClickListener(this);
		Button mBtnSure = getButton(R.id.btn_sure);
		mBtnSure.setOnClickListener(this);
		mHomeworkCompeteItemList = getArguments().getParcelableArrayList("homeworkCompeteItemList");
		// The first entry decides whether a header is needed: a non-null status means none is
		// present yet, so a blank item with a null status is inserted at index 0. This check reads
		// index 0, so the list must hold at least one entry.
		if (mHomeworkCompeteItemList != null && mHomeworkCompeteItemList.get(0).getStatus() != null) {
			mHomeworkCompeteItemList.add(0, new StudentHomeworkCompleteItem());
		}
		mGradingAssignmentAdapter = new GradingAssignmentAdapter(getActivity(), mHomeworkCompeteItemList);
		mRecyclerView.setAdapter(mGradingAssignmentAdapter);
	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_cancel:
				// Takes the blank header off again, so the list is left with only the entries it
				// arrived with.
				if (mHomeworkCompeteItemList != null && mHomeworkCompeteItemList.get(0).getStatus() == null) {
					mHomeworkCompeteItemList.remove(0);
				}
				closeDialog();
				break;
			case R.id.btn_sure:
				getHomeworkDetailIds();
				break;
		}
	}

	/**
	 * The adapter's check map is keyed by list position, header included, so index 0 is skipped
	 * and only checked rows from 1 on contribute ids. For example, with the header plus three
	 * students and positions 1 and 3 checked, the ids of the first and third students are sent.
	 */
	private void getHomeworkDetailIds() {
		ArrayList<String> homeworkDetailIds = new ArrayList<>();
		if (mGradingAssignmentAdapter != null) {
			Map<Integer, Boolean> isCheck = mGradingAssignmentAdapter.getIsCheck();
			if (isCheck != null) {
				for (int i = 0; i < mHomeworkCompeteItemList.size(); i++) {
					Boolean itemCheck = isCheck.get(i);
					if (i > 0 && itemCheck) {
						homeworkDetailIds.add(mHomeworkCompeteItemList.get(i).getId());
					}
				}
			}
		}
		// Nothing is sent without a selection; the dialog stays open and a toast asks for a
		// student.
		if (homeworkDetailIds.size() == 0) {
			showToast("请选择学生！");
			return;
		}
		showLoading();
		// Only markHomeworkSuccess, onFailed and onError act here; on failure the loading
		// indicator is hidden and the dialog stays open with the message.
		new GradingAssignmentModel().markHomework(homeworkDetailIds.toArray(new String[homeworkDetailIds.size()]), new GradingAssignmentModel.OnGradingAssignmentListener() {
			@Override
			public void rewardHomeworkSuccess() {

			}

			@Override
			public void markHomeworkSuccess() {
				hideLoading();
				// The header is taken off before the listener runs and the dialog closes.
				if (mHomeworkCompeteItemList != null && mHomeworkCompeteItemList.get(0).getStatus() == null) {
					mHomeworkCompeteItemList.remove(0);
				}
				if (sOnGradingAssignmentListener != null) {
					sOnGradingAssignmentListener.onGraingAssignmentSuccess();
				}
				closeDialog();
			}

			@Override
			public void onSuccess(String awardCount) {

			}

			@Override
			public void onFailed(String msg) {
				hideLoading();
				showToast(msg);
			}

			@Override
			public void onError(HttpErrorItem errorItem) {
				hideLoading();
				showToast(errorItem.getMsg());
			}
		});
	}

	@Override
	protected void detoryViewAndThing() {
		// Dropping the static reference keeps the listener from outliving this dialog.
		sOnGradingAssignmentListener = null;
	}

	public interface OnGradingAssignmentListener {
		void onGraingAssignmentSuccess();
	}

	public static void showDialog(Activity activity, List<StudentHomeworkCompleteItem> homeworkCompleteItems, OnGradingAssignmentListener onGradingAssignmentListener) {
		GradingAssignmentDialog gradingAssignmentDialog = new GradingAssignmentDialog();
		Bundle bundle = new Bundle();
		// The cast requires the caller to pass an ArrayList.
		bundle.putParcelableArrayList("homeworkCompeteItemList", (ArrayList<? extends Parcelable>) homeworkCompleteItems);
		gradingAssignmentDialog.setArguments(bundle);
		sOnGradingAssignmentListener = onGradingAssignmentListener;
		gradingAssignmentDialog.showDialog(activity, gradingAssignmentDialog);
	}
}
