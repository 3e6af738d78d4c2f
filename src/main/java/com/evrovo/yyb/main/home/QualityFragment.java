/*
 * Home tab pager that starts with a picture-book page and, on first visibility, adds Chinese and
 * math pages when GloableParams.isShowChineseMath allows it. A header above the pager shows the
 * grade, volume and edition for the current page, and it is recomputed on page changes, on grade
 * callbacks and on onRefershBookInfo. Tapping the switch area either lets the picture-book page
 * switch grade itself or opens SwitchBookActivity for a result. Tab custom views are restyled by
 * getTabView whenever the selection changes. mFragmentList positions always match pager and tab
 * positions.
 */
package com.evrovo.yyb.main.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.chinese.ChineseHomeFragment;
import com.evrovo.yyb.main.math.MathFragment;
import com.evrovo.yyb.picturebook.fragment.PictureBookMainFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:在主页切换大语文或数学思维
 */
public class QualityFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private BaseTabFragmentAdapter mFragmentAdapter;
    /**
     * Order equals page order: index 0 is the picture-book page, and 1 and 2 are the Chinese and
     * math pages once added.
     */
    private List<Fragment> mFragmentList;
    private IMainActivityInteface iMainActivityInteface;
    private TextView mGradeFasciculeTV;
    private TextView mBookVersionTV;

    public static QualityFragment newFragment() {
        return new QualityFragment();
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        rootView.findViewById(R.id.switch_book_layout).setOnClickListener(this);
        mGradeFasciculeTV = rootView.findViewById(R.id.grade_fascicule_tv);
        mBookVersionTV = rootView.findViewById(R.id.book_version_tv);

        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mViewPager = rootView.findViewById(R.id.view_pager);
        // Only selection matters; it keeps the header in step with the visible page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onChangeBookView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        addFragments();
    }

    //添加fragment
    private void addFragments() {
        mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        // Grade-change callback from the picture-book page: it updates the header only when the
        // current page is a picture-book fragment. currentIndex stays -1 without a pager, and then
        // the bounds check skips the lookup.
        mFragmentList.add(PictureBookMainFragment.newFragment("quality",
                "", "", grade -> {
                    int currentIndex = -1;
                    if (null != mViewPager) {
                        currentIndex = mViewPager.getCurrentItem();
                    }
                    Fragment fragment = null;
                    if (!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > currentIndex && currentIndex >= 0) {
                        fragment = mFragmentList.get(currentIndex);
                    }
                    if (fragment instanceof PictureBookMainFragment) {
                        try {
                            PictureBookMainFragment mPictureBookMainFragment = (PictureBookMainFragment) fragment;
                            TextViewUtils.setText(mGradeFasciculeTV, mPictureBookMainFragment.getSelectGradeName());
                            TextViewUtils.setText(mBookVersionTV, "");
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }
                }));//首页优质绘本只做绘本
        titleList.add("绘本");
        // At this point the title list holds one title, matching the single fragment.
        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(),
                TextTools.listToStringArray(titleList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Tabs are built from the adapter titles; the custom views must be set afterwards because
        // the tabs are created here.
        mTabLayout.setupWithViewPager(mViewPager, false);
        // The tab at the current item gets the selected style and the others the unselected style.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i); //获得每一个tab
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem())); //给每一个tab设置view
            }
        }
        // Reuses each tab's existing custom view and only restyles it; tabs without a custom view
        // are skipped.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mFragmentAdapter == null) {
                    return;
                }
                getTabView(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null || mFragmentAdapter == null) {
                    return;
                }
                getTabView(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Fills the header for the initial page, index 0.
        onChangeBookView(mViewPager.getCurrentItem());
    }

    /**
     * 更新教材信息
     *
     * @param subject
     * @param bookId
     */
    public void onRefershBookInfo(String subject, String bookId) {
        // Returns early on an empty list or subject. Otherwise it refreshes the header, then hands
        // the book id to the first fragment that matches the subject and reloads it. Any subject
        // other than "chinese" or "math" only refreshes the header.
        if (TextTools.isEmpty(mFragmentList) || TextUtils.isEmpty(subject)) {
            return;
        }
        if (null != mViewPager) {
            onChangeBookView(mViewPager.getCurrentItem());
        }
        for (Fragment fragment : mFragmentList) {
            //更新大语文
            if ("chinese".equals(subject) && fragment instanceof ChineseHomeFragment) {
                ChineseHomeFragment mChineseHomeFragment = (ChineseHomeFragment) fragment;
                mChineseHomeFragment.setCurrentCnBookId(bookId);
                mChineseHomeFragment.loadData();
                break;
            }
            //更新数学思维
            else if ("math".equals(subject) && fragment instanceof MathFragment) {
                MathFragment mMathFragment = (MathFragment) fragment;
                mMathFragment.setCurrentMathBookId(bookId);
                mMathFragment.refresh();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.switch_book_layout) {
            try {
                Fragment fragment = null;
                // Picks the fragment under the current page. A picture-book page switches grade
                // itself, a math page opens the switcher with request code 1006, and anything
                // else, including no fragment, opens it with request code 1005. Any exception is
                // logged.
                if (null != mViewPager && mViewPager.getCurrentItem() >= 0
                        && !TextTools.isEmpty(mFragmentList)) {
                    fragment = mFragmentList.get(mViewPager.getCurrentItem());
                }
                if (fragment instanceof PictureBookMainFragment) {
                    PictureBookMainFragment mPictureBookMainFragment = (PictureBookMainFragment) fragment;
                    mPictureBookMainFragment.onSwitchGrade();
                } else if (fragment instanceof MathFragment) {
                    startActivityForResult(SwitchBookActivity.newIntent(mActivity,
                            "math"),
                            1006);
                } else {
                    startActivityForResult(SwitchBookActivity.newIntent(mActivity,
                            true, true),
                            1005);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Indexes outside the list leave the header untouched. A picture-book page shows its selected
     * grade name and a blank edition. Chinese and math pages show their global book info, with
     * grade and volume joined without a separator; missing info shows the choose-a-book prompt and
     * an empty edition.
     */
    private void onChangeBookView(int index) {
        Fragment fragment = null;
        if (!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > index
                && index >= 0) {
            fragment = mFragmentList.get(index);
        }
        if (fragment == null) {
            return;
        }
        if (fragment instanceof PictureBookMainFragment) {
            try {
                PictureBookMainFragment mPictureBookMainFragment = (PictureBookMainFragment) fragment;
                TextViewUtils.setText(mGradeFasciculeTV, mPictureBookMainFragment.getSelectGradeName());
                TextViewUtils.setText(mBookVersionTV, "");
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            return;
        }
        BookInfoItem mBookInfoItem = null;
        if (fragment instanceof ChineseHomeFragment) {
            mBookInfoItem = GloableParams.getCnBookInfoItem();
        } else if (fragment instanceof MathFragment) {
            mBookInfoItem = GloableParams.getMathBookInfoItem();
        }
        TextViewUtils.setText(mGradeFasciculeTV, mBookInfoItem != null ?
                String.format("%s%s",
                        TextTools.toString(mBookInfoItem.getGradeStr()),
                        TextTools.toString(mBookInfoItem.getFasciculeStr())) : "请选择教材");
        TextViewUtils.setText(mBookVersionTV, mBookInfoItem != null ?
                TextTools.toString(mBookInfoItem.getVersionStr()) : "");
    }

    /////////////////////tab样式处理
    public View getTabView(View currentView, int position, boolean selector) {
        View view = currentView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_chinese_math, null);
        }
        TextView mTabNameTV = (TextView) view.findViewById(R.id.name_tv);
        mTabNameTV.setText(mFragmentAdapter.getPageTitle(position));

        TextViewUtils.setTextSize(mTabNameTV, selector ? 19f : 17f);
        mTabNameTV.setTextColor(Color.parseColor(selector ? "#333333" : "#999999"));
        mTabNameTV.getPaint().setFakeBoldText(true);
        return view;
    }

    public void getMessageStatus() {

    }

    @Override
    public void onAttach(Context context) {
        try {
            // Throws ClassCastException for a host without the interface; it is caught and logged,
            // leaving the field null.
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Throwable t) {
            LogUtils.e(t);
        }
        super.onAttach(context);
    }

    @Override
    protected void onFirstUserVisible() {
        // Asks for a dark status bar. The size <= 1 check means the two extra pages are added at
        // most once. The titles array must list the pages in the same order as mFragmentList.
        // Re-setting the adapter rebuilds the tabs, so their custom views are applied again.
        try {
            if (null != iMainActivityInteface)
                iMainActivityInteface.setStatusBarColorDark(true);
            //当前页面-大语文&&数学思维显示
            if (!TextTools.isEmpty(mFragmentList) && null != mFragmentAdapter
                    && mFragmentList.size() <= 1 && GloableParams.isShowChineseMath()) {
                mFragmentList.add(ChineseHomeFragment.newFragment());
                mFragmentList.add(MathFragment.newFragment());
                mFragmentAdapter.setTitles(new String[]{"绘本", "大语文", "数学思维"});
                mFragmentAdapter.setsFragments(mFragmentList);
                mViewPager.setAdapter(mFragmentAdapter);
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(i); //获得每一个tab
                    if (tabAt != null) {
                        tabAt.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem())); //给每一个tab设置view
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void onUserVisible() {
        // Restores the dark status bar each time this page returns, since other pages may change
        // it.
        if (null != iMainActivityInteface)
            iMainActivityInteface.setStatusBarColorDark(true);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_quality;
    }
}
