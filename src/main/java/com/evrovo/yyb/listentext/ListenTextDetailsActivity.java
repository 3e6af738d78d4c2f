/*
 * Shows one listening chapter as two pages, an original-text page and a practice page, and lets
 * the user switch units from a drop-down list under the title bar. The unit list and the starting
 * chapter come from the launching intent. initData asks the presenter for the chapter's details,
 * and the answer returns through onSuccess or onFailure tagged "LT_CHAPTER_INFO". A successful
 * answer records the unit id and goes to updateChapterDetails, which builds both fragments on its
 * first call and afterwards pushes the new chapter into the existing ones. Picking a free unit in
 * the popup loads that unit's first chapter through the same presenter call, so every chapter
 * change reaches the pages by one path.
 */
package com.evrovo.yyb.listentext;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.listentext.adapter.ListenTextUnitAdapter;
import com.evrovo.yyb.listentext.fragment.ListenTextOriginalFragment;
import com.evrovo.yyb.listentext.fragment.ListenTextPracticeFragment;
import com.evrovo.yyb.listentext.model.bean.ListenTextChapterInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextUnitInfo;
import com.evrovo.yyb.listentext.model.bean.ListenTextViewBean;
import com.evrovo.yyb.listentext.presenter.ListenTextPresenter;
import com.evrovo.yyb.listentext.view.ListenTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 精听课文详情页
 */
