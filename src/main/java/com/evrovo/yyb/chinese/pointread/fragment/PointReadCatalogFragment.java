/*
 * Lists the units of a Chinese textbook, marks which units may be opened, and sends the user
 * either to a unit's detail page or to a VIP prompt. The book id, module id and free-unit count
 * come from the arguments. initViewsAndEvents sets up the list and calls initData, which creates
 * the presenter before the first load. Load results come back through onSuccess and onFailure
 * tagged with a request code, and onRefreshView rebuilds the adapter from them. onResume passes
 * the latest last-studied unit id to an existing adapter.
 */
package com.evrovo.yyb.chinese.pointread.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.PointReadDetailsActivity;
import com.evrovo.yyb.chinese.pointread.adapter.PointReadCatalogAdapter;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadCatalogInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;

import java.util.List;

public class PointReadCatalogFragment extends BaseFragment<PointReadPresenter> implements PointReadView<PointReadViewBean> {

    private String mModuleId;

    // 教材ID
    private String mBookId;

    // 免费次数
    private int mFreeCount;

    private MRecyclerView mCatalogRV;

    private PointReadCatalogAdapter mCatalogAdapter;

    /**
     * Packs the ids and the free count into the arguments; initData reads them back.
     */
    public static PointReadCatalogFragment newFragment(String bookId, String moduleId, int freeCount) {
        PointReadCatalogFragment fragment = new PointReadCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("moduleId", moduleId);
        bundle.putInt("freeCount", freeCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        mCatalogRV = contentView.findViewById(R.id.catalog_rv);
        mCatalogRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // A pull-to-refresh and a tap on the tips item both reload the catalog; load-more does
        // nothing.
        mCatalogRV.setPullRefreshEnabled(true);
        mCatalogRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadCatalogData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadCatalogData();
            }
        });
        initData();
    }

    private void initData() {
        // Created here, and it must exist before loadCatalogData calls it.
        mPresenter = new PointReadPresenter(this);
        mBookId = getArguments().getString("bookId");
        mModuleId = getArguments().getString("moduleId");
        // A missing freeCount falls back to 1.
        mFreeCount = getArguments().getInt("freeCount", 1);
        loadCatalogData();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chinese_pr_catalog;
    }

    private void loadCatalogData() {
        // Falls back to the globally held Chinese book when no id was passed; the fallback id
        // stays in mBookId for later loads.
        if (TextUtils.isEmpty(mBookId)) {
            BookInfoItem info = GloableParams.getCnBookInfoItem();
            mBookId = info != null ? info.getId() : null;
        }
        if (!TextUtils.isEmpty(mBookId)) {
            mPresenter.loadPointReadCatalogList(mBookId);
        } else {
            // With no id at all, the refresh state is ended and a toast is shown instead of
            // sending a request.
            mCatalogRV.refreshComplete();
            showToast("语文教材信息为空");
        }
    }

    @Override
    public void onSuccess(PointReadViewBean d, List<PointReadViewBean> list, Object... args) {
        // The first extra argument is the request code; responses for other requests are ignored.
        final String REQ_CODE = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("CATALOG_LIST".equals(REQ_CODE)) {
            onRefreshView(d != null ? d.getCatalogInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        final String REQ_CODE = args != null && args.length > 0 ? TextTools.toString(args[0]) : null;
        if ("CATALOG_LIST".equals(REQ_CODE)) {
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(List<PointReadCatalogInfo> list, HttpErrorItem errorItem) {
        // Returns early if a callback arrives before the views are set up.
        if (mCatalogRV == null) {
            return;
        }
        mCatalogRV.refreshComplete();

        // An empty or missing list shows the HTTP error if one came with it, and the empty state
        // otherwise.
        if (TextTools.isEmpty(list)) {
            if (errorItem != null) {
                mCatalogRV.handleHttpError(errorItem);
            } else {
                mCatalogRV.showEmpty();
            }
            return;
        }
        // A negative count skips marking. A count of 0 passes true for every unit. Otherwise only
        // units before index mFreeCount pass true: a count of 2 gives true for 0 and 1 and false
        // for 2. The loop stops at the first unit that comes back not free, so later units keep
        // the flag from the loaded data.
        if (mFreeCount >= 0) {
            for (int i = 0; i < list.size(); i++) {
                PointReadCatalogInfo info = list.get(i);
                if (info != null) {
                    info.setFree(GloableParams.isChineseMathUsable(mFreeCount == 0 || i < mFreeCount, mModuleId));
                    if (!info.isFree()) {
                        break;
                    }
                }
            }
        }
        mCatalogRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built on every refresh, using the last-studied unit id for this book.
        mCatalogAdapter = new PointReadCatalogAdapter(getContext(), list, PointReadPresenter.getLastStudyUnitConfigId(getContext(), mBookId));
        mCatalogAdapter.setOnItemClickListener((view, position) -> {
            PointReadCatalogInfo info = mCatalogAdapter != null ? mCatalogAdapter.getItem(position) : null;
            if (info == null) {
                return;
            }
            // Units not marked free open the VIP dialog instead of the details page.
            if (!info.isFree()) {
                PointReadPresenter.showVipDialog(getActivity(), mModuleId);
                return;
            }
            startActivity(PointReadDetailsActivity.newIntent(getActivity(), mModuleId, mBookId, info.getId(), info.getUnitName(), mFreeCount));
        });
        mCatalogRV.setAdapter(mCatalogAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCatalogAdapter != null) {
            // Updates the last-studied id when the screen returns; before the first successful
            // load there is no adapter and nothing happens.
            mCatalogAdapter.setLastStudyId(PointReadPresenter.getLastStudyUnitConfigId(getContext(), mBookId));
        }
    }

}
