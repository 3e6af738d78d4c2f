/*
 * Shows the current user's collected words as a paged, pull-to-refresh list that can be re-sorted
 * or switched into an edit mode for deleting a checked subset. Every load goes through initData:
 * callers first reset the presenter's pager to page 1 or advance it, and initData then builds a
 * new adapter for page 1 or appends rows for later pages. Edit mode, flipped by changeEditStatus,
 * shows the bottom bar, reveals row checkboxes and turns off refresh and load-more so the checked
 * positions keep pointing at the same rows. The adapter's list of checked positions is shared
 * state that the select-all box, row taps and the delete button read or replace.
 */
package com.evrovo.yyb.main.collect;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.base.CollectPresenter;
import com.evrovo.bean.CollectWordBean;
import com.evrovo.book.easywords.dialog.EasyWordStudyDialog;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class WordsFragment extends BaseFragment<CollectPresenter> {

    public static WordsFragment newFragment() {
        return new WordsFragment();
    }

    /**
     * Built on the first sort tap and reused afterwards.
     */
    private List<SpinnerItem> menuList; // 排序菜单
    private int sort = 0; //排序规则 0：按创建时间 1：按首字母A-Z

    private CheckBox allCb;
    private MRecyclerView mRecyclerView;
    private WordsCollectAdapter mAdapter;
    /**
     * Flipped only by changeEditStatus; while true, sorting is refused and paging is turned off.
     */
    private boolean isEdit = false; // 是否为编辑状态

    /**
     * Set in onAttach from the host context and told to hide its menu after a successful delete;
     * stays null if the context is not an ICollectActivityView.
     */
    private ICollectActivityView mICollectActivityView;

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.collect_words_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        $(R.id.sort_tv).setOnClickListener(this);
        $(R.id.bottom_del).setOnClickListener(this);
        allCb = (CheckBox) $(R.id.all_cb);
        allCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The box can be toggled before the first page arrives, when no adapter exists
                // yet.
                if (mAdapter == null) return;
                if (isChecked) {
                    allCb.setText("取消全选");
                    // Walks every row position; positions already in the checked list are skipped,
                    // so changeCheckBoxStatus, the same call a row tap uses in edit mode, is made
                    // only for rows not yet checked.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (mAdapter.getListChecked().contains(i)) continue;
                        mAdapter.changeCheckBoxStatus(i);
                    }
                } else {
                    allCb.setText("全选");
                    // Unchecking clears the whole selection at once by swapping in an empty list
                    // and redrawing every row.
                    mAdapter.setListChecked(new ArrayList<Integer>());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Created before the list listeners because each of them, and onFirstUserVisible, reads
        // the presenter's pager item.
        mPresenter = new CollectPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // The no-more footer stays hidden until setSuccess has loaded a page beyond the first.
        mRecyclerView.setShowNoMore(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }

            @Override
            public void onLoadMore() {
                // Ignored before the first page has built an adapter and while checkboxes are
                // shown, in addition to changeEditStatus turning load-more off.
                if (mAdapter == null || mAdapter.isCheckBoxShow()) return;
                mPresenter.getBasePagerItem().setNextPageIndex();
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        mPresenter.getBasePagerItem().initPageIndex();
        initData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // Leaving the tab while editing exits edit mode, which clears the selection and turns
        // paging back on.
        if(isEdit) changeEditStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mICollectActivityView = (ICollectActivityView) context;
        } catch (Exception e) {
            LogUtils.e("未实现OnBuyBookShareListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_del: //删除
                if(mAdapter==null || mAdapter.getListChecked()==null) return;
                // An empty selection only gets a toast, so the confirm dialog never opens without
                // ids to send.
                if(mAdapter.getListChecked().isEmpty()){showToast("请选择需删除的单词"); return;}
                ConfirmDialog.showDialog(mActivity, "", "是否确认删除收藏单词", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        // Maps checked adapter positions to word ids in the order they sit in the
                        // checked list; this relies on positions still matching rows, which edit
                        // mode keeps by blocking refresh and load-more.
                        String[] ids = new String[mAdapter.getListChecked().size()];
                        for (int i = 0; i < mAdapter.getListChecked().size(); i++) {
                            ids[i] = mAdapter.getItem(mAdapter.getListChecked().get(i)).getId();
                        }
                        mPresenter.removeCollect(ids, CollectPresenter.collectType_word, GloableParams.getCurrUserId(), "", new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean isSuccess, @Nullable List<Boolean> list, int count, Object... params) {
                                if(isSuccess){
                                    showToast("删除成功");
                                    // Edit mode is left before the reload so the old checked
                                    // positions are cleared and do not carry over to the rebuilt
                                    // list.
                                    changeEditStatus();
                                    mRecyclerView.showLoading();
                                    mPresenter.getBasePagerItem().initPageIndex();
                                    initData();
                                    mICollectActivityView.onMenuHide();
                                } else {
                                    AlertDialog.showDialog(mActivity,"","删除失败");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... params) {
                                // Transport or server failures show the error message; a false
                                // result above shows a fixed text instead.
                                AlertDialog.showDialog(mActivity,"删除失败",errorItem.getMsg());
                            }
                        });
                        return true;
                    }
                });
                break;
            case R.id.sort_tv: //排序
                // Sorting reloads page 1 and replaces the adapter, so it is refused while rows are
                // checked for deletion.
                if (isEdit){showToast("正在进行删除操作"); return;};
                if (menuList == null || menuList.isEmpty()) {
                    menuList = new ArrayList<>();
                    menuList.add(new SpinnerItem().setId("1").setTitle("按时间排序"));
                    menuList.add(new SpinnerItem().setId("2").setTitle("按字母排序"));
                }
                // Anchors the spinner at the sort text: left and top from its window position, 10
                // px wide and as tall as the view, e.g. a view at (600, 200) with height 40 gives
                // a Rect of (600, 200, 610, 240).
                Rect rect = new Rect();
                int[] itemLoc = new int[2];
                $(R.id.sort_tv).getLocationInWindow(itemLoc);
                rect.left = itemLoc[0];
                rect.top = itemLoc[1];
                rect.right = rect.left + 10;
                rect.bottom = rect.top + $(R.id.sort_tv).getHeight();
                SpinnerDialog.showDialog(mActivity, rect, menuList, new OnSpinnerListener() {
                    @Override
                    public void getValue(int position, SpinnerItem item) {
                        // Menu ids "1" and "2" map to sort 0 and 1; an id matching no case leaves
                        // sort unchanged, and the list is reloaded from page 1 either way.
                        switch (item.getId()) {
                            case "1":
                                sort = 0;
                                break;
                            case "2":
                                sort = 1;
                                break;
                            case "3":
                                sort = 2;
                                break;
                        }
                        mPresenter.getBasePagerItem().initPageIndex();
                        initData();
                    }
                });
                break;
        }

    }

    /**
     * 编辑状态改变
     */
    public void changeEditStatus() {
        // Calling it twice returns to the starting state, since each call inverts isEdit and
        // derives all view state from the new value.
        isEdit = !isEdit;
        $(R.id.bottom_box).setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (mAdapter != null) {
            // Unchecking the select-all box fires its listener only if it was checked; the
            // explicit empty list below covers the case where it was already unchecked.
            allCb.setChecked(false);
            mAdapter.setListChecked(new ArrayList<Integer>());
            mAdapter.setCheckBoxShow(isEdit);
            mAdapter.notifyDataSetChanged();
        }
        if (isEdit) {
            getTextView(R.id.bottom_del).setText("确认删除");
            mRecyclerView.setPullRefreshEnabled(false);
            mRecyclerView.setLoadingMoreEnabled(false);
        } else {
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setLoadingMoreEnabled(true);
        }
    }


    /**
     * Loads the page the pager currently points at; callers must set the page index first.
     */
    private void initData() {
        // Resets the count on page 1 before the request so a stale total is not shown while
        // loading.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            getTextView(R.id.title_tv).setText("共收藏0个单词");
        }
        mPresenter.findWordListByUserId(new BaseHttpViewListener<CollectWordBean>() {
            @Override
            public void setSuccess(@Nullable CollectWordBean result, @Nullable List<CollectWordBean> resultList, int count, Object... params) {
                // The no-more footer only shows once more than one page has loaded, so a single
                // short list ends without it.
                mRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() > 1);
                mRecyclerView.refreshComplete();
                if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
                    getTextView(R.id.title_tv).setText("共收藏" + mPresenter.getBasePagerItem().getTotal() + "个单词");
                    // Page 1 always gets a fresh adapter, dropping earlier rows and any checked
                    // positions.
                    mAdapter = new WordsCollectAdapter(mActivity, resultList);
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if(mAdapter.getItem(position)==null)return;
                            if (mAdapter.isCheckBoxShow()) {
                                mAdapter.changeCheckBoxStatus(position);
                            } else {
                                EasyWordStudyDialog.showDialog(mActivity,mAdapter.getItem(position).getObj());
                            }
                        }
                    });
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // Later pages append to the adapter that page 1 created.
                    for (int i = 0; i < resultList.size(); i++) {
                        mAdapter.add(resultList.get(i));
                    }
                }
                // The pager's hasMore decides whether load-more stays available after this page.
                mRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // A failed load stops further load-more and hides the footer before the error is
                // shown.
                mRecyclerView.setHasMore(false);
                mRecyclerView.setShowNoMore(false);
                loadError(errorItem);
            }
        });
    }

    /**
     * When a list is already on screen, errors become toasts so the loaded rows stay visible;
     * before the first successful load they replace the list with a tip whose tap retries through
     * tipsClick. Messages are matched by substring: timeout, no network, then anything else.
     */
    private void loadError(HttpErrorItem errorItem) {
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (errorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
        } else {
            if (errorItem.getMsg().contains("连接超时")) {
                // The no-network image is sized 118 by 98 dp, converted to pixels for this screen.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (errorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Any other message reuses the empty tip with the error text.
                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText(errorItem.getMsg()));
            }
        }
    }

}
