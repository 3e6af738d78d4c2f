/*
 * Shows the detail page for one PanListen compilation: header, favorite state, a play or buy
 * button, and synopsis and catalog tabs. initData checks the compilation id, registers a local
 * receiver for VIP purchases, creates the presenter and asks it for details. The presenter answers
 * through onSuccess and onFailure, which branch on the tag in msg[0]: "PL_COMPILATION_DETAILS" or
 * "FAVORITE". onRefreshView stores mCompilationInfo and builds the views and fragments, and the
 * share, favorite and play handlers all read that shared state afterwards. A VIP purchase
 * broadcast refreshes the button and the catalog, and the receiver is unregistered in onDestroy.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenCatalogFragment;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenSynopsisFragment;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAlbumInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 磐听合辑详情页
 */
public class PanListenCompilationDetailActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    /**
     * Fixed subject used for the VIP check, the recharge dialog and the AudioInfo list; nothing
     * here reassigns it.
     */
    private String mSubject = "english";

    private ImageView mCoverImageView;
    private ImageView mFreeImageView;
    private TextView mNameTextView;
    private TextView mDataCountTextView;
    private TextView mLearnCountTextView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mFavoriteIconImageView;
    private TextView mFavoriteCountTextView;
    private Button mOperateBtn;

    private List<Fragment> mFragmentList;
    private PanListenSynopsisFragment mSynopsisFragment;
    private PanListenCatalogFragment mCatalogFragment;
    private BaseTabFragmentAdapter mTabFragmentAdapter;
    /**
     * Set only by onRefreshView once details load; stays null before that or if loading fails.
     */
    private PanListenCompilationInfo mCompilationInfo;

    /**
     * Local copy of the favorite state, flipped only after the server confirms a toggle.
     */
    private boolean isFavorite;
    /**
     * Local favorite count, moved by one per confirmed toggle instead of being reloaded.
     */
    private int mFavoriteNum;
    /**
     * Formatted participant count kept for the share text; set only when the learn-count view
     * exists.
     */
    private String mJoinNumStr;

    /**
     * This overload passes its values in a Bundle, but initData reads only the compilation_id,
     * series_id and compilation_name extras.
     */
    public static Intent newIntent(Context context, PanListenAlbumInfo albumInfo, String subject, String categoryName) {
        final Intent intent = new Intent(context, PanListenCompilationDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("album_info", albumInfo);
        bundle.putString("subject", subject);
        bundle.putString("category_name", categoryName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 打开指定的合辑id详情
     */
    public static Intent newIntent(Context context, String seriesId, String compilationId, String compilationName) {
        final Intent intent = new Intent(context, PanListenCompilationDetailActivity.class);
        intent.putExtra("series_id", seriesId);
        intent.putExtra("compilation_id", compilationId);
        intent.putExtra("compilation_name", compilationName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_compilation_detail;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        setToolBarTitle(TextTools.toString(getIntent().getStringExtra("compilation_name")));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        // Share text and link come from mCompilationInfo, so before details load the resulting
        // exception is caught and the failure toast shows.
        findViewById(R.id.share_btn).setOnClickListener(v -> {
            try {
                ShareDialog.showDialog(PanListenCompilationDetailActivity.this,
                        String.format("【%s】%s", mCompilationInfo.getName(), TextTools.toString(mCompilationInfo.getIntroduction())),
                        "多听多懂, 每天精选优质音频, 已有" + mJoinNumStr + "人学习了此合辑",
                        String.format(Constants.STU_PAN_LISTEN_DETAIL_SHARE, mCompilationInfo.getId()),
                        !TextUtils.isEmpty(mCompilationInfo.getCoverUrl()) ? Common.getUserImgUrl(mCompilationInfo.getCoverUrl()) : GloableParams.getBaseConstants().getQQShareImageUrl(),
                        1);
            } catch (Throwable throwable) {
                showToast("分享失败, 请稍后重试");
            }
        });

        mCoverImageView = findViewById(R.id.cover_imageview);
        mFreeImageView = findViewById(R.id.free_imageview);
        mNameTextView = findViewById(R.id.name_textview);
        mDataCountTextView = findViewById(R.id.data_count_textview);
        mLearnCountTextView = findViewById(R.id.learn_count_textview);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mFavoriteIconImageView = findViewById(R.id.favorite_icon_imageview);
        mFavoriteIconImageView.setOnClickListener(v -> {
            if (mPresenter != null && mCompilationInfo != null) {
                // Sends 0 to remove and 1 to add, based on the current local state; isFavorite
                // itself changes only when onSuccess receives the FAVORITE tag.
                mPresenter.updateFavorite(mCompilationInfo.getId(), isFavorite ? 0 : 1);
            }
        });

        mFavoriteCountTextView = findViewById(R.id.favorite_count_textview);

        mOperateBtn = findViewById(R.id.operate_btn);
        mOperateBtn.setOnClickListener(v -> {

            // Free compilations (freeChapter 0) go straight to playback; a paid one from a non-VIP
            // user opens the recharge dialog on the top activity and stops.
            if (mCompilationInfo != null && mCompilationInfo.getFreeChapter() == 0) {
                // 免费就直接播放
            } else if (!PanListenMgr.isVipUser(mSubject)) {
                // 没有会员, 充值
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), mSubject);
                return;
            }

            final PanListenCatalogFragment catalogFragment = mCatalogFragment;
            // Audio entries come from the catalog fragment, which exists only after details load,
            // so tapping earlier ends in the toast below.
            final List<PanListenAudioResInfo> infoList = catalogFragment != null ? catalogFragment.getCatalogInfoList() : null;
            if (TextTools.isEmpty(infoList)) {
                showToast("暂未发现音频数据, 请稍后重试~");
                return;
            }

            // mCompilationInfo is non-null here because the catalog fragment is created only in
            // addFragments, after onRefreshView has stored it.
            final List<AudioInfo> audioInfoList = PanListenAudioResInfo.toAudioInfo(mSubject,
                    mCompilationInfo.getSeriesId(),
                    mCompilationInfo.getId(),
                    mCompilationInfo.getName(),
                    mCompilationInfo.getCoverUrl(),
                    infoList);
            // The starting index is whatever AudioInfo.getAudioPos returns for the compilation's
            // last resource id within this list.
            startActivity(PanListenPlayActivity.newIntent(this, audioInfoList, AudioInfo.getAudioPos(mCompilationInfo.getLastResourceId(), audioInfoList)));
        });
    }

    @Override
    protected void initData() {
        final String compilationId = getIntent().getStringExtra("compilation_id");
        // An empty id ends the screen before the receiver is registered or the presenter is
        // created.
        if (TextUtils.isEmpty(compilationId)) {
            showToast("合辑Id不能为空.");
            finish();
            return;
        }

        try {
            // Registration errors are swallowed; the matching unregister in onDestroy is wrapped
            // the same way.
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(mReceiver, new IntentFilter("com.evrovo.buy.vip.success"));
        } catch (Throwable throwable) {
        }

        // The presenter exists only from here, so the favorite handler checks it for null.
        mPresenter = new PanListenPresenter(this);
        // The compilation id comes first; series_id may be absent, and the third argument is
        // passed as null.
        mPresenter.loadPanListenCompilationDetails(getIntent().getStringExtra("series_id"), compilationId, null);
    }

    @Override
    public void onSuccess(PanListenViewBean item, List<PanListenViewBean> itemList, Object... msg) {
        // An absent or empty msg gives a null tag, which matches no branch, so the callback is
        // ignored.
        final String msgStr = msg != null && msg.length > 0 ? TextTools.toString(msg[0]) : null;
        if ("PL_COMPILATION_DETAILS".equals(msgStr)) {
            // 详情
            final PanListenCompilationInfo mDetailsInfo = item != null ? item.getCompilationInfo() : null;
            final HttpErrorItem errorItem = null;
            // A success that carries no compilation info goes through the same path as a failure
            // and closes the screen.
            onRefreshView(mDetailsInfo, errorItem);
        } else if ("FAVORITE".equals(msgStr)) {
            // 点击收藏、取消收藏
            isFavorite = !isFavorite;
            // For example, not favorited with a count of 12 becomes favorited with 13; another
            // confirmed toggle brings it back to 12.
            mFavoriteNum = isFavorite ? (mFavoriteNum + 1) : (mFavoriteNum - 1);
            updateFavoriteView();
            showToast(isFavorite ? "添加收藏成功" : "取消收藏成功");
        }

    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... msg) {
        final String msgStr = msg != null && msg.length > 0 ? TextTools.toString(msg[0]) : null;
        if ("PL_COMPILATION_DETAILS".equals(msgStr)) {
            final PanListenCompilationInfo mDetailsInfo = null;
            // Failing to load details closes the screen after the error toast in onRefreshView.
            onRefreshView(mDetailsInfo, errorItem);
        } else if ("FAVORITE".equals(msgStr)) {
            // 点击收藏、取消收藏
            if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                // Messages are matched by substring: timeouts and missing connections get network
                // toasts, and any other message is shown as it is.
                if (errorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(errorItem.getMsg());
                }
            }
        }
    }

    private void onRefreshView(PanListenCompilationInfo detailsInfo, HttpErrorItem errorItem) {
        if (detailsInfo == null) {
            // The default toast shows only when showHttpErrorToast returns false, meaning the
            // presenter did not handle the error itself.
            if (!mPresenter.showHttpErrorToast(errorItem)) {
                showToast("未找到专辑对应数据");
            }
            finish();
            return;
        }

        mCompilationInfo = detailsInfo;

        // 页面背景色
        if (!TextUtils.isEmpty(mCompilationInfo.getHeadColour())) {
            try {
                // Color.parseColor throws on a malformed value, and the catch keeps the layout's
                // default background in that case.
                findViewById(R.id.root_layout).setBackgroundColor(Color.parseColor(mCompilationInfo.getHeadColour()));
            } catch (Throwable throwable) {
            }
        }

        // 封面
        if (mCoverImageView != null
                && !TextUtils.isEmpty(mCompilationInfo.getCoverUrl())) {
            Glide.with(getApplicationContext())
                    .load(Common.getOssUrl(mCompilationInfo.getCoverUrl()))
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default))
                    .into(mCoverImageView);
        }

        // 标签
        if (mCompilationInfo.getFreeChapter() == 0) {
            // The free tag is only ever made visible here; a paid compilation leaves it as the
            // layout defines it.
            if (mFreeImageView != null && mFreeImageView.getVisibility() != View.VISIBLE) {
                mFreeImageView.setVisibility(View.VISIBLE);
            }
        }

        // 专辑名称
        if (mNameTextView != null) {
            mNameTextView.setText(mCompilationInfo.getName());
        }

        // 参与人数
        if (mLearnCountTextView != null) {
            // Counts under 10000 are shown as they are; larger ones are divided by 10000 with one
            // decimal and the 万 suffix, so 9999 shows as "9999" and 156789 as "15.7万".
            final String finalJoinCount = mCompilationInfo.getJoinNum() < 10000 ? String.valueOf(mCompilationInfo.getJoinNum()) : (new DecimalFormat("##0.0").format((mCompilationInfo.getJoinNum() / 10000.0f)) + "万");
            mJoinNumStr = finalJoinCount;
            mLearnCountTextView.setText(String.format("%s人参与过学习", finalJoinCount));
        }

        // 音频资源列表
        final List<PanListenAudioResInfo> resInfoList = mCompilationInfo.getList();
        if (mDataCountTextView != null) {
            // Counts the entries in the details payload, showing 0 when the list is null.
            mDataCountTextView.setText(String.format("共%d条声音", (resInfoList != null ? resInfoList.size() : 0)));
        }

        // 是否收藏
        isFavorite = "1".equals(mCompilationInfo.getFavorite());
        mFavoriteNum = mCompilationInfo.getFavoritesNum();
        updateFavoriteView();

        updateFavoriteView();

        // 操作按钮
        updateOperateBtn();

        // 加载FragmentList页面
        final boolean reallyHidden = mCompilationInfo.getIsHidden() == 1;
        // getIsHidden() == 1 shows only the catalog tab; any other value shows both synopsis and
        // catalog.
        addFragments(reallyHidden);
    }

    private void addFragments(boolean isHidden) {
        mFragmentList = new ArrayList<>();

        // The hidden layout has no synopsis fragment, so mSynopsisFragment stays null and the tab
        // strip is removed.
        if (isHidden) {
            // 目录
            mCatalogFragment = PanListenCatalogFragment.newInstance(mCompilationInfo);
            mFragmentList.add(mCatalogFragment);

            // 添加
            mTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                    getApplicationContext(),
                    new String[]{"目录"});
            mTabFragmentAdapter.setsFragments(mFragmentList);
            mViewPager.setAdapter(mTabFragmentAdapter);

            // 隐藏Tab
            mTabLayout.setVisibility(View.GONE);

        } else {
            // 简介
            mSynopsisFragment = PanListenSynopsisFragment.newInstance(mCompilationInfo.getContent());
            mFragmentList.add(mSynopsisFragment);

            // 目录
            mCatalogFragment = PanListenCatalogFragment.newInstance(mCompilationInfo);
            mFragmentList.add(mCatalogFragment);

            // 添加
            mTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),
                    getApplicationContext(),
                    new String[]{"简介", "目录"});
            mTabFragmentAdapter.setsFragments(mFragmentList);
            mViewPager.setAdapter(mTabFragmentAdapter);
            // The pager opens on the catalog (index 1) instead of the synopsis.
            mViewPager.setCurrentItem(1);

            // 绑定Tab
            mTabLayout.setupWithViewPager(mViewPager, false);

            // 初始化Tab CustomView
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                final TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    // Passing null asks the adapter for a new tab view, and the selected flag
                    // compares against the current item, which is the catalog at this point.
                    tab.setCustomView(mTabFragmentAdapter.getTabViewForPLDetail(null, i, i == mViewPager.getCurrentItem()));
                }
            }

            // 处理选中与未选中效果
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                        // The existing custom view is passed back with the new selected flag, and
                        // the return value is ignored.
                        mTabFragmentAdapter.getTabViewForPLDetail(tab.getCustomView(), tab.getPosition(), true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && mTabFragmentAdapter != null) {
                        mTabFragmentAdapter.getTabViewForPLDetail(tab.getCustomView(), tab.getPosition(), false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

    }

    /**
     * Runs after details load and again on a VIP purchase broadcast.
     */
    private void updateOperateBtn() {
        if (mOperateBtn == null)
            return;

        // Only paid compilations change the button; free ones, or a null compilation, keep the
        // layout's own text and background.
        if (mCompilationInfo != null && mCompilationInfo.getFreeChapter() != 0) {
            // 判断是否会员
            if (PanListenMgr.isVipUser(mSubject)) {
                // 我要学习
                mOperateBtn.setText("我要学习");
                mOperateBtn.setBackgroundResource(R.drawable.btn_green_round);
            } else {
                // 开通会员
                mOperateBtn.setText("开通会员");
                mOperateBtn.setBackgroundResource(R.drawable.btn_orange_round_40);
            }
        }
    }

    /**
     * Shared by the initial load and each confirmed toggle, so the icon and count always show the
     * local state.
     */
    private void updateFavoriteView() {
        if (mFavoriteIconImageView != null) {
            mFavoriteIconImageView.setImageResource(isFavorite ? R.drawable.icon_red_heart : R.drawable.icon_gray_heart);
        }

        if (mFavoriteCountTextView != null) {
            mFavoriteCountTextView.setText(String.valueOf(mFavoriteNum));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        } catch (Throwable throwable) {
        }
    }

    /**
     * After a VIP purchase the button switches to "我要学习" for paid compilations, and the catalog
     * refreshes its user type. Errors are swallowed so a broadcast cannot crash the screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if ("com.evrovo.buy.vip.success".equals(action)) {
                    updateOperateBtn();

                    if (mCatalogFragment != null) {
                        mCatalogFragment.updateUserType();
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    };
}
