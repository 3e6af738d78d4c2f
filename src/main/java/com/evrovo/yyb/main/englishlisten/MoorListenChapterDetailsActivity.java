/*
 * Shows one listening chapter: it works out which chapter to open from the intent extras, loads
 * the podcast's chapter list and/or the chapter's details through RefinementPresenter, and then
 * builds a tab pager with an original-text tab plus optional word and practice tabs. Control runs
 * from initData, optionally through querypodcastchapterlist, then loadChapterInfo, onRefreshView
 * and addFragments. mChapterInfo holds the last chapter that loaded, and both the share button and
 * the study event written in onDestroy read it. onResume hides the floating audio player, and
 * onPause shows it again with a callback that reopens the chapter details page for this module.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.main.englishlisten.fragment.MoorListenOriginalFragment;
import com.evrovo.yyb.main.englishlisten.fragment.MoorListenPracticeFragment;
import com.evrovo.yyb.main.englishlisten.fragment.MoorListenWordFragment;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 磨耳精听
 * 章节详情Activity
 */
public class MoorListenChapterDetailsActivity extends BaseActivity<RefinementPresenter> implements View.OnClickListener {

    /**
     * Set only in onRefreshView when data arrives, so it stays null after a failed load; sharing
     * then refuses and the study event leaves out the content title and id.
     */
    private MoorListenChapterInfo                   mChapterInfo;
    /**
     * Comes from the intent, is replaced by the network list, or is built to hold just the loaded
     * chapter; it is handed to the original-text fragment.
     */
    private List<MoorListenChapterInfo>             mChapterInfoList;
    private String                                  mModuleId;            // 磨耳精听的模块ID

    private TextView mChapterNameTextView;

    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    private List<Fragment>         mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    /**
     * Set from the intent or from the first listed chapter; an empty value makes loadChapterInfo
     * refuse with a toast.
     */
    private String mCurrChapterId;                      // 当前章节ID
    private String mPodcastId;                          // 播客ID, 章节列表为空时据此加载章节列表

    private String mPodcastName;                        // 磨耳精听标题

    // 事件开始时间
    private long mEventStartTime;

