/*
 * Builds a student's weak-points screen for one class: it shows three overcome/total counters, two
 * tabbed child lists (pending and overcome), recommendation links and an ad. initViewsAndEvents
 * finds the views, creates the two StuHWWeaknessesSubFragment pages, then requests the summary
 * through the presenter and the ad through AdManager. The summary callback fills the counters,
 * switches between the empty layout and the tab box and pager, and hands free-trial ids to the
 * children. The host calls updateWeaknessesData, setClickOvercome and onFragmentVisible. The
 * children report list sizes back through updateOvercomeNum. mFragmentList and mClazzInfo are
 * shared by all of these paths.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesSummaryInfo;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 学生作业 - 我的薄弱点
 *
 */
public class StuHWWeaknessesFragment extends BaseFragment<StuHomeworkPresenter> {

    /**
     * Read from the "CLAZZ_INFO" argument and may be null. While it is null, loadData sends no
     * request and the empty-tips click does nothing. onFragmentVisible replaces it when a
     * different student is shown.
     */
    private MHWClazzInfo mClazzInfo;

    private TextView mWeaknessesDescTV;
    private ConstraintLayout mEmptyLayout;
    private TextView mVocabularyTV, mSentenceTV, mKnowledgeTV;
    private ConstraintLayout mWeaknessesTabBox;
    private TextView mExperienceCountTV;

    /**
     * Index 0 is the type "1" page and index 1 is the type "2" page. This order matches the tab
     * titles and the title positions 0 and 1 that updateOvercomeNum rewrites.
     */
    private List<Fragment> mFragmentList;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseTabFragmentAdapter mFragmentAdapter;

    /**
     * Text variant of the ad, shown only when the ad has no image.
     */
    private View mSyYlbxqAdView;
    private TextView mSyGreetingsTV, mSyContentTV, mSySignatureTV, mSyLabelTV, mSyConfirmTV;
    /**
     * Stays null until an ad response with data arrives, so clicks on the ad views do nothing
     * before then.
     */
    private AdListBean mSyylAdInfo;

    /**
     * Image variant of the ad. Its close button hides only this layout.
     */
    private ConstraintLayout mSyylImgAdLayout;
    private ImageView mSyylImgAdIV, mCloseSyylImgAdIV;

    private AppBarLayout mAppBarLayout;

    /**
     * Stores clazzInfo as a Parcelable under "CLAZZ_INFO", the key initViewsAndEvents reads back.
     */
    public static StuHWWeaknessesFragment newFragment(MHWClazzInfo clazzInfo) {

        StuHWWeaknessesFragment fragment = new StuHWWeaknessesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", clazzInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_stu_hw_weaknesses;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // The presenter must exist before loadData, which silently skips the request when
        // mPresenter is null.
        mPresenter = new StuHomeworkPresenter(this);

        this.mClazzInfo = getArguments() != null ? (MHWClazzInfo) getArguments().getParcelable("CLAZZ_INFO") : null;

        this.mAppBarLayout = view.findViewById(R.id.appbarlayout);

        this.mVocabularyTV = view.findViewById(R.id.vocabulary_tv);
        this.mSentenceTV = view.findViewById(R.id.sentence_tv);
        this.mKnowledgeTV = view.findViewById(R.id.knowledge_tv);

        this.mWeaknessesDescTV = view.findViewById(R.id.weaknesses_desc_tv);
        this.mEmptyLayout = view.findViewById(R.id.empty_layout);
        this.mWeaknessesTabBox = view.findViewById(R.id.weaknesses_tab_box);
        // These four clickable areas are all handled in onClick by view id.
        view.findViewById(R.id.empty_tips_layout).setOnClickListener(this);
        view.findViewById(R.id.recommend_kbdd_layout).setOnClickListener(this);
        view.findViewById(R.id.recommend_qjdd_layout).setOnClickListener(this);
        view.findViewById(R.id.recommend_yypc_layout).setOnClickListener(this);

        this.mExperienceCountTV = view.findViewById(R.id.experience_count_tv);
        this.mTabLayout = view.findViewById(R.id.tab_layout);
        this.mViewPager = view.findViewById(R.id.view_pager);

        this.mSyYlbxqAdView = view.findViewById(R.id.sy_ylbxq_ad_layout);
        this.mSyYlbxqAdView.setOnClickListener(this);
        this.mSyGreetingsTV = view.findViewById(R.id.sy_greetings_tv);
        this.mSyContentTV = view.findViewById(R.id.sy_content_tv);
        this.mSySignatureTV = view.findViewById(R.id.sy_signature_tv);
        this.mSyLabelTV = view.findViewById(R.id.sy_label_tv);
        this.mSyConfirmTV = view.findViewById(R.id.sy_confirm_tv);

        this.mSyylImgAdLayout = view.findViewById(R.id.syyl_img_ad_layout);
        this.mSyylImgAdIV = view.findViewById(R.id.syyl_img_ad_iv);
        this.mSyylImgAdIV.setOnClickListener(this);
        this.mCloseSyylImgAdIV = view.findViewById(R.id.close_syyl_img_ad_iv);
        this.mCloseSyylImgAdIV.setOnClickListener(this);

        // The pages and the adapter are set up before either request is sent, so onRefreshView and
        // updateOvercomeNum find a filled mFragmentList and a non-null adapter.
        addFragments();

        loadData();

        loadSyylAdInfo();
    }

