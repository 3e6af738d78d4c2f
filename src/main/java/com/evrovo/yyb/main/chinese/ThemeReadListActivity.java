/*
 * Shows a paged, pull-to-refresh list of theme readings loaded through ChinesePresenter. The
 * initial load, a refresh and a tips retry all call initData, while onLoadMore fetches further
 * pages. showListData uses the presenter's page index to choose between rebuilding the adapter on
 * page one and appending items on later pages. A child click adds a not-yet-added reading to the
 * book list and sets the ADD_BOOK_SUCCESS result. An item click opens the guide for a result, and
 * a 0x302 result reloads the list.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.ThemeReadListAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.ThemeReadListBean;

import java.util.List;

public class ThemeReadListActivity extends BaseActivity<ChinesePresenter> {
    private MRecyclerView mRecyclerView;
    private ThemeReadListAdapter mAdapter;
    /**
     * Result code handed back to the caller after a successful book-list add.
     */
    public static final int ADD_BOOK_SUCCESS = 140;//加入书单

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ThemeReadListActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_read_list_activity;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.white);
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
        mToolbarTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setToolbarCustomTheme();
        setToolBarTitle("主题阅读");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMorelistthemeread("","",new BaseHttpViewListener<ThemeReadListBean>() {
                    @Override
                    public void setSuccess(@Nullable ThemeReadListBean showData, @Nullable List<ThemeReadListBean> showListDatas, int requestEvent, Object... obj) {
                        showListData(showListDatas);
                    }
                    @Override
                    public void setError(HttpErrorItem errorItem, Object... obj) {
                        // A failed load-more only stops the footer spinner and leaves the loaded
                        // items in place.
                        mRecyclerView.stopLoadMore();
                        showToast(errorItem.getMsg());
                    }
                });
            }
            @Override            
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });
        // Assigned after the listener is set, which is fine because the callbacks run only later,
        // once the presenter exists.
        mPresenter = new ChinesePresenter(this);
    }

    @Override
    protected void setToolbarCustomTheme() {
        //创建Toolbar返回键，用于替换Activity左上角返回键
        Drawable toolbarBackIcon = ContextCompat.getDrawable(this, R.drawable.theme_read_list_back);

        // The back icon is replaced only when both the drawable and the action bar exist;
        // otherwise the default remains.
        if (toolbarBackIcon != null) {
            if (getSupportActionBar() != null) {
                //设置左上角显示的图标
                getSupportActionBar().setHomeAsUpIndicator(toolbarBackIcon);
            }
        }
    }

    @Override
    protected void initData() {
        mPresenter.Loadlistthemeread("", "", new BaseHttpViewListener<ThemeReadListBean>() {
            @Override
            public void setSuccess(@Nullable ThemeReadListBean showData, @Nullable List<ThemeReadListBean> showListDatas, int requestEvent, Object... obj) {
                showListData(showListDatas);
            }
            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                ConfirmDialog.showDialog(ThemeReadListActivity.this, "", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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

    private void showListData(List<ThemeReadListBean> showListDatas) {
        // Ends the pull-refresh indicator for both first-page and later-page results.
        mRecyclerView.refreshComplete();
        // Page index 1 means a fresh list: a new adapter with new click handlers replaces the old
        // one, dropping all earlier items. Any other index appends each item at the current end.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new ThemeReadListAdapter(this, showListDatas, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(final int position, int type) {
                    // Only readState "0" triggers the add request, and any other value shows the
                    // duplicate toast. After success, the item is marked "1" locally and redrawn
                    // without reloading the list.
                    if ("0".equals(mAdapter.getItem(position).getReadState())) {
                        showLoading();
                        // Passes the presenter's current page index and size along with the item's
                        // id.
                        mPresenter.saveladderreaduser(mAdapter.getItem(position).getId(), "2", mPresenter.getBasePagerItem().getPageIndex(), mPresenter.getBasePagerItem().getPageSize(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean showData, @Nullable List<Boolean> showListDatas, int requestEvent, Object... obj) {
                                hideLoading();
                                showToast("加入书单成功");
                                mAdapter.getItem(position).setReadState("1");
                                mAdapter.notifyItemChanged(position);
                                ThemeReadListActivity.this.setResult(ADD_BOOK_SUCCESS);
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... obj) {
                                hideLoading();
                                showToast(errorItem.getMsg());
                            }
                        });
                    } else {
                        showToast("已在书单，不能重复添加");
                    }
                }
            });
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The request code is 0, and onActivityResult checks only the result code.
                    startActivityForResult(ThemeReadGuideActivity.newIntent(ThemeReadListActivity.this, mAdapter.getItem(position).getId()), 0);
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < showListDatas.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), showListDatas.get(i));
            }
        }
        // More pages may load while the page index is below the total: index 2 of 3 allows it,
        // index 3 of 3 stops it.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 0x302 result from the opened guide reloads the list through initData.
        if (resultCode == 0x302) {
            initData();
        }
    }
}
