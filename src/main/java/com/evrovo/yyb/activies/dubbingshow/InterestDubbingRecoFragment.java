/*
 * Shows recommended dubbing resources, sort code "1", in a two-column grid with pull-to-refresh
 * and paging. loadResources and onLoadMore both call this fragment's own DubbingModel and pass the
 * results to showResources. showResources starts a new adapter for page 1 and appends for later
 * pages. The host activity sends search or filter values through loadResources, while
 * pull-to-refresh reloads with none.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingResourceAdapter;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.InterestDubbingResourceList;

import java.util.List;

/**
 * 推荐配音
 */
public class InterestDubbingRecoFragment extends BaseFragment<DubbingModel> {

  private MRecyclerView recyclerView;
  private DubbingResourceAdapter adapter;
  /**
   * Sort code used for load-more requests; refresh passes the same value as a literal.
   */
  private String typeCode = "1";

  public static Fragment newInstance() {
    return new InterestDubbingRecoFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.interest_dubbing_fragment;
  }

  @Override
  protected void initView(View view) {
    // Own DubbingModel per fragment, so this tab's page index and total are independent of the
    // other tabs.
    presenter = new DubbingModel(this);

    recyclerView = getViewById(R.id.recyclerview);
    recyclerView.setPullRefreshEnabled(true);
    recyclerView.setLoadingMoreEnabled(true);

    recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
      @Override
      public void onRefresh() {
        refresh();
      }

      // Asks for the next page with typeCode and every filter and query empty, even if the first
      // page was filtered or searched; errors stop only the load-more indicator.
      @Override
      public void onLoadMore() {
        ((DubbingModel) presenter).loadMoreResourceList(typeCode, "", "", "", "", "", new HttpCallback<InterestDubbingResourceList>() {
          @Override
          public void onSuccess(InterestDubbingResourceList obj, List<InterestDubbingResourceList> objArray, int resultCode, Object... param) {
            showResources(objArray);
          }

          @Override
          public void onError(HttpErrorItem errorItem) {
            recyclerView.stopLoadMore();
            showToast(errorItem.getMsg());
          }
        });
      }

      // The tips item has no action in this tab.
      @Override
      public void onTipsItemClick(MRecyclerTipsItem tipsItem) {

      }
    });
  }

  /**
   * Covers the screen with a loading indicator until the response; the error path ends
   * pull-refresh here, and the success path ends it in showResources.
   */
  public void loadResources(String sort, String category, String level, String pay, String volume, String query) {
    showLoading();
    ((DubbingModel)presenter).loadResourceList(sort, category, level, pay, volume, query, new HttpCallback<InterestDubbingResourceList>() {
      @Override
      public void onSuccess(InterestDubbingResourceList obj, List<InterestDubbingResourceList> objArray, int resultCode, Object... param) {
        hideLoading();
        showResources(objArray);
      }

      @Override
      public void onError(HttpErrorItem errorItem) {
        hideLoading();
        recyclerView.refreshComplete();
        showToast(errorItem.getMsg());
      }
    });
  }

  @Override
  protected void refresh() {
    loadResources("1", "", "", "", "", "");
  }

  /**
   * When the model reports page 1 the list gets a fresh two-column grid and adapter. Later pages
   * are appended item by item at the adapter's end, which relies on an earlier page-1 result
   * having created it.
   */
  private void showResources(List<InterestDubbingResourceList> objArray) {
    recyclerView.refreshComplete();

    if (((DubbingModel)presenter).getPage().getPageIndex() == 1) {
      recyclerView.setLayoutManager(new GridLayoutManager(l(), 2));
      recyclerView.setShowNoMore(false);

      adapter = new DubbingResourceAdapter(l(), objArray);
      recyclerView.setAdapter(adapter);

    } else {
      recyclerView.setShowNoMore(true);

      for (int i=0; i<objArray.size(); i++) {
        adapter.addItem(adapter.getDataSize(), objArray.get(i));
      }
    }

    // Load-more is allowed only while the page index is below the total page count; page 1 of 1
    // turns it off at once.
    recyclerView.setHasMore(((DubbingModel) presenter).getPage().getPageIndex() < ((DubbingModel) presenter).getPage().getTotalPage() ? true : false);

    // Installed again after each result because page 1 replaces the adapter; tapping an item opens
    // its detail screen by id.
    adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, int position) {

        startActivity(InterestDubbingDetailActivity.newIntent(activity, ((InterestDubbingResourceList) adapter.getItem(position)).getId()));
      }
    });
  }

  /**
   * These visibility callbacks trigger no loading.
   */
  @Override
  protected void onFirstVisible() {

  }

  @Override
  protected void onVisible() {

  }

  @Override
  protected void onHidden() {

  }
}
