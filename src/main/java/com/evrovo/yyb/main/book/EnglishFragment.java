/*
 * Shows the English home screen: a header with sign-in, word search, QR scan, message and
 * book-picker buttons above a TabLayout paired with a ViewPager of child fragments.
 * initViewsAndEvents wires the header clicks and tab listener, then loadFragment builds the tabs
 * from the English menu list in the global system settings, falling back to a single textbook tab
 * when that list yields nothing. The hosting activity drives it from outside through refreshBook,
 * setCurrentTab, getMessageStatus and the showGuide chain, which walks a highlight overlay across
 * the first three tabs before handing back to MainActivity.
 */
package com.evrovo.yyb.main.book;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.fragment.ShortVideoMainFragment;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.advanced.AdvancedFragment;
import com.evrovo.yyb.main.extracurricular.ExtracurricularFragment;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.home.HomeTextBookFragment;
import com.evrovo.yyb.main.profile.ScanQRCodeTool;
import com.evrovo.yyb.message.MessageListActivity;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

/**
 * 英语Fragment
 */
public class EnglishFragment extends BaseFragment<BookPresenter> {

    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays null
     * and the status-bar calls are skipped.
     */
    private IMainActivityInteface iMainActivityInteface;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Created lazily on the first getMessageStatus call and reused afterwards.
     */
    private MessagePresenter messagePresenter;
    private View modelMessage;
    private TextView tvBookName;
    private LinearLayout llSelectBook;
    /**
     * Kept as a field so refreshBook can reach it and so loadFragment can reuse an instance
     * restored by the child FragmentManager instead of adding a duplicate.
     */
    private HomeTextBookFragment textbookFragment;
    private AdvancedFragment advancedFragment;
    private ExtracurricularFragment extracurricularFragment;
    private ShortVideoMainFragment shortVideoFragment;
    /**
     * Rebuilt on each loadFragment call; the tab listener null-checks it because tabs can fire
     * before it is assigned.
     */
    BaseTabFragmentAdapter mAdapter;
    /**
     * Pages in ViewPager order; cleared and refilled by loadFragment so its indexes match the tab
     * titles built alongside it.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    public static EnglishFragment newInstance() {
        EnglishFragment fragment = new EnglishFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.english_fragment_old;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // These views must be looked up before loadFragment runs, since it attaches the adapter to
        // mViewPager and mTablayout.
        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (ViewPager) $(R.id.view_pager);
        getLinearLayout(R.id.sign_box).setOnClickListener(this);
        getLinearLayout(R.id.search_box).setOnClickListener(this);
        getLinearLayout(R.id.qr_code_box).setOnClickListener(this);
        llSelectBook = getLinearLayout(R.id.ll_select_book);
        llSelectBook.setOnClickListener(this);
        $(R.id.message_box).setOnClickListener(this);
        modelMessage = $(R.id.model_message);
        tvBookName = getTextView(R.id.tv_book_name);
        mPresenter = new BookPresenter(this);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tabs 0 and 1 keep the book picker visible; from index 2 on it is hidden, so the
                // picker only shows for the first two tabs in menu order.
                if (position >= 2) {
                    llSelectBook.setVisibility(View.GONE);
                } else {
                    llSelectBook.setVisibility(View.VISIBLE);
                }

                // Redraws the tab's custom view in its selected style; tabs without a custom view
                // are left alone.
                if (null != mAdapter && null != tab.getCustomView())
                    mAdapter.getMainTabView(tab.getCustomView(), position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null != mAdapter && null != tab.getCustomView())
                    mAdapter.getMainTabView(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        GloableParams.getBaseConstants().getSysSet().isIosVersionFlag();
        loadFragment();
    }

    /**
     * Only child fragments already created are refreshed; the extracurricular and short-video tabs
     * are not touched here.
     */
    public void refreshBook() {
        if (textbookFragment != null) {
            textbookFragment.loadData();
        }
        if (advancedFragment != null) {
            advancedFragment.refresh();
        }
    }


