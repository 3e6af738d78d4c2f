/*
 * Searches tiny-type micro-class series by a typed keyword and lists the results. The screen
 * starts empty. A keyboard search, done or Enter action, or the search button, calls doSearch,
 * which checks the keyword and calls MicroClassPresenter.queryClassList with every other filter
 * null. Results arrive in setMicroClassList, which builds the list from page 1 and appends rows
 * from any later page, and tapping a result opens its detail page. About one second after start,
 * the soft keyboard is requested for the search field.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassListAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MircroClazzSearchActivity extends BaseActivity<MicroClassPresenter> implements IMicroClassView {

    public static Intent newIntent(Context mContext){

        return new Intent(mContext, MircroClazzSearchActivity.class);

    }

    private MicroClassListAdapter mAdapter;

    private EditText mEtSearch;

    private MRecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mircrolazz_search;
    }

    @Override
    protected void initView() {

        // Both the back icon and the search button are routed to this activity's onClick.
        $(R.id.iv_back).setOnClickListener(this);

        mEtSearch = getEditText(R.id.searchView);
        getTextView(R.id.tv_do_search).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // The empty state stays until the first search reply arrives.
        mRecyclerView.showEmpty();

        // A one-shot timer of 1000 ms with a 1000 ms tick. onTick does nothing, so only onFinish
        // matters.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skips the keyboard request if the activity is already closing when the second
                // has passed.
                if (!isFinishing()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mEtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mEtSearch, 0);
                }
            }
        };
        countDownTimer.start();

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search and done actions, and a hardware Enter key-down, each call doSearch.
                // Because the key-up Enter event does not match, one key press gives one search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    doSearch();
                } else if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearch();
                }
                // Returns true for every editor action, including ones that start no search, so
                // none of them reaches default handling.
                return true;
            }
        });

        mPresenter = new MicroClassPresenter(this);

    }

    /**
     * Nothing loads at start; results come only from doSearch.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.iv_back) {

            finish();

        }else if(v.getId() == R.id.tv_do_search){

            doSearch();

        }

    }

    private void doSearch() {

        // Trimming makes whitespace-only input count as empty. For example, "  " becomes "" and
        // only shows the toast.
        String keyword = mEtSearch.getText().toString().trim();

        if(TextUtils.isEmpty(keyword)){

            showToast("请输入视频名称！");

            return;

        }

        mRecyclerView.showLoading();

        // The keyword goes in the eighth slot, the same position the fragment uses for title, and
        // all seven slots before it are null.
        mPresenter.queryClassList(null, null, null, null, null, null, null, keyword, mPresenter.MICROCLASSTYPE_TINY);

    }

    @Override
    public void setMicroClassList(Integer total, List<MicroClassSeriesListItem> seriesListItems, int currentPage, int totalPage) {

        // Called first so the list's indicators stop on every reply.
        mRecyclerView.refreshComplete();

        mRecyclerView.setShowNoMore(currentPage > 1);

        hideLoading();

        // Each search reply with page 1 replaces the previous results completely.
        if(currentPage == 1) {

            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

            List<MicroClassListItem> items = new ArrayList<>();

            for (int i = 0; i < seriesListItems.size(); i++) {

                MicroClassListItem item = new MicroClassListItem();
                item.setItemViewType(1);
                item.setSeriesListItem(seriesListItems.get(i));

                items.add(item);

            }

            // Only series rows are built here, with no header, so positions map directly to
            // results.
            mAdapter = new MicroClassListAdapter(this, items, total);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    if(mAdapter.getItemViewType(position) == 1) {

                        // The detail URL is Constants.WEI_CLASS_DETAIL followed by the tapped
                        // series' id.
                        startActivity(WebActivity.newIntent(MircroClazzSearchActivity.this, mAdapter.getItem(position).getSeriesListItem().getName(), "", false, true, true, true, Constants.WEI_CLASS_DETAIL + mAdapter.getItem(position).getSeriesListItem().getId()));

                    }

                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else{

            // Rows of a later page are dropped if no page 1 has created an adapter.
            if(mAdapter != null){
                for(int i=0; i < seriesListItems.size(); i++){
                    mAdapter.add(new MicroClassListItem().setItemViewType(1).setSeriesListItem(seriesListItems.get(i)));
                }
            }

        }

        // Load-more is marked available only while currentPage is below totalPage.
        mRecyclerView.setHasMore(currentPage < totalPage);


    }
}
