/*
 * Builds a tabbed pager of content pages: Chinese and Math pages come first only when
 * GloableParams.isShowChineseMath() holds, followed by Read and Video pages. initViewsAndEvents
 * binds the pager and tab strip and installs a page listener that logs a stats click event for the
 * selected page type. It then calls initData, which builds the pages at once or retries after a
 * delay. addFragment wires one adapter to both pager and tabs and installs custom tab views whose
 * text turns bold when selected. onSwitchTab, onSwitchTextbook, onBuyVipSuccess, getTabView and
 * showMaskGuide find pages by fragment type or list size, because positions shift when Chinese and
 * Math are absent.
 */
package com.evrovo.yyb.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.shape.CircleShape;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

public class ExpandFragment extends BaseFragment {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private List<Fragment> mFragmentList;

    private IMainActivityInteface iMainActivityInteface;
    private BaseTabFragmentAdapter mTabFragmentAdapter;

    /**
     * Starts at -1, which matches no valid position, so the first selected page is never skipped
     * as a repeat.
     */
    private int mLastPagePos = -1;      // 上次滑动到的页面位置（用于避免重复统计）

    public static ExpandFragment newFragment() {
        return new ExpandFragment();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViewsAndEvents(View view) {

        mViewPager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mTabLayout.setTabRippleColor(null);
        //当前Fragment的位置改变了
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the same page, or a negative position, logs nothing.
                if (mLastPagePos == position || position < 0) {
                    return;
                }
                mLastPagePos = position;
                Fragment fragment = null;
                // mFragmentList is null until addFragment runs, so the lookup is bounds-checked
                // and leaves fragment null, which matches no branch below.
                if(!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > position){
                    fragment = mFragmentList.get(position);
                }
                // Dispatches on fragment type rather than position because position 0 is Chinese
                // in the four-page layout but Read in the two-page layout.
                if(fragment instanceof ExpandChineseFragment){
                    StatsMgr.addClickEvent("", "3024",
                            "拓展栏目", "302401",
                            "拓展栏目入口", "30240101",
                            "切换语文");
                }else if(fragment instanceof ExpandMathFragment){
                    StatsMgr.addClickEvent("", "3024",
                            "拓展栏目", "302401",
                            "拓展栏目入口", "30240102",
                            "切换数学");
                }else if(fragment instanceof ExpandReadFragment){
                    StatsMgr.addClickEvent("", "3024",
                            "拓展栏目", "302401",
                            "拓展栏目入口", "30240104",
                            "切换阅读");
                }else if(fragment instanceof ExpandVideoFragment){
                    StatsMgr.addClickEvent("", "3024",
                            "拓展栏目", "302401",
                            "拓展栏目入口", "30240103",
                            "切换视频");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run after the pager and tab layout are bound, because addFragment uses both fields.
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // Builds at once only when the flag is set and the fragment is attached. Otherwise it
        // waits 800 ms and builds anyway, and addFragment checks the flag again, so a still-false
        // flag gives only the Read and Video pages.
        if(GloableParams.isShowChineseMath() && isAdded()){
            addFragment();
        }else{
            mViewPager.postDelayed(this::addFragment, 800);
        }
    }

    private void addFragment(){
        // Each call replaces the list and, below, the adapter, so a second call rebuilds every
        // page from scratch.
        mFragmentList = new ArrayList<>();
        List<String> mTitleList = new ArrayList<>();

        if(GloableParams.isShowChineseMath()){
            mFragmentList.add(ExpandChineseFragment.newFragment());
            mTitleList.add("语文");
            mFragmentList.add(ExpandMathFragment.newFragment());
            mTitleList.add("数学");
        }

        mFragmentList.add(ExpandReadFragment.newFragment());
        mTitleList.add("阅读");
        mFragmentList.add(ExpandVideoFragment.newFragment());
        mTitleList.add("视听");

        try {
            // The title array is built in the same order as mFragmentList, so tab i shows the
            // title of page i.
            mTabFragmentAdapter = new BaseTabFragmentAdapter(
                    getChildFragmentManager(), getActivity(),
                    TextTools.listToStringArray(mTitleList));
            mTabFragmentAdapter.setsFragments(mFragmentList);
            mViewPager.setAdapter(mTabFragmentAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Keeps every page alive offscreen, so switching tabs does not recreate page
            // fragments.
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
            mViewPager.setCurrentItem(0);
            // 实例化Tablayout内部的选项
            for(int i=0;i<mTabLayout.getTabCount();i++){
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if(tab != null) {
                    // Passing null inflates a fresh item view. The selected flag is true only for
                    // the tab matching the current item, which was just set to 0.
                    View item = getTabView(null, i, i == mViewPager.getCurrentItem());
                    if(i == 0){
                        // Marks the item's root view selected for tab 0, while getTabView only
                        // sets the selected state on its name TextView.
                        item.setSelected(true);
                    }
                    tab.setCustomView(item);
                    tab.view.setLongClickable(false);//将长按点击去掉
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tab.view.setTooltipText(null);//去掉toolTip
                    }
                }
            }

            // Updates the existing custom view in place so the title text and bold state follow
            // the selected tab.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if(tab.getCustomView() != null) {
                        getTabView(tab.getCustomView(), tab.getPosition(), true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if(tab.getCustomView() != null) {
                        getTabView(tab.getCustomView(), tab.getPosition(), false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } catch (Throwable e) {
            // Any failure while wiring the adapter or tabs is logged and leaves the tabs in
            // whatever state they reached.
            LogUtils.e(e);
        }
    }


    /**
     * 给Tab添加自定义View item
     *
     * @param convertView
     * @param position
     * @param isSelected
     */
    private View getTabView(View convertView, int position, boolean isSelected){
        // Reuses the given item view when one is passed, so selection updates don't inflate again.
        // Only the tab setup passes null.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_home_expand, null);
        }
        try{
            TextView nameTv = convertView.findViewById(R.id.name_tv);
            // Reads the title from the adapter, so mTabFragmentAdapter must already exist.
            // Otherwise the exception is logged and the view comes back without text.
            nameTv.setText(mTabFragmentAdapter.getPageTitle(position));
            nameTv.setSelected(isSelected);
            nameTv.getPaint().setFakeBoldText(isSelected);

        }catch (Throwable e){
            LogUtils.e(e);
        }

        return convertView;
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_expand;
    }

    /**
     * Rebuilds only when the flag is now true and fewer than four pages exist. Example: a list of
     * two pages (Read, Video) triggers initData, which builds all four.
     */
    public void onBuyVipSuccess(){
        if(!GloableParams.isShowChineseMath()){
            return;
        }
        if(TextTools.isEmpty(mFragmentList) || mFragmentList.size() < 4){
            initData();
        }
    }

    /**
     * 切换教材版本
     * @param type
     * @param bookInfoItem
     */
    public void onSwitchTextbook(String type, BookInfoItem bookInfoItem){
        // Only "chinese" and "math" are handled, and the book goes to the first matching page.
        // Other types do nothing.
        if("chinese".equals(type)){
            for(Fragment fragment : mFragmentList){
                if(fragment instanceof ExpandChineseFragment){
                    ((ExpandChineseFragment) fragment).onSwitchTextbook(bookInfoItem);
                    break;
                }
            }
        }else if("math".equals(type)){
            for(Fragment fragment : mFragmentList){
                if(fragment instanceof ExpandMathFragment){
                    ((ExpandMathFragment) fragment).onSwitchTextbook(bookInfoItem);
                    break;
                }
            }
        }
    }

    /**
     * Maps type 0 to 3 onto Chinese, Math, Read and Video pages and returns that tab's name
     * TextView, or null when the page or tab is absent. Example: with only Read and Video, type 2
     * gives position 0 and type 0 gives null.
     */
    public View getTabView(int type){
        if(TextTools.isEmpty(mFragmentList)){
            return null;
        }
        int pos = -1;
        for(int i = 0; i < mFragmentList.size(); i++){
            Fragment fragment = mFragmentList.get(i);
            if((type == 0 && fragment instanceof ExpandChineseFragment)
                    || (type == 1 && fragment instanceof ExpandMathFragment)
                    || (type == 2 && fragment instanceof ExpandReadFragment)
                    || (type == 3 && fragment instanceof ExpandVideoFragment)){
                pos = i;
                break;
            }
        }
        if(pos < 0){
            return null;
        }
        // A page can exist before its tab is set up, so both the tab and its custom view are
        // null-checked.
        TabLayout.Tab tab = mTabLayout != null ? mTabLayout.getTabAt(pos) : null;
        return tab != null && tab.getCustomView() != null ? tab.getCustomView().findViewById(R.id.name_tv) : null;
    }

    /**
     * 切换tab
     * @param tab 0 : 语文， 1 : 数学， 2 : 阅读， 3 : 视听
     */
    public void onSwitchTab(int tab) {
        // The tab argument names a page kind, not a position, and nothing happens before the pages
        // are built.
        if(!TextTools.isEmpty(mFragmentList) && mViewPager != null){
            try {
                // getChildCount counts the pager's child views, not the adapter's pages. Tabs 0
                // and 1 are tested before the layout branch, so they pick positions 0 and 1 in
                // either layout.
                if (tab == 0 && mViewPager.getChildCount() > 0) {
                    mViewPager.setCurrentItem(0);
                } else if (tab == 1 && mViewPager.getChildCount() > 1) {
                    mViewPager.setCurrentItem(1);
                } else if (mFragmentList.size() > 2) {
                    if (tab == 2 && mViewPager.getChildCount() > 2) {
                        mViewPager.setCurrentItem(2);
                    } else if (tab == 3 && mViewPager.getChildCount() > 3) {
                        mViewPager.setCurrentItem(3);
                    }
                } else {
                    if (tab == 2 && mViewPager.getChildCount() > 0) {
                        mViewPager.setCurrentItem(0);
                    } else if (tab == 3 && mViewPager.getChildCount() > 1) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    public boolean showMaskGuide(OnLighterListener listener) {
        // Returns false only when the views are not yet bound. Otherwise it returns true at once
        // and shows the guide 500 ms later.
        if(mViewPager == null){
            return false;
        }
        mViewPager.postDelayed(()->{
            try{
                Lighter lighter = Lighter.with(mActivity)
                        .setBackgroundColor(0xB3000000);
                // tabIndex holds the index of the last highlight added, so tabIndex + 1 is the
                // index the next highlight will get in the guide sequence.
                int tabIndex = -1;
                View expandTabBtn = null;
                // The activity's own tab button is highlighted first, only when the host is a
                // MainActivity that returns a view.
                if(mActivity instanceof MainActivity){
                    expandTabBtn = ((MainActivity)mActivity).getExpandTabView();
                }
                if(expandTabBtn != null){
                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(expandTabBtn)// 高亮显示的View，必须要设置
                            .setTipLayoutId(R.layout.guide_expand_tab) // 提示View的布局资源id
                            .setLighterShape(new CircleShape())
                            .setTipViewRelativeDirection(2) //提示view相对于高亮view的位置（上下左右四个方向）
                            .setTipViewRelativeOffset(new MarginOffset( 0, 20, 0, -120)) // 显示位置的偏移，这里可以是负值
                            .build());
                    tabIndex++;
                }

                // A value of -1 marks a page whose highlight was not added, so onShow never
                // matches it.
                int expandChineseGuidePos = -1, expandMathGuidePos = -1, expandReadGuidePos = -1, expandVideoGuidePos = -1;

                // 语文栏目
                View expandChineseTab = getTabView(0);
                if(expandChineseTab != null){
                    // Example: with the activity button present this becomes 1, then Math 2, Read
                    // 3 and Video 4. Without that button or Chinese and Math, Read is 0 and Video
                    // 1.
                    expandChineseGuidePos = tabIndex + 1;
                    int[] location = new int[2];
                    expandChineseTab.getLocationOnScreen(location);
                    // The tip's horizontal offset is minus half the distance from the tab's left
                    // edge to the right screen edge. Example: a 1080 px screen with the tab at
                    // x=100 gives -490.
                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(expandChineseTab)// 高亮显示的View，必须要设置
                            .setTipLayoutId(R.layout.guide_expand_chinese) // 提示View的布局资源id
                            .setLighterShape(new RectShape(30f,30f,10f))
                            .setTipViewRelativeDirection(2) //提示view相对于高亮view的位置（上下左右四个方向）
                            .setTipViewRelativeOffset(new MarginOffset( 0, -(DeviceUtil.getScreenWidth(getContext()) - location[0]) / 2, 0, -70)) // 显示位置的偏移，这里可以是负值
                            .build());
                    tabIndex++;
                }

                View expandMathTab = getTabView(1);
                if(expandMathTab != null){
                    expandMathGuidePos = tabIndex + 1;
                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(expandMathTab)
                            .setTipLayoutId(R.layout.guide_expand_math)
                            .setLighterShape(new RectShape(30f,30f,10f))
                            .setTipViewRelativeDirection(2) //提示view相对于高亮view的位置（上下左右四个方向）
                            .setTipViewRelativeOffset(new MarginOffset( -200, 0, 0, -80)) // 显示位置的偏移，这里可以是负值
                            .build());
                    tabIndex++;
                }

                View expandReadTab = getTabView(2);
                if(expandReadTab != null){
                    expandReadGuidePos = tabIndex + 1;
                    // The page count chooses tip offsets for the four-page or two-page tab
                    // arrangement.
                    boolean isShowChineseMath = !TextTools.isEmpty(mFragmentList) && mFragmentList.size() > 2;
                    int[] location = new int[2];
                    expandReadTab.getLocationOnScreen(location);
                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(expandReadTab)
                            .setTipLayoutId(R.layout.guide_expand_read)
                            .setLighterShape(new RectShape(30f,30f,10f))
                            .setTipViewRelativeDirection(2)
                            .setTipViewRelativeOffset(new MarginOffset( 0, isShowChineseMath ? -340 : -300, 0, isShowChineseMath ? -75 : 30))
                            .build());
                    tabIndex++;
                }

                // Video is the last highlight, so tabIndex is not advanced after it.
                View expandVideoTab = getTabView(3);
                if(expandVideoTab != null){
                    expandVideoGuidePos = tabIndex + 1;
                    boolean isShowChineseMath = !TextTools.isEmpty(mFragmentList) && mFragmentList.size() > 2;
                    int[] location = new int[2];
                    expandVideoTab.getLocationOnScreen(location);
                    lighter.addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(expandVideoTab)
                            .setTipLayoutId(R.layout.guide_expand_video)
                            .setLighterShape(new RectShape(30f,30f,10f))
                            .setTipViewRelativeDirection(2)
                            .setTipViewRelativeOffset(new MarginOffset( 0, isShowChineseMath ? -80 : -expandVideoTab.getWidth(), 0, -70))
                            .build());
                }


                // Copies the positions into effectively final locals so the anonymous listener can
                // capture them.
                int finalExpandChineseGuidePos = expandChineseGuidePos;
                int finalExpandMathGuidePos = expandMathGuidePos;
                int finalExpandReadGuidePos = expandReadGuidePos;
                int finalExpandVideoGuidePos = expandVideoGuidePos;
                lighter.setOnLighterListener(new OnLighterListener() {
                            @Override
                            public void onShow(int index) {
                                // As each step appears, the pager moves to the tab being
                                // highlighted, and then the caller's listener gets the same index.
                                if(finalExpandChineseGuidePos >= 0 && index == finalExpandChineseGuidePos){
                                    onSwitchTab(0);
                                }else if(finalExpandMathGuidePos >= 0 && index == finalExpandMathGuidePos){
                                    onSwitchTab(1);
                                }else if(finalExpandReadGuidePos >= 0 && index == finalExpandReadGuidePos){
                                    onSwitchTab(2);
                                }else if(finalExpandVideoGuidePos >= 0 && index == finalExpandVideoGuidePos){
                                    onSwitchTab(3);
                                }
                                if(listener != null){
                                    listener.onShow(index);
                                }
                            }

                            @Override
                            public void onDismiss() {
                                if(listener != null){
                                    listener.onDismiss();
                                }
                            }
                        })
                        .show();
            }catch (Throwable e){
                // On failure the caller's listener still receives onDismiss, so it is notified
                // that no guide is showing.
                LogUtils.e(e);
                if(listener != null){
                    listener.onDismiss();
                }
            }
        }, 500);

        return true;
    }

    @Override
    public void onAttach(Context context) {
        try {
            // If the context does not implement IMainActivityInteface, the cast failure is logged
            // and the field stays null. Both visibility callbacks check for that.
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        super.onAttach(context);
    }

    @Override
    protected void onFirstUserVisible(){
        // Both the first and later visible states request a dark status bar from the host.
        if(iMainActivityInteface != null){
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    protected void onUserVisible(){
        if(iMainActivityInteface != null){
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }
}
