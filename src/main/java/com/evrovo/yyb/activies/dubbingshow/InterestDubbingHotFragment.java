/*
 * Shows hot-sorted dubbing resources, sort code "3", in a two-column grid with pull-to-refresh and
 * paging. loadResources starts a request through this fragment's own DubbingModel, and onLoadMore
 * asks the same model for the next page. Both paths end in showResources, which rebuilds or
 * extends the adapter depending on the page index the model reports. The host activity calls
 * loadResources with search or filter values, while pull-to-refresh and the tips item reload with
 * none.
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

public class InterestDubbingHotFragment extends BaseFragment<DubbingModel> {

  private MRecyclerView recyclerView;
  private DubbingResourceAdapter adapter;

  public static Fragment newInstance() {
    return new InterestDubbingHotFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.interest_dubbing_fragment;
  }

  @Override
  protected void initView(View view) {
    // Each fragment creates its own DubbingModel, so paging state is kept per tab.
    presenter = new DubbingModel(this);

    recyclerView = getViewById(R.id.recyclerview);
    recyclerView.setPullRefreshEnabled(true);
    recyclerView.setLoadingMoreEnabled(true);
    recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
      @Override
      public void onRefresh() {
        refresh();
      }

      // Requests the next page with the hot sort code and all filters and query empty, whatever
      // the last loadResources call used; a failure ends the load-more state rather than the
      // refresh one.
      @Override
      public void onLoadMore() {
        ((DubbingModel) presenter).loadMoreResourceList("3", "", "", "", "", "", new HttpCallback<InterestDubbingResourceList>() {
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

      // Tapping the list's tips item reloads the unfiltered list.
      @Override
      public void onTipsItemClick(MRecyclerTipsItem tipsItem) {
        refresh();
      }
    });
  }

  /**
   * Shows a loading indicator until the callback runs; on error this method ends the pull-refresh
   * state itself, and on success showResources does.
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
    loadResources("3", "", "", "", "", "");
  }

  /**
   * Page index 1 means a fresh result: a new grid layout and adapter replace the list. Any later
   * page appends each item at the end of the existing adapter, which must already exist from an
   * earlier page-1 result.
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

    // More pages remain while the index is below the total; index 2 of 5 keeps load-more on, and 5
    // of 5 turns it off.
    recyclerView.setHasMore(((DubbingModel) presenter).getPage().getPageIndex() < ((DubbingModel) presenter).getPage().getTotalPage() ? true : false);

    // Set again after every result because a page-1 result creates a new adapter; a tap opens the
    // detail screen for the tapped item's id.
    adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
      @Override
      public void onItemClick(View itemView, int position) {
        startActivity(InterestDubbingDetailActivity.newIntent(activity, ((InterestDubbingResourceList) adapter.getItem(position)).getId()));
      }
    });
  }

  /**
   * The visibility callbacks load nothing; data comes only from loadResources, refresh or load
   * more.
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
