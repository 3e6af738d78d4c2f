package com.evrovo.framework.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager over a list of fragments, one page each; it is FragmentPagerAdapter under another name.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
