/*
 * Runs the home tab that shows the current textbook's modules in a RecyclerView whose rows are
 * BookCategoryItem entries, each told apart by its view type. refreshData builds a fixed seven-row
 * skeleton and a new BookAdapter, then loads the book: by the id saved under BOOK_ID, or else by
 * picking one from the English book list. When the book arrives, refreshModules splits its modules
 * between the class row and the textbook row. loadBanners fills the header banner, adds bottom
 * banners and shows popups at most once a day. Holiday homework rows (view types 7 and 8) are
 * inserted at position 2, so classIndex, bookTitleIndex and bookModelIndex shift by two on each
 * insert, and the next refreshData resets them. Module taps go through openModule, which checks
 * the account type and forced updates before starting a screen; EventBus events trigger reloads or
 * refresh new-message flags.
 */
package com.evrovo.yyb.main.book;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.grounding.GroundingActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.callback.HttpCallback;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.network.HttpManager;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.guideview.GuideView;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.App;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.base.model.UserItem;
import com.evrovo.yyb.clazz.student.clazz.StudentClazzManagerActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkListActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.clazz.ClassListActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClazzModel;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.clazz.teacher.dialog.AlertCreateClazzDialog;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.book.model.BookCategoryItem;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.main.holidayhomework.ZybActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZybMainPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IZybMainView;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.main.model.listener.BookItemListener;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.me.vip.VipDialog;
import com.evrovo.yyb.message.DubbingShowDialog;
import com.evrovo.yyb.news.NewsActivity;
import com.evrovo.yyb.news.model.NewsListItem;
import com.evrovo.yyb.point.MallActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements InformationView and IZybMainView so it can be handed to InformationPresenter and
 * ZybMainPresenter; of these callbacks, only setPackageFinishRate does any work here.
 */
public class BookFragment extends BaseFragment<BookPresenter> implements InformationView, IZybMainView {

    public static Fragment newInstance() {
        return new BookFragment();
    }

    /**
     * The book being shown. It is set by loadBookList's choice, by a successful loadBookInfo, or
     * by the session fallback in showBookError. openModule reads its id, name, version and grade,
     * and onResume reads its version.
     */
    private BookInfoItem bookInfo;

    private MRecyclerView recyclerView;
    private BookAdapter adapter;

    private GuideView guideView;
    private View searchBarBgView;

    private InformationPresenter informationPresenter;

    private ClazzModel clazzModel;

    /**
     * The last module with id 42 or 43 that refreshModules met. The holiday rows pass it to
     * openModule, which ignores the item for codes 42 and 43.
     */
    private BookModelPermissionItem pendingModuleItem;

    private ZybMainPresenter zzyPresenter;

    /**
     * Set from ModulesEvent. updateNewMessageFlag only checks that it is non-null; the flags
     * themselves come from AppManager.
     */
    private Map<String, Boolean> newMessageMap;

    /**
     * Decides whether the end of refreshData calls loadBanners. It starts true, a pull refresh or
     * a list tip click sets it true again, and a tip click inside an adapter row sets it false.
     */
    private boolean shouldReload = true;

    /**
     * Adapter positions of the class row, the textbook title row and the textbook module row.
     * refreshData resets them to 3, 5 and 6 to match its skeleton, and each pair of rows inserted
     * at position 2 adds 2 to all three.
     */
    private int classIndex, bookTitleIndex, bookModelIndex;

    private int userType;

    private int studentTypeIndex = 0;

    private final int initialValue = 0;

    /**
     * True only when the loaded book has module 42. loadZzyPercent does nothing unless it is set.
     */
    private boolean hasZzyModule = false;

    /**
     * Running sum of vertical scroll deltas, which sets the search bar background's alpha.
     * refreshData resets it to 0.
     */
    private int scrollOffset = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.book_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Registered here and unregistered in detoryViewAndThing. Both onMessage handlers run on
        // the main thread.
        EventBus.getDefault().register(this);

        mPresenter = new BookPresenter(this);
        clazzModel = new ClazzModel(this);

        // A null user type counts as 1. Type 4 is the personal account that openModule limits to a
        // few modules.
        userType = UserSession.getUser().getType() == null ? 1 : UserSession.getUser().getType();
        if (userType == 4) {

            studentTypeIndex = 0;
        } else {

            studentTypeIndex = 3;
        }
        // Banners are loaded through this presenter with an explicit listener in loadBanners. The
        // InformationView callbacks below stay empty.
        informationPresenter = new InformationPresenter(this, UserSession.getUserId(), InformationPresenter.InformationType.EEXPAND);

