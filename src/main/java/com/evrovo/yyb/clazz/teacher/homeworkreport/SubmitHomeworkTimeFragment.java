/*
 * Shows a list of students' homework completion items that a teacher can select, and passes the
 * selection on to AwardFinishActivity. The factory methods pack the items and ids into the
 * fragment arguments. initViewsAndEvents reads them back, builds a SubmitHomeworkTimeAdapter over
 * the items and wires the bottom button. Selection state lives in the adapter, so onClick asks the
 * adapter for the selected items, and clearSelected discards the selection by building a fresh
 * adapter.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.SubmitHomeworkTimeAdapter;
import com.evrovo.yyb.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SubmitHomeworkTimeFragment extends BaseFragment {

	private ArrayList<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems;
	private SubmitHomeworkTimeAdapter mSubmitHomeworkTimeAdapter;
	private MRecyclerView mMRecyclerView;
	private boolean mINoScore;
	private String clazzId;

	public SubmitHomeworkTimeFragment() {
	}

	/**
	 * The list must really be an ArrayList, because it is cast to one for putParcelableArrayList;
	 * any other List implementation throws ClassCastException here. This overload stores no
	 * clazzId, so the fragment later reads it as null and forwards null.
	 */
	public static Fragment newFragment(List<StudentHomeworkCompleteItem> list, String moduleIds) {
		Fragment fragment = new SubmitHomeworkTimeFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("studentHomeworkCompleteItems", (ArrayList<? extends Parcelable>) list);
		args.putString("moduleIds", moduleIds);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Uses the same argument keys as the shorter overload plus three ids, but initViewsAndEvents
	 * keeps only clazzId from those three.
	 */
	public static Fragment newFragment(List<StudentHomeworkCompleteItem> list, String moduleIds, String id, String packAgeId, String clazzId) {
        Fragment fragment = new SubmitHomeworkTimeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("studentHomeworkCompleteItems", (ArrayList<? extends Parcelable>) list);
        args.putString("moduleIds", moduleIds);
        args.putString("id", id);
        args.putString("packAgeId", packAgeId);
        args.putString("clazzId", clazzId);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_question_accuracy;
	}

	@Override
	protected void initViewsAndEvents(View mContentView) {
		mMRecyclerView = getMRecyclerView(R.id.recyclerview);
		// getArguments() is only filled when the fragment was built through newFragment. The item
		// list read here is handed straight to the adapter in initData, so it must be read before
		// that call.
		mStudentHomeworkCompleteItems = getArguments().getParcelableArrayList("studentHomeworkCompleteItems");
		mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
		String moduleIds = getArguments().getString("moduleIds");
		getArguments().getString("id");
		getArguments().getString("packAgeId");
		clazzId = getArguments().getString("clazzId");
		// The boolean derived from moduleIds is only forwarded to the adapter's constructor, so
		// initData has to run after this assignment.
		mINoScore = Utils.homeworkHasScore(moduleIds);
		initData();
		getButton(R.id.bottom_btn).setOnClickListener(this);
	}

	private void initData() {
		mSubmitHomeworkTimeAdapter = new SubmitHomeworkTimeAdapter(getActivity(), mStudentHomeworkCompleteItems, mINoScore,
				new OnBaseRecyclerViewChildClick() {
					@Override
					public void childClick(int position, int viewId) {
						// The row's item is looked up by position and passed to setChecked
						// together with that position, which keeps the selection inside the
						// adapter. viewId is ignored, so every clickable child in a row is handled
						// the same way.
						StudentHomeworkCompleteItem itemT = mSubmitHomeworkTimeAdapter.getItem(position);
						mSubmitHomeworkTimeAdapter.setChecked(position, itemT);

					}
				});
		mSubmitHomeworkTimeAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		});
		mMRecyclerView.setAdapter(mSubmitHomeworkTimeAdapter);
	}

	@Override
	protected void detoryViewAndThing() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bottom_btn:
				// The adapter's Vector of selected items is copied into an ArrayList, and that
				// copy is what gets sent on. The homework id is taken from the first selected item
				// only.
				Vector<StudentHomeworkCompleteItem> mSelectComplete = mSubmitHomeworkTimeAdapter.getStudentHomeworkCompleteItems();
				ArrayList<StudentHomeworkCompleteItem> mSelectComplete2 = new ArrayList<>();
				for (StudentHomeworkCompleteItem items : mSelectComplete) {
					mSelectComplete2.add(items);
				}

				LogUtils.e(mSelectComplete2.size() + "");
				// With nothing selected, a toast asks the teacher to choose students and no screen
				// is opened.
				if (mSelectComplete.size() > 0) {
					startActivity(AwardFinishActivity.newIntent(getContext(), mSelectComplete2, mSelectComplete.get(0).getHomeworkId(), clazzId,
							false, "english", ""));
				} else {
					showToast("请选择学生！");
				}
				break;
		}
	}

	/**
	 * Rebuilds the adapter over the same item list instead of resetting flags, so any selection
	 * held by the old adapter is discarded with it.
	 */
	public void clearSelected() {
		initData();
	}

}
