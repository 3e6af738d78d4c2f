/*
 * Keeps the FragmentTabAdapter name and passes every constructor argument to TabPagerAdapter.
 */
package com.evrovo.framework.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * TabPagerAdapter under an older name.
 */
public class FragmentTabAdapter extends TabPagerAdapter {

    public FragmentTabAdapter(FragmentManager fm, Context context, String[] titles) {
        super(fm, context, titles);
    }
}
