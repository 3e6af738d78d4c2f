/*
 * Shows paged micro-class series fetched through MicroClassPresenter. loadData stores the filter
 * values, and the same values are replayed for pull-to-refresh and for load-more requests, so
 * every page belongs to one query. The presenter answers through setMicroClassList: page 1
 * rebuilds the adapter and later pages are appended. Tapping a row opens either the user's own
 * course list or the classification screen for that series, and the menu item also opens the
 * user's course list.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.NetworkUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassListAdapter;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;

import java.util.ArrayList;
import java.util.List;

public class MicroClassMainActivity extends BaseActivity<MicroClassPresenter> implements IMicroClassView {

    /**
     * The intent carries no extras; filters are set only through loadData.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MicroClassMainActivity.class);
    }

    private MRecyclerView recyclerView;

    private MicroClassListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.micro_class_main_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("名师微课");
        // mPresenter must exist before initData calls loadData, which uses it.
        mPresenter = new MicroClassPresenter(this);

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setBackgroundColor(Color.parseColor("#EEF3F8"));
        // The 10 dp bottom padding is converted to pixels for the current screen density.
        recyclerView.setPadding(0, 0, 0, NetworkUtils.dp2px(this, 10));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the filters stored by the last loadData call.
                loadData(gradeId, subjectId, semesterId, teacherId, sortType, keyword, classType);
            }

            @Override
            public void onLoadMore() {
                // Load-more passes the same leading empty string, filters and MICROCLASSTYPE_TINY
                // that refreshList received, so the next page continues the same query.
                mPresenter.loadNextList("", gradeId, subjectId, semesterId, teacherId, sortType, keyword, classType, MicroClassPresenter.MICROCLASSTYPE_TINY);
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
            }
        });

        recyclerView.showLoading();

    }

    /**
     * initData passes these fields back into loadData, so the first request has every filter null
     * unless loadData ran earlier.
     */
    private String gradeId;
    private String subjectId;
    private String semesterId;
    private String teacherId;
    private String sortType;
    private String keyword;
    private String classType;

    /**
     * The filters are saved before the request so later refreshes and load-more calls can repeat
     * them.
     */
    public void loadData(String gradeId, String subjectId, String semesterId, String teacherId, String sortType, String keyword, String classType) {
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.semesterId = semesterId;
        this.teacherId = teacherId;
        this.sortType = sortType;
        this.keyword = keyword;
        this.classType = classType;
        mPresenter.refreshList("", gradeId, subjectId, semesterId, teacherId, sortType, keyword, classType, MicroClassPresenter.MICROCLASSTYPE_TINY);
    }

    @Override
    protected void initData() {
        loadData(gradeId, subjectId, semesterId, teacherId, sortType, keyword, classType);
    }

    @Override
    public void setMicroClassList(Integer grade, List<MicroClassSeriesListItem> list, int pageNumber, int count) {
        // The refresh indicator is stopped for every page, not only the first.
        recyclerView.refreshComplete();
        // Page 1 replaces the layout manager and adapter outright, discarding rows from any
        // earlier query. Every row built here is view type 1 and carries one series item.
        if (pageNumber == 1) {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            List<MicroClassListItem> l = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                l.add(new MicroClassListItem().setItemViewType(1).setSeriesListItem(list.get(i)));
            }
            adapter = new MicroClassListAdapter(this, l, grade);
            adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Type 0 opens the user's own course list. Type 1 opens the classification
                    // screen for that row's series. Any other type does nothing.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            startActivity(MyMicroClazzListActivity.getStartIntent(MicroClassMainActivity.this));
                            break;
                        case 1:
                            startActivity(MicroClassClassificationActivity.newIntent(MicroClassMainActivity.this, adapter.getItem(position).getSeriesListItem()));
                            break;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (adapter != null) {
            for (int i = 0; i < list.size(); i++) {
                adapter.addItem(new MicroClassListItem().setItemViewType(1).setSeriesListItem(list.get(i)));
            }
        }
        // count is treated as the page total. For example, page 2 of 3 keeps load-more on, and
        // page 3 of 3 turns it off.
        recyclerView.setHasMore(pageNumber < count);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_microclazz, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // This opens the same screen as a type 0 row. Other items fall through to the base class.
        if (item.getItemId() == R.id.menu_my) {
            startActivity(MyMicroClazzListActivity.getStartIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
