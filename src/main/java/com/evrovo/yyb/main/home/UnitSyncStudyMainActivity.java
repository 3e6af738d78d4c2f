/*
 * Shows one textbook unit's study page as two tabbed fragments, a basic one and an extended one,
 * and keeps both fed with unit data from the book presenter. On start it reads the book, unit and
 * lock extras from the intent, builds the tabs, then chains two requests: unit details first, then
 * per-module completion status, which is merged into the module beans before they go to the
 * fragments. On the first open it also plays an intro audio. The unit list is fetched separately
 * and drives a picker dialog that switches the current unit and reloads the data.
 * openColumnActivity is the public entry for opening a module: it gates locked modules behind a
 * membership dialog and routes the rest by module id or key, while EventBus events refresh
 * progress or record study progress.
 */
package com.evrovo.yyb.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.UnitStudyCompleteBean;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.KnowAndGramActivity;
import com.evrovo.book.knowledge.SelectExerciseActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.dialog.ClickReadBottomListDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.easyword.EWWordLadderActivity;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.home.fragment.UnitStudyBasicLearningFragment;
import com.evrovo.yyb.main.home.fragment.UnitStudyExpandLearningFragment;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.evrovo.yyb.news.NewsListActivity;
import com.evrovo.yyb.picturebook.dialog.UnitStudyConfirmDialog;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 单元同步学 */

public class UnitSyncStudyMainActivity extends BaseActivity<BookPresenter> {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private String bookId;
    private String mBookCover;
    /**
     * Replaced when a unit is picked in the list dialog; every later request, stored study record
     * and stats event reads the value current at that moment.
     */
    private String currentChapterUnitId;//当前单元ID
    private String unitName;//当前单元名称

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    /**
     * Stays -1 until the unit list has loaded and contains the current unit id; afterwards it
     * holds the index into unitLists, copied from a ListItem's resId.
     */
    private int currentUnitPos = -1; //当前单元位置
    private List<BookInfoItem> unitLists;//单元列表
    /**
     * Null entries of unitLists are skipped, so this list can be shorter than unitLists, while
     * each item's resId still keeps its index in unitLists.
     */
    private List<ListItem> mUnitListItemList;//单元列表列表Item对象


    /**
     * Start of the current timed study span; addStudyEvent reports from this time and then resets
     * it to now, so spans never overlap.
     */
    private long mStartTime;
    private EnSyncStudyPresenter mSyncStudyPresenter;
    /**
     * Created lazily by playAudio, then released and set to null in onDestroy; the null checks in
     * the delayed play and in the player listener rely on that.
     */
    private AudioPlayer audioPlayer;
    private ModulePresenter modulePresenter;
    /**
     * Set true in onResume and false in onPause; the player listener reads it to stop audio that
     * keeps running while the page is hidden.
     */
    private boolean isUserVisible;//当前界面是否可见


