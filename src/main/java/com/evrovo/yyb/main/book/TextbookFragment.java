/*
 * Builds and drives the English textbook home screen as a 12-column grid whose rows come from the
 * current book's modules and columns, with banner and ad slots filled in later by separate ad
 * requests. A load runs refresh, then getBookList when there is no stored book id or on the first
 * run, then getBookInfo, getClickReadBookIds and the semester query, and ends in createModelView.
 * A failure before the book is known ends in showBookError; a failure after it still builds the
 * list, without relation or semester data. Each createModelView creates a new adapter and then
 * starts loadBanner and loadClassInfo, so ads and class prompts land on the newest rows. Clicks
 * are routed by row view type, module tiles go through openModel, and EventBus events or a local
 * broadcast trigger reloads or badge updates on existing rows.
 */
package com.evrovo.yyb.main.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.easywords.EasyWordsWelcomeActivity;
import com.evrovo.book.grounding.GroundingActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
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
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.book.model.BookCategoryItem;
import com.evrovo.yyb.main.englishlisten.MoorListenActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.main.holidayhomework.ZybActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IZybMainView;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;
import com.evrovo.yyb.message.model.MessagePresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.news.model.NewsListItem;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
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
 * 教材首页
 */
public class TextbookFragment extends BaseFragment<BookPresenter> implements InformationView, IZybMainView {

    /**
     * Pull-to-refresh grid list. Its spinner is stopped at several points in the load chain, so a
     * stuck spinner usually means a path that skips refreshComplete.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Replaced by every createModelView and null until the first build. Many callbacks return
     * early while it is null, and showBookError uses null-ness to choose between a toast and a
     * full-page tip.
     */
    private TextbookAdapter mAdapter;
    /**
     * Current book details. Set only by a successful getBookInfo, and read by createModelView and
     * by most click routes, which skip book-dependent screens while it is null.
     */
    private BookInfoItem mBookInfo;
    /**
     * Created lazily by getMessageStatus and reused afterwards.
     */
    private MessagePresenter messagePresenter;

    /**
     * Created lazily by loadClassInfo and reused afterwards.
     */
    private ClassPresenter classPresenter;
    /**
     * Registered in initViewsAndEvents and unregistered in detoryViewAndThing; the two must stay
     * paired or the receiver outlives the view.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private ModulePresenter modulePresenter;
    /**
     * Adapter index of the row that shows a package finish percentage. It is reset to -1 by
     * refresh, and getStudentClassId and setPackageFinishRate both do nothing while it is -1.
     */
    private int holidayItemPosition = -1;
    /**
     * Module map from the last ModulesEvent. setHasNew updates the module 37 and 35 flags only
     * when this is non-null.
     */
    private Map<String, Boolean> mapModules;
    /**
     * Counts from the last ModulesEvent. The "homeworkNum" entry becomes the badge number on
     * module 34 tiles, both when rows are built and when a later event arrives.
     */
    private Map<String, Integer> numMap;
    /**
     * Index of the type-10 ad row in the current list. createModelView sets it to -1 first and
     * only changes it when the book has a column list.
     */
    private int adPosition;
    /**
     * Book id to relation id map from getClickReadBookIds. Module 150 tiles are added only while
     * it is non-null, and a later null response keeps the previous map.
     */
    private Map<String, String> relationMap;
    private List<AdListBean> adInfoBeanList;

    public TextbookFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments; all of its data is loaded later through refresh.
     */
    public static TextbookFragment newInstance() {
        TextbookFragment fragment = new TextbookFragment();
        return fragment;
    }


    /**
     * Puts the homework-slot ads from loadBanner into the type-10 row and redraws only that row
     * instead of the whole list.
     */
    public void setAdInfoBeanList(List<AdListBean> adInfoBeanList) {
        // Requires mAdapter to exist. adPosition is the type-10 row from the last createModelView.
        // If that build had no book column list, adPosition is -1 and nothing is written.
        if (adPosition < 0) {
            return;
        }
        mAdapter.getItem(adPosition).setAdInfoBeanList(adInfoBeanList);
        mAdapter.notifyItemChanged(adPosition);
    }

