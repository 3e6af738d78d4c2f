/*
 * Shows listening content grouped by subject, as tabs over a pager. The presenter's category
 * request feeds onRefreshView. It either shows an empty or error panel, where tapping an error
 * panel retries the request, or builds one fragment per English or Chinese subject and opens the
 * tab named by the intent. While the screen lives, an audio player listener tells each subject
 * fragment when audio is prepared or paused, records play statistics and blocks paid tracks for
 * non-VIP users.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenSubjectFragment;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSubjectInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课堂分类
 */
public class PanListenCategoryActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean>, View.OnClickListener {

    // 默认展示的学科
    private String mDefSubject;
    /**
     * Set when audio is prepared, and passed to the play statistics on pause.
     */
    private long mStartPlayTime;

    private ConstraintLayout mEmptyTipsLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mTabFragmentAdapter;

    public static Intent newIntent(Context context, String defSubject) {
        Intent intent = new Intent(context, PanListenCategoryActivity.class);
        intent.putExtra("def_subject", defSubject);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置字体颜色
        setStatusFontColorDark(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_category;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mEmptyTipsLayout = findViewById(R.id.empty_tips_layout);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // Registered here and removed in onDestroy; the listener is a field initializer, so it is
        // already set when initView runs.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @Override
    protected void initData() {
        // Read before the request is sent, so that addFragments can match it when the results
        // arrive.
        mDefSubject = getIntent().getStringExtra("def_subject");
        mPresenter = new PanListenPresenter(this);
        mPresenter.loadPanListenCategoryInfo();
    }

    @Override
    public void onSuccess(PanListenViewBean result, List<PanListenViewBean> resultList, Object... object) {
        String requestCode = object!=null && object.length > 0?TextTools.toString(object[0]):null;
        if("PL_CATEGORY".equals(requestCode)) {

            List<PanListenSubjectInfo> subjectInfoList = result!=null?result.getSubjectInfoList():null;
            onRefreshView(subjectInfoList, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String requestCode = object!=null && object.length > 0?TextTools.toString(object[0]):null;
        if("PL_CATEGORY".equals(requestCode)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * An empty or null list, from a failure or from a success with no subjects, shows the tips
     * panel and stops; otherwise the panel is hidden and the tabs are built.
     */
    private void onRefreshView(List<PanListenSubjectInfo> subjectInfoList, HttpErrorItem errorItem) {
        // 错误处理/空信息
        if(TextTools.isEmpty(subjectInfoList)) {
            if(mEmptyTipsLayout == null) {
                return;
            }
            mEmptyTipsLayout.setVisibility(View.VISIBLE);
            ImageView tipsImageView = findViewById(R.id.tips_imageview);
            TextView tipsTextView = findViewById(R.id.tips_textview);
            // The message text picks the tip: one containing 连接超时 or 请连接网络 gets the no-network
            // image, and anything else gets the generic load failure. All three cases make the
            // panel a retry button.
            if(errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                int resId;
                String content;
                if (errorItem.getMsg().contains("连接超时")) {
                    resId = R.drawable.icon_no_network;
                    content = "网络不给力, 点击重试";
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    resId = R.drawable.icon_no_network;
                    content = "没有连接到网络, 请检查后点击重试";
                } else {
                    resId = R.drawable.empty_no_data;
                    content = "加载失败, 点击重试";
                }
                if(tipsImageView!=null) tipsImageView.setImageResource(resId);
                if(tipsTextView!=null) tipsTextView.setText(content);
                mEmptyTipsLayout.setOnClickListener(this);
            } else {
                if(tipsImageView!=null) tipsImageView.setImageResource(R.drawable.dino_no_data2);
                if(tipsTextView!=null) tipsTextView.setText("暂无数据");
                // Without an error there is nothing to retry, so the panel's click handler is
                // cleared.
                mEmptyTipsLayout.setOnClickListener(null);
            }
            return;
        } else if(mEmptyTipsLayout!=null && mEmptyTipsLayout.getVisibility()!=View.GONE) {
            mEmptyTipsLayout.setVisibility(View.GONE);
        }

        addFragments(subjectInfoList);
    }

    /**
     * Builds the fragments and titles in one pass so that tab index, title and fragment stay
     * aligned, then binds them to the pager and gives each tab a custom view.
     */
    private void addFragments(List<PanListenSubjectInfo> subjectInfoList) {
        if(TextTools.isEmpty(subjectInfoList)) return;
        mFragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        int defShowPos = 0;
        for(PanListenSubjectInfo subjectInfo : subjectInfoList) {
            // Null entries and blank subjects are skipped, and subjects other than english or
            // chinese also add no tab below.
            if(subjectInfo == null || TextUtils.isEmpty(subjectInfo.getSubject())) continue;
            // The default position is the list size before adding, which is the index this
            // subject's fragment is about to get. For subjects math, english, chinese with default
            // chinese, math adds nothing, english takes 0 and chinese takes 1, so defShowPos is 1.
            // With no match it stays 0.
            if(subjectInfo.getSubject().equalsIgnoreCase(mDefSubject)
                    && ("english".equalsIgnoreCase(subjectInfo.getSubject()) || "chinese".equalsIgnoreCase(subjectInfo.getSubject()))) {
                // 取默认展示页
                defShowPos = mFragmentList.size();
            }
            if("english".equalsIgnoreCase(subjectInfo.getSubject())) {
                mFragmentList.add(PanListenSubjectFragment.newInstance("english", subjectInfo.getSeriesList()));
                // A blank subject name falls back to a built-in title.
                titleList.add(!TextUtils.isEmpty(subjectInfo.getName())?subjectInfo.getName():"英语");
            } else if("chinese".equalsIgnoreCase(subjectInfo.getSubject())) {
                mFragmentList.add(PanListenSubjectFragment.newInstance("chinese", subjectInfo.getSeriesList()));
                titleList.add(!TextUtils.isEmpty(subjectInfo.getName())?subjectInfo.getName():"语文");
            }
        }
        mTabFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titleList));
        mTabFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mTabFragmentAdapter);
        // The current item is set before the tabs are bound, so the loop below marks the right tab
        // as selected.
        mViewPager.setCurrentItem(defShowPos);
        mTabLayout.setupWithViewPager(mViewPager, false);
        // Each tab gets the adapter's custom view, styled as selected only for the pager's current
        // item.
        for(int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab != null) {
                tab.setCustomView(mTabFragmentAdapter.getTabViewForPLSubject(null, i, (i == mViewPager.getCurrentItem())));
            }
        }
        // 设置Tab点击监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForPLSubject(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null && mTabFragmentAdapter != null) {
                    mTabFragmentAdapter.getTabViewForPLSubject(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the tips panel, which has this listener only in the error state, retries the
        // category request.
        if(v.getId() == R.id.empty_tips_layout) {
            if(mPresenter != null) {
                mPresenter.loadPanListenCategoryInfo();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating widget follows the visible screen: it is attached on start and detached on
        // stop.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView, so the player no longer calls into this
        // finished screen.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }

    /**
     * Shared with the player manager; its callbacks fan out to every subject fragment that has
     * been built.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            super.onPrepared(duration, audioInfo);
            // 通知子页音频开始
            if(!TextTools.isEmpty(mFragmentList)) {
                for(Fragment fragment : mFragmentList) {
                    if(fragment instanceof PanListenSubjectFragment) {
                        ((PanListenSubjectFragment)fragment).onAudioPrepared();
                    }
                }
            }
            // Stored after the fragments are notified, as the start of the play span that onPause
            // reports.
            mStartPlayTime = TimeUtils.currentTimeMillis();
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            // 通知子页音频暂停
            if(!TextTools.isEmpty(mFragmentList)) {
                for(Fragment fragment : mFragmentList) {
                    if(fragment instanceof PanListenSubjectFragment) {
                        ((PanListenSubjectFragment)fragment).onAudioPause();
                    }
                }
            }
            // 统计音频播放
            if(audioInfo != null) {
                // The statistics take their start time from the last prepare; if no prepare has
                // been seen yet, it is still 0.
                StatsMgr.panListenPlayAudioEvent(audioInfo.getSubject(), audioInfo.getId(), audioInfo.getTitle(), mStartPlayTime);
            }
        }

        @Override
        public boolean onCutoverAudio(AudioInfo audioInfo, boolean isAllowPlay) {
            // 付费音频且非VIP用户时拦截, 弹出充值VIP对话框
            if(isAllowPlay && audioInfo != null && audioInfo.isPayType() && !PanListenMgr.isVipUser(audioInfo.getSubject())) {
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                return false;
            }
            // Every other case keeps the parent listener's decision.
            return super.onCutoverAudio(audioInfo, isAllowPlay);
        }
    };

}