    /**
     * Packs the extras that initData reads back under the same keys; unLock must be exactly "1",
     * otherwise the membership prompt is shown when the page opens.
     */
    public static Intent newIntent(Context context, String bookId, String currentChapterUnitId, String mBookCover, String unitName, String unLock) {
        Intent intent = new Intent(context, UnitSyncStudyMainActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", currentChapterUnitId);
        intent.putExtra("bookImage", mBookCover);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unLock", unLock);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unit_sync_study_main_activity;
    }


    /**
     * Registering here turns on both onMessage handlers for the whole life of the page; a failure
     * to register is swallowed so the page still opens, and onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
        try {
            //注册EventBus
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Both clicks go to onClick, which tells them apart by view id.
     */
    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.catalog_tv).setOnClickListener(this);

        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.setTabRippleColor(null);
    }

    @Override
    protected void initData() {
        // The presenter must exist before any load call: loadUnitDetailsInfo uses it directly, and
        // loadUnitList returns early without it.
        mPresenter = new BookPresenter(this);

        bookId = TextTools.toString(getIntent().getStringExtra("bookId"));
        mBookCover = getIntent().getStringExtra("bookImage");
        currentChapterUnitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");


        // Any value other than "1", null included, counts as locked; openVipDialog still returns
        // at once for members, so they never see the prompt.
        if (!"1".equals(getIntent().getStringExtra("unLock"))) {
            openVipDialog();
        }

        // Fragments are created before the loads so the request callbacks find them in
        // mFragmentList. The details load passes true so the intro audio plays on this first load
        // only, and the unit list is loaded silently, without opening the dialog.
        addFragments();
        loadUnitDetailsInfo(true);
        loadUnitList(false);
        // The study time span starts at page open; the first addStudyEvent call measures from
        // here.
        mStartTime = TimeUtils.currentTimeMillis();


        // When no cover was passed, the global book item is used first if it is the same book and
        // has an image; otherwise the book is requested, and on error the cover simply stays
        // empty.
        if (TextUtils.isEmpty(mBookCover) && !TextUtils.isEmpty(bookId)) {
            BookInfoItem item = GloableParams.getBookInfoItem();
            if (item != null && bookId.equals(item.getId()) && !TextUtils.isEmpty(item.getImage())) {
                mBookCover = item.getImage();
                updateBookCover();
            } else {
                mPresenter.getBook(bookId, new BaseHttpViewListener<BookInfoItem>() {
                    @Override
                    public void setSuccess(BookInfoItem item, List<BookInfoItem> infoItems, int resId, Object... params) {
                        if (item != null && !TextUtils.isEmpty(item.getImage())) {
                            mBookCover = item.getImage();
                            updateBookCover();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {

                    }
                });
            }
        }
    }

    /**
     * Fragment order matters: index 0 is the basic fragment and index 1 the extended one, matching
     * the title array and the per-position icons in getTabView. The offscreen limit equal to the
     * list size keeps both fragments alive, so updates pushed from the request callbacks reach
     * both.
     */
    private void addFragments() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(UnitStudyBasicLearningFragment.newFragment(mBookCover));
        mFragmentList.add(UnitStudyExpandLearningFragment.newFragment());
        //注意适配器中字符串是TabFragmentAdapter的标签
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"基础重点", "拓展提升"});
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setCurrentItem(0);

        // Each tab gets a custom view; tab 0 is marked selected by hand because setCurrentItem(0)
        // has just made it current. Long-click and the tooltip (API 26 and up) are turned off on
        // every tab view.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = getTabView(null, i, i == mViewPager.getCurrentItem());
                if (i == 0) {
                    tabView.setSelected(true);
                }
                tab.setCustomView(tabView);
                View view = tab.view;
                if (view != null) {
                    view.setLongClickable(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tab.view.setTooltipText(null);
                    }
                }
            }
        }

        // Selection changes reuse the existing custom view and only swap its icon, so no view is
        // inflated again.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    getTabView(tab.getCustomView(), tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null)
                    getTabView(tab.getCustomView(), tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /** 更新书本封面 */
    private void updateBookCover() {
        // Only the first basic fragment found is updated; with an empty cover nothing is sent.
        if (TextUtils.isEmpty(mBookCover))
            return;

        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment mFragment : mFragmentList) {
                if (mFragment instanceof UnitStudyBasicLearningFragment) {
                    ((UnitStudyBasicLearningFragment) mFragment).onUpdateBookCover(mBookCover);
                    return;
                }
            }
        }
    }


    /**
     * vip弹窗
     */
    private void openVipDialog() {
        // Members return at once. Both buttons return true, and only the right one opens the
        // membership web page with fixed promotion parameters; moduleType is "1" when the aivip
        // module is enabled, else "0".
        if (GloableParams.isIsPtMember()) return;

        UnitStudyConfirmDialog.showDialog(this, R.drawable.pb_dialog_tips_icon, "温馨提示", "        亲爱的同学，此板块为“精准学”，为你提供英语科学学习全链路，提高你3倍学习效率。",
                new UnitStudyConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickRightBtn() {
                        //开通会员
                        SerializableMap serializableMap = new SerializableMap();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("moduleConfigId", "9575");
                        hashMap.put("type", Utils.getVipType("english"));
                        hashMap.put("channel", GloableParams.getChannel());
                        hashMap.put("promote_group", "9575");
                        hashMap.put("promote_plan", "3");
                        hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                        serializableMap.setMap(hashMap);
                        startActivity(WebActivity.newIntent(UnitSyncStudyMainActivity.this, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));

                        return true;
                    }

                    @Override
                    public boolean onClickLeftBtn() {
                        return true;
                    }
                });
    }


    /**
     * Inflates a new tab view only when none is passed in, so tab selection callbacks can restyle
     * the view already attached. Position 0 uses one pair of drawables and any other position the
     * second pair, chosen by the selected flag.
     */
    private View getTabView(View selectView, int position, boolean isSelect) {
        View v = selectView;
        if (selectView == null) {
            v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_unit_sync_study, null);
        }
        ImageView imgIv = v.findViewById(R.id.img_iv);

        if (position == 0) {
            imgIv.setImageResource(isSelect ? R.drawable.sync_study_icon1 : R.drawable.sync_study_icon11);
        } else {
            imgIv.setImageResource(isSelect ? R.drawable.sync_study_icon22 : R.drawable.sync_study_icon2);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.catalog_tv) {//目录
            // The catalog button opens the dialog directly when the list is already loaded;
            // otherwise it loads with isOpen true, so the dialog opens after success and any error
            // is shown as a toast.
            if (unitLists != null)
                showUnitList();
            else
                loadUnitList(true);
        }
    }

    /** 加载单元列表 */
    private void loadUnitList(boolean isOpen) {
        if (mPresenter == null) return;

        // On an empty result the list is set back to null, so the next catalog tap loads it again.
        // currentUnitPos is set to the index of the entry whose id equals the current unit id;
        // with duplicates the last match wins. Errors are shown only when the user opened the
        // catalog.
        mPresenter.queryintgunitlist(bookId, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem item, List<BookInfoItem> infoItems, int resId, Object... params) {
                unitLists = infoItems;

                if (TextTools.isEmpty(unitLists)) {
                    unitLists = null;
                    showToast("单元列表为空！");
                    return;
                }

                mUnitListItemList = new ArrayList<>();
                for (int i = 0; i < unitLists.size(); i++) {
                    BookInfoItem unitItem = unitLists.get(i);
                    if (unitItem == null) continue;
                    ListItem listItem = new ListItem();
                    listItem.setTitle(unitItem.getName());
                    listItem.setId(unitItem.getId());
                    listItem.setResId(i);
                    if (listItem.getId().equals(currentChapterUnitId))
                        currentUnitPos = i;

                    mUnitListItemList.add(listItem);
                }

                if (isOpen)
                    showUnitList();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                if (isOpen)
                    showToast(errorItem.getMsg());
            }
        });
    }

    /** 加载单元信息 @param isOpenPage 是否是进入该页面时调用的 */
    private void loadUnitDetailsInfo(boolean isOpenPage) {
        // Success is split into two steps: the basic fragment gets the details at once, and the
        // completion request is then chained. The extended fragment is filled only after that
        // second request. A null result, or an error at either step, runs loadDataError so the
        // fragments show an empty state.
        mPresenter.getunitintginfo(bookId, currentChapterUnitId, new BaseHttpViewListener<UnitStudyInfoBean>() {
            @Override
            public void setSuccess(UnitStudyInfoBean item, List<UnitStudyInfoBean> data, int resId, Object... params) {
                if (item == null) {
                    showToast("未获取到单元数据");
                    loadDataError();
                    return;
                }
                if (!TextTools.isEmpty(mFragmentList)) {
                    //基础学习
                    for (Fragment mFragment : mFragmentList) {
                        if (mFragment instanceof UnitStudyBasicLearningFragment)
                            ((UnitStudyBasicLearningFragment) mFragment).onUnitDetails(item);
                    }
                }

                //查询单元模块完成状态
                loadModuleCompletionStatus(item, isOpenPage);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
                loadDataError();
            }
        });
    }

    /** 查询模块的完成状态，进行模块数据的完成状态拼接和刷新UI */
    private void loadModuleCompletionStatus(UnitStudyInfoBean unitInfo, boolean isOpenPage) {
        // Each completion entry is matched by its single key. Three keys are also kept aside for
        // the overall, self-check and knowledge-pass progress. The entry is then copied onto the
        // first module with the same key in every basic and extended column. Example: if key "x"
        // appears in two columns, both modules get the progress, one per column. A key repeated in
        // the data overwrites the earlier progress.
        mPresenter.querypersonalcomplete(currentChapterUnitId, new BaseHttpViewListener<UnitStudyCompleteBean>() {
            @Override
            public void setSuccess(UnitStudyCompleteBean item, List<UnitStudyCompleteBean> data, int resId, Object... params) {
                UnitStudyInfoBean.BasisInfoBean basisInfo = unitInfo.getBasisInfo();
                List<UnitStudyInfoBean.ColumnDTOListBean> basisColumnList = basisInfo.getColumnDTOList();
                List<UnitStudyInfoBean.ColumnDTOListBean> expandInfo = unitInfo.getExpandInfo().getColumnDTOList();
                UnitStudyCompleteBean.ProgBean overall = null;//整体
                UnitStudyCompleteBean.ProgBean basis = null;//单元自检
                UnitStudyCompleteBean.ProgBean agilityTest = null;//知识过关

                if (!TextTools.isEmpty(data)) {
                    for (UnitStudyCompleteBean completionItem : data) {
                        if (completionItem == null) continue;

                        if ("all".equals(completionItem.getSingle()))
                            overall = completionItem.getProg();

                        if ("danyuanzijian".equals(completionItem.getSingle()))
                            basis = completionItem.getProg();

                        if ("zhishiguoguan".equals(completionItem.getSingle()))
                            agilityTest = completionItem.getProg();

                        if (!TextTools.isEmpty(basisColumnList)) {
                            for (UnitStudyInfoBean.ColumnDTOListBean columnBean : basisColumnList) {
                                if (columnBean == null) continue;
                                List<UnitStudyInfoBean.ModuleBean> modules = columnBean.getModules();
                                if (TextTools.isEmpty(modules)) continue;

                                for (UnitStudyInfoBean.ModuleBean module : modules) {
                                    if (module != null && !TextUtils.isEmpty(module.getSingle()) && module.getSingle().equals(completionItem.getSingle())) {
                                        module.setCompleteData(completionItem.getProg());
                                        break;
                                    }
                                }
                            }
                        }

                        if (!TextTools.isEmpty(expandInfo)) {
                            for (UnitStudyInfoBean.ColumnDTOListBean columnBean : expandInfo) {
                                if (columnBean == null || TextTools.isEmpty(columnBean.getModules())) continue;
                                for (UnitStudyInfoBean.ModuleBean module : columnBean.getModules()) {
                                    if (module != null && !TextUtils.isEmpty(module.getSingle()) && module.getSingle().equals(completionItem.getSingle())) {
                                        module.setCompleteData(completionItem.getProg());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // The module beans of unitInfo were changed in place above, so the fragments
                // receive the merged progress. The extended fragment is skipped when it has no
                // columns.
                if (TextTools.isEmpty(mFragmentList)) return;

                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof UnitStudyBasicLearningFragment)
                        ((UnitStudyBasicLearningFragment) fragment).onCompletionStatus(basisInfo, overall, basis, agilityTest, currentUnitPos, unitName);
                    else if (fragment instanceof UnitStudyExpandLearningFragment) {
                        if (!TextTools.isEmpty(expandInfo))
                            ((UnitStudyExpandLearningFragment) fragment).onRefershView(expandInfo);
                    }
                }

                // The flag defaults to true and onDestroy sets it to false, so the debut audio
                // plays on the first visit ever and the secondary audio on later visits. It plays
                // only on page open, not after a unit switch or a refresh event.
                if (isOpenPage) {
                    String audioUrl = Utils.getBooleanValue(BaseApp.getInstance(), "first_enter_unit_study", true) ? basisInfo.getDebutAudio() : basisInfo.getSecondaryAudio();
                    playAudio(audioUrl);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
                loadDataError();
            }
        });
    }

    /**
     * Passes null to both fragments so each clears or resets its own view after a failed load.
     */
    private void loadDataError() {
        if (TextTools.isEmpty(mFragmentList)) return;

        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof UnitStudyBasicLearningFragment)
                ((UnitStudyBasicLearningFragment) fragment).onUnitDetails(null);
            else if (fragment instanceof UnitStudyExpandLearningFragment)
                ((UnitStudyExpandLearningFragment) fragment).onRefershView(null);
        }
    }

    /** 显示单元列表弹窗 */
    private void showUnitList() {
        // The free unit count comes from the global book's study record and defaults to 1 when the
        // book or its record is missing.
        BookInfoItem bookItem = GloableParams.getBookInfoItem();
        BookStudyRecordInfo studyRecordVO = bookItem != null ? bookItem.getBookStudyRecordVO() : null;
        //免费单元数量
        int freeCount = studyRecordVO != null ? studyRecordVO.getFreeCount() : 1;
        ClickReadBottomListDialog.showDialog(this, "请选择单元", mUnitListItemList, currentChapterUnitId, freeCount, listItem -> {
            // Study time is reported before the unit fields change, so the finished span is
            // charged to the unit being left.
            addStudyEvent();
            currentChapterUnitId = listItem.getId();
            currentUnitPos = listItem.getResId();
            unitName = listItem.getTitle();
            if (!"1".equals(listItem.getUnLock())) {
                openVipDialog();
            }

            // Reloads with false so no intro audio plays, and pauses any audio still playing from
            // the previous unit.
            loadUnitDetailsInfo(false);
            pauseAudio();

            //存储学习单元信息
            listItem.setValue(bookId);
            GloableParams.setStudyUnitInfo(listItem);
            mPresenter.savestudyrecord(bookId, currentChapterUnitId, unitName);
        });
    }


    /**
     * The flag is written here, not on open, so the debut audio choice stays stable for the whole
     * first visit. The player is released before EventBus unregisters, and a final time span is
     * reported.
     */
    @Override
    protected void onDestroy() {
        //标记已进入过单元同步学，用于区分首次进入时播放的音频
        Utils.putBooleanValue(BaseApp.getInstance(), "first_enter_unit_study", false);

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        //释放EventBus
        EventBus.getDefault().unregister(this);
        addStudyEvent();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Audio pauses and the basic fragment is told the page left the screen; the visibility
        // flag is cleared only after super.onPause.
        pauseAudio();
        //当前用户离开时，通知所有tab界面
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof UnitStudyBasicLearningFragment)
                    ((UnitStudyBasicLearningFragment) fragment).onPauseByActivity();
            }
        }

        super.onPause();
        isUserVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isUserVisible = true;
    }

    /** 打开模块页面 */
    public void openColumnActivity(UnitStudyInfoBean.ModuleBean module) {
        pauseAudio();
        if (!"1".equals(module.getUnLock()) && !GloableParams.isIsPtMember()) {
            //需要开通会员
            RechargeVipDialog.showDialog(this, "english", "", vipType -> {
                //开通会员
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("moduleConfigId", "9575");
                hashMap.put("type", vipType);
                hashMap.put("channel", GloableParams.getChannel());
                hashMap.put("promote_group", "9575");
                hashMap.put("promote_plan", EnSyncStudyPresenter.getPromotePlan(module.getModuleId()));
                hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                serializableMap.setMap(hashMap);
                startActivity(WebActivity.newIntent(UnitSyncStudyMainActivity.this, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
            });
            return;
        }

        String moduleId = module.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            if ("zimurumen".equals(module.getSingle())) {
                //字母入门
                module.setBookUnitName(unitName);
                startActivity(LetterStartListActivity.newIntent(this, module, currentChapterUnitId));
                addClickEvent("10010801008", module.getName());
            } else if ("huibenyuedu".equals(module.getSingle())) {
                //绘本阅读==英语配音
                startActivity(NewDubbingMainActivity.newIntent(this, true));
            } else if ("jiaocaierge".equals(module.getSingle())) {
                module.setBookUnitName(unitName);
                openVideo(module);
            } else if ("quweipeiyin".equals(module.getSingle())) {
                //趣味配音
                startActivity(DubbingMainActivity.newIntent(this, "funDubbing", ""));
            } else if ("shuangyuyuedu".equals(module.getSingle())) {
                //双语阅读
                startActivity(NewsListActivity.newIntent(this, InformationPresenter.InformationType.EBILINGUALREAD));
            }
            return;
        }


        // Any exception thrown while routing, for example from a null global book item, is caught,
        // logged and shown as a toast.
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        try {
            switch (moduleId) {
                case "8"://课本点读
                    addClickEvent("10010801001", module.getName());

                    // For a book whose version passes the isRJTextbook check, the reader reports
                    // total study time back. At 120 seconds or more it saves completion, with an
                    // ignored result, and posts an EnUnitSyncStudyEvent that this activity's own
                    // onMessage receives to record progress.
                    if (GloableParams.isRJTextbook(bookInfoItem.getVersion())) {
                        RJClickReadMgr.getInstance().openBook(this, bookInfoItem.getId(), bookInfoItem.getRelationBookId(), "9575", totalTime -> {
                            if (totalTime >= 120) {//学习时长满120秒记为完成
                                if (mPresenter != null)
                                    mPresenter.saveuserkbddcompletionprog(currentChapterUnitId, currentChapterUnitId, "1", new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(Boolean item, List<Boolean> data, int resId, Object... params) {
                                        }

                                        @Override
                                        public void setError(HttpErrorItem errorItem, Object... params) {
                                        }
                                    });
                                EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_en_clickread")
                                        .addParam("book_id", bookInfoItem.getId())
                                        .addParam("unit_id", currentChapterUnitId)
                                        .addParam("resources_id", "-1")
                                        .addParam("is_rj", "1")
                                        .addParam("study_time", String.valueOf(totalTime)));
                            }
                        });
                    } else {
                        startActivity(ModuleListActivity.newIntent(this, GloableParams.getCurrUserId(), bookInfoItem.getId(), bookInfoItem.getName(), "8", "课本点读", currentChapterUnitId, true));
                    }
                    break;
                case "13"://听课文
                    startActivity(ListenTextChapterActivity.newIntent(this, module, currentChapterUnitId));
                    addClickEvent("10010801003", module.getName());
                    break;
                case "32"://听课文
                    addClickEvent("10010801002", "听课文");
                    startActivity(NewListenListActivity.newIntent(this, bookInfoItem.getId(), currentChapterUnitId, "A", true));
                    break;
                case "2000"://语音评测
                    startActivity(NewSpeechMainActivity.newIntent(this, bookInfoItem.getId(), "2000", bookInfoItem.getName(), currentChapterUnitId, 1));
                    addClickEvent("10010801004", "语音评测");
                    break;
                case "113"://听课练习
                    openListenExercise(module);
                    break;
                case "111"://知识过关
                    startActivity(NewListenListActivity.newIntent(this, "", bookInfoItem.getId(), bookInfoItem.getName(), "111", "知识过关", currentChapterUnitId, 1));
                    addClickEvent("100108010010", "单元自检(知识过关)");
                    break;
                case "112"://语法讲解
                    addClickEvent("10010801007", module.getName());
                    startActivity(NewListenListActivity.newIntent(this, "", bookInfoItem.getId(), bookInfoItem.getName(), "112", "语法讲解", currentChapterUnitId, 1));
                    break;
                case "461"://单词闯山
                    addClickEvent("10010801005", module.getName());
                    startActivity(EWWordLadderActivity.newIntent(this, bookInfoItem.getId(), module.getBookUnitId(), module.getBookUnitName(), "en_unit_sync_study", false, true));
                    break;
                case "47"://课文配音
                    // The completion info is a comma-joined string, here the current unit id
                    // followed by the module's book id.
                    GloableParams.setStudyCompleteInfo(currentChapterUnitId + "," + module.getBookId());
                    startActivity(NewListenListActivity.newIntent(this, "", bookInfoItem.getId(), bookInfoItem.getName(), "47", "课文配音", module.getBookUnitId(), 1));
                    break;
                case "23"://单词听写
                    startActivity(ModuleListActivity.newIntent(this, GloableParams.getCurrUserId(), bookInfoItem.getId(), bookInfoItem.getName(), "23", "单词听写", currentChapterUnitId));
                    break;
                case "114"://同步测试卷
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> hashMap = new HashMap<>(12);
                    hashMap.put("userid", GloableParams.getCurrUserId());
                    hashMap.put("bookId", bookInfoItem.getId());
                    // The fascicule comes from the book name: a name containing "上册" gives "up",
                    // one containing "下册" gives "down", any other name gives "all". With no name,
                    // the book's own fascicule field is used, or "all" when that is empty.
                    if (!TextUtils.isEmpty(bookInfoItem.getName())) {
                        if (bookInfoItem.getName().contains("上册")) {
                            hashMap.put("fascicule", "up");
                        } else if (bookInfoItem.getName().contains("下册")) {
                            hashMap.put("fascicule", "down");
                        } else {
                            hashMap.put("fascicule", "all");
                        }
                    } else {
                        hashMap.put("fascicule", !TextUtils.isEmpty(bookInfoItem.getFascicule()) ? bookInfoItem.getFascicule() : "all");
                    }
                    hashMap.put("grade", bookInfoItem.getGrade());
                    hashMap.put("version", bookInfoItem.getVersion());
                    hashMap.put("subject", bookInfoItem.getSubject());
                    hashMap.put("freeNum", module.getFreeCount());
                    hashMap.put("moduleConfigId", moduleId);
                    hashMap.put("fromType", "1");
                    hashMap.put("topUnitName", unitName);
                    hashMap.put("isIntegration", "1");
                    hashMap.put("bookUnitDetailsId", module.getBookUnitId());
                    serializableMap.setMap(hashMap);
                    GloableParams.setStudyCompleteInfo(currentChapterUnitId);
                    startActivity(WebActivity.newIntent(this, "", "28", false, true, true, false, false, serializableMap, "", ""));
                    addClickEvent("10010801009", "单元自检(同步测试卷)");
                    break;
                // Builds the same parameters as module 114 and opens the same web page type, but
                // sends no click event.
                case "133":
                    SerializableMap serializableMap2 = new SerializableMap();
                    HashMap<String, String> hashMap2 = new HashMap<>(12);
                    hashMap2.put("userid", GloableParams.getCurrUserId());
                    hashMap2.put("bookId", bookInfoItem.getId());
                    if (!TextUtils.isEmpty(bookInfoItem.getName())) {
                        if (bookInfoItem.getName().contains("上册")) {
                            hashMap2.put("fascicule", "up");
                        } else if (bookInfoItem.getName().contains("下册")) {
                            hashMap2.put("fascicule", "down");
                        } else {
                            hashMap2.put("fascicule", "all");
                        }
                    } else {
                        hashMap2.put("fascicule", !TextUtils.isEmpty(bookInfoItem.getFascicule()) ? bookInfoItem.getFascicule() : "all");
                    }
                    hashMap2.put("grade", bookInfoItem.getGrade());
                    hashMap2.put("version", bookInfoItem.getVersion());
                    hashMap2.put("subject", bookInfoItem.getSubject());
                    hashMap2.put("freeNum", module.getFreeCount());
                    hashMap2.put("moduleConfigId", moduleId);
                    hashMap2.put("fromType", "1");
                    hashMap2.put("topUnitName", unitName);
                    hashMap2.put("isIntegration", "1");
                    hashMap2.put("bookUnitDetailsId", module.getBookUnitId());
                    serializableMap2.setMap(hashMap2);
                    GloableParams.setStudyCompleteInfo(currentChapterUnitId);
                    startActivity(WebActivity.newIntent(this, "", "28", false, true, true, false, false, serializableMap2, "", ""));
                    break;
                case "134"://单词课程
                    startActivity(WordCourseGuideActivity.newIntent(this, module.getBookUnitId(), module.getResourceId(), true));
                    break;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
            showToast("参数错误");
        }
    }

    /**
     * Only the event code and name vary; the category ids and labels are fixed for this page.
     */
    private void addClickEvent(String code, String name) {
        StatsMgr.addClickEvent("english", "100108", "单元同步学", "10010801", "单元同步学基础重点", code, name);
    }

    /**
     * A single group that holds a single course is played directly. Any other shape, such as two
     * groups or one group with three courses, opens the list screen; an empty result shows a
     * toast.
     */
    private void openVideo(UnitStudyInfoBean.ModuleBean module) {
        mPresenter.getcourselist(module.getId(), new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(ModuleItem item, List<ModuleItem> infoItems, int resId, Object... params) {
                if (TextTools.isEmpty(infoItems)) {
                    showToast("没有视频数据！");
                    return;
                }
                if (infoItems.size() == 1 && infoItems.get(0).getCourses().size() == 1) {
                    ModuleItem item1 = infoItems.get(0).getCourses().get(0);
                    startActivity(VideoPlayActivity.newIntent(UnitSyncStudyMainActivity.this, item1.getName(), item1.getVedioUrl(), module.getId(), item1.getId(), currentChapterUnitId, false));
                    return;
                }

                startActivity(LetterStartListActivity.newIntent(UnitSyncStudyMainActivity.this, module, currentChapterUnitId));
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }
        });
    }


    /** 打开听课练习 */
    private void openListenExercise(UnitStudyInfoBean.ModuleBean module) {
        if (modulePresenter == null)
            modulePresenter = new ModulePresenter(this);
        showLoading();
        modulePresenter.querybreakthroughlevel(module.getResourceId(), "113", new BaseHttpViewListener<BreakThroughLevelBean>() {
            @Override
            public void setSuccess(BreakThroughLevelBean item, List<BreakThroughLevelBean> infoItems, int resId, Object... params) {
                if (infoItems == null || infoItems.size() <= 0) {
                    hideLoading();
                    showToast("请配置档位信息！");
                    return;
                }
                if (infoItems.size() == 1) {
                    BreakThroughLevelBean levelItem = infoItems.get(0);
                    levelItem.setUnitName(unitName);
                    levelItem.setUnitId(module.getResourceId());
                    modulePresenter.queryapplevelquestion(levelItem.getId(), "" + levelItem.getQuestionNum(), new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(QuestionItem item, List<QuestionItem> infoItems, int resId, Object... params) {
                            hideLoading();
                            GloableParams.setStudyCompleteInfo(currentChapterUnitId + "," + levelItem.getId() + "," + module.getResourceId());
                            startActivity(KnowAndGramActivity.newIntent(UnitSyncStudyMainActivity.this, "", "", infoItems, false, null, null, null, false, false, levelItem.getName(), true, levelItem, currentChapterUnitId, module.getResourceId()));
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... params) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                } else {
                    hideLoading();
                    startActivity(SelectExerciseActivity.newIntent(UnitSyncStudyMainActivity.this, infoItems, unitName, module.getResourceId(), "113", "", "", "", "", 0, "", currentChapterUnitId, module.getResourceId()));
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }


    /** 同步学习完成刷新进度
     @param event 订阅的事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshUnitStudyCompleteEvent event) {
        loadUnitDetailsInfo(false);
    }


    /** 添加同步学习记录
     @param event 订阅的事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EnUnitSyncStudyEvent event) {
        // Events with no unit id are charged to the current unit; the presenter is created on
        // first use.
        String newUnitId = TextTools.toString(event.getParam("unit_id"));
        if (TextUtils.isEmpty(newUnitId) && !TextUtils.isEmpty(currentChapterUnitId))
            newUnitId = currentChapterUnitId;

        if (mSyncStudyPresenter == null)
            mSyncStudyPresenter = new EnSyncStudyPresenter(this);
        EnSyncStudyPresenter.onAddModuleStudyProgress(mSyncStudyPresenter, event, bookId, newUnitId);
    }


    /**
     * When the player reports status 6 while the page is hidden, playback is paused; other status
     * codes, buffering and errors are ignored.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerUpdate(int i, Object... objects) {
            //界面不可见时暂停播放
            if (i == 6) {
                if (!isUserVisible && audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }
    };

    /**
     * Without a network nothing plays and a toast is shown. A new or changed URL is set and then
     * played after a 200 ms timer, whose onFinish checks for null because onDestroy may release
     * the player first. Calling again with the same URL toggles pause and play: a second call
     * pauses, a third resumes.
     */
    public void playAudio(String audioUrl) {
        if (audioPlayer == null)
            audioPlayer = new AudioPlayer(this, audioPlayerListener);

        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(audioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(audioUrl)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.pause();
            audioPlayer.setPath(audioUrl);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        }
    }


    private void pauseAudio() {
        if (audioPlayer != null)
            audioPlayer.pause();
    }


    /**
     * Reports the span from mStartTime to now for the current unit, then restarts the span, so
     * consecutive calls never count the same time twice.
     */
    private void addStudyEvent() {
        StatsMgr.addUseTimeEvent("english", "1", "0", "单元同步学", "9575", "单元同步学", "", "", currentChapterUnitId, unitName, mStartTime);
        mStartTime = TimeUtils.currentTimeMillis();
    }


    /**
     * Current page state is exposed through these getters; the values change after a unit is
     * picked, and currentUnitPos may still be -1 before the unit list loads.
     */
    public String getCurrentChapterUnitId() {
        return currentChapterUnitId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getCurrentUnitPos() {
        return currentUnitPos;
    }
}