    /**
     * 普通构造函数, 用于通过章节信息数据进行界面的开启
     */
    public static Intent newIntent(Context context, String moduleId, String podcastId, String podcastName, List<MoorListenChapterInfo> chapterInfoList, String currChapterId) {
        // The list is cast to ArrayList, so a caller must pass an ArrayList or null; any other
        // List type throws ClassCastException here.
        Intent mIntent = new Intent(context, MoorListenChapterDetailsActivity.class);
        mIntent.putExtra("module_id",         moduleId);
        mIntent.putExtra("podcast_id",        podcastId);
        mIntent.putExtra("podcast_name",      podcastName);

        mIntent.putParcelableArrayListExtra("chapter_info_list", (ArrayList<? extends Parcelable>) chapterInfoList);
        mIntent.putExtra("chapter_id", currChapterId);
        return mIntent;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mChapterNameTextView        = findViewById(R.id.chapter_name_textview);
        findViewById(R.id.share_btn).setOnClickListener(this);
        mTabLayout                  = findViewById(R.id.tab_layout);
        mViewPager                  = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {

        mModuleId                   = getIntent().getStringExtra("module_id");
        mPodcastId                  = getIntent().getStringExtra("podcast_id");
        mChapterInfoList            = getIntent().getParcelableArrayListExtra("chapter_info_list");
        mCurrChapterId              = getIntent().getStringExtra("chapter_id");

        // The page closes only when all three sources are missing, since any one of them is enough
        // to find a chapter.
        if(TextTools.isEmpty(mChapterInfoList) && TextUtils.isEmpty(mCurrChapterId) && TextUtils.isEmpty(mPodcastId)) {
            showToast("无章节信息, 请稍后重试");
            finish();
            return;
        }

        mPodcastName                 = getIntent().getStringExtra("podcast_name");
        // With no chapter id given, the first listed chapter's id is used; a null first element
        // gives "", which later fails in loadChapterInfo.
        if(TextUtils.isEmpty(mCurrChapterId) && !TextTools.isEmpty(mChapterInfoList)) {
            mCurrChapterId           = mChapterInfoList.get(0)!=null ? mChapterInfoList.get(0).getId() : "";
        }

        // The presenter is created here, so loadChapterInfo and the callbacks below depend on
        // initData having run first.
        mPresenter = new RefinementPresenter(this);

        // The list is fetched from the network only when the intent carried no list but did carry
        // a podcast id; otherwise the chapter details are loaded directly.
        if(TextTools.isEmpty(mChapterInfoList) && !TextUtils.isEmpty(mPodcastId)) {

            // 加载播客章节列表
            mPresenter.querypodcastchapterlist(mPodcastId, new BaseHttpViewListener<MoorListenChapterInfo>() {
                @Override
                public void setSuccess(MoorListenChapterInfo item, List<MoorListenChapterInfo> list, int num, Object... param) {
                    // A chapter already in the returned list is shown straight from the list, with
                    // no separate detail request and no play record, and the method returns after
                    // the first id match.
                    mChapterInfoList        = list;
                    if(!TextUtils.isEmpty(mCurrChapterId) && !TextTools.isEmpty(mChapterInfoList)) {
                        for(MoorListenChapterInfo mMoorListenChapterInfo : mChapterInfoList) {
                            if(mMoorListenChapterInfo!=null && mCurrChapterId.equals(mMoorListenChapterInfo.getId())) {
                                onRefreshView(mMoorListenChapterInfo, null);
                                return;
                            }
                        }
                    }
                    // For example, if no chapter id was passed and three chapters come back, the
                    // first is shown, and its id is stored so later work uses the same chapter.
                    if(TextUtils.isEmpty(mCurrChapterId) && !TextTools.isEmpty(mChapterInfoList)) {
                        MoorListenChapterInfo mChapterInfo = mChapterInfoList.get(0);
                        mCurrChapterId          = mChapterInfo!=null ? mChapterInfo.getId() : "";
                        onRefreshView(mChapterInfo, null);      // 如果没有传递默认的章节ID, 那么默认显示列表中的第一个
                        return;
                    }
                    // This is reached when the id is not in the list or the list is empty, so the
                    // chapter is loaded by id.
                    loadChapterInfo(mCurrChapterId);             // 加载章节信息
                }

                @Override
                public void setError(HttpErrorItem error, Object... param) {
                    // A failed list request still tries the chapter by id; with an empty id this
                    // ends in the "章节Id为空" toast.
                    loadChapterInfo(mCurrChapterId);             // 加载章节信息
                }
            });
        } else {
            loadChapterInfo(mCurrChapterId);             // 加载章节信息
        }

        // If the page finished early at the check above, this line is never reached, so the time
        // stays 0 and onDestroy skips the event.
        mEventStartTime = TimeUtils.currentTimeMillis();
    }

    public void loadChapterInfo(String mChapterId) {

        // 加载章节的显示信息
        if(TextUtils.isEmpty(mChapterId)) {
            showToast("章节Id为空, 加载数据失败");
            return;
        }
        // Success and failure both go to onRefreshView; a failure passes null data so the error
        // branch shows a message.
        mPresenter.loadPodcastChapterInfo(mChapterId, new BaseHttpViewListener<MoorListenChapterInfo>() {
            @Override
            public void setSuccess(MoorListenChapterInfo item, List<MoorListenChapterInfo> list, int num, Object... param) {
                onRefreshView(item, null);
            }

            @Override
            public void setError(HttpErrorItem error, Object... param) {
                onRefreshView(null, error);
            }
        });

        // 提交播放记录
        mPresenter.incrplayrecord(mChapterId);
    }

    /**
     * Null data means failure: a message containing "连接超时" shows the weak-network toast, one
     * containing "请连接网络" shows the no-network toast, and any other message, or the default text
     * when the message is empty, shows a plain toast.
     */
    private void onRefreshView(MoorListenChapterInfo mData, HttpErrorItem mError) {
        if(mData == null) {
            String mMsg             = mError != null ? mError.getMsg() : null;
            mMsg                    = TextUtils.isEmpty(mMsg)        ? "数据错误, 请稍后重试"             : mMsg;
            if(mMsg.contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if(mMsg.contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(mMsg);
            }
            return;
        }
        mChapterInfo                = mData;
        // When no list exists, the current chapter is added so the original-text fragment gets at
        // least one entry; an existing empty list is reused rather than replaced.
        if(TextTools.isEmpty(mChapterInfoList)) {
            if(mChapterInfoList == null) {
                mChapterInfoList    = new ArrayList<>();
            }
            mChapterInfoList.add(mChapterInfo);
        }
        mChapterNameTextView.setText(mChapterInfo.getTitle());
        // The fragments and adapter are rebuilt on every successful refresh.
        addFragments(mData);
    }

    /**
     * 添加Fragment
     */
    private void addFragments(MoorListenChapterInfo mData) {

        // The fragment and title lists are filled in step so that index i of one matches index i
        // of the other; the order is original text, then words, then practice.
        mFragmentList                   = new ArrayList<>();
        List<String> mTitleList         = new ArrayList<String>();

        // 原文Fragment
        MoorListenOriginalFragment mOriginalFragment = MoorListenOriginalFragment.newInstance(
                mModuleId,                      // 磨耳精听的模块ID
                mPodcastName,                   // 磨耳精听标题
                mChapterInfoList,               // 章节列表
                mData);                         // 当前章节信息
        mFragmentList.add(mOriginalFragment);
        mTitleList.add("原文");

        // 单词
        if(mData!=null && mData.getWordNum()>0) {
            MoorListenWordFragment mWordFragment    = MoorListenWordFragment.newInstance(mData.getId());
            mFragmentList.add(mWordFragment);
            mTitleList.add("单词");
        }

        // 精练
        if(mData!=null && mData.getQuestionNum()>0) {
            MoorListenPracticeFragment mPracticeFragment    = MoorListenPracticeFragment.newInstance(mData);
            mFragmentList.add(mPracticeFragment);
            mTitleList.add("精练");
        }

        mFragmentAdapter                = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(mTitleList));
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // With only the original-text tab the tab strip is hidden, because there is nothing to
        // switch between.
        mViewPager.setCurrentItem(0);

        // 隐藏/显示TabLayout
        mTabLayout.setVisibility(mFragmentList.size()>1 ? View.VISIBLE : View.GONE);
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views must be
        // set after it, as the loop below does.
        mTabLayout.setupWithViewPager(mViewPager, true);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab != null){
                // The last argument marks the selected tab, which is index 0 after
                // setCurrentItem(0).
                tab.setCustomView(mFragmentAdapter.getTabViewForWhiteMarker(null, i, i == mViewPager.getCurrentItem()));
            }
        }

