/*
 * Shows the Chinese-subject home screen as a tab pager whose pages are built from the server menu
 * list, plus a header with sign-in, search, message and book-switch entries. initViewsAndEvents
 * binds the views and then calls loadFragment, which reuses any child fragments already held by
 * the child FragmentManager and otherwise creates new ones, one per known menu id. The sync page
 * reports the current book name through a callback that fills the header text. Activity results
 * and refreshBook calls are passed down to the cached child fragments, so those fields must be set
 * by loadFragment first.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HomeMenuInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;
import com.evrovo.yyb.message.MessageListActivity;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 语文main页面
 */
public class ChineseMainFragment extends BaseFragment<BookPresenter> {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private LinearLayout llSelectBook;
    private View modelMessage;
    private TextView tvBookName;

    private IMainActivityInteface iMainActivityInteface;
    private MessagePresenter messagePresenter;

    BaseTabFragmentAdapter mAdapter;
    //如果有其中一个就不会创建新的
    private ChineseSyncFragment chineseFragment;
    private ChineseCourseFragment chineseCourseFragment;
    private ChineseExtraFragment chineseExtraFragment;
    private ChinesePresenter chinesePresenter;
    /**
     * Pages in tab order, rebuilt by each loadFragment call; its indexes match tabTitle and
     * modelStatus built in the same pass.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    public static ChineseMainFragment newInstance() {
        return new ChineseMainFragment();
    }

    @Override
    protected void onUserVisible() {
        // Stays null when the host context does not implement IMainActivityInteface, because
        // onAttach swallows the cast failure.
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_main_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);
        getLinearLayout(R.id.sign_box).setOnClickListener(this);
        getLinearLayout(R.id.search_box).setOnClickListener(this);
        llSelectBook = getLinearLayout(R.id.ll_select_book);
        llSelectBook.setOnClickListener(this);
        $(R.id.message_box).setOnClickListener(this);
        modelMessage = $(R.id.model_message);
        tvBookName = getTextView(R.id.tv_book_name);
        // The presenter is created here, so code that uses mPresenter must run after view setup.
        mPresenter = new BookPresenter(this);
        //切换tab滑动监听
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Position-based, so the book selector hides on whichever page sits third in the
                // menu order, not on a particular page type; with a two-entry menu it never hides.
                if (index == 2) {
                    llSelectBook.setVisibility(View.GONE);
                } else {
                    llSelectBook.setVisibility(View.VISIBLE);
                }
                // The listener is added before loadFragment creates mAdapter and assigns custom
                // views, so these checks skip tabs that are not ready yet.
                if (mAdapter != null) {
                    if (tab.getCustomView() != null) {
                        mAdapter.getTabView223(tab.getCustomView(), index, false, true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (mAdapter != null)
                    if (tab.getCustomView() != null) {
                        mAdapter.getTabView223(tab.getCustomView(), tab.getPosition(), false, false);
                    }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Must run after the views above are bound, since it sets the adapter on mViewPager and
        // builds tabs on mTablayout.
        loadFragment();

    }

    /**
     * 刷新当前教材数据
     */
    public void refreshBook() {
        // Refreshes only the pages already created; a page missing from the menu stays null and is
        // skipped.
        if (chineseFragment != null)
            chineseFragment.loadData();
        if (chineseCourseFragment != null) {
            chineseCourseFragment.refresh();
        }
    }

    /**获取消息状态*/
    public void getMessageStatus() {
        // The presenter is created lazily on the first call and then reused for later status
        // checks.
        if (messagePresenter == null) {
            messagePresenter = new MessagePresenter(this);
        }
        messagePresenter.queryNewsStatus(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int position, Object... other) {
                // A null result leaves the red dot as it was; errors are ignored and also leave it
                // unchanged.
                if (item != null) {
                    modelMessage.setVisibility(item ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... other) {

            }
        });
    }

