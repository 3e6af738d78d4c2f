/*
 * Fragment bound to DubbingShowPresenter that gives BaseFragment the city-rank layout. Its view
 * setup, visibility hooks and detoryViewAndThing are all empty, so it shows that layout with no
 * data or events.
 */
package com.evrovo.activities.dubbingshow;

import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.framework.ui.BaseFragment;

public class RankFragment extends BaseFragment<DubbingShowPresenter> {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_nationwide_dubbing_show_city_rank;
    }

    @Override
    protected void initViewsAndEvents(View view) {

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
    protected void detoryViewAndThing() {

    }
}