        searchBarBgView = $(R.id.search_tool_bg_view);
        // The host can ask for the default toolbar background; this only applies when the host is
        // MainActivity.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).useDefaultToolbarBg) {
            searchBarBgView.setBackgroundResource(R.drawable.toolbar_default_bg);
        }

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Setting the flag before refreshData makes a pull refresh reload the banners as
                // well as the book.
                shouldReload = true;
                refreshData();
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
                shouldReload = true;
                refreshData();
            }
        });

        // Removes itself at the first global layout after an adapter exists and makes no other
        // change.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (adapter == null) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down gives a positive dy, so the sum grows as the list moves away from
                // the top and shrinks on the way back.
                scrollOffset = scrollOffset + dy;

                // Alpha is 0 below 100, offset/200 from 100 to 199, and 1 from 200 up. For
                // example, an offset of 150 gives 0.75, and at exactly 100 the background jumps
                // from 0 to 0.5.
                if (scrollOffset >= 100) {//距离顶部 100 开始 逐渐显示
                    if (scrollOffset >= 200) {
                        //距离顶部超过 200
                        searchBarBgView.setAlpha(1);
                    } else {
                        searchBarBgView.setAlpha(scrollOffset / 200F);
                    }
                } else {
                    searchBarBgView.setAlpha(0);
                }

            }
        });
        $(R.id.search_box).setOnClickListener(this);

        // One-shot 500 ms timer: the first data load waits until the view is set up. The finishing
        // check stops it from loading into an activity that is closing.
        final CountDownTimer timer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!mActivity.isFinishing()) {
                    refreshData();

                    // guideView is only assigned in showSearchGuide, so the search guide is built
                    // only if it does not exist yet.
                    if (guideView == null) {

                        showSearchGuide($(R.id.search_box));
                    }

                }
            }
        };
        timer.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_box:

                // Opens the word lookup screen and reports the tap as a searchTranslate event.
                startActivity(LookUpWordActivity.newIntent(mActivity));

                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "searchTranslate", "searchTranslate", "searchTranslate");
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Rebinds every row when the tab becomes visible again, then restarts the banner that
        // onUserInvisible stopped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.startBanner();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (adapter != null) {
            adapter.stopBanner();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Throws away the current rows by creating a new adapter, so earlier holiday rows and bottom
     * banners disappear. It then resets the indices to the skeleton, starts the book load and, if
     * shouldReload is set, the banner load. The order matters: the adapter must exist before the
     * async callbacks update rows by index.
     */
    public void refreshData() {
        classIndex = 3;
        bookTitleIndex = 5;
        bookModelIndex = 6;
        scrollOffset = 0;
        hasZzyModule = false;
        // Skeleton positions: 0 header banner, 1 spacer, 2 class title (id 0), 3 class module row,
        // 4 spacer, 5 textbook title (id 1, right text switches book), 6 textbook module row.
        List<BookCategoryItem> list = new ArrayList<>();
        list.add(new BookCategoryItem().setItemViewType(0));
        list.add(new BookCategoryItem().setItemViewType(-1));
        list.add(new BookCategoryItem().setId(0).setItemViewType(1).setListTitleItem(new ListTitleItem().setTitle("班级").setShowFree(true)));
        list.add(new BookCategoryItem().setItemViewType(3).setListClass(null));
        list.add(new BookCategoryItem().setItemViewType(-1));
        list.add(new BookCategoryItem().setId(1).setItemViewType(1).setListTitleItem(new ListTitleItem().setTitle("教材").setRightText("切换课本")));
        list.add(new BookCategoryItem().setItemViewType(2));
        adapter = new BookAdapter(mActivity, list, new BookItemListener() {
            @Override
            public void onBannerClick(BannerItem bannerItem) {

                startActivity(NewsActivity.newBannerIntent(mActivity, bannerItem, true));
            }

            @Override
            public void onMoreClick(int type) {
                // type is an adapter position. The row's id picks the action, and in this skeleton
                // only the textbook title carries one of the ids 1 to 4. The class title has id 0
                // and does nothing.
                BookCategoryItem item = adapter.getItem(type);
                if (item != null) {
                    switch (item.getId()) {
                        case 1:
                        case 2:

                            // Opens book switching with request code 1002. It passes the session
                            // book's id, or an empty string when the session has none.
                            Intent intent = BookSwitchActivity.newIntent(mActivity, UserSession.getBookInfo() != null ? UserSession.getBookInfo().getId() : "");
                            startActivityForResult(intent, 1002);

                            break;
                        case 3:

                            startActivity(MallActivity.newIntent(mActivity));
                            break;
                        case 4:

                            startActivity(MallBookListActivity.newIntent(mActivity));
                            break;
                    }
                }
            }

            @Override
            public void onTipsClick(int headerType) {
                // Switches on the view type at the tapped position. Tips in module rows (types 2
                // and 3) reload the book the same way refreshData does, but without rebuilding the
                // adapter or loading banners. Types 4 and 5 only clear shouldReload.
                switch (adapter.getItemViewType(headerType)) {
                    case 2:
                    case 3:
                        // Clearing the flag means the next refreshData started by an event skips
                        // loadBanners, until a pull refresh sets it again.
                        shouldReload = false;
                        String savedBookId = getSavedBookId();
                        if (!TextUtils.isEmpty(savedBookId)) {
                            bookInfo = null;
                            loadBookInfo(savedBookId);
                        } else {
                            loadBookList();
                        }

                        break;
                    case 4:

                        shouldReload = false;
                        break;
                    case 5:

                        shouldReload = false;
                        break;
                }
            }

            @Override
            public void onItemClick(int headerType, int index) {
                // index is the position inside the row's module grid. moduleId is parsed into the
                // request code, so a module id that is not a number throws NumberFormatException
                // here.
                BookCategoryItem categoryItem = adapter.getItem(headerType);
                BookModelPermissionItem moduleItem = null;
                switch (adapter.getItemViewType(headerType)) {
                    case 2:

                        moduleItem = categoryItem.getListBookModel().get(index);
                        openModule(moduleItem, Integer.parseInt(moduleItem.getModuleId()));
                        break;
                    case 3:

                        moduleItem = categoryItem.getListClass().get(index);
                        openModule(moduleItem, Integer.parseInt(moduleItem.getModuleId()));
                        break;
                    case 4:
                        if (categoryItem.getBannerItem() != null) {
                            startActivity(NewsActivity.newBannerIntent(mActivity, categoryItem.getBannerItem(), true));
                        }
                        break;
                    // The holiday rows map to fixed codes: type 7 opens code 43 and type 8 opens
                    // code 42.
                    case 7:
                        openModule(pendingModuleItem, 43);

                        break;
                    case 8:
                        openModule(pendingModuleItem, 42);

                        break;
                }

            }
        });
        // A click on the whole row for types 7 and 8 starts the activity directly, without
        // openModule's account-type and forced-update checks.
        adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 7:
                        startActivity(ZybActivity.newIntent(mActivity));
                        break;
                    case 8:
                        startActivity(ZzyActivity.newIntent(mActivity));
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // A saved book id goes straight to loadBookInfo; with none saved, loadBookList picks a
        // book first.
        String savedBookId = getSavedBookId();
        if (!TextUtils.isEmpty(savedBookId)) {
            // Cleared so the previous book is not used while the saved one loads; onResume skips
            // the version update while this is null.
            bookInfo = null;
            loadBookInfo(savedBookId);
        } else {
            loadBookList();
        }

        // shouldReload is read after the book load is only started, so its current value decides
        // whether banners reload.
        if (shouldReload) {
            loadBanners();
        }
    }

    /**
     * Picks a book from the English list and loads its details. The saved id is read again in the
     * callback. With a saved id, only an exact id match is chosen; if nothing matches, bookInfo
     * keeps its earlier value. With no saved id, the first book is the default and the first
     * bought book replaces it. For example, [A unbought, B bought, C bought] gives B, and [A, B]
     * both unbought gives A.
     */
    private void loadBookList() {

        mPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem item, List<BookInfoItem> list, int code, Object... objects) {
                String savedBookId = getSavedBookId();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(savedBookId)) {
                            if (savedBookId.equals(list.get(i).getId())) {
                                bookInfo = list.get(i);
                                break;
                            }
                        } else {
                            if (i == 0)
                                bookInfo = list.get(i);
                            if (list.get(i).isBuy()) {
                                bookInfo = list.get(i);
                                break;
                            }
                        }
                    }
                }
                if (bookInfo != null) {
                    loadBookInfo(bookInfo.getId());
                } else {
                    // A null or empty list with no chosen book becomes error id 1, which
                    // showBookError shows as an error tip with this message.
                    showBookError(new HttpErrorItem(1, "", "获取书本列表失败"));
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showBookError(errorItem);
            }
        });
    }

    /**
     * Loads one book by id. On success it marks whether the book is bought, stores it in the
     * session, refreshes the host's title and fills the module rows. The title call casts to
     * MainActivity, so this needs that host.
     */
    private void loadBookInfo(final String uuid) {
        mPresenter.getBook(uuid, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem item, List<BookInfoItem> list, int code, Object... objects) {
                if (item != null) {
                    // A non-empty list in the response means the book is bought; otherwise it is
                    // marked as not bought.
                    if (list != null && list.size() > 0) {
                        item.setBuy(true);
                    } else {
                        item.setBuy(false);
                    }
                    // Ends the pull-refresh indicator before the rows are rebuilt.
                    recyclerView.refreshComplete();
                    bookInfo = item;
                    UserSession.setBookInfo(bookInfo);
                    ((MainActivity) mActivity).refreshTitle();
                    refreshModules();
                    // Applies the book's version to the session user; onResume repeats this on
                    // every resume.
                    UserSession.getUser().setEnVersion(bookInfo.getVersion());
                } else {
                    // A successful response with no item asks the user what to do. Cancel shows
                    // the load error in both module rows, and retry calls loadBookInfo again with
                    // the same id, which can show this dialog again.
                    ConfirmDialog.showDialog(mActivity, "", "获取书本信息失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            loadBookInfo(uuid);
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showBookError(errorItem);
            }
        });
    }

    /**
     * Error id 0 is handled differently from all other ids. With a book cached in the session,
     * that book's modules are shown instead of an error; without one, both module rows get the
     * no-network tip. Any other id puts an error tip with the server message in the class and
     * textbook rows.
     */
    private void showBookError(HttpErrorItem item) {
        recyclerView.refreshComplete();
        try {

            if (item.getId() == 0) {
                // Falls back to the last book stored by loadBookInfo, so the rows stay usable when
                // the load fails.
                if (UserSession.getBookInfo() != null) {

                    recyclerView.refreshComplete();
                    bookInfo = UserSession.getBookInfo();
                    refreshModules();
                } else {

                    // Tapping these tips reaches onTipsClick (types 3 and 2), which retries the
                    // book load.
                    adapter.updateItem(classIndex,
                            adapter.getItem(classIndex)
                                    .setListClass(null)
                                    .setListBookModel(null)
                                    .setTipsItem(recyclerView.getNoNetworkTip()));
                    adapter.updateItem(bookModelIndex,
                            adapter.getItem(bookModelIndex)
                                    .setListClass(null)
                                    .setListBookModel(null)
                                    .setTipsItem(recyclerView.getNoNetworkTip()));
                }
            } else {
                adapter.updateItem(classIndex,
                        adapter.getItem(classIndex)
                                .setListClass(null)
                                .setListBookModel(null)
                                .setTipsItem(recyclerView.getErrorTip().setTipsText(item.getMsg())));
                adapter.updateItem(bookModelIndex,
                        adapter.getItem(bookModelIndex)
                                .setListClass(null)
                                .setListBookModel(null)
                                .setTipsItem(recyclerView.getErrorTip().setTipsText(item.getMsg())));
            }
        } catch (Exception e) {
            // Any exception thrown while updating the rows is logged here and not passed on.
            LogUtil.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Fetches banners and splits them: bottom banners become separate type 4 rows and the rest
     * fill the header at position 0. A banner with a popup picture can also show a once-a-day
     * dialog. For teacher-type users (types 2 and 4), it also checks once a day whether they have
     * any class.
     */
    private void loadBanners() {

        informationPresenter.loadBanner(new BaseHttpViewListener<BannerItem>() {

            @Override
            public void setSuccess(BannerItem data, List<BannerItem> list, int code, Object... objects) {
                if (list != null) {
                    List<BannerItem> temps = new ArrayList<>();
                    // Makes sure only one spacer comes before the first bottom banner. For
                    // example, [top, bottom1, bottom2] adds a spacer, bottom1 and bottom2 as rows,
                    // and top goes to the header.
                    boolean showBottomBanner = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isBottomBanner()) {
                            if (showBottomBanner) {
                                adapter.addItem(new BookCategoryItem().setItemViewType(-1));
                                showBottomBanner = false;
                            }
                            adapter.addItem(new BookCategoryItem().setItemViewType(4).setBannerItem(list.get(i)));
                        } else {
                            temps.add(list.get(i));
                        }
                        //弹窗配音的banner
                        if (list.get(i) != null) {

                            // The popup shows at most once per calendar day: today's yyyyMMdd date
                            // is saved before the check for whether to show it. So later banners
                            // in the same list and later loads on the same day skip it. Once the
                            // dialog closes with isShow true, DUBBING_DIALOG_SHOW stops it on
                            // every later day as well.
                            if (!TextUtils.isEmpty(list.get(i).getPopupPicture())) {

                                Boolean b = AppUtils.getBooleanPreference(mActivity, "DUBBING_DIALOG_SHOW", false);

                                final String s = AppUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
                                if (!AppUtils.getStringPreference(mActivity, "DUBBING_DATA", "").equals(s)) {
                                    AppUtils.putStringPreference(mActivity, "DUBBING_DATA", s);
                                    if (!b) {
                                        DubbingShowDialog.showDialog(mActivity, list.get(i), new DubbingShowDialog.OnDubbingShowDialogListener() {
                                            @Override
                                            public void doClose(boolean isShow) {
                                                if (isShow) {
                                                    AppUtils.putBooleanPreference(mActivity, "DUBBING_DIALOG_SHOW", true);
                                                }
                                            }

                                            @Override
                                            public void join(BannerItem bannerItem) {

                                                if (bannerItem != null) {
                                                    startActivity(NewsActivity.newBannerIntent(mActivity, bannerItem, true));
                                                }

                                            }
                                        });
                                    }
                                }
                            } else if (!TextUtils.isEmpty(list.get(i).getPopupPicture())) {
                                //弹窗作文的banner

                                Boolean b2 = AppUtils.getBooleanPreference(mActivity, "WRITING_DIALOG_SHOW", false);

                                final String today = AppUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
                                if (!AppUtils.getStringPreference(mActivity, "WRITING_DATA", "").equals(today)) {
                                    AppUtils.putStringPreference(mActivity, "WRITING_DATA", today);
                                    if (!b2) {
                                        DubbingShowDialog.showDialog(mActivity, list.get(i), new DubbingShowDialog.OnDubbingShowDialogListener() {
                                            @Override
                                            public void doClose(boolean isShow) {
                                                if (isShow) {
                                                    AppUtils.putBooleanPreference(mActivity, "WRITING_DIALOG_SHOW", true);
                                                }
                                            }

                                            @Override
                                            public void join(BannerItem bannerItem) {
                                                if (bannerItem != null) {
                                                    startActivity(NewsActivity.newBannerIntent(mActivity, bannerItem, true));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // The raw List cast lets the BannerItem list pass into the header row's
                    // setter. Clearing the tips item replaces any error tip there.
                    adapter.updateItem(0,
                            adapter.getItem(0)
                                    .setTipsItem(null)
                                    .setListBanner((List) temps));

                }
            }

            // A banner error is ignored, so the header keeps what it showed before.
            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {

            }
        });

        // Only user types 2 and 4 are asked to create a class. The date is saved before the
        // request, so a failed request still uses up today's check. A null or empty class list
        // opens the create-class dialog.
        if (Integer.valueOf(2).equals(UserSession.getUser().getType()) || Integer.valueOf(4).equals(UserSession.getUser().getType())) {
            final String s = AppUtils.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
            if (!AppUtils.getStringPreference(mActivity, "CREATE_CLAZZ_DATA", "").equals(s)) {
                AppUtils.putStringPreference(mActivity, "CREATE_CLAZZ_DATA", s);
                clazzModel.getClazzList("", new HttpCallback<ClazzInfoBean>() {
                    @Override
                    public void onSuccess(ClazzInfoBean data, List<ClazzInfoBean> list, int code, Object... objects) {

                        if (list == null || list.size() == 0) {
                            AlertCreateClazzDialog.showDialog(mActivity);
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {

                    }
                });
            }
        }
    }

    /**
     * Empty: banners come through the listener given in loadBanners, not through these
     * InformationView callbacks.
     */
    @Override
    public void setInfomationError(HttpErrorItem item) {

    }

    @Override
    public void loadData(List<NewsListItem> list, int newsCount, int random) {

    }

    @Override
    public void setBanner(List<BannerItem> itemList) {

    }

    /**
     * Puts the shown book's version back on the session user each time the fragment resumes, as
     * loadBookInfo does after a load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bookInfo != null) {

            UserSession.getUser().setEnVersion(bookInfo.getVersion());
        }

    }

    /**
     * 填充模块
     */
    private void refreshModules() {
        // Ends the refresh indicator even when there is no adapter to fill.
        recyclerView.refreshComplete();
        if (adapter == null) {
            return;
        }

        // A missing book or module list shows "模块不存在" in both the class row and the textbook row.
        if (bookInfo == null || bookInfo.getBookModuleInfoList() == null) {
            adapter.updateItem(classIndex,
                    adapter.getItem(classIndex)
                            .setListClass(null)
                            .setListBookModel(null)
                            .setTipsItem(recyclerView.getErrorTip().setTipsText("模块不存在")));
            adapter.updateItem(bookModelIndex,
                    adapter.getItem(bookModelIndex)
                            .setListClass(null)
                            .setListBookModel(null)
                            .setTipsItem(recyclerView.getErrorTip().setTipsText("模块不存在")));

        } else {
            // items is a fresh copy, so removing class and holiday modules below never changes
            // bookInfo.getBookModuleInfoList(). That matters because this method can run again on the
            // same bookInfo, for example from the cached-book fallback.
            List<BookModelPermissionItem> items = new ArrayList<>();
            // Collects the class-related modules for the class row; everything left in items goes
            // to the textbook row.
            List<BookModelPermissionItem> classModels = new ArrayList<>();
            for (int i = 0; i < bookInfo.getBookModuleInfoList().size(); i++) {
                items.add(bookInfo.getBookModuleInfoList().get(i));
            }

            for (int i = 0; i < items.size(); i++) {
                BookModelPermissionItem item = items.get(i);

                // Flags are set on the shared item objects before they are split, so modules in
                // both rows carry them.
                item = updateNewMessageFlag(item);

                String s = items.get(i).getModuleId();

                // Ids 33, 34, 35, 37, 39 and 40 go to the class row; 42 and 43 are taken out and
                // shown as holiday rows instead. Each removal is followed by i-- so the element
                // that moved into slot i is still checked. For example, [26, 33, 42, 8] gives
                // classModels [33], items [26, 8] and hasZzyModule true.
                if (s.equals("33") || s.equals("34") || s.equals("35") || s.equals("37") || s.equals("39") || s.equals("40")) {
                    classModels.add(item);
                    items.remove(i);
                    i--;
                } else if ("42".equals(s)) {

                    hasZzyModule = true;
                    pendingModuleItem = items.get(i);
                    items.remove(i);
                    i--;
                } else if ("43".equals(s)) {

                    pendingModuleItem = items.get(i);

                    // Inserts only if position 2 is not already type 7. Two inserts at 2 leave
                    // type 7 at 2 and the spacer at 3, since the second insert pushes the spacer
                    // down. The indices then move from 3, 5, 6 to 5, 7, 8.
                    if (adapter != null && adapter.getItemCount() > 2 && (adapter.getItemViewType(2) != 7)) {
                        adapter.insertItem(2, new BookCategoryItem().setItemViewType(-1));
                        adapter.insertItem(2,
                                new BookCategoryItem().setItemViewType(7));
                        classIndex += 2;
                        bookTitleIndex += 2;
                        bookModelIndex += 2;
                    }

                    items.remove(i);
                    i--;
                }
            }

            if (adapter != null) {
                // Replaces the textbook title with the book's name, keeping the title item's other
                // settings such as "切换课本".
                adapter.updateItem(bookTitleIndex,
                        adapter.getItem(bookTitleIndex)
                                .setListTitleItem(
                                        adapter.getItem(bookTitleIndex)
                                                .getListTitleItem()
                                                .setTitle(bookInfo.getName())));
                adapter.updateItem(classIndex,
                        adapter.getItem(classIndex)
                                .setTipsItem(null)
                                .setListClass(classModels));
                adapter.updateItem(bookModelIndex,
                        adapter.getItem(bookModelIndex)
                                .setTipsItem(null)
                                .setListBookModel(items));
                // A full rebind follows the per-row updates because rows may have been inserted
                // above them.
                adapter.notifyDataSetChanged();
            }

            recyclerView.scrollToPosition(0);

            // Does nothing unless module 42 was found above.
            loadZzyPercent();
        }
    }

    /**
     * Sets the new-message flag only for modules 34, 37 and 35, from AppManager's state under the
     * key paired with each id. It only does this after a ModulesEvent has set newMessageMap. It
     * changes the item itself and returns that same object.
     */
    private BookModelPermissionItem updateNewMessageFlag(BookModelPermissionItem item) {
        String s = item.getModuleId();

        if (newMessageMap != null) {
            switch (s) {
                case "34":
                    item.setHasNewMessage(AppManager.getInstance().moduleIsNew("homework_student"));
                    break;
                case "37":
                    item.setHasNewMessage(AppManager.getInstance().moduleIsNew("my_clazz"));
                    break;
                case "35":
                    item.setHasNewMessage(AppManager.getInstance().moduleIsNew("clazz_manage"));
                    break;
            }
        }

        return item;
    }

    /**
     * 模块点击
     */
    private void openModule(BookModelPermissionItem bookModelPermissionItem, int requestCode) {
        // b means "start intent after the switch". Branches that leave b false either started
        // their screen for result 2001 already or start nothing.
        Intent intent = null;
        boolean b = false;
        if (UserSession.getUser().getType() == 4 && 33 != requestCode && 35 != requestCode && 39 != requestCode && 37 != requestCode) {
            //个人账号只能使用模块 33、35、37、39，其他模块弹出会员提示
            VipDialog.showDialog(mActivity);
        } else {
            // The request code is compared as a string against the list of modules that require an
            // update, e.g. "34". A match offers the update dialog instead of opening the module.
            if (UserSession.getUpdateInfo() != null && !UserSession.getUpdateInfo().getMustupdatemodules().isEmpty() && UserSession.getUpdateInfo().getMustupdatemodules().contains("" + requestCode)) {

                ConfirmDialog.showDialog(mActivity, "", "该模块需要升级才能使用", "取消", "去升级", new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        UpdateDialog.showDialog(mActivity, UserSession.getUpdateInfo(), true);
                        return true;
                    }
                });
            } else {
                switch (requestCode) {
                    case 31:
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "baseGrounding", "baseGrounding", "baseGrounding");

                        // The grounding screen needs the current book's id, version and grade,
                        // plus the module's alias, cover, assist book and free count.
                        b = true;
                        intent = GroundingActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getVersion(), bookInfo.getGrade(), "" + requestCode, bookModelPermissionItem.getAliasName(), bookModelPermissionItem.getCoverImgPath(), bookModelPermissionItem.getAssistBookId(), bookModelPermissionItem.getFreeCount());
                        break;
                    case 26:

                        // Module 26 opens the module list with plain startActivity, unlike the
                        // other module-list codes, which wait for result 2001.
                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        b = true;
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "listenClick", "listenClick", "listenClick");

                        break;
                    case 100:

                        startActivity(BaseQuestionActivity.getStartIntent(mActivity));
                        break;
                    case 32:

                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        b = false;
                        // onActivityResult checks only resultCode, so 2001 and 1002 results are
                        // handled the same way.
                        startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "listenText", "listenText", "listenText");

                        break;
                    case 29:

                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        b = false;
                        startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "microClass", "microClass", "microClass");

                        break;

                    case 8:

                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        b = false;
                        startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "readClick", "readClick", "readClick");

                        break;

                    case 33:

                        b = true;
                        intent = CreateHomeworkActivity.newIntent(mActivity);
                        break;

                    case 34:

                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "doHomework", "doHomework", "doHomework");

                        b = true;
                        intent = StuHomeworkListActivity.newIntent(mActivity);
                        // Records the visit under the same key that updateNewMessageFlag passes to
                        // moduleIsNew.
                        AppManager.getInstance().updateModuleStatus("homework_student");
                        break;

                    case 40:

                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "mistakesList", "mistakesList", "mistakesList");

                        b = true;
                        intent = WebActivity.newIntent(mActivity, "", "40", false, true, true, false, "");
                        break;

                    case 13:

                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        startActivityForResult(intent, 2001);
                        b = false;
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "textAnimation", "textAnimation", "textAnimation");

                        break;

                    case 23:

                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        startActivityForResult(intent, 2001);
                        b = false;
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "wordDictation", "wordDictation", "wordDictation");

                        break;

                    case 25:

                        // Module 25 leaves b false, so it is started only once, for result 2001.
                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "funnyPractice", "funnyPractice", "funnyPractice");

                        break;

                    case 36:

                        b = true;
                        intent = MallActivity.newIntent(mActivity);
                        break;

                    case 35:

                        b = true;
                        intent = ClassListActivity.newIntent(mActivity);
                        AppManager.getInstance().updateModuleStatus("clazz_manage");
                        break;

                    case 20:

                        intent = ModuleListActivity.newIntent(mActivity, UserSession.getUserId(), bookInfo.getId(), bookInfo.getName(), bookModelPermissionItem.getModuleId(), bookModelPermissionItem.getAliasName());
                        startActivityForResult(intent, 2001);
                        b = false;
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "speechList", "speechList", "speechList");

                        break;

                    case 37:

                        b = true;
                        intent = StudentClazzManagerActivity.getStartIntent(mActivity);
                        AppManager.getInstance().updateModuleStatus("my_clazz");
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "myClass", "myClass", "myClass");

                        break;

                    case 39:

                        b = true;
                        intent = HomeworkHistoryActivity.newIntent(mActivity);
                        break;

                    case 42:
                        b = true;
                        // Codes 42 and 43 start their screen here and set intent to null, so the
                        // start after the switch does nothing.
                        Intent zzyIntent = ZzyActivity.newIntent(mActivity);
                        startActivity(zzyIntent);
                        intent = null;
                        break;
                    case 43:
                        b = true;
                        Intent zybIntent = ZybActivity.newIntent(mActivity);
                        startActivity(zybIntent);
                        intent = null;
                        break;
                    case 45:
                        showToast("暂不支持");
                        intent = null;
                        break;
                    case 27:
                        break;
                    default:
                        break;

                }

                // Both conditions are needed: b alone is true for 42 and 43 after their intent was
                // nulled.
                if (b && intent != null)
                    startActivity(intent);
            }
        }
    }

    /**
     * resultCode 0 is Activity.RESULT_CANCELED. Any such result that comes back with data marks
     * the current book as bought, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 0:

                if (data != null) {

                    bookInfo.setBuy(true);
                }
                break;
        }

    }


    /**
     * The id of the book chosen before, stored in app preferences. An empty string means no book
     * is saved, and refreshData then uses loadBookList.
     */
    private String getSavedBookId() {

        return AppUtils.getStringPreference(App.getInstance(), "BOOK_ID", "");
    }

    /**
     * Fetches the user to find their class. A class id leads to a query for the holiday package
     * finish rate. A missing user or class id, or an error, shows the type 8 row with rate -1.
     */
    private void loadZzyPercent() {
        if (hasZzyModule) {

            AppManager.getInstance().geUserInfo(UserSession.getUserId(), new BaseHttpViewListener<UserItem>() {
                @Override
                public void setSuccess(UserItem item, List<UserItem> list, int code, Object... objects) {

                    if (item != null && !TextUtils.isEmpty(item.getClazzId()))
                        loadClazzZzyStatus(item);
                    else {
                        setPackageFinishRate(-1);
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    setPackageFinishRate(-1);
                }
            });
        }
    }

    /**
     * The presenter is created once with this fragment as its IZybMainView and reused for later
     * queries.
     */
    private void loadClazzZzyStatus(UserItem item) {
        if (zzyPresenter == null) {
            zzyPresenter = new ZybMainPresenter(this);
        }
        zzyPresenter.queryPackageFinishRateByStudent(item.getClazzId(), UserSession.getUserId());
    }

    /**
     * Receives the finish rate for the type 8 row. If position 2 already holds type 8, only its
     * rate changes. Otherwise type 8 and a spacer are inserted at 2 and the indices move by two.
     * For example, with the type 7 pair already in place, 5, 7, 8 become 7, 9, 10.
     */
    @Override
    public void setPackageFinishRate(int finishRate) {
        if (adapter != null) {
            if (adapter.getItemCount() >= 2 && adapter.getItemViewType(2) == 8) {
                adapter.updateItem(2, adapter.getItem(2).setZybPercent(finishRate));
            } else {
                adapter.insertItem(2, new BookCategoryItem().setItemViewType(-1));
                adapter.insertItem(2, new BookCategoryItem().setZybPercent(finishRate).setItemViewType(8));
                classIndex += 2;
                bookTitleIndex += 2;
                bookModelIndex += 2;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookListEvent baseAppEvents) {
        // Type 1 drops the cached book and finish-rate responses, and type 2 drops only the finish
        // rate, so the reload fetches them again. Every type reloads, and shouldReload keeps its
        // current value.
        if (baseAppEvents.getType() == 1) {
            HttpManager.getInstance().removeCache("book/get");
            HttpManager.getInstance().removeCache("v2/homework/queryPackageFinishRateByStudent");
        } else if (baseAppEvents.getType() == 2) {
            HttpManager.getInstance().removeCache("v2/homework/queryPackageFinishRateByStudent");
        }
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ModulesEvent appEvents) {

        // Keeping the map also turns on updateNewMessageFlag for later refreshModules calls.
        newMessageMap = appEvents.getMap();

        if (adapter != null) {
            BookCategoryItem categoryItem = adapter.getItem(classIndex);
            // Only the class row is refreshed because the flagged modules 34, 35 and 37 always go
            // to the class row.
            if (categoryItem.getItemViewType() == 3 && categoryItem.getListClass() != null) {
                for (int i = 0; i < categoryItem.getListClass().size(); i++) {
                    updateNewMessageFlag(categoryItem.getListClass().get(i));
                }

                adapter.updateItem(classIndex, categoryItem);
            }
        }
    }

    /**
     * Builds a guide overlay below the search box, with a hint image offset 10 dp on a translucent
     * background. Tapping it hides the overlay and asks the adapter to show its own guide next.
     */
    private void showSearchGuide(View target) {

        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.notice_search);
        guideView = GuideView.Builder.newInstance(mActivity)
                .setTargetView(target)
                .setCustomGuideView(imageView)
                .setDirction(GuideView.Direction.RECT_BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setOffset(0, AppUtils.dpToPx(mActivity, 10))
                .setBgColor(ContextCompat.getColor(mActivity, R.color.colorTranslucent_black4))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(View view) {
                        guideView.hide();

                        if (adapter != null) {
                            adapter.showGuide();
                        }
                    }
                })
                .build();
        guideView.showOnce();
        guideView.show();
    }
}