    /**缓存默认教材*/
    public void setCurrentBookId(String id) {
        // Writes under the key "BOOK_ID", which differs from the "CHINESE_BOOK_ID" key read by
        // getCurrentCnBookId.
        Utils.putValue(BaseApp.getInstance(), "BOOK_ID", id);
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_book:
                // The result with request code 1005 comes back to this fragment's
                // onActivityResult, which passes it to the sync page.
                startActivityForResult(SwitchBookActivity.newIntent(mActivity, true, true), 1005);
                break;
            case R.id.sign_box://签到跳转
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "签到跳转");
                startActivity(SignStudentActivity.newIntent(getActivity()));
                break;
            case R.id.search_box:
                // Created on the first search tap and reused afterwards.
                if (chinesePresenter == null) {
                    chinesePresenter = new ChinesePresenter(this);
                }
                showLoading();
                chinesePresenter.homepage(new BaseHttpViewListener<LadderreadHomepageBean>() {
                    @Override
                    public void setSuccess(@Nullable LadderreadHomepageBean item, @Nullable List<LadderreadHomepageBean> list, int position, Object... other) {
                        // The read page still opens when the response body is null; it then
                        // receives a null plan.
                        LadderreadHomepageBean.PlanBean plan = null;
                        if (item != null) {
                            plan = item.getPlan();
                        }
                        startActivity(ReadSignActivity.newIntent(mActivity, plan));
                        hideLoading();
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... other) {
                        // The loading state is cleared on both paths so a failed request does not
                        // leave it showing.
                        hideLoading();
                        showToast(item.getMsg());
                    }
                });
                break;
            case R.id.message_box: //消息中心
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "消息中心");
                startActivity(MessageListActivity.newIntent(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * 加载Fragment
     */
    private void loadFragment() {
        // After the fragment is recreated, the child FragmentManager may already hold restored
        // pages; picking them up here keeps a second instance of each page from being created.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ChineseSyncFragment) {
                    chineseFragment = (ChineseSyncFragment) fragments.get(i);
                } else if (fragments.get(i) instanceof ChineseCourseFragment) {
                    chineseCourseFragment = (ChineseCourseFragment) fragments.get(i);
                } else if (fragments.get(i) instanceof ChineseExtraFragment) {
                    chineseExtraFragment = (ChineseExtraFragment) fragments.get(i);
                }
            }
        }

        // Cleared so a repeated call does not append pages to the previous list.
        mFragment.clear();
        List<String> tabTitle = new ArrayList<>();
        List<Boolean> modelStatus = new ArrayList<>();
        // Only menu ids "tb", "sp" and "xq" produce a page; entries that are null, have an empty
        // id or have any other id are skipped, and the server name overrides the default title
        // when it is non-empty.
        List<HomeMenuInfo> zhMenuList = GloableParams.getBaseConstants().getSysSet().getZhMenuList();
        if (!TextTools.isEmpty(zhMenuList)) {
            for (HomeMenuInfo homeMenuInfo : zhMenuList) {
                if (homeMenuInfo != null && !TextUtils.isEmpty(homeMenuInfo.getId())) {
                    if ("tb".equals(homeMenuInfo.getId())) {
                        createChineseFragment();
                        mFragment.add(chineseFragment);
                        tabTitle.add(!TextUtils.isEmpty(homeMenuInfo.getName()) ? homeMenuInfo.getName() : "同步");
                        // A tab shows the new badge only when newFlag is exactly "1".
                        modelStatus.add("1".equals(homeMenuInfo.getNewFlag()));
                    } else if ("sp".equals(homeMenuInfo.getId())) {
                        if (chineseCourseFragment == null) {
                            chineseCourseFragment = ChineseCourseFragment.newInstance();
                        }
                        mFragment.add(chineseCourseFragment);
                        tabTitle.add(!TextUtils.isEmpty(homeMenuInfo.getName()) ? homeMenuInfo.getName() : "视频");
                        modelStatus.add("1".equals(homeMenuInfo.getNewFlag()));
                    } else if ("xq".equals(homeMenuInfo.getId())) {
                        if (chineseExtraFragment == null) {
                            chineseExtraFragment = ChineseExtraFragment.newInstance();
                        }
                        mFragment.add(chineseExtraFragment);
                        tabTitle.add(!TextUtils.isEmpty(homeMenuInfo.getName()) ? homeMenuInfo.getName() : "兴趣");
                        modelStatus.add("1".equals(homeMenuInfo.getNewFlag()));
                    }
                }
            }
        }
        // Guarantees at least one page: with an empty menu, or one with no known ids, a single
        // "同步" tab without a badge is shown.
        if (TextTools.isEmpty(mFragment)) {
            createChineseFragment();
            mFragment.add(chineseFragment);
            tabTitle.add("同步");
            modelStatus.add(false);
        }
        // A new adapter is built on every call from the titles collected above, so titles and
        // pages line up by index.
        mAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), mActivity,
                TextTools.listToStringArray(tabTitle));
        mAdapter.setsFragments(mFragment);
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        // Tab 0 gets the selected look and the others the unselected look; the size check falls
        // back to no badge if modelStatus is shorter than the tab count.
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTablayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mAdapter.getTabView223(null, i,
                        !TextTools.isEmpty(modelStatus) && modelStatus.size() > i ? modelStatus.get(i) : false, i == 0));
            }
        }
    }

    /**
     * 实例化同步Fragment
     */
    private void createChineseFragment() {
        // Reuses a restored or earlier instance and attaches the book-name listener again either
        // way, so a restored sync page also updates the header.
        if (chineseFragment == null) {
            chineseFragment = ChineseSyncFragment.newInstance();
        }
        chineseFragment.setOnBookNameListener((bookName, bookDesc) -> {
            SpannableString spannableString = new SpannableString(bookName + "\n" + bookDesc);
            StyleSpan bsp = new StyleSpan(Typeface.BOLD);
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(Utils.dp2px(11.0F));
            // For bookName "AB" and bookDesc "CD" the text is "AB\nCD" (length 5): bold covers
            // [0,2) and the 11dp size covers [2,5), including the line break.
            spannableString.setSpan(bsp, 0, bookName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(textSizeSpan, bookName.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvBookName.setText(spannableString);
        });
    }

    @Override
    public void onAttach(Context context) {
        // A failed cast is logged and swallowed, leaving the field null rather than failing the
        // attach.
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sync page receives results; other child pages do not get them through this
        // method.
        if (chineseFragment != null) {
            chineseFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 切换到第一个tab
     */
    public void setfirstPosition() {
        // Uses mViewPager directly, so it must not be called before initViewsAndEvents has run.
        mViewPager.setCurrentItem(0);
    }

    /**
     * 获取当前语文教材Id
     */
    public String getCurrentCnBookId() {
        // Returns an empty string when nothing has been stored under "CHINESE_BOOK_ID".
        return Utils.getValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", "");
    }

    /**
     * 设置当前语文教材Id
     */
    public void setCurrentCnBookId(String id) {
        Utils.putValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", id);
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