    /**
     * 切换tab
     */
    public void setCurrentTab(int currentTab) {
        // Ignored before initViewsAndEvents has set the pager; an index outside the adapter's
        // range is handled by ViewPager itself.
        if (null != mViewPager) {
            mViewPager.setCurrentItem(currentTab);
        }
    }

    public void getMessageStatus() {
        if (messagePresenter == null) {
            messagePresenter = new MessagePresenter(this);
        }
        // A true result shows the unread marker and false hides it; a null result or an error
        // leaves its visibility as it was.
        messagePresenter.queryNewsStatus(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int id, Object... params) {
                if (item != null) {
                    modelMessage.setVisibility(item ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {

            }
        });
    }

    public void setCurrentBookId(String bookId) {
        // Stores the id under the "BOOK_ID" key in the application-wide store rather than in this
        // fragment, so it lasts beyond this view.
        Utils.putValue(BaseApp.getInstance(), "BOOK_ID", bookId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_box:
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "签到跳转");
                startActivity(SignStudentActivity.newIntent(getActivity()));
                break;
            case R.id.search_box:
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "搜索框");
                startActivity(LookUpWordActivity.newIntent(mActivity));
                break;
            case R.id.qr_code_box:
                // The scan flow is blocked while offline, before any camera permission check.
                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("请连接网络！");
                    return;
                }
                // Three outcomes: scan at once if the camera is granted, show an explanation
                // dialog if the user denied it before, otherwise ask, and the answer comes back
                // through onRequestPermissionsResult with code 101.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Request code 36864 is the one onActivityResult checks before handing the
                    // scan result on.
                    ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36864);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                    showTipsDialog("该功能需要相机权限");
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 101);
                }

                break;
            case R.id.message_box:
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", "消息中心");
                startActivity(MessageListActivity.newIntent(getActivity()));
                break;
            case R.id.ll_select_book:
                // Opens the book chooser for the "english" subject with request code 1002;
                // onActivityResult in this class only acts on 36864.
                startActivityForResult(SwitchBookActivity.newIntent(mActivity, "english", ""), 1002);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request started from the QR button is handled here; every other code
        // goes straight to the superclass.
        if (requestCode == 101) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanQRCodeTool.startScan((BaseActivity) getActivity(), 36864);
            } else {
                showToast("该功能需要开启拍照权限才能使用");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void detoryViewAndThing() {
    }

    /**
     * Recreates the tab set from the menu config on every call; it is called from
     * initViewsAndEvents.
     */
    private void loadFragment() {
        //处理Fragment嵌套片碎化
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // After a configuration change or process restore, the child FragmentManager already holds
        // the old children, so they are picked up by type and reused rather than stacked on top of
        // new ones.
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof HomeTextBookFragment) {
                    textbookFragment = (HomeTextBookFragment) fragments.get(i);
                } else if (fragments.get(i) instanceof AdvancedFragment) {
                    advancedFragment = (AdvancedFragment) fragments.get(i);
                } else if (fragments.get(i) instanceof ExtracurricularFragment) {
                    extracurricularFragment = (ExtracurricularFragment) fragments.get(i);
                } else if (fragments.get(i) instanceof ShortVideoMainFragment) {
                    shortVideoFragment = (ShortVideoMainFragment) fragments.get(i);
                }
            }
        }
        mFragment.clear();
        List<String> tabTitles = new ArrayList<>();
        List<Boolean> tabPoint = new ArrayList<>();
        // Each menu item picks its page by id: "jc" textbook, "sp" video, "xq" interest, "dsp"
        // short video; unknown ids, null items and items with an empty id are skipped, and the
        // list order sets the tab order.
        List<HomeMenuInfo> sysMenus = GloableParams.getBaseConstants().getSysSet().getEnMenuList();
        if (!TextTools.isEmpty(sysMenus)) {
            for (HomeMenuInfo item : sysMenus) {
                if (item != null && !TextUtils.isEmpty(item.getId())) {
                    if ("jc".equals(item.getId())) {
                        createTextbookFragment();
                        mFragment.add(textbookFragment);
                        // A blank server name falls back to a built-in title for that tab type.
                        tabTitles.add(TextUtils.isEmpty(item.getName()) ? "教材" : item.getName());
                        // Only a newFlag of exactly "1" counts as true; null or any other value
                        // gives false.
                        tabPoint.add("1".equals(item.getNewFlag()));
                    } else if ("sp".equals(item.getId())) {
                        if (advancedFragment == null) {
                            advancedFragment = AdvancedFragment.newFragement();
                        }
                        mFragment.add(advancedFragment);
                        tabTitles.add(TextUtils.isEmpty(item.getName()) ? "视频" : item.getName());
                        tabPoint.add("1".equals(item.getNewFlag()));
                    } else if ("xq".equals(item.getId())) {
                        if (extracurricularFragment == null) {
                            extracurricularFragment = ExtracurricularFragment.newFragement();
                        }
                        mFragment.add(extracurricularFragment);
                        tabTitles.add(TextUtils.isEmpty(item.getName()) ? "兴趣" : item.getName());
                        tabPoint.add("1".equals(item.getNewFlag()));
                    } else if ("dsp".equals(item.getId())) {
                        if (shortVideoFragment == null) {
                            shortVideoFragment = ShortVideoMainFragment.newInstance();
                        }
                        mFragment.add(shortVideoFragment);
                        tabTitles.add(TextUtils.isEmpty(item.getName()) ? "短视频" : item.getName());
                        tabPoint.add("1".equals(item.getNewFlag()));
                    }
                }
            }
        }
        // Covers an empty or missing menu list, or one with no recognised ids, so the pager always
        // has at least the textbook page.
        if (TextTools.isEmpty(mFragment)) {
            createTextbookFragment();
            mFragment.add(textbookFragment);
            tabTitles.add("教材");
            tabPoint.add(false);
        }
        // Titles are passed as an array in the same order as mFragment, so title i labels page i.
        mAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getActivity(), TextTools.listToStringArray(tabTitles));
        mAdapter.setsFragments(mFragment);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager recreates the tabs from the adapter, so custom views are set
        // afterwards in the loop below.
        mTablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTablayout.getTabCount(); i++) {
            TabLayout.Tab rtTab = mTablayout.getTabAt(i);
            if (rtTab != null) {
                // Passing null asks the adapter to build a fresh tab view; only index 0 starts in
                // the selected style, matching the pager's initial page.
                rtTab.setCustomView(mAdapter.getMainTabView(null, i, i == 0));
            }
        }
    }

    /**
     * 创建教材界面
     */
    private void createTextbookFragment() {
        // Reuses an existing instance, but the listener is set again each time, so a restored
        // fragment also updates this fragment's tvBookName.
        if (textbookFragment == null)
            textbookFragment = HomeTextBookFragment.newInstance();
        textbookFragment.setOnBookNameListener((book, edition) -> {
            // Example: book "Unit 3" and edition "Vol 1" give "Unit 3\nVol 1" (12 chars); indexes
            // 0 to 6 are bold and 6 to 12, the newline plus the edition, are drawn at 11dp.
            SpannableString str = new SpannableString(book + "\n" + edition);
            //粗体
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            AbsoluteSizeSpan pan = new AbsoluteSizeSpan(Utils.dp2px(11.0F));
            str.setSpan(span, 0, book.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(pan, book.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBookName.setText(str);
        });
    }

    @Override
    protected void onUserVisible() {
        // Shares its body with onFirstUserVisible, so the dark status bar is asked for on the
        // first and every later visible state.
        if (iMainActivityInteface != null)
            iMainActivityInteface.setStatusBarColorDark(true);
    }

    @Override
    public void onAttach(Context context) {
        try {
            // A host that does not implement IMainActivityInteface throws ClassCastException here;
            // it is caught and logged so attach still goes on, leaving the field null.
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");

        }
        super.onAttach(context);
    }

    @Override
    protected void onFirstUserVisible() {
        if (iMainActivityInteface != null)
            iMainActivityInteface.setStatusBarColorDark(true);
    }

    /**
     * Held in fields so the overlay click handlers can dismiss their own instance.
     */
    private Lighter mLighter1, mLighter3;

    public void showGuide() {
        // The TabLayout's first child is cast to LinearLayout and read as the holder of the tab
        // views, so index 0 is the first tab; this runs before the layout exists only at the risk
        // of a zero width.
        View target = ((LinearLayout) mTablayout.getChildAt(0)).getChildAt(0);
        mLighter1 = Lighter.with(mActivity)
                .setBackgroundColor(0xB3000000)
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        showGuide2();
                        mLighter1.dismiss();
                    }
                })
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(target)
                        .setTipLayoutId(R.layout.guide_second)
                        .setLighterShape(new RectShape(80.0F, 80.0F, 5.0F))
                        .setTipViewRelativeDirection(1)
                        .setTipViewRelativeOffset(new MarginOffset(-(target.getWidth() + FitUtils.getRealSize(10.0)), 0, 0, 0))
                        .build());
        mLighter1.show();
    }

    /**
     * Step two moves the pager to page 1 before highlighting tab 1, so the menu must have produced
     * at least two tabs.
     */
    private void showGuide2() {
        mViewPager.setCurrentItem(1);
        View target = ((LinearLayout) mTablayout.getChildAt(0)).getChildAt(1);
        Lighter.with(mActivity)
                .setBackgroundColor(0xB3000000)
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        showGuide3();
                    }
                })
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(target)
                        .setTipLayoutId(R.layout.guide_third)
                        .setLighterShape(new RectShape(80.0F, 80.0F, 5.0F))
                        .setTipViewRelativeDirection(1)
                        .setTipViewRelativeOffset(new MarginOffset(-(target.getRight() - FitUtils.getRealSize(10.0)), 0, 10, 0))
                        .build())
                .show();
    }

    private void showGuide3() {
        // Step three needs at least three tabs, since it selects page 2 and reads tab view index
        // 2.
        mViewPager.setCurrentItem(2);
        View target = ((LinearLayout) mTablayout.getChildAt(0)).getChildAt(2);
        mLighter3 = Lighter.with(mActivity)
                .setBackgroundColor(0xB3000000)
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ends this fragment's part of the guide: dismisses the last overlay, then
                        // casts the host to MainActivity and asks it for its next guide.
                        mLighter3.dismiss();
                        ((MainActivity) getActivity()).showNextGuide();
                    }
                })
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(target)
                        .setTipLayoutId(R.layout.guide_four)
                        .setLighterShape(new RectShape(80.0F, 80.0F, 5.0F))
                        .setTipViewRelativeDirection(1)
                        .setTipViewRelativeOffset(new MarginOffset(-target.getRight(), 0, 10, 0))
                        .build());
        mLighter3.show();
    }

    public void setfirstPosition() {
        // Assumes initViewsAndEvents has run; unlike setCurrentTab this does not null-check the
        // pager.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the 36864 scan request that carries data goes on to the
        // scan handler; the superclass is called first for every result.
        if (resultCode == Activity.RESULT_OK && requestCode == 36864 && data != null) {
            ScanQRCodeTool.onActivityResultForStuMain((BaseActivity) getActivity(), data);
        }
    }

    /**
     * Exposes the book-picker row so the host can reach it; it is null until initViewsAndEvents
     * runs.
     */
    public LinearLayout getLlSelectBook() {
        return llSelectBook;
    }
}
