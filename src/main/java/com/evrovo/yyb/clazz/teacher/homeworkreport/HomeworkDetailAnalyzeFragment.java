/*
 * Lists the finish records passed in through the fragment's arguments, together with a module id,
 * in a recycler view that uses the shared pull-down layout with its toolbar hidden. newFragment
 * packs both into a bundle, and initViewsAndEvents reads them back under the same keys and hands
 * them to HomeworkDetailAnalyzeAdapter. Nothing is fetched here, and the list is never refreshed.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkDetailAnalyzeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailAnalyzeFragment extends BaseFragment {

    public static Fragment newFragment(String subModuleId, List<HomeworkDetailFinishItem> holidayHomeworkDetailCompleteItems) {
        Fragment fragment = new HomeworkDetailAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", subModuleId);
        // The list is cast to ArrayList before being stored, so callers must pass an ArrayList of
        // Parcelable records or this throws ClassCastException.
        bundle.putParcelableArrayList("holidayHomeworkDetailCompleteItems", (ArrayList<? extends Parcelable>) holidayHomeworkDetailCompleteItems);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * This hook and the other visibility and teardown hooks do nothing; the list is built once in
     * initViewsAndEvents.
     */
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
    protected void detoryViewAndThing() {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Hides the toolbar from the shared layout, so only the list shows.
        $(R.id.toolbar).setVisibility(View.GONE);
        List<HomeworkDetailFinishItem> holidayHomeworkDetailCompleteItems = getArguments().getParcelableArrayList("holidayHomeworkDetailCompleteItems");
        String moduleId = getArguments().getString("moduleId");
        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0));
        // The adapter receives the module id and the records, both read from the arguments, so the
        // fragment must be created through newFragment or getArguments returns null.
        mRecyclerView.setAdapter(new HomeworkDetailAnalyzeAdapter(mActivity, moduleId, holidayHomeworkDetailCompleteItems));
    }
}
