/*
 * Shows the Chinese-subject home page as one grid list: it picks the current textbook, loads its
 * details, turns the book's columns into grid cells, then appends course groups from the server
 * and finally inserts ad banners. Control runs refresh, then getChineseBookList or
 * getChineseBookInfo, then createModelView, loadChineseCourse and loadBanner, each step starting
 * from the previous request's success callback. Because of that chain, column cells come first,
 * course groups are appended after them, and the banner is inserted last at index 0. mCnBookInfo
 * holds the chosen book and is read by createModelView, loadChineseCourse and the click handlers,
 * while the chosen book id is persisted under CHINESE_BOOK_ID. Taps are routed by view type and
 * module id to web pages, native activities and stats calls.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.VideoListActivity;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.pinyinstreet.PinyinMainActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BaseFragment is typed on BookPresenter, so mPresenter, created in initViewsAndEvents, serves the
 * book list and book detail requests; course groups go through the separate ChinesePresenter.
 */
public class ChineseFragment
  extends BaseFragment<BookPresenter>
  implements BaseView
{
  /**
   * Number of grid columns; every cell span is a fraction of it: 12 for full-width headers and
   * banners, 12/4 = 3 for four cells per row, 12/3 = 4 for three per row and 12/2 = 6 for two per
   * row. Changing it changes all of these divisions at once.
   */
  private int maxSpanSize = 12;
  /**
   * Set in onAttach only when the host implements the interface; otherwise it stays null, which
   * onUserVisible checks before use.
   */
  private IMainActivityInteface iMainActivityInteface;
  /**
   * Receives the selected book's display name, and only after a book detail request succeeds with
   * a book.
   */
  private OnBookNameListener onBookNameListener;
  /**
   * Rebuilt on every createModelView, so after each successful book load it holds a fresh list; it
   * is null until the first build, which showBookError uses to tell a first load from a later
   * failure.
   */
  private StuChineseAdapter mAdapter;
  private MRecyclerView mRecyclerView;
  /**
   * Written by the book list and book detail callbacks; read when building cells, querying course
   * groups and building click parameters, so those paths depend on it being set.
   */
  private BookInfoItem mCnBookInfo;
  /**
   * Used only by loadChineseCourse for the course group query.
   */
  private ChinesePresenter mChinesePresenter;
  
  /**
   * Takes no arguments; all state comes from stored preferences and network calls once the
   * fragment becomes visible.
   */
  public static ChineseFragment newInstance() {
    ChineseFragment fragment = new ChineseFragment();
    return fragment;
  }
  
  @Override
  protected void initViewsAndEvents(View currentView) {
    // refresh and every request it starts use mPresenter and mRecyclerView, so they depend on this
    // method having run first.
    this.mPresenter = new BookPresenter(this);
    this.mRecyclerView = getMRecyclerView(R.id.recyclerview);
    // Pull-to-refresh reloads the whole page through refresh; onLoadMore below is empty because
    // the list is not paged.
    this.mRecyclerView.setPullRefreshEnabled(true);
    this.mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener()
    {
      @Override
      public void onRefresh() {
        ChineseFragment.this.refresh();
        
        ((ChineseMainFragment)((MainActivity)ChineseFragment.this.getActivity()).mFragments.get(1))
          .getMessageStatus();
      }

      @Override
      public void onLoadMore() {}
      
      // Tapping the network or error tip that showBookError installs retries the full load.
      @Override
      public void tipsClick(MRecyclerTipsItem tipsItem) {
        ChineseFragment.this.refresh();
      }
    });
    
    // Kept apart from mPresenter because it serves the course group request rather than book
    // requests.
    this.mChinesePresenter = new ChinesePresenter(this);
  }

  /**
   * The initial load happens the first time the page becomes visible; later visibility changes go
   * to onUserVisible and do not reload.
   */
  @Override
  protected void onFirstUserVisible() {
    refresh();
  }

  @Override
  protected void onUserVisible() {
    // Runs on each later visibility and only switches the host's status bar to dark, when the host
    // supports it.
    if (this.iMainActivityInteface != null) {
      this.iMainActivityInteface.setStatusBarColorDark(true);
    }
  }
  
  @Override
  public void onAttach(Context context) {
    // The cast fails when the host does not implement IMainActivityInteface; the exception is only
    // logged, so the fragment still attaches with the field left null.
    try {
      this.iMainActivityInteface = (IMainActivityInteface)context;
    } catch (Exception e) {
      LogUtils.e("iMainActivityInteface");
    } 
    super.onAttach(context);
  }
  
  /**
   * Chooses how to load the current book. With no stored book id, or while the
   * first_chinese_select_book flag is still true, it fetches the whole book list to auto-select a
   * book; otherwise it fetches the stored book directly. Example: stored id present and flag
   * already false gives getChineseBookInfo(storedId); stored id present and flag true gives the
   * list path once.
   */
  public void refresh() {
    // Ends the pull indicator at once; the request callbacks call refreshComplete again when they
    // finish.
    this.mRecyclerView.refreshComplete();
    String bookId = getCurrentCnBookId();
    if (TextUtils.isEmpty(bookId)) {
      getChineseBookList();
      
      return;
    } 
    if (Utils.getBooleanValue(BaseApp.getInstance(), "first_chinese_select_book", true)) {
      // The flag is cleared before the request is made, so this list-based selection runs once per
      // stored flag even if the request then fails.
      Utils.putBooleanValue(BaseApp.getInstance(), "first_chinese_select_book", false);
      getChineseBookList();
    } else {
      
      getChineseBookInfo(bookId);
    } 
  }

  
  /**
   * Requests the Chinese book list, selects one book and loads its details through
   * getChineseBookInfo; failures go to showBookError.
   */
  private void getChineseBookList() {
    this.mPresenter.getBookListByChinese(new BaseHttpViewListener<BookInfoItem>()
        {
          @Override
          public void setSuccess(@Nullable BookInfoItem obj, @Nullable List<BookInfoItem> list, int totalPages, Object... others)
          {
            if (list != null) {
              String fascicule = Utils.getFascicule();
              // Grade falls back to threeGrade when the user has no grade id, and fascicule comes
              // from Utils.getFascicule(), so both are always non-null strings for the comparison
              // below.
              String grade = TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId();
              for (int i = 0; i < list.size(); i++) {
                // The first entry with version rjb whose grade and fascicule both equal the user's
                // wins and the loop stops there; getGrade() and getFascicule() are dereferenced on
                // each entry checked.
                if ("rjb".equals(list.get(i).getVersion()) && list.get(i).getGrade().equals(grade) && list.get(i).getFascicule().equals(fascicule)) {
                  ChineseFragment.this.mCnBookInfo = list.get(i);
                  break;
                } 
              } 
              // mCnBookInfo is not cleared before the loop: when no entry matches and a book was
              // already selected, that book stays, and the first list entry is used only when
              // nothing is selected yet.
              if (ChineseFragment.this.mCnBookInfo == null && !list.isEmpty()) {
                ChineseFragment.this.mCnBookInfo = list.get(0);
              }
            } 
            // With a null or empty list and no earlier book, nothing further happens and no error
            // is shown; the pull indicator was already stopped by refresh.
            if (ChineseFragment.this.mCnBookInfo != null) {
              ChineseFragment.this.getChineseBookInfo(ChineseFragment.this.mCnBookInfo.getId());
            }
          }

          @Override
          public void setError(HttpErrorItem error, Object... others) {
            ChineseFragment.this.showBookError(error);
          }
        });
  }
  
  /**
   * Loads one book's details; on success it stores the book, persists its id when needed, reports
   * its name and builds the grid. bookId is final so the retry button can reuse it.
   */
  private void getChineseBookInfo(final String bookId) {
    this.mPresenter.getBook(bookId, new BaseHttpViewListener<BookInfoItem>()
        {
          @Override
          public void setSuccess(@Nullable BookInfoItem obj, @Nullable List<BookInfoItem> list, int totalPages, Object... others)
          {
            if (obj != null) {
              ChineseFragment.this.mRecyclerView.refreshComplete();
              ChineseFragment.this.mCnBookInfo = obj;
              // The stored id and Common's book info are rewritten only when the stored id is
              // empty or differs from the loaded book; both branches write the same two values,
              // only in a different order.
              if (!TextUtils.isEmpty(ChineseFragment.this.getCurrentCnBookId())) {
                if (!ChineseFragment.this.getCurrentCnBookId().equals(ChineseFragment.this.mCnBookInfo.getId())) {
                  Common.setCnBookInfo(ChineseFragment.this.mActivity, ChineseFragment.this.mCnBookInfo);
                  ChineseFragment.this.setCurrentCnBookId(ChineseFragment.this.mCnBookInfo.getId());
                } 
              } else {
                ChineseFragment.this.setCurrentCnBookId(ChineseFragment.this.mCnBookInfo.getId());
                Common.setCnBookInfo(ChineseFragment.this.mActivity, ChineseFragment.this.mCnBookInfo);
              } 
              if (ChineseFragment.this.onBookNameListener != null) {
                // The name passed is the grade text followed directly by the fascicule text, with
                // no separator; the version text is the second argument.
                ChineseFragment.this.onBookNameListener.onRefresh(ChineseFragment.this.mCnBookInfo.getGradeStr() + ChineseFragment.this.mCnBookInfo.getFasciculeStr(), ChineseFragment.this.mCnBookInfo.getVersionStr());
              }
              // Rebuilds the adapter from scratch, which then chains into the course group and
              // banner requests.
              ChineseFragment.this.createModelView(null);
            } else {
              // A successful response without a book shows a confirm dialog: the left button falls
              // back to the normal error display, the right one retries the same bookId, which can
              // show this dialog again.
              ConfirmDialog.showDialog(ChineseFragment.this.mActivity, "", "获取书本信息失败", "取消", "重试", new ConfirmDialog.OnConfirmListener()
                  {
                    @Override
                    public boolean doLeftBtn() {
                      // Error code 1 with the same failure text; that text holds neither the
                      // timeout nor the no-network phrase, so showBookError takes its generic
                      // branch.
                      ChineseFragment.this.showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                      return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                      ChineseFragment.this.getChineseBookInfo(bookId);
                      return true;
                    }
                  });
            } 
          }
          
          @Override
          public void setError(HttpErrorItem error, Object... others) {
            ChineseFragment.this.showBookError(error);
          }
        });
  }

  
  /**
   * Reports a failed load. If a list is already shown (mAdapter non-null) it only shows a toast
   * and keeps the old content; otherwise the list is replaced by a tip view. The message text
   * picks the case: containing 连接超时 gives the timeout message, containing 请连接网络 gives the
   * no-network message, anything else shows the server message as is.
   */
  private void showBookError(HttpErrorItem error) {
    this.mRecyclerView.refreshComplete();
    if (this.mAdapter != null) {
      if (error.getMsg().contains("连接超时")) {
        showNetErrorToast("网络不给力,请稍后再试");
      } else if (error.getMsg().contains("请连接网络")) {
        showNetErrorToast("没有连接到网络");
      } else {
        showToast(error.getMsg());
      } 
    } else if (error.getMsg().contains("连接超时")) {
      // Tip item with id 2 and view type 0, its 118 by 98 dp image converted to pixels; tapping it
      // calls tipsClick and so refresh.
      this.mRecyclerView.setTipsNetworkItem((new MRecyclerTipsItem()).setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px((Context)this.mActivity, 118)).setImageHeight(Utils.dip2px((Context)this.mActivity, 98)).setTipsText("网络不给力点击重试"));
      this.mRecyclerView.showNoNetwork();
    } else if (error.getMsg().contains("请连接网络")) {
      this.mRecyclerView.setTipsNetworkItem((new MRecyclerTipsItem()).setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px((Context)this.mActivity, 118)).setImageHeight(Utils.dip2px((Context)this.mActivity, 98)).setTipsText("没有连接到网络"));
      this.mRecyclerView.showNoNetwork();
    } else {
      // Any other failure shows the raw message as an error tip.
      this.mRecyclerView.setTipsError(error.getMsg());
      this.mRecyclerView.showError();
    } 
  }

  
  /**
   * Turns the book's columns into grid cells: each column adds a full-width header (view type 3,
   * marked new when its newFlag is 1) and then one cell per module. Column type 1 gives type 1
   * cells of span 3, four per row; type 2 gives type 11 cells of span 6, two per row; type 3 gives
   * the header only; any other type gives type 14 cells of span 4, three per row. Example: a type
   * 1 column with 6 modules adds a header and 6 cells laid out as rows of 4 and 2.
   */
  private void createModelView(HttpErrorItem error) {
    List<ChineseCategoryItem> modelViewList = new ArrayList<>();
    // A book with no columns still gets an adapter, which later receives the course groups and the
    // banner.
    if (this.mCnBookInfo.getBookColumnList() != null && this.mCnBookInfo.getBookColumnList().size() > 0) {
      for (int i = 0; i < this.mCnBookInfo.getBookColumnList().size(); i++) {
        if ("1".equals(this.mCnBookInfo.getBookColumnList().get(i).getType())) {
          modelViewList.add((new ChineseCategoryItem())
              .setSpanSize(this.maxSpanSize)
              .setItemViewType(3)
              .setNew("1".equals(this.mCnBookInfo.getBookColumnList().get(i).getNewFlag()))
              .setListTitleItem((new ListTitleItem())
                .setTitle(this.mCnBookInfo.getBookColumnList().get(i).getName())));
          // getBookModuleInfoList() is read without a null check for types 1, 2 and the fallback,
          // so those columns are expected to carry a module list.
          for (int m = 0; m < this.mCnBookInfo.getBookColumnList().get(i).getBookModuleInfoList().size(); m++) {
            modelViewList.add((new ChineseCategoryItem())
                .setItemViewType(1)
                .setSpanSize(this.maxSpanSize / 4)
                .setModelItem(this.mCnBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(m))); 
          } 
          continue;
        } 
        if ("2".equals(this.mCnBookInfo.getBookColumnList().get(i).getType())) {
          modelViewList.add((new ChineseCategoryItem())
              .setSpanSize(this.maxSpanSize)
              .setItemViewType(3)
              .setListTitleItem((new ListTitleItem())
                .setTitle(this.mCnBookInfo.getBookColumnList().get(i).getName()))
              .setNew("1".equals(this.mCnBookInfo.getBookColumnList().get(i).getNewFlag())));
          for (int n = 0; n < this.mCnBookInfo.getBookColumnList().get(i).getBookModuleInfoList().size(); n++) {
            // setPos(n) records the module's index within this column, counted from 0.
            modelViewList.add((new ChineseCategoryItem())
                .setSpanSize(this.maxSpanSize / 2)
                .setItemViewType(11)
                .setPos(n)
                .setModelItem(this.mCnBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(n)));
          }
          
          continue;
        } 
        if ("3".equals(this.mCnBookInfo.getBookColumnList().get(i).getType())) {
          modelViewList.add((new ChineseCategoryItem())
              .setSpanSize(this.maxSpanSize)
              .setItemViewType(3)
              .setNew("1".equals(this.mCnBookInfo.getBookColumnList().get(i).getNewFlag()))
              .setListTitleItem((new ListTitleItem())
                .setTitle(this.mCnBookInfo.getBookColumnList().get(i).getName())));
          continue;
        } 
        modelViewList.add((new ChineseCategoryItem())
            .setSpanSize(this.maxSpanSize)
            .setItemViewType(3)
            .setNew("1".equals(this.mCnBookInfo.getBookColumnList().get(i).getNewFlag()))
            .setListTitleItem((new ListTitleItem())
              .setTitle(this.mCnBookInfo.getBookColumnList().get(i).getName())));
        // pos counts from 0 in step with j, so the two setPos calls below set the same index and
        // the second one is the value kept.
        int pos = 0;
        for (int j = 0; j < this.mCnBookInfo.getBookColumnList().get(i).getBookModuleInfoList().size(); j++) {
          modelViewList.add((new ChineseCategoryItem())
              .setItemViewType(14)
              .setSpanSize(this.maxSpanSize / 3)
              .setModelItem(this.mCnBookInfo.getBookColumnList().get(i).getBookModuleInfoList().get(j))
              .setPos(j)
              .setPos(pos));
          pos++;
        } 
      } 
    }

    
    // A new adapter replaces any earlier one on each build; the listeners below read it through
    // the field, so they always act on the latest list.
    this.mAdapter = new StuChineseAdapter(this.mActivity, modelViewList, new StuChineseAdapter.OnStuChineseClickListener()
        {
          @Override
          public void onModuleItemClick(ChineseCategoryItem bean) {}


          @Override
          public void childClick(int index, int pos) {
            if (ChineseFragment.this.mAdapter.getItem(index) == null) {
              return;
            }
            ChineseCategoryItem bean = ChineseFragment.this.mAdapter.getItem(index);
            switch (bean.getItemViewType()) {
              case 0:
                // Ignores taps whose pos falls outside the banner list, e.g. pos 3 with a list of
                // 3 ads.
                if (ChineseFragment.this.mAdapter.getItem(index).getListBanner() == null || ChineseFragment.this.mAdapter.getItem(index).getListBanner().isEmpty() || ChineseFragment.this.mAdapter.getItem(index).getListBanner().size() <= pos) {
                  return;
                }
                AdListBean adListBean = ChineseFragment.this.mAdapter.getItem(index).getListBanner().get(pos);
                if (adListBean != null) {
                  BannerPageUtils.openBannerAd(ChineseFragment.this.getActivity(), adListBean);
                  // Every opened banner is also counted as a click event with the ad's id.
                  StatsMgr.addClickEvent("chinese", "10048", "banner", adListBean.getId(), "banner图", "10048", "banner图点击次数");
                } 
                break;
              case 3:
                // Header taps act on the id and type string that loadChineseCourse sets on its
                // headers; moreCourse builds a resource query from the header id and the book
                // fields and opens it with page key 21.
                if ("moreCourse".equals(bean.getTypeStr())) {
                  // fascicule is up when the book name contains 上册, down when it contains 下册, else
                  // all; the same rule is repeated in the module handlers below. Example: header
                  // id 9 and a name containing 上册 give
                  // 9&fascicule=up&subject=…&segment=…&version=…&grade=… with the book's values.
                  String fascicule = ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all");
                  String resource = bean.getId() + "&fascicule=" + fascicule + "&subject=" + ChineseFragment.this.mCnBookInfo.getSubject() + "&segment=" + ChineseFragment.this.mCnBookInfo.getSegment() + "&version=" + ChineseFragment.this.mCnBookInfo.getVersion() + "&grade=" + ChineseFragment.this.mCnBookInfo.getGrade();
                  ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.getActivity(), "同步视频", "21", false, true, "", resource));
                  break;
                } 
                if ("expData".equals(bean.getTypeStr())) {
                  ExpDataItem item = new ExpDataItem();
                  item.setId(bean.getId());
                  // The video list uses the header id and the header title as its name.
                  item.setName(bean.getListTitleItem().getTitle());
                  ChineseFragment.this.startActivity(VideoListActivity.newIntent(ChineseFragment.this.mActivity, item));
                  break;
                } 
                if ("ebCartoon".equals(bean.getTypeStr())) {
                  SerializableMap serializableMap = new SerializableMap();
                  HashMap<String, String> params = new HashMap<>();
                  params.put("subject", "chinese");
                  serializableMap.setMap(params);
                  // Cartoon headers open a web page with only subject=chinese, titled with the
                  // header title.
                  ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, bean.getListTitleItem().getTitle(), "6", false, true, true, false, false, serializableMap, "", ""));
                  break;
                } 
                if ("jdsd470".equals(bean.getTypeStr())) {
                  // Passes the book's own fascicule value, not the up/down/all form used
                  // elsewhere.
                  ChineseFragment.this.startActivity(RecitationReadListActivity.newIntent(ChineseFragment.this.getActivity(), ChineseFragment.this.mCnBookInfo.getFascicule()));
                }
                break;
            } 
          }
        });
    this.mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener()
        {
          @Override
          public void onItemClick(View v, int position) {
            if (ChineseFragment.this.mAdapter.getItem(position) == null)
              return;
            ChineseCategoryItem bean = ChineseFragment.this.mAdapter.getItem(position);
            switch (bean.getItemViewType()) {
              case 1: {
                String moduleId = bean.getModelItem().getModuleId();
                switch (moduleId) {
                  // Module 67 sends bookType 0 with the book's derived fascicule, grade, subject,
                  // segment and version to page key 11.
                  case "67": {
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> hashMap = new HashMap<>(6);
                    hashMap.put("bookType", "0");
                    hashMap.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    hashMap.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    hashMap.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    hashMap.put("segment", ChineseFragment.this.mCnBookInfo.getSegment());
                    hashMap.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    serializableMap.setMap(hashMap);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.getActivity(), "语文听写", "11", false, true, true, false, false, serializableMap, "1", ""));
                    return;
                  }

                  case "68":
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.main, "chineseclickread", "chineseclickread", "chineseclickread");
                    // Opens the module list for the current book with fixed module key 8 and the
                    // title BookPresenter gives for that key.
                    ChineseFragment.this.startActivity(ModuleListActivity.newIntent(ChineseFragment.this.getActivity(), GloableParams.getCurrUserId(), ChineseFragment.this.mCnBookInfo.getId(), ChineseFragment.this.mCnBookInfo.getName(), "8", BookPresenter.getModelTitleByModelId("8"), true));
                    return;

                  case "108": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "jcxl", "jcxl", "jcxl");
                    // quickMatchId stays empty unless the tapped cell's module carries one; a
                    // non-empty id also selects the indexm.html page, an empty one leaves the page
                    // name empty.
                    String quickMatchId = "";
                    if (ChineseFragment.this.mAdapter != null && ChineseFragment.this.mAdapter.getItem(position) != null && ChineseFragment.this.mAdapter.getItem(position).getModelItem() != null) {
                      quickMatchId = ChineseFragment.this.mAdapter.getItem(position).getModelItem().getQuickMatchId();
                    }
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap hashMap = new HashMap(6);
                    hashMap.put("bookId", bean.getModelItem().getBookId());
                    hashMap.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    hashMap.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    hashMap.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    hashMap.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    // freeCount is the tapped module's free count turned into a string by
                    // concatenation with an empty string.
                    hashMap.put("freeCount", "" + ChineseFragment.this.mAdapter.getItem(position).getModelItem().getFreeCount());
                    hashMap.put("relevanceId", quickMatchId);
                    serializableMap.setMap(hashMap);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "23", false, true, true, false, false, serializableMap, "", !TextUtils.isEmpty(quickMatchId) ? "indexm.html" : ""));
                    return;
                  }

                  case "110": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "xjzbx", "xjzbx", "xjzbx");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap params = new HashMap(7);
                    params.put("userid", GloableParams.getCurrUserId());
                    params.put("bookId", bean.getModelItem().getBookId());
                    params.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    params.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    params.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    // Unlike the other modules, the free count here is passed through
                    // GloableParams.getChineseMathFreeCount before being sent.
                    params.put("freeCount", "" + GloableParams.getChineseMathFreeCount(bean.getModelItem().getFreeCount()));
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "27", false, true, true, false, false, serializableMap, "", ""));
                    return;
                  }

                  case "114": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "dycsj30", "dycsj30", "dycsj30");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap params = new HashMap(8);
                    params.put("userid", GloableParams.getCurrUserId());
                    params.put("bookId", bean.getModelItem().getBookId());
                    params.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    params.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    params.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    // Modules 114, 146, 140 and 141 send the count as freeNum and add
                    // moduleConfigId, the tapped module's id.
                    params.put("freeNum", "" + bean.getModelItem().getFreeCount());
                    params.put("moduleConfigId", bean.getModelItem().getModuleId());
                    serializableMap.setMap(params);
                    // Opens unitPaper.html under page key 36 and records the tap as a user action;
                    // module 146 uses the same key with no page name.
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "36", false, true, true, false, false, serializableMap, "", "unitPaper.html"));
                    StatsMgr.addUserActionEventForBtn("chinese", "10015", "语文首页入口", "100030", "单元测试卷", "100062", "单元测试卷图标");
                    return;
                  }

                  case "120": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "duoyinzi", "duoyinzi", "duoyinzi");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap params = new HashMap(7);
                    params.put("userid", GloableParams.getCurrUserId());
                    params.put("bookId", bean.getModelItem().getBookId());
                    params.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    params.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    params.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    params.put("freeCount", "" + bean.getModelItem().getFreeCount());
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "31", false, true, true, false, false, serializableMap, "", ""));
                    return;
                  }

                  case "146": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "kekelian", "kekelian", "kekelian");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap params = new HashMap(8);
                    params.put("userid", GloableParams.getCurrUserId());
                    params.put("bookId", bean.getModelItem().getBookId());
                    params.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    params.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    params.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    params.put("freeNum", "" + bean.getModelItem().getFreeCount());
                    params.put("moduleConfigId", bean.getModelItem().getModuleId());
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "36", false, true, true, false, false, serializableMap, "", ""));
                    return;
                  }

                  case "147": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseRecitation, "recitation", "recitation", "recitation");
                    ChineseCategoryItem categoryItem;
                    // Re-reads the item with explicit bounds and null checks instead of using
                    // bean, then opens the recitation reader for the current book.
                    if (position >= 0 && ChineseFragment.this.mAdapter != null && ChineseFragment.this.mAdapter.getItemCount() > position) {
                      categoryItem = ChineseFragment.this.mAdapter.getItem(position);
                    } else {
                      categoryItem = null;
                    }
                    // defaults to 2 free uses when the module info is missing
                    int freeCount = categoryItem != null && categoryItem.getModelItem() != null ? categoryItem.getModelItem().getFreeCount() : 2;
                    OpenModuleUtil.openYuWenDianDu(ChineseFragment.this.getActivity(), ChineseFragment.this.mCnBookInfo.getId(), freeCount);
                    return;
                  }
                } 

                // Type 1 cells whose module id has no case above do nothing.
                return;
              }

              case 14: {
                // Type 14 cells: modules 140 and 141 send the full book parameters to page key 37,
                // while 142 to 145 send only the user id and differ in title and page name.
                String moduleId = bean.getModelItem().getModuleId();
                switch (moduleId) {
                  case "140": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "tbzw", "tbzw", "tbzw");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap params = new HashMap(8);
                    params.put("userid", GloableParams.getCurrUserId());
                    params.put("bookId", bean.getModelItem().getBookId());
                    params.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    params.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    params.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    params.put("freeNum", "" + bean.getModelItem().getFreeCount());
                    params.put("moduleConfigId", bean.getModelItem().getModuleId());
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "37", false, true, true, false, false, serializableMap, "", ""));
                    return;
                  }

                  case "141": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "qkzd", "qkzd", "qkzd");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap params = new HashMap(8);
                    params.put("userid", GloableParams.getCurrUserId());
                    params.put("bookId", bean.getModelItem().getBookId());
                    params.put("fascicule", ChineseFragment.this.mCnBookInfo.getName().contains("上册") ? "up" : (ChineseFragment.this.mCnBookInfo.getName().contains("下册") ? "down" : "all"));
                    params.put("grade", ChineseFragment.this.mCnBookInfo.getGrade());
                    params.put("version", ChineseFragment.this.mCnBookInfo.getVersion());
                    params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                    params.put("freeNum", "" + bean.getModelItem().getFreeCount());
                    params.put("moduleConfigId", bean.getModelItem().getModuleId());
                    serializableMap.setMap(params);
                    // Same parameters as module 140 but opens the workGuide.html page.
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "37", false, true, true, false, false, serializableMap, "", "workGuide.html"));
                    return;
                  }

                  case "142": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "scjl", "scjl", "scjl");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(params);
                    // Here and in 143 to 145 the key is userId, while the book-parameter modules
                    // use userid.
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "素材积累", "37", false, true, true, false, false, serializableMap, "", "materialClassify.html"));
                    return;
                  }

                  case "143": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "mryj", "mryj", "mryj");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "每日一句", "37", false, true, true, false, false, serializableMap, "", "sentenceDay.html"));
                    return;
                  }

                  case "144": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "stuPro", "stuPro", "stuPro");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "学生作品", "37", false, true, true, false, false, serializableMap, "", "studentWork.html"));
                    return;
                  }

                  case "145": {
                    Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "wytg", "wytg", "wytg");
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(params);
                    ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "我要投稿", "37", false, true, true, false, false, serializableMap, "", "practiceWriting.html"));
                    return;
                  }
                } 

                return;
              }

              case 15:
                // Pinyin street cells open the native PinyinMainActivity directly, without extras.
                Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "pinyinjie", "pinyinjie", "pinyinjie");
                ChineseFragment.this.startActivity(new Intent(ChineseFragment.this.mActivity, PinyinMainActivity.class));
                return;

              case 10: {
                // Cartoon cells from loadChineseCourse open chapterDetail.html for their resource
                // id.
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<>();
                params.put("resourceId", bean.getListInfo().getId());
                serializableMap.setMap(params);
                ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "", "6", false, true, true, false, false, serializableMap, "", "chapterDetail.html"));
                return;
              }

              case 11:
                // Two-column cells: module 118 leads to step reading, any other module id to the
                // theme reading list.
                if ("118".equals(bean.getModelItem().getModuleId())) {
                  Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "tbyd", "tbyd", "tbyd");
                  // For teachers or VIPs, the member name from index 2 on is parsed as an integer;
                  // a value below 1 together with experience of at least 2000 opens broadcast
                  // target 114 instead. Example: parsed 0 with experience 2500 opens target 114,
                  // parsed 1 opens StepReadMainActivity. A name under three characters or with a
                  // non-numeric tail throws, the exception is printed and nothing opens.
                  if (Common.isTeacherOrVip()) {
                    try {
                      if (Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                        BroadcastUtils.openActivity(ChineseFragment.this.mActivity, 114, null);
                        return;
                      } 
                      ChineseFragment.this.startActivity(StepReadMainActivity.newIntent(ChineseFragment.this.mActivity));
                    } catch (Exception e) {
                      e.printStackTrace();
                    } 
                    return;
                  } 
                  // Users who are neither teacher nor VIP go straight to step reading.
                  ChineseFragment.this.startActivity(StepReadMainActivity.newIntent(ChineseFragment.this.mActivity));
                  return;
                }
                Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "ztyd", "ztyd", "ztyd");
                ChineseFragment.this.startActivity(ThemeReadListActivity.newIntent(ChineseFragment.this.mActivity));
                return;

              case 12: {
                // Literary knowledge cells open page key 32 with only the user id.
                Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "wxcs", "wxcs", "wxcs");
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", GloableParams.getCurrUserId());
                serializableMap.setMap(params);
                ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "文学常识", "32", false, true, true, false, false, serializableMap, "", ""));
                return;
              }

              case 13: {
                // Cells from bibei groups open the video list with their own id and name.
                ExpDataItem expDataItem = new ExpDataItem();
                expDataItem.setId(bean.getListInfo().getId());
                expDataItem.setName(bean.getListInfo().getName());
                ChineseFragment.this.startActivity(VideoListActivity.newIntent(ChineseFragment.this.mActivity, expDataItem));
                return;
              }

              case 16: {
                // Riddle cells open page key 46 with only the user id.
                Umeng.reportUmengOnClick(ChineseFragment.this.getActivity(), Umeng.UmengEventModule.chineseModule, "miyu", "miyu", "miyu");
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", GloableParams.getCurrUserId());
                serializableMap.setMap(params);
                ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.mActivity, "谜语", "46", false, true, true, false, false, serializableMap, "", ""));
                return;
              }

              case 5: {
                // Cells from expData groups open the play screen with fixed column id 384 and name
                // 中华经典; the entry count is sent as the play-times string.
                ModelThemeItem themeItem = new ModelThemeItem();
                themeItem.setId(bean.getListInfo().getId());
                themeItem.setName(bean.getListInfo().getName());
                themeItem.setBgkImg(bean.getListInfo().getImage());
                themeItem.setPlayTimes("" + bean.getListInfo().getEntryNum());
                themeItem.setColumnId("384");
                themeItem.setColumnName("中华经典");
                ChineseFragment.this.startActivity(ExpandPlayActivity.newIntent(ChineseFragment.this.getActivity(), themeItem));
                return;
              }

              case 7:
                // Cells from jdsd470 groups open the module list with key 72, the item's id, name
                // and free count.
                ChineseFragment.this.startActivity(ModuleListActivity.newIntent(ChineseFragment.this.mActivity, GloableParams.getCurrUserId(), bean.getListInfo().getName(), "72", "", bean.getListInfo().getId(), "", bean.getListInfo().getFreeCount(), true, true));
                return;

              case 4: {
                // Opens course_details.html under key 21 with the book's subject and the item id
                // as courseId, titled with the item's name.
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<>(2);
                params.put("subject", ChineseFragment.this.mCnBookInfo.getSubject());
                params.put("courseId", bean.getListInfo().getId());
                serializableMap.setMap(params);
                ChineseFragment.this.startActivity(WebActivity.newIntent(ChineseFragment.this.getActivity(), bean.getListInfo().getName(), "21", false, true, true, serializableMap, "", "course_details.html"));
                return;
              }
            } 
          }
        });
    
    // Each cell's span comes from its item, so the spans in one row must add up to 12 to fill it;
    // a position with no item returns 0.
    GridLayoutManager manager1 = new GridLayoutManager((Context)this.mActivity, this.maxSpanSize);
    manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
          @Override
          public int getSpanSize(int position) {
            if (ChineseFragment.this.mAdapter != null && ChineseFragment.this.mAdapter.getItem(position) != null) {
              return ChineseFragment.this.mAdapter.getItem(position).getSpanSize();
            }
            return 0;
          }
        });

    
    this.mRecyclerView.setLayoutManager(manager1);
    this.mRecyclerView.setAdapter(this.mAdapter);
    
    if (this.mCnBookInfo != null) {
      // Course groups are appended next, and the banner request follows from that request's
      // callbacks.
      loadChineseCourse();
    }
  }

  
  /**
   * Fetches course groups for the book's grade, fascicule and id and appends their cells to the
   * adapter. Each group except moreCourse first gets a full-width header carrying its id and type
   * string, which childClick reads; isMore groups add 更多 as right text. The banner request runs
   * afterwards whether this succeeds, returns nothing or fails.
   */
  private void loadChineseCourse() {
    this.mChinesePresenter.queryChineseCourse(this.mCnBookInfo.getGrade(), this.mCnBookInfo.getFascicule(), this.mCnBookInfo.getId(), new BaseHttpViewListener<ChineseCourseBean>()
        {
          @Override
          public void setSuccess(@Nullable ChineseCourseBean obj, @Nullable List<ChineseCourseBean> list, int totalPages, Object... others) {
            if (list != null && list.size() > 0) {
              List<ChineseCategoryItem> modelItem = new ArrayList<>();
              
              for (int i = 0; i < list.size(); i++) {
                
                // getObj() is read for every group but only used by the types that add one cell
                // per entry.
                List<ChineseCourseBean.ObjBean> beanList = list.get(i).getObj();
                
                // moreCourse groups add no header here and hit the switch default, so they add no
                // cells either.
                if (!"moreCourse".equals(list.get(i).getTypeStr())) {
                  if (list.get(i).isIsMore()) {
                    modelItem.add((new ChineseCategoryItem())
                        .setSpanSize(ChineseFragment.this.maxSpanSize)
                        .setItemViewType(3)
                        .setListTitleItem((new ListTitleItem())
                          .setTitle(list.get(i).getName()).setRightText("更多"))
                        .setId(list.get(i).getId())
                        .setTypeStr(list.get(i).getTypeStr()));
                  } else {
                    modelItem.add((new ChineseCategoryItem())
                        .setSpanSize(ChineseFragment.this.maxSpanSize)
                        .setItemViewType(3)
                        .setListTitleItem((new ListTitleItem())
                          .setTitle(list.get(i).getName()))
                        .setId(list.get(i).getId())
                        .setNew("chineseRiddle".equals(list.get(i).getTypeStr()))
                        .setTypeStr(list.get(i).getTypeStr()));
                  }
                } 

                
                switch (list.get(i).getTypeStr()) {
                  case "expData":
                    // Two per row with span 6 and view type 5; 3 entries fill one row and half of
                    // the next.
                    for (int j = 0; j < beanList.size(); j++) {
                      modelItem.add((new ChineseCategoryItem())
                          .setSpanSize(ChineseFragment.this.maxSpanSize / 2)
                          .setItemViewType(5)
                          .setListInfo(beanList.get(j))
                          .setPos(j));
                    }
                    break;
                  case "ebCartoon":
                    // Two per row with span 6 and view type 10, indexed by setPos.
                    for (int j = 0; j < beanList.size(); j++) {
                      modelItem.add((new ChineseCategoryItem())
                          .setSpanSize(ChineseFragment.this.maxSpanSize / 2)
                          .setItemViewType(10)
                          .setListInfo(beanList.get(j))
                          .setPos(j));
                    }
                    break;
                  case "chineseknowledge":
                    // A single full-width image cell of type 12 from the group's image URL; the
                    // group's entries are not shown.
                    modelItem.add((new ChineseCategoryItem())
                        .setSpanSize(ChineseFragment.this.maxSpanSize)
                        .setItemViewType(12)
                        .setImageUrl(list.get(i).getImageUrl()));
                    break;
                  case "jdsd470":
                    // Four per row with span 3 and view type 7; every cell also carries the
                    // group's image URL.
                    for (int j = 0; j < beanList.size(); j++) {
                      modelItem.add((new ChineseCategoryItem())
                          .setSpanSize(ChineseFragment.this.maxSpanSize / 4)
                          .setItemViewType(7)
                          .setImageUrl(list.get(i).getImageUrl())
                          .setListInfo(beanList.get(j)));
                    }
                    break;

                  
                  case "chineseRiddle":
                    // A single full-width riddle image cell of type 16, tapped through
                    // onItemClick.
                    modelItem.add((new ChineseCategoryItem())
                        .setSpanSize(ChineseFragment.this.maxSpanSize)
                        .setItemViewType(16)
                        .setImageUrl(list.get(i).getImageUrl()));
                    break;

                  
                  case "pinyinStreet":
                    // A single full-width image cell of type 15 that opens pinyin street.
                    modelItem.add((new ChineseCategoryItem())
                        .setSpanSize(ChineseFragment.this.maxSpanSize)
                        .setItemViewType(15)
                        .setImageUrl(list.get(i).getImageUrl()));
                    break;
                  case "bibei":
                    // Two per row with span 6 and view type 13; tapping one opens the video list.
                    for (int j = 0; j < beanList.size(); j++) {
                      modelItem.add((new ChineseCategoryItem())
                          .setSpanSize(ChineseFragment.this.maxSpanSize / 2)
                          .setItemViewType(13)
                          .setListInfo(beanList.get(j))
                          .setPos(j));
                    } 
                    break;
                  default:
                    break;
                } 
              } 
              // Two full-width type 6 cells close the list after all groups.
              modelItem.add((new ChineseCategoryItem()).setItemViewType(6).setSpanSize(ChineseFragment.this.maxSpanSize));
              modelItem.add((new ChineseCategoryItem()).setItemViewType(6).setSpanSize(ChineseFragment.this.maxSpanSize));
              // Appends after the column cells built by createModelView; nothing is added when the
              // response list is null or empty.
              ChineseFragment.this.mAdapter.addList(modelItem);
            } 
            ChineseFragment.this.loadBanner();
          }

          @Override
          public void setError(HttpErrorItem error, Object... others) {
            ChineseFragment.this.showToast(error.getMsg());
            ChineseFragment.this.loadBanner();
          }
        });
  }

  
  /**
   * Runs two independent ad requests: one for the list banner and one for the floating teaching ad
   * in fl_ad_container.
   */
  private void loadBanner() {
    AdManager.getInstance().queryAdList((Context)this.mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_banner"), new BaseHttpViewListener<AdListBean>()
        {
          @Override
          public void setSuccess(@Nullable AdListBean obj, @Nullable List<AdListBean> list, int totalPages, Object... others) {
            if (list == null) {
              return;
            }
            
            // The banner is inserted only when the first cell is not already a banner, so a repeat
            // call on the same adapter does not add a second one.
            if (ChineseFragment.this.mAdapter != null && list.size() > 0)
              if (ChineseFragment.this.mAdapter.getItem(0).getItemViewType() != 0) {
                
                ChineseFragment.this.mAdapter.add(0, (new ChineseCategoryItem())
                    .setSpanSize(ChineseFragment.this.maxSpanSize)
                    .setItemViewType(0)
                    .setListBanner(list));
                // The whole list is redrawn because the insert at 0 shifts every position by one.
                ChineseFragment.this.mAdapter.notifyDataSetChanged();
              }  
          }

          // Banner errors are ignored and the list stays without a banner.
          @Override
          public void setError(HttpErrorItem error, Object... others) {}
        });

    
    AdManager.getInstance().queryAdList((Context)this.mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_teaching"), new BaseHttpViewListener<AdListBean>()
        {
          @Override
          public void setSuccess(@Nullable AdListBean obj, @Nullable List<AdListBean> list, int totalPages, Object... others) {
            View adContainer = ChineseFragment.this.$(R.id.fl_ad_container);
            // Only the first ad in the list is shown; no ads hides the container.
            if (list != null && list.size() > 0) {
              final AdListBean bean = list.get(0);
              adContainer.setVisibility(View.VISIBLE);
              ImageView ivAd = ChineseFragment.this.getImageView(R.id.iv_ad);
              // Tapping the image opens that ad; the close button only hides the container, and
              // the next successful response makes it visible again.
              ivAd.setOnClickListener(v -> BannerPageUtils.openBannerAd(ChineseFragment.this.getActivity(), bean));
              ChineseFragment.this.getImageView(R.id.iv_close).setOnClickListener(v -> adContainer.setVisibility(View.GONE));
              
              String imageUrl = bean.getImageUrl();
              // A missing image URL becomes empty so the .gif check below cannot fail on null.
              if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "";
              }
              
              // URLs containing .gif load as animated images, others as static ones, both through
              // Common.getOssUrl.
              if (imageUrl.contains(".gif")) {
                ImageLoaderUtil.getGifBitmap((Context)ChineseFragment.this.mActivity, ivAd, Common.getOssUrl(imageUrl));
              } else {
                ImageLoaderUtil.getBitmap((Context)ChineseFragment.this.mActivity, ivAd, Common.getOssUrl(imageUrl));
              } 
            } else {
              
              adContainer.setVisibility(View.GONE);
            } 
          }

          @Override
          public void setError(HttpErrorItem error, Object... others) {}
        });
  }
  
  @Override
  protected void detoryViewAndThing() {}
  
  @Override
  protected int getContentViewLayoutID() {
    return R.layout.chinese_fragment;
  }
  
  public void setOnBookNameListener(OnBookNameListener onBookNameListener) {
    this.onBookNameListener = onBookNameListener;
  }
  
  /**
   * Persisted selected book id, empty when none is stored; refresh and getChineseBookInfo compare
   * against it.
   */
  public String getCurrentCnBookId() {
    return Utils.getValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", "");
  }
  
  /**
   * Writes to the same CHINESE_BOOK_ID key that getCurrentCnBookId reads, so the choice survives
   * restarts.
   */
  public void setCurrentCnBookId(String currentCnBookId) {
    Utils.putValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", currentCnBookId);
  }
  
  /**
   * Gets the grade plus fascicule text as bookName and the version text as versionName after each
   * successful book load.
   */
  public interface OnBookNameListener {
    void onRefresh(String bookName, String versionName);
  }
}
