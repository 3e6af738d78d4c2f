/*
 * Shows a searchable, paged two-column list of shop books, with four filter tabs whose drop-down
 * menu of dictionary values slides in over the list. Every refresh and page load sends the search
 * box text and the four selected filter ids to the presenter, which answers through
 * setMallBookList or setMallBookError. The tab state lives in parallel arrays indexed by tab
 * number, and showMenu, closeMenu, showMenuData and the menu click handler all share it. The
 * filter values are fetched the first time a menu opens and are then cached by type. Buying opens
 * the item in the store app when it is available, and otherwise in an in-app web view.
 */
package com.evrovo.yyb.mall;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.mall.model.IMallBookView;
import com.evrovo.yyb.mall.model.MallBookItem;
import com.evrovo.yyb.mall.model.MallBookPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城图书列表
 */

public class MallBookListActivity extends BaseActivity<MallBookPresenter> implements IMallBookView {

    /**
     * True while the menu is open or sliding in. showMenu and closeMenu check it so that each
     * animation plays once per opening or closing.
     */
    private boolean isShowMenuView = false;

    private TextView book_search_key;

    /**
     * Tab labels and the dictionary types behind them, paired by index: tab 1 shows the values of
     * type shop_book_grade.
     */
    private String[] tabs = {"学科", "年级", "版本", "类型"};
    private String[] dicsKey = {"subject", "shop_book_grade", "shop_book_version", "book_type"};

    private MRecyclerView mRecyclerView;
    private MallBookListAdapter mAdapter;

    private LinearLayout menuBox;
    private View menuCloseView;
    private FrameLayout contentView;
    private MallMenuAdapter menuAdapter;
    private LinearLayout tabLayout;

    /**
     * Height of the content area, measured after layout. The menu is parked this far above its
     * place and slides by this distance.
     */
    private int menuViewHeight;
    /**
     * Index of the tab whose menu is open, or -1 when closed. closeMenu resets it, so any code
     * that reads it must run before closeMenu.
     */
    private int menuKey = -1;

    /**
     * Dictionary items grouped by type. It stays null until the first menu opening loads them, and
     * later openings reuse it without another request.
     */
    private Map<String,List<DicItem>> dicData;
    /**
     * Per-tab selection, indexed like tabs: the chosen menu row (-1 for none) and that row's
     * value. The value is sent to the presenter, and a tab with no selection sends an empty id.
     */
    private int[] selectMenuPosition = {-1,-1,-1,-1};
    private String[] selectMenuId = {"","","",""};
    public static Intent newIntent(Context packageContext) {
        Intent i = new Intent(packageContext, MallBookListActivity.class);
        return i;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mall_book_list_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("书城");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,
                "mallBook",
                "mallBook",
                "mallBook");