    /**
     * Runs once when the view is set up. It registers for EventBus and the local broadcast, and
     * both are undone in detoryViewAndThing.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        EventBus.getDefault().register(this);
        mPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh also asks the first fragment of the host to update its message
                // status. This assumes the host is MainActivity and that index 0 holds an
                // EnglishFragment; otherwise the casts throw.
                refresh();
                EnglishFragment fragment1 = (EnglishFragment) ((MainActivity) getActivity()).mFragments.get(0);
                fragment1.getMessageStatus();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping an error or empty tip retries the whole load chain.
                refresh();
            }
        });

        // Any local broadcast with the unit-sync-received action reloads the page, so newly
        // received exercises show up.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        IntentFilter filter = new IntentFilter("com.evrovo.yyb.unit.sync.receive.success");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, filter);
        modulePresenter = new ModulePresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.book_fragment;
    }

    /**
     * Delays the first load by 500 ms with a one-shot timer whose tick interval equals its length,
     * so onTick does no work.
     */
    @Override
    protected void onFirstUserVisible() {
        CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Skips the load if the activity began finishing during the delay, so no requests
                // start for a closing screen.
                if (!mActivity.isFinishing()) {
                    refresh();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Starts the load chain. While the "first_english_select_book" flag is unset (read with a
     * default of true), it is cleared and the book is picked from the list even if an id is
     * stored. Later calls fetch the stored id directly. With no stored id, the list path is always
     * used.
     */
    public void refresh() {
        // Starts a module query in AppManager alongside the book chain.
        AppManager.getInstance().queryAllModules();
        if (mRecyclerView != null) {
            // Stops the pull spinner at once; the chain stops it again on success or error.
            mRecyclerView.refreshComplete();
        }
        // Clears the holiday row index, since the rows it pointed to are about to be rebuilt.
        holidayItemPosition = -1;
        String bookId = getCurrentBookId();
        if (!TextUtils.isEmpty(bookId)) {
            if (Utils.getBooleanValue(BaseApp.getInstance(), "first_english_select_book", true)) {
                Utils.putBooleanValue(BaseApp.getInstance(), "first_english_select_book", false);
                getBookList();
            } else {
                // Cleared before the fetch so a failed request does not leave the previous book in
                // place.
                mBookInfo = null;
                getBookInfo(bookId);
            }

        } else {
            getBookList();
        }

    }

    /**
     * Picks a book from the English book list that matches the user's version, grade and
     * fascicule, falls back to the first entry, and then loads that book's details.
     */
    private void getBookList() {
        // Created lazily in case this runs before initViewsAndEvents has set the presenter.
        if (mPresenter == null) {
            mPresenter = new BookPresenter(this);
        }
        // The current user is used without a null check, and empty version or grade fields fall
        // back to fixed defaults.
        User user = GloableParams.getCurrUser();
        String version = TextUtils.isEmpty(user.getEnVersion()) ? "xsb2" : user.getEnVersion();
        String grade = TextUtils.isEmpty(user.getGradeId()) ? BookPresenter.EN_DEF_GRADE_ID : user.getGradeId();
        String scenario = Utils.getFascicule();

        BaseHttpViewListener<BookInfoItem> holiday = new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem t, @Nullable List<BookInfoItem> ts, int totalPage, Object... params) {
                mBookInfo = null;
                if (ts != null) {
                    for (int i = 0; i < ts.size(); i++) {
                        // Version and fascicule must match exactly, while grade only needs to
                        // contain the user's grade. For example, a book grade "3,4" matches user
                        // grade "3". The first match wins because of the break.
                        if (ts.get(i).getVersion().equals(version)
                                && ts.get(i).getGrade().contains(grade)
                                && ts.get(i).getFascicule().equals(scenario)) {
                            mBookInfo = ts.get(i);
                            break;
                        }
                    }
                    // With no match, the first book in a non-empty list is used, so only a null or
                    // empty list reaches the error below.
                    if (mBookInfo == null && !ts.isEmpty()) {
                        mBookInfo = ts.get(0);
                    }
                }
                if (mBookInfo != null) {
                    getBookInfo(mBookInfo.getId());
                } else {
                    // Builds an error with code 1 and a "failed to get book list" message so
                    // showBookError can show it like a network error.
                    showBookError(new HttpErrorItem(1, "", "获取书本列表失败"));
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                showBookError(error);
            }
        };
        mPresenter.getBookListByEnglish(holiday);
    }

    /**
     * Fetches one book's details. On success it publishes the book globally, sets the app's book
     * version, sends the display name to the listener, and moves on to getClickReadBookIds. A null
     * body is treated as an error.
     */
    private void getBookInfo(String bookId) {
        if (mPresenter == null) {
            mPresenter = new BookPresenter(this);
        }

        BaseHttpViewListener<BookInfoItem> bookInfoListener = new BaseHttpViewListener<BookInfoItem>() {

            @Override
            public void setSuccess(@Nullable BookInfoItem t, @Nullable List<BookInfoItem> ts, int totalPage, Object... params) {
                if (t != null) {
                    // Stops the spinner as soon as the book arrives; the rest of the chain only
                    // rebuilds rows.
                    mRecyclerView.refreshComplete();
                    mBookInfo = t;
                    // Stored in GloableParams so other screens read the same current book.
                    GloableParams.setBookInfoItem(mBookInfo);
                    BaseApp.getBaseApp().setBookVersion(mBookInfo.getVersion());
                    if (onBookNameListener != null) {
                        // The first argument joins the grade text and fascicule text; the second
                        // is the version text.
                        onBookNameListener.onRefresh(mBookInfo.getGradeStr() + mBookInfo.getFasciculeStr(), mBookInfo.getVersionStr());
                    }
                    getClickReadBookIds();
                } else {
                    showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                showBookError(error);
            }
        };
        mPresenter.getBook(bookId, bookInfoListener);

    }

    /**
     * Two requests in sequence, first the relation map and then the semester data, and each path
     * ends in createModelView. If the first fails, the semester query is skipped, so module 149
     * becomes a single type-35 row instead of the type-37 pair.
     */
    private void getClickReadBookIds() {
        mPresenter.getClickReadBookIds(new BaseHttpViewListener<Map<String, String>>() {
            @Override
            public void setSuccess(@Nullable Map<String, String> data, @Nullable List<Map<String, String>> list, int totalPage, Object... params) {
                if (data != null) {
                    // A null map keeps the previous relationMap, so module 150 tiles can still use
                    // older relation ids.
                    relationMap = data;
                }
                // Runs only after the relation request succeeds, so createModelView sees the
                // newest relationMap.
                mPresenter.querysemesterdata(new BaseHttpViewListener<SemesterBean>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable SemesterBean semesterBean, @Nullable @org.jetbrains.annotations.Nullable List<SemesterBean> list, int i, Object... objects) {
                        SemesterBean.SemesterDataBean sd = null;
                        if (semesterBean != null && semesterBean.getSemesterData() != null) {
                            sd = semesterBean.getSemesterData();
                            // Stored globally only when present; a response without semester data
                            // leaves the previous global value in place.
                            GloableParams.setSemesterDataBean(sd);
                        }
                        // Passes a null error so the list is built in its normal branch even when
                        // there is no semester data.
                        createModelView(null, sd);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {
                        showToast(error.getMsg());
                        createModelView(null, null);
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                showToast(error.getMsg());
                createModelView(null, null);
            }
        });
    }

    /**
     * Rebuilds all rows and a new adapter from mBookInfo, relationMap, numMap and the given
     * semester data, then starts the ad and class requests. Each row carries a view type and a
     * span out of 12: for example, 12 fills a line, 6 is half, and 3 is a quarter.
     */
    private void createModelView(HttpErrorItem error, SemesterBean.SemesterDataBean mSemessterDataBean) {
        List<BookCategoryItem> list = new ArrayList<>();
        // Reset so setAdInfoBeanList writes nothing when this build has no type-10 row.
        adPosition = -1;

        //轮播图
        BookCategoryItem item = new BookCategoryItem().setItemViewType(0).setSpanSize(12);
        // Row 0 is the banner row in every build; loadBanner and getMessageStatus write directly
        // to getItem(0) on that basis.
        list.add(item);

        if (error == null) {

            if (mBookInfo != null && mBookInfo.getIndexBookModuleInfoList() != null) {
                BookModelPermissionItem modelPermissionItem = null;
                // Type -2 rows are full-width spacers and are added in pairs around each section.
                list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));
                list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));
                // The tile width depends on the count of index entries, including 149 and 148,
                // which never become tiles. For example, 5 entries give span 3 (four per line), 3
                // entries give span 4 (three per line), and 4 entries including 149 give three
                // tiles at span 3.
                boolean isGraterThanThrer = mBookInfo.getIndexBookModuleInfoList().size() > 3;
                for (int j = 0; j < mBookInfo.getIndexBookModuleInfoList().size(); j++) {
                    String moduleId = mBookInfo.getIndexBookModuleInfoList().get(j).getModuleId();
                    // Module 149 is kept aside and shown below the tiles; if it appears more than
                    // once, the last one wins.
                    if ("149".equals(moduleId)) {
                        modelPermissionItem = mBookInfo.getIndexBookModuleInfoList().get(j);
                    } else if ("148".equals(moduleId)) {
                        // Module 148 is never shown among the index tiles.
                        continue;
                    } else {
                        switch (moduleId) {
                            case "34":
                                // Module 34 gets the homework count from numMap as its badge
                                // number when that key is present; otherwise it is a plain tile.
                                if (null != numMap) {
                                    if (numMap.containsKey("homeworkNum")) {
                                        item = new BookCategoryItem().setItemViewType(2).setSpanSize(isGraterThanThrer ? 3 : 4).setModelItem(mBookInfo.getIndexBookModuleInfoList().get(j)).setHasNewMessageNum(numMap.get("homeworkNum"));
                                        list.add(item);
                                    } else {
                                        item = new BookCategoryItem().setItemViewType(2).setSpanSize(isGraterThanThrer ? 3 : 4).setModelItem(mBookInfo.getIndexBookModuleInfoList().get(j));
                                        list.add(item);
                                    }
                                } else {
                                    item = new BookCategoryItem().setItemViewType(2).setSpanSize(isGraterThanThrer ? 3 : 4).setModelItem(mBookInfo.getIndexBookModuleInfoList().get(j));
                                    list.add(item);
                                }
                                break;
                            case "37":
                                // Module 37 gets its "new" flag from AppManager's "my_clazz"
                                // state.
                                item = new BookCategoryItem().setItemViewType(2).setSpanSize(isGraterThanThrer ? 3 : 4).setModelItem(mBookInfo.getIndexBookModuleInfoList().get(j)).setHasNewMessage(AppManager.getInstance().moduleIsNew("my_clazz"));
                                list.add(item);
                                break;
                            default:
                                item = new BookCategoryItem().setItemViewType(2).setSpanSize(isGraterThanThrer ? 3 : 4).setModelItem(mBookInfo.getIndexBookModuleInfoList().get(j));
                                list.add(item);
                                break;

                        }

                    }


                }
                list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));
                list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));

                // With semester data, module 149 becomes two half-width type-37 rows: pos 0
                // carries the module and pos 1 carries the semester data. Without it, module 149
                // becomes one full-width type-35 row. Without module 149, neither appears.
                if (modelPermissionItem != null) {
                    if (mSemessterDataBean != null) {
                        list.add(new BookCategoryItem().setItemViewType(37).setSpanSize(6).setModelItem(modelPermissionItem).setPos(0));
                        //学期单元练习计划作业入口
                        list.add(new BookCategoryItem().setItemViewType(37).setSpanSize(6).setSemesterDataBean(mSemessterDataBean).setPos(1));
                    } else {
                        list.add(new BookCategoryItem().setItemViewType(35).setSpanSize(12).setModelItem(modelPermissionItem));
                    }
                }
                list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));
                list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));


            }
            // The column section starts with the type-10 ad row, and its index is saved before it
            // is added, so adPosition equals that row's adapter index.
            if (mBookInfo != null && mBookInfo.getBookColumnList() != null) {
                adPosition = list.size();
                item = new BookCategoryItem().setItemViewType(10).setSpanSize(12);
                list.add(item);
                for (int i = 0; i < mBookInfo.getBookColumnList().size(); i++) {

                    // Columns of type "1" get a header with title id 14 and quarter-width tiles
                    // numbered from 1 (j + 1). Any other column type gets a header with id 13 and
                    // half-width type-23 tiles numbered from 0.
                    if ("1".equals(mBookInfo.getBookColumnList().get(i).getType())) {
                        item = new BookCategoryItem().setItemViewType(1).setSpanSize(12)
                                .setShowNew("1".equals(mBookInfo.getBookColumnList().get(i).getNewFlag()))
                                .setListTitleItem(new ListTitleItem().setTitle(mBookInfo.getBookColumnList().get(i).getName()).setId(14));
                        list.add(item);
                        for (int j = 0; j < mBookInfo.getBookColumnList().get(i).getBookModuleInfoList().size(); j++) {
                            // Module 150 tiles are added only when relationMap exists. With no
                            // map, the tile is dropped and the pos numbers of the remaining tiles
                            // keep their gaps.
                            if ("150".equals(mBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(j).getModuleId())) {
                                if (relationMap!= null) {
                                    BookModelPermissionItem book = mBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(j);
                                    // Writes the relation id into the model item held inside
                                    // mBookInfo itself. If the book id is not in the map, the
                                    // relation id is set to null.
                                    book.setBookRelationId(relationMap.get(mBookInfo.getId()));
                                    item = new BookCategoryItem().setItemViewType(2).setSpanSize(3).setModelItem(book).setPos(j + 1);
                                    list.add(item);
                                }
                            } else {
                                item = new BookCategoryItem().setItemViewType(2).setSpanSize(3).setModelItem(mBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(j)).setPos(j + 1);
                                list.add(item);
                            }

                        }
                        list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));
                        list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));

                    } else {
                        item = new BookCategoryItem().setItemViewType(1).setSpanSize(12)
                                .setShowNew("1".equals(mBookInfo.getBookColumnList().get(i).getNewFlag()))
                                .setListTitleItem(new ListTitleItem().setTitle(mBookInfo.getBookColumnList().get(i).getName()).setId(13));
                        list.add(item);
                        for (int j = 0; j < mBookInfo.getBookColumnList().get(i).getBookModuleInfoList().size(); j++) {
                            item = new BookCategoryItem().setItemViewType(23).setSpanSize(6).setModelItem(mBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(j)).setPos(j);
                            list.add(item);

                        }
                        list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));
                        list.add(new BookCategoryItem().setItemViewType(-2).setSpanSize(12));

                    }

                }

            }
        } else {
            // Error branch: a single full-width type-9 row that reuses the list's empty tip with
            // the error text.
            item = new BookCategoryItem().setItemViewType(9).setSpanSize(12).
                    setTipsItem(mRecyclerView.getEmptyTip().setTipsText(error.getMsg()));
            list.add(item);

        }
        // A new adapter for every build. The listeners below read the mAdapter field, not this
        // instance, so they always see the newest adapter.
        mAdapter = new TextbookAdapter(mActivity, list, new TextbookAdapter.OnTexeBookClickListener() {
            @Override
            public void childClick(int position, int pos) {
                // Routes clicks on a part of a row. pos is a sub-index whose meaning depends on
                // the row type, such as an ad index or a shortcut code.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                switch (mAdapter.getItemViewType(position)) {
                    // Types 7 and 8 open their module in the same way as a tile tap.
                    case 7:
                    case 8:
                        openModel(mAdapter.getItem(position).getModelItem());
                        break;
                    // pos indexes the row's ad list and is ignored when out of range. Ad type "3"
                    // opens the image-text page; otherwise an H5 link is preferred over the app
                    // page link, and a null intent opens nothing.
                    case 11:
                        if (mAdapter.getItem(position).getListBanner() != null && !mAdapter.getItem(position).getListBanner().isEmpty()) {
                            if (mAdapter.getItem(position).getListBanner().size() > pos) {
                                AdListBean item = mAdapter.getItem(position).getListBanner().get(pos);
                                if (item != null) {
                                    if ("3".equals(item.getAdvType())) {
                                        startActivity(ImageTextAdActivity.newIntent(getActivity(), item.getContent(), item.getShareUrl(), item.getShareType(), item.getName()));
                                    } else {
                                        if (!TextUtils.isEmpty(item.getH5LinkUrl())) {
                                            Intent webPageIntent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(), mActivity);
                                            if (webPageIntent != null) {
                                                startActivity(webPageIntent);
                                            }
                                        } else {
                                            Intent actPageIntent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(), mActivity);
                                            if (actPageIntent != null) {
                                                startActivity(actPageIntent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // Header rows route by title id: 1 switches the English book (request 1002),
                    // 11 opens the other switch mode (request 1005), and any other id, including
                    // 13 and 14 from this build, opens web page type "5".
                    case 1:
                        if (mAdapter.getItem(position) != null && mAdapter.getItem(position).getListTitleItem() != null) {
                            int id3 = mAdapter.getItem(position).getListTitleItem().getId();
                            if (1 == id3) {
                                Intent intent = SwitchBookActivity.newIntent(mActivity, "english");
                                startActivityForResult(intent, 1002);
                            } else if (11 == id3) {
                                Intent intent = SwitchBookActivity.newIntent(mActivity, true, true);
                                startActivityForResult(intent, 1005);
                            } else {
                                startActivity(WebActivity.newIntent(mActivity, "名师微课", "5", false, true, true, false, ""));
                            }
                        }
                        break;
                    // Type 4: pos 0 opens web page type "12"; any other pos opens the mall page
                    // with the user id as a parameter.
                    case 4:
                        switch (pos) {
                            case 0:
                                startActivity(WebActivity.newIntent(mActivity, "", "12", false, true, true, false, ""));
                                break;
                            default:
                                SerializableMap serializableMap = new SerializableMap();
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("userId", GloableParams.getCurrUserId());
                                serializableMap.setMap(params);
                                startActivity(WebActivity.newIntent(mActivity, "E学商城", "33", false, true, true, false, false, serializableMap, "", ""));
                                break;
                        }
                        break;
                    // Type-23 tiles first report the click with module id and subject. Modules 111
                    // and 112 open the list screen with the tile's free count, and every other
                    // module opens web page type "28" with book parameters. Without a loaded book,
                    // only a network toast is shown.
                    case 23:
                        if (mBookInfo != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("moduleId", mAdapter.getItem(position).getModelItem().getModuleId());
                                jsonObject.put("subject", mBookInfo.getSubject());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AppManager.getInstance().uploadClick(jsonObject);
                            String moduleId = mAdapter.getItem(position).getModelItem().getModuleId();
                            if ("111".equals(moduleId)) {
                                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "knowledge_through", "knowledge_through", "knowledge_through");
                                startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(),
                                        mBookInfo.getId(), mBookInfo.getName(), moduleId,
                                        mAdapter.getItem(position).getModelItem().getName(), null, null,
                                        mAdapter.getItem(position).getModelItem().getFreeCount()));
                            } else if ("112".equals(moduleId)) {
                                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "explanation_grammar", "explanation_grammar", "explanation_grammar");
                                startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(),
                                        mBookInfo.getId(), mBookInfo.getName(), moduleId,
                                        mAdapter.getItem(position).getModelItem().getName(), null, null,
                                        mAdapter.getItem(position).getModelItem().getFreeCount()));
                            } else if ("133".equals(moduleId)) {
                                SerializableMap serializableMap = new SerializableMap();
                                HashMap<String, String> params = new HashMap<String, String>(8);
                                params.put("userid", GloableParams.getCurrUserId());
                                params.put("bookId", mBookInfo.getId());
                                // Fascicule comes from the book name: it contains 上册 gives "up",
                                // else it contains 下册 gives "down", else "all". For example, a
                                // name ending in 下册 gives "down". The ternary in the other branch
                                // yields the same values.
                                String fascicule = "down";
                                if (mBookInfo.getName().contains("上册")) {
                                    fascicule = "up";
                                } else if (!mBookInfo.getName().contains("下册")) {
                                    fascicule = "all";
                                }
                                params.put("fascicule", fascicule);
                                params.put("grade", mBookInfo.getGrade());
                                params.put("version", mBookInfo.getVersion());
                                params.put("subject", mBookInfo.getSubject());
                                params.put("freeNum", "" + mAdapter.getItem(position).getModelItem().getFreeCount());
                                params.put("moduleConfigId", moduleId);
                                serializableMap.setMap(params);
                                // Only module 133 saves this user action record before the page
                                // opens.
                                saveUserAction("口语模测图标", "100046", "口语模测点击按钮", "100055");
                                startActivity(WebActivity.newIntent(mActivity, "", "28", false, true, true, false, false, serializableMap, "", ""));
                            } else {
                                // Module 113 is reported as a listening exam and every other
                                // module as a unit exam. Stats events are added only for 113 and
                                // 114.
                                if ("113".equals(moduleId)) {
                                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "listenExam", "listenExam", "listenExam");
                                } else {
                                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "unitExam", "unitExam", "unitExam");
                                }
                                if ("113".equals(moduleId)) {
                                    StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口",
                                            "100018", "听力专项", "100024", "听力专项图标");
                                } else if ("114".equals(moduleId)) {
                                    StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口",
                                            "100018", "单元测试卷", "100020", "单元测试卷图标");
                                }
                                SerializableMap serializableMap = new SerializableMap();
                                HashMap<String, String> params = new HashMap<String, String>(8);
                                params.put("userid", GloableParams.getCurrUserId());
                                params.put("bookId", mBookInfo.getId());
                                params.put("fascicule", mBookInfo.getName().contains("上册") ? "up"
                                        : mBookInfo.getName().contains("下册") ? "down" : "all");
                                params.put("grade", mBookInfo.getGrade());
                                params.put("version", mBookInfo.getVersion());
                                params.put("subject", mBookInfo.getSubject());
                                params.put("freeNum", "" + mAdapter.getItem(position).getModelItem().getFreeCount());
                                params.put("moduleConfigId", moduleId);
                                serializableMap.setMap(params);
                                startActivity(WebActivity.newIntent(mActivity, "", "28", false, true, true, false, false, serializableMap, "", ""));
                            }
                        } else {
                            showToast("网络异常！");
                        }
                        break;
                    // The type-35 row, module 149 shown without semester data, opens web page type
                    // "40".
                    case 35:
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "fxjh", "fxjh", "fxjh");
                        startActivity(WebActivity.newIntent(mActivity, "", "40", false, true, true, false, ""));
                        break;
                    case 37:
                        // Only the pos 1 row carries semester data. With a homework gear id it
                        // opens the exercise page, otherwise the receive page. The pos 0 row,
                        // which has no semester data, opens web page type "40".
                        SemesterBean.SemesterDataBean semesterDataBean = mAdapter.getItem(position).getSemesterDataBean();
                        if (semesterDataBean != null) {
                            if (!TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())) {
                                startActivity(UnitSyncExerciseMainActivity.newIntent(mActivity, semesterDataBean));
                            } else {
                                startActivity(UnitSyncExerciseReceiveActivity.newIntent(mActivity, semesterDataBean));
                            }
                            saveUserAction("单元练习计划图标", "100028", "单元练习计划图标", "100041");
                        } else {
                            startActivity(WebActivity.newIntent(mActivity, "", "40", false, true, true, false, ""));
                        }
                        break;
                    case 13:
                        // The URL is the micro-class detail constant followed by the series id.
                        startActivity(WebActivity.newIntent(getActivity(), mAdapter.getItem(position).getMicroClassSeriesListItem().getName(), "", false, true, true, false, Constants.WEI_CLASS_DETAIL + mAdapter.getItem(position).getMicroClassSeriesListItem().getId()));
                        break;
                    case 0:
                        // In the banner row, negative pos values are fixed shortcuts: -1 homework,
                        // -2 my class, -3 the wrong-question page for English. Other values index
                        // the banner ads and are routed like type 11 after a click report.
                        if (pos == -1) {
                            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "doHomework", "doHomework", "doHomework");
                            startActivity(StuHomeworkHomeActivity.newIntent(mActivity));
                        } else if (pos == -2) {
                            Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "myClass", "myClass", "myClass");
                            startActivity(ClazzHomeActivity.newIntent(mActivity));
                        } else if (pos == -3) {
                            SerializableMap serializableMap = new SerializableMap();
                            HashMap<String, String> params = new HashMap<String, String>(2);
                            params.put("userId", GloableParams.getCurrUserId());
                            params.put("subject", "english");
                            serializableMap.setMap(params);
                            startActivity(WebActivity.newIntent(mActivity, "错题本", "44", false, true, true, false, false, serializableMap, "", ""));
                        } else {
                            if (mAdapter.getItem(position).getListBanner() == null) {
                                return;
                            }
                            final List<AdListBean> adList = mAdapter.getItem(position).getListBanner();
                            if (adList.size() > pos) {
                                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER", adList.get(pos).getName());
                                if ("3".equals(adList.get(pos).getAdvType())) {
                                    startActivity(ImageTextAdActivity.newIntent(getActivity(), adList.get(pos).getContent(), adList.get(pos).getShareUrl(), adList.get(pos).getShareType(), adList.get(pos).getName()));
                                } else {
                                    if (!TextUtils.isEmpty(adList.get(pos).getH5LinkUrl())) {
                                        Intent intent = BannerPageUtils.adJumpToWebPage(adList.get(pos).getH5LinkUrl(), adList.get(pos).getParamSet(), mActivity);
                                        if (intent != null) {
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent actPageIntent = BannerPageUtils.adJumpToActPage(adList.get(pos).getAndroidLinkUrl(), mActivity);
                                        if (actPageIntent != null) {
                                            startActivity(actPageIntent);
                                        }
                                    }
                                }


                            }

                        }


                        break;

                }
            }

            // Whole-tile taps reported by the adapter go straight to openModel.
            @Override
            public void onModuleItemClick(BookCategoryItem item) {
                openModel(item.getModelItem());
            }

        });
        // The grid has 12 columns, and each row supplies its own span. While the adapter or item
        // is missing, the lookup returns 0.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 12);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter == null || mAdapter.getItem(position) == null) {
                    return 0;
                }
                return mAdapter.getItem(position).getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                if (mAdapter.getItem(adapterPosition) == null) {
                    return;
                }
                switch (mAdapter.getItemViewType(adapterPosition)) {
                    case 2:
                        try {
                            // A tap on module 362 clears its red point and redraws the row. Any
                            // error thrown is swallowed so the badge reset cannot stop the module
                            // from opening.
                            if ("362".equals(mAdapter.getItem(adapterPosition).getModelItem().getModuleId())) {
                                mAdapter.getItem(adapterPosition).getModelItem().setRedPoint(0);
                                mAdapter.notifyItemChanged(adapterPosition);
                            }
                        } catch (Throwable e) {
                        }
                    // Type 2 falls through to here on purpose, so the module opens after the badge
                    // step.
                    case 3:
                    case 7:
                    case 8:
                        openModel(mAdapter.getItem(adapterPosition).getModelItem());
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Plays the slide-in animation each time the list is rebuilt.
        Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_slide_right);
        //获取Banner列表
        loadBanner();
        //判断是否需要提示创建班级
        loadClassInfo();


    }

    /**
     * Builds one button-action record with the English subject and home-entry column fixed. The
     * caller supplies catalog and content names and ids. It stamps the current time in
     * milliseconds as text, serialises the record with fastjson and hands it to
     * Utils.saveActionData.
     */
    private void saveUserAction(String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName("英语首页入口");
        kvBean.setColumnId("10029");
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    /**
     * Sends four independent ad queries by position key. Their callbacks can arrive in any order
     * and each one checks mAdapter itself, so results that arrive before a rebuild are lost when
     * the adapter is replaced.
     */
    private void loadBanner() {
        BaseHttpViewListener<AdListBean> homeBanner = new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean t, @Nullable List<AdListBean> ts, int totalPage, Object... params) {
                if (ts == null) {
                    return;
                }
                if (mAdapter != null) {
                    // Only a null list is ignored, so an empty list still clears row 0's tip and
                    // replaces its banners. The message-dot query follows so the dot is drawn on
                    // the same row.
                    mAdapter.getItem(0).setTipsItem(null).setListBanner(ts);
                    mAdapter.notifyItemChanged(0);
                }
                TextbookFragment.this.getMessageStatus();
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        };
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("home_banner"), homeBanner);

        BaseHttpViewListener<AdListBean> homeRecommend = new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean t, @Nullable List<AdListBean> ts, int totalPage, Object... params) {
                if (ts == null) {
                    return;
                }
                if (mAdapter == null || ts.isEmpty()) {
                    return;
                }
                // Only the first type-11 row receives the recommended ads; with no such row, the
                // result is discarded. The whole list is redrawn.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (mAdapter.getItemViewType(i) == 11) {
                        mAdapter.getItem(i).setListBanner(ts);

                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        };
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("home_recommend"), homeRecommend);
        BaseHttpViewListener<AdListBean> homeHomework = new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean t, @Nullable List<AdListBean> ts, int totalPage, Object... params) {
                if (ts == null) {
                    return;
                }
                if (mAdapter == null || ts.isEmpty()) {
                    return;
                }
                // Goes through setAdInfoBeanList, which does nothing when this build has no
                // type-10 row.
                setAdInfoBeanList(ts);
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        };
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("home_work"), homeHomework);

        BaseHttpViewListener<AdListBean> englishTeaching = new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean t, @Nullable List<AdListBean> ts, int totalPage, Object... params) {
                // The floating ad sits outside the list and shows only the first ad. Tapping it
                // routes like a banner ad, and the close button hides it until the next load that
                // returns ads.
                View fl_ad_container = $(R.id.fl_ad_container);
                if (ts != null && ts.size() > 0) {
                    AdListBean adListBean = ts.get(0);
                    fl_ad_container.setVisibility(View.VISIBLE);
                    ImageView iv_ad = getImageView(R.id.iv_ad);
                    iv_ad.setOnClickListener(v -> {
                        if ("3".equals(adListBean.getAdvType())) {
                            startActivity(ImageTextAdActivity.newIntent(mActivity,
                                    adListBean.getContent(),
                                    adListBean.getShareUrl(),
                                    adListBean.getShareType(),
                                    adListBean.getName()));
                        } else {
                            if (!TextUtils.isEmpty(adListBean.getH5LinkUrl())) {
                                Intent webPageIntent = BannerPageUtils.adJumpToWebPage(adListBean.getH5LinkUrl(),
                                        adListBean.getParamSet(), mActivity);
                                if (webPageIntent != null) {
                                    startActivity(webPageIntent);
                                }
                            } else {
                                Intent actPageIntent = BannerPageUtils.adJumpToActPage(adListBean.getAndroidLinkUrl(),
                                        mActivity);
                                if (actPageIntent != null) {
                                    startActivity(actPageIntent);
                                }
                            }
                        }
                    });
                    ImageView iv_close = getImageView(R.id.iv_close);
                    iv_close.setOnClickListener(v -> {
                        fl_ad_container.setVisibility(View.GONE);
                    });

                    // A missing image URL becomes empty so the ".gif" substring test cannot fail
                    // on null; the chosen loader receives the OSS form of the URL.
                    String imageUrl = adListBean.getImageUrl();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = "";
                    }
                    if (imageUrl.contains(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity,iv_ad,Common.getOssUrl(imageUrl));
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity,iv_ad,Common.getOssUrl(imageUrl));
                    }

                } else {
                    // With no ads the container is hidden, so a stale ad from a previous load is
                    // not left visible.
                    fl_ad_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        };
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("english_teaching"), englishTeaching);
    }

    /**
     * Teachers and VIPs are checked at most once per calendar day. The yyyyMMdd date is saved
     * before the query, so a failed query is not retried that day. All other users take the
     * student path.
     */
    private void loadClassInfo() {
        if (classPresenter == null) {
            classPresenter = new ClassPresenter(this);
        }
        if (Common.isTeacherOrVip()) {
            String dataStr = Utils.dateToString(Calendar.getInstance().getTime(), "yyyyMMdd");
            String storeData = Utils.getValue(mActivity, "CREATE_CLAZZ_DATA", "");
            if (!storeData.equals(dataStr)) {
                Utils.putValue(mActivity, "CREATE_CLAZZ_DATA", dataStr);
                classPresenter.queryClazzNum(new BaseHttpViewListener<CreateOrJoinNumBean>() {
                    @Override
                    public void setSuccess(@Nullable CreateOrJoinNumBean t, @Nullable List<CreateOrJoinNumBean> ts, int totalPage, Object... params) {
                        if (ts != null && ts.size() > 0) {
                            // Adds the manage and joined counts, ignores the create count, and
                            // stops at the first positive total. For example, manageNums 0 and
                            // joinedNums 2 give 2, so no dialog. All zeros or an empty list shows
                            // the create-class dialog.
                            int num = 0;
                            for (CreateOrJoinNumBean data : ts) {
                                if ("createNums".equals(data.getLabel())) {

                                } else if ("manageNums".equals(data.getLabel())) {
                                    num = num + data.getNum();
                                } else if ("joinedNums".equals(data.getLabel())) {
                                    num = num + data.getNum();
                                }
                                if (num > 0) {
                                    break;
                                }
                            }
                            if (num == 0) {
                                AlertCreateClazzDialog.showDialog(getActivity());
                            }


                        } else {
                            AlertCreateClazzDialog.showDialog(getActivity());
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... params) {

                    }
                });
            }
        } else {
            getStudentClassId();
        }
    }

    /**
     * 学生的逻辑
     */
    private void getStudentClassId() {
        // Runs only when a holiday row index is known. A null user or a request error sets the
        // percentage to -1; a user response that is present changes nothing here.
        if (holidayItemPosition != -1) {
            AppManager.getInstance().geUserInfo(GloableParams.getCurrUserId(), new BaseHttpViewListener<UserItem>() {
                @Override
                public void setSuccess(@Nullable UserItem t, @Nullable List<UserItem> ts, int totalPage, Object... params) {
                    if (t == null) {
                        setPackageFinishRate(-1);
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... params) {
                    setPackageFinishRate(-1);
                }

            });
        }
    }

    @Override
    public void setPackageFinishRate(int percent) {
        if (mAdapter == null) {
            return;
        }
        if (holidayItemPosition == -1) {
            return;
        }
        if (mAdapter.getItem(holidayItemPosition) == null) {
            return;
        }
        mAdapter.getItem(holidayItemPosition).setZybPercent(percent);
        mAdapter.notifyItemChanged(holidayItemPosition);
    }

    /**
     * The InformationView callbacks below have no effect on this screen.
     */
    @Override
    public void loadData(List<NewsListItem> listItems, int newsCount, int dinoCount) {

    }

    @Override
    public void setInfomationError(HttpErrorItem error) {

    }

    @Override
    public void setBanner(List<BannerItem> banner) {

    }

    /**
     * Once rows exist, errors only show a toast and leave the list in place. Before that, the list
     * is replaced by a full-page tip: the no-network image (118×98 dp) for timeout or
     * no-connection messages, otherwise the error text. The message must not be null, since it is
     * matched by substring.
     */
    private void showBookError(HttpErrorItem error) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(error.getMsg());
            }
        } else {
            if (error.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2)
                        .setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (error.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2)
                        .setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.setTipsError(error.getMsg());
                mRecyclerView.showError();
            }
        }


    }

    /**
     * Reads the id stored under "BOOK_ID". The empty default sends refresh down the book-list
     * path.
     */
    private String getCurrentBookId() {
        return Utils.getValue(BaseApp.getInstance(), "BOOK_ID", "");
    }

    /**
     * Only stores the id; the page changes after the next refresh.
     */
    public void setCurrentBookId(String bookId) {
        Utils.putValue(BaseApp.getInstance(), "BOOK_ID", bookId);
    }

    /**
     * Changes the given item in place and returns it. Module 37 and 35 flags follow AppManager's
     * "my_clazz" and "clazz_manage" states when mapModules is set, and module 34 takes the
     * homework count when numMap has it. Other ids are left as they are.
     */
    private BookModelPermissionItem setHasNew(BookModelPermissionItem bookModelPermissionItem) {
        String moduleId = bookModelPermissionItem.getModuleId();
        if (null != mapModules) {
            switch (moduleId) {
                case "37":
                    boolean myClassNew = AppManager.getInstance().moduleIsNew("my_clazz");
                    bookModelPermissionItem.setHasNewMessage(myClassNew);
                    break;
                case "35":
                    boolean clazzNew = AppManager.getInstance().moduleIsNew("clazz_manage");
                    bookModelPermissionItem.setHasNewMessage(clazzNew);
                    break;
            }

        }
        if (null != numMap) {
            switch (moduleId) {
                case "34":
                    if (null != numMap) {
                        if (numMap.containsKey("homeworkNum")) {
                            bookModelPermissionItem.setHasNewMessageNum(numMap.get("homeworkNum"));
                        }
                    }
                    break;
            }
        }
        return bookModelPermissionItem;
    }


    @Override
    protected void onUserVisible() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter != null) {
            mAdapter.startBannerAutoPlay();
        }
    }

    @Override
    protected void onUserInvisible() {
        if (mAdapter != null) {
            mAdapter.stopBannerAutoPlay();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            mAdapter.releaseAnim();
        }
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Maps a module id to a screen. Cases that need the book do nothing while mBookInfo is null.
     * Some launch with request code 2001 and clear startIntent, some only build an intent that is
     * started at the end, and some start their screen directly. A null model is ignored.
     */
    private void openModel(BookModelPermissionItem model) {
        if (model == null) {
            return;
        }
        List<String> unFinishList = new ArrayList<>();
        unFinishList.add("33");
        unFinishList.add("35");
        unFinishList.add("39");
        unFinishList.add("37");
        Intent intent = null;
        // 已通过 startActivityForResult 打开的页面不再重复启动
        boolean startIntent = true;
        switch (model.getModuleId()) {
            case "8":
                if (mBookInfo != null) {
                    intent = EnClickReadMainActivity.newIntent(getActivity(), mBookInfo.getId(),
                            mBookInfo.getVersion(),
                            mBookInfo.getGrade(),
                            mBookInfo.getSegment(),
                            mBookInfo.getFascicule());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "readClick", "readClick", "readClick");
                    startIntent = false;
                }
                break;
            case "13":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "textAnimation", "textAnimation", "textAnimation");
                    startIntent = false;
                }
                break;
            case "20":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "speechList", "speechList", "speechList");
                    startIntent = false;
                }
                break;
            case "23":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "wordDictation", "wordDictation", "wordDictation");
                    startIntent = false;
                }
                break;
            case "25":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "funnyPractice", "funnyPractice", "funnyPractice");
                    startIntent = false;
                }
                break;
            // Module 26 only builds the intent and records the click; the final block starts it
            // without a request code.
            case "26":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "listenClick", "listenClick", "listenClick");
                }
                break;
            // Module 27 opens nothing.
            case "27":
                startIntent = false;
                break;
            case "29":
                if (mBookInfo != null) {
                    intent = ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "microClass", "microClass", "microClass");
                    startIntent = false;
                }
                break;
            // Module 31 builds the same screen as the default case and records a stats event; the
            // final block starts it.
            case "31":
                if (mBookInfo != null) {
                    intent = GroundingActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(),
                            mBookInfo.getVersion(),
                            mBookInfo.getGrade(),
                            model.getModuleId(),
                            model.getAliasName(),
                            model.getCoverImgPath(),
                            model.getAssistBookId(),
                            model.getFreeCount());
                    StatsMgr.addUserActionEventForBtn("english", "10100", "英语首页入口",
                            "100100", "基础训练",
                            "100200", "基础训练听力");
                }
                break;
            case "32":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "listenText", "listenText", "listenText");
                    startIntent = false;
                }
                break;
            // Modules 33, 34, 35, 36, 37, 39 and 40 only set the intent; the final block starts
            // it.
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
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<String, String>(2);
                params.put("userId", GloableParams.getCurrUserId());
                params.put("subject", "english");
                serializableMap.setMap(params);
                intent = WebActivity.newIntent(mActivity, "错题本", "44", false, true, true,
                        false, false, serializableMap, "", "");
                StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口",
                        "100027", "错题本图标", "100034", "错题本图标");
                break;
            }
            // Modules 42, 43, 46, 48–51, 111, 112, 132, 134, 361 and 362 start their screen
            // directly and leave intent null, so the final block starts nothing extra.
            case "42":
                startActivity(ZzyActivity.newIntent(mActivity));
                break;
            case "43":
                startActivity(ZybActivity.newIntent(mActivity));
                break;
            case "45":
                showToast("暂不支持");
                break;
            case "46":
                if (mBookInfo != null) {
                    startActivity(EasyWordsWelcomeActivity.newIntent(mActivity, mBookInfo.getId(), mBookInfo.getName(), mBookInfo.getVersion(), mBookInfo.getGrade()));
                } else {
                    startActivity(EasyWordsWelcomeActivity.newIntent(mActivity));
                }
                break;
            case "47":
                if (mBookInfo != null) {
                    intent = NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName());
                    startActivityForResult(intent, 2001);
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "bookDubbingList", "bookDubbingList", "bookDubbingList");
                    startIntent = false;
                }
                break;
            case "48":
            case "49":
            case "50":
            case "51":
                if (mBookInfo != null) {
                    startActivity(ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName()));
                }
                break;
            // These modules only show a "not supported" toast.
            case "101":
            case "102":
            case "103":
            case "104":
            case "105":
            case "106":
                showToast("暂不支持");
                break;
            case "111":
                if (mBookInfo != null) {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "knowledge_through", "knowledge_through", "knowledge_through");
                    // Modules 111 and 112 report the click with module id and subject before
                    // opening, as the type-23 tiles do.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("moduleId", model.getModuleId());
                        jsonObject.put("subject", mBookInfo.getSubject());
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    AppManager.getInstance().uploadClick(jsonObject);
                    startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(),
                            mBookInfo.getId(), mBookInfo.getName(), model.getModuleId(),
                            model.getName(),null,null,model.getFreeCount()));
                }
                break;
            case "112":
                if (mBookInfo != null) {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "explanation_grammar", "explanation_grammar", "explanation_grammar");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("moduleId", model.getModuleId());
                        jsonObject.put("subject", mBookInfo.getSubject());
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    AppManager.getInstance().uploadClick(jsonObject);
                    startActivity(NewListenListActivity.newIntent(mActivity, GloableParams.getCurrUserId(),
                            mBookInfo.getId(), mBookInfo.getName(), model.getModuleId(),
                            model.getName(),null,null,model.getFreeCount()));
                }
                break;
            case "132":
                if (mBookInfo != null) {
                    startActivity(NewListenListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                            mBookInfo.getId(),
                            mBookInfo.getName(),
                            model.getModuleId(),
                            model.getAliasName()));
                }
                break;
            case "134":
                startActivity(WordCourseGuideActivity.newIntent(mActivity, "GQdqbq6MBy4pYRPnYmSWVN",
                        "RhmSbG7jooxTKE5tEDlGOk"));
                break;
            // Module 150 opens nothing from here.
            case "150":
                break;
            case "361":
                if (mBookInfo != null) {
                    startActivity(MoorListenActivity.newIntent(mActivity, mBookInfo.getVersion(), mBookInfo.getGrade(), mBookInfo.getFascicule(), mBookInfo.getName()));
                }
                break;
            case "362":
                startActivity(PanListenHomeActivity.newIntent(getContext()));
                break;
            default:
                // Unlisted modules open the assist-book screen, but only when a book is loaded and
                // the module has an assist book id.
                if (mBookInfo != null && !TextUtils.isEmpty(model.getAssistBookId())) {
                    intent = GroundingActivity.newIntent(mActivity, GloableParams.getCurrUserId(), mBookInfo.getId(),
                            mBookInfo.getVersion(),
                            mBookInfo.getGrade(),
                            model.getModuleId(),
                            model.getAliasName(),
                            model.getCoverImgPath(),
                            model.getAssistBookId(),
                            model.getFreeCount());
                }
                break;

        }

        // Starts intents from cases that did not already launch with a request code.
        if (startIntent && intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Set by the host and called after each successful book load with the display name and version
     * text.
     */
    private OnBookNameListener onBookNameListener;

    public void setOnBookNameListener(OnBookNameListener onBookNameListener) {
        this.onBookNameListener = onBookNameListener;
    }

    /**
     * Type 3 only updates the message dot. Type 1 also clears the cached "book/get" response so
     * the book is fetched fresh. Every other type clears the cached package finish rate and
     * reloads the page.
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
            refresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookVersionEvent event) {
        // A book version change reloads the whole chain so the page uses the new book.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ModulesEvent event) {
        // Both maps are kept for later builds as well as applied now. Only type-2 rows are updated
        // and redrawn one by one; other row types keep their old flags until the next rebuild.
        mapModules = event.getMap();
        numMap = event.getNumsMap();
        if (null != mAdapter) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mAdapter.getItemViewType(i) == 2) {
                    BookModelPermissionItem item = mAdapter.getItem(i).getModelItem();
                    setHasNew(item);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Asks whether there are new messages and puts the result as the dot on row 0, clearing that
     * row's tip. Errors are ignored, and the result is dropped while there is no adapter.
     */
    private void getMessageStatus() {
        if (messagePresenter == null) {
            messagePresenter = new MessagePresenter(this);
        }
        messagePresenter.queryNewsStatus(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean t, @Nullable List<Boolean> ts, int totalPage, Object... params) {
                if (mAdapter != null) {
                    mAdapter.getItem(0).setTipsItem(null).setShowDot(t);
                    mAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {

            }
        });

    }

    /**
     * Receives the book's display name (grade plus fascicule text) and its version name.
     */
    public interface OnBookNameListener {
        void onRefresh(String bookName, String versionName);
    }


}