public class ListenTextDetailsActivity extends BaseActivity<ListenTextPresenter>
        implements ListenTextView<ListenTextViewBean>, View.OnClickListener {

    /**
     * Unit list taken from the intent and handed to both fragments and to the popup adapter; this
     * screen never reloads it.
     */
    private List<ListenTextUnitInfo> mUnitInfoList;
    /**
     * Current chapter, replaced by every updateChapterDetails call; it becomes null when a unit
     * with no chapters is chosen, which is why sharing checks it.
     */
    private ListenTextChapterInfo mChapterInfo;

    private ConstraintLayout mToolbarLayout;
    private TextView mUnitNameTextView;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    /**
     * The popup is rebuilt each time it opens, while its height is measured once and cached; a
     * height of 0 means it is not measured yet.
     */
    private PopupWindow mUnitPopup;
    private int mUnitPopupHeight;
    private ListenTextUnitAdapter mUnitAdapter;//精听课文 单元适配器
    /**
     * Set in initData only for the teacher app; it stays 0 when parsing fails, and 0 counts as
     * below 1 in the locked-unit check.
     */
    private int mTchLevel;

    public static Intent newIntent(Context context, List<ListenTextUnitInfo> unitInfoList,
                                   ListenTextChapterInfo chapterInfo){

        Intent intent = new Intent(context, ListenTextDetailsActivity.class);
        // The cast requires the caller's list to be an ArrayList or null; any other List type
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra("unit_info_list", (ArrayList<? extends Parcelable>) unitInfoList);
        intent.putExtra("chapter_info", chapterInfo);
        return intent;
    }

    @Override
    protected void initView() {

        //初始化单元信息和章节信息
        mUnitInfoList = getIntent().getParcelableArrayListExtra("unit_info_list");
        // These keys must match the ones written in newIntent.
        mChapterInfo = getIntent().getParcelableExtra("chapter_info");

        //初始化标题栏
        mToolbarLayout = findViewById(R.id.toolbar_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mUnitNameTextView = findViewById(R.id.unit_name_textview);
        // The label shows the unit name right away, before the network answer arrives.
        mUnitNameTextView.setText(mChapterInfo != null ? mChapterInfo.getUnitName() : "");
        mUnitNameTextView.setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);

        //初始化Tab
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {

        // Without a chapter id no request can be made, so the screen closes rather than staying
        // empty.
        if (mChapterInfo == null || TextUtils.isEmpty(mChapterInfo.getId())){
            showToast("章节Id为空, 请稍后重试");
            finish();
            return;
        }
        // The presenter is created only here, so onChangeChapter checks it for null.
        mPresenter = new ListenTextPresenter(this);
        mPresenter.loadListenTextChapterInfo(mChapterInfo.getUnitId(), mChapterInfo.getUnitName(), mChapterInfo.getId());
        //教师应用初始化教师信息
        if (GloableParams.isIsTeacherApp()){
            try{
                String memberName = GloableParams.getCurrUser().getMemberName();
                // Parses the member name from its third character on, so a name like "ab3" gives
                // level 3; a null user, a short name or non-digit text is swallowed and leaves the
                // level at 0.
                mTchLevel = Integer.parseInt(memberName.substring(2));
            }catch (Throwable ignored){}
        }
    }

    @Override
    public void onSuccess(ListenTextViewBean bean, List<ListenTextViewBean> list, Object... args) {
        //获取类型
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("LT_CHAPTER_INFO".equals(type)) {
            onRefreshView(bean != null ? bean.getChapterInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... args) {
        //获取类型
        String type = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("LT_CHAPTER_INFO".equals(type)) {
            onRefreshView(null, item);
        }
    }

    /**
     * A null chapter means failure. The server message, or a default, is shown, and timeout or
     * no-network texts are mapped to the network-error toast. The views are left unchanged, so the
     * previous chapter stays on screen.
     */
    private void onRefreshView(ListenTextChapterInfo chapterInfo, HttpErrorItem item){
        if (chapterInfo == null){
            String msg = item != null ? item.getMsg() : null;
            if (TextUtils.isEmpty(msg)) msg = "数据错误, 请稍后重试";
            if (msg.contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if (msg.contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else{
                showToast(msg);
            }
            return;
        }
        // The main list reads this id back through getLastRecordUnitId to highlight the last unit
        // studied.
        ListenTextPresenter.saveLastRecordUnitId(getApplicationContext(), chapterInfo.getUnitId());
        //更新章节信息
        updateChapterDetails(chapterInfo);
    }

    /**
     * A null unit, or one without chapters, clears the chapter; otherwise the first chapter of the
     * unit is requested.
     */
    private void onChangeUnit(ListenTextUnitInfo unitInfo){
        List<ListenTextChapterInfo> list = null;
        if (unitInfo != null){
            list = unitInfo.getListenArticleList();
        }
        if (TextTools.isEmpty(list)){
            updateChapterDetails(null);
            return;
        }
        //重新加载第一个章节的内容
        onChangeChapter(unitInfo.getId(), unitInfo.getUnitName(), list.get(0).getId());
    }

    /**
     * Empty ids clear the pages instead of sending a request; when the ids are present, the result
     * arrives later through onSuccess.
     */
    public void onChangeChapter(String unitId, String unitName, String chapterId){
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(chapterId)){
            updateChapterDetails(null);
        }else {
            if (mPresenter != null){
                mPresenter.loadListenTextChapterInfo(unitId, unitName, chapterId);
            }
        }
    }

    /**
     * An empty fragment list marks the first call, which builds the pages. Later calls only update
     * them, and the practice page is updated only when the chapter has questions, so otherwise it
     * keeps its previous chapter.
     */
    private void updateChapterDetails(ListenTextChapterInfo chapterInfo){
        mChapterInfo = chapterInfo;
        //更新单元名称
        if (mChapterInfo != null)
            mUnitNameTextView.setText(mChapterInfo.getUnitName());

        //更新章节内容
        if (TextTools.isEmpty(mFragmentList)){
            //添加原文和精练, 如果精练的问题不为空, 则展示精练, 否则拦截滑动
            addFragments(mChapterInfo);
        }else {
            //是否有问题
            boolean hasQuestion = mChapterInfo != null && mChapterInfo.getQuestionNum() > 0;
            if (mViewPager != null){
                if (!hasQuestion) {
                    // hasQuestion is always false in this branch. Delaying the lock lets the
                    // jump back to page 0 complete before swiping is turned off.
                    mViewPager.setCurrentItem(0);
                    //切回第一页后延迟关闭滑动
                    mViewPager.postDelayed(() -> mViewPager.setCanScroll(hasQuestion), 500);
                }else {
                    // With questions, swiping is switched on at once, with no delay.
                    mViewPager.setCanScroll(true);
                }
            }
            // The tabs are hidden when there are no questions, leaving only the original page
            // reachable.
            if (mTabLayout != null)mTabLayout.setVisibility(hasQuestion ? View.VISIBLE : View.GONE);

            //更新 Fragment
            for (Fragment fragment : mFragmentList){
                if (fragment instanceof ListenTextOriginalFragment)
                    ((ListenTextOriginalFragment) fragment).onChangeChapter(mChapterInfo);
                else if (fragment instanceof ListenTextPracticeFragment && hasQuestion)
                    ((ListenTextPracticeFragment) fragment).onChangeChapter(mChapterInfo);
            }
        }
    }

    /**
     * The fragments are added in a fixed order, original at index 0 and practice at index 1, to
     * match the tab titles array.
     */
    private void addFragments(ListenTextChapterInfo chapterInfo){

        //初始化Fragment集合
        mFragmentList = new ArrayList<>();
        mFragmentList.add(ListenTextOriginalFragment.newInstance(mUnitInfoList, chapterInfo));
        mFragmentList.add(ListenTextPracticeFragment.newInstance(mUnitInfoList, chapterInfo));

        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                getApplicationContext(), new String[]{"原文", "精练"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        //有问题时才允许滑动
        boolean hasQuestion = chapterInfo != null && chapterInfo.getQuestionNum() > 0;
        mViewPager.setCanScroll(hasQuestion);
        //没有问题时隐藏Tab
        mTabLayout.setVisibility(hasQuestion ? View.VISIBLE : View.GONE);

        // Passing false keeps the tabs from being rebuilt automatically when the adapter changes,
        // so the custom views set below stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);

        //修改 Tab 的样式
        for(int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) continue;
            tab.setCustomView(mFragmentAdapter.getTabViewForWhiteMarker(null, i, i == mViewPager.getCurrentItem()));
        }

        //选中状态变化时更新 Tab 样式
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // These callbacks restyle the existing custom view in place instead of creating a new
            // one.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null)
                    mFragmentAdapter.getTabViewForWhiteMarker(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null && mFragmentAdapter != null)
                    mFragmentAdapter.getTabViewForWhiteMarker(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below are checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn){
            finish();
        }else if (id == R.id.share_btn){
            if (mChapterInfo == null){
                showToast("章节信息为空, 分享失败");
                return;
            }
            // Playback is paused before the share dialog opens.
            AudioPlayerMgr.getInstance().pause();
            String title = String.format("精听课文【%s】", mChapterInfo.getTitle());
            String content = String.format("精听音频，提升英语听力，已有%d人学习了此音频", mChapterInfo != null ? mChapterInfo.getPlayCount() : 0);
            // The share image address is the chapter id formatted into a constant template.
            String imgUrl = String.format(Constants.LISTEN_TEXT_CHAPTER_SHARE, mChapterInfo.getId());
            ShareDialog.showDialog(this, title,
                    content, imgUrl, null, 0);
        }else if (id == R.id.unit_name_textview) {
            if (TextTools.isEmpty(mUnitInfoList)) {
                showToast("无其它单元");
                return;
            }
            // Tapping the unit name toggles the popup.
            if (mUnitPopup != null && mUnitPopup.isShowing()){
                mUnitPopup.dismiss();
            }else{
                showUnitListPopup();
            }
        }
    }

    /**
     * Any exception while building or showing the popup is swallowed, so the popup simply does not
     * appear.
     */
    private void showUnitListPopup(){
        try{
            View view = LayoutInflater.from(this).inflate(
                    R.layout.popup_unit_list, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(mUnitAdapter = new ListenTextUnitAdapter(
                    getApplicationContext(), mUnitInfoList, mChapterInfo != null ? mChapterInfo.getUnitId() : null));
            mUnitAdapter.setOnItemClickListener((itemView, position) -> {
                ListenTextUnitInfo unitInfo = mUnitAdapter != null ? mUnitAdapter.getItem(position) : null;
                if (unitInfo == null || TextUtils.isEmpty(unitInfo.getId()) || mUnitPopup == null) return;
                // For a free unit that is not the one already marked, the mark, the label and the
                // content are switched; choosing the same unit only closes the popup.
                if (unitInfo.isFree()){
                    if (!unitInfo.getId().equals(mUnitAdapter.getCurrUnitId())) {
                        mUnitAdapter.setCurrUnitId(unitInfo.getId());
                        mUnitAdapter.notifyDataSetChanged();
                        if (mUnitNameTextView != null) mUnitNameTextView.setText(unitInfo.getUnitName());
                        //弹窗选择后，切换内容
                        onChangeUnit(unitInfo);
                    }
                    mUnitPopup.dismiss();
                }else {
                    //教师应用的跳转
                    if (GloableParams.isIsTeacherApp()){
                        if (mTchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000){
                            BroadcastUtils.openActivity(ListenTextDetailsActivity.this, 114, null);
                        } else if (TchConfirmDialog.needShow("366", mTchLevel)){
                            TchConfirmDialog.showDialog(ListenTextDetailsActivity.this, "366");
                        }
                    }else{
                        //弹出会员权益介绍弹窗
                        RechargeVipDialog.showDialog(ListenTextDetailsActivity.this,
                                "english", "", result -> {//解锁单元

                                    BroadcastUtils.openMemberActivity(ListenTextDetailsActivity.this, "366", result);

                                });
                    }
                }
            });

            View closeView = view.findViewById(R.id.close_view);
            closeView.setOnClickListener(v -> {
                if (mUnitPopup != null) mUnitPopup.dismiss();
            });
            //弹窗高度为标题栏下方到屏幕底部
            if (mUnitPopupHeight <= 0){
                try{
                    int[] location = new int[2];
                    mToolbarLayout.getLocationOnScreen(location);
                    mUnitPopupHeight = Utils.getScreenHeight(getApplicationContext())
                            - location[1] - mToolbarLayout.getHeight();
                }catch (Throwable ignored){}
            }

            mUnitPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    mUnitPopupHeight > 0 ? mUnitPopupHeight : ViewGroup.LayoutParams.WRAP_CONTENT);

            //点击窗口外部区域时关闭
            mUnitPopup.setOutsideTouchable(true);
            // With clipping off, the window may extend past the screen edges, so the measured
            // height is used as given.
            mUnitPopup.setClippingEnabled(false);
            mUnitPopup.setTouchable(true);
            // A focusable popup takes key events, so back dismisses it together with outside
            // touches.
            mUnitPopup.setFocusable(true);

            //显示在标题栏下方
            mUnitPopup.showAsDropDown(mToolbarLayout);
        }catch (Throwable ignored){}
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a still-showing popup from outliving the activity's window.
        if (mUnitPopup != null && mUnitPopup.isShowing()) mUnitPopup.dismiss();
        super.onDestroy();
        //释放播放资源
        AudioPlayerMgr.getInstance().onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listentext_details;
    }


}