        // Each selection change redraws the existing custom view with the new selected or
        // unselected state instead of creating a new view.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    if(mFragmentAdapter!=null) {
                        mFragmentAdapter.getTabViewForWhiteMarker(tab.getCustomView(), tab.getPosition(), true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    if(mFragmentAdapter!=null) {
                        mFragmentAdapter.getTabViewForWhiteMarker(tab.getCustomView(), tab.getPosition(), false);
                    }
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

        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.share_btn) {
            // Sharing needs a loaded chapter, because the title, play count and chapter id all
            // come from it.
            if(mChapterInfo == null) {
                showToast("章节信息为空, 分享失败");
                return;
            }
            // The share link is built by filling the constant format with the podcast id and
            // chapter id, both passed through TextTools.toString.
            ShareDialog.showDialog(
                    this,
                    String.format("磨耳精听 【%s】", mChapterInfo.getTitle()),
                    String.format("精听音频，提升英语听力，已有%d人学习了此音频", mChapterInfo.getPlayNum()),
                    String.format(Constants.MOOR_LISTEN_TEXT_CHAPTER_SHARE, TextTools.toString(mPodcastId), TextTools.toString(mChapterInfo.getId())),
                    null, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The floating player is closed while this page is in front and shown again in onPause, so
        // it appears only when the user leaves the page.
        PLFloatingPlayerMgr.getInstance().closePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 显示悬浮音频的播放器
        PLFloatingPlayerMgr.getInstance().showPlayer(()
                -> MoorListenPresenter.openChapterDetailsPage(
                this, mModuleId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A start time of 0 means initData closed the page before loading, so no study event is
        // recorded.
        if(mEventStartTime == 0) {
            return;
        }

        EventsBean.KvBean mKvBean = new EventsBean.KvBean();
        mKvBean.setCatalog     ("11");
        mKvBean.setCatalogId   ("376");
        mKvBean.setCatalogName ("初中磨耳精听");
        mKvBean.setColumnName  ("教材精学");
        mKvBean.setSubject     ("english");
        if(mChapterInfo != null) {
            mKvBean.setContent     (mChapterInfo.getTitle());
            mKvBean.setContentId   (mChapterInfo.getId());
        }
        mKvBean.setAction      ("1");
        mKvBean.setcType       ("0");
        mKvBean.setEn          ("study");

        // The start time is stored as raw milliseconds here and as formatted text in the begin
        // time below.
        mKvBean.setEnTime     (String.valueOf(mEventStartTime));

        if(GloableParams.getBookInfoItem() != null) {
            mKvBean.setBookVersion (GloableParams.getBookInfoItem().getVersion   ());
            mKvBean.setGrade       (GloableParams.getBookInfoItem().getGrade     ());
            mKvBean.setFascicule   (GloableParams.getBookInfoItem().getFascicule ());
        }
        // Formatting, JSON serialization and saving run inside a catch-all, so a failure is logged
        // and does not break activity teardown.
        try {
            mKvBean.setBeginTime  (TimeUtils.formatTime(mEventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long mEndTime = TimeUtils.currentTimeMillis();
            mKvBean.setEndTime    (TimeUtils.formatTime(mEndTime,       "yyyy-MM-dd HH:mm:ss"));

            // Elapsed time is in whole seconds, cut down by integer division; for example, a start
            // of 1,000,000 ms and an end of 1,095,500 ms give 95,500 ms, which becomes 95.
            mKvBean.setStudyTime  (""+(int)((mEndTime-mEventStartTime)/1000));

            Utils.saveActionData(JSON.toJSONString(mKvBean));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moorlisten_chapter_details;
    }
}