        mPresenter = new MallBookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh reloads page one through initData. Load-more asks for the next page with
        // the box text and filters as they stand at that moment.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                String keyWord = book_search_key.getText().toString();
                mPresenter.loadNextMallBookList(keyWord,
                        selectMenuId[0],
                        selectMenuId[1],
                        selectMenuId[2],
                        selectMenuId[3]);
            }
        });


        book_search_key = this.getEditText(R.id.book_search_key);
        book_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload. Returning false leaves the
                // action unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData();
                }
                return false;
            }
        });

        this.getImageView(R.id.book_search_iv).setOnClickListener(this);

        tabLayout = getLinearLayout(R.id.tab_layout);
        contentView = (FrameLayout) $(R.id.content_view);

        int textMargin = Utils.dip2px(this,20);
        int txtPadding = Utils.dip2px(this,5);
        // Builds one equal-weight tab per label, each a text followed by a 20 dp arrow. The tab's
        // index is kept in its tag so the shared click code knows which menu to open. Later code
        // finds the label as child 0 and the arrow as child 1.
        for (int i=0 ; i<tabs.length ; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setTag(i);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(0,0,txtPadding,txtPadding);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textView.setText(tabs[i]);

            ImageView iconView = new ImageView(this);
            iconView.setImageResource(R.drawable.icon_down_triangle);
            LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
                    textMargin,textMargin
            );

            layout.addView(textView,l1);
            layout.addView(iconView,l2);

            layoutParam.weight = 1;
            tabLayout.addView(layout,layoutParam);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int key = (Integer) v.getTag();
                    showMenu(key);
                }
            });
        }

        menuBox = getLinearLayout(R.id.menu_box);
        menuCloseView = $(R.id.menu_close_view);
        menuCloseView.setOnClickListener(this);

        MyRecyclerView menuRvList = getMyRecyclerView(R.id.recyclerview_menu);
        // The filter menu lays out its values four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        menuRvList.setLayoutManager(gridLayoutManager);
        // Runs after layout so the content height is known. The menu is sized to that height,
        // moved up by it and only then made visible, so it does not show over the list before it
        // is opened.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                menuViewHeight = contentView.getHeight();

                FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        menuViewHeight
                );
                menuBox.setLayoutParams(menuLayoutParams);
                menuBox.setTranslationY(menuViewHeight * -1);
                menuBox.setVisibility(View.VISIBLE);

            }
        });

        menuAdapter = new MallMenuAdapter(this,new ArrayList<DicItem>());
        menuAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps with no valid position, with no item, or when no tab is open.
                if (position == -1){
                    return;
                }
                DicItem item = menuAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                if (menuKey == -1) return;

                LinearLayout tab = (LinearLayout) tabLayout.getChildAt(menuKey);
                // Tapping the row already chosen clears the tab back to its label and an empty id.
                // Any other row becomes the selection, and its label replaces the tab text.
                // Example: on tab 2 choose row 3; tapping row 3 again leaves tab 2 unfiltered.
                if (position == selectMenuPosition[menuKey]) {
                    TextView tv = (TextView) tab.getChildAt(0);
                    tv.setText(tabs[menuKey]);
                    selectMenuPosition[menuKey] = -1;
                    selectMenuId[menuKey] = "";
                } else {
                    selectMenuPosition[menuKey] = position;
                    selectMenuId[menuKey] = item.getValue();
                    TextView tv = (TextView) tab.getChildAt(0);
                    tv.setText(item.getLabel());
                }

                // closeMenu clears menuKey, so it must follow the updates above. The list then
                // reloads from page one with the new filters.
                closeMenu();

                showLoading();
                initData();

            }
        });
        menuRvList.setAdapter(menuAdapter);

        showLoading();
    }

    /**
     * Opening a different tab turns the previous arrow back, loads that tab's values and points
     * the new arrow up. The slide-in plays only when the menu was closed, so switching between
     * tabs keeps it open. Tapping the open tab again closes it.
     */
    private void showMenu(int key) {
        if (menuKey != key){
            if (menuKey != -1){
                LinearLayout layout = (LinearLayout)tabLayout.getChildAt(menuKey);
                layout.getChildAt(1).setRotation(0f);
            }
            menuKey = key;

            showMenuData(dicsKey[menuKey]);

            LinearLayout layout = (LinearLayout)tabLayout.getChildAt(menuKey);
            layout.getChildAt(1).setRotation(180f);
            if (!isShowMenuView) {
                isShowMenuView = true;
                // The menu slides from -menuViewHeight to 0, then the dim layer fades to 0.2
                // alpha. The set's 100 ms applies to each step, 200 ms in all.
                ObjectAnimator menuBoxAni = ObjectAnimator.ofFloat(menuBox, "translationY", menuViewHeight * -1, 0);
                ObjectAnimator slideInAni = ObjectAnimator.ofFloat(menuCloseView, "alpha", 0.0f, 0.2f);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(100);
                set.playSequentially(menuBoxAni, slideInAni);
                set.start();
            }
        } else {
            closeMenu();
        }
    }

    /**
     * Does nothing when the menu is already closed. Otherwise it reverses showMenu: the arrow
     * turns back, the state is cleared, the dim layer fades out and the menu then slides back up.
     */
    private void closeMenu() {
        if (isShowMenuView) {
            LinearLayout layout = (LinearLayout)tabLayout.getChildAt(menuKey);
            layout.getChildAt(1).setRotation(0f);
            menuKey = -1;
            isShowMenuView = false;
            ObjectAnimator slideInAni = ObjectAnimator.ofFloat(menuCloseView, "alpha", 0.2f, 0.0f);
            ObjectAnimator menuBoxAni = ObjectAnimator.ofFloat(menuBox, "translationY",  0, menuViewHeight * -1);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(100);
            set.playSequentially(slideInAni, menuBoxAni);
            set.start();
        }
    }



    /**
     * Tapping the dim layer closes the menu, and tapping the search icon reloads with the current
     * text and filters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_close_view:
                closeMenu();
                break;
            case R.id.book_search_iv:
                initData();
                break;
        }
    }

    /**
     * Starts a fresh page-one query from the box text and the four filter ids, closing any open
     * menu first.
     */
    @Override
    protected void initData() {

        if (isShowMenuView) {
            closeMenu();
        }

        String keyWord = book_search_key.getText().toString();
        mPresenter.refreshMallBookList(keyWord,
                selectMenuId[0],
                selectMenuId[1],
                selectMenuId[2],
                selectMenuId[3]);
    }


    /**
     * Page one replaces the layout manager and adapter outright, which is how a refresh drops old
     * results; later pages are appended to the existing adapter. More pages remain while pageNo is
     * below totalPage: page 2 of 3 allows another load, page 3 of 3 does not.
     */
    @Override
    public void setMallBookList(int pageNo, int totalPage, List<MallBookItem> list) {

        mRecyclerView.refreshComplete();

        if (pageNo == 1) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

            mAdapter = new MallBookListAdapter(this, list, callback);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.stopLoadMore();

            for (int i=0 ; i<list.size() ; i++) {
                mAdapter.add(list.get(i));
            }
        }

        mRecyclerView.setHasMore(pageNo < totalPage);
    }


    /**
     * Ends both the refresh and load-more indicators, since either request may be the one that
     * failed, and shows the server message.
     */
    @Override
    public void setMallBookError(HttpErrorItem errorItem) {
        mRecyclerView.refreshComplete();
        mRecyclerView.stopLoadMore();
        showToast(errorItem.getMsg());
    }

    /**
     * With cached data, refills the menu with the items of the given type, or with none when that
     * type is absent, and marks the row that matches this tab's stored selection. Without cached
     * data, requests all four types at once and fills the menu when the answer arrives.
     */
    private void showMenuData(String key) {
        if (dicData != null) {
            List<DicItem> list = new ArrayList<DicItem>();
            if (dicData.containsKey(key)) {
                list = dicData.get(key);
            }

            // The checked index is cleared before the rows are removed and set again while they
            // are added, so each row is bound with the right state.
            menuAdapter.setCheckedPosition(-1);

            while (menuAdapter.getItemCount() > 0) {
                menuAdapter.delete(0);
            }

            for (int i=0 ; i<list.size() ; i++) {
                if (i == selectMenuPosition[menuKey]) {
                    menuAdapter.setCheckedPosition(i);
                }
                menuAdapter.add(list.get(i));
            }
        } else {
            AppManager.getInstance().queryDic(dicsKey,new BaseHttpViewListener<DicItem>() {

                @Override
                public void setSuccess(@Nullable final DicItem parent,@Nullable List<DicItem> list, int code, Object... p) {

                    // group the dictionary items by their type
                    dicData = new HashMap<>();
                    for (int i=0;i<list.size();i++){
                        List<DicItem> dicItems = new ArrayList<>();
                        if (dicData.containsKey(list.get(i).getType())){
                            dicItems = dicData.get(list.get(i).getType());
                        }
                        dicItems.add(list.get(i));
                        dicData.put(list.get(i).getType(),dicItems);
                    }

                    // The answer can arrive after the menu was closed. Only an open menu is
                    // refilled, using the tab that is open when the answer comes.
                    if (isShowMenuView) {
                        showMenuData(dicsKey[menuKey]);
                    }

                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... p) {
                    AlertDialog.showDialog(MallBookListActivity.this,"加载字典失败",errorItem.getMsg());
                }
            });
        }
    }


    /**
     * Passed to each new list adapter. It receives the position of a tapped buy button and looks
     * the item up in the current adapter.
     */
    private MallBookListAdapter.OnMallBookListItemListener callback = new MallBookListAdapter.OnMallBookListItemListener() {
        @Override
        public void doBuy(int position) {
            MallBookItem item = mAdapter.getItem(position);
            if (item == null) return;

            String url = "https://item.taobao.com/item.htm?id=" + item.getTbId();

            boolean isTBClientAvaliable = Utils.isTaoBaoClientAvailable(MallBookListActivity.this);

            // When the store app is installed, an explicit intent opens its detail screen for the
            // item's page URL. If starting it throws, or if the app is absent, the item opens in
            // the in-app web view instead.
            if (isTBClientAvaliable) {

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                    startActivity(intent);


                } catch (Exception e) {
                    startActivity(MallTaoBaoWebView.newIntent(MallBookListActivity.this, item));
                }
            } else {
                startActivity(MallTaoBaoWebView.newIntent(MallBookListActivity.this, item));
            }
        }
    };

}
