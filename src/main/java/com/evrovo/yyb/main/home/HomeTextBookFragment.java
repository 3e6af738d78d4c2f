/*
 * Builds the English textbook home screen as one RecyclerView list and routes taps on it to the
 * matching activity or web page. loadData chooses a book (the stored BOOK_ID, or a search of the
 * book list by the user's version, grade and fascicule), then a chain of calls runs in order:
 * loadBookInfo, loadClickReadBookIds, the semester query and onRefreshView. onRefreshView rebuilds
 * every HomeMainAdapterItem row, keyed by view type, into a new HomeMainAdapter, then starts the
 * ad, recommend and module-info loaders, which later patch rows into that adapter's list as their
 * replies arrive. Row taps come back through childClick, and module taps go through openModule,
 * which maps a module id to a screen. EventBus events, a local broadcast, pull-to-refresh and
 * visibility callbacks trigger reloads or badge refreshes, all sharing mBookInfo, the current
 * chapter unit fields and the stored row indexes.
 */
package com.evrovo.yyb.main.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.bean.HomeTextBookModuleInfo;
import com.evrovo.book.btanswers.dialog.BTAnswersSetPwdDialog;
import com.evrovo.book.btanswers.dialog.BTAnswersUnlockPwdDialog;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.easywords.EasyWordsWelcomeActivity;
import com.evrovo.book.grammar.GrammarStudyMainActivity;
import com.evrovo.book.grounding.GroundingActivity;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ClickReadBottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.stats.ViewExposureHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.base.model.UserItem;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseReceiveActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkHomeActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenHomeActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCheckHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.clazz.ClassListActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.clazz.teacher.dialog.AlertCreateClazzDialog;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.listentext.ListenTextMainActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.book.EnglishFragment;
import com.evrovo.yyb.main.englishlisten.MoorListenActivity;
import com.evrovo.yyb.main.englishlisten.MoorListenMainActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.main.holidayhomework.ZybActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IZybMainView;
import com.evrovo.yyb.main.home.adapter.HomeMainAdapter;
import com.evrovo.yyb.main.home.model.AdvertiseInfo;
import com.evrovo.yyb.main.home.model.HomeMainAdapterItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.me.mycardticket.model.MyCardTicketPresenter;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.news.model.NewsListItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page fragment that owns the book state and the adapter rows, and reacts to book, module and
 * unit-sync events.
 */
public class HomeTextBookFragment extends BaseFragment<BookPresenter> implements InformationView, IZybMainView {

    /**
     * List view; pull-to-refresh and the tip row both call loadData.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Rebuilt from scratch on each onRefreshView; the asynchronous loaders look up rows in its
     * list by view type.
     */
    private HomeMainAdapter mHomeAdapter;
    /**
     * Book in use. loadData clears it before a by-id load, and loadBookInfo sets it on success;
     * most module launches need it to be non-null.
     */
    private BookInfoItem mBookInfo;
    /**
     * Adapter index of a holiday row, or -1 for none; loadData resets it to -1, and
     * setPackageFinishRate and loadStudentClassId do nothing while it is -1.
     */
    private int mHolidayItemPosition = -1;
    /**
     * Index of the view-type 3 row, recorded in onRefreshView so that onRefershWorkAd can fill it
     * without searching.
     */
    private int mAdPosition = -1;
    /**
     * Unit shown on the study-record row and passed to EnSyncStudyMainActivity; it comes from the
     * saved unit, the server record or the unit picker.
     */
    private String currentChapterUnitId, currentChapterUnitName;
    /**
     * Set from each ModulesEvent; setHasNew only checks it for null before setting the badges of
     * modules 35 and 37.
     */
    private Map<String, Boolean> mModuleMap;
    /**
     * Counts from ModulesEvent; the value under "homeworkNum" becomes the number badge of module
     * 34, both at build time and on each event.
     */
    private Map<String, Integer> mNumMap;
    private MessagePresenter mMessagePresenter;
    private ClassPresenter mClassPresenter;
    private boolean isInitSDK = false;
    private BTAnswersSetPwdDialog mSetPwdDialog;
    private BTAnswersUnlockPwdDialog mUnlockPwdDialog;
    private String mManagerPwd;
    /**
     * Cached recommend list; once it is non-empty, loadRecommendInfo stops fetching and
     * onRefreshView adds the rows straight from this cache.
     */
    private List<AdvertiseInfo> mRecommendInfoList;
    private GroundingPresenter mGroundingPresenter;
    /**
     * Book id to relation id, from loadClickReadBookIds; module 150 is only shown when this map
     * has been loaded.
     */
    private Map<String, String> mBookRelationMap;
    /**
     * Exposure tracker, created once, 800 ms after the first adapter is set, and then kept for
     * later rebuilds.
     */
    private ViewExposureHelper mExposureListener;
    /**
     * Relation id of the module-150 book last opened.
     */
    private String currentBookRelationId;
    private MyCardTicketPresenter myCardTicketPresenter;

    /**
     * True between onResume and onPause.
     */
    private boolean isUserVisible;
    /**
     * Unlock flag of the current unit; it is "1" unless the saved unit or the picked unit supplies
     * another value.
     */
    private String currentChapterUnLock = "1";

    public static HomeTextBookFragment newInstance() {
        return new HomeTextBookFragment();
    }

    /**
     * Subscribes to EventBus and to the local broadcast before any view exists; detoryViewAndThing
     * undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registerReceiver();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_textbook;
    }

    /**
     * Creates the presenter and wires the list callbacks. No data is requested here, because
     * onFirstUserVisible starts the first load after a delay.
     */
    @Override
    protected void initViewsAndEvents(View page) {
        mPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }

            @Override
            public void onRefresh() {
                loadData();

                if (mActivity != null) {
                    // The casts assume the host is MainActivity and that index 0 holds an
                    // EnglishFragment; any failure is swallowed so that the reload still runs.
                    try {
                        EnglishFragment englishFragment = (EnglishFragment) ((MainActivity) mActivity).mFragments.get(0);
                        englishFragment.getMessageStatus();
                    } catch (Throwable ex) {
                    }
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Chooses how to find the book. With no stored BOOK_ID it searches the list. On the very first
     * run it also searches the list, even with a stored id, and clears the flag so later runs load
     * the stored id directly.
     */
    public void loadData() {
        AppManager.getInstance().queryAllModules();
        // Row indexes belong to the previous build, so they are reset before rebuilding.
        mHolidayItemPosition = -1;
        String bookId = Utils.getValue(BaseApp.getInstance(), "BOOK_ID", "");
        if (TextUtils.isEmpty(bookId)) {
            loadBookList();
        } else {
            if (Utils.getBooleanValue(BaseApp.getInstance(), "first_english_select_book", true)) {
                Utils.putBooleanValue(BaseApp.getInstance(), "first_english_select_book", false);
                loadBookList();
            } else {
                // Cleared so that a failed by-id load does not leave the old book in place.
                mBookInfo = null;
                loadBookInfo(bookId);
            }
        }
    }

    /**
     * Picks a book from the server list. An empty version falls back to "xsb2" and an empty grade
     * to BookPresenter.EN_DEF_GRADE_ID. A book matches on the exact version, a grade containing
     * the default grade and the same fascicule; the first match wins.
     */
    private void loadBookList() {
        User user = GloableParams.getCurrUser();
        String defaultVersion = TextUtils.isEmpty(user.getEnVersion()) ? "xsb2" : user.getEnVersion();
        String defaultGrade = TextUtils.isEmpty(user.getGradeId()) ? BookPresenter.EN_DEF_GRADE_ID : user.getGradeId();
        String fascicule = Utils.getFascicule();
        mPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem itemData, List<BookInfoItem> listData, int totalNum, Object... payload) {
                // Reset so that an empty list ends in the error branch below.
                mBookInfo = null;
                if (!TextTools.isEmpty(listData)) {
                    Map<String, BookInfoItem> bookMap = new HashMap<>();
                    for (int i = 0; i < listData.size(); i++) {
                        BookInfoItem bookInfoItem = listData.get(i);
                        if (bookInfoItem.getVersion().equals(defaultVersion) &&
                                bookInfoItem.getGrade().contains(defaultGrade) &&
                                bookInfoItem.getFascicule().equals(fascicule)) {
                            mBookInfo = listData.get(i);
                            break;
                        }
                        // Only books before a match reach this map, and with no match every book
                        // does. Keys are "grade_fascicule", and a later duplicate replaces an
                        // earlier one.
                        bookMap.put(String.format("%s_%s", bookInfoItem.getGrade(), bookInfoItem.getFascicule()), bookInfoItem);
                    }

                    if (mBookInfo == null) {
                        // Junior high fallback. For each of seventh, eighth and ninth grade it
                        // takes the book for this fascicule, or else for the other one ("up"
                        // versus "down").
                        if (GloableParams.isJuniorHighSchool(user.getGradeId())) {
                            BookInfoItem sevenGradeFirst = bookMap.get(String.format("%s_%s", "sevenGrade", fascicule));
                            if (sevenGradeFirst == null) {
                                sevenGradeFirst = bookMap.get(String.format("%s_%s", "sevenGrade", "up".equals(fascicule) ? "down" : "up"));
                            }
                            BookInfoItem eightGradeFirst = bookMap.get(String.format("%s_%s", "eightGrade", fascicule));
                            if (eightGradeFirst == null) {
                                eightGradeFirst = bookMap.get(String.format("%s_%s", "eightGrade", "up".equals(fascicule) ? "down" : "up"));
                            }

                            BookInfoItem nineGradeFirst = bookMap.get(String.format("%s_%s", "nineGrade", fascicule));
                            if (nineGradeFirst == null) {
                                nineGradeFirst = bookMap.get(String.format("%s_%s", "nineGrade", "up".equals(fascicule) ? "down" : "up"));
                            }

                            // The seventh-grade book is the default, and an eighth- or ninth-grade
                            // book replaces it when the default grade names that grade or no
                            // seventh-grade book exists. Example: default grade "eightGrade",
                            // fascicule "up", and the list has sevenGrade_up and eightGrade_down;
                            // the result is eightGrade_down.
                            mBookInfo = sevenGradeFirst;
                            if ((mBookInfo == null || "eightGrade".equals(defaultGrade)) && eightGradeFirst != null) {
                                mBookInfo = eightGradeFirst;
                            } else if ((mBookInfo == null || "nineGrade".equals(defaultGrade)) && nineGradeFirst != null) {
                                mBookInfo = nineGradeFirst;
                            }
                        } else {
                            // Outside junior high, the first book of the list is used.
                            mBookInfo = listData.get(0);
                        }
                    }
                }

                if (mBookInfo != null) {
                    loadBookInfo(mBookInfo.getId());
                } else {
                    // An empty list, or no usable book, becomes error code 1 with a "failed to get
                    // book list" message, handled like a network error.
                    showBookError(new HttpErrorItem(1, "", "获取书本列表失败"));
                }
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {
                showBookError(errorInfo);
            }
        });
    }

