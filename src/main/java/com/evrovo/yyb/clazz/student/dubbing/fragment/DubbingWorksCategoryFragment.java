/*
 * Inflates fragment_dubbing_works_category and stores a dubbing type and category type in its
 * arguments, but wires no views, loads no data and does nothing on visibility or teardown.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;

public class DubbingWorksCategoryFragment extends BaseFragment {

    /**
     * The values are kept under the keys dubbing_type and category_type, the same keys the video
     * sub-fragment uses.
     */
    public static DubbingWorksCategoryFragment newInstance(int sourceType, int categoryType) {
        DubbingWorksCategoryFragment fragment = new DubbingWorksCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dubbing_type", sourceType);
        bundle.putInt("category_type", categoryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_works_category;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
