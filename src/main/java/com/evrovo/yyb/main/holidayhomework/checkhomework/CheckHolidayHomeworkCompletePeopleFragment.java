/*
 * Lists one group of students, finished or not yet finished, passed in as a parcelable ArrayList
 * argument. Tapping a row opens that student's single-student completion screen. newInstance and
 * initViewsAndEvents share the argument key, and the list read back here is the same one given to
 * the adapter, so an adapter position maps straight to a list index.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.CheckHolidayHomeworkCompleteStatusAdapter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkCompletePeopleItem;

import java.util.ArrayList;

/**
 * 描述  作业包完成人
 * <p></p>
 */

public class CheckHolidayHomeworkCompletePeopleFragment extends BaseFragment {

    private ArrayList<CheckHolidayHomeworkCompletePeopleItem> mCheckHolidayHomeworkCompletePeopleItems;

    public static Fragment newInstance(ArrayList<CheckHolidayHomeworkCompletePeopleItem> checkHolidayHomeworkCompletePeopleItems) {
        Fragment fragment = new CheckHolidayHomeworkCompletePeopleFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in initViewsAndEvents.
        bundle.putParcelableArrayList("homeworkCompleteItemList", checkHolidayHomeworkCompletePeopleItems);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_status;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        MyRecyclerView myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        // Kept in a field so the click handler can look up the tapped item by position.
        mCheckHolidayHomeworkCompletePeopleItems = getArguments().getParcelableArrayList("homeworkCompleteItemList");
        CheckHolidayHomeworkCompleteStatusAdapter adapter = new CheckHolidayHomeworkCompleteStatusAdapter(getActivity(), mCheckHolidayHomeworkCompletePeopleItems);
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        myRecyclerView.setAdapter(adapter);
        myRecyclerView.addItemDecoration(new MyDecoration(getActivity(), 0));
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was built with, so it selects the
                // tapped student.
                CheckHolidayHomeworkCompletePeopleItem item = mCheckHolidayHomeworkCompletePeopleItems.get(position);
                Intent intent = CheckHolidaySingleStudentCompleteActivity.newIntent(getActivity(), item);
                startActivity(intent);
            }
        });
    }

    /**
     * This hook and the three below do nothing on visibility changes or teardown. The list is
     * built once, in initViewsAndEvents.
     */
    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }
}