    /**
     * Loads full book data by id. A null result is an error; otherwise the book becomes global
     * state and the app's book version, the title listener gets grade + fascicule text plus the
     * version text, and the chain goes on to the relation ids.
     */
    private void loadBookInfo(String bookId) {
        mPresenter.getBook(bookId, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem itemData, List<BookInfoItem> listData, int totalNum, Object... payload) {
                if (itemData == null) {
                    showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                    return;
                }
                mBookInfo = itemData;
                GloableParams.setBookInfoItem(mBookInfo);
                BaseApp.getBaseApp().setBookVersion(mBookInfo.getVersion());

                if (mOnBookNameListener != null)
                    mOnBookNameListener.onRefresh(mBookInfo.getGradeStr() + mBookInfo.getFasciculeStr(), mBookInfo.getVersionStr());
                loadClickReadBookIds();
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {
                showBookError(errorInfo);
            }
        });
    }

    private void loadClickReadBookIds() {
        // Second step of the chain. Both the relation-id call and the semester call finish in
        // onRefreshView, even on error, so a failure here only shows a toast and hides modules 150
        // and 520.
        mPresenter.getClickReadBookIds(new BaseHttpViewListener<Map<String, String>>() {
            @Override
            public void setSuccess(Map<String, String> itemData, List<Map<String, String>> listData, int totalNum, Object... payload) {
                if (itemData != null) {
                    // A null result keeps the map from the previous load.
                    mBookRelationMap = itemData;
                }
                mPresenter.querysemesterdata(new BaseHttpViewListener<SemesterBean>() {
                    @Override
                    public void setSuccess(SemesterBean itemData, List<SemesterBean> listData, int totalNum, Object... payload) {
                        SemesterBean.SemesterDataBean semesterDataBean = null;
                        if (itemData != null && itemData.getSemesterData() != null) {
                            semesterDataBean = itemData.getSemesterData();
                            // Stored globally so that openModule case 149 can read it later.
                            GloableParams.setSemesterDataBean(semesterDataBean);
                        }
                        // Passes the semester data, or null, through to the build so that module
                        // 520 rows appear only when it exists.
                        onRefreshView(semesterDataBean, null);
                    }

                    @Override
                    public void setError(HttpErrorItem errorInfo, Object... payload) {
                        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getMsg())) {
                            showToast(errorInfo.getMsg());
                        }
                        onRefreshView(null, null);
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {
                if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getMsg())) {
                    showToast(errorInfo.getMsg());
                }
                onRefreshView(null, null);
            }
        });
    }

    /**
     * Rebuilds all rows in order: banner, index-module grid, membership-expiry row, VIP row, ad
     * slot, study record, one title and grid per column, then the recommend title and list.
     * Without a book it shows only the banner and a tip row. It then creates a new adapter and
     * starts the loaders that patch rows in.
     */
    private void onRefreshView(SemesterBean.SemesterDataBean semesterDataBean, HttpErrorItem errorInfo) {
        // Replies can arrive after the view or host is gone; nothing is built then.
        if (mRecyclerView == null || mActivity == null) return;
        mRecyclerView.refreshComplete();
        List<HomeMainAdapterItem> listData = new ArrayList<>();
        // The banner row is always at index 0; onRefershBannerAd fills it later.
        listData.add(new HomeMainAdapterItem().setViewType(1).setSpanSize(1));

        if (errorInfo == null && mBookInfo != null) {

            if (!TextTools.isEmpty(mBookInfo.getIndexBookModuleInfoList())) {
                List<BookModelPermissionItem> textbookList = mBookInfo.getIndexBookModuleInfoList();
                List<BookModelPermissionItem> indexTextbooks = new ArrayList<>();
                BookModelPermissionItem moorVip = null;
                for (BookModelPermissionItem item : textbookList) {
                    if (item == null) {
                        continue;
                    }
                    // Module 151 is held back for its own VIP row, and 148 is dropped; every other
                    // non-null module stays in the index grid.
                    if ("151".equals(item.getModuleId())) {
                        moorVip = item;
                    } else if (!"148".equals(item.getModuleId())) {
                        String moduleId = item.getModuleId();
                        switch (moduleId) {
                            case "34":
                                if (mNumMap != null && mNumMap.containsKey("homeworkNum")) {
                                    item.setHasNewMessageNum(mNumMap.get("homeworkNum"));
                                }
                                indexTextbooks.add(item);
                                break;
                            case "37":
                                item.setHasNewMessage(AppManager.getInstance().moduleIsNew("my_clazz"));
                                indexTextbooks.add(item);
                                break;
                            default:
                                indexTextbooks.add(item);
                                break;
                        }
                    }
                }
                // Span 4 when there are more than three modules, otherwise 3; for example 5
                // modules give 4 and 3 give 3. The row is added even if every entry was filtered
                // out.
                listData.add(new HomeMainAdapterItem().setViewType(6).setSpanSize(indexTextbooks.size() > 3 ? 4 : 3).setTextbookModuleList(indexTextbooks));

                String memberOver = GloableParams.getMemberOverTime();
                if (!TextUtils.isEmpty(memberOver)) {
                    try {
                        long memberOverTime = Utils.stringToLong(memberOver, "yyyy-MM-dd");
                        long systemTime = GloableParams.getBaseConstants().getSysSet().getSystemTime();
                        // A zero server time falls back to the device clock.
                        if (systemTime == 0) {
                            systemTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (memberOverTime != 0) {
                            // Whole days left plus one, with division truncating toward zero.
                            // Example: 10 days ahead gives 10 + 1 = 11 and the row shows; half a
                            // day past gives 0 + 1 = 1 and still shows; 2 days past gives -1 and
                            // does not.
                            int day = (int) ((memberOverTime - systemTime) / (1000 * 60 * 60 * 24)) + 1;
                            if (day > 0 && day < 31) {
                                listData.add(new HomeMainAdapterItem().setViewType(44));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The VIP row appears only when module 151 is configured and the user is neither a
                // gold nor a pt member, and it uses a local image.
                if (moorVip != null && !GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember()) {
                    moorVip.setImage(R.drawable.vip_ad_icon);
                    listData.add(new HomeMainAdapterItem().setViewType(4).setTextbookModule(moorVip));
                }
            }


            // Index the ad slot will take. Example: banner at 0 and grid at 1 with no expiry or
            // VIP row give 2. Later loaders only insert rows after this index, so it stays valid.
            mAdPosition = listData.size();
            listData.add(new HomeMainAdapterItem().setViewType(3).setSpanSize(1));
            if (mBookInfo.getBookStudyRecordVO() != null) {
                ListItem unitInfo = GloableParams.getStudyUnitInfo();
                // The saved unit is used only when its value holds this book's id, which
                // onSwitchCatalog stores on every pick; otherwise the server record's unit is used
                // with unlock "1".
                if (unitInfo != null && unitInfo.getValue().equals(mBookInfo.getBookStudyRecordVO().getBookId())) {
                    currentChapterUnitId = unitInfo.getId();
                    currentChapterUnitName = unitInfo.getTitle();
                    currentChapterUnLock = unitInfo.getUnLock();
                    mBookInfo.getBookStudyRecordVO().setChapterUnitName(currentChapterUnitName);
                } else {
                    currentChapterUnitId = mBookInfo.getBookStudyRecordVO().getChapterUnitId();
                    currentChapterUnitName = mBookInfo.getBookStudyRecordVO().getChapterUnitName();
                    currentChapterUnLock = "1";
                }
                mBookInfo.getBookStudyRecordVO().setBookImage(mBookInfo.getImage());
                listData.add(new HomeMainAdapterItem().setViewType(10).setSpanSize(1).setBookStudyRecordInfo(mBookInfo.getBookStudyRecordVO()));
            }

            if (!TextTools.isEmpty(mBookInfo.getBookColumnList())) {
                for (BookColumnBean columnBean : mBookInfo.getBookColumnList()) {
                    if (TextTools.isEmpty(columnBean.getBookModuleInfoList())) {
                        continue;
                    }
                    ListTitleItem titleItem = new ListTitleItem();
                    // Column type "1" gives title id 14 and any other type gives 13; neither is a
                    // special id in childClick, so both fall to its last branch.
                    titleItem.setId("1".equals(columnBean.getType()) ? 14 : 13);
                    titleItem.setTitle(columnBean.getName());
                    titleItem.setNew("1".equals(columnBean.getNewFlag()));
                    titleItem.setLeftImageUrl(columnBean.getImage());
                    listData.add(new HomeMainAdapterItem().setViewType(5).setSpanSize(1).setCategoryTitleItem(titleItem));

                    List<BookModelPermissionItem> bookModuleList = new ArrayList<>();
                    for (BookModelPermissionItem module : columnBean.getBookModuleInfoList()) {
                        if (module == null) {
                            continue;
                        }
                        // Modules 8 and 150 are dropped when Common.isShowClickRead() is false.
                        if (("8".equals(module.getModuleId()) || "150".equals(module.getModuleId())) && !Common.isShowClickRead()) {
                            continue;
                        }
                        module.setModuleType(columnBean.getType());

                        // Module 150 is kept only once the relation map has loaded; its relation
                        // id, looked up by book id, is also copied into the book.
                        if ("150".equals(module.getModuleId())) {
                            if (mBookRelationMap != null) {
                                module.setBookRelationId(mBookRelationMap.get(mBookInfo.getId()));
                                mBookInfo.setRelationBookId(module.getBookRelationId());
                                bookModuleList.add(module);
                            }
                            continue;
                        }
                        // Module 520 is kept only with semester data, which it carries along for
                        // openModule.
                        if ("520".equals(module.getModuleId())) {
                            if (semesterDataBean != null) {
                                module.setSemesterDataBean(semesterDataBean);
                                bookModuleList.add(module);
                            }
                            continue;
                        }
                        // Free counts of modules 134 and 251 are copied onto the book for later
                        // screens.
                        if ("134".equals(module.getModuleId())) {
                            mBookInfo.setFreeCount(module.getFreeCount());
                        }
                        if ("251".equals(module.getModuleId())) {
                            mBookInfo.setFunFreeCount(module.getFreeCount());
                        }
                        bookModuleList.add(module);
                    }
                    // Columns of type "1" or "5" use span 4 and all others span 2; the grid row is
                    // added even when every module was filtered out.
                    listData.add(new HomeMainAdapterItem().setViewType(6).setSpanSize(("1".equals(columnBean.getType()) || "5".equals(columnBean.getType())) ? 4 : 2).setTextbookModuleList(bookModuleList));
                }
            }

            // On a first build the cache is usually empty; addRecommendInfoItem appends these rows
            // once the fetch returns.
            if (!TextTools.isEmpty(mRecommendInfoList)) {
                ListTitleItem titleItem = new ListTitleItem();
                titleItem.setTitle("学习精选");
                titleItem.setLeftImage(R.drawable.recommend_icon);
                listData.add(new HomeMainAdapterItem().setViewType(5).setSpanSize(1).setCategoryTitleItem(titleItem));
                listData.add(new HomeMainAdapterItem().setViewType(8).setSpanSize(2).setRecommendInfoList(mRecommendInfoList));
            }

        } else {
            // Shown when no book is loaded; a null or empty message gives the "no data" text.
            listData.add(new HomeMainAdapterItem().setViewType(9).setSpanSize(1).setTipsItem(mRecyclerView.getEmptyTip().setTipsText(errorInfo == null || TextUtils.isEmpty(errorInfo.getMsg()) ? "暂无数据" : errorInfo.getMsg())));
        }

        // The listener closes over this build's semesterDataBean, so case 7 sees the data from the
        // last rebuild.
        mHomeAdapter = new HomeMainAdapter(mActivity, "english", listData, new HomeMainAdapter.OnHomeClickListener() {
            @Override
            public void childClick(int itemPosition, int clickPosition) {
                // Looks the row up in the current adapter, because patches may have changed rows
                // since the build.
                HomeMainAdapterItem item = mHomeAdapter != null ? mHomeAdapter.getItem(itemPosition) : null;
                if (item == null) {
                    return;
                }

                AdListBean bannerItem;
                switch (mHomeAdapter.getItemViewType(itemPosition)) {
                    case 1: {
                        List<AdListBean> adInfoList = item.getAdInfoList();
                        // Ignores taps outside the ad list, including a banner row that has no ads
                        // yet.
                        bannerItem = clickPosition < 0 || TextTools.isEmpty(adInfoList) || clickPosition >= adInfoList.size() ? null : adInfoList.get(clickPosition);
                        if (bannerItem == null) return;

                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", bannerItem.getName());
                        StatsMgr.addClickEvent("english", "10048", "banner", bannerItem.getId(), "banner图", "10048", "banner图点击次数");
                        BannerPageUtils.openBannerAd(getActivity(), bannerItem);
                        break;
                    }
                    case 5: {
                        ListTitleItem titleItem = item.getCategoryTitleItem();
                        if (titleItem == null) {
                            return;
                        } else if (clickPosition == 1) {
                            StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", "102900101", "首页家长必看");
                            SerializableMap sMap = new SerializableMap();
                            HashMap<String, String> mapData = new HashMap<>();
                            mapData.put("eyybAppId", GloableParams.getAppId());
                            sMap.setMap(mapData);
                            startActivity(WebActivity.newIntent(mActivity, "家长必看", "71", false, true, true, false, false, sMap, "", GloableParams.isAiZhi() ? "details.html" : ""));
                        } else if (titleItem.getId() == 1) {
                            Intent intent = SwitchBookActivity.newIntent(mActivity, "english");
                            startActivityForResult(intent, 1002);
                        } else if (titleItem.getId() == 11) {
                            Intent intent = SwitchBookActivity.newIntent(mActivity, true, true);
                            startActivityForResult(intent, 1005);
                        } else if (titleItem.getId() == 15) {
                            onSwitchCatalog(itemPosition);
                        } else if (titleItem.getId() == 16) {
                            if ("newBookRead".equalsIgnoreCase(titleItem.getType())) {
                                startActivity(NewDubbingMainActivity.newIntent(mActivity));
                            }
                        } else {
                            startActivity(WebActivity.newIntent(mActivity, "名师微课", "5", false, true, true, false, ""));
                        }
                        break;
                    }
                    case 7: {
                        SerializableMap sMap = new SerializableMap();
                        HashMap<String, String> mapData = new HashMap<>();
                        // btnShow is "1" when the semester data has a user id or a homework gear
                        // id, otherwise empty.
                        mapData.put("btnShow", semesterDataBean != null && (!TextUtils.isEmpty(semesterDataBean.getUserId()) || !TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())) ? "1" : "");
                        sMap.setMap(mapData);
                        startActivity(WebActivity.newIntent(mActivity, "", "40", false, true, true, false, false, sMap, "", ""));
                        break;
                    }
                    case 10:
                        // Study-record row: child 1 opens sync study at the current unit (free
                        // count 1 when there is no record), and child 2 opens the unit picker for
                        // this row.
                        if (mBookInfo == null) return;
                        if (clickPosition == 1) {
                            startActivity(EnSyncStudyMainActivity.newIntent(mActivity, mBookInfo.getId(), mBookInfo.getName(), mBookInfo.getImage(),
                                    currentChapterUnitId, currentChapterUnitName, mBookInfo.getBookStudyRecordVO() != null ? mBookInfo.getBookStudyRecordVO().getFreeCount() : 1));
                            StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", "10290101", "单元同步学");
                        } else if (clickPosition == 2) {
                            onSwitchCatalog(itemPosition);
                        }
                        break;
                    case 11: {
                        List<AdListBean> adInfoList = item.getAdInfoList();
                        // Only the first ad of a type 11 row is opened; the stats event is sent
                        // only for a non-null ad.
                        bannerItem = TextTools.isEmpty(adInfoList) ? null : adInfoList.get(0);
                        BannerPageUtils.openBannerAd(getActivity(), bannerItem);
                        if (bannerItem != null) {
                            StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(bannerItem.getId(), 1, GloableParams.getBaseConstants().getAdPositionId("english_home_syyl"), bannerItem.getId(), bannerItem.getId(), bannerItem.getName()));
                        }
                        break;
                    }
                }
            }

            @Override
            public void onModuleItemClick(BookModelPermissionItem item) {
                openModule(item);
            }
        });
        mRecyclerView.setAdapter(mHomeAdapter);
        // The delay gives the new rows time to lay out before exposure tracking attaches; the null
        // check keeps it to a single registration.
        mRecyclerView.postDelayed(() -> {
            if (mExposureListener == null) {
                mExposureListener = new ViewExposureHelper(55);
                mExposureListener.registerListener(mRecyclerView);
            }
        }, 800);

        Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_slide_right);
        // These loaders reply in any order and each patches the live list by view type, so rows
        // from loadModuleInfo land before the recommend title only if that title is already
        // present.
        loadModuleInfo();
        loadRecommendInfo();
        loadTextBookAd();

        loadClassInfo();
    }

    /**
     * 弹出单元选择框，选中后进入单元同步学并保存学习记录
     */
    private void onSwitchCatalog(int position) {
        // Calls made synchronously inside this try that throw are printed and dropped; nothing is
        // shown to the user then.
        try {
            mPresenter.queryintgunitlist(mBookInfo.getId(), new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(BookInfoItem itemData, List<BookInfoItem> listData, int totalNum, Object... payload) {
                    if (listData != null && listData.size() > 0) {
                        // Each unit becomes a ListItem with the unit's name and id; the picker
                        // marks the current unit and gets the record's free count.
                        List<ListItem> unitList = new ArrayList<>();
                        for (int i = 0; i < listData.size(); i++) {
                            ListItem item = new ListItem();
                            item.setTitle(listData.get(i).getName());
                            item.setId(listData.get(i).getId());
                            unitList.add(item);
                        }
                        int freeNum = mBookInfo.getBookStudyRecordVO().getFreeCount();
                        ClickReadBottomListDialog.showDialog(mActivity, "请选择单元", unitList, currentChapterUnitId, freeNum, unitItem -> {
                            currentChapterUnitId = unitItem.getId();
                            currentChapterUnitName = unitItem.getTitle();
                            currentChapterUnLock = unitItem.getUnLock();
                            // The chosen unit updates the fields first, then the study-record row
                            // at the tapped index is updated in place. Without a study record the
                            // method returns before sync study opens or anything is saved.
                            HomeMainAdapterItem item = mHomeAdapter != null ? mHomeAdapter.getItem(position) : null;
                            BookStudyRecordInfo studyRecordInfo = item != null ? item.getBookStudyRecordInfo() : null;
                            if (studyRecordInfo == null) return;
                            studyRecordInfo.setChapterUnitId(currentChapterUnitId);
                            studyRecordInfo.setChapterUnitName(unitItem.getTitle());
                            item.setBookStudyRecordInfo(studyRecordInfo);
                            mHomeAdapter.notifyItemChanged(position);
                            startActivity(EnSyncStudyMainActivity.newIntent(mActivity, mBookInfo.getId(), mBookInfo.getName(), mBookInfo.getImage(),
                                    currentChapterUnitId, unitItem.getTitle(), mBookInfo.getBookStudyRecordVO() != null ? mBookInfo.getBookStudyRecordVO().getFreeCount() : 1
                            ));
                            StatsMgr.addClickEvent("english", "10290", "英语首页入口", "1029001", "英语首页入口", "10290101", "单元同步学");
                            // The book id is stored in the unit's value so that the next
                            // onRefreshView can tell the saved unit belongs to this book.
                            unitItem.setValue(mBookInfo.getId());
                            GloableParams.setStudyUnitInfo(unitItem);
                            // Saves the pick on the server too, so the book's study record shows
                            // it on the next load.
                            mPresenter.savestudyrecord(mBookInfo.getId(), currentChapterUnitId, currentChapterUnitName);
                        });
                    } else {
                        showToast("单元信息不存在！");
                    }
                }

                @Override
                public void setError(HttpErrorItem errorInfo, Object... payload) {
                    showToast(errorInfo.getMsg());
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * If an adapter already exists, the page is kept and only a toast is shown; otherwise the
     * whole list becomes a no-network tip (118 x 98 dp image, tip id 2) or an error tip. A null
     * errorInfo returns before the refresh spinner stops.
     */
    private void showBookError(HttpErrorItem errorInfo) {
        if (mRecyclerView == null || errorInfo == null) return;
        mRecyclerView.refreshComplete();
        String errorMsg = errorInfo.getMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "加载数据失败";
        }

        if (mHomeAdapter != null) {
            // Network cases are recognized by substrings of the message: a timeout text or a
            // connect-to-network text.
            if (errorMsg.contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorMsg.contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorMsg);
            }
        } else {
            if (errorMsg.contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (errorMsg.contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.setTipsError(errorMsg);
                mRecyclerView.showError();
            }
        }
    }

    /**
     * Asks for five ad positions in one request and splits the reply by positionId: banner to the
     * view-type 1 row, recommend to a view-type 2 row, work to the mAdPosition row, the
     * english_teaching ad to the floating overlay, and english_home_syyl to a new type 11 row.
     */
    private void loadTextBookAd() {
        String homeBannerAd = GloableParams.getBaseConstants().getAdPositionId("home_banner");
        String homeRecommendAd = GloableParams.getBaseConstants().getAdPositionId("home_recommend");
        String teacherWorkAd = GloableParams.getBaseConstants().getAdPositionId("home_work");
        String teacherTextbookAd = GloableParams.getBaseConstants().getAdPositionId("english_teaching");
        String enSingleSyncLearn = GloableParams.getBaseConstants().getAdPositionId("english_home_syyl");

        AdManager.getInstance().queryAdInfoList(mActivity, new String[]{homeBannerAd, homeRecommendAd, teacherWorkAd, teacherTextbookAd, enSingleSyncLearn}, new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(AdListBean itemData, List<AdListBean> listData, int totalNum, Object... payload) {
                if (TextTools.isEmpty(listData)) return;
                List<AdListBean> bannerList = new ArrayList<>();
                List<AdListBean> recommendList = new ArrayList<>();
                List<AdListBean> teacherWorkList = new ArrayList<>();
                List<AdListBean> teacherTextbookList = new ArrayList<>();
                List<AdListBean> englishSingleSyncLearnList = new ArrayList<>();

                for (AdListBean adItem : listData) {
                    // Entries with no position are skipped; because of the else-if chain, an entry
                    // goes only to the first bucket its position equals.
                    String adPositionId = adItem != null ? TextTools.toString(adItem.getPositionId()) : "";
                    if (TextUtils.isEmpty(adPositionId)) continue;
                    if (adPositionId.equals(homeBannerAd)) {
                        bannerList.add(adItem);
                    } else if (adPositionId.equals(homeRecommendAd)) {
                        recommendList.add(adItem);
                    } else if (adPositionId.equals(teacherWorkAd)) {
                        teacherWorkList.add(adItem);
                    } else if (adPositionId.equals(teacherTextbookAd)) {
                        teacherTextbookList.add(adItem);
                    } else if (adPositionId.equals(enSingleSyncLearn)) {
                        englishSingleSyncLearnList.add(adItem);
                    }
                }

                if (!TextTools.isEmpty(bannerList)) {
                    onRefershBannerAd(bannerList);
                }

                if (!TextTools.isEmpty(recommendList)) {
                    onRefershRecommendAd(recommendList);
                }

                if (!TextTools.isEmpty(teacherWorkList)) {
                    onRefershWorkAd(teacherWorkList);
                }

                if (!TextTools.isEmpty(teacherTextbookList)) {
                    onRefershFloatAd(teacherTextbookList);
                }

                if (!TextTools.isEmpty(englishSingleSyncLearnList)) {
                    onRefershSyylAd(englishSingleSyncLearnList);
                }
            }

            // Ad failures are ignored and the page stays as built.
            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {
            }
        });
    }

    /**
     * Puts the banner list on the first view-type 1 row, which onRefreshView always places at
     * index 0.
     */
    private void onRefershBannerAd(List<AdListBean> bannerList) {

        if (!TextTools.isEmpty(bannerList) && mHomeAdapter != null) {
            List<HomeMainAdapterItem> listData = mHomeAdapter.getListData();
            if (TextTools.isEmpty(listData)) return;
            for (int i = 0; i < listData.size(); i++) {
                HomeMainAdapterItem adapterItem = listData.get(i);
                if (adapterItem != null && adapterItem.getViewType() == 1) {
                    adapterItem.setAdInfoList(bannerList);
                    mHomeAdapter.notifyItemChanged(i);
                    break;
                }
            }
            getMessageStatus();
        }
    }


    private void onRefershRecommendAd(List<AdListBean> recommendList) {
        if (!TextTools.isEmpty(recommendList) && mHomeAdapter != null) {
            List<HomeMainAdapterItem> listData = mHomeAdapter.getListData();
            if (TextTools.isEmpty(listData)) return;
            for (int i = 0; i < listData.size(); i++) {
                HomeMainAdapterItem adapterItem = listData.get(i);
                if (adapterItem != null && adapterItem.getViewType() == 2) {
                    adapterItem.setAdInfoList(recommendList);
                    mHomeAdapter.notifyItemChanged(i);
                    break;
                }
            }

        }
    }

    /**
     * Fills the row at the index stored by onRefreshView after a bounds check; an exception here,
     * for example a null row, is ignored.
     */
    private void onRefershWorkAd(List<AdListBean> workList) {
        try {
            if (!TextTools.isEmpty(workList) && mHomeAdapter != null && mAdPosition >= 0 && mHomeAdapter.getItemCount() > mAdPosition) {
                mHomeAdapter.getItem(mAdPosition).setAdInfoList(workList);
                mHomeAdapter.notifyItemChanged(mAdPosition);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Shows only the first ad in the overlay; a null first item hides it. The close button only
     * hides the view, so the ad returns on the next ad load.
     */
    private void onRefershFloatAd(List<AdListBean> textbookList) {
        try {
            View adView = $(R.id.fl_ad_container);
            if (adView == null) return;
            if (TextTools.isEmpty(textbookList)) return;
            AdListBean adItem = textbookList.get(0);
            if (adItem == null) {
                adView.setVisibility(View.GONE);
                return;
            }

            adView.setVisibility(View.VISIBLE);
            ImageView adImg = getImageView(R.id.iv_ad);
            adImg.setOnClickListener(view -> BannerPageUtils.openBannerAd(getActivity(), adItem));
            getImageView(R.id.iv_close).setOnClickListener(view -> adView.setVisibility(View.GONE));
            String adUrl = adItem.getImageUrl();
            // A URL containing ".gif" is loaded as an animated image; any other URL, even an empty
            // one, goes through the still-image loader after Common.getOssUrl.
            if (!TextUtils.isEmpty(adUrl) && adUrl.contains(".gif")) {
                ImageLoaderUtil.getGifBitmap(mActivity, adImg, Common.getOssUrl(adUrl));
            } else {
                ImageLoaderUtil.getBitmap(mActivity, adImg, Common.getOssUrl(adUrl));
            }

        } catch (Throwable ex) {
            LogUtils.e(ex);
        }

    }

    /**
     * Shared by onRefershSyylAd and addRecommendInfoItem, which both add rows to the adapter's
     * live list.
     */
    private final Object mRecommendAdLockObj = new Object();

    /**
     * Inserts the ad at the index of the first view-type 8 row, between the recommend title and
     * list. Example: title at 7 and list at 8 put the ad at 8 and move the list to 9. Without a
     * list row it appends a recommend title and then the ad at the end.
     */
    private void onRefershSyylAd(List<AdListBean> textbookList) {
        try {
            AdListBean adItem = !TextTools.isEmpty(textbookList) ? textbookList.get(0) : null;
            if (adItem == null || mHomeAdapter == null) return;
            synchronized (mRecommendAdLockObj) {
                List<HomeMainAdapterItem> listData = mHomeAdapter.getListData();
                if (listData == null)
                    listData = new ArrayList<>();
                int recommendPosition = -1;
                for (int i = 0; i < listData.size(); i++) {
                    HomeMainAdapterItem item = listData.get(i);
                    if (item != null && item.getViewType() == 8) {
                        recommendPosition = i;
                        break;
                    }
                }
                if (recommendPosition < 0) {
                    ListTitleItem titleItem = new ListTitleItem();
                    titleItem.setTitle("学习精选");
                    titleItem.setLeftImage(R.drawable.recommend_icon);
                    listData.add(new HomeMainAdapterItem().setViewType(5).setSpanSize(1).setCategoryTitleItem(titleItem));
                    recommendPosition = listData.size();
                }
                List<AdListBean> adInfoList = new ArrayList<>();
                adInfoList.add(adItem);
                listData.add(recommendPosition, new HomeMainAdapterItem().setViewType(11).setSpanSize(2).setAdInfoList(adInfoList));
                if (mHomeAdapter != null) {
                    // An adapter whose list was null or empty receives the new list; otherwise the
                    // existing list was changed in place and only needs a redraw.
                    if (TextTools.isEmpty(mHomeAdapter.getListData())) {
                        mHomeAdapter.setListData(listData);
                    } else {
                        mHomeAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Throwable ex) {
            LogUtils.e(ex);
        }

    }

    /**
     * For teachers or VIP users it checks once per calendar day, using a "yyyyMMdd" key, whether
     * they have a class. The day is recorded before the request, so a failed request still uses up
     * that day's check. Other users go to loadStudentClassId.
     */
    private void loadClassInfo() {
        if (mClassPresenter == null)
            mClassPresenter = new ClassPresenter(this);

        if (Common.isTeacherOrVip()) {
            String currentTimeStr = Utils.dateToString(Calendar.getInstance().getTime(), "yyyyMMdd");
            if (Utils.getValue(mActivity, "CREATE_CLAZZ_DATA", "").equals(currentTimeStr))
                return;
            Utils.putValue(mActivity, "CREATE_CLAZZ_DATA", currentTimeStr);
            mClassPresenter.queryClazzNum(new BaseHttpViewListener<CreateOrJoinNumBean>() {
                @Override
                public void setSuccess(CreateOrJoinNumBean itemData, List<CreateOrJoinNumBean> listData, int totalNum, Object... payload) {
                    if (TextTools.isEmpty(listData)) {
                        AlertCreateClazzDialog.showDialog(getActivity());
                        return;
                    }

                    // Adds manageNums and joinedNums and stops at the first positive total.
                    // Example: manageNums 0 then joinedNums 2 give 2 and no dialog; an empty list
                    // or a total of 0 shows the create-class dialog.
                    int num = 0;
                    for (CreateOrJoinNumBean data : listData) {
                        if ("manageNums".equals(data.getLabel())) {
                            num += data.getNum();
                        } else if ("joinedNums".equals(data.getLabel())) {
                            num += data.getNum();
                        }
                        if (num > 0) {
                            break;
                        }
                    }

                    if (num == 0) {
                        AlertCreateClazzDialog.showDialog(getActivity());
                    }
                }

                @Override
                public void setError(HttpErrorItem errorInfo, Object... payload) {
                }
            });
        } else {
            loadStudentClassId();

        }
    }

    /**
     * 获取学生用户信息
     */
    private void loadStudentClassId() {
        // Does nothing while no holiday row index is set; when one is set, a null user or an error
        // marks the rate as -1.
        if (mHolidayItemPosition == -1) return;
        AppManager.getInstance().geUserInfo(GloableParams.getCurrUserId(), new BaseHttpViewListener<UserItem>() {
            @Override
            public void setSuccess(UserItem itemData, List<UserItem> listData, int totalNum, Object... payload) {
                if (itemData == null) {
                    setPackageFinishRate(-1);
                }
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {
                setPackageFinishRate(-1);
            }
        });
    }

    /**
     * Fetches the recommend list once per fragment while the cache is non-empty, and only with a
     * book id. An empty reply is cached as empty, so the next build fetches again.
     */
    private void loadRecommendInfo() {
        if (!TextTools.isEmpty(mRecommendInfoList)) return;
        if (mBookInfo == null || TextUtils.isEmpty(mBookInfo.getId())) return;
        if (mMessagePresenter == null)
            mMessagePresenter = new MessagePresenter(this);
        String recommendAdPosition = GloableParams.getBaseConstants().getAdPositionId("home_recommend");
        mMessagePresenter.loadAdvertiseList(recommendAdPosition, new BaseHttpViewListener<AdvertiseInfo>() {
            @Override
            public void setSuccess(AdvertiseInfo itemData, List<AdvertiseInfo> listData, int totalNum, Object... payload) {
                mRecommendInfoList = listData;
                if (!TextTools.isEmpty(mRecommendInfoList)) {
                    addRecommendInfoItem();
                }
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {
            }
        });
    }

    /**
     * Needs a book grade; the reply's module sections are merged in by addModuleInfoItem, and
     * errors are ignored.
     */
    private void loadModuleInfo() {
        if (mPresenter == null || mBookInfo == null || TextUtils.isEmpty(mBookInfo.getGrade())) {
            return;
        }
        mPresenter.loadHomeTextbookClassifyInfo(mBookInfo.getGrade(), new BaseHttpViewListener<HomeTextBookModuleInfo>() {
            @Override
            public void setSuccess(HomeTextBookModuleInfo itemData, List<HomeTextBookModuleInfo> listData, int totalNum, Object... payload) {
                addModuleInfoItem(listData);
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... payload) {

            }
        });
    }

    /**
     * Always appends the recommend title and list at the end of the live list, locking on both the
     * fragment and mRecommendAdLockObj so it cannot interleave with onRefershSyylAd.
     */
    private synchronized void addRecommendInfoItem() {
        if ((TextTools.isEmpty(mRecommendInfoList)) || mHomeAdapter == null)
            return;
        try {
            List<HomeMainAdapterItem> listData = mHomeAdapter.getListData();
            if (listData == null)
                listData = new ArrayList<>();

            synchronized (mRecommendAdLockObj) {
                try {
                    ListTitleItem titleItem = new ListTitleItem();
                    titleItem.setTitle("学习精选");
                    titleItem.setLeftImage(R.drawable.recommend_icon);
                    listData.add(new HomeMainAdapterItem().setViewType(5).setSpanSize(1).setCategoryTitleItem(titleItem));
                    listData.add(new HomeMainAdapterItem().setViewType(8).setSpanSize(2).setRecommendInfoList(mRecommendInfoList));
                    if (TextTools.isEmpty(mHomeAdapter.getListData())) {
                        mHomeAdapter.setListData(listData);
                    } else {
                        mHomeAdapter.notifyDataSetChanged();
                    }
                } catch (Throwable ex) {
                    LogUtils.e(ex);
                }
            }
        } catch (Throwable ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Adds a title and a view-type 12 row (span 3) for each "newBookRead" section, matched without
     * regard to case, that has content.
     */
    private void addModuleInfoItem(List<HomeTextBookModuleInfo> moduleList) {
        if (TextTools.isEmpty(moduleList) || mHomeAdapter == null) return;
        List<HomeMainAdapterItem> listData = mHomeAdapter.getListData();
        int recommendItemPosition = -1;
        if (!TextTools.isEmpty(listData)) {
            for (int i = 0; i < listData.size(); i++) {
                HomeMainAdapterItem item = listData.get(i);
                if (item != null && (item.getViewType() == 8 || item.getViewType() == 11)) {
                    recommendItemPosition = i - 1;
                    break;
                }
            }
        }

        List<HomeMainAdapterItem> addList = new ArrayList<>();
        for (HomeTextBookModuleInfo item : moduleList) {
            if (item == null || TextTools.isEmpty(item.getObj())) continue;
            if (!"newBookRead".equalsIgnoreCase(item.getTypeStr())) continue;
            ListTitleItem titleItem = new ListTitleItem();
            // Title id 16 makes childClick open the dubbing home; "更多" in #666666 is shown only
            // when the section has more.
            titleItem.setId(16);
            titleItem.setTitle(TextTools.toString(item.getName()));
            titleItem.setType(item.getTypeStr());
            if (item.isMore()) {
                titleItem.setRightText("更多");
                titleItem.setRightTextColor(Color.parseColor("#666666"));
            }
            addList.add(new HomeMainAdapterItem().setViewType(5).setSpanSize(1).setCategoryTitleItem(titleItem));
            addList.add(new HomeMainAdapterItem().setViewType(12).setSpanSize(3).setModuleResInfoList(item.getObj()));
        }

        // New sections go just before the recommend title, which sits one index before the
        // view-type 8 list or the view-type 11 ad above it. Example: list at 9 gives an insert at
        // 8. If there is no list, or the index is 0 or less, they are appended at the end.
        listData.addAll(recommendItemPosition <= 0 ? listData.size() : recommendItemPosition, addList);
        mHomeAdapter.notifyDataSetChanged();
    }

    /**
     * 功能模块事件处理
     */
    private void openModule(final BookModelPermissionItem item) {
        String moduleId = item != null ? item.getModuleId() : null;
        if (TextUtils.isEmpty(moduleId) || item == null) {
            return;
        }
        // 为 false 时不再统一启动 intent
        boolean isOpenModule = true;
        Intent intent = null;
        switch (item.getModuleId()) {
            // With no book loaded, this and most book-based cases start nothing.
            case "8":
                if (mBookInfo != null) {
                    intent = EnClickReadMainActivity.newIntent(getActivity(), mBookInfo.getId(), mBookInfo.getVersion(), mBookInfo.getGrade(), mBookInfo.getSegment(), mBookInfo.getFascicule());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "readClick", "readClick", "readClick");
                    isOpenModule = false;
                }
                break;
            case "13":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "textAnimation", "textAnimation", "textAnimation");
                    isOpenModule = false;
                }
                break;
            case "20":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "speechList", "speechList", "speechList");
                    isOpenModule = false;
                }
                break;
            case "23":
            case "369":
                // Ids 23 and 369 open the same list; 369 also records a user action.
                if ("369".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "教材精学", "101003", "单词听写图标点击次数", "102004");
                }
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "wordDictation", "wordDictation", "wordDictation");
                    isOpenModule = false;
                }
                break;
            case "25":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "funnyPractice", "funnyPractice", "funnyPractice");
                    isOpenModule = false;
                }
                break;
            case "26":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "listenClick", "listenClick", "listenClick");
                }
                break;
            case "27":
                isOpenModule = false;
                break;
            case "29":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "microClass", "microClass", "microClass");
                    isOpenModule = false;
                }
                break;
            case "31":
            case "311":
                if (mBookInfo != null) {
                    // Passes the fixed id "31" for both 31 and 311; only the stats label differs
                    // by id.
                    intent = GroundingActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getVersion(), mBookInfo.getGrade(), "31", item.getAliasName(), item.getCoverImgPath(), item.getAssistBookId(), item.getFreeCount());
                    String st = "311".equals(item.getModuleId()) ? "初中基础训练" : "基础训练";
                    StatsMgr.addUserActionEventForBtn("english", "10100", "英语首页入口", "100100", st, "100200", st);
                }
                break;
            case "32":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "listenText", "listenText", "listenText");
                    isOpenModule = false;
                }
                break;
            case "33":
                intent = SelectCreateHomewordActivity.newIntent(mActivity);
                break;
            case "34":
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "doHomework", "doHomework", "doHomework");
                intent = StuHomeworkHomeActivity.newIntent(mActivity);
                break;
            case "35":
                intent = ClassListActivity.newIntent(mActivity);
                break;
            case "36":
                intent = WebActivity.newIntent(mActivity, "", "12", false, true, true, false, "");
                break;
            case "37":
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "myClass", "myClass", "myClass");
                intent = ClazzHomeActivity.newIntent(mActivity);
                break;
            case "39":
                intent = SelectCheckHomeworkActivity.newIntent(mActivity);
                break;
            case "40": {
                SerializableMap sMap = new SerializableMap();
                HashMap<String, String> mapData = new HashMap<>(2);
                mapData.put("userId", GloableParams.getCurrUserId());
                mapData.put("subject", "english");
                sMap.setMap(mapData);
                intent = WebActivity.newIntent(mActivity, "错题本", "44", false, true, true, false, false, sMap, "", "");
                StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口", "100027", "错题本图标", "100034", "错题本图标");
                break;
            }
            case "42":
                // Started here while intent stays null, so the shared start at the end is skipped.
                startActivity(ZzyActivity.newIntent(mActivity));
                break;
            case "43":
                startActivity(ZybActivity.newIntent(mActivity));
                break;
            case "45":
                showToast("暂不支持");
                break;
            case "46":
                // With a book, the book fields are passed; without one, the screen opens with no
                // arguments.
                if (mBookInfo != null) {
                    startActivity(EasyWordsWelcomeActivity.newIntent(mActivity, mBookInfo.getId(), mBookInfo.getName(), mBookInfo.getVersion(), mBookInfo.getGrade()));
                    break;
                }
                startActivity(EasyWordsWelcomeActivity.newIntent(mActivity));
                break;
            case "47":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "bookDubbingList", "bookDubbingList", "bookDubbingList");
                    isOpenModule = false;
                }
                break;
            case "48":
            case "49":
            case "50":
            case "51":
                if (mBookInfo != null) {
                    startActivity(ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName()));
                }
                break;
            case "101":
            case "102":
            case "103":
            case "104":
            case "105":
            case "106":
                showToast("暂不支持");
                break;
            case "111":
            case "373":
                if ("373".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "教材精学", "101003", "知识过关图标点击次数", "102009");
                }
                // Sends the module id and subject as a click upload before opening the list; a
                // JSON error is printed and the upload still goes out.
                if (mBookInfo != null) {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "knowledge_through", "knowledge_through", "knowledge_through");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("moduleId", item.getModuleId());
                        json.put("subject", mBookInfo.getSubject());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    AppManager.getInstance().uploadClick(json);
                    startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getName(), null, null, item.getFreeCount()));
                }
                break;
            case "112":
            case "372":
                if ("372".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "教材精学", "101003", "语法讲解图标点击次数", "102008");
                }
                if (mBookInfo != null) {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "explanation_grammar", "explanation_grammar", "explanation_grammar");
                    JSONObject json = new JSONObject();
                    try {
                        json.put("moduleId", item.getModuleId());
                        json.put("subject", mBookInfo.getSubject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppManager.getInstance().uploadClick(json);
                    startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getName(), null, null, item.getFreeCount()));
                }
                break;
            case "113":
            case "114":
            case "133":
            case "368":
            case "370":
            case "371":
            case "374":
                // These ids record their own stats, then onClickTestBreak picks the page.
                if ("374".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "小升初真题专题卷点击次数", "102003");
                } else if ("371".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "口语训练图标点击次数", "102007");
                } else if ("368".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "单元测试卷图标点击次数", "102005");
                } else if ("370".equals(item.getModuleId())) {
                    saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "听力专项图标点击次数", "102006");
                }
                onClickTestBreak(item);
                break;
            case "128":
            case "129": {
                if (mBookInfo == null) break;
                SerializableMap sMap = new SerializableMap();
                HashMap<String, String> mapData = new HashMap<>(9);
                mapData.put("userid", GloableParams.getCurrUserId());
                mapData.put("bookId", mBookInfo.getId());
                // The fascicule comes from the book name: a name with 上册 gives "up", one with 下册
                // gives "down", and any other gives "all".
                mapData.put("fascicule", mBookInfo.getName().contains("上册") ? "up" : mBookInfo.getName().contains("下册") ? "down" : "all");
                mapData.put("grade", mBookInfo.getGrade());
                mapData.put("version", mBookInfo.getVersion());
                mapData.put("subject", mBookInfo.getSubject());
                mapData.put("freeNum", "" + item.getFreeCount());
                mapData.put("moduleConfigId", moduleId);
                mapData.put("bookName", mBookInfo.getName());
                mapData.put("segment", mBookInfo.getSegment());

                sMap.setMap(mapData);
                startActivity(WebActivity.newIntent(mActivity, "", "60", false, true, true, false, false, sMap, "", ""));
                if ("128".equals(item.getModuleId())) {
                    saveUserAction("英语首页入口", "10043", "听说专项", item.getModuleId(), "初中人机对话", "102029");
                } else {
                    saveUserAction("英语首页入口", "10209", "教材精学", item.getModuleId(), "小学人机对话", "102041");
                }
                break;
            }
            case "132":
                if (mBookInfo != null) {
                    startActivity(NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName()));
                }
                break;
            case "134": {
                SerializableMap sMap3 = new SerializableMap();
                HashMap<String, String> map3 = new HashMap<>();
                if (mBookInfo != null) {
                    map3.put("version", mBookInfo.getVersion());
                    map3.put("grade", mBookInfo.getGrade());
                    map3.put("fascicule", mBookInfo.getFascicule());
                    map3.put("segment", mBookInfo.getSegment());
                    map3.put("subject", mBookInfo.getSubject());
                    map3.put("userId", GloableParams.getCurrUserId());
                    map3.put("freeNum", "" + item.getFreeCount());
                    sMap3.setMap(map3);
                    startActivity(WebActivity.newIntent(mActivity, "互动视频", "10", false, true, true, false, false, sMap3, "", ""));
                    saveUserAction("英语首页入口", "10029", "全脑记词图标", "100105", "全脑记词图标", "100205");
                }
                break;
            }
            case "149": {
                SerializableMap sMap4 = new SerializableMap();
                HashMap<String, String> mapData4 = new HashMap<>();
                SemesterBean.SemesterDataBean semesterDataBean1 = GloableParams.getSemesterDataBean();
                // Same rule as row case 7, but the data comes from GloableParams, which
                // loadClickReadBookIds sets.
                String hasCard = semesterDataBean1 != null && (!TextUtils.isEmpty(semesterDataBean1.getUserId()) || !TextUtils.isEmpty(semesterDataBean1.getHomeworkGearId())) ? "1" : "";

                mapData4.put("btnShow", hasCard);
                sMap4.setMap(mapData4);
                startActivity(WebActivity.newIntent(mActivity, "", "40", false, true, false, sMap4, "", ""));
                break;
            }
            case "150":
                // A non-empty tip replaces opening the book. Otherwise a network check comes
                // first, then a loading state, and the relation id is remembered; the book opens
                // only when the host is a BaseActivity.
                if (!TextUtils.isEmpty(item.getPepTip())) {
                    Utils.showToast(item.getPepTip());
                    break;
                }
                if (Utils.isNetworkAvailable(mActivity)) {
                    showLoading();
                    currentBookRelationId = item.getBookRelationId();
                    if (mActivity instanceof BaseActivity) {
                        RJClickReadMgr.getInstance().openBook(((BaseActivity) mActivity), item.getBookId(), currentBookRelationId, "150", null);
                    }
                } else {
                    showToast("网络不可用，请先检查网络！");
                }
                break;
            case "151":
            case "1511": {
                SerializableMap sMap1 = new SerializableMap();
                HashMap<String, String> mapData1 = new HashMap<>();

                // Both ids open the member center with moduleConfigId fixed to "151"; moduleType
                // is "1" when the "aivip" module is enabled, otherwise "0".
                mapData1.put("moduleConfigId", "151");
                mapData1.put("type", Utils.getVipType("english"));
                mapData1.put("channel", GloableParams.getChannel());
                mapData1.put("promote_group", "901");
                mapData1.put("promote_plan", "");
                mapData1.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");

                sMap1.setMap(mapData1);
                if (mActivity != null) {
                    startActivity(WebActivity.newIntent(mActivity, "会员中心", "20", false, true, true, false, false, sMap1, "", ""));
                }
                break;
            }
            case "251":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName(), item.getFreeCount());
                    startActivityForResult(intent, 2001);
                    isOpenModule = false;
                }
                break;
            case "361":
                if (mBookInfo != null) {
                    startActivity(MoorListenActivity.newIntent(mActivity, mBookInfo.getVersion(), mBookInfo.getGrade(), mBookInfo.getFascicule(), mBookInfo.getName()));
                }
                break;
            case "362": {
                Activity mActivity1 = mActivity;
                if (mActivity1 != null) {
                    startActivity(PanListenHomeActivity.newIntent(mActivity1));
                }
                break;
            }
            case "366":
                intent = ListenTextMainActivity.newIntent(mActivity, item.getFreeCount());
                break;
            case "367":
                intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                break;
            case "375":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), item.getModuleId(), item.getAliasName());
                }
                break;
            case "376":
            case "377":
                if (mBookInfo != null) {
                    intent = MoorListenMainActivity.newIntent(mActivity, item.getModuleId());
                }
                break;
            case "461":
                startActivity(EasyWordHomeActivity.newIntent(getActivity(), item.getFreeCount()));
                StatsMgr.addClickEvent("english", "", "10290", "英语首页入口", "100019", "巧记单词（新）", "100063", "巧记单词（新）图标", "button");
                break;
            case "520": {
                // The semester data attached by onRefreshView decides the screen: a homework gear
                // id opens the exercise main screen, otherwise the receive screen; with no data
                // the web page "40" opens instead.
                SemesterBean.SemesterDataBean semesterDataBean = item.getSemesterDataBean();
                if (semesterDataBean != null) {
                    startActivity(!TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())
                            ? UnitSyncExerciseMainActivity.newIntent(mActivity, semesterDataBean)
                            : UnitSyncExerciseReceiveActivity.newIntent(mActivity, semesterDataBean));
                    saveUserAction("英语首页入口", "10029", "单元练习计划图标", "100028", "单元练习计划图标", "100041");
                    break;
                }
                startActivity(WebActivity.newIntent(mActivity, "", "40", false, true, true, false, ""));
                break;
            }
            case "1347":
                intent = GrammarStudyMainActivity.newIntent(mActivity);
                break;
            case "2000":
                if (mBookInfo != null) {
                    intent = NewSpeechMainActivity.newIntent(getActivity(), mBookInfo.getId(), item.getModuleId(), mBookInfo.getName());
                    startActivityForResult(intent, 2001);
                    saveUserAction("英语首页入口", "10290", "教材精学", "100105", "语音评测（新）", "100242");
                    isOpenModule = false;
                }
                break;
            default:
                // Unknown ids open the grounding screen only when the module has an assist book id
                // and a book is loaded.
                if (mBookInfo != null && !TextUtils.isEmpty(item.getAssistBookId())) {
                    intent = GroundingActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getVersion(), mBookInfo.getGrade(), item.getModuleId(), item.getAliasName(), item.getCoverImgPath(), item.getAssistBookId(), item.getFreeCount());
                }
                break;
        }

        //是否开启指定的模块
        if (!isOpenModule || intent == null) return;
        startActivity(intent);
    }

    /**
     * Picks a test or practice page for a module. Without a book or module id it shows only a
     * network-error toast. It then uploads the click; 111 and 112 open list pages, 133 and 371
     * open web page "28", and every other id sends stats, opens page "28" and passes a page
     * address to Utils.printUrl.
     */
    private void onClickTestBreak(BookModelPermissionItem item) {
        String moduleId = item != null ? item.getModuleId() : null;
        if (mBookInfo == null || TextUtils.isEmpty(moduleId)) {
            showToast("网络异常!");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("moduleId", moduleId);
            json.put("subject", mBookInfo.getSubject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppManager.getInstance().uploadClick(json);
        if ("111".equals(moduleId)) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "knowledge_through", "knowledge_through", "knowledge_through");
            startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), moduleId, item.getName(), null, null, item.getFreeCount()));
        } else if ("112".equals(moduleId)) {
            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "explanation_grammar", "explanation_grammar", "explanation_grammar");
            startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(), mBookInfo.getName(), moduleId, item.getName(), null, null, item.getFreeCount()));
        } else if ("133".equals(moduleId) || "371".equals(moduleId)) {
            SerializableMap sMap = new SerializableMap();
            HashMap<String, String> mapData = new HashMap<>(8);
            mapData.put("userid", GloableParams.getCurrUserId());
            mapData.put("bookId", mBookInfo.getId());
            mapData.put("fascicule", mBookInfo.getName().contains("上册") ? "up" : mBookInfo.getName().contains("下册") ? "down" : "all");
            mapData.put("grade", mBookInfo.getGrade());
            mapData.put("version", mBookInfo.getVersion());
            mapData.put("subject", mBookInfo.getSubject());
            mapData.put("freeNum", "" + item.getFreeCount());
            mapData.put("moduleConfigId", moduleId);
            sMap.setMap(mapData);
            saveUserAction("英语首页入口", "10029", "口语模测图标", "100046", "口语模测点击按钮", "100055");
            startActivity(WebActivity.newIntent(mActivity, "", "28", false, true, true, false, false, sMap, "", ""));
        } else {
            if ("113".equals(moduleId)) {
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "listenExam", "listenExam", "listenExam");
            } else {
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "unitExam", "unitExam", "unitExam");
            }

            if ("113".equals(moduleId)) {
                StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口",
                        "100018", "听力专项",
                        "100024", "听力专项图标");
            } else if ("114".equals(moduleId)) {
                StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口",
                        "100018", "单元测试卷",
                        "100020", "单元测试卷图标");
            }

            SerializableMap sMap = new SerializableMap();
            HashMap<String, String> mapData = new HashMap<>(8);
            // Same name rule as above: 上册 gives up, 下册 gives down, anything else gives all.
            String fascicule;
            if (mBookInfo.getName().contains("上册")) {
                fascicule = "up";
            } else if (mBookInfo.getName().contains("下册")) {
                fascicule = "down";
            } else fascicule = "all";
            mapData.put("userid", GloableParams.getCurrUserId());
            mapData.put("bookId", mBookInfo.getId());
            mapData.put("fascicule", fascicule);
            mapData.put("grade", mBookInfo.getGrade());
            mapData.put("version", mBookInfo.getVersion());
            mapData.put("subject", mBookInfo.getSubject());
            mapData.put("freeNum", "" + item.getFreeCount());
            mapData.put("moduleConfigId", moduleId);
            sMap.setMap(mapData);
            startActivity(WebActivity.newIntent(mActivity, "", "28", false, true, true, false, false, sMap, "", ""));
            // Built from the book id, grade, fascicule and version, with the subject and segment
            // fixed.
            String listenExamUrl = "https://m.learning.example/v2/app/wxApplets/msgPush.html?type=tinglizhuanxiang" +
                    "&bookId=" + mBookInfo.getId() +
                    "&subject=english" +
                    "&grade=" + mBookInfo.getGrade() +
                    "&segment=primary" +
                    "&fascicule=" + fascicule +
                    "&version=" + mBookInfo.getVersion();
            Utils.printUrl(mActivity, listenExamUrl, "听力专项");
        }
    }

    /**
     * Type 3 only refreshes message status. Every other type clears the cached package finish rate
     * and reloads; type 1 also clears the cached book request first, so the book is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookListEvent event) {
        if (event.getType() == 3) {
            getMessageStatus();
        } else {
            if (event.getType() == 1) {
                NetWorkCacheUtils.getInstance().delCacheDate("book/get");
            }
            NetWorkCacheUtils.getInstance().delCacheDate("v2/homework/queryPackageFinishRateByStudent");
            loadData();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookVersionEvent event) {
        loadData();
    }

    /**
     * Stores the new maps and refreshes badges on every view-type 6 grid already shown, redrawing
     * each grid that has modules; grids built later read the same maps in onRefreshView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ModulesEvent event) {
        mModuleMap = event.getMap();
        mNumMap = event.getNumsMap();
        if (mHomeAdapter != null && mHomeAdapter.getItemCount() > 0) {
            for (int i = 0; i < mHomeAdapter.getItemCount(); i++) {
                if (mHomeAdapter.getItemViewType(i) == 6) {
                    HomeMainAdapterItem item = mHomeAdapter.getItem(i);
                    List<BookModelPermissionItem> modules = item != null ? item.getTextbookModuleList() : null;
                    if (!TextTools.isEmpty(modules)) {
                        for (BookModelPermissionItem module : modules) {
                            setHasNew(module);
                        }
                        mHomeAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isUserVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isUserVisible = true;
    }

    /**
     * Badges for modules 35 and 37 are set only once any module map has arrived; the count for 34
     * needs only the "homeworkNum" entry. Returns the same object it was given.
     */
    private BookModelPermissionItem setHasNew(BookModelPermissionItem data) {
        if (data != null && !TextUtils.isEmpty(data.getModuleId())) {
            String indexId = data.getModuleId();
            if (mModuleMap != null) {
                switch (indexId) {
                    case "35":
                        data.setHasNewMessage(AppManager.getInstance().moduleIsNew("clazz_manage"));
                        break;
                    case "37":
                        data.setHasNewMessage(AppManager.getInstance().moduleIsNew("my_clazz"));
                        break;
                }
            }
            if ("34".equals(indexId) && mNumMap != null && mNumMap.containsKey("homeworkNum")) {
                data.setHasNewMessageNum(mNumMap.get("homeworkNum"));
            }
        }
        return data;
    }

    /**
     * 上传用户操作行为
     */
    private void saveUserAction(String columnName, String columnId, String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();

        kvBean.setSubject("english");
        kvBean.setColumnName(columnName);
        kvBean.setColumnId(columnId);
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    /**
     * Reloads the page when a unit sync receive success is broadcast; any exception is dropped.
     */
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.evrovo.yyb.unit.sync.receive.success".equals(intent.getAction())) {
                    loadData();
                }
            } catch (Throwable ex) {
            }
        }
    };

    /**
     * Local broadcast only, so the action is received from inside the app; registration errors are
     * ignored.
     */
    private void registerReceiver() {
        try {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evrovo.yyb.unit.sync.receive.success");
            broadcastManager.registerReceiver(mHomeReceiver, intentFilter);
        } catch (Throwable ex) {
        }
    }

    private void unRegisterReceiver() {
        try {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
            broadcastManager.unregisterReceiver(mHomeReceiver);
        } catch (Throwable ex) {
        }
    }

    @Override
    public void loadData(List<NewsListItem> listData, int totalNum, int maxCount) {

    }

    @Override
    public void setBanner(List<BannerItem> listItems) {

    }

    @Override
    public void setInfomationError(HttpErrorItem error) {

    }

    /**
     * Sets the percent on the holiday row only when its index is set and the row exists, then
     * redraws that row.
     */
    @Override
    public void setPackageFinishRate(int finishRate) {
        if (mHomeAdapter != null && mHolidayItemPosition != -1 && mHomeAdapter.getItem(mHolidayItemPosition) != null) {
            mHomeAdapter.getItem(mHolidayItemPosition).setZybPercent(finishRate);
            mHomeAdapter.notifyItemChanged(mHolidayItemPosition);
        }
    }

    /**
     * Only stores the id; the change shows on the next loadData.
     */
    public void setCurrentBookId(String bookId) {
        Utils.putValue(BaseApp.getInstance(), "BOOK_ID", bookId);
    }

    /**
     * First load, 500 ms after the fragment is first shown; onFinish runs once, and the load is
     * skipped if the host is finishing.
     */
    @Override
    protected void onFirstUserVisible() {
        new CountDownTimer(500, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!mActivity.isFinishing()) {
                    loadData();
                }
            }
        }.start();
    }

    @Override
    protected void onUserVisible() {
        // Redraws every row so that badge and state changes made while hidden appear, then resumes
        // the banner; onUserInvisible pauses it.
        if (mHomeAdapter != null) {
            mHomeAdapter.notifyDataSetChanged();
        }
        if (mHomeAdapter != null) {
            mHomeAdapter.startBannerAutoPlay();
        }
    }

    @Override
    protected void onUserInvisible() {
        if (mHomeAdapter != null) {
            mHomeAdapter.stopBannerAutoPlay();
        }
    }

    /**
     * Undoes the registrations from onCreate, ignoring failures, and stops adapter animations.
     */
    @Override
    protected void detoryViewAndThing() {
        unRegisterReceiver();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignore) {
        }
        if (mHomeAdapter != null) {
            mHomeAdapter.releaseAnim();
        }
    }

    private void getMessageStatus() {

    }

    /**
     * Set by the host; after each successful book load it receives the title (grade text plus
     * fascicule text) and the version text.
     */
    private OnBookNameListener mOnBookNameListener;

    public void setOnBookNameListener(OnBookNameListener onBookNameListener) {
        mOnBookNameListener = onBookNameListener;
    }

    public interface OnBookNameListener {
        void onRefresh(String word, String version);
    }
}
