/*
 * One page of student names for the answer-detail tabs. newFragment stores the list in the
 * fragment's arguments and initViewsAndEvents reads it back. The list view is built only in
 * onFirstUserVisible, as a fixed list with pull-to-refresh and load-more both turned off.
 */
package com.evrovo.book.exercises;

import android.os.Bundle;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;

public class HomeworkDetailAnalyzeListenExerciseFragment extends BaseFragment {

    private ArrayList<String> mPeopleList;
    private boolean mIsTrue;

    public static HomeworkDetailAnalyzeListenExerciseFragment newFragment(ArrayList<String> peopleList) {
        HomeworkDetailAnalyzeListenExerciseFragment fragment = new HomeworkDetailAnalyzeListenExerciseFragment();
        Bundle bundle = new Bundle();
        // Keeping the list in the arguments bundle lets the fragment recover it when Android
        // recreates the fragment.
        bundle.putStringArrayList("peopleList", peopleList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        // Arguments are absent only when the fragment was not created through newFragment;
        // mPeopleList then stays null until onFirstUserVisible.
        if (getArguments() != null) {
            mPeopleList = getArguments().getStringArrayList("peopleList");
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // A null list becomes an empty list so the adapter always gets a non-null data list.
        if (mPeopleList == null) mPeopleList = new ArrayList<>();
        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Refresh and load-more are disabled because the whole list arrives at once through the
        // arguments.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0));
        mRecyclerView.setAdapter(new HomeworkDetailAnalyzeListenExerciseAdapter(mActivity, mPeopleList));
    }

    @Override
    protected void detoryViewAndThing() {

    }


}
