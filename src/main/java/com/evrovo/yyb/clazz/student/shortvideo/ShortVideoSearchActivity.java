/*
 * A search screen with three result tabs, each a ShortVideoResultFragment created with its own
 * type code (2, 3, 4) in the same order as the tab titles. initView links the TabLayout and
 * ViewPager both ways; initData then adds the tabs, fragments and adapter. A search starts from
 * the keyboard's search action or the search button. It reads the edit text once and pushes the
 * same query to every result fragment.
 */
package com.evrovo.yyb.clazz.student.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.swipeback.SwipeBackActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.fragment.ShortVideoResultFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoSearchActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Indexed by pager position in getPageTitle, so it must keep the same length and order as
     * mFragmentList.
     */
    private String[] mTitles = {"最新发布", "最多点赞", "综合排序"};

    private EditText mSearchEditText;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Built once in initData; the adapter returns these same instances, and searchVideo iterates
     * them.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ShortVideoSearchActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_search;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchVideo();
                    return true;
                }
                return false;
            }
        });

        // Requests that the soft keyboard show when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(R.id.search_btn).setOnClickListener(this);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // One listener moves the tab on swipe, the other moves the page on tab tap; without both,
        // one direction would stop syncing.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    protected void initData() {

        // Tabs are added by hand rather than taken from the adapter, so their count must equal the
        // fragment count.
        for (int i = 0; i < mTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[i]));
        }

        mFragmentList.add(ShortVideoResultFragment.newInstance(2, null));
        mFragmentList.add(ShortVideoResultFragment.newInstance(3, null));
        mFragmentList.add(ShortVideoResultFragment.newInstance(4, null));
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, page changes reach fragments through
        // setUserVisibleHint instead of lifecycle state limits.
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then this screen's own buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_btn:
                searchVideo();
                break;
        }
    }

    private void searchVideo() {

        // Covers the case where no fragments exist yet, for example a search issued before
        // initData has filled the list.
        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }

        String searchText = "";
        if(mSearchEditText != null) {
            searchText = TextTools.toString(mSearchEditText.getText());
        }

        // Every result tab gets the same query, so all three reload, not just the visible one. An
        // empty query is sent as well, because there is no blank check.
        for (Fragment fragment : mFragmentList) {
            if(fragment instanceof ShortVideoResultFragment) {
                ShortVideoResultFragment resultFragment = (ShortVideoResultFragment) fragment;
                resultFragment.onSearchVideo(searchText);
            }
        }
    }

    /**
     * Reads the activity's fields directly; getItem returns the prebuilt fragments instead of
     * creating new ones.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
