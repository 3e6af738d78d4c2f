/*
 * Lists the user's point records for one month in a paged recycler list. A toolbar spinner picks
 * the current month or one of the five months before it. recordMonth holds the chosen month in
 * "yyyy-MM" form and is passed to every refresh and load-more call on RecordPointPresenter. The
 * presenter reports back through setRecordList for a first page and setNextRecordList for later
 * pages. initData defaults recordMonth to the current month, and the month list is built only on
 * the first tap of the menu item.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.model.IRecordPointView;
import com.evrovo.yyb.point.model.RecordPointPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordListActivity extends BaseActivity<RecordPointPresenter> implements IRecordPointView {


    private MRecyclerView myRecyclerView;
    private RecordListAdapter mAdapter;
    /**
     * The month filter with the "月" suffix stripped. Pull-to-refresh and load-more both read it,
     * so changing it changes what later pages fetch.
     */
    private String recordMonth;
    //菜单
    private Menu mMenu;
    //下拉选项
    private List<SpinnerItem> menuList = null;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RecordListActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_list_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("积分明细");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "recordList", "recordList", "recordList");
        // Both list callbacks read recordMonth at call time rather than capturing it, so a month
        // picked from the spinner also applies to later pulls.
        mPresenter = new RecordPointPresenter(GloableParams.getCurrUserId(), this);
        myRecyclerView = getMRecyclerView(R.id.recyclerview);
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshPointRecordList(recordMonth);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextPointRecordList(recordMonth);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });
        myRecyclerView.setLoadingMoreEnabled(true);
        myRecyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_point, menu);
        mMenu = menu;
        // The initial label matches spinner id "0", the current month.
        mMenu.findItem(R.id.menu_item_point).setTitle("本月 ∨");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_point) {
            // Built once. Id "0" is the current month and ids "1" to "5" step back one month each.
            // Calendar.add handles the year rollover, so stepping back from January gives December
            // of the previous year.
            if (menuList == null || menuList.isEmpty()) {
                menuList = new ArrayList<>();
                Calendar rightNow = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM月");
                Date date = rightNow.getTime();
                menuList.add(new SpinnerItem().setTitle(formatter.format(date)).setId("0"));
                // Building the list also resets recordMonth to the current month, even if no new
                // query is made yet.
                recordMonth = formatter.format(date).replace("月", "");
                for (int i = 0; i < 5; i++) {
                    rightNow.add(Calendar.MONTH, -1);
                    Date date2 = rightNow.getTime();
                    menuList.add(new SpinnerItem().setTitle(formatter.format(date2)).setId("" + (1 + i)));
                }
            }

            // The spinner anchor's left edge is at the screen width, and its width is the measured
            // title text plus 60 dp. Its vertical span matches the toolbar. The title is measured
            // with a default Paint, not the toolbar's own text size.
            Rect moreRect = new Rect();
            Paint textPaint = new Paint();
            Rect title = new Rect();
            textPaint.getTextBounds(mMenu.getItem(0).getTitle().toString(), 0, mMenu.getItem(0).getTitle().toString().length(), title);
            LogUtils.e("" + title.width());
            int dirt = Utils.dip2px(this,60);
            moreRect.left = Utils.getScreenWidth(this);
            moreRect.top = mToolbar.getTop();
            moreRect.right = moreRect.left + title.width()+dirt;
            moreRect.bottom = mToolbar.getTop() + mToolbar.getMeasuredHeight();
            SpinnerDialog.showDialog(this, moreRect, menuList, new OnSpinnerListener() {
                @Override
                public void getValue(int position, SpinnerItem spinnerItem) {
                    // recordMonth is updated before the switch, so an id outside "0" to "5" would
                    // change the filter without refreshing. Id "0" restores the this-month label;
                    // ids "1" to "5" show the chosen month's title.
                    recordMonth = spinnerItem.getTitle().replace("月", "");
                    switch (spinnerItem.getId()) {
                        case "0":
                            mMenu.findItem(R.id.menu_item_point).setTitle("本月 ∨");
                            mPresenter.refreshPointRecordList(recordMonth);
                            break;
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "5":
                            mMenu.findItem(R.id.menu_item_point).setTitle(spinnerItem.getTitle() + " ∨");
                            mPresenter.refreshPointRecordList(recordMonth);
                            break;
                    }
                }
            });
        }
        // The super result is returned even after the spinner is handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        // The first query always uses the current month, independent of the menu.
        myRecyclerView.showLoading();
        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM月");
        Date date = rightNow.getTime();
        recordMonth = formatter.format(date).replace("月", "");
        // 填充数据
        mPresenter.refreshPointRecordList(recordMonth);
    }

    @Override
    public void setRecordList(List<PointRecordItem> recordList) {
        myRecyclerView.refreshComplete();
        // Page index 1 means a fresh result, so the adapter is replaced rather than appended to.
        // The divider decoration is added only for the first adapter so dividers do not stack on
        // each refresh. For any later page, the no-more footer is turned on.
        if (mPresenter.getPageIndex() == 1) {
            myRecyclerView.setShowNoMore(false);
            // 填充数据
            boolean firstLoad = mAdapter == null;
            mAdapter = new RecordListAdapter(this, recordList);
            myRecyclerView.setAdapter(mAdapter);
            if (firstLoad) {
                myRecyclerView.addItemDecoration(new MyDecoration(this, 0));
            }
        } else {
            myRecyclerView.setShowNoMore(true);
        }
        // For example, page 2 of 3 gives true and page 3 of 3 gives false.
        myRecyclerView.setHasMore(mPresenter.getPageIndex() < mPresenter.getTotalPage());
    }

    @Override
    public void setNextRecordList(List<PointRecordItem> recordList) {
        // Appends to the adapter created by an earlier setRecordList. A null list adds nothing,
        // but the has-more state is still updated.
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); i++) {
                mAdapter.add(recordList.get(i));
            }
        }
        boolean hasMoreData = false;
        if (mPresenter.getPageIndex() < mPresenter.getTotalPage()) {
            hasMoreData = true;
        }

        myRecyclerView.setHasMore(hasMoreData);
    }
}
