/*
 * Shows the user's saved quotations in a paged, pull-to-refresh list and lets them pick several
 * and delete them. ChinesePresenter loads each page, and every result goes through showListData,
 * which builds a fresh adapter on page 1 and appends to the adapter on later pages. The edit menu
 * action switches the adapter and every bean into sort (selection) mode. The delete action then
 * collects the checked ids and asks for confirmation: cancel clears every selection, and confirm
 * sends the ids and reloads. mMenu is stored when the options menu is created, and the refresh,
 * tips and delete callbacks use it to swap which of its first two items is visible.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.MyQuotationsAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.UserQuotationsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的摘抄列表页
 */
public class MyQuotationsListActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Builds the explicit launch intent; the screen needs no extras.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, MyQuotationsListActivity.class);
        return intent;
    }

    private MyQuotationsAdapter mAdapter;

    private MRecyclerView mRecyclerView;

    private Menu mMenu;
    /**
     * Shared by the edit action and the cancel branch of the delete dialog, which set it to true
     * and false and copy it into the adapter and each bean.
     */
    private boolean isSort;//是否排序状态

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_quotations, menu);
        // Kept so later callbacks can toggle items by index 0 and 1; they depend on the menu
        // having been created first.
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_edit) {
            // The adapter exists only after the first page has arrived, so before that the edit
            // action does nothing.
            if (mAdapter != null) {
                mMenu.getItem(0).setVisible(false);
                mMenu.getItem(1).setVisible(true);

                // The adapter flag and each bean's flag are both set, so the item views and the
                // data agree on the mode.
                List<UserQuotationsBean> beanList = mAdapter.getListData();
                isSort = true;
                mAdapter.setSort(true);

                for (int i = 0; i < beanList.size(); i++) {
                    UserQuotationsBean bean = beanList.get(i);
                    bean.setSort(isSort);//设置排序属性
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        else if (item.getItemId() == R.id.menu_item_del) {
            //弹出确认删除对话框
            final List<String> ids = new ArrayList<>();
            // Scans every loaded row and gathers the ids of checked ones; isChecked records
            // whether at least one was found.
            if (mAdapter != null) {
                boolean isChecked = false;
                for (int i = 0; i < mAdapter.getListData().size(); i++) {
                    if (mAdapter.getListData().get(i).isChecked()) {
                        isChecked = true;
                        ids.add(mAdapter.getListData().get(i).getId());
                    }
                }
                // With nothing checked, no dialog opens and only a prompt toast is shown.
                if (isChecked) {
                    ConfirmDialog.showDialog(this, "", "是否确定删除所选的摘抄内容？", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            // The left button (cancel) leaves selection mode: every bean is
                            // unchecked and the adapter's check state for each position is reset
                            // to false, so no earlier selection survives.
                            isSort = false;
                            if (mAdapter != null) {
                                mAdapter.setSort(isSort);
                                List<UserQuotationsBean> beanList = mAdapter.getListData();
                                for (int i = 0; i < beanList.size(); i++) {
                                    UserQuotationsBean bean = beanList.get(i);
                                    bean.setSort(isSort);//设置排序属性
                                    bean.setChecked(false);
                                    // The check states are keyed by list position i, matching the
                                    // order of getListData.
                                    mAdapter.getmCheckStates().put(i, false);
                                }
                                mAdapter.setSort(isSort);
                                mAdapter.notifyDataSetChanged();
                            }

                            // Restores the first menu item and hides the second, reversing what
                            // the edit action did.
                            mMenu.getItem(0).setVisible(true);
                            mMenu.getItem(1).setVisible(false);
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            showLoading();
                            // The ids list was filled before the dialog opened and is captured as
                            // final by this callback.
                            mPresenter.deleteuserquotations(ids, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean baseBean, @Nullable List<Boolean> list, int totalCount, Object... objects) {
                                    hideLoading();
                                    showToast("删除成功！");
                                    mMenu.getItem(0).setVisible(true);
                                    mMenu.getItem(1).setVisible(false);
                                    // Reloads the list after a successful delete so removed rows
                                    // disappear.
                                    initData();
                                }

                                @Override
                                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                    hideLoading();
                                    showToast(httpErrorItem.getMsg());
                                }
                            });
                            return true;
                        }
                    });
                }
                else {
                    showToast("请选择需要删除的内容！");
                }
            }
        }
        // Every item, handled or not, still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("摘抄本");

        // Both pull-to-refresh and load-more are on; the listener below handles each one.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
                // A refresh also resets the menu items to their default visibility.
                mMenu.getItem(0).setVisible(true);
                mMenu.getItem(1).setVisible(false);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMorelistuserquotations(new BaseHttpViewListener<UserQuotationsBean>() {
                    @Override
                    public void setSuccess(@Nullable UserQuotationsBean userQuotationsBean, @Nullable List<UserQuotationsBean> list, int totalCount, Object... objects) {
                        // Later pages go to the same showListData, which chooses between append
                        // and replace by the presenter's page index.
                        showListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // On failure the load-more spinner is stopped so the user can try again.
                        mRecyclerView.stopLoadMore();
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();

                mMenu.getItem(0).setVisible(true);
                mMenu.getItem(1).setVisible(false);
            }
        });

        // The presenter is created at the end; the listeners above use it only when they fire
        // later.
        mPresenter = new ChinesePresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.Loadlistuserquotations(new BaseHttpViewListener<UserQuotationsBean>() {
            @Override
            public void setSuccess(@Nullable UserQuotationsBean bean, @Nullable List<UserQuotationsBean> list, int totalCount, Object... objects) {
                showListData(list);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                // A failed load shows a dialog: the left button closes the screen, and the right
                // button retries by calling initData again, which can repeat any number of times.
                ConfirmDialog.showDialog(MyQuotationsListActivity.this, "", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Shared sink for first-load and load-more results; its branch depends on the presenter's page
     * index.
     */
    private void showListData(List<UserQuotationsBean> dataListEntity) {
        mRecyclerView.refreshComplete();
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            // Page 1 replaces the adapter, so any sort mode and check states held by the old
            // adapter are dropped.
            mAdapter = new MyQuotationsAdapter(this, dataListEntity);
            mRecyclerView.setAdapter(mAdapter);
        }
        else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < dataListEntity.size(); i++) {
                // Each item is appended at the current end of the adapter, so the order is kept.
                mAdapter.add(mAdapter.getItemCount(), dataListEntity.get(i));
            }
        }
        // More pages are allowed while the page index is below the total; for example, page 2 of 3
        // gives true and page 3 of 3 gives false.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_quotations_list_activity;
    }
}
