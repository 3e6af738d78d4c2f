/*
 * Shows a student's practice homework as two tabs, each a StuHWPracticeSubFragment built from the
 * same class info and homework id with list type "1" or "2", plus a completion-list entry and a
 * bottom ad slot. initViewsAndEvents binds the views, reads the arguments, builds the tabs through
 * addFragments and then requests the ad. The ad callback fills mSyylAdInfo, which the click
 * handler needs before it can open the ad. The host can swap the class info at runtime through
 * onFragmentVisible, which forwards the new info to both tabs. Activity results are passed down to
 * the tabs in the same way.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.SyYrbxqAdInfo;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StuHWPracticeOldFragment extends BaseFragment<StuHomeworkPresenter> {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ConstraintLayout mCompleteListLayout;

    /**
     * 初始化
     *
     * @param firstTabTypes 指定打开页tab
     */
    public static StuHWPracticeOldFragment newFragment(MHWClazzInfo info, String firstTabTypes) {
        // Delegates with an empty homework id, so the sub fragments receive "" rather than null
        // for it.
        return newFragment(info, "", firstTabTypes);
    }

    /**
     * The tab type is only compared with "PRACTICE_DEADLINE" in addFragments; any other value,
     * null included, opens the first tab.
     */
    public static StuHWPracticeOldFragment newFragment(MHWClazzInfo info, String homeworkId, String firstTabTypes) {
        StuHWPracticeOldFragment fragment = new StuHWPracticeOldFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", info);
        bundle.putString("HOMEWORK_ID", homeworkId);
        bundle.putString("TAB_TYPE", firstTabTypes);
        fragment.setArguments(bundle);
        return fragment;
    }

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private MHWClazzInfo mClazzInfo;

    /*底部广告位*/
    private ConstraintLayout mSyylImgAdLayout;
    private ImageView mSyylImgAdIV;
    private ImageView mCloseSyylImgAdIV;
    private View mSyYlbxqAdView;

    private TextView mSyGreetingsTV;
    private TextView mSyContentTV;
    private TextView mSySignatureTV;
    private TextView mSyLabelTV;
    private TextView mSyConfirmTV;


    /*数据*/
    private AdListBean mSyylAdInfo;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_practice_old;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        // The presenter is created here, so it is null until the view has been set up.
        mPresenter = new StuHomeworkPresenter(this);
        mTabLayout = contentView.findViewById(R.id.tab_layout);
        mViewPager = contentView.findViewById(R.id.view_pager);
        mViewPager.setNestedScrollingEnabled(false);
        mCompleteListLayout = contentView.findViewById(R.id.complete_list_layout);

        // Info stored by an earlier onFragmentVisible call is kept. Otherwise it stays null when no
        // arguments are given; the completion-list click and its visibility both check for that.
        if (mClazzInfo == null) {
            mClazzInfo = getArguments() != null ? (MHWClazzInfo) getArguments().getParcelable("CLAZZ_INFO") : null;
        }

        /*点击查看完成名单*/
        mCompleteListLayout.setOnClickListener(v -> {
            if (null == mClazzInfo) {
                return;
            }
            try {
                // The last URL argument joins grade and class with a dash: grade "G3" and class
                // "C2" give "G3-C2" before encoding. Catching Throwable means a failure while
                // formatting or encoding is only logged and does not crash the click.
                String url = String.format(Constants.STU_HW_PRACTICE_RANK_URL, mClazzInfo.getUserId(), mClazzInfo.getClazzId(), Utils.getUTF8XMLString(mClazzInfo.getStudentName()), Utils.getUTF8XMLString(String.format("%s-%s", TextTools.toString(mClazzInfo.getGradeName()), TextTools.toString(mClazzInfo.getClazzName()))));
                startActivity(WebActivity.newIntent(mActivity, "", "", false, true, true, false, url));
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });

        // The entry shows only when class info exists and its HkfhrkStatus is exactly "1"; any
        // other value, null included, hides it.
        ViewUtils.setVisibility(mCompleteListLayout, mClazzInfo == null || !"1".equals(mClazzInfo.getHkfhrkStatus()) ? View.GONE : View.VISIBLE);

        /*底部广告位*/
        mSyYlbxqAdView = contentView.findViewById(R.id.sy_ylbxq_ad_layout);
        // The fragment itself is the listener for the ad views, and onClick tells them apart by
        // view id.
        mSyYlbxqAdView.setOnClickListener(this);

        mSyGreetingsTV = contentView.findViewById(R.id.sy_greetings_tv);
        mSyContentTV = contentView.findViewById(R.id.sy_content_tv);
        mSySignatureTV = contentView.findViewById(R.id.sy_signature_tv);
        mSyLabelTV = contentView.findViewById(R.id.sy_label_tv);
        mSyConfirmTV = contentView.findViewById(R.id.sy_confirm_tv);

        mSyylImgAdLayout = contentView.findViewById(R.id.syyl_img_ad_layout);

        mSyylImgAdIV = contentView.findViewById(R.id.syyl_img_ad_iv);
        mSyylImgAdIV.setOnClickListener(this);

        mCloseSyylImgAdIV = contentView.findViewById(R.id.close_syyl_img_ad_iv);
        mCloseSyylImgAdIV.setOnClickListener(this);

        // With no arguments both values are ""; with arguments that lack a key, getString gives
        // null, which addFragments treats the same as "".
        String homeworkId = getArguments() != null ? getArguments().getString("HOMEWORK_ID") : "";
        String tabType = getArguments() != null ? getArguments().getString("TAB_TYPE") : "";
        addFragments(tabType, homeworkId);
        /*请求底部广告位*/
        loadSyylAdInfo();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }


    /**
     * Tab index 0 holds list type "1" under the title 未截止, and index 1 holds list type "2" under
     * 已截止. The titles are read back by getTabView through the adapter.
     */
    private void addFragments(String tabType, String homeworkId) {
        mFragmentList = new ArrayList<>();
        List<String> titleLists = new ArrayList<>();
        mFragmentList.add(StuHWPracticeSubFragment.newFragment(mClazzInfo, homeworkId, "1"));
        titleLists.add("未截止");
        mFragmentList.add(StuHWPracticeSubFragment.newFragment(mClazzInfo, homeworkId, "2"));
        titleLists.add("已截止");
        mFragmentAdapter = new BaseTabFragmentAdapter(getChildFragmentManager(), getContext(), TextTools.listToStringArray(titleLists));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);

        // "PRACTICE_DEADLINE" selects index 1 and anything else selects index 0. The item is set
        // before setupWithViewPager so the tab layout starts on that page.
        int pos = "PRACTICE_DEADLINE".equals(tabType) ? 1 : 0;
        mViewPager.setCurrentItem(pos);
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Tabs start without a custom view, so getTabView inflates one for each. The selected flag
        // matches the current item: with pos 1, tab 1 is marked selected and tab 0 is not.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab mTab = mTabLayout.getTabAt(i);
            if (mTab != null)
                mTab.setCustomView(getTabView(mTab.getCustomView(), i, i == mViewPager.getCurrentItem()));
        }

        // Selection changes only restyle the existing custom view. getTabView edits that view in
        // place, so its return value is not needed here.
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
     * 请求底部广告位数据
     */
    private void loadSyylAdInfo() {
        // Errors are ignored, so a failed request leaves the ad views as they are and leaves
        // mSyylAdInfo null.
        AdManager.getInstance().loadSyylAdInfo("usherhklxlb", new BaseHttpViewListener<SyYrbxqAdInfo>() {
            @Override
            public void setSuccess(@Nullable SyYrbxqAdInfo adInfo, @Nullable List<SyYrbxqAdInfo> adInfoList, int pages, Object... object) {
                onRefreshViewBySyylAd(adInfo);
            }

            @Override
            public void setError(HttpErrorItem item, Object... object) {
            }
        });
    }

    /**
     * 刷新显示底部广告位
     */
    private void onRefreshViewBySyylAd(SyYrbxqAdInfo info) {
        // With no info, mSyylAdInfo stays null and ad clicks return early in onClick.
        if (null == info) {
            return;
        }
        // Only the link, share and content fields are copied, because onClick passes this
        // AdListBean to BannerPageUtils.openBannerAd.
        mSyylAdInfo = new AdListBean();
        mSyylAdInfo.setAdvType(info.getAdvType());
        mSyylAdInfo.setAndroidLinkUrl(info.getAndroidLinkUrl());
        mSyylAdInfo.setH5LinkUrl(info.getH5LinkUrl());
        mSyylAdInfo.setParamSet(info.getParamSet());
        mSyylAdInfo.setShareUrl(info.getShareUrl());
        mSyylAdInfo.setShareType(info.getShareType());
        mSyylAdInfo.setContent(info.getContent());
        // A non-empty PeImg selects the image ad. Otherwise the text layout is shown, and each of
        // its lines is hidden when its field is empty.
        if (!TextUtils.isEmpty(info.getPeImg())) {
            ViewUtils.setVisibility(mSyylImgAdLayout, View.VISIBLE);
            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(info.getPeImg()), mSyylImgAdIV);
        } else {
            ViewUtils.setVisibility(mSyYlbxqAdView, View.VISIBLE);
            ViewUtils.setVisibility(mSyGreetingsTV, !TextUtils.isEmpty(info.getPeHonorific()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyGreetingsTV, TextTools.toString(info.getPeHonorific()));
            ViewUtils.setVisibility(mSyContentTV, !TextUtils.isEmpty(info.getPeAttractWriting()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyContentTV, TextTools.toString(info.getPeAttractWriting()));
            ViewUtils.setVisibility(mSySignatureTV, !TextUtils.isEmpty(info.getPeOrganize()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSySignatureTV, TextTools.toString(info.getPeOrganize()));
            ViewUtils.setVisibility(mSyLabelTV, !TextUtils.isEmpty(info.getPeAttractLabel()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextFromHtml(mSyLabelTV, TextTools.toString(info.getPeAttractLabel()));
            // The confirm label is only overwritten when PeBn has text; otherwise it keeps
            // whatever text it already has.
            if (!TextUtils.isEmpty(info.getPeBn())) {
                TextViewUtils.setText(mSyConfirmTV, TextTools.toString(info.getPeBn()));
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The text layout and the image share the same action and the same click statistics
            // event.
            case R.id.sy_ylbxq_ad_layout: //底部广告位
            case R.id.syyl_img_ad_iv:
                // Guards clicks that arrive before the ad data has loaded, or after a response
                // that carried no ad.
                if (null == mSyylAdInfo) {
                    return;
                }

                BannerPageUtils.openBannerAd(mActivity, mSyylAdInfo);
                StatsMgr.addClickEvent("english",
                        "34", "我的练习",
                        "34005", "练习记录",
                        "3400502", "点击底部广告");
                break;
            case R.id.close_syyl_img_ad_iv:
                // Closing only hides the image layout. mSyylAdInfo is kept, and the text ad layout
                // is not touched.
                ViewUtils.setVisibility(mSyylImgAdLayout, View.GONE);
                break;
        }
    }

    /**
     * Info without a class id or user id is ignored. The null checks below let this run before the
     * views and tabs exist; in that case it only stores the info.
     */
    public void onFragmentVisible(MHWClazzInfo info) {
        if (info == null || TextUtils.isEmpty(info.getClazzId()) || TextUtils.isEmpty(info.getUserId())) {
            return;
        }
        // Info is compared only by class id and user id, so a new object for the same pair with
        // other changed fields is not applied.
        if (mClazzInfo != null && info.getClazzId().equals(mClazzInfo.getClazzId()) && info.getUserId().equals(mClazzInfo.getUserId())) {
            return;
        }
        mClazzInfo = info;
        if (mCompleteListLayout != null) {
            // mClazzInfo is non-null here, so only HkfhrkStatus decides visibility, with the same
            // rule as in initViewsAndEvents.
            ViewUtils.setVisibility(mCompleteListLayout, !"1".equals(mClazzInfo.getHkfhrkStatus()) ? View.GONE : View.VISIBLE);
        }
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof StuHWPracticeSubFragment) {
                    ((StuHWPracticeSubFragment) fragment).onSwitchStudent(info);
                }
            }
        }
    }

    /**
     * Reuses the given view or inflates one with no parent. Its title comes from mFragmentAdapter,
     * so this must run after addFragments has set the adapter.
     */
    public View getTabView(View view, int position, boolean isSelected) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_stu_hw_practice, null);
        }
        String title = TextTools.toString(mFragmentAdapter.getPageTitle(position));
        TextView nameTv = view.findViewById(R.id.name_tv);
        nameTv.setSelected(isSelected);
        TextViewUtils.setText(nameTv, title);
        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to each practice sub fragment. The list is still null before the
        // view is set up, and the emptiness check covers that case.
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof StuHWPracticeSubFragment) {
                    ((StuHWPracticeSubFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
