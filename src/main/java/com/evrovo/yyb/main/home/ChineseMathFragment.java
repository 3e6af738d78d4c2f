/*
 * Hosts a two-tab pager that switches between a Chinese home page and a math page. A header above
 * it shows the current subject's textbook grade, volume and edition. initViewsAndEvents finds the
 * views and then calls addFragments, which builds the pager, the adapter and the custom tab views.
 * Both page selection and refresh go through onChangeBookView, which reads the textbook from
 * GloableParams for the page on screen. Tapping the header opens the textbook picker for the
 * visible subject, with request code 1006 for math and 1005 otherwise. onRefershBookInfo then
 * pushes a new book id into the matching child page and reloads it.
 */
package com.evrovo.yyb.main.home;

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
import com.evrovo.yyb.main.chinese.ChineseHomeFragment;
import com.evrovo.yyb.main.math.MathFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChineseMathFragment extends BaseFragment implements View.OnClickListener{

    private TextView mGradeFasciculeTV;                                 // 例如：三年级下
    private TextView mBookVersionTV;                                    // 例如：人教版
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Child pages in tab order: index 0 is Chinese and 1 is math. Positions from the pager and the
     * tabs index straight into this list.
     */
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    public static ChineseMathFragment newFragment(){

        ChineseMathFragment fragment = new ChineseMathFragment();
        return  fragment;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public void getMessageStatus() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chinese_math;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        rootView.findViewById(R.id.switch_book_layout).setOnClickListener(this);
        mGradeFasciculeTV = (TextView) rootView.findViewById(R.id.grade_fascicule_tv);
        mBookVersionTV = (TextView) rootView.findViewById(R.id.book_version_tv);

        mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        // Keeps the header's textbook text in step with the page the user swipes to.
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

        // Must run after mViewPager and mTabLayout are assigned, since it attaches the adapter and
        // the tabs to them.
        addFragments();
    }

    private void addFragments(){

        mFragmentList = new ArrayList<>() ;
        // Titles are added in the same order as the fragments, so adapter position i gets title i.
        List<String> listStr = new ArrayList<>();

        ChineseHomeFragment chineseHomeFragment = ChineseHomeFragment.newFragment();
        mFragmentList.add(chineseHomeFragment);
        listStr.add("大语文");       // 大语文

        mFragmentList.add(MathFragment.newFragment());
        listStr.add("数学思维");     // 数学思维

        // getTabView later reads these titles back through getPageTitle, so the adapter must exist
        // before any custom tab view is built.
        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), TextTools.listToStringArray(listStr));
        mFragmentAdapter.setsFragments(mFragmentList);

        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Passing false means the tabs are not rebuilt when the adapter's content changes, so the
        // custom views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager,false);

        // 获取tab数量
        int tabCount = mTabLayout.getTabCount() ;
        // Replaces each default tab with an inflated custom view. Only the current item, 0 here,
        // gets the large dark selected style.
        for(int i = 0;i<tabCount;i++){
            TabLayout.Tab itemTab = mTabLayout.getTabAt(i);
            if (itemTab!=null){
                itemTab.setCustomView(getTabView(null,i,i == mViewPager.getCurrentItem()));
            }
        }

        // Restyles the existing custom view in place instead of inflating a new one. The null
        // checks skip tabs that have no custom view.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null&&mFragmentAdapter!=null){
                    getTabView(tab.getCustomView(),tab.getPosition(),true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null&&mFragmentAdapter!=null){
                    getTabView(tab.getCustomView(),tab.getPosition(),false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fills the header for the page shown at start without waiting for a page change event.
        onChangeBookView(mViewPager.getCurrentItem());
    }

    /**
     * 刷新教材数据
     * @param type
     * @param bookId
     */
    public void onRefershBookInfo(String type, String bookId) {
        // Returns without doing anything before the pages exist or when no subject type is given.
        if (TextTools.isEmpty(mFragmentList) || TextUtils.isEmpty(type))
            return;

        if (mViewPager != null) {
            // The header is refreshed from GloableParams for whatever page is on screen, even if
            // the refreshed subject is the other one.
            onChangeBookView(mViewPager.getCurrentItem());
        }

        // Only "chinese" and "math" match. The first fragment of the matching class gets the book
        // id and reloads, then the method returns. Any other type changes nothing beyond the
        // header refresh.
        for (Fragment fragment : mFragmentList) {
            if ("chinese".equals(type))
                if (fragment instanceof ChineseHomeFragment){
                    ((ChineseHomeFragment) fragment).setCurrentCnBookId(bookId);
                    ((ChineseHomeFragment) fragment).loadData();
                    return;
                }
            if ( "math".equals(type))
                if (fragment instanceof MathFragment){
                    ((MathFragment) fragment).setCurrentMathBookId(bookId);
                    ((MathFragment) fragment).refresh();
                    return;
                }
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.switch_book_layout:

                try {
                    Fragment fragment = null ;
                    // currentItem 为当前显示的页面
                    if (mViewPager != null && mViewPager.getCurrentItem() >= 0 && !TextTools.isEmpty(mFragmentList)) {
                        fragment = mFragmentList.get(mViewPager.getCurrentItem()) ;
                    }

                    // instanceof is false for null, so anything other than a visible math page
                    // opens the Chinese picker with request code 1005.
                    if (fragment instanceof MathFragment) {
                        // 数学切换教材
                        startActivityForResult(SwitchBookActivity.newIntent(mActivity, "math"), 1006);
                    }else{
                        // 默认语文
                        startActivityForResult(SwitchBookActivity.newIntent(mActivity,true,true), 1005);
                    }
                } catch (Throwable thr) {
                    // Any error while building or starting the picker intent is logged and
                    // swallowed, so the click does nothing visible.
                    LogUtils.e(thr);
                }
                break;
        }
    }

    /**
     * 当数学和语文的tab切换时，刷新教材数据
     * @param position
     */
    private void onChangeBookView(int position){

        // An empty list or a position outside it ends the method with the header unchanged.
        Fragment currentFragment = null ;
        if(TextTools.isEmpty(mFragmentList)||(mFragmentList.size()<=position||position<0)){
            currentFragment = null ;
        }else{
            currentFragment = mFragmentList.get(position) ;
        }
        if(currentFragment==null){
            return;
        }
        // Stays null for a page of any other type, which makes the header show the select-textbook
        // prompt and an empty edition.
        BookInfoItem bookInfo = null ;
        if(currentFragment instanceof ChineseHomeFragment){
            // 语文教材
            bookInfo = GloableParams.getCnBookInfoItem() ;
        }else if(currentFragment instanceof MathFragment){
            // 数学教材
            bookInfo = GloableParams.getMathBookInfoItem() ;
        }

        // Grade and volume are joined with no separator. For example, "三年级" and "下" give "三年级下",
        // matching the example on mGradeFasciculeTV.
        TextViewUtils.setText(mGradeFasciculeTV,bookInfo!=null?String.format("%s%s", TextTools.toString(bookInfo.getGradeStr()), TextTools.toString
                (bookInfo.getFasciculeStr())):"请选择教材");
        TextViewUtils.setText(mBookVersionTV,bookInfo!=null?TextTools.toString(bookInfo.getVersionStr()):"");
    }

    /**
     * Inflates a new tab view only when convertView is null; otherwise it restyles the given one.
     * The title comes from the adapter at titlePosition. The style is size 24 and #333333 when
     * selected, size 19 and #999999 otherwise, and always fake bold.
     */
    public View getTabView(View convertView,int titlePosition,boolean isSelect){
        View bt_convertView = convertView;
        if (bt_convertView == null) {
            bt_convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_chinese_math, null);
        }
        CharSequence wk_showNum = mFragmentAdapter.getPageTitle(titlePosition);

        TextView wk_btn_tv = (TextView) bt_convertView.findViewById(R.id.name_tv);
        wk_btn_tv.setText(wk_showNum);
        TextViewUtils.setTextSize(wk_btn_tv,isSelect?24.0f:19.0f);
        wk_btn_tv.setTextColor(Color.parseColor(isSelect?"#333333":"#999999"));
        wk_btn_tv.getPaint().setFakeBoldText(true);
        return bt_convertView;
    }
}
