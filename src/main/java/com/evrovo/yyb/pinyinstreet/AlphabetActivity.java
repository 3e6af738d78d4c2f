/*
 * Hosts three pinyin pages in a pager whose swiping is turned off, so the image buttons are the
 * only way to move between pages. initData builds the pages and sets up the PinyinSoundPoolUtils
 * pool, and onDestroy releases it, so the pool lives as long as the activity. Each page button
 * selects its page and plays pinyin sound 64; the back button finishes the activity.
 */
package com.evrovo.yyb.pinyinstreet;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.util.ArrayList;

import me.jessyan.autosize.internal.CancelAdapt;

public class AlphabetActivity extends BaseActivity implements CancelAdapt {

    private NoScrollViewPager mPager;
    private FragmentPagerAdapter mAdapter;

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alphabet;
    }

    @Override
    protected void initView() {
        VideoUtil.hideActionBar(this);
        mPager = (NoScrollViewPager) $(R.id.viewpager);
        getImageView(R.id.iv_initial).setOnClickListener(this);
        getImageView(R.id.iv_vowel).setOnClickListener(this);
        getImageView(R.id.iv_all_read).setOnClickListener(this);
        getImageView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPager.setCanScroll(false);
        // The order of the pages fixes the indices used in onClick: 0 is InitialFragment, 1 is
        // FinalsFragment and 2 is OverallReadFragment.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new InitialFragment());
        fragments.add(new FinalsFragment());
        fragments.add(new OverallReadFragment());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(mAdapter);
        // The pool is set up after the pages are attached and is freed in onDestroy, after
        // super.onDestroy.
        PinyinSoundPoolUtils.init(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_initial) {
            mPager.setCurrentItem(0);
            PinyinSoundPoolUtils.playPinyin(64);
        } else if(v.getId() == R.id.iv_vowel) {
            mPager.setCurrentItem(1);
            PinyinSoundPoolUtils.playPinyin(64);
        } else if (v.getId() == R.id.iv_all_read) {
            mPager.setCurrentItem(2);
            PinyinSoundPoolUtils.playPinyin(64);
        } else if(v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PinyinSoundPoolUtils.release();
    }
}
