/*
 * Empty page for the high-school section: it inflates fragment_high_school and leaves every
 * lifecycle hook empty, so it holds no state and wires no views.
 */
package com.evrovo.yyb.main.highschool;

import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;

/**
 * 高中
 */

public class HighSchoolFragment extends BaseFragment {

    /**
     * Attaches an empty argument Bundle so getArguments() is non-null for code that reads it.
     */
    public static HighSchoolFragment newInstance() {
        Bundle args = new Bundle();
        HighSchoolFragment fragment = new HighSchoolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_high_school;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

    }

    @Override
    protected void detoryViewAndThing() {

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
}