    private void addFragments() {

        mFragmentList = new ArrayList<>();
        // Placeholder counts. updateOvercomeNum replaces them once the child pages report their
        // list sizes.
        String[] tabTitles = {"待攻克 (0)", "已攻克 (0)"};
        mFragmentList.add(StuHWWeaknessesSubFragment.newFragment(mClazzInfo, "1"));
        mFragmentList.add(StuHWWeaknessesSubFragment.newFragment(mClazzInfo, "2"));

        this.mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), TextTools.listToStringArray(Arrays.asList(tabTitles)));
        this.mFragmentAdapter.setsFragments(mFragmentList);

        // 配置TabViewPager
        mViewPager.setAdapter(mFragmentAdapter);
        // With autoRefresh false the TabLayout does not rebuild its tabs when the adapter changes,
        // so the custom views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Gives each tab a freshly inflated custom view. Only the pager's current page is marked
        // selected.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            if (tab != null) {

                tab.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
            }
        }
        // Reuses each tab's existing custom view and only flips its selected state. Reselecting a
        // tab does nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null && mFragmentAdapter != null) {

                    getTabView(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null && mFragmentAdapter != null) {

                    getTabView(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 点击攻克后的操作
     */
    public void setClickOvercome() {

        // Passes the overcome action on to every child page. It does nothing when there are no
        // pages.
        if (TextTools.isEmpty(mFragmentList)) {

            return;
        }
        for (Fragment fragment : mFragmentList) {

            if (fragment instanceof StuHWWeaknessesSubFragment) {

                ((StuHWWeaknessesSubFragment) fragment).setClickOvercome();
            }
        }
    }

    /**
     * 刷新薄弱点汇总及各分页面数据
     */
    public void updateWeaknessesData() {

        // Reloads the summary, then makes every child page reload with the flag true.
        loadData();

        if (TextTools.isEmpty(mFragmentList)) {

            return;
        }
        for (Fragment fragment : mFragmentList) {

            if (fragment instanceof StuHWWeaknessesSubFragment) {

                ((StuHWWeaknessesSubFragment) fragment).loadData(true);
            }
        }
    }

    /**
     * Success and error both end in onRefreshView. On error, info is null, so every count becomes
     * 0 and the empty layout is shown.
     */
    private void loadData() {

        if (mPresenter != null && mClazzInfo != null) {

            mPresenter.loadMHWWeaknessesSummaryInfo(mClazzInfo.getUserId(), mClazzInfo.getClazzId(), new BaseHttpViewListener<MHWWeaknessesSummaryInfo>() {

                @Override
                public void setSuccess(@Nullable MHWWeaknessesSummaryInfo mhwWeaknessesSummaryInfo, @Nullable List<MHWWeaknessesSummaryInfo> list, int totalPageCount, Object... objects) {

                    onRefreshView(mhwWeaknessesSummaryInfo, null);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {

                    onRefreshView(null, errorItem);
                }
            });
        }
    }

    private void loadSyylAdInfo() {

        // Errors are ignored, so both ad layouts keep their layout-file visibility.
        AdManager.getInstance().loadSyylAdInfo("hkweaknesses", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(@Nullable SyYrbxqAdInfo adInfo, @Nullable List<SyYrbxqAdInfo> list, int i, Object... objects) {

                onRefreshViewBySyylAd(adInfo);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {


            }
        });
    }

    /**
     * Each counter shows overcome/total with the overcome number in red. For example, overcome 3
     * and total 10 give "<font color='#FE3B14'>3</font>/10". When the total is 0 or less, the
     * overcome count is forced to 0 and the "/total" part is left out, so only a red 0 shows.
     */
    @SuppressLint("DefaultLocale")
    private void onRefreshView(MHWWeaknessesSummaryInfo info, HttpErrorItem errorItem) {

        int vocabularyTotal = info != null ? info.getDcdyNum() : 0;
        int vocabularyOvercome = info != null ? info.getDcdyFinshNum() : 0;
        if (vocabularyTotal <= 0) {

            vocabularyOvercome = 0;
        }
        int sentenceTotal = info != null ? info.getWeakNum() : 0;
        int sentenceOvercome = info != null ? info.getWeakFinshNum() : 0;
        if (sentenceTotal <= 0) {

            sentenceOvercome = 0;
        }
        int knowledgeTotal = info != null ? info.getHighfyNum() : 0;
        int knowledgeOvercome = info != null ? info.getHighfyFinishNum() : 0;
        if (knowledgeTotal <= 0) {

            knowledgeOvercome = 0;
        }

        TextViewUtils.setTextFromHtml(mVocabularyTV, String.format("<font color='#FE3B14'>%d</font>%s", vocabularyOvercome, vocabularyTotal > 0 ? "/" + vocabularyTotal : ""));
        TextViewUtils.setTextFromHtml(mSentenceTV, String.format("<font color='#FE3B14'>%d</font>%s", sentenceOvercome, sentenceTotal > 0 ? "/" + sentenceTotal : ""));
        TextViewUtils.setTextFromHtml(mKnowledgeTV, String.format("<font color='#FE3B14'>%d</font>%s", knowledgeOvercome, knowledgeTotal > 0 ? "/" + knowledgeTotal : ""));

        // The screen counts as having data when any of the three totals is positive. This flag
        // decides the description text, the trial line, the app bar behavior and whether the tabs
        // or the empty layout show.
        boolean hasData = vocabularyTotal > 0 || sentenceTotal > 0 || knowledgeTotal > 0;
        TextViewUtils.setText(mWeaknessesDescTV, !hasData ? "根据作业数据动态更新，更新时间每周日晚24点" : "红色=已攻克（作业薄弱数据每周日晚24点动态更新）");

        // The trial counter appears only with data and for users who are not VIP. The visibility
        // just set is read back to decide whether to fill its text. For example, 3 trials with 1
        // left render both numbers in red.
        ViewUtils.setVisibility(mExperienceCountTV, hasData && !StuHomeworkPresenter.isVip() ? View.VISIBLE : View.GONE);
        if (mExperienceCountTV.getVisibility() == View.VISIBLE) {

            int freeExperienceTotal = info != null ? info.getExpeNum() : 0;
            int freeExperienceResidue = info != null ? info.getSurplusNum() : 0;
            TextViewUtils.setTextFromHtml(mExperienceCountTV, String.format("每学期免费体验<font color='#FE3B14'>%d</font>次, 还剩<font color='#FE3B14'>%d</font>次", freeExperienceTotal, freeExperienceResidue));
        }

        // The cast requires the app bar's parent to be a CoordinatorLayout. The standard
        // AppBarLayout.Behavior is attached only when there is data. With no data the behavior is
        // set to null.
        CoordinatorLayout.LayoutParams appBarLp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        if (appBarLp != null) {

            appBarLp.setBehavior(hasData ? new AppBarLayout.Behavior() : null);
            mAppBarLayout.setLayoutParams(appBarLp);
        }

        ViewUtils.setVisibility(mWeaknessesTabBox, hasData ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mViewPager, hasData ? View.VISIBLE : View.GONE);

        ViewUtils.setVisibility(mEmptyLayout, hasData ? View.GONE : View.VISIBLE);

        // 更新Fragment中的免费体验标记
        if (info != null && !TextTools.isEmpty(info.getIds()) && !TextTools.isEmpty(mFragmentList)) {

            for (Fragment fragment : mFragmentList) {

                if (fragment instanceof StuHWWeaknessesSubFragment) {

                    ((StuHWWeaknessesSubFragment) fragment).updateFreeExperienceTag(info.getIds());
                }
            }
        }
    }

    /**
     * Copies the ad fields into an AdListBean, which the click handler hands to
     * BannerPageUtils.openBannerAd. A non-empty image picks the image variant; otherwise the text
     * variant shows. A null response returns early and leaves any earlier mSyylAdInfo unchanged.
     */
    private void onRefreshViewBySyylAd(SyYrbxqAdInfo info) {

        if (info == null) {

            return;
        }

        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(info.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(info.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(info.getH5LinkUrl());
        mSyylAdInfo.setParamSet(info.getParamSet());
        mSyylAdInfo.setShareUrl(info.getShareUrl());
        mSyylAdInfo.setShareType(info.getShareType());
        mSyylAdInfo.setContent(info.getContent());

        if (!TextUtils.isEmpty(info.getPeImg())) {

            ViewUtils.setVisibility(mSyylImgAdLayout, View.VISIBLE);

            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(info.getPeImg()), mSyylImgAdIV);

        } else {

            ViewUtils.setVisibility(mSyYlbxqAdView, View.VISIBLE);

            // Each text line is hidden when its field is empty, but its text is still set, with
            // TextTools.toString applied to the value first.
            ViewUtils.setVisibility(mSyGreetingsTV, !TextUtils.isEmpty(info.getPeHonorific()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyGreetingsTV, TextTools.toString(info.getPeHonorific()));

            ViewUtils.setVisibility(mSyContentTV, !TextUtils.isEmpty(info.getPeAttractWriting()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyContentTV, TextTools.toString(info.getPeAttractWriting()));

            ViewUtils.setVisibility(mSySignatureTV, !TextUtils.isEmpty(info.getPeOrganize()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSySignatureTV, TextTools.toString(info.getPeOrganize()));

            ViewUtils.setVisibility(mSyLabelTV, !TextUtils.isEmpty(info.getPeAttractLabel()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyLabelTV, TextTools.toString(info.getPeAttractLabel()));

            // When this field is empty, the confirm label keeps its text from the layout.
            if (!TextUtils.isEmpty(info.getPeBn())) {

                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(info.getPeBn()));
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Fragment第一次可视
    }

    /**
     * Called by the host when this page becomes visible. If the given class and user ids match
     * mClazzInfo, it only records a stats event. Otherwise it treats the call as a student switch:
     * it stores the new info, tells each child page, and reloads the summary. The ids must be
     * non-empty for anything to happen.
     */
    public void onFragmentVisible(MHWClazzInfo clazzInfo) {
        // Fragment切换可视

        // 记录埋点
        if (clazzInfo != null && !TextUtils.isEmpty(clazzInfo.getClazzId()) && !TextUtils.isEmpty(clazzInfo.getUserId())) {

            // A null mClazzInfo fails this check, so the first valid call is handled as a switch.
            if (mClazzInfo != null && clazzInfo.getClazzId().equals(mClazzInfo.getClazzId()) && clazzInfo.getUserId().equals(mClazzInfo.getUserId())) {

                // 页面可见-学生
                StatsMgr.addClickEvent("english", "34", "我的练习", "34004", "我的薄弱点", "34004001", "切换我的薄弱点tab");

            } else { // 切换学生时刷新数据

                this.mClazzInfo = clazzInfo;

                // With no child pages this returns before loadData, so the summary is not reloaded
                // on this path.
                if (TextTools.isEmpty(mFragmentList)) {

                    return;
                }
                for (Fragment fragment : mFragmentList) {

                    if (fragment instanceof StuHWWeaknessesSubFragment) {

                        ((StuHWWeaknessesSubFragment) fragment).onSwitchStudent(clazzInfo);
                    }
                }

                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        int id = v.getId();
        if (id == R.id.empty_tips_layout) {

            // Opens a web page with the current book and student. fascicule is "up" when the book
            // name contains "上册", otherwise "down" when it contains "下册", and "all" in every other
            // case. Any exception while building the parameters, such as a null name, is caught
            // and logged instead of crashing.
            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
            if (bookInfoItem == null || mClazzInfo == null) {

                return;
            }
            try {

                SerializableMap map = new SerializableMap();
                HashMap<String, String> maps = new HashMap<>();
                String fascicule = bookInfoItem.getName().contains("上册") ? "up" : bookInfoItem.getName().contains("下册") ? "down" : "all";
                maps.put("userid", mClazzInfo.getUserId());
                maps.put("bookId", bookInfoItem.getId());
                maps.put("fascicule", fascicule);
                maps.put("grade", bookInfoItem.getGrade());
                maps.put("version", bookInfoItem.getVersion());
                maps.put("subject", bookInfoItem.getSubject());
                maps.put("freeNum", "1");
                maps.put("moduleConfigId", "114");
                map.setMap(maps);
                mActivity.startActivity(WebActivity.newIntent(mActivity, "", "28", false, true, true, false, false, map, "", ""));

            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }

        } else if (id == R.id.recommend_kbdd_layout) {

            // Assumes the host activity is a BaseActivity, because the cast throws otherwise.
            StuHomeworkPresenter.openClickRead((BaseActivity) mActivity);

        } else if (id == R.id.recommend_qjdd_layout) {

            startActivity(EasyWordHomeActivity.newIntent(mActivity, 1));

        } else if (id == R.id.recommend_yypc_layout) { // 语音评测

            BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
            // Without a chosen book with a non-empty id, it shows a toast and opens nothing.
            if (bookInfoItem == null || TextUtils.isEmpty(bookInfoItem.getId())) {

                showToast("请在英语首页选择教材");
                return;
            }
            startActivity(NewSpeechMainActivity.newIntent(mActivity, bookInfoItem.getId(), "2000", bookInfoItem.getName()));

        } else if (id == R.id.sy_ylbxq_ad_layout || id == R.id.syyl_img_ad_iv) { // 打开广告

            // Opens the ad and records a click event, but only after an ad has loaded.
            if (this.mSyylAdInfo == null) {

                return;
            }
            BannerPageUtils.openBannerAd(mActivity, mSyylAdInfo);

            // 我的练习-底部广告点击
            StatsMgr.addClickEvent("english", "34", "我的练习", "34004", "我的薄弱点", "34004005", "底部广告点击");

        } else if (id == R.id.close_syyl_img_ad_iv) { // 关闭广告

            // Only the image ad can be closed. The text ad layout has no close handling here.
            ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
        }
    }

    /**
     * 更新待攻克/已攻克数量
     */
    @SuppressLint("DefaultLocale")
    public void updateOvercomeNum(String type, int size) {

        // Type "1" rewrites the first title and type "2" the second; any other type keeps both
        // current titles. For example, type "2" with size 5 keeps title 0 and sets title 1 to "已攻克
        // (5)". All tab views are then redrawn, and any error is logged.
        if (mTabLayout != null && mTabLayout.getTabCount() > 0 && mFragmentAdapter != null) {

            try {

                mFragmentAdapter.setTitles(new String[]{"1".equals(type) ? String.format("待攻克 (%d)", size) : TextTools.toString(mFragmentAdapter.getPageTitle(0)),
                        "2".equals(type) ? String.format("已攻克 (%d)", size) : TextTools.toString(mFragmentAdapter.getPageTitle(1))});
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {

                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    if (tab != null) {

                        getTabView(tab.getCustomView(), i, i == mViewPager.getCurrentItem());
                    }
                }

            } catch (Throwable throwable) {

                LogUtils.e(throwable);
            }
        }
    }

    /**
     * Inflates a tab view only when convertView is null; otherwise it reuses the one passed in. It
     * then sets the title from the adapter's current page title and the selected state on the name
     * TextView. Callers must set mFragmentAdapter before calling, since it is read without a null
     * check.
     */
    public View getTabView(View convertView, int position, boolean isSelected) {

        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_stu_hw_weaknesses, null);
        }
        String title = TextTools.toString(mFragmentAdapter.getPageTitle(position));
        TextView nameTV = convertView.findViewById(R.id.name_tv);
        nameTV.setSelected(isSelected);
        TextViewUtils.setText(nameTV, title);

        return convertView;
    }
}
