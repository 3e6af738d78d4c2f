/*
 * Shows the current user's wrongly answered words page by page and lets the user re-sort them or
 * remove the ones they select. The presenter holds the paging state. Refresh, load-more, tapping
 * the tips view, picking a sort order and a successful removal each either reset or advance its
 * page index and then call initData. On page 1 initData builds a new adapter; on later pages it
 * appends to the existing one. Edit mode is switched by changeDelState: it shows the row
 * checkboxes and the bottom bar, turns off paging gestures and swaps the visible menu items.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.evrovo.bean.WordListBean;
import com.evrovo.book.R;
import com.evrovo.book.easywords.adapter.ErrorWordsAdapter;
import com.evrovo.book.easywords.dialog.EasyWordStudyDialog;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

public class ErrorWordsActivity extends BaseActivity<EasyWordPresenter> {

    private MRecyclerView mRecyclerView;
    private ErrorWordsAdapter mAdapter;

    private boolean isEdit;  //是否处于编辑状态
    private Menu mMenu;
    private CheckBox allCb;
    public static Intent newIntent(Context context){

        return new Intent(context,ErrorWordsActivity.class);

    }
    private List<SpinnerItem> menuList;
    /**
     * Sort key sent with every list request. It stays empty until the user picks an option, then
     * holds that option's value, such as "asc", "nameAsc" or "countDesc".
     */
    private String order = "";

    @Override
    protected void initView() {
        setToolBarTitle("错词本");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance,
                "errorWords",
                "errorWords", "errorWords");
        // The presenter must exist before any initData call. Every list and removal request goes
        // through it, and its page item tracks which page is being loaded.
        this.mPresenter = new EasyWordPresenter(this,GloableParams.getCurrUserId());
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, rows redrawn when a checkbox toggles do not run change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and the tips click restart at the first page, so initData replaces the
                // adapter; load-more advances the page, so results are appended.
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }

            @Override
            public void onLoadMore() {
                mPresenter.getBasePagerItem().setNextPageIndex();
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }
        });
        $(R.id.btn_delete).setOnClickListener(this);
        allCb = $(R.id.all_cb);
        // Select-all box. When checked, it toggles only positions not already in the checked list,
        // so rows the user checked stay checked. When unchecked, it clears the whole list and
        // redraws every row. The callback fires only when the checked state actually changes.
        allCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(mAdapter == null){
                    return;
                }
                if(b){
                    // Example: with 5 rows and positions 1 and 3 already checked, the loop toggles
                    // 0, 2 and 4, leaving all five checked.
                    for(int i = 0; i < mAdapter.getItemCount(); i++){
                        if(!mAdapter.getListChecked().contains(i)){
                            mAdapter.changeCheckBoxStatus(i);
                        }
                    }
                }else{
                    mAdapter.setListChecked(new ArrayList<Integer>());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reference is kept because changeDelState shows and hides items by index: 0 and 1
        // outside edit mode, 2 inside it. mMenu stays null until this method has run.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_error_words, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if(menuId == R.id.menu_item_order){
            if(isEdit){
                showToast("正在进行删除操作");
                return super.onOptionsItemSelected(item);
            }
            // The sort options are built once and reused on later opens; each option's value is
            // what gets stored in order.
            if(menuList == null || menuList.isEmpty()){
                menuList = new ArrayList<SpinnerItem>();
                menuList.add(new SpinnerItem().setId("1").setTitle("按时间排序").setValue("asc"));
                menuList.add(new SpinnerItem().setId("2").setTitle("按字母排序").setValue("nameAsc"));
                menuList.add(new SpinnerItem().setId("3").setTitle("错误次数最多").setValue("countDesc"));
            }
            // Anchor for the popup: its left edge sits 120dp in from the screen's right, its top
            // at the toolbar's bottom, 60dp wide and 10dp tall. Example: on a 1080px-wide screen
            // at density 3, left is 720 and right is 900.
            Rect rect = new Rect();
            rect.left = Utils.getScreenWidth(this) - Utils.dip2px(this,120);
            rect.top = mToolbar.getHeight();
            rect.right = rect.left + Utils.dip2px(this,60);
            rect.bottom = rect.top + Utils.dip2px(this,10);
            SpinnerDialog.showDialog(this, rect,
                    menuList, new OnSpinnerListener() {
                        @Override
                        public void getValue(int position, SpinnerItem spinnerItem) {
                            // Choosing a sort stores its value, resets to page 1 and shows
                            // loading, so the list is rebuilt in the new order rather than
                            // appended to.
                            order = spinnerItem.getValue();
                            mPresenter.getBasePagerItem().initPageIndex();
                            mRecyclerView.showLoading();
                            initData();
                        }
                    });
        }else if(menuId == R.id.menu_item_del){
            changeDelState(true);
        }else if(menuId == R.id.menu_item_del_cancel){
            changeDelState(false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Removal needs an adapter and at least one checked row; otherwise the user gets a toast
        // and nothing is sent.
        if (v.getId() == R.id.btn_delete) {
            if(mAdapter == null){
                return;
            }
            if(mAdapter.getListChecked().isEmpty()){
                showToast("请选择需移除的单词");
                return;
            }
            ConfirmDialog.showDialog(this,"","是否确认移除？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // The checked list holds adapter positions, which are mapped here to the word
                    // ids the server expects.
                    List<String> ids  = new ArrayList<String>();
                    for(int i=0;i<mAdapter.getListChecked().size();i++){
                        ids.add(mAdapter.getItem(mAdapter.getListChecked().get(i)).getId());
                    }
                    mPresenter.removeErrorWord(ids, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean model, @Nullable List<Boolean> modelList, int position, Object... params) {
                            // On success, edit mode is left and the list reloads from page 1, so
                            // the removed words disappear and the stale checked positions are
                            // cleared.
                            if(model){
                                showToast("移除成功");
                                changeDelState(false);
                                mPresenter.getBasePagerItem().initPageIndex();
                                mRecyclerView.showLoading();
                                initData();
                            }else{
                                AlertDialog.showDialog(ErrorWordsActivity.this,"","移除失败");
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... params) {
                            AlertDialog.showDialog(ErrorWordsActivity.this,"移除失败",errorItem.getMsg());
                        }
                    });
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * Enters or leaves edit mode. The selection is cleared and the checkboxes toggled only once an
     * adapter exists; the bottom bar and menu items switch in every case. While editing,
     * pull-refresh and load-more are off, so the list isn't replaced or extended while positions
     * are checked.
     */
    private void changeDelState(boolean canDel){
        if(mAdapter != null) {
            // Unchecking select-all may itself clear the list through its listener. The explicit
            // reset that follows covers the case where the box was already unchecked and no
            // callback fires.
            allCb.setChecked(false);
            mAdapter.setListChecked(new ArrayList<Integer>());
            mAdapter.setCheckBoxShow(canDel);
        }
        if(canDel){
            mRecyclerView.setLoadingMoreEnabled(false);
            mRecyclerView.setPullRefreshEnabled(false);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
            // mMenu is dereferenced here, so this path assumes onCreateOptionsMenu has already
            // run.
            mMenu.getItem(2).setVisible(true);
            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setVisible(false);
        }else{
            mRecyclerView.setLoadingMoreEnabled(true);
            mRecyclerView.setPullRefreshEnabled(true);
            $(R.id.bottom_box).setVisibility(View.GONE);
            mMenu.getItem(0).setVisible(true);
            mMenu.getItem(1).setVisible(true);
            mMenu.getItem(2).setVisible(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_words;
    }

    @Override
    protected void initData() {
        // Loads the page the presenter's page item currently points at, in the current order, and
        // fills or extends the list from the callback.
        mPresenter.findUserErrorWord(order, new BaseHttpViewListener<WordListBean>() {
            @Override
            public void setSuccess(@Nullable WordListBean model, @Nullable List<WordListBean> modelList, int position, Object... params) {
                mRecyclerView.refreshComplete();
                // The "no more" footer is allowed only after the first page. Example: a single
                // short first page shows no footer, while page 3 can.
                mRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() > 1);
                if(mPresenter.getBasePagerItem().getPageIndex() == 1) {
                    // A new layout manager and adapter replace the old ones on page 1, so any
                    // earlier rows and checked positions are discarded.
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(ErrorWordsActivity.this));
                    mAdapter = new ErrorWordsAdapter(ErrorWordsActivity.this,modelList);
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            // In edit mode a row tap toggles its checkbox; otherwise it opens the
                            // study dialog with that row's word data.
                            if(mAdapter.getItem(position) == null){
                                return;
                            }
                            if(mAdapter.isCheckBoxShow()){
                                mAdapter.changeCheckBoxStatus(position);
                            }else{
                                EasyWordStudyDialog.showDialog(ErrorWordsActivity.this,
                                        mAdapter.getItem(position).getWordVo());
                            }
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                }else{
                    // Later pages are appended item by item; if no adapter exists yet, the items
                    // are dropped.
                    for (int i=0;i<modelList.size();i++){
                        if(mAdapter != null) {
                            mAdapter.add(modelList.get(i));
                        }
                    }
                }
                // The presenter's page item decides whether load-more stays available.
                mRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // On failure, the refresh indicator stops, load-more turns off and the error tip
                // shows the server message. Tapping that tip reloads page 1 through tipsClick.
                mRecyclerView.refreshComplete();
                mRecyclerView.setHasMore(false);
                mRecyclerView.setShowNoMore(false);
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
            }
        });
    }
}
