/*
 * Shows newest-sorted dubbing resources, sort code "2", in a two-column grid with pull-to-refresh
 * and paging. A request from loadResources and a next-page request from onLoadMore both go through
 * this fragment's own DubbingModel and end in showResources. showResources either replaces the
 * adapter or appends to it, based on the model's current page index. The host activity passes
 * search or filter values into loadResources, while refresh reloads without them.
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

public class InterestDubbingNewestFragment extends BaseFragment<DubbingModel> {

  private MRecyclerView recyclerView;
  private DubbingResourceAdapter adapter;

  public static Fragment newInstance() {
    return new InterestDubbingNewestFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.interest_dubbing_fragment;
  }

  @Override
  protected void initView(View view) {
    // A separate DubbingModel per fragment keeps this tab's page counters apart from the other
    // tabs.
    presenter = new DubbingModel(this);

    recyclerView = getViewById(R.id.recyclerview);
    recyclerView.setPullRefreshEnabled(true);
    recyclerView.setLoadingMoreEnabled(true);

    recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
      @Override
      public void onRefresh() {
        refresh();
      }

      // The next page is requested with sort "2" and empty filters and query, regardless of any
      // search or filter used for the first page; on failure only the load-more state is stopped.
      @Override
      public void onLoadMore() {
        ((DubbingModel) presenter).loadMoreResourceList("2", "", "", "", "", "", new HttpCallback<InterestDubbingResourceList>() {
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

      // Tapping the tips item here triggers no reload.
      @Override
      public void onTipsItemClick(MRecyclerTipsItem tipsItem) {

      }
    });
  }

  /**
   * The loading indicator is hidden in both callbacks; the error path also ends pull-refresh,
   * which on success happens in showResources.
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
    loadResources("2", "", "", "", "", "");
  }

  /**
   * With page index 1 the grid layout and a new adapter replace whatever was shown. For any later
   * page the items are added one by one at the current end of the adapter, so an earlier page-1
   * result must have created it.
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

    // Load-more stays on only while the current page is below the total; for example page 3 of 3
    // disables it.
    recyclerView.setHasMore(((DubbingModel) presenter).getPage().getPageIndex() < ((DubbingModel) presenter).getPage().getTotalPage() ? true : false);

    // Re-attached after each result since a page-1 result makes a new adapter; the tapped item's
    // id selects the detail screen to open.
    adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, int position) {

        startActivity(InterestDubbingDetailActivity.newIntent(activity, ((InterestDubbingResourceList) adapter.getItem(position)).getId()));
      }
    });
  }

  /**
   * None of the visibility callbacks start a request.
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
